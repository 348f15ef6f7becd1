/*
 * Reports the start, movement and end of user scrolling of the thumbnail strip to one listener. A
 * touch down fires onScrollStart, each position change fires onScrolled, and a touch up starts
 * polling through the handler until the inherited scroller has finished any fling, then fires
 * onScrollStop.
 */
package in.weldalix.vi_tok.jetcamera.talnenor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 展示帧列表的自定义View
 */
public class MultiThumbnailSequenceView2
        extends NvsMultiThumbnailSequenceView {
    /**
     * The single listener; null means no events are delivered, and each dispatch checks for it.
     */
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollStart();

        void onScrolled(int x, int oldX);

        void onScrollStop();
    }

    public MultiThumbnailSequenceView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void dispatchScrollStopped() {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStop();
        }
    }

    /**
     * Reads the private mScroller field declared two levels up the class hierarchy and calls its
     * isFinished method by reflection. A reflection exception is printed and leaves the result
     * false, so the handler keeps polling.
     */
    private boolean isScrollerFinished() {
        Class superclass = MultiThumbnailSequenceView2.class.getSuperclass().getSuperclass();
        boolean finished = false;
        try {
            Field scrollerField = superclass.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(this);
            Method isFinishedMethod = scrollerField.getType().getMethod("isFinished", new Class[0]);
            isFinishedMethod.setAccessible(true);
            finished = ((Boolean) isFinishedMethod.invoke(scroller, new Object[0])).booleanValue();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return finished;
    }

    public ScrollListener getScrollListener() {
        return this.scrollListener;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View view = (View) msg.obj;
            // While the fling runs, the check repeats every 40 ms; once finished, removeMessages
            // drops any other queued check so it cannot fire onScrollStop again.
            if (msg.what == -1000) {//滚动停止检测消息
                if (isScrollerFinished()) {//判断是否滚动停止
                    dispatchScrollStopped();
                    handler.removeMessages(-1000);
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(-1000, view), 40L);
                }
            }
        }
    };

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (this.scrollListener != null) {
            // Only horizontal positions are passed on.
            this.scrollListener.onScrolled(x, oldX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // onScrollStart needs a listener, but the stop check is posted on ACTION_UP regardless;
        // super still handles every event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.scrollListener != null) {
            this.scrollListener.onScrollStart();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Zero delay still queues the check, so the parent processes this ACTION_UP and starts
            // any fling before the first check runs.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(-1000, this), 0L);
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
