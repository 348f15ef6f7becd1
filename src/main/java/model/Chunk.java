package model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the chunks table: the inclusive byte range [startByte, endByte] of a task. Its bytes
 * are kept in a file named after the chunk id in the task's directory until the merge.
 */
public class Chunk {

    public int id;
    public int taskId;
    public long startByte;
    public long endByte;

    public Chunk(int taskId) {
        this.taskId = taskId;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("begin", startByte);
        values.put("end", endByte);
        return values;
    }

    public void readFromCursor(Cursor c) {
        id = c.getInt(c.getColumnIndexOrThrow("id"));
        taskId = c.getInt(c.getColumnIndexOrThrow("task_id"));
        startByte = c.getLong(c.getColumnIndexOrThrow("begin"));
        endByte = c.getLong(c.getColumnIndexOrThrow("end"));
    }
}
