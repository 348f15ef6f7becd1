/*
 * Custom view that keeps stickers in an insertion-ordered map keyed by increasing ids and lets the
 * user drag, resize-rotate or delete them by touch. addSticker builds and selects a new item, and
 * onDraw paints them in map order so later ones land on top. onTouchEvent picks a mode on
 * ACTION_DOWN from the rectangle that was hit, then applies move deltas to currentSticker until
 * the finger lifts. currentSticker and mode carry the state from one touch event to the next.
 */
package in.weldalix.vi_tok.videoedit.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppUtils;

import java.util.LinkedHashMap;

public class StickerView extends View {

    private static int MODE_NONE = 0;
    private static int MODE_DELETE = 2;

    /**
     * Raw map from id to StickerItem; iteration follows insertion order, which is also the draw
     * order.
     */
    private LinkedHashMap stickers;
    /**
     * Ids start at 1, so a deleteId above 0 means a delete handle was hit; clearStickers does not
     * reset the counter.
     */
    private int stickerIdCounter;
    private StickerItem currentSticker;
    private float lastTouchX, lastTouchY;
    private int mode = MODE_NONE;
    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Context context;

    public StickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        stickers = new LinkedHashMap();
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        mode = MODE_NONE;
        borderPaint.setColor(Color.RED);
        borderPaint.setAlpha(100);
    }

    public void addSticker(final Bitmap bitmap) {
        final StickerItem sticker = new StickerItem(getContext());
        sticker.setup(bitmap, this);

        // Only one sticker is selected at a time; the previous one loses its frame and handles.
        if (currentSticker != null) {
            currentSticker.selected = false;
        }

        stickerIdCounter = stickerIdCounter + 1;
        stickers.put(stickerIdCounter, sticker);
        currentSticker = sticker;
        sticker.selected = true;
        invalidate();
    }

    public void clearStickers() {
        stickers.clear();
        invalidate();
    }

    public void clearSelection() {
        if (currentSticker != null) {
            currentSticker.selected = false;
            currentSticker = null;
            invalidate();
        }
    }

    /**
     * Returns the view's own map, so callers see later additions and removals.
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return stickers;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (Object o : stickers.keySet()) {
            final int key = (int) o;
            final StickerItem sticker = (StickerItem) stickers.get(key);
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldvw, final int oldh) {
        super.onSizeChanged(w, h, oldvw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final boolean handled = super.onTouchEvent(ev);
        final int action = ev.getAction();
        final float x = ev.getX(), y = ev.getY();
        int deleteId = -1;

        boolean higlighted = handled;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Every sticker is tested and later matches overwrite mode and currentSticker, so
                // the most recently added sticker under the finger wins; per sticker, delete is
                // checked before resize and resize before the body.
                for (Object o : stickers.keySet()) {
                    final int key = (int) o;
                    final StickerItem sticker = (StickerItem) stickers.get(key);
                    if (sticker.deleteHandleBounds.contains(x, y)) {
                        deleteId = key;
                        mode = MODE_DELETE;
                    } else if (sticker.resizeHandleBounds.contains(x, y)) {
                        if (currentSticker != null) {
                            currentSticker.selected = false;
                        }
                        currentSticker = sticker;
                        sticker.selected = true;
                        mode = MODE_RESIZE;
                        lastTouchX = x;
                        lastTouchY = y;
                        higlighted = true;
                    } else if (sticker.bounds.contains(x, y)) {
                        if (currentSticker != null) {
                            currentSticker.selected = false;
                        }
                        currentSticker = sticker;
                        sticker.selected = true;
                        mode = MODE_MOVE;
                        lastTouchX = x;
                        lastTouchY = y;
                        higlighted = true;
                    }
                }

                // A tap on empty space with no mode set drops the selection.
                if (!higlighted) {
                    if (currentSticker != null && mode == MODE_NONE) {
                        currentSticker.selected = false;
                        currentSticker = null;
                        invalidate();
                    }
                }

                // clicked deletable sticker, remove it
                if (deleteId > 0 && mode == MODE_DELETE) {
                    // Removal happens only while the mode is still DELETE, meaning no later
                    // sticker claimed the touch for moving or resizing.
                    stickers.remove(deleteId);
                    mode = MODE_NONE;
                    // An analytics failure is swallowed so the sticker is still removed and
                    // redrawn.
                    try {
                        AppUtils.sendAnalyticsEvent(context, "Interaction",
                            "Success", "Success", "", "SCR_Sticker", "Sticker Removed", "",
                            "", "", "", "", "", "", "", "", "131");
                    } catch (Exception e) {
                    }
                    invalidate();
                }

                // Returning false on ACTION_DOWN, when nothing was grabbed and the base view did
                // not handle the touch, stops the rest of the gesture from reaching this view.
                return higlighted;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    // Deltas are measured from the previous event, not from the start of the
                    // gesture, which is why lastTouchX and lastTouchY are updated after each step.
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;
                    if (currentSticker != null) {
                        currentSticker.move(dx, dy);
                        invalidate();
                    }
                } else if (mode == MODE_RESIZE) {
                    final float cx = x - lastTouchX;
                    final float cy = y - lastTouchY;

                    if (currentSticker != null) {
                        currentSticker.resize(lastTouchX, lastTouchY, cx, cy);
                        invalidate();
                    }
                } else {
                    return true;
                }
                lastTouchX = x;
                lastTouchY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends the gesture, but the sticker stays selected.
                mode = MODE_NONE;
                return false;
            default:
                return handled;
        }
    }

    /**
     * Modes: 0 none, 1 move, 2 delete, 3 resize.
     */
    private static int MODE_MOVE = 1;
    private static int MODE_RESIZE = 3;
}
