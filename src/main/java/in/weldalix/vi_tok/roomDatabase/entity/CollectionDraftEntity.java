/*
 * Room maps each field to a column of the entity's table. Because the fields are private, Room
 * reads and writes them through the getter and setter pairs, so every stored field needs both.
 * Everything except the key is a nullable String, so a draft can be saved with any subset filled.
 */
package in.weldalix.vi_tok.roomDatabase.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved draft clip: the post request fields kept in the CollectionDraftEntity table until the
 * post is uploaded or the draft is deleted.
 */
@Entity
public class CollectionDraftEntity {
    /**
     * Room assigns the next row id on insert while this is 0, so new drafts should leave it unset;
     * a nonzero value is used as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * A string key separate from the row id; nothing here keeps the two in step or unique.
     */
    private String draftId;
    private String collectionId;
    private String collectionName;
    private String description;
    /**
     * videoUrl and draftVideoUrl are separate columns, each set on its own.
     */
    private String videoUrl;
    private String thumbUrl;
    private String musicTitle;
    private String contentSource;
    private String audioId;
    private String audioType;
    /**
     * Stored as one String, so whatever list of tagged users it holds must be encoded by the
     * caller.
     */
    private String tagUsers;
    private String userCode;
    private String draftVideoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getTagUsers() {
        return tagUsers;
    }

    public void setTagUsers(String tagUsers) {
        this.tagUsers = tagUsers;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDraftVideoUrl() {
        return draftVideoUrl;
    }

    public void setDraftVideoUrl(String draftVideoUrl) {
        this.draftVideoUrl = draftVideoUrl;
    }
}
