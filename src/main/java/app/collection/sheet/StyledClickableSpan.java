/*
 * Base for clickable text spans that style their text: underline on or off, a colour, and bold or
 * normal weight. The one-argument constructor defaults to bold with the default colour; subclasses
 * supply the click action, since onClick here only logs.
 */
package app.collection.sheet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.Logger;

public abstract class StyledClickableSpan extends ClickableSpan {
    private boolean underlined, bold;
    private int color;

    public StyledClickableSpan(boolean underlined) {
        this.bold = true;
        // -1 marks "use the default", which updateDrawState turns into white; since -1 is also
        // opaque white as an ARGB int, passing white explicitly gives the same result.
        this.color = -1;
        this.underlined = underlined;
    }

    public StyledClickableSpan(boolean underlined, int color, boolean bold) {
        this.underlined = underlined;
        this.bold = bold;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Logger.debug("SpannableTextView", "");
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(this.underlined);
        int color = this.color;
        if (color == -1) {
            color = Color.parseColor("#ffffff");
        }
        textPaint.setColor(color);
        // bold picks Typeface.BOLD, otherwise NORMAL, within the named family.
        textPaint.setTypeface(Typeface.create("Roboto-Regular", this.bold ? Typeface.BOLD : Typeface.NORMAL));
    }
}
