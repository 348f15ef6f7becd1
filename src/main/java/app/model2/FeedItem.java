package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.serialization.ObjectCopier;

/**
 * Natural order is ascending score, then ascending weight. Boolean flags are held as ints so they
 * can be parcelled with writeInt.
 */
public class FeedItem implements Parcelable, Comparable<FeedItem> {

    private String name;
    private long createdAt;
    private long updatedAt;
    private int category;
    private String description;
    private int level;
    private long score;
    private long deadline;
    private long openedAt;
    private long closedAt;
    private int weight;

    private int enabled;          // 1 when enabled

    private int pinned;           // 1 when pinned

    private String summary;
    private String status = "stander";
    private Object payload;
    /**
     * This field is public and is also reached through setCount and getCount. Both paths touch the
     * same value.
     */
    public int count = 0;
    private int index;

    public FeedItem() {
    }

    public Object getPayload() {
        return payload;
    }

    public FeedItem setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state;

    private List items = new ArrayList<>();
    private List tags = new ArrayList<>();

    public long getOpenedAt() {
        return openedAt;
    }

    public long getClosedAt() {
        return closedAt;
    }

    public int getIndex() {
        return index;
    }

    public FeedItem setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getCategory() {
        return category;
    }

    public FeedItem setTags(List tags) {
        this.tags = tags;
        return this;
    }

    public List getTags() {
        return tags;
    }

    public FeedItem setItems(List items) {
        this.items = items;
        return this;
    }

    public List getItems() {
        return items;
    }


    public FeedItem setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public FeedItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public FeedItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public FeedItem setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Stored as 1 or 0. isEnabled treats only 1 as true, so any other parcelled value reads as
     * false.
     */
    public FeedItem setEnabled(boolean enabled) {
        this.enabled = enabled ? 1 : 0;
        return this;
    }

    public FeedItem setScore(long score) {
        this.score = score;
        return this;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getDeadline() {
        return deadline;
    }

    public long getScore() {
        return score;
    }

    public FeedItem setPinned(boolean pinned) {
        this.pinned = pinned ? 1 : 0;
        return this;
    }

    public FeedItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public FeedItem setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public void setOpenedAt(long openedAt) {
        this.openedAt = openedAt;
    }

    public void setClosedAt(long closedAt) {
        this.closedAt = closedAt;
    }

    public FeedItem setCategory(int category) {
        this.category = category;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public boolean isPinned() {
        return pinned == 1;
    }

    /**
     * Copies scalar fields only. Payload, state, items and tags on this object stay as they are,
     * so lists are never shared with the source.
     */
    public void copyFrom(FeedItem autoOpen) {
        setName(autoOpen.getName());
        setCreatedAt(autoOpen.getCreatedAt());
        setUpdatedAt(autoOpen.getUpdatedAt());
        setCategory(autoOpen.getCategory());
        setLevel(autoOpen.getLevel());
        setDescription(autoOpen.getDescription());
        setScore(autoOpen.getScore());
        setDeadline(autoOpen.getDeadline());
        setOpenedAt(autoOpen.getOpenedAt());
        setClosedAt(autoOpen.getClosedAt());
        setWeight(autoOpen.getWeight());
        setEnabled(autoOpen.isEnabled());
        setPinned(autoOpen.isPinned());
        setSummary(autoOpen.getSummary());
        setStatus(autoOpen.getStatus());
        setCount(autoOpen.getCount());
        setIndex(autoOpen.getIndex());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeInt(this.category);
        dest.writeString(this.description);
        dest.writeInt(this.level);
        dest.writeLong(this.score);
        dest.writeLong(this.deadline);
        dest.writeLong(this.openedAt);
        dest.writeLong(this.closedAt);
        dest.writeInt(this.weight);
        dest.writeInt(this.enabled);
        dest.writeInt(this.pinned);
        dest.writeString(summary);
        dest.writeString(status);
        dest.writeInt(count);
        dest.writeInt(index);
        dest.writeList(this.items);
        dest.writeList(this.tags);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * 读取 Parcel 数据重建对象
     */
    protected FeedItem(Parcel in) {
        this.name = in.readString();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.category = in.readInt();
        this.description = in.readString();
        this.level = in.readInt();
        this.score = in.readLong();
        this.deadline = in.readLong();;
        this.openedAt = in.readLong();
        this.closedAt = in.readLong();
        this.weight = in.readInt();
        this.enabled = in.readInt();
        this.pinned = in.readInt();
        this.summary = in.readString();
        this.status = in.readString();
        this.count = in.readInt();
        this.index = in.readInt();
        // Lists are read into new ArrayLists, so whatever List type was set before parcelling
        // comes back as an ArrayList.
        this.items = new ArrayList<>();
        in.readList(items, Integer.class.getClassLoader());
        this.tags = new ArrayList<>();
        in.readList(tags, Integer.class.getClassLoader());
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel source) {
            return new FeedItem(source);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };

    /**
     * Round-trips this object through ObjectCopier and casts the result back to FeedItem.
     */
    public FeedItem copy() {
        return (FeedItem) ObjectCopier.deserialize(ObjectCopier.serialize(this), getClass());
    }

    /**
     * Sorts ascending by score, and equal scores fall back to weight. Scores 5 and 3 give 2, so
     * this sorts after a. Scores 4 and 4 with weights 1 and 6 give -5.
     */
    public int compareByScore(FeedItem a) {
        int s = (int) (getScore() - a.getScore());
        return s == 0 ? getWeight() - a.getWeight() : s;
    }

    @Override
    public int compareTo(FeedItem a) {
        return compareByScore(a);
    }

}
