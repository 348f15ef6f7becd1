/*
 * Animates a view collapsing into an anchor view, using a bitmap snapshot of the view shown in a
 * temporary ImageView added to the activity's decor view. Callers configure it through the chained
 * setters; setActivity, setView and setAnchorView must run before start2, and both sizes are
 * copied when those setters run, so the views should already be laid out. start2 builds the
 * overlay, hides the real view and plays three phases: a radius-and-scale step, a move onto the
 * anchor's centre, and a shrink to zero, after which the overlay is removed and the bitmap
 * recycled. The optional listener hears the first start and the final end.
 */
package app.collection.sheet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ViewShrinkAnimator {
    private float anchorHeight;
    private float anchorWidth;
    private View anchorView;
    /**
     * Length in ms of the move onto the anchor; the only duration with a setter.
     */
    private int collapseDuration = 100;
    /**
     * Length of the first radius-and-scale phase, fixed at 100 ms.
     */
    private int duration = 100;
    /**
     * Length of the final shrink to zero, fixed at 50 ms.
     */
    private int fadeDuration = 50;
    private Animator.AnimatorListener listener;
    private int offsetX = 0;
    private int offsetY = 0;
    private ImageView overlay;
    /**
     * Owned here: created in createOverlay and recycled in removeOverlay.
     */
    private Bitmap snapshot;
    private float viewHeight;
    private View view;
    private float viewWidth;
    /**
     * Weak reference, so this animator does not keep the activity from being garbage-collected.
     */
    private WeakReference<Activity> activityRef;


    /**
     * Draws the view into a freshly created ARGB_8888 bitmap, so any area the view leaves
     * unpainted stays transparent.
     */
    private Bitmap captureView(View view, int width, int height) {
        Drawable bgDrawable = new BitmapDrawable();
        Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        bgDrawable.setBounds(new Rect(0, 0, width, height));
        bgDrawable.draw(canvas);
        view.draw(canvas);
        return screenshot;
    }

    private AnimatorSet buildAnimator(final float scale) {
        final float srcRadius = Math.max(this.anchorWidth, this.anchorHeight) / 2.0f;
        float toRadius = Math.max(this.viewWidth, this.viewHeight) / 2.0f;
        // Keyframes run from a quarter of the view's half-size to a 1.05 overshoot, a 0.9
        // undershoot and finally the anchor's half-size; a 400x600 view and 80-pixel anchor give
        // 75, 42, 36, 40.
        ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(this.overlay, "drawableRadius", new float[]{toRadius / 4.0f, 1.05f * srcRadius, 0.9f * srcRadius, srcRadius});
        radiusAnimator.setInterpolator(new AccelerateInterpolator());
        // Four evenly spaced keyframes hold scale 1 until one third, shrink to the target scale by
        // two thirds, then hold.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.overlay, View.SCALE_Y, new float[]{1.0f, 1.0f, scale, scale});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.overlay, View.SCALE_X, new float[]{1.0f, 1.0f, scale, scale});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration((long) this.duration);
        animatorSet.playTogether(new Animator[]{scaleX, scaleY, radiusAnimator});
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            // The move and shrink phases are built here, from screen positions read once the first
            // phase has ended.
            public void onAnimationEnd(Animator animation) {
                int[] overlayLocation = new int[2];
                int[] anchorViewLocation = new int[2];
                ViewShrinkAnimator.this.overlay.getLocationOnScreen(overlayLocation);
                ViewShrinkAnimator.this.anchorView.getLocationOnScreen(anchorViewLocation);
                float curY = ViewShrinkAnimator.this.overlay.getY();
                float curLeft = ViewShrinkAnimator.this.overlay.getX();
                // Shifts by the anchor-minus-overlay screen offset, minus half of the scaled
                // view's slack around the scaled circle, plus the anchor's half-width minus the
                // scaled radius; overlay at 100, anchor at 500, width 400, scale 0.5, radius 40,
                // anchor 80 gives curLeft + 340.
                Animator translateXAnimator = ObjectAnimator.ofFloat(ViewShrinkAnimator.this.overlay, View.X, new float[]{curLeft, (curLeft + ((float) anchorViewLocation[0])) - (((float) overlayLocation[0]) + (((ViewShrinkAnimator.this.viewWidth * scale) - (srcRadius * 2.0f * scale)) / 2.0f)) + ((ViewShrinkAnimator.this.anchorWidth * 0.5f) - (scale * srcRadius))});
                // Ease-out curve 1 - (t - 1)^2, e.g. t=0.5 gives 0.75; Y moves linearly, so the
                // path bends.
                translateXAnimator.setInterpolator(new TimeInterpolator() {
                    public float getInterpolation(float t) {
                        return (float) ((-Math.pow((double) (t - 1.0f), 2.0d)) + 1.0d);
                    }
                });
                Animator translateYAnimator = ObjectAnimator.ofFloat(ViewShrinkAnimator.this.overlay, View.Y, new float[]{curY, (curY + ((float) anchorViewLocation[1])) - (((float) overlayLocation[1]) + (((ViewShrinkAnimator.this.viewHeight * scale) - (srcRadius * 2.0f * scale)) / 2.0f)) + ((ViewShrinkAnimator.this.anchorHeight * 0.5f) - (scale * srcRadius))});
                translateYAnimator.setInterpolator(new LinearInterpolator());
                AnimatorSet translateSet = new AnimatorSet();
                translateSet.playTogether(new Animator[]{translateXAnimator, translateYAnimator});
                translateSet.setDuration((long) ViewShrinkAnimator.this.collapseDuration);
                AnimatorSet fadeSet = new AnimatorSet();
                // Shrinks both axes from the reached scale to zero.
                ObjectAnimator shrinkY = ObjectAnimator.ofFloat(ViewShrinkAnimator.this.overlay, View.SCALE_Y, new float[]{scale, 0.0f});
                ObjectAnimator shrinkX = ObjectAnimator.ofFloat(ViewShrinkAnimator.this.overlay, View.SCALE_X, new float[]{scale, 0.0f});
                fadeSet.setDuration((long) ViewShrinkAnimator.this.fadeDuration);
                fadeSet.playTogether(new Animator[]{shrinkX, shrinkY});
                AnimatorSet translateAndFadeSet = new AnimatorSet();
                // The move and the shrink run one after the other, not together.
                translateAndFadeSet.playSequentially(new Animator[]{translateSet, fadeSet});
                translateAndFadeSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                    }

                    // The caller's end callback runs before the overlay is removed and receives
                    // this inner sequence, not the animator passed at start.
                    public void onAnimationEnd(Animator animator) {
                        if (ViewShrinkAnimator.this.listener != null) {
                            ViewShrinkAnimator.this.listener.onAnimationEnd(animator);
                        }
                        ViewShrinkAnimator.this.removeOverlay();
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                    }
                });
                translateAndFadeSet.start();
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animation) {
                if (ViewShrinkAnimator.this.listener != null) {
                    // Receives the first-phase set, the one start2 starts.
                    ViewShrinkAnimator.this.listener.onAnimationStart(animation);
                }
            }
        });
        return animatorSet;
    }

    private boolean createOverlay() {
        // When the activity has been collected nothing is built, yet the method still returns
        // true, so start2 always proceeds.
        if (this.activityRef.get() != null) {
            ViewGroup root = (ViewGroup) this.activityRef.get().getWindow().getDecorView();
            this.snapshot = captureView(this.view, this.view.getWidth(), this.view.getHeight());
            if (this.overlay == null) {
                this.overlay = new ImageView((Context) this.activityRef.get());
            }
            this.overlay.setImageBitmap(this.snapshot);
            int[] location = new int[2];
            this.view.getLocationOnScreen(location);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.view.getWidth(), this.view.getHeight());
            // The constructor size is replaced by WRAP_CONTENT, so the overlay takes the
            // snapshot's size; the margins place its top-left at the view's screen position.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.setMargins(location[0], location[1], 0, 0);
            // An overlay that is already attached keeps its old layout params and does not get the
            // new margins.
            if (this.overlay.getParent() == null) {
                root.addView(this.overlay, params);
            }
        }
        return true;
    }

    /**
     * Valid only after createOverlay, since it dereferences snapshot and overlay; clearing overlay
     * makes the next run create a fresh ImageView.
     */
    private void removeOverlay() {
        this.snapshot.recycle();
        this.snapshot = null;
        if (this.overlay.getParent() != null) {
            ((ViewGroup) this.overlay.getParent()).removeView(this.overlay);
        }
        this.overlay = null;
    }

    private ViewShrinkAnimator setAnchorSize(float anchorWidth, float anchorHeight) {
        this.anchorWidth = anchorWidth;
        this.anchorHeight = anchorHeight;
        return this;
    }

    private ViewShrinkAnimator setViewSize(float viewWidth, float viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        return this;
    }

    public ViewShrinkAnimator setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    public ViewShrinkAnimator setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public ViewShrinkAnimator setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        // The anchor's size is copied now; a later relayout is not picked up.
        setAnchorSize((float) this.anchorView.getWidth(), (float) this.anchorView.getHeight());
        return this;
    }

    public ViewShrinkAnimator setCollapseDuration(int duration) {
        this.collapseDuration = duration;
        return this;
    }

    public ViewShrinkAnimator setView(View view) {
        this.view = view;
        // The view's size is copied now, as for the anchor.
        setViewSize((float) this.view.getWidth(), (float) this.view.getHeight());
        return this;
    }

    public void start2(float scale) {
        if (createOverlay()) {
            // Hidden after the snapshot is drawn, so only the overlay shows during the animation;
            // nothing in this class makes the view visible again.
            this.view.setVisibility(View.INVISIBLE);
            AnimatorSet animatorSet = buildAnimator(scale);
            animatorSet.start();
        }
    }
}
