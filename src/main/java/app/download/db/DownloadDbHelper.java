/*
 * Opens the download database named downloadManager at schema version 1 and defines its two
 * tables, tasks and chunks, which the DAOs reach through getWritableDatabase. Creation runs both
 * CREATE statements, and any version change drops both tables and recreates them empty.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {


    public DownloadDbHelper( Context context ) {
        super( context, "downloadManager", null, 1 );
    }

    private static DownloadDbHelper instance;

    /**
     * The first call creates the helper; later calls return that same helper and ignore their
     * context.
     */
    public static DownloadDbHelper getInstance( Context context ) {
        if ( instance == null ) {
            instance = new DownloadDbHelper( context );
        }

        return instance;
    }

    private final String createTasksSql
            = "CREATE TABLE IF NOT EXISTS tasks" +
            " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " name VARCHAR( 128 ) NOT NULL," +
            " size INTEGER," +
            " state INT( 3 )," +
            " url VARCHAR( 256 )," +
            " percent INT( 3 )," +
            " chunks INT( 2 )," +
            " notify BOOLEAN," +
            " resumable BOOLEAN," +
            " priority BOOLEAN," +
            " save_address VARCHAR( 256 )," +
            "extension VARCHAR( 32 ) ); ";

    /**
     * task_id holds a tasks id but has no REFERENCES clause, so the database itself does not tie
     * chunks to tasks.
     */
    private final String createChunksSql
            = "CREATE TABLE IF NOT EXISTS chunks (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " task_id INTEGER," +
            " begin INTEGER," +
            " end INTEGER," +
            " completed BOOLEAN  ); ";

    @Override
    public void onCreate( SQLiteDatabase db ) {
        db.execSQL( createTasksSql );
        db.execSQL( createChunksSql );
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
        // Dropping loses every task and chunk; onCreate then rebuilds the same schema.
        db.execSQL( "DROP TABLE IF EXISTS tasks" );
        db.execSQL( "DROP TABLE IF EXISTS chunks" );
        onCreate( db );
    }
}
