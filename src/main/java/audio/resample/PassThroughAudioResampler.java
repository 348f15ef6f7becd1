/*
 * Copies all remaining input into the output unchanged, and rejects any call where the two rates
 * differ; the channel count is not used.
 */
package audio.resample;

import java.nio.ShortBuffer;

public class PassThroughAudioResampler implements AudioResampler {

    @Override
    public void resample(ShortBuffer audioDataIn, int originalRate, ShortBuffer audioDataOut, int targetRate, int numChannels) {
        if (originalRate != targetRate) {
            throw new IllegalArgumentException("Illegal use of PassThroughAudioResampler");
        }

        audioDataOut.put(audioDataIn);
    }
}
