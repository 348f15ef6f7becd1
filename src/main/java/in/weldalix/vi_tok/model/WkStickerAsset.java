/*
 * Mutable description of one sticker placed on a video: its effect type and name, an in point and
 * an out point, its position, translation, rotation, scale, flip state and color, and an optional
 * id. The class and all its accessors are final, so they cannot be overridden. Apart from the
 * color, every field starts at Java's default (null, 0 or false) until a setter is called.
 */
package in.weldalix.vi_tok.model;

import android.graphics.Color;

import androidx.annotation.Nullable;

public final class WkStickerAsset {
    private String fxType;
    private String name;
    /**
     * inPoint and outPoint are stored as given; nothing here checks that inPoint comes before
     * outPoint.
     */
    private long inPoint;
    private long outPoint;
    /**
     * The getter is named isFlipped and the setter setFlipped, the usual pattern for a boolean
     * property.
     */
    private boolean isFlipped;
    private float xCord;
    private float yCord;
    /**
     * A boxed Long rather than a long, so that "no id" can be held as null.
     */
    private Long stickerId;
    private float rotation;
    /**
     * Starts as opaque white, not 0, so a sticker whose color is never set is white rather than
     * fully transparent black.
     */
    private int colorVal = Color.WHITE;
    /**
     * Defaults to 0, not 1, so a caller that never sets it gets a scale factor of 0.
     */
    private float scaleFactor;
    /**
     * Held apart from xCord and yCord, so a position and a translation can be kept together for
     * the same sticker.
     */
    private float translateXCord;
    private float translateYCord;

    public final int getColorVal() {
        return this.colorVal;
    }

    @Nullable
    public final String getFxType() {
        return this.fxType;
    }

    public final long getInPoint() {
        return this.inPoint;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final long getOutPoint() {
        return this.outPoint;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final float getScaleFactor() {
        return this.scaleFactor;
    }

    @Nullable
    public final Long getStickerId() {
        return this.stickerId;
    }

    public final float getTranslateXCord() {
        return this.translateXCord;
    }

    public final float getTranslateYCord() {
        return this.translateYCord;
    }

    public final float getXCord() {
        return this.xCord;
    }

    public final float getYCord() {
        return this.yCord;
    }

    public final boolean isFlipped() {
        return this.isFlipped;
    }

    public final void setColorVal(int colorVal) {
        this.colorVal = colorVal;
    }

    public final void setFlipped(boolean isFlipped) {
        this.isFlipped = isFlipped;
    }

    public final void setFxType(@Nullable String fxType) {
        this.fxType = fxType;
    }

    public final void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public final void setStickerId(@Nullable Long stickerId) {
        this.stickerId = stickerId;
    }

    public final void setTranslateXCord(float translateXCord) {
        this.translateXCord = translateXCord;
    }

    public final void setTranslateYCord(float translateYCord) {
        this.translateYCord = translateYCord;
    }

    public final void setXCord(float xCord) {
        this.xCord = xCord;
    }

    public final void setYCord(float yCord) {
        this.yCord = yCord;
    }
}
