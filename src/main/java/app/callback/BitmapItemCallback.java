/*
 * Single-method callback that hands over a Bitmap plus an int frame count for an item.
 */
package app.callback;

import android.graphics.Bitmap;

public interface BitmapItemCallback { void onBitmapItemReady(Bitmap bitmap, int frames);}
