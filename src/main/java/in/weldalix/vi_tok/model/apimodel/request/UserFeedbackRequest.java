/*
 * Bundles a feedback text and a contact email with the user code and locale. The setters store
 * values as given, with no check on email format or on empty feedback, and any field left unset
 * stays null.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class UserFeedbackRequest {

    private String email;
    private String feedback;
    private LocaleBean locale;
    private String userCode;

    public String getEmail() {
        return this.email;
    }

    public String getFeedback() {
        return this.feedback;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getUserCode() {
        return this.userCode;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
