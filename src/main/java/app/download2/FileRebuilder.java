/*
 * Joins a task's chunk files into the target file on a separate thread, then hands the task back
 * to DownloadManager.finish. Before copying, it tells the listener that the rebuild began and
 * sends the target's absolute path. Errors are logged, and finish runs only when every part was
 * copied.
 */
package app.download2;

import app.util.Logger;

import storage.Notifier;
import model.Chunk;
import model.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FileRebuilder extends Thread {

    private static final String TAG = "js.d";
    List parts;
    DownloadTask task;
    DownloadManager manager;

    public FileRebuilder(DownloadTask task, List parts, DownloadManager manager) {
        this.parts = parts;
        this.task = task;
        this.manager = manager;
    }

    public void run() {
        FileOutputStream output = null;
        try {
            manager.listener.dispatchResume(task.id);
            File targetFile = Notifier.getFile(task.directory, task.getFileName());
            Logger.logMessage("Rebuilder", " Save address " + task.directory + "/" + task.getFileName());
            manager.listener.dispatchEvent(task.id, targetFile.getAbsolutePath());
            try {
                if (task.directory != null && task.getFileName() != null) {
                    // The target is opened from its start, so any existing content is replaced
                    // by the chunks.
                    output = new FileOutputStream(targetFile);
                }
            } catch (FileNotFoundException e) {
                Logger.logException(TAG, e);
            }
            byte[] buffer = new byte[1024];
            FileInputStream input;

            // Each part is appended after the previous one, so the output is in the right byte
            // order only when the list runs in byte-range order.
            for (Object item : parts) {
                Chunk part = (Chunk) item;
                // Chunk files are named by chunk id in the task directory, the same names the
                // workers wrote to.
                input = Notifier.openInputStream(task.directory, String.valueOf(part.id));
                try {
                    int len;
                    // A read error on one part is logged and ends the rebuild, so finish does
                    // not run.
                    while ((len = input.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    Logger.logException(TAG, e);
                    throw e;
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Logger.logException(TAG, e);
                    }
                }

                // Flushing after each part pushes that part's bytes to the file before the next
                // part is opened.
                if (output != null) {
                    try {
                        output.flush();
                    } catch (IOException e) {
                        Logger.logException(TAG, e);
                    }
                }
            }
            manager.finish(task, parts);
        } catch (Exception e) {
            Logger.logError(TAG, "run: ", e);
        } finally {
            // Closes the target on every path, including when finish was skipped.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Logger.logException(TAG, e);
                }
            }
        }

    }

}
