package app.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import util.SqlNumbers;

import java.util.ArrayList;
import java.util.List;

import model.Chunk;
import model.DownloadTask;

/**
 * init must be called first; until then database is null and every method throws.
 */
public class ChunkDao {

    private SQLiteDatabase database;

    public List<Chunk> getChunks( int taskId ) {
        List<Chunk> list = new ArrayList<Chunk>( );

        // taskId is an int, so the concatenated text is only digits; == is SQLite equality.
        String query = "SELECT * FROM chunks WHERE task_id == " + taskId;
        Cursor c = database.rawQuery( query, null );

        try {
            if ( c.moveToFirst( ) ) {

                do {
                    Chunk chunk = new Chunk( taskId );
                    chunk.readFromCursor( c );
                    list.add( chunk );
                } while ( c.moveToNext( ) );
            }

        } catch ( Exception e ) {
            // on a read error the chunks read so far are returned
        } finally {
            if ( c != null && ! c.isClosed( ) ) {
                c.close( );
            }
        }

        return list;
    }


    public boolean deleteChunk( int id ) {
        return database.delete( "chunks", "id" + '=' + SqlNumbers.toSqlValue( id ), null ) != 0;
    }

    // Splits the task's size into equal chunks; returns the row id of the first inserted chunk
    public int insertChunks( DownloadTask t ) {

        long rowid = 0;
        if ( t.size != 0 ) {
            // t.chunks must be nonzero when size is nonzero. Example: size 100 in 3 chunks gives
            // 0–33, 34–66 and 67–99, and the last chunk takes the remainder.
            long chunkSize = t.size / t.chunks;
            for ( int i = 0; i < t.chunks; i++ ) {

                Chunk chunk = new Chunk( t.id );

                if ( i == 0 ) {
                    chunk.startByte = 0;
                } else {
                    chunk.startByte = chunkSize * i + 1;
                }

                chunk.endByte = ( i == t.chunks - 1 ? t.size - 1 : chunkSize * ( i + 1 ) );
                rowid = database.insert( "chunks", null, chunk.toContentValues( ) );
            }
        }

        // This relies on the inserted ids being consecutive: a last id of 12 for 3 chunks gives
        // 10. With size 0 nothing is inserted, and the result is 1 minus chunks.
        return (int) rowid - t.chunks + 1;
    }

    public void init( DownloadDbHelper downloadDbHelper ) {
        database = downloadDbHelper.getWritableDatabase( );
    }
}
