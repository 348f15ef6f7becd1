/*
 * Receives events from a media codec pipeline: status values, a location, per-track format changes
 * and status, and sample buffers, plus stop and release calls.
 */
package app.media.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import app.media4.TrackStatus;
import app.media4.TrackType;

public interface CodecCallback {
  void onStatus(int value);

  void onLocation(double latitude, double longitude);

  void onFormatChanged(TrackType track, MediaFormat value);


  void onSession(TrackType track, TrackStatus value);

  /**
   * Each buffer arrives with its MediaCodec.BufferInfo, which describes the buffer's data.
   */
  void onSampleData(TrackType track, ByteBuffer buffer, MediaCodec.BufferInfo info);

  void stop();

  void release();
}
