/*
 * Polls every 100 ms and cancels its DownloadWorker once more than timeout milliseconds pass
 * without resetElapsed being called; the worker resets it after each read.
 */
package app.download2;

public class TimeoutWatchdog extends Thread {

    protected int interval = 100;
    private int timeout;
    private int elapsed;
    private DownloadWorker worker;

    public TimeoutWatchdog(int i, DownloadWorker downloadWorker) {
        timeout = i;
        elapsed = 0;
        worker = downloadWorker;
    }

    synchronized public void resetElapsed() {
        elapsed = 0;
    }

    public void onTimeout() {
        worker.cancel();
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                break;
            }
            synchronized (this) {
                // check elapsed
                elapsed += interval;
                // Time is counted in sleep intervals: with timeout 5000, the 51st silent tick
                // gives 5100 and fires. The cancel call interrupts this thread, so the loop ends
                // at its next check.
                if (elapsed > timeout) {
                    onTimeout();
                }
            }
        }
    }
}
