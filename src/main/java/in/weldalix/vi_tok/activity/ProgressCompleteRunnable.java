/*
 * Puts the completed-stage progress on screen: it halves the activity's base progress, so 100
 * reads 50%, and sets the text and the bar out of 100.
 */
package in.weldalix.vi_tok.activity;

class ProgressCompleteRunnable implements Runnable 
{
    ProgressCompleteRunnable(DownloadListener2 thelisten)
    {
        listener = thelisten;
    }
    public void run(){
            int prog = MainActivity.getBaseProgress(listener.mainActivity)/2;
        listener.progressText.setText(String.valueOf(prog) + "%");
        listener.progressBar.setProgressMax((float)100);
        listener.progressBar.setProgress(prog);
    }
    private final DownloadListener2 listener;
}
