/*
 * Holds one sticker bitmap with the matrix that places it on a StickerView, plus an outline frame
 * and delete and resize handles shown while selected. setup centres and sizes the bitmap from the
 * view's size and builds the bounds, frame and handle rectangles; move and resize then keep the
 * matrix and all these rectangles in step. draw renders the bitmap through the matrix and, when
 * selected, the frame and icons turned by the accumulated rotation.
 */
package in.weldalix.vi_tok.videoedit.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.jet.wakau.R;

import geometry.RectUtils;

public class StickerItem {

    public Bitmap bitmap;
    public Matrix matrix;

    private Paint framePaint = new Paint();
    private Paint strokePaint = new Paint();
    RectF bounds;
    private float initialWidth;
    boolean selected = false;
    /**
     * Bounds grown by 35 px on each side; the handles sit centred on its top-left and bottom-right
     * corners.
     */
    private RectF frame;
    /**
     * Touch-target copies of the icon rectangles; unlike the drawn rectangles these are rotated in
     * resize, because draw rotates the canvas instead.
     */
    RectF resizeHandleBounds;
    RectF deleteHandleBounds;
    private Rect deleteIconSrc;
    private RectF deleteIconDst;
    private RectF resizeIconDst;
    /**
     * Decoded on the first construction and then shared by every instance.
     */
    private static Bitmap deleteIcon;
    private static Bitmap resizeIcon;

    private float rotation = 0;

    StickerItem(final Context context) {
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(8.0f);

        final Paint deletePaint = new Paint();
        deletePaint.setColor(Color.RED);
        deletePaint.setAlpha(120);

        final Paint resizePaint = new Paint();
        resizePaint.setColor(Color.GREEN);
        resizePaint.setAlpha(120);

        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete_sticker);
        }

        if (resizeIcon == null) {
            resizeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.resize_sticker);
        }
    }

    private void inflateFrame() {
        frame.left = frame.left - 35;
        frame.right = frame.right + 35;
        frame.top = frame.top - 35;
        frame.bottom = frame.bottom + 35;
    }

    void draw(final Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (selected) {
            canvas.save();
            // Rotating the canvas about the frame centre turns the unrotated frame and icon
            // rectangles to match the rotated bitmap.
            canvas.rotate(rotation, frame.centerX(), frame.centerY());
            canvas.drawRoundRect(frame, 10, 10, strokePaint);
            canvas.drawBitmap(deleteIcon, deleteIconSrc, deleteIconDst, null);
            canvas.drawBitmap(resizeIcon, deleteIconSrc, resizeIconDst, null);
            canvas.restore();
        }
    }

    public void setup(final Bitmap bitmap, final View view) {
        this.bitmap = bitmap;

        // Width is capped at a quarter of the view width and height keeps the aspect ratio: an
        // 800x400 bitmap in a 1080x1920 view gets 270x135 at left 405, top 893, centred.
        final int width = Math.min(bitmap.getWidth(), view.getWidth() >> 2);
        final int height = bitmap.getHeight() * width / bitmap.getWidth();

        final int l = (view.getWidth() >> 1) - (width >> 1);
        final int t = (view.getHeight() >> 1) - (height >> 1);

        bounds = new RectF(l, t, l + width, t + height);
        matrix = new Matrix();
        // Translating first and then scaling about the top-left corner maps the bitmap exactly
        // onto bounds.
        matrix.postTranslate(bounds.left, bounds.top);
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight(), bounds.left, bounds.top);
        // Reference width for the minimum-size check in resize.
        initialWidth = bounds.width();
        selected = true;

        frame = new RectF(bounds);
        inflateFrame();

        deleteIconSrc = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        deleteIconDst = new RectF(frame.left - 50, frame.top - 50, frame.left + 50, frame.top + 50);
        resizeIconDst = new RectF(frame.right - 50, frame.bottom - 50, frame.right + 50, frame.bottom + 50);

        resizeHandleBounds = new RectF(resizeIconDst);
        deleteHandleBounds = new RectF(deleteIconDst);
    }

    void move(final float dx, final float dy) {
        matrix.postTranslate(dx, dy);

        bounds.offset(dx, dy);
        frame.offset(dx, dy);
        deleteIconDst.offset(dx, dy);
        resizeIconDst.offset(dx, dy);
        resizeHandleBounds.offset(dx, dy);
        deleteHandleBounds.offset(dx, dy);
    }

    void resize(final float px, final float py, final float cx, final float cy) {

        final float oldLength;
        final float newLength;

        final float ox = bounds.centerX();
        final float oy = bounds.centerY();

        final float x1 = resizeHandleBounds.centerX();
        final float y1 = resizeHandleBounds.centerY();

        // The handle centre is moved by the drag delta, and the scale is the ratio of its distance
        // from the sticker centre after and before: a handle 100 px away dragged to 120 px gives
        // 1.2.
        final float x2 = x1 + cx;
        final float y2 = y1 + cy;

        final float dx1 = x1 - ox;
        final float dy1 = y1 - oy;
        final float dx2 = x2 - ox;
        final float dy2 = y2 - oy;

        oldLength = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        newLength = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);

        final float scale = newLength / oldLength;
        final float currentWidth = bounds.width() * scale;
        final float scaledWidth = currentWidth / initialWidth;

        // A resize that would shrink the sticker below 15% of its initial width is rejected before
        // anything changes.
        if (scaledWidth < 0.15f) {
            return;
        }

        matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
        RectUtils.scaleRect(bounds, scale);
        frame.set(bounds);
        inflateFrame();
        // Handle rectangles return to their unrotated corner positions so the rotation below is
        // applied afresh with the total angle.
        resizeIconDst.offsetTo(frame.right - 50, frame.bottom - 50);
        deleteIconDst.offsetTo(frame.left - 50, frame.top - 50);
        resizeHandleBounds.offsetTo(frame.right - 50, frame.bottom - 50);
        deleteHandleBounds.offsetTo(frame.left - 50, frame.top - 50);

        final double cosAngle = (dx1 * dx2 + dy1 * dy2) / (oldLength * newLength);
        // Rounding can push the cosine just outside [-1, 1], where acos has no result; the new
        // scale is kept but rotation is skipped.
        if (cosAngle > 1 || cosAngle < -1) {
            return;
        }

        float angle = (float) Math.toDegrees(Math.acos(cosAngle));
        // acos yields only 0 to 180 degrees, so the sign of the 2D cross product picks clockwise
        // or counter-clockwise.
        float cross = dx1 * dy2 - dx2 * dy1;
        angle = angle * (cross > 0 ? 1 : -1);
        rotation += angle;
        matrix.postRotate(angle, bounds.centerX(), bounds.centerY());
        RectUtils.rotateRect(resizeHandleBounds, bounds.centerX(), bounds.centerY(), rotation);
        RectUtils.rotateRect(deleteHandleBounds, bounds.centerX(), bounds.centerY(), rotation);
    }
}
