/*
 * Overlay effect that turns a string into a series of text bitmaps and shows them one after
 * another, centred near the bottom of the effect bounds. setText splits the string into chunks of
 * up to 15 characters and renders each chunk to a bitmap wrapped in a TexturePage. draw picks the
 * chunk for the current progress and fades it around splitPoint. stop releases the textures and
 * empties the list.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import app.common.BitmapUtils;
import locale.LocaleHelper;
import app.page.TexturePage;
import app.texture.Texture;
import app.texture.TextureUploader;

import java.util.ArrayList;
import java.util.List;

public class TextOverlay extends TiledEffect {

  /**
   * Fraction of each chunk's time slice, from 0 to 1, at which the alpha turns from fading out to
   * fading in; if never set it stays 0, so each chunk only fades in.
   */
  private float splitPoint;
  private String text;
  private RectF textBounds = new RectF();
  /**
   * setText adds to this list without clearing it; only stop empties it.
   */
  private List textBitmaps = new ArrayList();
  private int bottomMargin;

  @Override
  public void start() {
    // No op
  }

  @Override
  public void stop() {
    if (textBitmaps != null) {
      for (TexturePage t : (List<TexturePage>) textBitmaps) {
        t.texture.release();
      }
      textBitmaps.clear();
    }
  }

  @Override
  public void draw(TextureUploader drawer, float delta) {
    if (textBitmaps == null || textBitmaps.size() == 0) {
      return;
    }
    // Each chunk gets an equal slice of progress; e.g. with 3 chunks wp is 1/3, and delta 0.5
    // gives index 1 and a local delta of 0.5.
    float wp = 1.0f / textBitmaps.size();
    int index = (int) (delta / wp);
    if (index >= textBitmaps.size()) {
      index = textBitmaps.size() - 1;
    }
    delta = (delta - index * wp) / wp;
    TexturePage page = (TexturePage) textBitmaps.get(index);
    float cx = bounds.centerX();
    float w = page.cropRect.width();
    float b = bounds.bottom - bottomMargin;
    textBounds.set(cx - w / 2, b - page.cropRect.height(), cx + w / 2, b);
    // Alpha runs from 1 down to 0 as the local delta reaches splitPoint, then from 0 back up to 1
    // by the end of the slice.
    if (delta < splitPoint) {
      drawer.drawTextureWithAlpha(page.texture, 0, (splitPoint - delta) /
          splitPoint, page.cropRect, textBounds);
    } else {
      drawer.drawTextureWithAlpha(page.texture, 0, (delta - splitPoint) /
          (1 - splitPoint), page.cropRect, textBounds);
    }
  }

  @Override
  public int getPageCount() {
    return 0;
  }

  @Override
  public void layout(int left, int top, int right, int bottom) {
    super.layout(left, top, right, bottom);
  }

  public void setSplitPoint(float splitPoint) {
    this.splitPoint = splitPoint;
  }

  public void setText(String text) {
    this.text = text;
    buildTextBitmaps();
  }

  private void buildTextBitmaps() {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    TextPaint pa = new TextPaint();
    pa.setAntiAlias(true);
    float dp = LocaleHelper.getInstance().getResources().getDisplayMetrics().density;
    // Text size is 18 dp rounded; at density 2.0 that is 36 px.
    pa.setTextSize((int) (18 * dp + .5f));
    // Text is split into pages of up to 15 characters
    int ntp = 15;
    List<String> pages = new ArrayList<>();
    StringBuilder sb = new StringBuilder(text);
    while (sb.length() > 0) {
      // Splits purely by character count, so chunks can break mid-word; e.g. 35 characters give
      // chunks of 15, 15 and 5.
      if (sb.length() > ntp) {
        pages.add(sb.substring(0, ntp));
        sb.delete(0, ntp);
      } else {
        pages.add(sb.toString());
        sb.delete(0, sb.length());
      }
    }
    for (String line : pages) {
      Bitmap bitmap = renderText(line, pa, dp);
      if (bitmap == null) {
        continue;
      }
      TexturePage text = new TexturePage();
      text.texture = new Texture(bitmap);
      text.texture.setRecycleBitmap(false);
      text.imageRect.set(0, 0, bitmap.getWidth(),
          bitmap.getHeight());
      text.cropRect.set(0, 0, bitmap.getWidth(),
          bitmap.getHeight());
      textBitmaps.add(text);
    }
    bottomMargin = (int) (20 * dp + .5f);
  }

  private Bitmap renderText(String text, TextPaint pa, float dp) {
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    Paint.FontMetrics fm = pa.getFontMetrics();
    int h = (int) (Math.abs(fm.ascent) + Math.abs(fm
        .descent));
    int w = (int) pa.measureText(text);
    Bitmap text_pane = BitmapUtils.createBitmap(w, h,
        Bitmap.Config.ARGB_4444);
    if (text_pane == null) {
      // No bitmap could be created
      return null;
    }
    Canvas text_canvas = new Canvas(text_pane);
    // First pass draws dark, stroked, fake-bold text as an outline; the white second pass is drawn
    // over it.
    pa.setColor(0xFF343434);
    pa.setStrokeWidth(1.5f * dp + .5f);
    pa.setStyle(Paint.Style.FILL_AND_STROKE);
    pa.setFakeBoldText(true);
    text_canvas.drawText(text, 0, Math.abs(fm.ascent), pa);
    pa.setColor(Color.WHITE);
    pa.setStrokeWidth(0f);
    pa.setStyle(Paint.Style.FILL_AND_STROKE);
    pa.setFakeBoldText(false);
    text_canvas.drawText(text, 0, Math.abs(fm.ascent), pa);
    return text_pane;
  }
}
