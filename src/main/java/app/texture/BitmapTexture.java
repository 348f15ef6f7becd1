/*
 * An OpenGL texture whose pixels come from a bitmap that subclasses create in createBitmap and
 * release in freeBitmap. ensureLoaded is the entry point: on first upload it allocates a texture
 * id, then either uploads the bitmap directly when it fills the texture exactly, or allocates the
 * full texture, copies the bitmap in at the padding offset and fills border strips from a static
 * cache of one-pixel-wide bitmaps. On later calls, when loaded is false, it re-copies pixels into
 * the existing texture. The bitmap is created lazily, also to learn the size while height is still
 * -1, and released after each upload.
 */
package app.texture;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.util.HashMap;

import common.Preconditions;

public abstract class BitmapTexture extends Texture {
    /**
     * Shared by all instances; this class only adds to it, holding one strip per orientation,
     * config and size.
     */
    private static HashMap bitmapCache = new HashMap();
    /**
     * One mutable key reused for every lookup; inserts store a clone so the map never holds a key
     * that later changes.
     */
    private static BitmapKey keyHolder = new BitmapKey();
    /**
     * Static count of throttled load attempts across all instances, compared with 100 in
     * ensureLoaded.
     */
    private static int loadAttempts;
    private boolean flagged = false;
    /**
     * With isUploaded this picks the ensureLoaded branch: uploaded but not loaded means re-sending
     * the bitmap into the existing texture.
     */
    private boolean loaded = true;
    protected Bitmap bitmap;
    /**
     * Border width in pixels on each side: 1 when constructed with a border, otherwise 0.
     */
    private int padding;
    private boolean throttled = false;
    private boolean visible = true;

    // Cache key for the one-pixel border bitmaps
    private static class BitmapKey implements Cloneable {
        public Bitmap.Config config;
        public int size;
        public boolean vertical;

        @Override
        public BitmapKey clone() {
            try {
                return (BitmapKey) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof BitmapKey)) {
                return false;
            }
            BitmapKey bitmapKey = (BitmapKey) obj;
            return this.vertical == bitmapKey.vertical && this.config == bitmapKey.config && this.size == bitmapKey.size;
        }

        @Override
        public int hashCode() {
            // XOR of config hash and size, negated for horizontal keys so the two orientations
            // hash apart, except when the XOR is 0.
            int hashCode = this.config.hashCode() ^ this.size;
            return this.vertical ? hashCode : -hashCode;
        }
    }

    private void releaseBitmap() {
        if (bitmap != null) {
            freeBitmap(bitmap);
            bitmap = null;
        }
    }

    private Bitmap getOrCreateBitmap() {
        if (bitmap == null) {
            bitmap = createBitmap();
            // The reported size includes the border: a 100x50 bitmap with padding 1 gives 102x52,
            // passed to setSize only while height is -1.
            int width = bitmap.getWidth() + (padding * 2);
            int height = bitmap.getHeight() + (padding * 2);
            if (this.height == -1) {
                setSize(width, height);
            }
        }
        return bitmap;
    }

    private static Bitmap createSegmentBitmap(boolean vertical, Bitmap.Config config, int size) {
        BitmapKey bitmapKey = keyHolder;
        bitmapKey.vertical = vertical;
        bitmapKey.config = config;
        bitmapKey.size = size;
        Bitmap bitmap = (Bitmap) bitmapCache.get(bitmapKey);
        if (bitmap == null) {
            // A new bitmap, so the strip holds zeroed pixels.
            bitmap = vertical ? Bitmap.createBitmap(1, size, config) : Bitmap.createBitmap(size, 1, config);
            bitmapCache.put(bitmapKey.clone(), bitmap);
        }
        return bitmap;
    }

    private void uploadSegments(TextureUploader textureUploader) {
        Bitmap orCreateBitmap = getOrCreateBitmap();
        // A null or recycled bitmap sets state -1 and throws; this check sits before the try, so
        // the finally release does not run on this path.
        if (orCreateBitmap == null || orCreateBitmap.isRecycled()) {
            state = -1;
            StringBuilder sb = new StringBuilder();
            sb.append("Texture loadSegmentsFromFile fail, no bitmap:");
            sb.append(orCreateBitmap);
            throw new RuntimeException(sb.toString());
        }
        try {
            int bitmapWidth = orCreateBitmap.getWidth();
            int bitmapHeight = orCreateBitmap.getHeight();
            int textureWidth = getTextureWidth();
            int textureHeight = getTextureHeight();
            // The bitmap must fit within the texture size, checked with
            // Preconditions.checkArgument.
            Preconditions.checkArgument(bitmapWidth <= textureWidth && bitmapHeight <= textureHeight);
            id = textureUploader.getIdAllocator().allocate();
            textureUploader.setTextureParameters(this);
            if (bitmapWidth == textureWidth && bitmapHeight == textureHeight) {
                textureUploader.initializeTexture(this, orCreateBitmap);
            } else {
                int internalFormat = GLUtils.getInternalFormat(orCreateBitmap);
                int type = GLUtils.getType(orCreateBitmap);
                Bitmap.Config config = orCreateBitmap.getConfig();
                textureUploader.initializeTextureSize(this, internalFormat, type);
                // Pixels go in at (padding, padding), leaving the first row and column for the
                // border.
                textureUploader.texSubImage2D(this, padding, padding, orCreateBitmap, internalFormat, type);
                if (padding > 0) {
                    // A vertical strip of texture height and a horizontal strip of texture width,
                    // both at the origin, cover the left column and top row.
                    Bitmap createSegmentBitmap = createSegmentBitmap(true, config, textureHeight);
                    textureUploader.texSubImage2D(this, 0, 0, createSegmentBitmap, internalFormat, type);
                    createSegmentBitmap = createSegmentBitmap(false, config, textureWidth);
                    textureUploader.texSubImage2D(this, 0, 0, createSegmentBitmap, internalFormat, type);
                }
                // One vertical strip just right of the bitmap; padding 1 and width 100 in a
                // 128-wide texture write it at x=101.
                if (padding + bitmapWidth < textureWidth) {
                    Bitmap createSegmentBitmap2 = createSegmentBitmap(true, config, textureHeight);
                    textureUploader.texSubImage2D(this, padding + bitmapWidth, 0, createSegmentBitmap2, internalFormat, type);
                }
                // Likewise one horizontal strip just below the bitmap.
                if (padding + bitmapHeight < textureHeight) {
                    Bitmap createSegmentBitmap3 = createSegmentBitmap(false, config, textureWidth);
                    textureUploader.texSubImage2D(this, 0, padding + bitmapHeight, createSegmentBitmap3, internalFormat, type);
                }
            }
        } finally {
            // Runs even when an upload call throws; state and loaded below are set only when every
            // call succeeds.
            releaseBitmap();
        }
        onLoaded(textureUploader);
        state = 1;
        loaded = true;
    }

    protected abstract Bitmap createBitmap();

    protected abstract void freeBitmap(Bitmap bitmap);

    @Override
    public int getHeight() {
        if (height == -1) {
            // Both size getters create the bitmap while height is -1, so the size is known before
            // upload.
            getOrCreateBitmap();
        }
        return height;
    }

    @Override
    protected int getTarget() {
        return 3553;
    }

    @Override
    public int getWidth() {
        if (height == -1) {
            getOrCreateBitmap();
        }
        return width;
    }

    public boolean isLoaded() {
        return isUploaded() && this.loaded;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    protected boolean loadInto(TextureUploader textureUploader) {
        ensureLoaded(textureUploader);
        // True only when this call or an earlier one left the texture uploaded and loaded; a
        // skipped upload returns false.
        return isLoaded();
    }

    @Override
    public void recycle() {
        super.recycle();
        // Releases the bitmap as well as whatever the superclass frees.
        if (bitmap != null) {
            releaseBitmap();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    protected BitmapTexture(boolean hasBorder) {
        // Starts with no canvas and zero size; a border adds one pixel of padding per side.
        super(null, 0, 0);
        if (hasBorder) {
            setBorder(true);
            this.padding = 1;
        }
    }

    public void ensureLoaded(TextureUploader textureUploader) {
        if (!isUploaded()) {
            // Skips the upload when no uploader is given, or when this instance is throttled and
            // the shared count has passed 100; only throttled instances advance the count.
            if ((this.throttled && ++loadAttempts > 100) || textureUploader == null) {
                return;
            }
            uploadSegments(textureUploader);
        } else if (!this.loaded) {
            // Re-sends only the bitmap into the existing texture at the padding offset, without
            // new border strips or a new id.
            Bitmap orCreateBitmap = getOrCreateBitmap();
            int internalFormat = GLUtils.getInternalFormat(orCreateBitmap);
            int type = GLUtils.getType(orCreateBitmap);
            textureUploader.texSubImage2D(this, padding, padding, orCreateBitmap, internalFormat, type);
            releaseBitmap();
            this.loaded = true;
        }
    }
}
