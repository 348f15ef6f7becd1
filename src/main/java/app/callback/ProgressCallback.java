/*
 * Two callbacks: an int percent while progressing, and a no-argument onFinished.
 */
package app.callback;

public interface ProgressCallback {
    void onProgressChanged(int percent);
    void onFinished();
}
