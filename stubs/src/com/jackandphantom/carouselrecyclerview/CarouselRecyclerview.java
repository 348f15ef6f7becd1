// Stand-in for CarouselRecyclerview (not served): a horizontal RecyclerView whose selected item is the one nearest the centre.
package com.jackandphantom.carouselrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselRecyclerview extends RecyclerView {

    /** Told when a finger goes down on the carousel (true) and when it lifts (false). */
    public interface TouchListener {
        void onTouch(boolean isDown);
    }

    private TouchListener touchListener;
    private boolean item3D;
    private boolean alphaEnabled;
    private float intervalRatio = 0.5f;

    public CarouselRecyclerview(Context context) {
        this(context, null);
    }

    public CarouselRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void set3DItem(boolean is3DItem) {
        item3D = is3DItem;
        applyItemLook();
    }

    public void setAlpha(boolean isAlpha) {
        alphaEnabled = isAlpha;
        applyItemLook();
    }

    public void setIntervalRatio(float ratio) {
        intervalRatio = ratio;
        applyItemLook();
    }

    /** The adapter position of the child whose centre is nearest the carousel's centre; 0 when empty. */
    public int getSelectedPosition() {
        float center = getWidth() / 2f;
        int selected = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION && distance < best) {
                best = distance;
                selected = position;
            }
        }
        return selected;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchListener.onTouch(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchListener.onTouch(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemLook();
    }

    /** Items away from the centre shrink (3D) and fade (alpha) with their distance, in item widths. */
    private void applyItemLook() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(1, child.getWidth());
            float offset = Math.min(1f, Math.abs((child.getLeft() + child.getRight()) / 2f - center) / width);
            float scale = item3D ? 1f - offset * (1f - intervalRatio) : 1f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(alphaEnabled ? 1f - offset * 0.5f : 1f);
        }
    }
}
