/*
 * Helper functions that turn percentage-based campaign styles into pixel sizes, margins, padding
 * and gravity for in-app views, build scaled border drawables and bitmaps, and record where
 * non-intrusive campaigns are shown. Sizes and margins are computed against a caller-given view
 * Dimension through calculatePercentage, while borders are scaled by a float factor.
 * handleNonIntrusiveCampaign and storeCampaignPayload reach shared state through InAppStateManager
 * and the InAppModule bound to the given SdkInstance. The action helpers pick actions out of mixed
 * lists by type.
 */
package inapp.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.error.StateException
import app.state.Dimension
import app.state.SdkInstance
import core.InAppModule
import core.InAppStateManager
import model.Border
import model.CampaignPayload
import model.Insets
import model.Margin
import model.PositionedCampaignPayload
import model.RgbaColor
import actions.CallbackAction
import actions.CampaignAction
import types.Orientation
import style.Style
import position.InAppPosition

internal val tag: String = "InApp_6.9.0_ViewEngineUtils"

/**
 * Adds the same amount to every side on top of whatever padding the layout already has, so a
 * second call adds it again; zero leaves the layout untouched.
 */
internal fun applyContainerPadding(padding: Int, containerLayout: RelativeLayout) {
    if (padding != 0) {
        val containerPadding = Insets(
            containerLayout.paddingLeft,
            containerLayout.paddingRight,
            containerLayout.paddingTop,
            containerLayout.paddingBottom
        )
        // Insets is built in left, right, top, bottom order while setPadding expects left, top,
        // right, bottom, so each side is read by field name here.
        containerLayout.setPadding(
            containerPadding.left + padding,
            containerPadding.top + padding,
            containerPadding.right + padding,
            containerPadding.bottom + padding
        )
    }
}

internal fun applyPositionGravity(
    sdkInstance: SdkInstance,
    layoutParams: FrameLayout.LayoutParams,
    inAppPosition: InAppPosition
) {
    layoutParams.gravity = getLayoutGravity(sdkInstance, inAppPosition)
}

internal fun calculatePercentage(percentage: Double, value: Int): Int {
    // Truncates toward zero, e.g. 33.3 percent of 1080 gives 359.64, which becomes 359.
    return (percentage * value / 100).toInt()
}

/**
 * Left and right margins are percentages of the view width, top and bottom of its height, e.g. top
 * 5.0 on a 1920 px high view gives 96 px; zero sides skip the calculation and stay 0.
 */
internal fun resolveMargin(
    sdkInstance: SdkInstance,
    viewDimension: Dimension,
    margin: Margin
): Insets {
    // margin in [%]
    return Insets(
        if (margin.left == 0.0) 0 else calculatePercentage(margin.left, viewDimension.width),
        if (margin.right == 0.0) 0 else calculatePercentage(margin.right, viewDimension.width),
        if (margin.top == 0.0) 0 else calculatePercentage(margin.top, viewDimension.height),
        if (margin.bottom == 0.0) 0 else calculatePercentage(margin.bottom, viewDimension.height)
    ).also {
        sdkInstance.logger.log { "$tag transformMargin() : Margin: $it" }
    }
}

internal fun applyOrientationGravity(
    layoutParams: LinearLayout.LayoutParams,
    parentOrientation: Orientation
) {
    // Only a vertical parent centres the child horizontally; for any other orientation the gravity
    // already on the params is kept.
    if (Orientation.VERTICAL == parentOrientation) {
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
    }
}

internal fun resolveDimensions(
    viewDimension: Dimension,
    style: Style
): Dimension {
    // Width is always a percentage of the view width, e.g. 80.0 of 1080 gives 864.
    return Dimension(
        calculatePercentage(style.width, viewDimension.width),
        // -2 stands for wrap content
        if (style.height == -2.0) {
            -2
        } else {
            calculatePercentage(style.height, viewDimension.height)
        }
    )
}

internal fun storeCampaignPayload(sdkInstance: SdkInstance, payload: CampaignPayload) {
    InAppModule.getInstance(sdkInstance).storage().insertCampaignPayload(payload)
}

internal fun handleNonIntrusiveCampaign(
    sdkInstance: SdkInstance,
    campaignPayload: CampaignPayload,
    shouldUpdatePositionMap: Boolean = false,
) {
    // Only non-intrusive campaigns are tracked, and the cast assumes such payloads are
    // PositionedCampaignPayload, throwing ClassCastException otherwise.
    if (campaignPayload.campaignType() == "NON_INTRUSIVE") {
        val position = (campaignPayload as PositionedCampaignPayload).inAppPosition()
        // With shouldUpdatePositionMap the existing entry for this position is cleared before it
        // is added again; by default it is only added.
        if (shouldUpdatePositionMap) {
            InAppStateManager.removePosition(position)
        }
        InAppStateManager.addPosition(position)
        InAppModule.repository(sdkInstance).markShown(campaignPayload.campaignId())
    }
}

private fun getLayoutGravity(sdkInstance: SdkInstance, position: InAppPosition): Int {
    sdkInstance.logger.log {
        "$tag getLayoutGravityFromPosition(): will try to provide gravity for position: $position"
    }
    // Only the four positions below map to a gravity; any other InAppPosition throws
    // StateException, so callers must pass one of these.
    return when (position) {
        InAppPosition.TOP -> {
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }

        InAppPosition.BOTTOM -> {
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }

        InAppPosition.BOTTOM_LEFT -> {
            Gravity.START or Gravity.BOTTOM
        }

        InAppPosition.BOTTOM_RIGHT -> {
            Gravity.END or Gravity.BOTTOM
        }

        else -> throw StateException("Unsupported InApp position: $position")
    }.also {
        sdkInstance.logger.log { "$tag getLayoutGravityFromPosition(): layout gravity: $it" }
    }
}

internal fun scale(imageBitmap: Bitmap, bitmapDimension: Dimension): Bitmap {
    // The bitmap is stretched to exactly the given width and height without keeping the aspect
    // ratio; true turns on filtering while resizing.
    return Bitmap.createScaledBitmap(
        imageBitmap,
        bitmapDimension.width,
        bitmapDimension.height,
        true
    )
}

internal fun generateBitmapFromRes(sdkInstance: SdkInstance, context: Context, drawableResId: Int): Bitmap? {
    @Suppress("TooGenericExceptionCaught")
    try {
        sdkInstance.logger.log { "$tag generateBitmapFromRes(): will generate bitmap for resId: $drawableResId" }
        // A resource that resolves to no drawable yields null without logging an error.
        val drawable = ContextCompat.getDrawable(context, drawableResId) ?: return null
        // Bounds match the bitmap size so draw() fills the whole bitmap; a drawable with no
        // intrinsic size reports -1, which makes createBitmap throw, and the catch below turns
        // that into null.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        drawable.draw(Canvas(bitmap))
        sdkInstance.logger.log { "$tag generateBitmapFromRes(): generated bitmap for resId: $drawableResId" }
        return bitmap
    } catch (throwable: Throwable) {
        // Any failure is logged at level 1 with its throwable, and the function then falls through
        // to return null.
        sdkInstance.logger.log(1, throwable) { "$tag generateBitmapFromRes() : " }
    }
    return null
}

internal fun dispatchContentToActions(actions: List<Any>, content: String): List<Any> {
    // Each CallbackAction receives the content in list order; other action types are ignored and
    // the same list is returned unchanged.
    actions.filterIsInstance<CallbackAction>().forEach { it.execute(content) }
    
    return actions
}

internal fun findCampaignAction(actions: List<Any>?): CampaignAction? {
    // Yields null both for a null list and for a list without any CampaignAction; only the first
    // match is returned.
    return actions?.filterIsInstance<CampaignAction>()?.firstOrNull()
}

internal fun applyBorder(border: Border, drawable: GradientDrawable, scaleFactor: Float): GradientDrawable {
    // Radius and stroke width are multiplied by scaleFactor, e.g. width 2.0 at factor 2.75 gives
    // 5.5, truncated to a 5 px stroke.
    if(border.radius != 0.0) drawable.cornerRadius = border.radius.toFloat() * scaleFactor

    // A stroke is set only when a color exists and the width is non-zero; otherwise the drawable
    // keeps whatever stroke it had.
    border.color?.let {
        if(border.width != 0.0) {
            drawable.setStroke((border.width * scaleFactor).toInt(), toArgb(it))
        }
    }

    return drawable
}

internal fun createBorderDrawable(border: Border, scaleFactor: Float): GradientDrawable {
    return applyBorder(border, GradientDrawable(), scaleFactor)
}

internal fun toArgb(color: RgbaColor): Int {
    // Alpha is a 0..1 fraction rounded to 0..255, e.g. 0.5 gives 128; red, green and blue are
    // passed through unchanged.
    return Color.argb((color.alpha * 255.0f + 0.5f).toInt(), color.red, color.green, color.blue)
}

internal fun applyRoundedBackground(view: View, drawable: Drawable, templateType: String) {
    view.background = drawable
    // Taking the outline from the background and clipping to it makes the view's content follow
    // the drawable's rounded corners.
    view.outlineProvider = ViewOutlineProvider.BACKGROUND
    view.clipToOutline = true
}
