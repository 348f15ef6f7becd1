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
    ByteBuffer inputBuffer = codec.getInputBuffer(index);

    return inputBuffer;
  }

  public ByteBuffer getOutputBuffer(int index) {
    ByteBuffer outputBuffer = codec.getOutputBuffer(index);
    return outputBuffer;
  }

  public void reset() {
    // Buffers are fetched from the codec per index, so there is nothing to refresh.
  }
}
