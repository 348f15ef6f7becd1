// Stand-in for the Tooltip library (com.tooltip; the served 0.1.9 calls the pre-AndroidX support library): a text popup beside its anchor.
package com.tooltip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    private final View anchor;
    private final int gravity;
    private final PopupWindow popup;
    private boolean wanted;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        TextView text = new TextView(anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        if (builder.textSizeRes != 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension(builder.textSizeRes));
        }
        int padding = builder.paddingRes != 0 ? (int) dimension(builder.paddingRes) : 0;
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        if (builder.cornerRadiusRes != 0) {
            background.setCornerRadius(dimension(builder.cornerRadiusRes));
        }
        // This stub draws the tooltip as a plain rounded box with no arrow toward the anchor,
        // unlike the library, whose tooltips point at their anchor with an arrow.
        text.setBackground(background);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.cancelable);
        popup.setFocusable(builder.cancelable);
        if (builder.dismissOnClick) {
            text.setOnClickListener(v -> dismiss());
        }
    }

    private float dimension(int res) {
        return anchor.getResources().getDimension(res);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /** Shows the popup once the anchor is laid out in a window. */
    public void show() {
        wanted = true;
        if (anchor.isAttachedToWindow() && anchor.isLaidOut()) {
            place();
        } else {
            anchor.post(this::place);
        }
    }

    private void place() {
        if (!wanted || popup.isShowing() || !anchor.isAttachedToWindow()) {
            return;
        }
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int absolute = Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection());
        int vertical = absolute & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = absolute & Gravity.HORIZONTAL_GRAVITY_MASK;
        int xOffset = (anchor.getWidth() - width) / 2;
        int yOffset = 0;
        if (vertical == Gravity.TOP) {
            yOffset = -(anchor.getHeight() + height);
        } else if (vertical != Gravity.BOTTOM && horizontal == Gravity.LEFT) {
            xOffset = -width;
            yOffset = -(anchor.getHeight() + height) / 2;
        } else if (vertical != Gravity.BOTTOM && horizontal == Gravity.RIGHT) {
            xOffset = anchor.getWidth();
            yOffset = -(anchor.getHeight() + height) / 2;
        }
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void dismiss() {
        wanted = false;
        popup.dismiss();
    }

    public static final class Builder {
        private final View anchor;
        private CharSequence text;
        private boolean cancelable;
        private boolean dismissOnClick;
        private int gravity = Gravity.BOTTOM;
        private int textSizeRes;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.GRAY;
        private int cornerRadiusRes;
        private int paddingRes;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Whether a touch outside the tooltip dismisses it. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a tap on the tooltip dismisses it. */
        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTextSize(int dimenRes) {
            this.textSizeRes = dimenRes;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCornerRadius(int dimenRes) {
            this.cornerRadiusRes = dimenRes;
            return this;
        }

        public Builder setPadding(int dimenRes) {
            this.paddingRes = dimenRes;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show();
            return tooltip;
        }
    }
}
