/*
 * Runs a chunked download. start launches one DownloadWorker thread per chunk, and the workers
 * report bytes through onProgress and call completePart when done. The last chunk to finish
 * triggers a FileRebuilder thread, which joins the chunk files and calls finish. Task rows live in
 * TaskDao and chunk rows in ChunkDao, while running workers are tracked by chunk id. The task
 * status is set to 2 on start, 3 on pause, 4 once all chunks end and 5 after rebuilding.
 */
package app.download2;

import app.events.MediaEventDispatcher;
import app.download.db.ChunkDao;
import app.download.db.TaskDao;
import app.util.Logger;

import storage.Notifier;
import model.Chunk;
import model.DownloadTask;
import progress.ProgressCalculator;

import java.util.HashMap;
import java.util.List;

public class DownloadManager {

    /**
     * Overwritten by each start call, so every task reports to the listener given most recently.
     */
    public MediaEventDispatcher listener;

    /**
     * Byte count between progress reports; downloadedBytes is a single counter shared by all
     * tasks.
     */
    private final int threshold = 20480;
    private int downloadedBytes = 0;
    private TaskDao store;
    private ChunkDao repo;
    /**
     * Maps chunk id to worker thread. An entry is removed when its chunk completes or is paused,
     * which lets completePart tell whether other chunks still run.
     */
    private HashMap activeThreads;
    private HashMap tasks;

    public DownloadManager(TaskDao store, ChunkDao repo) {
        this.store = store;
        this.repo = repo;
        activeThreads = new HashMap();
        tasks = new HashMap();
    }

    private void clearTask(int id) {
    }

    public void notifyError(int id) {
        listener.dispatchStart(id);
    }

    /**
     * Status 3 is both written and checked, so repeated calls for one task, as when a worker's
     * error path and cancel both fire, act and dispatch only once.
     */
    public synchronized void pause(int id) {
        try {
            DownloadTask task = store.getTask(id);
            if (task != null && task.status != 3) {
                List<Chunk> chunks = repo.getChunks(task.id);
                for (Chunk item : chunks) {
                    Thread worker = (Thread) activeThreads.get(item.id);
                    if (worker != null) {
                        worker.interrupt();
                        activeThreads.remove(item.id);
                    }
                }
                task.status = 3;
                store.updateTask(task);
                listener.dispatchComplete(task.id);
            }
        } catch (Exception e) {
            Logger.logError("Moderator", "pause: ", e);
        }

    }

    public void onProgress(int id, long count) {
        try {
            ProgressCalculator progress = (ProgressCalculator) tasks.get(id);
            long received = progress.addProgress(count);
            boolean report;
            // Only the shared counter is locked; the listener is called outside the lock so a
            // slow listener cannot hold up pause().
            synchronized (this) {
                downloadedBytes += count;
                // Example: with 1024-byte reads, the 21st read brings the counter to 21504, which
                // is above 20480, so one report is sent and the counter restarts at zero.
                report = downloadedBytes > threshold;
                if (report) {
                    downloadedBytes = 0;
                }
            }
            if (report) {
                // Stays -1 when the total size is unknown; otherwise, for example, 500 of 2000
                // bytes gives 25.0.
                double progressValue = -1;
                if (progress.isSizeKnown()) {
                    progressValue = (((float) received) / progress.getTotalSize()) * 100;
                }

                listener.dispatchProgress(id, progressValue, received);
            }
        } catch (Exception e) {
            Logger.logError("Moderator", "process: ", e);
        }
    }

    /**
     * Runs on the rebuilder thread after all chunk files are copied, so the chunk rows and files
     * are deleted only then.
     */
    public void finish(DownloadTask task, List chunks) {
        for (Object obj : chunks) {
            Chunk item = (Chunk) obj;
            repo.deleteChunk(item.id);
            Notifier.deleteFile(task.directory, String.valueOf(item.id));
        }
        listener.dispatchSkip(task.id);
        task.status = 5;
        task.active = false;
        store.updateTask(task);
        listener.dispatchPause(task.id);
        clearTask(task.id);
    }

    public synchronized void completePart(Chunk chunk) {
        activeThreads.remove(chunk.id);
        List chunkList = repo.getChunks(chunk.taskId);
        for (Object obj : chunkList) {
            Chunk item = (Chunk) obj;
            // Any other chunk still holding a thread means the download is not done. The method is
            // synchronized, so only the last chunk to finish goes on to rebuild.
            if (activeThreads.get(item.id) != null) {
                return;
            }
        }
        DownloadTask task = store.getTask(chunk.taskId);
        task.status = 4;
        store.updateTask(task);
        listener.dispatchStop(task.id);
        FileRebuilder assembler = new FileRebuilder(task, chunkList, this);
        assembler.start();
    }

    public synchronized void start(DownloadTask task, MediaEventDispatcher listener) {
        this.listener = listener;
        List chunks = repo.getChunks(task.id);
        ProgressCalculator progress = new ProgressCalculator();
        progress.init(task, chunks);
        tasks.put(task.id, progress);
        // With no chunk list, no worker starts and the status is left unchanged.
        if (chunks != null) {
            task.status = 2;
            store.updateTask(task);
            for (Object obj : chunks) {
                Chunk chunk = (Chunk) obj;
                Thread cachedChunk = null;
                Long localSize = new Long(Notifier.getFileLength(task.directory, String.valueOf(chunk.id)));
                Long partSize = new Long((chunk.endByte - chunk.startByte) + 1);
                // Zeroing both bytes makes the worker send no Range header.
                if (!task.resumable) { // If not resumable, then download from point zero
                    chunk.startByte = 0;
                    chunk.endByte = 0;
                    cachedChunk = new DownloadWorker(task, chunk, this);
                } else {
                    if (localSize.equals(partSize)) { // If local size of part is equal to
                        // required size then quit
                        continue;
                    }
                    // Resumes after the bytes already on disk: a chunk 0-1023 (1024 bytes) with
                    // 400 stored becomes 400-1023, and the worker appends to the existing file.
                    chunk.startByte += localSize;
                    cachedChunk = new DownloadWorker(task, chunk, this);
                }
                activeThreads.put(chunk.id, cachedChunk);
                cachedChunk.start();
            }
            listener.dispatchError(task.id);
        }
    }
}
