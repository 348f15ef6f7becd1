/*
 * Read-only envelope for one page of sounds, whose DataBean holds three lists sharing the
 * SoundListBean element type: the main sound list, trending music and personalized songs.
 * SoundListBean differs from the other beans: isFavourite, playing and sourceURL have setters, so
 * entries can be changed in place after the response is filled.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class CategorySoundListResponse {

    private int code;
    private String status;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int currentPage;
        private int lastPage;
        /**
         * Each of the three lists stays null when not filled, so check each one before iterating.
         */
        private List<SoundListBean> soundList;
        private List<SoundListBean> trendingMusic;
        private List<SoundListBean> personalizedSongs;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<SoundListBean> getSoundList() {
            return soundList;
        }

        public List<SoundListBean> getTrendingMusic() {
            return trendingMusic;
        }

        public List<SoundListBean> getPersonalizedSongs() {
            return personalizedSongs;
        }

        public static class SoundListBean {

            /**
             * The underscore is kept in the field, and get_id mirrors it.
             */
            private String _id;
            private String soundName;
            private String artistName;
            private String sourceURL;
            private String thumbnailImage;
            private String duration;
            private String audioCategoryId;
            private String audioCategoryName;
            /**
             * An int, not a boolean; setIsFavourite writes it back in place, so every holder of
             * the same object sees the new value without a reload.
             */
            private int isFavourite;
            /**
             * Has no other writer than setPlaying in this class and defaults to false.
             */
            private boolean playing;

            public String get_id() {
                return _id;
            }

            public String getSoundName() {
                return soundName;
            }

            public String getArtistName() {
                return artistName;
            }

            public String getSourceURL() {
                return sourceURL;
            }

            public String getThumbnailImage() {
                return thumbnailImage;
            }

            public String getDuration() {
                return duration;
            }

            public String getAudioCategoryId() {
                return audioCategoryId;
            }

            public String getAudioCategoryName() {
                return audioCategoryName;
            }

            public int getIsFavourite() {
                return isFavourite;
            }

            public boolean isPlaying() {
                return playing;
            }

            public void setIsFavourite(int isFavourite) {
                this.isFavourite = isFavourite;
            }

            public void setPlaying(boolean playing) {
                this.playing = playing;
            }

            /**
             * Replaces the URL in place on this object, so any list holding it sees the new
             * address.
             */
            public void setSourceURL(String sourceURL) {
                this.sourceURL = sourceURL;
            }
        }
    }
}
