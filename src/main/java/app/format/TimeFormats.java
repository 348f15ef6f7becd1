/*
 * Maps each time-format label to a String.format pattern with one %s per field. For example,
 * "H:MM:SS" maps to "%s:%s:%s".
 */
package app.format;

import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public abstract class TimeFormats {

  private static final Map formats = MapsKt.mapOf(
      TuplesKt.to("MM:SS", "%s:%s"), // minutes:seconds
      TuplesKt.to("H:MM:SS", "%s:%s:%s")
  );

  public static final Map getFormats() {
      return formats;
  }

}
