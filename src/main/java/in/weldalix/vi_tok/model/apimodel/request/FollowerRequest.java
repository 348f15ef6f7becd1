/*
 * Mutable holder for a user code, a page number, a follower user code and a locale, each with a
 * plain getter and setter.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class FollowerRequest {
    private String userCode;
    private int page;
    /**
     * Separate from userCode, so a request can name two different users; nothing here requires
     * either one to be set.
     */
    private String followerUserCode;
    private LocaleBean locale;

    public String getFollowerUserCode() {
        return followerUserCode;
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

    public void setFollowerUserCode(String followerUserCode) {
        this.followerUserCode = followerUserCode;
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
