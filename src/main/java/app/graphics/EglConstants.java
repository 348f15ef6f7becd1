/*
 * Holds EGL14 constant values in private static fields and hands them out through static getters,
 * so callers read EGL attribute keys, bit masks and sentinel handles from one place. The three
 * sentinel wrappers for no context, no display and no surface are built once, when the class
 * initialises. The int values are copied from EGL14 at that same moment. Nothing is written after
 * initialisation, so each getter returns the same value or object on every call.
 */
package app.graphics;

import android.opengl.EGL14;

/**
 * Every member is static, and the abstract modifier keeps the class from being instantiated
 * directly.
 */
public abstract class EglConstants {
    /**
     * Each wrapper holds the matching EGL14 sentinel. Because the fields are static and final,
     * getNoContext, getNoDisplay and getNoSurface return one shared object each time rather than a
     * new wrapper per call.
     */
    private static final EglContext noContext = new EglContext(EGL14.EGL_NO_CONTEXT);
    private static final EglDisplay noDisplay = new EglDisplay(EGL14.EGL_NO_DISPLAY);
    private static final EglSurface noSurface = new EglSurface(EGL14.EGL_NO_SURFACE);
    private static final int success = EGL14.EGL_SUCCESS;
    private static final int none = EGL14.EGL_NONE;
    private static final int width = EGL14.EGL_WIDTH;
    private static final int height = EGL14.EGL_HEIGHT;
    private static final int read = EGL14.EGL_READ;
    private static final int draw = EGL14.EGL_DRAW;
    private static final int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    private static final int es2Bit = EGL14.EGL_OPENGL_ES2_BIT;
    // OpenGL ES 3 renderable type bit
    private static final int es3Bit = 64;
    private static final int redSize = EGL14.EGL_RED_SIZE;
    private static final int greenSize = EGL14.EGL_GREEN_SIZE;
    private static final int blueSize = EGL14.EGL_BLUE_SIZE;
    private static final int alphaSize = EGL14.EGL_ALPHA_SIZE;
    private static final int surfaceType = EGL14.EGL_SURFACE_TYPE;
    private static final int windowBit = EGL14.EGL_WINDOW_BIT;
    private static final int pbufferBit = EGL14.EGL_PBUFFER_BIT;
    private static final int renderableType = EGL14.EGL_RENDERABLE_TYPE;

    public static final int getAlphaSize() {
        return alphaSize;
    }

    public static final int getBlueSize() {
        return blueSize;
    }

    public static final int getContextClientVersion() {
        return contextClientVersion;
    }

    public static final int getGreenSize() {
        return greenSize;
    }

    public static final int getNone() {
        return none;
    }

    public static final EglContext getNoContext() {
        return noContext;
    }

    public static final EglDisplay getNoDisplay() {
        return noDisplay;
    }

    public static final EglSurface getNoSurface() {
        return noSurface;
    }

    /**
     * In an EGL config attribute list, the key from getRenderableType is followed by a mask of API
     * bits such as these. The key from getSurfaceType is followed by a mask of windowBit and
     * pbufferBit. Bits may be OR-ed together to request several at once.
     */
    public static final int getEs2Bit() {
        return es2Bit;
    }

    public static final int getEs3Bit() {
        return es3Bit;
    }

    public static final int getPbufferBit() {
        return pbufferBit;
    }

    public static final int getRedSize() {
        return redSize;
    }

    public static final int getRenderableType() {
        return renderableType;
    }

    public static final int getSuccess() {
        return success;
    }

    public static final int getSurfaceType() {
        return surfaceType;
    }

    public static final int getWindowBit() {
        return windowBit;
    }
}
