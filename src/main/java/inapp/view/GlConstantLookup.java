package inapp.view;

/**
 * Resolves the GL enum values GlConstants holds. The values are those of the OpenGL ES headers,
 * which android.opengl already carries, so each resolves to itself.
 */
public final class GlConstantLookup {

    private GlConstantLookup() {
    }

    public static int lookup(int value) {
        return value;
    }
}
