/*
 * Turns raw touch events on a view into named gesture callbacks: taps, double taps, long presses
 * and four-way swipes. onTouch feeds each event to a GestureDetectorCompat whose inner listener
 * calls the overridable hooks on the outer object; each hook only logs by default, so subclasses
 * override the ones they need. A long press sets a flag that onTouch clears on the next up or
 * cancel event, calling onLongPressCancel. Single taps are also sorted into left and right zones
 * using the display width read at construction.
 */
package app.collection.sheet;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import app.util.DisplayUtils;
import app.util.Logger;

public abstract class OnPlayerTouchListener implements View.OnTouchListener {

    private final GestureDetectorCompat gestureDetector;
    /**
     * Set by onLongPress2 and cleared in onTouch; a subclass overriding onLongPress2 without
     * calling super never sets it, so onLongPressCancel would not fire.
     */
    private boolean longPressActive = false;
    /**
     * Read once in the constructor, so a later rotation or resize is not reflected in the
     * left/right tap split.
     */
    private int screenWidth = 0;

    public OnPlayerTouchListener(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new GestureListener());
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
    }

    public void onTap() {
        Logger.info("OnPlayerTouchListener", "onClick: Clicking in the screen");
    }

    public void onDoubleTap2() {
        Logger.info("OnPlayerTouchListener", "onClick: Clicking TWO TIMES in the screen");
    }

    public void onLeftTap() {
        Logger.info("OnPlayerTouchListener", "onClick: onLeftTap");
    }

    public void onLongPress2() {
        longPressActive = true;
        Logger.info("OnPlayerTouchListener", "onLongClick: LONG click in the screen");
    }

    public void onLongPressCancel() {
        Logger.info("OnPlayerTouchListener", "onLongClickCancel: Clicking in the screen");
    }

    public void onRightTap() {
        Logger.info("OnPlayerTouchListener", "onClick: onRightTap");
    }

    public void onSwipeBottom() {
        Logger.info("OnPlayerTouchListener", "onSwipeBottom: Swiped to the BOTTOM");
    }

    public void onSwipeLeft() {
        Logger.info("OnPlayerTouchListener", "onSwipeLeft: Swiped to the LEFT");
    }

    public void onSwipeRight() {
        Logger.info("OnPlayerTouchListener", "onSwipeRight: Swiped to the RIGHT");
    }

    public void onSwipeTop() {
        Logger.info("OnPlayerTouchListener", "onSwipeTop: Swiped to the TOP");
    }

    public void onTouchDown() {
        Logger.info("OnPlayerTouchListener", "onTouchDown: touchDownScreen the screen");
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Checked before the detector sees the event so that lifting the finger after a long press
        // reports the end of the press; without the flag every ordinary up event would fire
        // onLongPressCancel.
        if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                && this.longPressActive) {
            this.longPressActive = false;
            Logger.info("OnPlayerTouchListener", "onLongClickCancel");
            onLongPressCancel();
        }
        Logger.info("OnPlayerTouchListener", "onTouch " + motionEvent.getAction());
        // The detector's answer becomes this listener's answer, which decides whether the view
        // keeps receiving the rest of the gesture.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onDoubleTap(MotionEvent event) {
            OnPlayerTouchListener.this.onDoubleTap2();
            return super.onDoubleTap(event);
        }

        public boolean onDown(MotionEvent event) {
            Logger.debug("OnPlayerTouchListener", "MotionEvent: " + event);
            OnPlayerTouchListener.this.onTouchDown();
            // Returning true claims the gesture on its first event; otherwise the detector would
            // not receive the moves and ups needed for flings and taps.
            return true;
        }

        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            Logger.debug("OnPlayerTouchListener", "onFling");
            boolean result = false;
            try {
                float diffY = moveEvent.getY() - downEvent.getY();
                float diffX = moveEvent.getX() - downEvent.getX();
                // The larger displacement picks the axis, so a diagonal fling counts as horizontal
                // or vertical but never both.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Distance and velocity on the chosen axis must both exceed 100; for example a
                    // 150-pixel move right at velocity 80 fires nothing and returns false.
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            OnPlayerTouchListener.this.onSwipeRight();
                        } else {
                            OnPlayerTouchListener.this.onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if (diffY > 0) {
                        OnPlayerTouchListener.this.onSwipeBottom();
                    } else {
                        OnPlayerTouchListener.this.onSwipeTop();
                    }
                    result = true;
                }
            } catch (Exception exception) {
            }
            return result;
        }

        public void onLongPress(MotionEvent event) {
            OnPlayerTouchListener.this.onLongPress2();
            super.onLongPress(event);
        }

        /**
         * Runs only once the detector has ruled out a double tap, so a double tap never also
         * triggers onTap.
         */
        public boolean onSingleTapConfirmed(MotionEvent event) {
            OnPlayerTouchListener.this.onTap();
            // Converts x to a percentage of the screen width: on a 1080-pixel screen x=300 gives
            // 27 (left tap), x=800 gives 74 (right tap), and 35 to 65 fires only onTap.
            int position = (int) (event.getX() * 100 / screenWidth);
            if (position < 35) {
                OnPlayerTouchListener.this.onLeftTap();
            } else if (position > 65) {
                OnPlayerTouchListener.this.onRightTap();
            }
            return super.onSingleTapConfirmed(event);
        }
    }
}
