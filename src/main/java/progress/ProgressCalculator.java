/*
 * Tracks downloaded bytes for one task. init seeds the count from the sizes of the chunk files
 * named by chunk id in the task's directory, so a resumed download counts what is already on disk.
 * addProgress then adds each new read under a lock.
 */
package progress;

import model.Chunk;
import model.DownloadTask;
import storage.Notifier;

import java.util.List;

/**
 * Bytes received for one task, starting from what its chunk files already hold.
 */
public class ProgressCalculator {

    private long totalSize;
    private long received;

    public void init(DownloadTask task, List chunks) {
        totalSize = task.size;
        received = 0;
        if (chunks != null) {
            for (Object obj : chunks) {
                Chunk chunk = (Chunk) obj;
                received += Notifier.getFileLength(task.directory, String.valueOf(chunk.id));
            }
        }
    }

    public synchronized long addProgress(long count) {
        received += count;
        return received;
    }

    public boolean isSizeKnown() {
        // A total size of 0 or less is treated as unknown.
        return totalSize > 0;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
