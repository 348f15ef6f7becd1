/*
 * Runs on the main thread for each throttled report, storing the new whole percent and restarting
 * the listener's throttle clock.
 */
package in.weldalix.vi_tok.activity;

class ThrottledProgressRunnable implements Runnable {
   
    public void run()
    {
        // The cast drops the fraction, so 42.9 becomes 42.
        int prog = (int) progress;
        // An unchanged whole percent skips the redraw.
        if (prog != MainActivity.getBaseProgress(listener.mainActivity)) {
            MainActivity.setBaseProgress(listener.mainActivity, prog);
            listener.mainActivity.runOnUiThread(new ProgressTextRunnable(this));
        }
        // Both fields reset whether or not a redraw happened, so onProgress waits another 500 ms.
        listener.lastUpdateMillis = System.currentTimeMillis();
        listener.throttleElapsed = 0;
    }
    final DownloadListener2 listener;
    final double progress;
    ThrottledProgressRunnable(DownloadListener2 thelisten, double theprog)
    {
        listener = thelisten;
        progress = theprog;
    }
}
