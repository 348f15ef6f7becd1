package model;

/**
 * One replaceable caption of a template: its text, the group of captions it is edited with and
 * that group's number among the groups of more than one caption.
 */
public class CaptionInfo {
    public String text;
    private String group;
    private int groupIndex;

    public String getGroup() {
        return group;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
