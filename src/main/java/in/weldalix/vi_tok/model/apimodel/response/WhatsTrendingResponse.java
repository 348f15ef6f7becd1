/*
 * Holds the list of trending items. Unlike the other responses, the envelope's data is a List of
 * DataBean rather than a single object. Each DataBean describes one trending entry with its
 * hashtag, challenge and click-action strings, counters and timestamps, and can also carry a
 * LatestVideoHashTagResponse and one of that class's nested DataBean values. All members are plain
 * stored values, returned and replaced without checks.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

public class WhatsTrendingResponse {

    private int code;
    private String status;
    private String message;
    /**
     * Null until setData runs; for callers iterating it, an empty list and no list are different
     * states.
     */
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * _id, created_at and updated_at keep their underscore names, and so do their accessors
         * get_id, getCreated_at and getUpdated_at.
         */
        private String _id;
        private String challengeType;
        private String clickActionType;
        /**
         * Exposed through getContentList and setContentList rather than accessors named after
         * dataBean, so a search for the field name misses its callers.
         */
        private LatestVideoHashTagResponse.DataBean dataBean;
        /**
         * Timestamps are raw Strings; no parsing or format check happens here.
         */
        private String created_at;
        private String hashTagName;
        /**
         * isTrending, isVisibleCount and status are ints stored as given; no method here
         * interprets them.
         */
        private int isTrending;
        private int isVisibleCount;
        /**
         * A whole LatestVideoHashTagResponse is stored per entry alongside dataBean; the two are
         * set independently and nothing keeps them consistent.
         */
        private LatestVideoHashTagResponse latestVideoHashTagResponse;
        private String reDirectionalUrl;
        private int status;
        private String thumbnailURL;
        private String updated_at;
        /**
         * usedCount is a String, so numeric use needs parsing.
         */
        private String usedCount;

        public String getChallengeType() {
            return challengeType;
        }

        public String getClickActionType() {
            return clickActionType;
        }

        public LatestVideoHashTagResponse.DataBean getContentList() {
            return dataBean;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getHashTagName() {
            return hashTagName;
        }

        public int getIsTrending() {
            return isTrending;
        }

        public int getIsVisibleCount() {
            return isVisibleCount;
        }

        public LatestVideoHashTagResponse getLatestVideoHashTagResponse() {
            return latestVideoHashTagResponse;
        }

        public String getReDirectionalUrl() {
            return reDirectionalUrl;
        }

        public int getStatus() {
            return status;
        }

        public String getThumbnailURL() {
            return thumbnailURL;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUsedCount() {
            return usedCount;
        }

        public String get_id() {
            return _id;
        }

        public void setChallengeType(String challengeType) {
            this.challengeType = challengeType;
        }

        public void setClickActionType(String clickActionType) {
            this.clickActionType = clickActionType;
        }

        /**
         * The parameter is stored by reference, so later changes to it show through
         * getContentList.
         */
        public void setContentList(LatestVideoHashTagResponse.DataBean datum) {
            this.dataBean = datum;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setHashTagName(String hashTagName) {
            this.hashTagName = hashTagName;
        }

        public void setIsTrending(int isTrending) {
            this.isTrending = isTrending;
        }

        public void setIsVisibleCount(int isVisibleCount) {
            this.isVisibleCount = isVisibleCount;
        }

        public void setLatestVideoHashTagResponse(LatestVideoHashTagResponse latestVideoHashTagResponse) {
            this.latestVideoHashTagResponse = latestVideoHashTagResponse;
        }

        public void setReDirectionalUrl(String reDirectionalUrl) {
            this.reDirectionalUrl = reDirectionalUrl;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setThumbnailURL(String thumbnailURL) {
            this.thumbnailURL = thumbnailURL;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUsedCount(String usedCount) {
            this.usedCount = usedCount;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
