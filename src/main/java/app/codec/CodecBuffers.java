package app.codec;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

@SuppressWarnings("all")
public class CodecBuffers {

  private final MediaCodec codec;
  private final ByteBuffer[] inputBuffers;
  private ByteBuffer[] outputBuffers;

  public CodecBuffers(MediaCodec codec) {
    this.codec = codec;

    inputBuffers = null;
    outputBuffers = null;
  }

  /**
   * Returns whatever the codec gives for this index, so the index must come from a dequeue call on
   * the same codec.
   */
  public ByteBuffer getInputBuffer(int index) {
    return codec.getInputBuffer(index);
  }

  public ByteBuffer getOutputBuffer(int index) {
    return codec.getOutputBuffer(index);
  }

  public void reset() {
    // Buffers are fetched from the codec per index, so there is nothing to refresh.
  }
}
