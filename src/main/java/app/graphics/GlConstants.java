/*
 * Gathers OpenGL ES enum values into private static fields that static getters return. Most values
 * pass through GlConstantLookup.lookup. The true and false values, viewport, clamp-to-edge and the
 * two filter modes are copied straight from GLES20. All of this runs once, in field order, when
 * the class initialises. A lookup that throws therefore fails class initialisation with
 * ExceptionInInitializerError, and every later access to the class then raises
 * NoClassDefFoundError.
 */
package app.graphics;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import inapp.view.GlConstantLookup;

/**
 * Every member is static and the class is abstract, so it works as a holder and is not
 * instantiated directly.
 */
public abstract class GlConstants {
    /**
     * These are GL_TRUE and GL_FALSE, that is 1 and 0. A GL_COMPILE_STATUS or GL_LINK_STATUS query
     * reports one of the two, so getOne matches a successful compile or link and getZero a failed
     * one.
     */
    private static final int one = GLES20.GL_TRUE;
    private static final int zero = GLES20.GL_FALSE;
    // Shader storage buffer target
    private static final int shaderStorageBuffer = GlConstantLookup.lookup(37074);
	private static final int viewport = GLES20.GL_VIEWPORT;
	private static final int unsignedByte = GlConstantLookup.lookup(GLES20.GL_UNSIGNED_BYTE);
	private static final int floatType = GlConstantLookup.lookup(GLES20.GL_FLOAT);
	private static final int rgba = GlConstantLookup.lookup(GLES20.GL_RGBA);
    private static final int triangles = GlConstantLookup.lookup(GLES20.GL_TRIANGLES);
    private static final int triangleFan = GlConstantLookup.lookup(GLES20.GL_TRIANGLE_FAN);
    private static final int triangleStrip = GlConstantLookup.lookup(GLES20.GL_TRIANGLE_STRIP);
    private static final int texture0 = GlConstantLookup.lookup(GLES20.GL_TEXTURE0);
    private static final int texture2d = GlConstantLookup.lookup(GLES20.GL_TEXTURE_2D);
    private static final int textureExternalOes = GlConstantLookup.lookup(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    private static final int minFilter = GlConstantLookup.lookup(GLES20.GL_TEXTURE_MIN_FILTER);
    private static final int magFilter = GlConstantLookup.lookup(GLES20.GL_TEXTURE_MAG_FILTER);
    private static final int wrapS = GlConstantLookup.lookup(GLES20.GL_TEXTURE_WRAP_S);
    private static final int wrapT = GlConstantLookup.lookup(GLES20.GL_TEXTURE_WRAP_T);
    private static final int clampToEdge = GLES20.GL_CLAMP_TO_EDGE;
    /**
     * Kept as float, which is the type glTexParameterf takes for its value, so they pair with
     * minFilter or magFilter without a cast. clampToEdge stays int, matching the integer parameter
     * calls.
     */
    private static final float nearest = GLES20.GL_NEAREST;
    private static final float linear = GLES20.GL_LINEAR;
    private static final int framebuffer = GlConstantLookup.lookup(GLES20.GL_FRAMEBUFFER);
    private static final int framebufferComplete = GlConstantLookup.lookup(GLES20.GL_FRAMEBUFFER_COMPLETE);
	private static final int colorAttachment0 = GlConstantLookup.lookup(GLES20.GL_COLOR_ATTACHMENT0);
	/**
	 * Pass these as the query name to glGetShaderiv or glGetProgramiv; the result written back is
	 * compared with getOne or getZero.
	 */
	private static final int compileStatus = GlConstantLookup.lookup(GLES20.GL_COMPILE_STATUS);
	private static final int linkStatus = GlConstantLookup.lookup(GLES20.GL_LINK_STATUS);
	private static final int vertexShader = GlConstantLookup.lookup(GLES20.GL_VERTEX_SHADER);
	private static final int fragmentShader = GlConstantLookup.lookup(GLES20.GL_FRAGMENT_SHADER);

	public static final int getClampToEdge() {
		return clampToEdge;
	}

	public static final int getCompileStatus() {
		return compileStatus;
	}

	public static final int getFloatType() {
		return floatType;
	}

	public static final int getFragmentShader() {
		return fragmentShader;
	}

	public static final float getLinear() {
		return linear;
	}

	public static final int getLinkStatus() {
		return linkStatus;
	}

	public static final float getNearest() {
		return nearest;
	}

	public static final int getZero() {
		return zero;
	}

  public static final int getTexture0() {
    return texture0;
  }

  public static final int getTexture2d() {
    return texture2d;
  }

  public static final int getTextureExternalOes() {
    return textureExternalOes;
  }

  public static final int getMagFilter() {
    return magFilter;
  }

  public static final int getMinFilter() {
    return minFilter;
  }

  public static final int getWrapS() {
    return wrapS;
  }

  public static final int getWrapT() {
    return wrapT;
  }

  public static final int getTriangleStrip() {
    return triangleStrip;
  }

  public static final int getOne() {
    return one;
  }

	public static final int getVertexShader() {
		return vertexShader;
	}
}
