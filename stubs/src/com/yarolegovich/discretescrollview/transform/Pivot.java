// Stand-in for DiscreteScrollView (not served): where an item is scaled around.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public final class Pivot {
    public enum X {
        LEFT, CENTER, RIGHT;

        void setOn(View view) {
            view.setPivotX(this == LEFT ? 0 : this == CENTER ? view.getWidth() / 2f : view.getWidth());
        }
    }

    public enum Y {
        TOP, CENTER, BOTTOM;

        void setOn(View view) {
            view.setPivotY(this == TOP ? 0 : this == CENTER ? view.getHeight() / 2f : view.getHeight());
        }
    }

    private Pivot() {
    }
}
