package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import wf.c_2;

/**
 * Holds both followingUserCode and followerUserCode plus a name filter; nothing here requires
 * exactly one of them. Each field's c_2 string equals its field name and does not follow a rename.
 */
public class FollowingFollowersSearchRequest {

    @c_2("userCode")
    private String userCode;

    @c_2("page")
    private int page;

    @c_2("followingUserCode")
    private String followingUserCode;

    @c_2("followerUserCode")
    private String followerUserCode;

    @c_2("locale")
    private LocaleBean locale;

    /**
     * Stored as given; an empty or null name is not rejected here.
     */
    @c_2("name")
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
