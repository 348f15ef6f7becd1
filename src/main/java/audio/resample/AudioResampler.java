/*
 * Defines resampling between two rates over 16-bit sample buffers, with shared downsample,
 * upsample and pass-through instances to pick from.
 */
package audio.resample;

import java.nio.ShortBuffer;

public interface AudioResampler {

  AudioResampler DOWNSAMPLE = new DownsampleAudioResampler();

  AudioResampler UPSAMPLE = new UpsampleAudioResampler();

  AudioResampler PASS_THROUGH = new PassThroughAudioResampler();

  void resample(ShortBuffer audioDataIn, int originalRate, ShortBuffer audioDataOut, int targetRate, int numChannels);
}
