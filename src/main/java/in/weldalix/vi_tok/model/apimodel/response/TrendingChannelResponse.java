/*
 * Models one page of trending channels. The top-level code, data, message and status wrap a
 * DataBean that holds paging ints, a header message and a list of Channel entries. DataBean and
 * Channel fields carry both Expose and SerializedName, which map snake_case keys such as
 * channel_name onto camel-case fields. The top-level fields carry neither annotation. Each Channel
 * can also hold collection and user data, typed from ChannelCollectionListResponse and
 * ChannelUsersListResponse, that no annotation ties to a JSON key.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrendingChannelResponse {

    /**
     * These fields have no annotations. Under a default Gson they bind to keys with the same
     * names. A Gson built to require Expose skips them, leaving code at 0 and the others null.
     */
    private int code;
    private DataBean data;
    private String message;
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

    public static class DataBean {

        /**
         * Null when channelList is absent, while an empty JSON array gives an empty list, so the
         * two cases need separate handling.
         */
        @Expose
        @SerializedName("channelList")
        private List<Channel> channelList;
        /**
         * Stored as primitive ints, so a missing key yields 0. The Integer getters box these
         * values and never return null.
         */
        @Expose
        @SerializedName("currentPage")
        private int currentPage;
        @Expose
        @SerializedName("lastPage")
        private int lastPage;
        @Expose
        @SerializedName("perPage")
        private int perPage;
        @Expose
        @SerializedName("totalRecords")
        private int totalRecords;

        /**
         * The text under headerMessage. Unlike the page numbers it has no default and is null when
         * the key is missing.
         */
        @Expose
        @SerializedName("headerMessage")
        private String headerMessage;

        public List<Channel> getChannelList() {
            return channelList;
        }

        public Integer getCurrentPage() {
            return currentPage;
        }

        public String getHeaderMessage() {
            return headerMessage;
        }

        public Integer getLastPage() {
            return lastPage;
        }

        public Integer getPerPage() {
            return perPage;
        }

        public Integer getTotalRecords() {
            return totalRecords;
        }

        public void setChannelList(List<Channel> channelList) {
            this.channelList = channelList;
        }

        /**
         * This and the other Integer setters unbox into int fields, so passing null throws
         * NullPointerException.
         */
        public void setCurrentPage(Integer currentPage) {
            this.currentPage = currentPage;
        }

        public void setHeaderMessage(String headerMessage) {
            this.headerMessage = headerMessage;
        }

        public void setLastPage(Integer lastPage) {
            this.lastPage = lastPage;
        }

        public void setPerPage(Integer perPage) {
            this.perPage = perPage;
        }

        public void setTotalRecords(Integer totalRecords) {
            this.totalRecords = totalRecords;
        }

        /**
         * One channel entry. Follower, like and view counts arrive as strings and need parsing
         * before any arithmetic. Collection, active collection and profile counts are Integer, so
         * each is null rather than 0 when its key is missing.
         */
        public static class Channel {

            @Expose
            @SerializedName("_id")
            private String id;
            @Expose
            @SerializedName("channel_name")
            private String channelName;
            @Expose
            @SerializedName("channel_thumbnail")
            private String channelThumbnail;
            @Expose
            @SerializedName("follower_count")
            private String followerCount;
            @Expose
            @SerializedName("like_count")
            private String likeCount;
            @Expose
            @SerializedName("view_count")
            private String viewCount;
            @Expose
            @SerializedName("collection_count")
            private Integer collectionCount;
            @Expose
            @SerializedName("activeCollectionCount")
            private Integer activeCollectionCount;
            @Expose
            @SerializedName("profile_count")
            private Integer profileCount;
            /**
             * Stored as an Integer rather than a boolean, so getIsFollow returns null when
             * is_follow is absent. Compare it with equals, or check for null before unboxing.
             */
            @Expose
            @SerializedName("is_follow")
            private Integer isFollow;
            @Expose
            @SerializedName("channel_tag")
            private String channelTag;

            /**
             * The status of this channel entry, read from its own status key and separate from the
             * response-level status String.
             */
            @Expose
            @SerializedName("status")
            private Integer status;
            @Expose
            @SerializedName("sequence_no")
            private Integer sequenceNo;

            /**
             * These four fields carry neither Expose nor SerializedName and start null. A Gson
             * that requires Expose skips them; otherwise Gson looks for keys spelled exactly like
             * the field names.
             */
            private List<ChannelCollectionListResponse.Collection> channelCollectionList;

            private List<ChannelUsersListResponse.UserList> channelUsersList;

            private ChannelCollectionListResponse channelCollectionListResponse;

            private ChannelUsersListResponse channelUsersListResponse;

            /**
             * Like the other Integer getters in Channel, this returns null when its key was
             * absent, so unboxing the result needs a null check first.
             */
            public Integer getActiveCollectionCount() {
                return activeCollectionCount;
            }

            public List<ChannelCollectionListResponse.Collection> getChannelCollectionList() {
                return channelCollectionList;
            }

            public ChannelCollectionListResponse getChannelCollectionListResponse() {
                return channelCollectionListResponse;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getChannelTag() {
                return channelTag;
            }

            public String getChannelThumbnail() {
                return channelThumbnail;
            }

            public List<ChannelUsersListResponse.UserList> getChannelUsersList() {
                return channelUsersList;
            }

            public ChannelUsersListResponse getChannelUsersListResponse() {
                return channelUsersListResponse;
            }

            public Integer getCollectionCount() {
                return collectionCount;
            }

            public String getFollowerCount() {
                return followerCount;
            }

            public String getId() {
                return id;
            }

            public Integer getIsFollow() {
                return isFollow;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public Integer getProfileCount() {
                return profileCount;
            }

            public Integer getSequenceNo() {
                return sequenceNo;
            }

            public Integer getStatus() {
                return status;
            }

            public String getViewCount() {
                return viewCount;
            }

            public void setActiveCollectionCount(Integer activeCollectionCount) {
                this.activeCollectionCount = activeCollectionCount;
            }

            public void setChannelCollectionList(List<ChannelCollectionListResponse.Collection> channelCollectionList) {
                this.channelCollectionList = channelCollectionList;
            }

            public void setChannelCollectionListResponse(ChannelCollectionListResponse channelCollectionListResponse) {
                this.channelCollectionListResponse = channelCollectionListResponse;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setChannelTag(String channelTag) {
                this.channelTag = channelTag;
            }

            public void setChannelThumbnail(String channelThumbnail) {
                this.channelThumbnail = channelThumbnail;
            }

            public void setChannelUsersList(List<ChannelUsersListResponse.UserList> channelUsersList) {
                this.channelUsersList = channelUsersList;
            }

            public void setChannelUsersListResponse(ChannelUsersListResponse channelUsersListResponse) {
                this.channelUsersListResponse = channelUsersListResponse;
            }

            public void setCollectionCount(Integer collectionCount) {
                this.collectionCount = collectionCount;
            }

            public void setFollowerCount(String followerCount) {
                this.followerCount = followerCount;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsFollow(Integer isFollow) {
                this.isFollow = isFollow;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }

            public void setProfileCount(Integer profileCount) {
                this.profileCount = profileCount;
            }

            public void setSequenceNo(Integer sequenceNo) {
                this.sequenceNo = sequenceNo;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public void setViewCount(String viewCount) {
                this.viewCount = viewCount;
            }

        }
    }
}
