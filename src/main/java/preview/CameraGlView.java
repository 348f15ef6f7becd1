/*
 * Shows the camera preview and passes only the first touch of each gesture, along with the view's
 * measured size, to the listener set last.
 */
package preview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/** The camera preview surface; hands each touch and its own size to the touch listener. */
public class CameraGlView extends GLSurfaceView {

    private TouchListener touchListener;

    public CameraGlView(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onTouch(event, getMeasuredWidth(), getMeasuredHeight());
        }
        // Returning false leaves the gesture unconsumed, so Android sends this view no further
        // events of it.
        return false;
    }

    public interface TouchListener {
        void onTouch(MotionEvent event, int width, int height);
    }
}
