/*
 * Models a paged reply of favourite sounds, with code, status and message plus a data block of
 * page numbers and sounds. The entries reuse the SoundListBean type nested in
 * CategorySoundListResponse instead of declaring their own.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class FavouriteSoundListResponse {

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
         * Shares its element type with CategorySoundListResponse, so any change to that type shows
         * up in this list too.
         */
        private List<CategorySoundListResponse.DataBean.SoundListBean> soundList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public List<CategorySoundListResponse.DataBean.SoundListBean> getSoundList() {
            return soundList;
        }
    }
}
