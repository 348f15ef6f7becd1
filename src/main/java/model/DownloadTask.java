package model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the tasks table. status: 0 new, 1 ready (size known, chunks stored), 2 downloading,
 * 3 paused, 4 all parts downloaded, 5 file rebuilt. The file on disk is name in directory, with
 * "." + extension added when the name does not already end with it.
 */
public class DownloadTask {

    public int id;
    public String name;
    public long size;
    public int status;
    public String url;
    public int chunks;
    public boolean active;
    public boolean resumable;
    public String directory;
    public String extension;

    public DownloadTask() {
    }

    public DownloadTask(long size, String name, String url, int status, int chunks, String directory, boolean active) {
        this.size = size;
        this.name = name;
        this.url = url;
        this.status = status;
        this.chunks = chunks;
        this.directory = directory;
        this.active = active;
    }

    public String getFileName() {
        // The callers name the file with its extension already ("id.mp3"): it is not added twice.
        return extension == null || extension.isEmpty() || name.endsWith("." + extension) ? name : name + "." + extension;
    }

    /**
     * The id is left out: the table assigns it on insert.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("size", size);
        values.put("state", status);
        values.put("url", url);
        values.put("chunks", chunks);
        values.put("notify", active);
        values.put("resumable", resumable);
        values.put("save_address", directory);
        values.put("extension", extension);
        return values;
    }

    public void readFromCursor(Cursor c) {
        id = c.getInt(c.getColumnIndexOrThrow("id"));
        name = c.getString(c.getColumnIndexOrThrow("name"));
        size = c.getLong(c.getColumnIndexOrThrow("size"));
        status = c.getInt(c.getColumnIndexOrThrow("state"));
        url = c.getString(c.getColumnIndexOrThrow("url"));
        chunks = c.getInt(c.getColumnIndexOrThrow("chunks"));
        active = c.getInt(c.getColumnIndexOrThrow("notify")) != 0;
        resumable = c.getInt(c.getColumnIndexOrThrow("resumable")) != 0;
        directory = c.getString(c.getColumnIndexOrThrow("save_address"));
        extension = c.getString(c.getColumnIndexOrThrow("extension"));
    }
}
