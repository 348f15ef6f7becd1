/*
 * Holds a campaign result: code, status, message, a category id, a sound id and a claimNow value.
 * claimNow is kept as an int with no setter and is exposed only as a boolean.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class CampaignResponse {

    private int claimNow;

    private int code;
    private String status;
    private String message;
    private String categoryId;
    private String soundId;

    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Any non-zero value counts as true, so 1 or -1 give true. Only 0 gives false, which is also
     * the int default when nothing sets the field.
     */
    public boolean getClaimNow() {
        return claimNow != 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
