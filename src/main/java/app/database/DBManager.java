/*
 * Keeps the app's local data in one shared SQLite database: cached server responses stored as JSON
 * rows, one pending post-video request, search history, saved and downloaded audio, and video
 * drafts. getInstance must run before any other method, because it opens the writable database
 * that every query reaches through static fields. Cached responses and the post request are
 * replaced by delete-then-insert and read back through Gson from a single row. Draft and audio
 * reads drop rows whose media file is gone from disk, and draft deletes also remove files. Most
 * public methods catch exceptions and return a default value instead of throwing.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.util.EventTracker;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.request.PostVideoRequest;
import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;
import in.weldalix.vi_tok.model.apimodel.response.CountryResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.model.dbmodel.DownloadedAudioBean;
import in.weldalix.vi_tok.model.dbmodel.DraftVideoBean;
import in.weldalix.vi_tok.model.dbmodel.MyAudioBean;
import in.weldalix.vi_tok.model.dbmodel.PostVideoBean;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point for all table access. Instances hold no per-object state, so every method works on
 * the static fields below, and the database must already be open when any of them runs.
 */
public class DBManager {
    /**
     * Created once in getInstance from appContext. It is kept only to open the database handle.
     */
    private static DatabaseHelper dbHelper;
    /**
     * Static, so the public constructor overwrites it for every instance. getDraftVideo,
     * getDraftVideoList and saveDraftVideo read the device id and track events through whichever
     * context was set last.
     */
    private static Context appContext;
    /**
     * Lazily built singleton. It stays null until getInstance runs for the first time.
     */
    private static DBManager instance;
    /**
     * Writable handle shared by every query. It is set only inside getInstance, so a DBManager
     * built directly with new and used before getInstance would fail on the first query.
     */
    private static SQLiteDatabase database;

    /**
     * Stores the context only. It neither creates the helper nor opens the database.
     */
    public DBManager(Context context) {
        appContext = context;
    }

    /**
     * Closes a cursor and ignores a null cursor or any error from close(). The finally blocks can
     * call it without a null check and without risking a second exception.
     */
    private void closeCursor(Cursor k) {
        try {
            if (k != null)
                k.close();
        } catch (Exception ex) {

        }
    }

    /**
     * Looks up the video URL stored for a draft id, for the update path of saveDraftVideo. It
     * returns null when no row has that id. Unlike most methods here it has no catch, so query
     * errors reach the caller, and saveDraftVideo catches them.
     */
    private String getStoredDraftVideoUrl(String draftId) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select " + DraftVideoBean.DRAFT_VIDEO_URL + " from " + DraftVideoBean.TABLE_NAME + " where " + DraftVideoBean.DRAFT_ID + " = ?", new String[]{draftId});
            // Only the first matching row is read. Column 0 is the single URL column that the
            // select asks for.
            return (cursor != null && cursor.moveToFirst()) ? cursor.getString(0) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Synchronized, so two threads making the first call cannot build two instances or open the
     * database twice.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            // The application context is passed in rather than the caller's context. The
            // constructor copies it into appContext, which the next line passes to DatabaseHelper,
            // so this step must come first.
            instance = new DBManager(context.getApplicationContext());
            /*
             * get access of the DatabaseHelper class to create or open database
             */
            dbHelper = new DatabaseHelper(appContext);
            // Opens the single writable connection that all reads and writes use.
            database = dbHelper.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Uses the same key as the existence check in saveMyAudio: the audio id turned into a string.
     * For example, audio id 42 is looked up as "42".
     */
    public boolean isMyAudioSaved(AudioVideoModel audioBean) {
        return recordExists(MyAudioBean.TABLE_NAME, MyAudioBean.MY_AUDIO_ID, audioBean.getAudioId() + "");
    }

    /**
     * Rewrites the draft row whose stored URL equals the bean's current URL. Since the URL is both
     * the match key and a value written, this cannot move a draft to a new path;
     * updateDraftVideoByUrl does that. COLLECTION_ID, DRAFT_ID and IS_COLLECTION_DRAFT are not
     * written, so they keep their stored values.
     */
    public void updateDraftVideo(DraftVideoBean draftVideoBean) {
        try {
            /*
             * Define new value for each column
             */
            ContentValues values = new ContentValues();
            values.put(DraftVideoBean.DRAFT_VIDEO_URL, draftVideoBean.getVideoUrl());
            values.put(DraftVideoBean.DRAFT_VIDEO_DESCRIPTION, draftVideoBean.getDescription());
            values.put(DraftVideoBean.AUDIO_THUMBNAIL, draftVideoBean.getAudioThumbUrl());
            values.put(DraftVideoBean.COLLECTION_NAME, draftVideoBean.getCollectionName());
            values.put(DraftVideoBean.DRAFT_VIDEO_THUMB, draftVideoBean.getThumbUrl());
            values.put(DraftVideoBean.DRAFT_VIDEO_MUSIC_TITLE, draftVideoBean.getMusicTitle());
            values.put(DraftVideoBean.CONTENT_SOURCE, draftVideoBean.getContentSource());
            values.put(DraftVideoBean.AUDIO_ID, draftVideoBean.getAudioId());
            values.put(DraftVideoBean.AUDIO_TYPE, draftVideoBean.getAudioType());
            values.put(DraftVideoBean.TAGGED_USERS, draftVideoBean.getTagUsers());
            values.put(DraftVideoBean.USER_CODE, draftVideoBean.getUserCode());
            values.put(DraftVideoBean.IS_COLLECTION_PUBLIC, draftVideoBean.getIsCollectionPublic());

            // No row changes if no stored URL matches. The count returned by update is ignored, so
            // the caller is not told.
            database.update(DraftVideoBean.TABLE_NAME, values, DraftVideoBean.DRAFT_VIDEO_URL + "= ?", new String[]{draftVideoBean.getVideoUrl()});
            Logger.debug("DBManager", "insert draft:my video" + draftVideoBean.getVideoUrl());
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "My audio: ", ex);
        }
    }

    /**
     * Same column set as updateDraftVideo, but the row is found by the old URL passed in, so the
     * stored path can change. For example, a draft stored at a.mp4 and re-saved with getVideoUrl()
     * = b.mp4 ends up pointing at b.mp4.
     */
    public void updateDraftVideoByUrl(DraftVideoBean draftVideoBean, String draftUrl) {
        try {
            /*
             * Define new value for each column
             */
            ContentValues values = new ContentValues();
            values.put(DraftVideoBean.DRAFT_VIDEO_URL, draftVideoBean.getVideoUrl());
            values.put(DraftVideoBean.DRAFT_VIDEO_DESCRIPTION, draftVideoBean.getDescription());
            values.put(DraftVideoBean.AUDIO_THUMBNAIL, draftVideoBean.getAudioThumbUrl());
            values.put(DraftVideoBean.COLLECTION_NAME, draftVideoBean.getCollectionName());
            values.put(DraftVideoBean.DRAFT_VIDEO_THUMB, draftVideoBean.getThumbUrl());
            values.put(DraftVideoBean.DRAFT_VIDEO_MUSIC_TITLE, draftVideoBean.getMusicTitle());
            values.put(DraftVideoBean.CONTENT_SOURCE, draftVideoBean.getContentSource());
            values.put(DraftVideoBean.AUDIO_ID, draftVideoBean.getAudioId());
            values.put(DraftVideoBean.AUDIO_TYPE, draftVideoBean.getAudioType());
            values.put(DraftVideoBean.TAGGED_USERS, draftVideoBean.getTagUsers());
            values.put(DraftVideoBean.USER_CODE, draftVideoBean.getUserCode());
            values.put(DraftVideoBean.IS_COLLECTION_PUBLIC, draftVideoBean.getIsCollectionPublic());

            // The match uses draftUrl, not the new URL, so callers must pass the URL as it is
            // currently stored.
            database.update(DraftVideoBean.TABLE_NAME, values, DraftVideoBean.DRAFT_VIDEO_URL + "= ?", new String[]{draftUrl});
            Logger.debug("DBManager", "update draft:my video" + draftVideoBean.getVideoUrl());
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "My audio: ", ex);
        }
    }

    /**
     * Reports whether any row in tableName has idFieldName equal to recordID, for example 0 rows
     * gives false and 2 rows gives true. The table and column names are joined into the SQL text,
     * so only constant names should be passed. Only the value is bound as a parameter.
     */
    public boolean recordExists(String tableName, String idFieldName, String recordID) {
        Cursor cursor = null;
        boolean isExist = true;
        try {
            // SELECT * pulls full rows only to count them. getCount() forces the whole result to
            // be counted.
            cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE " + idFieldName + " = ?", new String[]{recordID});
            if (null != cursor) {
                // An empty result gives false. Every other path, including a null cursor and a
                // query that throws and is logged, leaves isExist true, so callers treat that id
                // as already present.
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached after a non-empty result or after a caught exception. In both cases the value is
        // true.
        return isExist;
    }

    /**
     * Removes every stored search term at once, with no where clause. Errors are logged and
     * otherwise ignored.
     */
    public void clearSearchHistory() {
        try {
            database.delete("search_history_info", null, null);
            Logger.debug("DBManager", "clearSearchHistoryList");
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "clearSearchHistoryList: ", ex);
        }
    }

    /**
     * Deletes a draft by its stored video path, then removes the video file and the optional frame
     * image. The return value is the number of rows deleted. Both files are removed even when no
     * row matched.
     */
    public int deleteDraftVideo(String videoPath, String imagePath) {
        try {
            // An empty or null path returns 0 before any row or file is touched.
            if (TextUtils.isEmpty(videoPath))
                return 0;
            // The row goes first. If the file deletes below throw, the row is already gone and the
            // catch still returns 0.
            int isDeleted = database.delete(DraftVideoBean.TABLE_NAME, DraftVideoBean.DRAFT_VIDEO_URL + "=?", new String[]{videoPath});
            /*
            delete video from local storage
             */
            File video = new File(videoPath);
            // File.delete() results are ignored. A file that cannot be deleted stays on disk
            // without any report.
            if (video != null && video.exists()) {
                video.delete();
            }
            /*
            delete video frame from local storage
             */
            if (!TextUtils.isEmpty(imagePath)) {
                File image = new File(imagePath);
                if (image != null && image.exists()) {
                    image.delete();
                }
            }
            // Any exception, including one from the database, is turned into 0 without logging.
            // The caller cannot tell a failure from "no row matched".
            return isDeleted;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Removes the image and audio files first, then the draft row matched by draftPath. The video
     * file at draftPath is not deleted here. Each empty argument just skips its own step, so with
     * an empty draftPath the files still go and the result is 0.
     */
    public int deleteDraftVideoWithFiles(String draftPath, String imagePath, String audioPath) {
        try {
            /*
             * delete image from local storage
             */
            if (!TextUtils.isEmpty(imagePath)) {
                File image = new File(imagePath);
                if (image != null && image.exists()) {
                    image.delete();
                }
            }
            /*
             * delete audio from local storage
             */
            if (!TextUtils.isEmpty(audioPath)) {
                File audio = new File(audioPath);
                if (audio != null && audio.exists()) {
                    audio.delete();
                }
            }
            /*
             * delete data from db
             */
            int isDeleted = 0;
            // The row count comes only from this delete. File removal does not change the returned
            // value.
            if (!TextUtils.isEmpty(draftPath))
                isDeleted = database.delete(DraftVideoBean.TABLE_NAME, DraftVideoBean.DRAFT_VIDEO_URL + "=?", new String[]{draftPath});
            return isDeleted;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Deletes a draft by DRAFT_ID, with its video and thumbnail files. The file paths come from
     * getDraftVideo, so they are found only when that lookup accepts the row.
     */
    public int deleteDraftVideoById(String draftId) {
        try {
            // getDraftVideo never returns null. For an id it rejects (unknown, file gone, or
            // another device's user code) it returns an empty bean, so the file checks below find
            // empty paths and do nothing.
            DraftVideoBean draftVideoBean = getDraftVideo(draftId);

            // The video file is deleted only when the path is non-empty and the file exists. A
            // failed delete is not reported.
            if (!TextUtils.isEmpty(draftVideoBean.getVideoUrl()) && new File(draftVideoBean.getVideoUrl()).exists()) {
                new File(draftVideoBean.getVideoUrl()).delete();
            }
            if (!TextUtils.isEmpty(draftVideoBean.getThumbUrl()) && new File(draftVideoBean.getThumbUrl()).exists()) {
                new File(draftVideoBean.getThumbUrl()).delete();
            }
            // The row is deleted by id even when getDraftVideo returned an empty bean. A row whose
            // video file is already gone is still removed, and the result is its row count.
            return database.delete(DraftVideoBean.TABLE_NAME, DraftVideoBean.DRAFT_ID+ "=?", new String[]{draftId});
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Removes every stored row equal to searchText. saveSearchHistory allows duplicates, so
     * repeated searches are all removed together.
     */
    public void deleteSearchHistory(String searchText) {
        try {
            // searchText is bound as a parameter. A null value matches no row under SQL equality,
            // so nothing is deleted.
            database.execSQL("delete from search_history_info where search_history = ?", new Object[]{searchText});
            Logger.debug("DBManager", "Delete data SearchHistoryInfo");
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "SearchHistoryInfo: ", ex);
        }
    }

    /**
     * Deletes by the numeric id turned into a string. It returns the number of rows removed, or 0
     * on any exception.
     */
    public int deleteMyAudio(long id) {
        try {
            /*
             * delete data from db
             */
            return database.delete(MyAudioBean.TABLE_NAME, MyAudioBean.MY_AUDIO_ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Empties the post-video table. savePostVideo calls it before each insert so that the table
     * holds at most one request.
     */
    public void deletePostVideos() {
        try {
            database.execSQL("delete from " + PostVideoBean.TABLE_NAME);
            Logger.debug("DBManager", "delete : post video data");
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "insert post video data: ", ex);
        }
    }

    /**
     * Returns the cached app config, or null when the table is empty, the stored JSON is empty, or
     * reading fails.
     */
    public AppConfigResponse getAppConfig() {
        String selectQuery = "select * from AppConfigInfo";
        Cursor cursor = null;
        AppConfigResponse response = null;
        try {
            cursor = database.rawQuery(selectQuery, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    // The last row is read. saveAppConfig clears the table before inserting, so
                    // normally there is only one row.
                    cursor.moveToLast();
                    String responseStr = cursor.getString(cursor.getColumnIndex("appconfig_response"));
                    if (!TextUtils.isEmpty(responseStr)) {
                        response = new Gson().fromJson(responseStr, AppConfigResponse.class);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            closeCursor(cursor);
        }
        return response;
    }

    /**
     * Same pattern as getAppConfig for the language list cache. It returns null on an empty table,
     * empty JSON, or any error.
     */
    public LanguageListResponse getLanguageList() {
        String selectQuery = "select * from lang_table";
        Cursor cursor = null;
        LanguageListResponse languageListResponse = null;
        try {
            cursor = database.rawQuery(selectQuery, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    String response = cursor.getString(cursor.getColumnIndex("lang_response"));
                    if (!TextUtils.isEmpty(response)) {
                        languageListResponse = new Gson().fromJson(response, LanguageListResponse.class);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            closeCursor(cursor);
        }
        return languageListResponse;
    }

    /**
     * Reads the cached country list from the last row. No writer for this table appears in this
     * class.
     */
    public CountryResponse getCountryList() {
        String selectQuery = "select * from CountryCodeList";
        Cursor cursor = null;
        CountryResponse countryResponse = null;
        try {
            cursor = database.rawQuery(selectQuery, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    String response = cursor.getString(cursor.getColumnIndex("country_list_response"));
                    // Only null is rejected here, unlike the isEmpty checks in the two readers
                    // above. An empty string still reaches Gson.
                    if (response != null) {
                        countryResponse = new Gson().fromJson(response, CountryResponse.class);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            closeCursor(cursor);
        }
        return countryResponse;
    }

    /**
     * Builds a map from downloaded-audio id to its parsed AudioVideoModel. The result is null when
     * the table has no rows. It is an empty map when rows exist but none pass the file check.
     */
    public Map getDownloadedAudioMap() {
        String selectQuery = "select * from " + DownloadedAudioBean.TABLE_NAME;
        Cursor cursor = null;
        Map downloadedAudioMap = null;
        try {
            cursor = database.rawQuery(selectQuery, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    // The map is created only after rows are seen, and this is what makes an empty
                    // table return null rather than an empty map.
                    downloadedAudioMap = new HashMap();
                    while (cursor.moveToNext()) {
                        String audioData = cursor.getString(cursor.getColumnIndex(DownloadedAudioBean.DOWNLOADED_AUDIO_DATA));
                        String audioId = cursor.getString(cursor.getColumnIndex(DownloadedAudioBean.DOWNLOADED_AUDIO_ID));
                        if (audioData != null) {
                            Gson gson = new Gson();
                            AudioVideoModel audioVideoModel = gson.fromJson(audioData, AudioVideoModel.class);
                            // An entry is kept only if its JSON parses and its audio path names a
                            // file that still exists. Entries whose file was deleted outside the
                            // app are skipped, but their rows stay in the table.
                            if (audioVideoModel != null && !TextUtils.isEmpty(audioVideoModel.getAudioPath()) && new File(audioVideoModel.getAudioPath()).exists()) {
                                downloadedAudioMap.put(audioId, audioVideoModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            closeCursor(cursor);
        }
        return downloadedAudioMap;
    }

    /**
     * Returns the draft with this id as a filled bean, or an empty bean when no row qualifies. It
     * never returns null, and deleteDraftVideoById depends on that.
     */
    public DraftVideoBean getDraftVideo(String draftId) {
        // The device id from prefs decides which stored user codes count as this device's drafts.
        Prefs prefs = new Prefs(appContext);
        String selectQuery = "select * from " + DraftVideoBean.TABLE_NAME + " where " + DraftVideoBean.DRAFT_ID + " = ? ";
        Cursor cursor = null;
        // Created before the query so that every failure path still returns a non-null, empty
        // bean.
        DraftVideoBean draftVideoBean = new DraftVideoBean();
        try {
            cursor = database.rawQuery(selectQuery, new String[]{draftId}, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    // Every matching row is visited and each one that qualifies overwrites the
                    // same bean. If two rows share the id, the last one that qualifies wins.
                    while (cursor.moveToNext()) {
                        String draftPath = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_VIDEO_URL));
                        String draftDescription = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_VIDEO_DESCRIPTION));
                        String draftAudioThumb = cursor.getString(cursor.getColumnIndex(DraftVideoBean.AUDIO_THUMBNAIL));
                        String draftImageUrl = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_VIDEO_THUMB));
                        String draftMusicTitle = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_VIDEO_MUSIC_TITLE));
                        String draftContentSource = cursor.getString(cursor.getColumnIndex(DraftVideoBean.CONTENT_SOURCE));
                        String draftAudioId = cursor.getString(cursor.getColumnIndex(DraftVideoBean.AUDIO_ID));
                        String draftAudioType = cursor.getString(cursor.getColumnIndex(DraftVideoBean.AUDIO_TYPE));
                        String draftTaggedUsers = cursor.getString(cursor.getColumnIndex(DraftVideoBean.TAGGED_USERS));
                        String draftUserCode = cursor.getString(cursor.getColumnIndex(DraftVideoBean.USER_CODE));
                        String collectionId = cursor.getString(cursor.getColumnIndex(DraftVideoBean.COLLECTION_ID));
                        String collectionName = cursor.getString(cursor.getColumnIndex(DraftVideoBean.COLLECTION_NAME));
                        String draft_id = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_ID));
                        int isCollectionDraft = cursor.getInt(cursor.getColumnIndex(DraftVideoBean.IS_COLLECTION_DRAFT));
                        int isCollectionPublic = cursor.getInt(cursor.getColumnIndex(DraftVideoBean.IS_COLLECTION_PUBLIC));

                        // A row qualifies only if its video path is non-empty and the file exists
                        // on disk. Drafts whose video was removed read as empty.
                        if (!TextUtils.isEmpty(draftPath)) {
                            if (new File(draftPath).exists()) {
                                // A draft with no user code is accepted from any device. Otherwise
                                // the stored code must equal the device id, ignoring case.
                                if (TextUtils.isEmpty(draftUserCode)) {
                                    draftVideoBean.setDescription(draftDescription);
                                    draftVideoBean.setThumbUrl(draftImageUrl);
                                    draftVideoBean.setVideoUrl(draftPath);
                                    draftVideoBean.setMusicTitle(draftMusicTitle);
                                    draftVideoBean.setContentSource(draftContentSource);
                                    draftVideoBean.setAudioId(draftAudioId);
                                    draftVideoBean.setAudioType(draftAudioType);
                                    draftVideoBean.setAudioThumbUrl(draftAudioThumb);
                                    draftVideoBean.setTagUsers(draftTaggedUsers);
                                    draftVideoBean.setUserCode(draftUserCode);
                                    draftVideoBean.setCollectionId(collectionId);
                                    draftVideoBean.setCollectionName(collectionName);
                                    draftVideoBean.setDraftId(draft_id);
                                    draftVideoBean.setIsCollectionDraft(isCollectionDraft);
                                    draftVideoBean.setIsCollectionPublic(isCollectionPublic);
                                } else if (draftUserCode.equalsIgnoreCase(prefs.getDeviceId())) {
                                    draftVideoBean.setDescription(draftDescription);
                                    draftVideoBean.setThumbUrl(draftImageUrl);
                                    draftVideoBean.setVideoUrl(draftPath);
                                    draftVideoBean.setMusicTitle(draftMusicTitle);
                                    draftVideoBean.setContentSource(draftContentSource);
                                    draftVideoBean.setAudioId(draftAudioId);
                                    draftVideoBean.setAudioType(draftAudioType);
                                    draftVideoBean.setAudioThumbUrl(draftAudioThumb);
                                    draftVideoBean.setTagUsers(draftTaggedUsers);
                                    draftVideoBean.setUserCode(draftUserCode);
                                    draftVideoBean.setCollectionId(collectionId);
                                    draftVideoBean.setCollectionName(collectionName);
                                    draftVideoBean.setDraftId(draft_id);
                                    draftVideoBean.setIsCollectionDraft(isCollectionDraft);
                                    draftVideoBean.setIsCollectionPublic(isCollectionPublic);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            closeCursor(cursor);
        }
        // An empty bean here means not found, filtered out, or failed. Callers can tell it apart
        // by an empty getVideoUrl().
        return draftVideoBean;
    }

    /**
     * Lists this device's drafts whose video files still exist. The result is never null: it is an
     * empty list on no rows or on error.
     */
    public List getDraftVideoList() {
        Prefs prefs = new Prefs(appContext);
        String selectQuery = "select * from " + DraftVideoBean.TABLE_NAME+" where " + DraftVideoBean.USER_CODE + " = ? ";
        Cursor cursor = null;
        List draftVideoList = new ArrayList<DraftVideoBean>();
        try {
            // The SQL already keeps only rows whose USER_CODE equals the device id. The Java
            // checks below then also require a non-empty path to an existing file.
            cursor = database.rawQuery(selectQuery, new String[]{prefs.getDeviceId()}, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        DraftVideoBean draftVideoBean = new DraftVideoBean();
                        String draftPath = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_VIDEO_URL));
                        String draftDescription = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_VIDEO_DESCRIPTION));
                        String draftAudioThumb = cursor.getString(cursor.getColumnIndex(DraftVideoBean.AUDIO_THUMBNAIL));
                        String draftImageUrl = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_VIDEO_THUMB));
                        String draftMusicTitle = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_VIDEO_MUSIC_TITLE));
                        String draftContentSource = cursor.getString(cursor.getColumnIndex(DraftVideoBean.CONTENT_SOURCE));
                        String draftAudioId = cursor.getString(cursor.getColumnIndex(DraftVideoBean.AUDIO_ID));
                        String draftAudioType = cursor.getString(cursor.getColumnIndex(DraftVideoBean.AUDIO_TYPE));
                        String draftTaggedUsers = cursor.getString(cursor.getColumnIndex(DraftVideoBean.TAGGED_USERS));
                        String draftUserCode = cursor.getString(cursor.getColumnIndex(DraftVideoBean.USER_CODE));
                        String collectionId = cursor.getString(cursor.getColumnIndex(DraftVideoBean.COLLECTION_ID));
                        String collectionName = cursor.getString(cursor.getColumnIndex(DraftVideoBean.COLLECTION_NAME));
                        String draft_id = cursor.getString(cursor.getColumnIndex(DraftVideoBean.DRAFT_ID));
                        int isCollectionDraft = cursor.getInt(cursor.getColumnIndex(DraftVideoBean.IS_COLLECTION_DRAFT));
                        int isCollectionPublic = cursor.getInt(cursor.getColumnIndex(DraftVideoBean.IS_COLLECTION_PUBLIC));

                        // A new bean is built for every row, but it is added to the list only
                        // inside one of the two branches. Rejected rows are dropped, not returned
                        // empty.
                        if (!TextUtils.isEmpty(draftPath)) {
                            if (new File(draftPath).exists()) {
                                if (TextUtils.isEmpty(draftUserCode)) {
                                    draftVideoBean.setDescription(draftDescription);
                                    draftVideoBean.setThumbUrl(draftImageUrl);
                                    draftVideoBean.setVideoUrl(draftPath);
                                    draftVideoBean.setMusicTitle(draftMusicTitle);
                                    draftVideoBean.setContentSource(draftContentSource);
                                    draftVideoBean.setAudioId(draftAudioId);
                                    draftVideoBean.setAudioType(draftAudioType);
                                    draftVideoBean.setAudioThumbUrl(draftAudioThumb);
                                    draftVideoBean.setTagUsers(draftTaggedUsers);
                                    draftVideoBean.setUserCode(draftUserCode);
                                    draftVideoBean.setCollectionId(collectionId);
                                    draftVideoBean.setCollectionName(collectionName);
                                    draftVideoBean.setDraftId(draft_id);
                                    draftVideoBean.setIsCollectionDraft(isCollectionDraft);
                                    draftVideoBean.setIsCollectionPublic(isCollectionPublic);
                                    draftVideoList.add(draftVideoBean);
                                } else if (draftUserCode.equalsIgnoreCase(prefs.getDeviceId())) {
                                    draftVideoBean.setDescription(draftDescription);
                                    draftVideoBean.setThumbUrl(draftImageUrl);
                                    draftVideoBean.setVideoUrl(draftPath);
                                    draftVideoBean.setMusicTitle(draftMusicTitle);
                                    draftVideoBean.setContentSource(draftContentSource);
                                    draftVideoBean.setAudioId(draftAudioId);
                                    draftVideoBean.setAudioType(draftAudioType);
                                    draftVideoBean.setAudioThumbUrl(draftAudioThumb);
                                    draftVideoBean.setTagUsers(draftTaggedUsers);
                                    draftVideoBean.setUserCode(draftUserCode);
                                    draftVideoBean.setCollectionId(collectionId);
                                    draftVideoBean.setCollectionName(collectionName);
                                    draftVideoBean.setDraftId(draft_id);
                                    draftVideoBean.setIsCollectionDraft(isCollectionDraft);
                                    draftVideoBean.setIsCollectionPublic(isCollectionPublic);
                                    draftVideoList.add(draftVideoBean);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            closeCursor(cursor);
        }
        return draftVideoList;
    }

    /**
     * Returns saved audio parsed from JSON, ordered by MY_AUDIO_ID descending: ids 3, 7, 5 stored
     * as integers come back 7, 5, 3.
     */
    public List getMyAudioList() {
        String selectQuery = "select * from " + MyAudioBean.TABLE_NAME + " Order by " + MyAudioBean.MY_AUDIO_ID + " desc ";
        Cursor cursor = null;
        // Stays null when the table is empty. The list is created only once a row is found, so
        // callers must handle both null and an empty list.
        List audioVideoList = null;
        try {
            cursor = database.rawQuery(selectQuery, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    audioVideoList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        String audioData = cursor.getString(cursor.getColumnIndex(MyAudioBean.MY_AUDIO_DATA));
                        if (audioData != null) {
                            Gson gson = new Gson();
                            AudioVideoModel audioVideoModel = gson.fromJson(audioData, AudioVideoModel.class);
                            // Entries with unparsable JSON, an empty audio path, or a missing file
                            // are skipped. Their rows remain in the table.
                            if (audioVideoModel != null && !TextUtils.isEmpty(audioVideoModel.getAudioPath()) && new File(audioVideoModel.getAudioPath()).exists()) {
                                audioVideoList.add(audioVideoModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            closeCursor(cursor);
        }
        return audioVideoList;
    }

    /**
     * Returns every stored search term, duplicates included. The query has no ORDER BY, so the
     * order is whatever SQLite returns. The list is never null.
     */
    public List getSearchHistoryList() {
        String selectQuery = "select * from search_history_info";
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            cursor = database.rawQuery(selectQuery, null, null);

            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String searchText = cursor.getString(cursor.getColumnIndex("search_history"));
                        list.add(searchText);
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are only logged through Logger.error here, not Logger.logException, and the
            // list gathered so far is still returned.
            Logger.error("DBManager", "getSearchHistoryList: ", ex);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Returns the saved post request, or a new empty PostVideoRequest when none is stored or the
     * read fails.
     */
    public PostVideoRequest getPostVideoRequest() {
        String selectQuery = "select * from " + PostVideoBean.TABLE_NAME;
        Cursor cursor = null;
        // The default object is created up front, so the method does not return null when the
        // table is empty.
        PostVideoRequest postVideoRequest = new PostVideoRequest();
        try {
            cursor = database.rawQuery(selectQuery, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    // The first row is read. savePostVideo keeps the table to a single row.
                    cursor.moveToFirst();
                    String postData = cursor.getString(cursor.getColumnIndex(PostVideoBean.POST_VIDEO_DATA));
                    if (postData != null) {
                        Gson gson = new Gson();
                        postVideoRequest = gson.fromJson(postData, PostVideoRequest.class);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
        } finally {
            closeCursor(cursor);
        }
        return postVideoRequest;
    }

    /**
     * Replaces the cached config with the given object serialized by Gson. Errors are logged and
     * the old data may already be deleted.
     */
    public void saveAppConfig(AppConfigResponse appConfigResponse) {
        try {

            Gson gson = new Gson();
            String appConfigJson = gson.toJson(appConfigResponse);
            // The delete and the insert are separate statements with no transaction. If the insert
            // fails, the cache is left empty and getAppConfig returns null.
            database.execSQL("delete from AppConfigInfo");
            ContentValues values = new ContentValues();
            values.put("appconfig_response", appConfigJson);
            database.insert("AppConfigInfo", null, values);
            Logger.debug("DBManager", "insertAppConfig: App config data inserted");
        } catch (Exception ex) {
            Logger.error("DBManager", "insertAppConfig: ", ex);
        }
    }

    /**
     * Same replace pattern as saveAppConfig, for the language list consumed by getLanguageList.
     */
    public void saveLanguageList(LanguageListResponse languageListResponse) {
        try {

            Gson gson = new Gson();
            String languageListJson = gson.toJson(languageListResponse);
            database.execSQL("delete from lang_table");
            ContentValues values = new ContentValues();
            values.put("lang_response", languageListJson);
            database.insert("lang_table", null, values);
            Logger.debug("DBManager", "language inserted");
        } catch (Exception e) {
            Logger.error("DBManager", "language: ", e);
        }
    }

    /**
     * Upsert of one downloaded audio, keyed by its string audio id, with the whole model stored as
     * JSON.
     */
    public void saveDownloadedAudio(AudioVideoModel data) {
        try {
            /*
             * Define new value for each column
             */
            ContentValues values = new ContentValues();
            Gson gson = new Gson();
            // The full model is serialized so getDownloadedAudioMap can rebuild it, including the
            // audio path it checks on disk.
            values.put(DownloadedAudioBean.DOWNLOADED_AUDIO_DATA, gson.toJson(data));
            values.put(DownloadedAudioBean.DOWNLOADED_AUDIO_ID, data.getStringAudioId());

            // The existence check runs against the downloaded-audio table, and its result picks
            // update or insert on that table.
            if (recordExists(DownloadedAudioBean.TABLE_NAME, DownloadedAudioBean.DOWNLOADED_AUDIO_ID, data.getStringAudioId())) {
                database.update(DownloadedAudioBean.TABLE_NAME, values, DownloadedAudioBean.DOWNLOADED_AUDIO_ID + "= ?", new String[]{data.getStringAudioId()});
                Logger.debug("DBManager", "update audio:updated" + data.getAlbumId());
            } else {
                database.insert(DownloadedAudioBean.TABLE_NAME, null, values);
                Logger.debug("DBManager", "insert audio:Downloaded" + data.getAlbumId());
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "Download audio: ", ex);
        }
    }

    /**
     * Upsert keyed on DRAFT_ID. An existing draft is rewritten through updateDraftVideoByUrl,
     * using the video URL stored for that DRAFT_ID.
     */
    public void saveDraftVideo(DraftVideoBean draftVideoBean) {
        try {
            // If recordExists fails it reports true, so a query error sends the draft down the
            // update path instead of inserting.
            if (!recordExists(DraftVideoBean.TABLE_NAME, DraftVideoBean.DRAFT_ID, draftVideoBean.getDraftId())) {
                /*
                 * Define new values for each column
                 */
                ContentValues values = new ContentValues();
                values.put(DraftVideoBean.DRAFT_VIDEO_URL, draftVideoBean.getVideoUrl());
                values.put(DraftVideoBean.DRAFT_VIDEO_DESCRIPTION, draftVideoBean.getDescription());
                values.put(DraftVideoBean.AUDIO_THUMBNAIL, draftVideoBean.getAudioThumbUrl());
                values.put(DraftVideoBean.DRAFT_VIDEO_THUMB, draftVideoBean.getThumbUrl());
                values.put(DraftVideoBean.DRAFT_VIDEO_MUSIC_TITLE, draftVideoBean.getMusicTitle());
                values.put(DraftVideoBean.CONTENT_SOURCE, draftVideoBean.getContentSource());
                values.put(DraftVideoBean.AUDIO_ID, draftVideoBean.getAudioId());
                values.put(DraftVideoBean.AUDIO_TYPE, draftVideoBean.getAudioType());
                values.put(DraftVideoBean.TAGGED_USERS, draftVideoBean.getTagUsers());
                values.put(DraftVideoBean.USER_CODE, draftVideoBean.getUserCode());
                // The insert writes collection id, draft id and the collection-draft flag. The
                // update path does not write these, so they are fixed when the draft is first
                // saved.
                values.put(DraftVideoBean.COLLECTION_ID, draftVideoBean.getCollectionId());
                values.put(DraftVideoBean.COLLECTION_NAME, draftVideoBean.getCollectionName());
                values.put(DraftVideoBean.DRAFT_ID, draftVideoBean.getDraftId());
                values.put(DraftVideoBean.IS_COLLECTION_DRAFT, draftVideoBean.getIsCollectionDraft());
                values.put(DraftVideoBean.IS_COLLECTION_PUBLIC, draftVideoBean.getIsCollectionPublic());
                long insertId = database.insert(DraftVideoBean.TABLE_NAME, null, values);
                Logger.debug("DBManager", "insertId "+insertId);
                Logger.debug("DBManager", "insert draft:my video" + draftVideoBean.getVideoUrl());
                // Only drafts whose collection-draft flag is 0 are passed to EventTracker, and
                // only on first insert, not on update.
                if(draftVideoBean.getIsCollectionDraft()==0)
                    EventTracker.track(appContext, 1, draftVideoBean.getVideoUrl(), "Wakau");
            } else {
                // The current stored URL is looked up by draft id so updateDraftVideoByUrl can
                // find the row even when the bean carries a new video path.
                updateDraftVideoByUrl(draftVideoBean, getStoredDraftVideoUrl(draftVideoBean.getDraftId()));
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "My audio: ", ex);
        }
    }

    /**
     * Inserts an audio into the saved-audio table only if its id is not already present. An
     * existing entry is left unchanged and the call is only logged.
     */
    public void saveMyAudio(AudioVideoModel data) {
        try {
            // The check uses the same audio-id string as isMyAudioSaved, so the two agree on what
            // counts as saved.
            if (!recordExists(MyAudioBean.TABLE_NAME, MyAudioBean.MY_AUDIO_ID, data.getAudioId() + "")) {
                /*
                 * Define new value for each column
                 */
                ContentValues values = new ContentValues();
                Gson gson = new Gson();
                // The playing flag is cleared on the model passed in before serializing, so the
                // stored JSON never marks the audio as playing. The caller's object is changed
                // too.
                data.setPlaying(false);
                values.put(MyAudioBean.MY_AUDIO_DATA, gson.toJson(data));
                values.put(MyAudioBean.MY_AUDIO_ID, data.getAlbumId());
                values.put(MyAudioBean.MY_AUDIO_DURATION, data.getTrimAudioDuration());
                database.insert(MyAudioBean.TABLE_NAME, null, values);
                Logger.debug("DBManager", "insert audio:my audio" + data.getAlbumId());
            } else {
                Logger.debug("DBManager", "already exist audio:my audio" + data.getAlbumId());
            }
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "My audio: ", ex);
        }
    }

    /**
     * A null term is ignored. Every other value, including a repeat of an earlier term, is
     * inserted as a new row.
     */
    public void saveSearchHistory(String searchText) {
        if (searchText == null)
            return;
        try {
            ContentValues values = new ContentValues();
            values.put("search_history", searchText);
            // No existence check is made, so the same text can be stored many times.
            // deleteSearchHistory removes all copies at once.
            database.insert("search_history_info", null, values);
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "insertSearchHistory: ", ex);
        }
    }

    /**
     * Stores the given request as the single pending post, replacing any earlier one.
     * getPostVideoRequest reads it back from the first row.
     */
    public void savePostVideo(PostVideoRequest postVideoRequest) {
        try {
            // The table is cleared first, which keeps the single-row rule. deletePostVideos
            // catches its own errors, so a failed clear still lets the insert run.
            deletePostVideos();
            ContentValues values = new ContentValues();
            Gson gson = new Gson();
            values.put(PostVideoBean.POST_VIDEO_DATA, gson.toJson(postVideoRequest));
            database.insert(PostVideoBean.TABLE_NAME, null, values);
            Logger.debug("DBManager", "insertPost: post video data inserted");
        } catch (Exception ex) {
            Logger.logException("DBManager", ex);
            Logger.error("DBManager", "insert post video data: ", ex);
        }
    }

}
