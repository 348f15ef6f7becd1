/*
 * Every touch goes through a GestureDetector whose listener calls the overridable hooks; a single
 * tap is reported only once the double-tap timeout passes without a second tap.
 */
package ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A touch listener that tells single taps from double taps; subclasses override the two. */
public class TapGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public TapGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes onTouch return true, so the view keeps getting the
                // gesture's later events; without it no tap would be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                TapGestureListener.this.onDoubleTap();
                return true;
            }
        });
    }

    public void onSingleTap() {
    }

    public void onDoubleTap() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
