package in.weldalix.vi_tok.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The row of bars over a collection video: one bar a video of the collection, the bars up to and
 * including the current one filled. It stands paused while off screen and goes on with resume().
 */
public class StoriesProgressViewWakau extends View {

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float gap;
    private int storiesCount;
    private int current;
    private boolean paused;

    public StoriesProgressViewWakau(Context context) {
        this(context, null);
    }

    public StoriesProgressViewWakau(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = 4 * getResources().getDisplayMetrics().density;
        emptyPaint.setColor(Color.argb(96, 255, 255, 255));
        filledPaint.setColor(Color.WHITE);
    }

    /** Sets the number of bars; the current one is kept within the new count. */
    public void setStoriesCount(int count) {
        storiesCount = Math.max(0, count);
        current = Math.max(0, Math.min(current, storiesCount - 1));
        invalidate();
    }

    public void setCurrentStory(int index) {
        if (storiesCount > 0) {
            current = Math.max(0, Math.min(index, storiesCount - 1));
        }
        invalidate();
    }

    public boolean isFirstItem() {
        return current == 0;
    }

    public boolean isLastItem() {
        return storiesCount == 0 || current >= storiesCount - 1;
    }

    public void showNext() {
        setCurrentStory(current + 1);
    }

    public void showPrevious() {
        setCurrentStory(current - 1);
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        paused = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        paused = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (storiesCount <= 0) {
            return;
        }
        float width = (getWidth() - gap * (storiesCount - 1)) / storiesCount;
        float radius = getHeight() / 2f;
        for (int i = 0; i < storiesCount; i++) {
            float left = i * (width + gap);
            bar.set(left, 0, left + width, getHeight());
            canvas.drawRoundRect(bar, radius, radius, i <= current ? filledPaint : emptyPaint);
        }
    }
}
