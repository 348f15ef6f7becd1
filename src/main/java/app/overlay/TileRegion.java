package app.overlay;

import android.graphics.RectF;

/**
 * A tile of an effect's region with its bounds and alpha.
 * @see TiledEffect
 */
public class TileRegion {
  /**
   * Absolute screen rectangle, computed by TiledEffect.layout from the ratios in tileData.
   */
  public RectF bounds;
  public float alpha;
}
