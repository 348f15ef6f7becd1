package app.format;

import java.util.Map;

import app.tuples.PairUtils;

import app.collections.MapUtils;

public abstract class TimeFormats {

  /**
   * Each %s slot takes one time field, in the order the key names them.
   */
  private static final Map formats = MapUtils.mapOf(
      PairUtils.pair("MM:SS", "%s:%s"), // minutes:seconds
      PairUtils.pair("H:MM:SS", "%s:%s:%s")
  );

  public static final Map getFormats() {
      return formats;
  }

}
