/*
 * Models a paged music search reply. The top-level data is a DataBeanX holding page numbers, a
 * header message and a second list also named data, so a caller reaches the sounds through
 * getData().getData(). Each sound entry keeps all its values as strings, duration and use count
 * included.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class MusicSearchResponse {

    private int code;
    private String status;
    private String message;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private int currentPage;
        private int lastPage;
        /**
         * Separate from the top-level message, and null when the reply omits it.
         */
        private String headerMessage;
        /**
         * Inner result list. It shares the name data with the outer field but holds DataBean
         * entries, not a page block.
         */
        private List<DataBean> data;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public String getHeaderMessage() {
            return headerMessage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String _id;
            private String soundName;
            private String artistName;
            private String sourceURL;
            private String thumbnailImage;
            /**
             * Kept as a String, so a caller must parse it before doing any arithmetic on it.
             */
            private String duration;
            private String audioCategoryId;
            private String audioCategoryName;
            /**
             * Also a String rather than a number, like duration.
             */
            private String audioUseCount;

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

            public String getAudioUseCount() {
                return audioUseCount;
            }
        }
    }
}
