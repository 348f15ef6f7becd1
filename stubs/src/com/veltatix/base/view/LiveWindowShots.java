// Stand-in for the Veltatix engine's live window (not served): draws a view into a bitmap.
package com.veltatix.base.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

final class LiveWindowShots {
    private LiveWindowShots() {
    }

    static Bitmap draw(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
