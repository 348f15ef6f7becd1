package in.weldalix.vi_tok.model.appmodel;

/**
 * A user tagged in a text: who it is and where the "@name" stands in the text (start inclusive,
 * end exclusive), so the span can be drawn and the tag sent with the text.
 */
public class SpannableTags {
    private String userCode;
    private String userName;
    private int start;
    private int end;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
