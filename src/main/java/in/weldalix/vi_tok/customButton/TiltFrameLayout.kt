package `in`.weldalix.vi_tok.customButton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.tilt.Gravity2
import app.tilt.TiltController

/**
 * A button frame that sinks into its shadow when pressed. The face (the background given in the
 * layout) is drawn over a darker shadow strip; TiltController moves the face, the children and the
 * shadow by up to [depth] pixels.
 */
class TiltFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density

    var animateOnTouch = false
    var gravity = Gravity2.ON_GROUND
    var depth = (3 * density).toInt()
    var shadowHeight = (4 * density).toInt()
    var shadowTopMargin = 0

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(96, 0, 0, 0) }
    private val shadowRect = RectF()
    private var shadowOffset = 0f
    private var contentX = 0f
    private var contentY = 0f
    private val face: Drawable?
    private var controller: TiltController? = null

    init {
        setWillNotDraw(false)
        // The face is drawn here, above the shadow, so it can move on its own.
        face = background
        background = null
        isClickable = true
        controller = TiltController(this)
    }

    fun updateShadow(position: Float) {
        shadowOffset = position
        invalidate()
    }

    fun translateContent(x: Float, y: Float) {
        contentX = x
        contentY = y
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = 6 * density
        val faceBottom = (height - shadowHeight).toFloat()
        shadowRect.set(0f, shadowTopMargin + shadowOffset, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint)
        face?.let {
            it.setBounds(0, 0, width, faceBottom.toInt())
            canvas.save()
            canvas.translate(contentX, contentY)
            it.draw(canvas)
            canvas.restore()
        }
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tilt = controller ?: return super.onTouchEvent(event)
        return if (isEnabled) tilt.onTouchEvent(event) else super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        controller?.onTiltEnd(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        controller?.refresh()
    }

    override fun onDetachedFromWindow() {
        controller?.cancelAnimation()
        super.onDetachedFromWindow()
    }
}
