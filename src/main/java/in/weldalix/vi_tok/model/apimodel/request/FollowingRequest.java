/*
 * Mutable holder for a user code, a page number, a following user code and a locale, each with a
 * plain getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class FollowingRequest {
    private String userCode;
    private int page;
    /**
     * Independent of userCode; nothing here requires the two to differ or either one to be
     * non-null.
     */
    private String followingUserCode;
    private LocaleBean locale;

    public String getFollowingUserCode() {
        return followingUserCode;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    public int getPage() {
        return page;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setFollowingUserCode(String followingUserCode) {
        this.followingUserCode = followingUserCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
