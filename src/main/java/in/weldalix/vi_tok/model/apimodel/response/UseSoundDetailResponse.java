/*
 * Gson-mapped response for the details of a single sound. The code, message and status wrap a
 * DataBean with artist name, audio and thumbnail URLs, a use count, a duration, a category and a
 * title. Each field binds to the JSON key named in its SerializedName annotation.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import com.google.gson.annotations.SerializedName;

public class UseSoundDetailResponse {

    /**
     * An Integer, so a missing code key reads as null. Comparing getCode() against an int literal
     * unboxes it and throws NullPointerException in that case.
     */
    @SerializedName("code")
    private Integer code;
    /**
     * Null when the response has no data object, so check it before calling any DataBean getter.
     */
    @SerializedName("data")
    private DataBean data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public Integer getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {

        @SerializedName("artistName")
        private String artistName;
        @SerializedName("audioURL")
        private String audioURL;
        /**
         * Kept as a String, so it may hold any text the server sends and needs parsing before
         * numeric use.
         */
        @SerializedName("audioUseCount")
        private String audioUseCount;
        /**
         * A primitive int, so an absent duration key leaves 0, which cannot be told apart from a
         * real zero duration.
         */
        @SerializedName("duration")
        private int duration;
        @SerializedName("musicTitle")
        private String musicTitle;
        @SerializedName("soundCategory")
        private String soundCategory;
        @SerializedName("thumbnailURL")
        private String thumbnailURL;

        public String getArtistName() {
            return artistName;
        }

        public String getAudioURL() {
            return audioURL;
        }

        public String getAudioUseCount() {
            return audioUseCount;
        }

        public int getDuration() {
            return duration;
        }

        public String getMusicTitle() {
            return musicTitle;
        }

        public String getSoundCategory() {
            return soundCategory;
        }

        public String getThumbnailURL() {
            return thumbnailURL;
        }

        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        public void setAudioURL(String audioURL) {
            this.audioURL = audioURL;
        }

        public void setAudioUseCount(String audioUseCount) {
            this.audioUseCount = audioUseCount;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setMusicTitle(String musicTitle) {
            this.musicTitle = musicTitle;
        }

        public void setSoundCategory(String soundCategory) {
            this.soundCategory = soundCategory;
        }

        public void setThumbnailURL(String thumbnailURL) {
            this.thumbnailURL = thumbnailURL;
        }
    }
}
