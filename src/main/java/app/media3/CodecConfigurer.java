/*
 * Pipeline node that returns a Surface for a MediaFormat and receives output MediaFormat
 * notifications.
 */
package app.media3;

import android.media.MediaFormat;
import android.view.Surface;

import app.pipeline.PipelineNode;

public interface CodecConfigurer extends PipelineNode{

    Surface configureSurface(MediaFormat outputFormat);

    void onOutputFormat(MediaFormat format);
}
