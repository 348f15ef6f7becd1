/*
 * Builds widgets for a positioned in-app campaign from a Widget description, using the activity,
 * the device dimensions held in ViewCreationMeta and a scale factor fixed at construction. The
 * rating bar path reads the component's CustomRatingStyle, sizes the bar through resolveDimensions
 * and the scale, narrows it for non-intrusive campaigns, applies percentage margins and
 * orientation gravity, then gives it a scaled border drawable clipped to its outline. Every size
 * is derived from the device dimensions rather than from the parent view.
 */
package inapp.view

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import app.state.Dimension
import app.state.SdkInstance
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import model.PositionedCampaignPayload
import model.ViewCreationMeta
import model.Widget
import rating.RatingIconsProvider
import types.Orientation
import types.RatingType
import style.CustomRatingStyle

/**
 * Prepares view widgets for in-app campaign
 */

class WidgetCreator(
    private val context: Activity,
    private val sdkInstance: SdkInstance,
    private val viewCreationMeta: ViewCreationMeta,
    private val payload: PositionedCampaignPayload,
    private val scale: Float,
) {
    private val tag = "InApp_6.9.0_WidgetCreator"

    internal fun createCustomRatingBar(
        widget: Widget,
        parentOrientation: Orientation,
        toExclude: Dimension,
    ): MoECustomRatingBar {
        sdkInstance.logger.log { "$tag createCustomRatingBar() : Will create rating widget: $widget" }
        val customRatingBar = MoECustomRatingBar(context, RatingType.STAR).apply {
            // Both casts in this block assume the component carries a CustomRatingStyle and also
            // provides rating icons; otherwise ClassCastException is thrown.
            val ratingStyle = widget.component.style as CustomRatingStyle
            isIndicator = false
            numStars = ratingStyle.numberOfStars()
            // rating changes in steps of one star
            stepSize = 1.0f
            val ratingIconsProvider = widget.component as RatingIconsProvider
            setRatingIcons(ratingIconsProvider.ratingIcons())
            // Width is a percentage of the device width while height is a fixed value times scale,
            // e.g. a ratingHeight of 40 at scale 2.5 gives 100 px.
            val rawWidth = resolveDimensions(viewCreationMeta.deviceDimensions, ratingStyle).width
            val rawHeight = (ratingStyle.ratingHeight() * scale).toInt()
            val campaignSize = Dimension(rawWidth, rawHeight)
            // For non intrusive campaign decrease the content width by the excluded width.
            if (payload.campaignType() == "NON_INTRUSIVE") {
                // The bar shares the row with excluded content, e.g. 864 px less an excluded 120
                // px leaves 744 px for the bar.
                campaignSize.width -= toExclude.width
            }
            sdkInstance.logger.log {
                "${this@WidgetCreator.tag} createCustomRatingBar() : Campaign dimensions: $campaignSize"
            }
            val ratingParams =
                LinearLayout.LayoutParams(campaignSize.width, campaignSize.height).also { lp ->
                    applyOrientationGravity(lp, parentOrientation)
                    // Margins use the device dimensions as the base, the same base used for the
                    // width above.
                    val margin = resolveMargin(
                        sdkInstance,
                        viewDimension = viewCreationMeta.deviceDimensions,
                        margin = ratingStyle.margin,
                    )
                    lp.setMargins(margin.left, margin.top, margin.right, margin.bottom)
            }
            layoutParams = ratingParams
            val drawable =
                GradientDrawable().apply { ratingStyle.border()?.let { applyBorder(it, this, scale) } }
            applyRoundedBackground(this, drawable, payload.campaignType())
            sdkInstance.logger.log {
                "${this@WidgetCreator.tag} createCustomRatingBar() : MoECustomRatingBar created successfully."
            }
        }
        return customRatingBar
    }
}
