package app.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One callback receiving an Android View, a MotionEvent and a PointF position.
 */
public interface OnTouchPointListener {
    void onTouchPoint(View v, MotionEvent event, PointF position);
}
