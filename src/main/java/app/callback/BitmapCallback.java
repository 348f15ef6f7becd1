/*
 * Single-method callback that delivers a Bitmap together with an int frame count.
 */
package app.callback;

import android.graphics.Bitmap;

public interface BitmapCallback { void onBitmapReady(Bitmap bitmap, int frames);}
