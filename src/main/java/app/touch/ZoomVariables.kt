/*
 * Mutable holder for a zoom's scale, focus point and nullable image scale type.
 */
package app.touch

import android.widget.ImageView

data class ZoomVariables(
    var scale: Float,
    var focusX: Float,
    var focusY: Float,
    var scaleType: ImageView.ScaleType?,
)
