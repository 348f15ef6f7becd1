package app.overlay;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.anim.AspectScaleAnimation;
import app.anim.BoundsAnimation;
import app.anim.RectAnimator;
import app.anim.SlideAnimation;
import app.anim.TranslateRectAnimator;
import app.page.TexturePage;
import app.texture.TextureUploader;

/**
 * Animates the crop of a page first, then draws the page
 * into a rectangle that slides in a random direction.
 */
public class RandomSlideTransition extends TiledEffect {

  private float offsetX;
  private float offsetY;
  /**
   * By default each phase gets half of the progress.
   */
  private float splitPoint = 0.5f;
  private TexturePage page;
  private RectAnimator slideAnimator;
  private BoundsAnimation animator;

  /**
   * Create the transition with offsets used by the aspect
   * scale animation of pages that are not wide.
   * @param xOfs starting offset for x
   * @param yOfs starting offset for y
   */
  public RandomSlideTransition(float xOfs, float yOfs) {
    offsetX = xOfs;
    offsetY = yOfs;
  }

  /**
   * Math.random is below 1, so random is 0 to 3 and one of the four cases always applies, each
   * with equal chance.
   */
  private TranslateRectAnimator createRandomSlide(RectF end) {
    int random = (int) (Math.random() * 4);
    // To generate a random direction
    TranslateRectAnimator slide = null;
    switch (random) {
      case 0:
        slide = new TranslateRectAnimator(bounds, 1.0f, 0);
        break;
      case 1:
        slide = new TranslateRectAnimator(bounds, -1.0f, 0);
        break;
      case 2:
        slide = new TranslateRectAnimator(bounds, 0, 1.0f);
        break;
      case 3:
        slide = new TranslateRectAnimator(bounds, 0, -1.0f);
        break;
    }
    return slide;
  }

  @Override
  public void draw(TextureUploader drawer, float delta) {
    // Nothing is drawn before start has chosen a page and an animator.
    if (animator == null || page == null || page.texture == null) {
      return;
    }
    if (delta < splitPoint) {
      float splitDelta = delta / splitPoint;
      animator.interpolateRect(splitDelta);
      // First phase: advance the crop animation and draw the page
      // over the whole bounds
      drawer.drawTexture(page.texture, page.cropRect,
          bounds);
    } else {
      // Maps the second phase back to 0 to 1; e.g. split 0.5 and delta 0.75 give 0.5.
      float splitDelta = (delta - splitPoint) / (1 -
          splitPoint);
      // Second phase: draw the page into the sliding rectangle
      RectF vignetteRect = slideAnimator.interpolateRect(splitDelta);
      drawer.drawTexture(page.texture, page.cropRect, vignetteRect);
    }
  }

  @Override
  public int getPageCount() {
    // A single effect image only
    return 1;
  }

  @Override
  public void start() {
    // The page is fixed at start; pages set later take effect only on the next start.
    page = pages != null && pages.size() > 0 ? (TexturePage)
        pages.get(0) : null;
    if (page == null) {
      return;
    }
    Bitmap image = page.texture.getBitmap();
    float aspect = (float) image.getWidth() / image.getHeight();
    // Images wider than 1.2:1, such as 1920x1080 (1.78), get SlideAnimation; others scale with the
    // given offsets.
    if (aspect > 1.2f) {
      animator = new SlideAnimation(page.imageRect, page.cropRect,
          bounds);
    } else {
      animator = new AspectScaleAnimation(page.imageRect, page.cropRect,
          bounds, offsetX, offsetY);
    }
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
  }

  @Override
  public void stop() {
    // No op
  }

  @Override
  public void layout(int left, int top, int right, int bottom) {
    super.layout(left, top, right, bottom);
    // The slide direction is chosen once, on the first layout, and kept; later layouts only pass
    // it new bounds.
    if (slideAnimator == null) {
      slideAnimator = createRandomSlide(bounds);
      slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    } else {
      slideAnimator.setBounds(bounds);
    }
    // The crop animator exists only after start; a layout before start reaches it through the
    // bounds it is created with.
    if (animator != null) {
      animator.setEnd(bounds);
    }
  }

  public void setSplitPoint(float prog) {
    // Split point between the two phases
    splitPoint = prog; /* 0 to 1 */
  }
}
