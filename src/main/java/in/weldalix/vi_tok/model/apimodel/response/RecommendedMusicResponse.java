/*
 * Holds a paged list of sounds that Gson fills from JSON, with each annotated field bound to the
 * key named in its SerializedName. The top-level code, data, message and status wrap a DataBean of
 * paging numbers and a soundList whose entries become SoundListBean objects. Each SoundListBean
 * also carries fields with no SerializedName key: local and selected flags, start and end
 * positions, min and max coordinates and an original path. Those extra fields hold values the
 * caller sets on top of the decoded sound data.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RecommendedMusicResponse {

    /**
     * A primitive int, so a response with no code key leaves it at 0 rather than null.
     */
    @SerializedName("code")
    private int code;
    /**
     * Null when the JSON has no data object or it is explicitly null, so check it before reading
     * the page fields or the sound list.
     */
    @SerializedName("data")
    private DataBean data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private String status;

    public int getCode() {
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

    public void setCode(int code) {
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

    /**
     * Paging block of the response. The four ints default to 0 when their keys are absent, so a
     * missing totalRecords looks the same as an empty result.
     */
    public static class DataBean {

        @SerializedName("currentPage")
        private int currentPage;
        @SerializedName("lastPage")
        private int lastPage;
        @SerializedName("perPage")
        private int perPage;
        /**
         * Gson builds an ArrayList of SoundListBean for this List field. A missing or null
         * soundList key leaves the field null, not empty, so check for null before iterating.
         */
        @SerializedName("soundList")
        private List<SoundListBean> soundList;
        @SerializedName("totalRecords")
        private int totalRecords;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public List<SoundListBean> getSoundList() {
            return soundList;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setLastPage(int lastPage) {
            this.lastPage = lastPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }

        public void setSoundList(List<SoundListBean> soundList) {
            this.soundList = soundList;
        }

        public void setTotalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
        }

        /**
         * One sound. The fields from _id to thumbnailImage carry the SerializedName annotation. The fields
         * without it start at Java defaults and change only through their setters.
         */
        public static class SoundListBean {

            /**
             * The JSON key _id maps to the field id, so getId and setId read and write whatever
             * value arrives under _id.
             */
            @SerializedName("_id")
            private String id;
            @SerializedName("artistName")
            private String artistName;
            @SerializedName("audioCategoryId")
            private String audioCategoryId;
            @SerializedName("audioCategoryName")
            private String audioCategoryName;
            @SerializedName("soundCategory")
            private String soundCategory;
            @SerializedName("soundName")
            private String soundName;
            @SerializedName("sourceURL")
            private String sourceURL;
            @SerializedName("thumbnailImage")
            private String thumbnailImage;
            /**
             * Both flags are primitives and start false on every new instance, including each one
             * Gson creates while decoding the list.
             */
            private boolean  isLocal;
            private boolean isSelected;

            public String getId() {
                return id;
            }

            public String getArtistName() {
                return artistName;
            }

            public String getAudioCategoryId() {
                return audioCategoryId;
            }

            public String getAudioCategoryName() {
                return audioCategoryName;
            }

            public String getSoundCategory() {
                return soundCategory;
            }

            public String getSoundName() {
                return soundName;
            }

            public String getSourceURL() {
                return sourceURL;
            }

            public String getThumbnailImage() {
                return thumbnailImage;
            }

            public boolean isLocal() {
                return isLocal;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setArtistName(String artistName) {
                this.artistName = artistName;
            }

            public void setAudioCategoryId(String audioCategoryId) {
                this.audioCategoryId = audioCategoryId;
            }

            public void setAudioCategoryName(String audioCategoryName) {
                this.audioCategoryName = audioCategoryName;
            }

            public void setLocal(boolean local) {
                isLocal = local;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setSoundCategory(String soundCategory) {
                this.soundCategory = soundCategory;
            }

            public void setSoundName(String soundName) {
                this.soundName = soundName;
            }

            public void setSourceURL(String sourceURL) {
                this.sourceURL = sourceURL;
            }

            public void setThumbnailImage(String thumbnailImage) {
                this.thumbnailImage = thumbnailImage;
            }



            /**
             * startPos and endPos are longs and minCoordinate and maxCoordinate are floats, and
             * all four start at zero. None of the setters check ranges, so any ordering between
             * start and end, or between min and max, is the caller's job to keep.
             */
            private long startPos;

            private long endPos;

            private float minCoordinate;

            private float maxCoordinate;

            /**
             * Unlike the other String fields, this starts as an empty string rather than null. On
             * a fresh instance getOriginalPath returns that empty value until setOriginalPath
             * stores another one, and that value may be null.
             */
            private String OriginalPath ="";

            public long getStartPos() {
                return startPos;
            }

            public void setStartPos(long startPos) {
                this.startPos = startPos;
            }

            public long getEndPos() {
                return endPos;
            }

            public void setEndPos(long endPos) {
                this.endPos = endPos;
            }

            public float getMinCoordinate() {
                return minCoordinate;
            }

            public void setMinCoordinate(float minCoordinate) {
                this.minCoordinate = minCoordinate;
            }

            public float getMaxCoordinate() {
                return maxCoordinate;
            }

            public void setMaxCoordinate(float maxCoordinate) {
                this.maxCoordinate = maxCoordinate;
            }

            public String getOriginalPath() {
                return OriginalPath;
            }

            public void setOriginalPath(String originalPath) {
                OriginalPath = originalPath;
            }
        }
    }
}
