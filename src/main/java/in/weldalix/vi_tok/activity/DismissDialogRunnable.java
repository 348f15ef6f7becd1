/*
 * Closes the listener's progress dialog; onPause2's failure path runs it on the UI thread.
 */
package in.weldalix.vi_tok.activity;

class DismissDialogRunnable implements Runnable 
{

    DismissDialogRunnable(DownloadListener2 lis)
    {
        listener = lis;
    }
    public void run()
    {
        listener.dialog.dismiss();
    }
    private final DownloadListener2 listener;
}
