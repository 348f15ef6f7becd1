/*
 * Media component callback that is handed a MediaFormat through onFormatChanged.
 */
package app.player;

import android.media.MediaFormat;

import app.media.MediaComponent;

public interface FormatListener extends MediaComponent {
  void onFormatChanged(MediaFormat format);
}
