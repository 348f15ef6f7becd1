/*
 * Receives download progress as a percent, the finished file, or an error message.
 */
package app.download3;

import java.io.File;

public interface DownloadListener2 {
    void onProgress( final int percent );
    void onComplete(File file);
    void onError(String message);
}
