/*
 * Serializable record of one capture, with private fields behind plain getters and setters. The
 * setters do no validation, so any value, null included, is stored as given. clone builds a fresh
 * instance through the public setters and copies each of the 26 fields, so it needs neither
 * Cloneable nor super.clone.
 */
package camera;

import android.graphics.Bitmap;

import java.io.Serializable;

/*
 * 拍摄记录信息
 */
public class CaptureInfo implements Serializable {
    public boolean isFavorite(){return favorite;}

    public boolean isSelected(){return selected;}

    public boolean isHidden(){return hidden;}

    public boolean isMirrored(){return mirrored;}

    /**
     * Setters only assign. Nothing else is updated when a field changes; setting the file path,
     * for example, does not touch sizes or times.
     */
    public void setTitle(String title){this.title=title;}

    public void setDescription(String description){this.description=description;}

    public void setCreatedTime(long createdTime){this.createdTime=createdTime;}

    public void setRatio(int ratio){this.ratio=ratio;}

    /**
     * The offsets are longs while ratio is an int, and none of them is range-checked.
     */
    public void setOffsetX(long offsetX){this.offsetX=offsetX;}

    public void setOffsetY(long offsetY){this.offsetY=offsetY;}

    public void setFilePath(String filePath){this.filePath=filePath;}

    public void setDisplayName(String displayName){this.displayName=displayName;}

    public void setThumbnail(Bitmap thumbnail){this.thumbnail=thumbnail;}

    public void setTag(String tag){this.tag=tag;}

    public void setModifiedTime(long modifiedTime){this.modifiedTime=modifiedTime;}

    public void setFavorite(boolean favorite){this.favorite=favorite;}

    public void setSelected(boolean selected){this.selected=selected;}

    public void setNote(String note){this.note=note;}

    public void setOrientation(int orientation){this.orientation=orientation;}

    /**
     * The crop edges are independent longs; nothing keeps cropLeft below cropRight or cropTop
     * below cropBottom.
     */
    public void setCropLeft(long cropLeft){this.cropLeft=cropLeft;}

    public void setCropTop(long cropTop){this.cropTop=cropTop;}

    public void setCropRight(long cropRight){this.cropRight=cropRight;}

    public void setCropBottom(long cropBottom){this.cropBottom=cropBottom;}

    public void setDuration(long duration){this.duration=duration;}

    public void setHidden(boolean hidden){this.hidden=hidden;}

    public void setMirrored(boolean mirrored){this.mirrored=mirrored;}

    @Override
    public CaptureInfo clone() {
        // Uses the no-arg constructor, so every field starts at its declared default and is then
        // overwritten below. Any field not copied here would keep that default in the clone.
        CaptureInfo model = new CaptureInfo();
        model.setDisplayName(this.getDisplayName());
        model.setFilePath(this.getFilePath());
        model.setCreatedTime(this.getCreatedTime());
        model.setTitle(this.getTitle());

        // Copies the Bitmap reference, not its pixels, so the original and the clone share one
        // thumbnail, and recycling it through either one affects both.
        model.setThumbnail(this.getThumbnail());
        model.setTag(this.getTag());
        model.setSourcePath(this.getSourcePath());
        model.setFileSize(this.getFileSize());

        model.setDataSize(this.getDataSize());
        model.setOrientation(this.getOrientation());

        // The boolean flags are read through their is-getters, since the class has no get-style
        // accessors for them.
        model.setFavorite(this.isFavorite());
        model.setMirrored(this.isMirrored());
        model.setHidden(this.isHidden());
        model.setSelected(this.isSelected());

        model.setDescription(this.getDescription());
        model.setModifiedTime(this.getModifiedTime());
        model.setDuration(this.getDuration());
        model.setScale(this.getScale());
        model.setCropLeft(this.getCropLeft());
        model.setCropTop(this.getCropTop());
        model.setCropRight(this.getCropRight());
        model.setCropBottom(this.getCropBottom());
        model.setRatio(this.getRatio());
        model.setOffsetX(this.getOffsetX());
        model.setOffsetY(this.getOffsetY());
        model.setNote(this.getNote());

        return model;
    }

    public void setSourcePath(String sourcePath){this.sourcePath=sourcePath;}

    /**
     * Returns null until setTitle is called; the other String getters behave the same way, except
     * getNote.
     */
    public String getTitle() {
        return title;
    }

    public void setFileSize(long size){this.fileSize=size;}

    public String getDescription() {
        return description;
    }

    public void setDataSize(long size){this.dataSize=size;}

    public long getCreatedTime() {
        return createdTime;
    }

    public void setScale(float scale){this.scale=scale;}

    public int getRatio(){return ratio;}

    public long getOffsetX() {
        return offsetX;
    }

    public long getOffsetY() {
        return offsetY;
    }

    public String getFilePath(){return filePath;}

    public String getDisplayName(){
        return displayName;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getTag() {
        return tag;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getNote() {
        return note;
    }

    public int getOrientation(){return orientation;}

    public long getCropLeft(){return cropLeft;}

    public long getCropTop(){return cropTop;}

    public long getCropRight(){return cropRight;}

    public long getCropBottom(){return cropBottom;}

    public long getDuration(){return duration;}

    public String getSourcePath() {
        return sourcePath;
    }

    public long getFileSize(){return fileSize;}

    /**
     * fileSize and dataSize are stored separately, and neither is derived from the other or from
     * the file on disk.
     */
    public long getDataSize(){return dataSize;}

    public float getScale() {
        return scale;
    }

    /**
     * String fields start as null, numbers as zero and flags as false, except for scale and note
     * below.
     */
    private String sourcePath = null;
    private String title = null;
    private String tag = null;
    private String filePath = null;
    private String displayName = null;
    private String description = null;
    private Bitmap thumbnail = null;
    private long createdTime = 0;
    private long modifiedTime = 0;
    private long duration = 0;
    private long fileSize = 0;
    private long dataSize = 0;
    private long cropLeft = 0;
    private long cropTop = 0;
    private long cropRight = 0;
    private long cropBottom = 0;
    private int orientation = 0;
    private boolean mirrored = false;
    private boolean selected = false;
    private boolean favorite = false;
    private boolean hidden = false;
    /**
     * Starts at 1.0f rather than at zero like the other numeric fields.
     */
    private float scale = 1.0f;
    private int ratio = 0;
    private long offsetX = 0;
    private long offsetY = 0;
    /**
     * Starts as empty text, so getNote returns "" rather than null until it is set.
     */
    private String note = "";
}
