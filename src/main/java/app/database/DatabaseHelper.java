/*
 * Creates and upgrades the app's SQLite schema through SQLiteOpenHelper. onCreate builds every
 * table from SqlStatements, plus several single-column TEXT tables written inline, and these
 * tables already include the columns that later versions added. onUpgrade instead inspects the
 * existing draft and my-audio tables with hasColumn and runs only the ALTER statements whose
 * column is missing. That lets it run against any older schema without a version-by-version
 * script. SQL errors during an upgrade are logged rather than rethrown.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

import in.weldalix.vi_tok.model.dbmodel.DraftVideoBean;
import in.weldalix.vi_tok.model.dbmodel.MyAudioBean;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    /**
     * SQLiteOpenHelper stores this number in the database file; opening a database whose stored
     * number is lower calls onUpgrade, so raising it is how a schema change reaches existing
     * installs.
     */
    public static final int DATABASE_VERSION = 5;
    public static final String DATABASE_NAME = "wakauDB.sqlite";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    private boolean hasColumn(SQLiteDatabase db, String tableName,
                              String columnToCheck) {
        Cursor cursor = null;
        boolean hasColumn = false;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            cursor.moveToFirst();
            do {
                String cols = cursor.getString(1);
                if (cols.equals(columnToCheck)) {
                    hasColumn = true;
                }
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasColumn;
    }

    /**
     * Runs once, when the database file has no schema yet; IF NOT EXISTS in each statement makes
     * running it again harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
            Logger.log("DBHelper", "onCreate");
            db.execSQL("CREATE TABLE IF NOT EXISTS AppConfigInfo(appconfig_response TEXT )");
            db.execSQL(SqlStatements.createPostVideoTable);
            db.execSQL(SqlStatements.createMyAudioTable);
            db.execSQL(SqlStatements.createDownloadedAudioTable);
            db.execSQL(SqlStatements.createDraftVideoTable);
            db.execSQL("CREATE TABLE IF NOT EXISTS CountryCodeList(country_list_response TEXT )");
            db.execSQL("CREATE TABLE IF NOT EXISTS CategoryHistoryList(category_name TEXT )");

            // The primary key lets each search string be stored only once.
            db.execSQL("CREATE TABLE IF NOT EXISTS search_history_info(search_history TEXT PRIMARY KEY )");
            db.execSQL("CREATE TABLE IF NOT EXISTS lang_table(lang_response TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            // SQLiteOpenHelper calls onUpgrade only with a larger new version, so this block runs
            // on every upgrade whatever the starting version; the column checks, not version
            // numbers, decide what is added.
            if (oldVersion < newVersion) {
                // A failed ALTER jumps to the inner catch and skips the remaining column checks,
                // but the version-1 step below still runs.
                try {
                    if (!hasColumn(db, DraftVideoBean.TABLE_NAME, DraftVideoBean.USER_CODE)) {
                        db.execSQL(SqlStatements.alterDraftAddUserCode);
                    } else {
                        Logger.log("DBHelper", "DraftVideoBean Column already there USER_CODE");
                    }

                    if (!hasColumn(db, DraftVideoBean.TABLE_NAME, DraftVideoBean.COLLECTION_ID)) {
                        db.execSQL(SqlStatements.alterDraftAddCollectionId);
                    } else {
                        Logger.log("DBHelper", "CollectionId Column already there in Draft table");
                    }

                    if (!hasColumn(db, DraftVideoBean.TABLE_NAME, DraftVideoBean.DRAFT_ID)) {
                        db.execSQL(SqlStatements.alterDraftAddDraftId);
                    } else {
                        Logger.log("DBHelper", "draftId Column already there in Draft table");
                    }

                    if (!hasColumn(db, DraftVideoBean.TABLE_NAME, DraftVideoBean.IS_COLLECTION_DRAFT)) {
                        db.execSQL(SqlStatements.alterDraftAddCollectionDraft);
                    } else {
                        Logger.log("DBHelper", "isCollection Column already there in Draft table");
                    }

                    if (!hasColumn(db, DraftVideoBean.TABLE_NAME, DraftVideoBean.COLLECTION_NAME)) {
                        db.execSQL(SqlStatements.alterDraftAddCollectionName);
                    } else {
                        Logger.log("DBHelper", "isCollection Column already there in Draft table");
                    }

                    if (!hasColumn(db, DraftVideoBean.TABLE_NAME, DraftVideoBean.IS_COLLECTION_PUBLIC)) {
                        db.execSQL(SqlStatements.alterDraftAddCollectionPublic);
                    } else {
                        Logger.log("DBHelper", "isCollection Column already there in Draft table");
                    }

                    if (!hasColumn(db, MyAudioBean.TABLE_NAME, MyAudioBean.MY_AUDIO_DURATION)) {
                        db.execSQL(SqlStatements.alterMyAudioAddDuration);
                    } else {
                        Logger.log("DBHelper", "MyAudioBean Column already there MY_AUDIO_DURATION");
                    }

                    if (!hasColumn(db, DraftVideoBean.TABLE_NAME, DraftVideoBean.AUDIO_THUMBNAIL)) {
                        db.execSQL(SqlStatements.alterDraftAddAudioThumbnail);
                    } else {
                        Logger.log("DBHelper", "AUDIO_THUMBNAIL Column already there");
                    }
                } catch (SQLException e) {
                    Logger.logException("DBHelper", e);
                }
            }
            // Databases created at version 1 get the category history table that onCreate makes
            // for fresh installs.
            if (oldVersion == 1) {
                db.execSQL("CREATE TABLE IF NOT EXISTS CategoryHistoryList(category_name TEXT )");
            }

        } catch (SQLException e) {
            // Catching the exception lets onUpgrade return normally, so SQLiteOpenHelper records
            // the new version even if a step failed and does not retry it.
            Logger.logException("DBHelper", e);
        }
    }
}
