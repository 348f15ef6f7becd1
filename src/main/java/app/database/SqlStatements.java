/*
 * Holds the DDL strings that DatabaseHelper executes, assembled from the table and column name
 * constants of the bean classes. As interface fields they are implicitly public, static and final.
 * Each column that an ALTER string adds is also part of the matching CREATE string, so fresh and
 * upgraded databases end up with the same set of columns. A new column needs both a CREATE entry
 * and an ALTER string with its own check in onUpgrade.
 */
package app.database;

import in.weldalix.vi_tok.model.dbmodel.DownloadedAudioBean;
import in.weldalix.vi_tok.model.dbmodel.DraftVideoBean;
import in.weldalix.vi_tok.model.dbmodel.MyAudioBean;
import in.weldalix.vi_tok.model.dbmodel.PostVideoBean;

public interface SqlStatements {

    String createPostVideoTable = "CREATE TABLE IF NOT EXISTS " + PostVideoBean.TABLE_NAME
            + "("
            + PostVideoBean.POST_VIDEO_DATA + " TEXT "
            + " )";

    /**
     * Rows are keyed by the audio id; alterMyAudioAddDuration adds the duration column to older
     * tables.
     */
    String createMyAudioTable = "CREATE TABLE IF NOT EXISTS " + MyAudioBean.TABLE_NAME
            + "("
            + MyAudioBean.MY_AUDIO_ID + " TEXT PRIMARY KEY, "
            + MyAudioBean.MY_AUDIO_DATA + " TEXT ,"
            + MyAudioBean.MY_AUDIO_DURATION + " TEXT "
            + " )";
    /**
     * ADD COLUMN appends the column at the end of the table and leaves it NULL in existing rows.
     */
    String alterMyAudioAddDuration = "ALTER TABLE " + MyAudioBean.TABLE_NAME +
            " ADD COLUMN " + MyAudioBean.MY_AUDIO_DURATION + " TEXT ";
    /**
     * The audio data column is NOT NULL, so an insert without it fails.
     */
    String createDownloadedAudioTable = "CREATE TABLE IF NOT EXISTS " + DownloadedAudioBean.TABLE_NAME
            + "("
            + DownloadedAudioBean.DOWNLOADED_AUDIO_ID + " TEXT PRIMARY KEY, "
            + DownloadedAudioBean.DOWNLOADED_AUDIO_DATA + " TEXT NOT NULL "
            + ");";


    /**
     * The video URL is the primary key, so there is one row per URL.
     */
    String createDraftVideoTable = "CREATE TABLE IF NOT EXISTS " + DraftVideoBean.TABLE_NAME
            + "("
            + DraftVideoBean.DRAFT_VIDEO_URL + " TEXT PRIMARY KEY, "
            + DraftVideoBean.DRAFT_VIDEO_DESCRIPTION + " TEXT, "
            + DraftVideoBean.DRAFT_VIDEO_MUSIC_TITLE + " TEXT, "
            + DraftVideoBean.DRAFT_VIDEO_THUMB + " TEXT, "
            + DraftVideoBean.CONTENT_SOURCE + " TEXT, "
            + DraftVideoBean.AUDIO_ID + " TEXT, "
            + DraftVideoBean.TAGGED_USERS + " TEXT, "
            + DraftVideoBean.AUDIO_TYPE + " TEXT, "
            + DraftVideoBean.USER_CODE + " TEXT, "
            + DraftVideoBean.DRAFT_ID + " TEXT, "
            + DraftVideoBean.IS_COLLECTION_DRAFT + " INTEGER, "
            + DraftVideoBean.IS_COLLECTION_PUBLIC + " INTEGER, "
            + DraftVideoBean.COLLECTION_ID + " TEXT, "
            + DraftVideoBean.COLLECTION_NAME + " TEXT, "
            + DraftVideoBean.AUDIO_THUMBNAIL + " TEXT "
            + " )";
    /**
     * onUpgrade adds these columns in a different order than createDraftVideoTable lists them, so
     * an upgraded draft table can have a different column order from a fresh one; read its columns
     * by name, not by position.
     */
    String alterDraftAddUserCode = "ALTER TABLE " + DraftVideoBean.TABLE_NAME +
            " ADD COLUMN " + DraftVideoBean.USER_CODE +
            " TEXT ";
    String alterDraftAddCollectionId = "ALTER TABLE " + DraftVideoBean.TABLE_NAME +
            " ADD COLUMN " + DraftVideoBean.COLLECTION_ID +
            " TEXT ";
    String alterDraftAddDraftId = "ALTER TABLE " + DraftVideoBean.TABLE_NAME +
            " ADD COLUMN " + DraftVideoBean.DRAFT_ID +
            " TEXT ";
    String alterDraftAddCollectionDraft = "ALTER TABLE " + DraftVideoBean.TABLE_NAME +
            " ADD COLUMN " + DraftVideoBean.IS_COLLECTION_DRAFT +
            " INTEGER ";
    String alterDraftAddCollectionName = "ALTER TABLE " + DraftVideoBean.TABLE_NAME +
            " ADD COLUMN " + DraftVideoBean.COLLECTION_NAME +
            " TEXT ";
    String alterDraftAddCollectionPublic = "ALTER TABLE " + DraftVideoBean.TABLE_NAME +
            " ADD COLUMN " + DraftVideoBean.IS_COLLECTION_PUBLIC +
            " INTEGER ";
    String alterDraftAddAudioThumbnail = "ALTER TABLE " + DraftVideoBean.TABLE_NAME +
            " ADD COLUMN " + DraftVideoBean.AUDIO_THUMBNAIL +
            " TEXT ";
}
