package in.weldalix.vi_tok.model;

/**
 * A change to a comment's replies or likes, published through ContentCache to the comment list.
 * pos is the parent comment's row there; -1 (the default) names no row.
 */
public class ReplyUpdateModel {
    private String type;
    private int pos = -1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
