/*
 * Collects the editable settings of one content item: category, description, language, tagged
 * users and two int flags, plus the content id, user code and LocaleBean. Every member is a plain
 * getter or setter, so all values pass through unchanged and the class enforces no link between
 * them.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ContentEditRequest {
    private String category;
    private String contentDescription;
    private String contentId;
    /**
     * Both int flags read 0 when never set, and their setters accept any int, not just 0 and 1.
     */
    private int isAllowDownload;
    /**
     * This field keeps its underscore name, so its accessors are getIs_channel_permission_allowed
     * and setIs_channel_permission_allowed, unlike the camel-case isAllowDownload pair; code that
     * finds the value by accessor name must use that spelling.
     */
    private int is_channel_permission_allowed;
    private String language;
    private LocaleBean locale;
    private String tagUsers;
    private String userCode;

    public String getCategory() {
        return this.category;
    }

    public String getContentDescription() {
        return this.contentDescription;
    }

    public String getContentId() {
        return this.contentId;
    }

    public int getIsAllowDownload() {
        return this.isAllowDownload;
    }

    public int getIs_channel_permission_allowed() {
        return this.is_channel_permission_allowed;
    }

    public String getLanguage() {
        return this.language;
    }

    public LocaleBean getLocale() {
        return this.locale;
    }

    public String getTagUsers() {
        return this.tagUsers;
    }

    public String getUserCode() {
        return this.userCode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setIsAllowDownload(int isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public void setIs_channel_permission_allowed(int is_channel_permission_allowed) {
        this.is_channel_permission_allowed = is_channel_permission_allowed;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setTagUsers(String tagUsers) {
        this.tagUsers = tagUsers;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
