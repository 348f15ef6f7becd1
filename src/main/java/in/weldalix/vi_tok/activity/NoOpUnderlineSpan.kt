/*
 * Supplies an underlined span whose click handler does nothing, so tapping the text has no effect.
 */
package `in`.weldalix.vi_tok.activity

import android.view.View

import app.collection.sheet.UnderlinedSpan

class NoOpUnderlineSpan : UnderlinedSpan() {
    override fun onClick(widget: View) {}
}
