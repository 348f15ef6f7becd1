// Stand-in for the Veltatix popup library (not served): a popup's frame holding its content view.
package com.veltatix.third.pop.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ContentViewHolder extends FrameLayout {

    public static class PopupConfig {
        /** Whether the popup is raised above the soft keyboard. */
        public boolean adjustInputMethod = true;
    }

    public final PopupConfig config = new PopupConfig();

    public ContentViewHolder(Context context) {
        super(context);
    }

    /** The outer view that holds the popup: this frame. */
    public View getPopupContentView() {
        return this;
    }

    /** The popup's own layout: the frame's first child, or null before one is added. */
    public View getPopupImplView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
