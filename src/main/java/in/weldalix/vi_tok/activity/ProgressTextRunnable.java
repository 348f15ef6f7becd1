/*
 * Draws a progress value that ThrottledProgressRunnable has just stored, reaching the listener's
 * views through that runnable.
 */
package in.weldalix.vi_tok.activity;

class ProgressTextRunnable implements Runnable 
{
    ProgressTextRunnable(ThrottledProgressRunnable confIn)
    {
        ThrottledProgressRunnable_serving = confIn;
    }
    public void run()
    {
        // The stored value is halved for display; a stored 80 shows 40% on a bar whose maximum is
        // 100.
        int prog = MainActivity.getBaseProgress(ThrottledProgressRunnable_serving.listener.mainActivity)/2;
        ThrottledProgressRunnable_serving.listener.progressText.setText(String.valueOf(prog) + "%");
        ThrottledProgressRunnable_serving.listener.progressBar.setProgressMax((float)100);
        ThrottledProgressRunnable_serving.listener.progressBar.setProgress(prog);
    }
    private final ThrottledProgressRunnable ThrottledProgressRunnable_serving;
}
