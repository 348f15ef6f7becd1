/*
 * Downloads one chunk on its own thread, appending the bytes to the chunk's file and reporting
 * each read to DownloadManager. A TimeoutWatchdog, started once the response stream is open, calls
 * cancel when no data arrives for 5000 ms. On success the worker calls completePart; on a failure
 * it notifies the manager and pauses the whole task.
 */
package app.download2;

import app.util.Logger;

import storage.Notifier;
import model.Chunk;
import model.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWorker extends Thread {
    private final DownloadTask task;
    private final Chunk part;
    private final DownloadManager manager;
    private final int bufferSize = 1024;
    public boolean paused = false;
    /**
     * Volatile and cleared on the first error or cancel, so the error path runs once even though
     * cancel comes from the watchdog thread.
     */
    private volatile boolean active = true;
    private byte[] buffer = new byte[1024];
    private TimeoutWatchdog watchdog;
    private volatile HttpURLConnection connection;

    public DownloadWorker(DownloadTask progress, Chunk part, DownloadManager manager) {
        task = progress;
        this.part = part;
        this.manager = manager;
    }

    private void reportProgress(int i) {
        manager.onProgress(part.taskId, i);
    }

    private void pauseTask() {
        manager.pause(task.id);
    }

    /**
     * Disconnecting unblocks a pending read that interruption alone may not end.
     */
    public void cancel() {
        if (active) {
            active = false;
            watchdog.interrupt();
            interrupt();
            connection.disconnect();
            manager.notifyError(task.id);
            pauseTask();
        }
    }

    public void run() {
        try {
            URL url = new URL(task.url);
            connection = (HttpURLConnection) url.openConnection();
            // Zero means no limit, so stalls are caught by the watchdog instead.
            connection.setConnectTimeout(0);
            connection.setReadTimeout(0);
            // endByte 0 marks a chunk that is fetched from the start with no range.
            if (part.endByte != 0) {
                connection.setRequestProperty("Range", "bytes=" + part.startByte + "-" + part.endByte);
            }
            connection.connect();
            File readFile = new File(Notifier.getPath(task.directory, String.valueOf(part.id)));
            // 416: requested range not satisfiable
            if (connection.getResponseCode() == 416) {
                connection.disconnect();
                manager.completePart(part);
                return;
            }
            InputStream input = connection.getInputStream();
            // Append mode keeps the earlier bytes, matching the startByte that the manager
            // advanced by the stored length.
            FileOutputStream output = new FileOutputStream(readFile, true);
            watchdog = new TimeoutWatchdog(5000, this);
            watchdog.start();
            try {
                int count;
                while (!isInterrupted() && (count = input.read(buffer)) > 0) {
                    watchdog.resetElapsed();
                    output.write(buffer, 0, count);
                    reportProgress(count);
                }
                output.flush();
                output.close();
                watchdog.interrupt();
                connection.disconnect();
                // A loop ended by interruption, from cancel or pause, does not count as
                // completion; only end of stream does.
                if (!isInterrupted()) {
                    manager.completePart(part);
                }
            } catch (Exception e) {
                Logger.logException("AsyncWorker", e);
                if (active) {
                    active = false;
                    manager.notifyError(task.id);
                    pauseTask();
                }
            } finally {
                watchdog.interrupt();
                connection.disconnect();
                output.close();
            }
        } catch (Exception e) {
            Logger.logException("AsyncWorker", e);
            manager.notifyError(task.id);
            pauseTask();
        }
    }
}
