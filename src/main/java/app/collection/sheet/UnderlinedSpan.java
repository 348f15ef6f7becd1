/*
 * Clickable span that paints its text in one fixed colour with normal weight; the private
 * underline flag starts false and nothing here changes it, and onClick does nothing, so subclasses
 * supply the action.
 */
package app.collection.sheet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class UnderlinedSpan extends ClickableSpan {
    private boolean underlined = false;

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(underlined);
        int color =  Color.parseColor("#ff2c59");
        textPaint.setColor(color);
        textPaint.setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
    }
}
