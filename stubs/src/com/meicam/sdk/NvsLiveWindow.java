// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/** A plain view: the stand-in draws no frames. Canonical coordinates have their origin at the centre, y up. */
public class NvsLiveWindow extends View {
    public static final int FILLMODE_PRESERVEASPECTCROP = 0;
    public static final int FILLMODE_PRESERVEASPECTFIT = 1;
    public static final int FILLMODE_STRETCH = 2;

    private int fillMode;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public int getFillMode() {
        return fillMode;
    }

    public PointF mapViewToCanonical(PointF viewPoint) {
        return new PointF(viewPoint.x - getWidth() / 2f, getHeight() / 2f - viewPoint.y);
    }

    public PointF mapCanonicalToView(PointF canonicalPoint) {
        return new PointF(canonicalPoint.x + getWidth() / 2f, getHeight() / 2f - canonicalPoint.y);
    }
}
