/*
 * Manages an SQLite database with one NOTIFICATION table that holds text columns for notification
 * fields plus an autoincrement id, and lets callers mark rows read by their notification date.
 * getInstance hands out a single shared helper. onCreate builds the table from the column-name
 * constants, and onUpgrade drops and rebuilds it. updateReadStatus opens a writable connection,
 * updates the matching rows and closes the connection again.
 */
package app.notify;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

/**
 * This class make table using SQLite
 */

public class NotificationDatabase extends SQLiteOpenHelper {

    private Context context;
    /**
     * Created on the first getInstance call and then kept, so the helper keeps the context passed
     * on that first call.
     */
    private static NotificationDatabase instance;
    private static String TABLE_NAME = "NOTIFICATION";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops the table and every stored
     * notification.
     */
    private static int version = 1;
    public static String DATABASE_NAME = "NOTIFICATION_DB";
    private static String CAMPAIGN_TYPE = "campaignType";
    private static String VIEW_TYPE = "notificationViewType";
    private static String CONTENT_TEXT = "contentText";
    private static String CONTENT_TITLE = "contentTitle";
    private static String BIG_TEXT = "bigText";
    private static String BIG_CONTENT_TITLE = "bigContentTitle";
    private static String BIG_IMAGE_URL = "bigImageUrl";
    private static String LARGE_IMAGE_URL = "largeImageUrl";
    private static String REDIRECTION_LINK = "reDirectionLink";
    private static String VERSION_CODE = "versionCode";
    private static String VERSION_NAME = "versionName";
    private static String CAMPAIGN_ID = "campaignId";
    /**
     * Stored as text and used as the match key in updateReadStatus; every row with an equal date
     * string is updated, not just one.
     */
    private static String NOTIFICATION_DATE = "Notification_Date";
    private static String NOTIFICATION_READ = "Notification_read";
    private static String TRACKING_KEY = "w_u_c";

    /**
     * @param context the object of the context class through which the data is to be passed
     */
    public NotificationDatabase(Context context) {
        super(context, DATABASE_NAME, null, version);
        this.context = context;
    }

    public static NotificationDatabase getInstance(Context context) {
        if (instance == null)
            instance = new NotificationDatabase(context);
        return instance;
    }

    /**
     * @param checkRead the read status to store
     * @param notificationDate the notification date stored inside the database
     */
    public void updateReadStatus(String checkRead, String notificationDate) {
        // Opened before the try, so an exception while opening reaches the caller instead of being
        // logged.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(NotificationDatabase.NOTIFICATION_READ, checkRead);
            String whereClause = NotificationDatabase.NOTIFICATION_DATE + "=?";
            String[] whereArg = {notificationDate};
            // update returns the number of changed rows, which is logged; zero means no row had
            // this date.
            int status = db.update(NotificationDatabase.TABLE_NAME, contentValues, whereClause, whereArg);
            Logger.debug(NotificationDatabase.TABLE_NAME, status + "");
        } catch (SQLiteException e) {
            Logger.error("NotificationDB", e);
        } finally {
            // Runs both after success and after a logged SQLiteException; a later call reopens the
            // database through getWritableDatabase.
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table " + TABLE_NAME + "(Notification_Id integer primary key autoincrement," +
                CAMPAIGN_TYPE + " text," +
                VIEW_TYPE + " text," +
                CONTENT_TEXT + " text," +
                CONTENT_TITLE + " text," +
                BIG_TEXT + " text," +
                BIG_CONTENT_TITLE + " text," +
                BIG_IMAGE_URL + " text," +
                LARGE_IMAGE_URL + " text," +
                REDIRECTION_LINK + " text," +
                VERSION_CODE + " text," +
                VERSION_NAME + " text," +
                NOTIFICATION_DATE + " text," +
                NOTIFICATION_READ + " text," +
                TRACKING_KEY + " text," +
                CAMPAIGN_ID + " text)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change discards the old table and its rows instead of migrating them, then
        // onCreate rebuilds the current schema.
        if (i != i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }
}
