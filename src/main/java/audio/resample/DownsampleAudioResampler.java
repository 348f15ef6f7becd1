/*
 * Drops whole frames to lower the sample rate, spreading the drops evenly by comparing what
 * fraction of the keeps and skips is still left. It reads the input from its position and writes
 * the kept frames into the output. It accepts only mono or stereo.
 */
package audio.resample;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public class DownsampleAudioResampler implements AudioResampler {

  private static float ratio(int from, int to) {
    return (float) from / to;
  }

  @Override
  public void resample(ShortBuffer audioDataIn, int originalRate, ShortBuffer audioDataOut, int targetRate, int numChannels) {
    if (originalRate < targetRate) {
      throw new IllegalArgumentException("Illegal use of DownsampleAudioResampler");
    }

    if (numChannels != 1 && numChannels != 2) {
      throw new IllegalArgumentException("Illegal use of DownsampleAudioResampler. Channels:" + numChannels);
    }

    // Counts frames, not shorts, so a stereo buffer of 9 shorts gives 4 frames and the trailing
    // short is never read.
    int samplesIn = audioDataIn.remaining() / numChannels;
    // For example, 10 frames from 44100 to 22050 give ceil(5.0) = 5 kept and 5 skipped, which then
    // alternate keep, skip, keep and so on.
    int samplesOut = (int) Math.ceil(samplesIn * ((double) targetRate / originalRate));
    int samplesToSkip = samplesIn - samplesOut;

    int samplesOutRemain = samplesOut;
    int samplesToSkipRemain = samplesToSkip;

    float ratioOut = ratio(samplesOutRemain, samplesOut);
    float slotRatioOut = ratio(samplesToSkipRemain, samplesToSkip);

    // Keeps and skips alternate by comparing the remaining fraction of each count, with ties
    // favouring a keep. The loop stops once every kept frame has been written.
    while (samplesOutRemain > 0) {

      // With equal rates samplesToSkip is 0 and slotRatioOut is NaN, so this zero test is what
      // lets frames still be kept.
      if (samplesToSkipRemain == 0 || ratioOut >= slotRatioOut) {
        audioDataOut.put(audioDataIn.get());
        if (numChannels == 2) {
          audioDataOut.put(audioDataIn.get());
        }
        samplesOutRemain--;
        ratioOut = ratio(samplesOutRemain, samplesOut);
      } else {

        ((Buffer) audioDataIn).position(audioDataIn.position() + numChannels);
        samplesToSkipRemain--;
        slotRatioOut = ratio(samplesToSkipRemain, samplesToSkip);
      }
    }
  }
}
