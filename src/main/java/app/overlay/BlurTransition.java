package app.overlay;

import android.graphics.Bitmap;

import app.blur.BitmapBlur;
import locale.LocaleHelper;
import app.page.TexturePage;
import app.texture.Texture;
import app.texture.TextureUploader;

import java.util.List;

/**
 * Transition effect that draws an image and a blurred
 * copy of it on top, weighted by the progress.
 */
public class BlurTransition extends TiledEffect {

  /**
   * Replaced in setPages by a density-scaled value.
   */
  private float blurRadius = 10;
  private TexturePage firstPage;
  private TexturePage blurredPage;

  @Override
  public void start() {
    // No animation timing needed
  }

  @Override
  public void stop() {
    // No animation timing needed
  }

  @Override
  public void draw(TextureUploader drawer, float delta) {
    // Draws nothing until setPages has produced both the original and the blurred page.
    if (firstPage == null || blurredPage == null) {
      return;
    }
    // Draw the original, then the blurred copy over it with 1 - delta
    drawer.drawTexture(firstPage.texture, firstPage
        .cropRect, bounds);
    // At delta 0 the blurred copy is fully opaque and at 1 it is gone, so the effect ends on the
    // sharp image.
    drawer.drawTextureWithAlpha(blurredPage.texture, 0, 1.0f - delta, blurredPage
        .cropRect, bounds);
  }

  /**
   * Defines the visual contents in the effect
   * @param pages defines various visual element to
   *              render in the effect.
   */
  @Override
  public void setPages(List pages) {
    super.setPages(pages);
    try {
      // Only the first image is used
      if (pages != null && pages.size() > 0) {
        firstPage = (TexturePage) pages.get(0);
      }
      // An empty list keeps the first page from an earlier call, and its blur is rebuilt.
      if (firstPage == null) {
        return;
      }
      float dpi = LocaleHelper.getInstance().getDensity();
      // Adding 0.5 rounds on truncation; e.g. density 2 gives 20.5.
      blurRadius = 10 * dpi + .5f;
      Bitmap orig = firstPage.texture.getBitmap();
      BitmapBlur fp = new BitmapBlur(orig, 1f / 8f);
      // The radius is divided by the same 1/8 passed to BitmapBlur; 20.5 / 8 truncates to 2.
      Bitmap blurred = fp.blur((int) (blurRadius / 8f));
      blurredPage = new TexturePage();
      blurredPage.texture = new Texture(blurred);
      blurredPage.texture.setRecycleBitmap(false);
      blurredPage.imageRect.set(0, 0, blurred.getWidth(), blurred.getHeight());
      // Set again in layout, since the bounds may change after the pages are set.
      blurredPage.updateCrop(bounds);

    } catch (Exception e) {
      // Without a blurred page the effect draws nothing
      blurredPage = null;
    }
  }

  @Override
  public void layout(int left, int top, int right, int bottom) {
    super.layout(left, top, right, bottom);
    if (blurredPage != null) {
      blurredPage.updateCrop(bounds);
    }
  }

  @Override
  public int getPageCount() {
    // A single image effect
    return 1;
  }

}
