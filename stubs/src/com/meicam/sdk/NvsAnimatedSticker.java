// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NvsAnimatedSticker extends NvsFx {
    // Half the side of the square a sticker takes at scale 1, in canonical units.
    static final float HALF_SIZE = 100f;
    final String packageId;
    long inPoint;
    long outPoint;
    float scale = 1f;
    float rotationZ;
    boolean horizontalFlip;
    final PointF translation = new PointF();
    private final Set<String> keyframes = new HashSet<>();

    NvsAnimatedSticker(String packageId, long inPoint, long outPoint) {
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public String getAnimatedStickerPackageId() {
        return packageId;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long changeInPoint(long newInPoint) {
        if (newInPoint < outPoint) {
            inPoint = newInPoint;
        }
        return inPoint;
    }

    public long changeOutPoint(long newOutPoint) {
        if (newOutPoint > inPoint) {
            outPoint = newOutPoint;
        }
        return outPoint;
    }

    public void translateAnimatedSticker(PointF offset) {
        translation.offset(offset.x, offset.y);
    }

    /**
     * The anchor is ignored and the translation stays put, whereas the SDK scales about the
     * anchor.
     */
    public void scaleAnimatedSticker(float factor, PointF anchor) {
        scale *= factor;
    }

    public void rotateAnimatedSticker(float angle) {
        rotationZ += angle;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public PointF getTranslation() {
        return new PointF(translation.x, translation.y);
    }

    public void setTranslation(PointF value) {
        translation.set(value.x, value.y);
    }

    public boolean getHorizontalFlip() {
        return horizontalFlip;
    }

    public void setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    /** Corners of the scaled, rotated square around the translation: top-left, bottom-left, bottom-right, top-right. */
    public List<PointF> getBoundingRectangleVertices() {
        double angle = Math.toRadians(rotationZ);
        // The box is a fixed square, not the size of the sticker's artwork: at scale 2 with no
        // rotation, each corner lies 200 units off the translation on both axes.
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle), half = HALF_SIZE * scale;
        float[][] corners = {{-half, half}, {-half, -half}, {half, -half}, {half, half}};
        List<PointF> vertices = new ArrayList<>();
        for (float[] c : corners) {
            vertices.add(new PointF(translation.x + c[0] * cos - c[1] * sin, translation.y + c[0] * sin + c[1] * cos));
        }
        return vertices;
    }

    public boolean removeAllKeyframe(String paramName) {
        return keyframes.remove(paramName);
    }
}
