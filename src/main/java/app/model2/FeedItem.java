/*
 * Holds one feed entry together with the slot data of a template clip, and moves it between
 * components as a Parcelable. Most setters return the item so calls can be chained. Timestamps,
 * flags and text sit beside the clip's time range, media and size fields. writeToParcel and the
 * Parcel constructor write and read the same fields in the same order, so both must change
 * together. copyFrom copies only the entry fields, copy goes through ObjectCopier's serialize and
 * deserialize, and natural ordering is ascending score, then weight.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.serialization.ObjectCopier;

/**
 * Parcelable lets Android pass the item in intents and bundles, and Comparable makes sorted lists
 * order it by score.
 */
public class FeedItem implements Parcelable, Comparable<FeedItem> {

    /**
     * The fields from name through index are the entry fields: copyFrom carries them across and
     * the parcel writes them first.
     */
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

    /**
     * Kept as an int so the parcel can write it with writeInt. isEnabled counts only 1 as enabled,
     * so any other value read from a parcel means disabled.
     */
    private int enabled;          // 1 when enabled

    /**
     * Uses the same 0/1 encoding as enabled, and isPinned treats anything but 1 as not pinned.
     */
    private int pinned;           // 1 when pinned

    private String summary;
    /**
     * The default "stander" holds only for items built with the no-argument constructor. A
     * parcelled item takes whatever string was written, null included.
     */
    private String status = "stander";
    /**
     * Not written to the parcel and not taken by copyFrom, so it is null on a rebuilt item.
     */
    private Object payload;
    /**
     * Public and also reachable through getCount and setCount. Both copyFrom and the parcel carry
     * it.
     */
    public int count = 0;
    private int index;
    // A template clip's slot: its time range, the media placed in it and how that media is fitted.
    private long startTime;
    private long endTime;
    private String slotKey;
    private String mediaPath;
    private int mediaType;
    private String cropInfo;
    private int alignMode;
    private String materialId;
    private int width;
    private int height;
    private int clipWidth;
    private int clipHeight;
    private long sourceStartTime;
    private long targetStartTime;
    private long originalDuration;
    private long duration;
    private float volume;
    private float speed;
    private String groupId;

    /**
     * Leaves status at "stander", items and tags as empty lists and every other field at its Java
     * default.
     */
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

    /**
     * Declared here beside its accessors. Like payload, it is not parcelled and not copied by
     * copyFrom, so a rebuilt item has state 0.
     */
    private int state;

    /**
     * Both raw lists start empty, but setItems and setTags store whatever reference they are
     * given, including null or a list the caller still holds.
     */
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
     * Maps the boolean to the 1/0 int kept in the field, and setPinned does the same.
     */
    public FeedItem setEnabled(boolean enabled) {
        this.enabled = enabled ? 1 : 0;
        return this;
    }

    public FeedItem setScore(long score) {
        this.score = score;
        return this;
    }

    /**
     * Unlike most setters this returns void, as do setState, setOpenedAt, setClosedAt, setSummary,
     * setStatus and setCount, so none of them can sit mid-chain.
     */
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
     * Copies the entry fields from the given item onto this one through the setters. payload,
     * state, items, tags and every clip slot field from startTime to groupId keep their current
     * values here. A null argument throws NullPointerException at the first getter.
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
        // isEnabled and isPinned turn the source's ints into booleans and the setters turn them
        // back, so a stored value other than 0 or 1 arrives here as 0.
        setEnabled(autoOpen.isEnabled());
        setPinned(autoOpen.isPinned());
        setSummary(autoOpen.getSummary());
        setStatus(autoOpen.getStatus());
        setCount(autoOpen.getCount());
        setIndex(autoOpen.getIndex());
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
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

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one. A
     * field added, removed or moved in one place must be matched in the other, or every later
     * value is read from the wrong slot. payload and state are not written.
     */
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
        // writeList writes each element by its runtime type, so the lists may hold only values a
        // Parcel can write, or the write throws.
        dest.writeList(this.items);
        dest.writeList(this.tags);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(slotKey);
        dest.writeString(mediaPath);
        dest.writeInt(mediaType);
        dest.writeString(cropInfo);
        dest.writeInt(alignMode);
        dest.writeString(materialId);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(clipWidth);
        dest.writeInt(clipHeight);
        dest.writeLong(sourceStartTime);
        dest.writeLong(targetStartTime);
        dest.writeLong(originalDuration);
        dest.writeLong(duration);
        dest.writeFloat(volume);
        dest.writeFloat(speed);
        dest.writeString(groupId);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public long getStartTime() {
        return startTime;
    }

    public FeedItem setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public FeedItem setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public FeedItem setSlotKey(String slotKey) {
        this.slotKey = slotKey;
        return this;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public FeedItem setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
        return this;
    }

    public int getMediaType() {
        return mediaType;
    }

    public FeedItem setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public String getCropInfo() {
        return cropInfo;
    }

    public FeedItem setCropInfo(String cropInfo) {
        this.cropInfo = cropInfo;
        return this;
    }

    public int getAlignMode() {
        return alignMode;
    }

    public FeedItem setAlignMode(int alignMode) {
        this.alignMode = alignMode;
        return this;
    }

    public String getMaterialId() {
        return materialId;
    }

    public FeedItem setMaterialId(String materialId) {
        this.materialId = materialId;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public FeedItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public FeedItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public FeedItem setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
        return this;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public FeedItem setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
        return this;
    }

    public long getSourceStartTime() {
        return sourceStartTime;
    }

    public FeedItem setSourceStartTime(long sourceStartTime) {
        this.sourceStartTime = sourceStartTime;
        return this;
    }

    public long getTargetStartTime() {
        return targetStartTime;
    }

    public FeedItem setTargetStartTime(long targetStartTime) {
        this.targetStartTime = targetStartTime;
        return this;
    }

    public long getOriginalDuration() {
        return originalDuration;
    }

    public FeedItem setOriginalDuration(long originalDuration) {
        this.originalDuration = originalDuration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public FeedItem setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public float getVolume() {
        return volume;
    }

    public FeedItem setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public float getSpeed() {
        return speed;
    }

    public FeedItem setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public FeedItem setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * 读取 Parcel 数据重建对象
     */
    protected FeedItem(Parcel in) {
        // Each read mirrors the write at the same position in writeToParcel: first the 17 entry
        // fields, then the two lists, then the clip slot fields.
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
        // readList appends to the list it is given, so a new ArrayList is made for each list
        // before it is filled, with Integer's class loader used for the elements.
        this.items = new ArrayList<>();
        in.readList(items, Integer.class.getClassLoader());
        this.tags = new ArrayList<>();
        in.readList(tags, Integer.class.getClassLoader());
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.slotKey = in.readString();
        this.mediaPath = in.readString();
        this.mediaType = in.readInt();
        this.cropInfo = in.readString();
        this.alignMode = in.readInt();
        this.materialId = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.clipWidth = in.readInt();
        this.clipHeight = in.readInt();
        this.sourceStartTime = in.readLong();
        this.targetStartTime = in.readLong();
        this.originalDuration = in.readLong();
        this.duration = in.readLong();
        this.volume = in.readFloat();
        this.speed = in.readFloat();
        this.groupId = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an item through the protected constructor, and
     * newArray when it needs an array of FeedItem.
     */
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
     * Round-trips this item through ObjectCopier.serialize and deserialize and casts the result.
     * getClass() passes the runtime class, so what comes back, and which fields it holds, depends
     * on ObjectCopier.
     */
    public FeedItem copy() {
        return (FeedItem) ObjectCopier.deserialize(ObjectCopier.serialize(this), getClass());
    }

    /**
     * Sorts ascending by score, and equal scores fall back to weight. Scores 5 and 3 give a positive value, so
     * this sorts after a. Scores 4 and 4 with weights 1 and 6 give -5.
     */
    public int compareByScore(FeedItem a) {
        // Long.compare avoids the overflow that subtracting two long scores could cause. A null
        // argument throws NullPointerException.
        int s = Long.compare(getScore(), a.getScore());
        return s == 0 ? getWeight() - a.getWeight() : s;
    }

    /**
     * Natural ordering, so Collections.sort puts lower scores first and breaks ties by weight. Two
     * items with equal score and weight compare as 0, and a TreeSet treats them as one element.
     */
    @Override
    public int compareTo(FeedItem a) {
        return compareByScore(a);
    }

}
