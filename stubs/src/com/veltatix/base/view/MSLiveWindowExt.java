// Stand-in for the Veltatix engine's live window (not served): a Meishe live window that can copy what it shows.
package com.veltatix.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.meicam.sdk.NvsLiveWindowExt;

public class MSLiveWindowExt extends NvsLiveWindowExt {
    public MSLiveWindowExt(Context context) {
        super(context);
    }

    public MSLiveWindowExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSLiveWindowExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view as drawn now; null before it is laid out. */
    public Bitmap takeScreenshot() {
        return LiveWindowShots.draw(this);
    }
}
