/*
 * Groups a user code, a LocaleBean, an int status and a list of content ids for a favourite
 * add-or-remove call, using bare getters and setters.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

import java.util.List;

public class AddRemoveContentFromFavouriteRequest {
    /**
     * The setter keeps the caller's List reference itself, so later changes to that list show
     * through getContentId; an unset list reads as null, not empty.
     */
    private List<String> contentId;
    private LocaleBean locale;
    /**
     * As a primitive, status reads as 0 when never set.
     */
    private int status;
    private String userCode;

    public List<String> getContentId() {
        return this.contentId;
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

    public void setContentId(List<String> contentId) {
        this.contentId = contentId;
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
