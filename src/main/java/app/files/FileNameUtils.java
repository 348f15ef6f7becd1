package app.files;

/**
 * File name helpers for paths and URLs.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * The text after the last dot of the last path segment, e.g. "https://host/a.b/song.mp3" gives "mp3";
     * "" when that segment has no dot, null for null.
     */
    public static String getExtension(String path) {
        if (path == null) return null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
