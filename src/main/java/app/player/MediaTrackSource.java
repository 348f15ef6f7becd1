/*
 * Media component that exposes a FavEvent as its source.
 */
package app.player;

import app.event.FavEvent;
import app.media.MediaComponent;

public interface MediaTrackSource extends MediaComponent {
  FavEvent getSource();
}
