/*
 * Raises the sample rate by repeating the frame just written into evenly spread fill slots between
 * the copied input frames. It reads input from its position and writes to the output, for mono or
 * stereo only. Fills are copied from the output buffer itself, so each one repeats what was last
 * put there.
 */
package audio.resample;

import java.nio.ShortBuffer;

public class UpsampleAudioResampler implements AudioResampler {

  /**
   * Returns the value numChannels places behind the buffer's current position, that is, the
   * matching channel of the frame before it.
   */
  private static short sampleAt(ShortBuffer in, ShortBuffer out, int slot, int numChannels) {
    return in.get(in.position() - numChannels);
  }

  private static float ratio(int from, int to) {
    return (float) from / to;
  }

  @Override
  public void resample(ShortBuffer audioDataIn, int originalRate, ShortBuffer audioDataOut, int targetRate, int numChannels) {
    if (originalRate > targetRate) {
      throw new IllegalArgumentException("Illegal use of UpsampleAudioResampler");
    }

    if (numChannels != 1 && numChannels != 2) {
      throw new IllegalArgumentException("Illegal use of UpsampleAudioResampler. Channels:" + numChannels);
    }

    int samplesIn = audioDataIn.remaining() / numChannels;
    // For example, 5 frames from 22050 to 44100 give ceil(10.0) = 10 output frames, so 5 fill
    // slots.
    int samplesOut = (int) Math.ceil(samplesIn * ((double) targetRate / originalRate));
    int samplesToFill = samplesOut - samplesIn;

    int samplesInRemain = samplesIn;
    int samplesToFillRemain = samplesToFill;

    float ratioSamples = ratio(samplesInRemain, samplesIn);
    float ratioFillSlots = ratio(samplesToFillRemain, samplesToFill);

    while (samplesInRemain > 0 && samplesToFillRemain > 0) {

      // Both ratios start at 1.0 and ties favour a copy, so a real frame is always written before
      // the first fill reads back from the output.
      if (ratioSamples >= ratioFillSlots) {
        audioDataOut.put(audioDataIn.get());
        if (numChannels == 2) {
          audioDataOut.put(audioDataIn.get());
        }
        samplesInRemain--;
        ratioSamples = ratio(samplesInRemain, samplesIn);
      } else {

        // In stereo, the first read takes the left value two places back, and after that put the
        // second read takes the right value, which is again two places back.
        audioDataOut.put(sampleAt(audioDataOut, audioDataIn, 1, numChannels));
        if (numChannels == 2) {
          audioDataOut.put(sampleAt(audioDataOut, audioDataIn, 2, numChannels));
        }
        samplesToFillRemain--;
        ratioFillSlots = ratio(samplesToFillRemain, samplesToFill);
      }
    }

    // Copies whatever input is left once the fills run out; with equal rates there are no fills,
    // so every frame is copied here.
    while (samplesInRemain > 0) {
      audioDataOut.put(audioDataIn.get());
      if (numChannels == 2) {
        audioDataOut.put(audioDataIn.get());
      }
      samplesInRemain--;
    }
  }
}
