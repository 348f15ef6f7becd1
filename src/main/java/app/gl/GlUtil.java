package app.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

/**
 * Some OpenGL utility functions.
 */
public abstract class GlUtil {
    /**
     * This array is filled once at class load and is shared by every caller.
     */
    public static final float[] identityMatrix = new float[16];
    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * Checks to see if a GLES error has been raised.
     */
    public static void checkGlError(String op) {
        // glGetError reports one pending flag per call. For example, 1282 gives "draw: glError
        // 0x502".
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e("Grafika", msg);
            // A pending error is fatal, so the GL call that raised it is named in the message.
            throw new RuntimeException(msg);
        }
    }
}
