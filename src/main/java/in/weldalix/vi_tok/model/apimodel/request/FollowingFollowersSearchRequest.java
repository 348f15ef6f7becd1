/*
 * Mutable holder whose six fields are read and written through pass-through accessors, with Gson
 * SerializedName annotations fixing the JSON key of each.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import com.google.gson.annotations.SerializedName;

/**
 * Holds both followingUserCode and followerUserCode plus a name filter; nothing here requires
 * exactly one of them. Each field's SerializedName string equals its field name and does not follow a rename.
 */
public class FollowingFollowersSearchRequest {

    /**
     * Under default Gson settings a null userCode, like any other null field here, is left out of
     * the output rather than sent as null.
     */
    @SerializedName("userCode")
    private String userCode;

    /**
     * Primitive int, so Gson always writes a page value (0 when never set), and a JSON body
     * without page leaves the field at 0.
     */
    @SerializedName("page")
    private int page;

    @SerializedName("followingUserCode")
    private String followingUserCode;

    @SerializedName("followerUserCode")
    private String followerUserCode;

    @SerializedName("locale")
    private LocaleBean locale;

    /**
     * Null until set; because Gson omits null fields by default, an unset name produces no name
     * key in the serialized body.
     */
    @SerializedName("name")
    private String name;

    public String getFollowerUserCode() {
        return followerUserCode;
    }

    public String getFollowingUserCode() {
        return followingUserCode;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setFollowerUserCode(String followerUserCode) {
        this.followerUserCode = followerUserCode;
    }

    public void setFollowingUserCode(String followingUserCode) {
        this.followingUserCode = followingUserCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
