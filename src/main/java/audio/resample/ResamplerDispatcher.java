/*
 * Routes each call to the shared upsample, downsample or pass-through instance by comparing the
 * two rates, so callers need not choose one; buffers and channel count pass along unchanged.
 */
package audio.resample;

import java.nio.ShortBuffer;

public class ResamplerDispatcher implements AudioResampler {

  @Override
  public void resample(ShortBuffer audioDataIn, int originalRate, ShortBuffer audioDataOut, int targetRate, int numChannels) {
    if (originalRate < targetRate) {
      UPSAMPLE.resample(audioDataIn, originalRate, audioDataOut, targetRate, numChannels);
    } else if (originalRate > targetRate) {
      DOWNSAMPLE.resample(audioDataIn, originalRate, audioDataOut, targetRate, numChannels);
    } else {
      PASS_THROUGH.resample(audioDataIn, originalRate, audioDataOut, targetRate, numChannels);
    }
  }
}
