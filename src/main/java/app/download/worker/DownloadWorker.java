/*
 * Runs on its own thread to prepare and hand off one download task. A task with status 0 is probed
 * once with a HEAD request, and its size, range support and extension are stored before its chunks
 * are inserted. Its status then becomes 1, so a later run skips the probe. New and already
 * prepared tasks both end in DownloadManager.start with the same listener.
 */
package app.download.worker;

import app.download.db.ChunkDao;
import app.download.db.TaskDao;
import app.download2.DownloadManager;
import app.events.MediaEventDispatcher;
import app.util.Logger;

import model.DownloadTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts one task: a new task first asks the server for the file's size, whether it takes byte
 * ranges and the file's extension, and stores its chunks; then the parts are downloaded.
 */
public class DownloadWorker extends Thread {

    private final TaskDao taskStore;
    private final ChunkDao partStore;
    private final DownloadManager engine;
    private final MediaEventDispatcher listener;
    private final DownloadTask task;

    public DownloadWorker(TaskDao taskStore, ChunkDao partStore, DownloadManager engine,
                          MediaEventDispatcher listener, DownloadTask task) {
        this.taskStore = taskStore;
        this.partStore = partStore;
        this.engine = engine;
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (task.status == 0) {
                URL url = new URL(task.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("HEAD");
                connection.connect();
                // getContentLengthLong gives -1 when the server sends no length, and the check
                // below turns any such value into 0.
                task.size = connection.getContentLengthLong();
                task.resumable = "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"));
                connection.disconnect();
                if (task.size <= 0) {
                    task.size = 0;
                }
                if (!task.resumable) {
                    // Without byte-range support the file cannot be split, so it is fetched as one
                    // chunk.
                    task.chunks = 1;
                }
                String path = url.getPath();
                int dot = path.lastIndexOf('.');
                // A dot counts only inside the last path segment: "/media/clip.mp4" gives "mp4",
                // while "/v1.2/clip" gives "" because its dot comes before the last slash.
                task.extension = dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
                task.status = 1;
                taskStore.updateTask(task);
                partStore.insertChunks(task);
            }
            engine.start(task, listener);
        } catch (Exception e) {
            Logger.logException("DownloadWorker", e);
            if (listener != null) {
                listener.dispatchStart(task.id);
            }
        }
    }
}
