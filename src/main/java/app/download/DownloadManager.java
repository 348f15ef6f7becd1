/*
 * Queues file downloads as rows in a task table and starts each one on its own worker thread. The
 * constructor opens the shared database helper and wires a task DAO, a chunk DAO and the download2
 * runner over them. One of the init methods should run first: it creates a target directory and
 * sets the static download path, chunk limit and progress dispatcher that later calls read.
 * addDownload resolves name clashes by renaming or by deleting the old task and file, caps the
 * chunk count at 16, inserts the task and returns its id, which startTask then takes to launch a
 * DownloadWorker.
 */
package app.download;

import android.content.Context;

import app.download.db.ChunkDao;
import app.download.db.DownloadDbHelper;
import app.download.db.TaskDao;
import app.download.worker.DownloadWorker;
import app.events.MediaEventDispatcher;
import app.events.MediaEventListener;
import app.util.Logger;
import app.util.StorageUtils;

import model.DownloadTask;
import storage.Notifier;

import java.io.File;
import java.io.IOException;

public class DownloadManager {

    private TaskDao taskStore;
    private ChunkDao partStore;
    /**
     * Runner from the download2 package, built over the same two DAOs; startTask hands it to each
     * worker and setConcurrency forwards to it.
     */
    private app.download2.DownloadManager taskRunner;
    /**
     * Static, so the limit set by the latest init call on any instance is shared by every
     * DownloadManager.
     */
    static int chunkCount;
    private DownloadDbHelper database;
    /**
     * Upper bound applied by clampChunks.
     */
    private final int maxChunks = 16;
    /**
     * Static and shared across instances; the most recent init call on any instance decides it.
     */
    static String downloadPath;
    /**
     * Created by the init methods; null until one runs, and passed to every worker started
     * afterwards.
     */
    private MediaEventDispatcher progressListener;

    public DownloadManager(Context context) {
        // Both DAOs are initialised on this one helper, so tasks and their chunks live in the same
        // database.
        database = DownloadDbHelper.getInstance(context);
        taskStore = new TaskDao();
        taskStore.init(database);

        partStore = new ChunkDao();
        partStore.init(database);

        taskRunner = new app.download2.DownloadManager(taskStore, partStore);
    }

    /**
     * Used when overwriting: drops the old task row, then deletes its file named name.extension in
     * that task's directory.
     */
    private void replaceExisting(String nameFile) {
        if (taskExists(nameFile)) {
            DownloadTask task = taskStore.getTaskByName(nameFile);
            taskStore.deleteTask(task.id);
            Notifier.deleteFile(task.directory, task.name + "." + task.extension);
        }
    }

    private String makeUniqueName(String nameFile) {
        int suffix = 0;
        String base = nameFile;

        // Probes names until one is free: if "clip" and "clip_0" exist, the loop tries clip_0,
        // then clip_1, and returns "clip_1"; the suffix always goes on the original base, never
        // stacked.
        while (taskExists(nameFile)) {
            nameFile = base + "_" + suffix;
            suffix++;
        }

        return nameFile;
    }

    private int enqueueTask(String nameFile, String url, int chunks, String path, boolean enabled) {
        // The id starts at 0 and is replaced by the row id returned from insertTask, narrowed to
        // int.
        DownloadTask task = new DownloadTask(0L, nameFile, url, 0, chunks, path, enabled);
        task.id = (int) taskStore.insertTask(task);
        Logger.log("--------", "task id " + String.valueOf(task.id));
        return task.id;
    }

    private boolean taskExists(String nameFile) {
        return taskStore.hasTaskNamed(nameFile);
    }


    private int clampChunks(int chunks) {
        // Caps at maxChunks: 20 becomes 16, while 5 stays 5.
        if (chunks < maxChunks) return chunks;
        return maxChunks;
    }

    /**
     * Returns the new task's id; the task is only stored here, and no worker runs until startTask
     * is called with that id.
     */
    public int addDownload(String nameFile, String url, int chunks, String path, boolean overwrite, boolean enabled) {
        
        // Without overwrite the name is made unique; with overwrite any existing task of that name
        // and its file are deleted first.
        if (!overwrite) {
            nameFile = makeUniqueName(nameFile);
        } else {
            replaceExisting(nameFile);
        }
        Logger.log("--------", "overwrite");

        int safeChunks = clampChunks(chunks);
        Logger.log("--------", "ma chunk");
        return enqueueTask(nameFile, url, safeChunks, path, enabled);
    }

    public int addDownloadToDefaultDir(String nameFile, String url, int chunks, boolean overwrite, boolean enabled) {
        // Passes the static downloadPath, so one of the init methods must have run first or the
        // path is null.
        return addDownload(nameFile, url, chunks, downloadPath, overwrite, enabled);
    }

    /**
     * The init variants differ only in which storage directory they use; each creates it if
     * absent, then resets the shared path, chunk limit and progress dispatcher.
     */
    public String initCacheDir(Context context, int maxConcurrentChunks, MediaEventListener progressListener) {
        File directory = StorageUtils.getCameraAssetsDir(context);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // Later init calls overwrite this, so downloads added afterwards go to the most recently
        // initialised directory.
        downloadPath = directory.getPath().toString();
        chunkCount = clampChunks(maxConcurrentChunks);
        this.progressListener = new MediaEventDispatcher(progressListener);

        return directory.getAbsolutePath();
    }

    public String initNamedDir(Context context, String subFolder, int maxConcurrentChunks, MediaEventListener progressListener) {
        File directory = StorageUtils.getServerSoundsDir(context);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        downloadPath = directory.getPath().toString();
        chunkCount = clampChunks(maxConcurrentChunks);
        this.progressListener = new MediaEventDispatcher(progressListener);

        return directory.getAbsolutePath();
    }

    public String initFilesDir(Context context, int maxConcurrentChunks, MediaEventListener progressListener) {
        File directory = StorageUtils.getTemplateResourceDir(context);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        downloadPath = directory.getPath().toString();
        chunkCount = clampChunks(maxConcurrentChunks);
        this.progressListener = new MediaEventDispatcher(progressListener);

        return directory.getAbsolutePath();
    }
    /**
     * initialization of the download path
     */
    public String initDownloadDir(Context context, String subFolder, int maxConcurrentChunks, MediaEventListener progressListener) {
        File directory = StorageUtils.getDownloadsDir(context);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        downloadPath = directory.getPath().toString();
        chunkCount = clampChunks(maxConcurrentChunks);
        this.progressListener = new MediaEventDispatcher(progressListener);

        return directory.getAbsolutePath();
    }


    public String initTempDir(Context context, String subFolder, int maxConcurrentChunks, MediaEventListener progressListener) {
        File directory = StorageUtils.getVideoCacheDir(context);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        downloadPath = directory.getPath().toString();
        chunkCount = clampChunks(maxConcurrentChunks);
        this.progressListener = new MediaEventDispatcher(progressListener);

        return directory.getAbsolutePath();
    }

    /**
     * Passes threadCount to the runner's pause method when a runner exists.
     */
    public void setConcurrency(int threadCount) {
        if (taskRunner != null) {
            taskRunner.pause(threadCount);
        }
    }

    public void startTask(int taskId) throws IOException {
        Logger.log("--------", "task state");
        // Loads the stored task by id; the worker shares this manager's DAOs, runner and progress
        // dispatcher.
        DownloadTask task = taskStore.getTask(taskId);
        Logger.log("--------", "task state 1");
        Thread worker = new DownloadWorker(taskStore, partStore, taskRunner, progressListener, task);
        Logger.log("--------", "define async download");
        // Each call starts a separate thread and returns without waiting for it.
        worker.start();
        Logger.log("--------", "define async download started");
    }
}
