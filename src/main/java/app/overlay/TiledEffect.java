package app.overlay;

import android.graphics.RectF;

import app.texture.TextureUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for overlay effects. The bounds of an effect
 * can be split into tiles described by {@link #tileData}.
 */
public abstract class TiledEffect {

  /**
   * All tiles within a region
   * @see TileRegion
   */
  protected TileRegion[] tiles;

  /**
   * An array that defines multiple tiles in a region, each tile
   * is defined by 5 elements in the following order:
   * left, top, right and bottom ratios of the bounds and alpha
   * at the end.
   */
  protected float[] tileData;

  /**
   * Visual contents of this effect
   */
  protected List pages = new ArrayList();

  /**
   * Define the bounds of the overlay effect
   */
  protected RectF bounds = new RectF();

  /**
   * Called to start the effect.
   */
  public abstract void start();

  /**
   * Called to stop the effect.
   */
  public abstract void stop();

  /**
   * Render the effect using a TextureUploader.
   * @param uploader draws the contents of the effect
   * @param delta progress of the effect in range 0 to 1
   */
  public abstract void draw(TextureUploader uploader, float delta);

  /**
   * Get the number of visual elements used by this effect
   * for contents
   * @return total number of visual contents for this effect
   */
  public abstract int getPageCount();

  /**
   * Replace all existing pages with the new ones
   * @param pages New visual contents for this effect to be
   *              rendered
   */
  public void setPages(List pages) {
    // Pages are copied into this effect's own list, so later changes to the caller's list are not
    // seen here.
    this.pages.clear();
    this.pages.addAll(pages);
  }

  /**
   * Layout the effect in a rectangle region and rebuild its tiles.
   * Without valid tile data a single tile covers the whole region.
   * @param left starting screen x coordinate
   * @param top starting screen y coordinate
   * @param right ending x coordinate
   * @param bottom ending y coordinate
   */
  public void layout(int left, int top, int right, int bottom) {
    bounds.set(left, top, right, bottom);
    // Null, empty or partial data (a length that is not a multiple of 5) all fall back to one
    // full-size tile.
    if (tileData == null || tileData.length == 0 || tileData.length % 5 != 0) {
      // A single tile covering the whole region
      TileRegion tile = new TileRegion();
      tile.bounds = new RectF(bounds);
      // The fallback tile always has alpha 0; alphas from tileData are used as given.
      tile.alpha = 0.0f;
      tiles = new TileRegion[] { tile };
      return;
    }
    // One tile per 5 floats; e.g. 15 floats give 3 tiles.
    tiles = new TileRegion[tileData.length / 5];
    for (int i = 0; i < tileData.length; i += 5) {
      float l = tileData[i];
      float t = tileData[i + 1];
      float r = tileData[i + 2];
      float b = tileData[i + 3];
      float a = tileData[i + 4];
      TileRegion tr = new TileRegion();
      // Ratios are scaled by the bounds size and offset by its origin; e.g. layout(100, 0, 300,
      // 100) with ratios 0.5, 0, 1, 1 gives a tile from (200, 0) to (300, 100).
      tr.bounds = new RectF(l * bounds.width() + left, t *
          bounds.height() + top, r * bounds.width() +
          left, b * bounds.height() + top);
      tr.alpha = a;
      tiles[i / 5] = tr;
    }
  }

}
