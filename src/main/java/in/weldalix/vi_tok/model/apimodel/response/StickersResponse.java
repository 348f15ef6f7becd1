/*
 * Holds a code, status and message around a Data page, which carries the current and last page
 * numbers and a list of StickersList entries. Each entry is an id and a sticker URL. All fields
 * are read-only through getters.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class StickersResponse {

    private int code;
    private String status;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int currentPage;
        private int lastPage;
        private List<StickersList> stickersList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<StickersList> getStickersList() {
            return stickersList;
        }

        /**
         * One sticker: an id and its URL, both null when not set.
         */
        public static class StickersList {

            private String id;
            private String stickerUrl;

            public String getId() {
                return id;
            }

            public String getStickerUrl() {
                return stickerUrl;
            }
        }
    }
}
