/*
 * Reads and writes rows of the tasks table, converting them to and from DownloadTask through its
 * cursor and ContentValues methods. init must run first to fetch the writable database from the
 * helper, because every other method uses that field. Lookups return an unfilled DownloadTask
 * rather than null when nothing matches.
 */
package app.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import util.SqlNumbers;

import model.DownloadTask;

public class TaskDao {

    private SQLiteDatabase database;


    public DownloadTask getTask( int id ) {

        String query = "SELECT * FROM " + "tasks" + " WHERE " + "id" + '=' + SqlNumbers.toSqlValue( id );
        Cursor c = database.rawQuery( query, null );

        DownloadTask task = new DownloadTask( );

        if ( c != null && c.moveToFirst( ) ) {
            task.readFromCursor( c );
        }

        c.close( );
        return task;
    }


    public DownloadTask getTaskByName( String name ) {
        String query = "SELECT * FROM tasks WHERE name= ?";
        // The name goes in as a bound argument, so quotes in it need no escaping; when several
        // rows match, only the first is read.
        Cursor c = database.rawQuery( query, new String[]{ name } );
        DownloadTask task = new DownloadTask( );
        if ( c != null && c.moveToFirst( ) ) {
            task.readFromCursor( c );
        }
        c.close( );
        return task;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertTask( DownloadTask downloadTask ) {
        return database.insert( "tasks", null, downloadTask.toContentValues( ) );
    }

    public void init( DownloadDbHelper downloadDbHelper ) {
        database = downloadDbHelper.getWritableDatabase();
    }

    /**
     * True when at least one row with this task's id was changed.
     */
    public boolean updateTask( DownloadTask downloadTask ) {
        return database.update(
                "tasks",
                downloadTask.toContentValues( ),
                "id" + '=' + downloadTask.id, null ) != 0;
    }

    public boolean deleteTask( int value ) {
        return database.delete( "tasks", "id" + '=' + SqlNumbers.toSqlValue( value ), null ) != 0;
    }


    public boolean hasTaskNamed( String name ) {

        boolean result = false;

        try {
            Cursor c = database.rawQuery( "SELECT * FROM tasks WHERE name= ?", new String[]{ name } );
            // getCount runs the query; any count above zero, including rows with duplicate names,
            // gives true.
            result = ( ( c != null ) && ( c.getCount( ) != 0 ) );
            if ( c != null ) {
                c.close( );
            }

        } catch ( Exception e ) {
            // query errors keep the result found so far
        }

        return result;
    }

}
