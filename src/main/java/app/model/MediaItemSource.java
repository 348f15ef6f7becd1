/*
 * Contract for a media source with a title, duration, enabled flag, playing state and item list.
 * Readiness checks and item updates may throw JSONException; metadata retrieval may also throw
 * SyncException.
 */
package app.model;

import java.util.List;

import org.json.JSONException;

import app.sync.SyncException;
import app.geo.GeoSyncResult;

public interface MediaItemSource {

  long getDuration();

  boolean isEnabled();

  String getTitle();

  boolean isPlaying();

  boolean isReady() throws JSONException;


  GeoSyncResult getMetadata() throws JSONException, SyncException;


  List getItems();

  void setEnabled(boolean value);

  void setDuration(long value);

  void setItems(List value) throws JSONException;

}
