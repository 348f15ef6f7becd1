/*
 * Holds a code, status and message, with data as a list of DataBean items rather than one object.
 * Each item gives an id, name, type, link, thumbnail URL and media type.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class TrendingBannerResponse {

    private int code;
    private String status;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One banner's strings; all stay null unless set from outside, since the class has no setters.
     */
    public static class DataBean {

        private String _id;
        private String name;
        private String type;
        private String link;
        private String thumbnailURL;
        private String mediaType;

        /**
         * Named after the underscored field rather than getId.
         */
        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public String getThumbnailURL() {
            return thumbnailURL;
        }

        public String getMediaType() {
            return mediaType;
        }
    }
}
