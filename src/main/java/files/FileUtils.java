package files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.Logger;
import in.weldalix.vi_tok.application.WakauApplication;

/**
 * Paths and unpacking for downloaded template packages (theme shooting and photo albums).
 */
public abstract class FileUtils {
    /** Storage kind of unpacked theme-shooting packages. */
    public static final int THEME = 1;
    /** Storage kind of unpacked photo-album packages. */
    public static final int PHOTO_ALBUM = 17;

    /**
     * The last segment of a path or URL, without any query, e.g. ".../a/pack.v2.zip?x=1" gives
     * "pack.v2.zip".
     */
    public static String getPathNameWithSuffix(String path) {
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * The folder of one storage kind under the app's files dir, created if needed.
     */
    public static String getStorageDir(int type) {
        File base = WakauApplication.getAppContext().getExternalFilesDir(null);
        if (base == null) {
            base = WakauApplication.getAppContext().getFilesDir();
        }
        File dir = new File(base, type == THEME ? "Theme" : type == PHOTO_ALBUM ? "PhotoAlbum" : "Asset" + type);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Unpacks the package into targetDir and returns the path of its first entry (the package's
     * data), or "" when nothing could be unpacked.
     */
    public static String joinPath(String packagePath, String targetDir) {
        unzip(packagePath, new File(targetDir));
        File[] files = new File(targetDir).listFiles();
        return files != null && files.length > 0 ? files[0].getAbsolutePath() : "";
    }

    /**
     * Unpacks the package into parentDir/<package name up to its first dot> and returns that
     * folder's path.
     */
    public static String resolvePath(String packagePath, String parentDir) {
        File dir = new File(parentDir, getPathNameWithSuffix(packagePath).split("\\.")[0]);
        unzip(packagePath, dir);
        return dir.getAbsolutePath();
    }

    private static void unzip(String zipPath, File targetDir) {
        targetDir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            String basePath = targetDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Logger.logException("FileUtils", e);
        }
    }
}
