/*
 * Subclass of UnderlinedSpan whose click handler does nothing.
 */
package app.collection

import android.view.View
import app.collection.sheet.UnderlinedSpan

class NoOpClickableSpan : UnderlinedSpan() {
    override fun onClick(widget: View) = Unit
}
