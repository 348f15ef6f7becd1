/*
 * Names the acting user and the user to follow or unfollow, plus an int status and a locale. Each
 * is kept in a plain field with accessors that only store and return it.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class UserFollowUnfollowRequest {
    private String followUserCode;
    private LocaleBean locale;
    /**
     * Defaults to 0 if setStatus is never called. The class does not restrict it to any range.
     */
    private int status;
    private String userCode;

    public String getFollowUserCode() {
        return this.followUserCode;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUserCode() {
        return this.userCode;
    }


    public void setFollowUserCode(String followUserCode) {
        this.followUserCode = followUserCode;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
