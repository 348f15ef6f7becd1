/*
 * Resolves the folders the app stores media in, and copies videos and songs into them. Most
 * locations follow one pattern: a private base-dir helper uses <external
 * storage>/Android/data/<package>/data when storage is mounted and that folder can be made,
 * otherwise a fixed /data/data/<package>/data/<Name>/ path, and a public getter then appends a
 * subfolder. Some getters create the folder, while others only build the path, so callers of the
 * latter must create it themselves. The two song savers copy into public Downloads/<app_name> and
 * report the outcome with a toast.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.jet.wakau.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StorageUtils {

    /**
     * Copies the file into the app-private directory returned by getDir, which Android creates and
     * stores as app_collection_recorded. The copy is named <current millis>.mp4, so two copies
     * made in the same millisecond get the same name. Copy errors are only printed, and the path
     * is returned either way, so it may point to a partial or missing file.
     */
    public static String copyRecordedVideo(final Context context, final File file) {
        File outputFile;
        File outputDirectory = context.getDir("collection_recorded", Context.MODE_PRIVATE);
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }
        outputFile = new File(outputDirectory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4");
        try (InputStream inputStream = new FileInputStream(file);
             OutputStream outputStream = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFile.getAbsolutePath();
    }

    /**
     * Builds Downloads/<app_name>/<id with colons removed> without creating it. For example, id
     * "a:b:c" gives the folder abc.
     */
    public static File getDownloadsAppDir(String id, Context context) {
        String directoryName = context.getString(R.string.app_name) +  '/' + id.replace(":", "");
        File downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(downloadsPath, directoryName);
    }

    /**
     * The app's own Downloads folder on external storage (no permission needed), or files/Download when
     * external storage is unavailable. The directory is not created here.
     */
    public static File getDownloadsDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Not created here. When storage is mounted this is
     * .../Android/data/<package>/data/SavedAudio. On fallback the base already ends in SavedAudio,
     * giving /data/data/<package>/data/SavedAudio/SavedAudio.
     */
    public static File getSavedAudioDir(Context context) {
        File baseDir = getSavedAudioBaseDir(context, true);
        return new File(baseDir, "SavedAudio");

    }

    /**
     * The external flag must be true for external storage to be tried, and every shown caller
     * passes true.
     */
    private static File getSavedAudioBaseDir(Context context, boolean external) {
        File rootPath = null;

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // treated as unmounted
        }

        if (external && Environment.MEDIA_MOUNTED.equals(state))
            rootPath = getAppDataDir(context);

        // rootPath is still null here when storage is not mounted, or when getAppDataDir could not
        // create its folder.
        if (rootPath == null) {
            String dataDir = "/data/data/" + context.getPackageName() + "/data/SavedAudio/";
            rootPath = new File(dataDir);
        }

        return rootPath;

    }

    /**
     * Uses the same scheme as the SavedAudio pair: CameraAssetsResource goes under the shared
     * external data folder, or under /data/data/<package>/data/CameraAssets/ on fallback. The
     * folder is not created.
     */
    public static File getCameraAssetsDir(Context context) {
        File baseDir = getCameraAssetsBaseDir(context, true);
        return new File(baseDir, "CameraAssetsResource");

    }

    private static File getCameraAssetsBaseDir(Context context, boolean external) {
        File rootPath = null;

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // treated as unmounted
        }

        if (external && Environment.MEDIA_MOUNTED.equals(state))
            rootPath = getAppDataDir(context);

        if (rootPath == null) {
            String dataDir = "/data/data/" + context.getPackageName() + "/data/CameraAssets/";
            rootPath = new File(dataDir);
        }

        return rootPath;

    }

    private static File getDraftCollectionBaseDir(Context context, boolean external) {
        File rootPath = null;

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // treated as unmounted
        }

        if (external && Environment.MEDIA_MOUNTED.equals(state))
            rootPath = getAppDataDir(context);

        if (rootPath == null) {
            String dataDir = "/data/data/" + context.getPackageName() + "/data/DraftCollectionVideos/";
            rootPath = new File(dataDir);
        }

        return rootPath;

    }

    /**
     * Creates the folder on demand, but the mkdirs result is not checked, so the returned
     * directory can still be missing.
     */
    public static File getCollectionDraftVideosDir(Context context) {
        File baseDir = getDraftCollectionBaseDir(context, true);
        File draftdir = new File(baseDir, "CollectionDraftVideos");
        if (!draftdir.exists())
            draftdir.mkdirs();
        return draftdir;
    }

    private static File getDraftVideosBaseDir(Context context, boolean external) {
        File rootPath = null;

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // treated as unmounted
        }

        if (external && Environment.MEDIA_MOUNTED.equals(state))
            rootPath = getAppDataDir(context);

        if (rootPath == null) {
            String dataDir = "/data/data/" + context.getPackageName() + "/data/DraftVideos/";
            rootPath = new File(dataDir);
        }

        return rootPath;

    }

    /**
     * Works like getCollectionDraftVideosDir but with the DraftVideos base and subfolder. When
     * storage is mounted, both draft folders sit side by side in the shared external data folder.
     */
    public static File getDraftVideosDir(Context context) {
        File baseDir = getDraftVideosBaseDir(context, true);
        File draftdir = new File(baseDir, "DraftVideos");
        if (!draftdir.exists())
            draftdir.mkdirs();
        return draftdir;
    }

    public static File getExoDir(Context context) {
        File baseDir = getExoBaseDir(context, true);
        return new File(baseDir, "ExoDir");

    }

    /**
     * Ignores both the external flag and the storage state: the folder always lives under the
     * package's cache path, so getExoDir yields .../cache/ExoDir/ExoDir, which is not created.
     */
    private static File getExoBaseDir(Context context, boolean external) {
        String dataDir = "/data/data/" + context.getPackageName() + "/cache/ExoDir/";
        return new File(dataDir);

    }

    /**
     * Builds <external storage>/Android/data/<package>/data and creates it if absent. Returning
     * null when mkdirs fails is what sends each base-dir helper to its /data/data fallback. Every
     * base dir that uses this method gets this same folder, so their subfolders are siblings.
     */
    private static File getAppDataDir(Context context) {

        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");

        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "data");

        if (!appCacheDir.exists())
            if (!appCacheDir.mkdirs())
                return null;
        return appCacheDir;
    }

    /**
     * Returns the public Movies folder on external storage. mkdir creates only the last path
     * level, and its result is ignored.
     */
    private static File getMoviesDir(Context context) {
        File moviesDir = new File(Environment.getExternalStorageDirectory(), "Movies");
        if (!moviesDir.exists()) {
            moviesDir.mkdir();
        }
        return moviesDir;
    }

    /**
     * Picks the first unused name in public Downloads without creating the file. For song.mp3 it
     * tries song.mp3, then song_1.mp3, song_2.mp3 and so on; a name without a dot, such as song,
     * becomes song_1. The Downloads folder itself is created if absent.
     */
    public static File getUniqueDownloadFile(String songPath) {

        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String originalFileName = new File(songPath).getName();
        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs();
        }
        File destinationFile = new File(downloadsDir, originalFileName);
        String fileName = originalFileName;

        int dotIndex = fileName.lastIndexOf('.');
        String nameWithoutExtension = dotIndex != -1 ? fileName.substring(0, dotIndex) : fileName;
        String extension = dotIndex != -1 ? fileName.substring(dotIndex) : "";

        int counter = 1;
        while (destinationFile.exists()) {
            fileName = nameWithoutExtension + "_" + counter + extension;
            destinationFile = new File(downloadsDir, fileName);
            counter++;
        }
        return destinationFile;
    }

    public static File getAppDownloadFile(String songPath, Context context) {
        String originalFileName = new File(songPath).getName();
        File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name));

        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs();
        }
        return new File(downloadsDir, originalFileName);
    }

    /**
     * Uses the same scheme: ServerSounds goes under the shared external data folder, or becomes
     * /data/data/<package>/data/ServerSounds/ServerSounds on fallback. The folder is not created.
     */
    public static File getServerSoundsDir(Context context) {
        File baseDir = getServerSoundsBaseDir(context, true);
        return new File(baseDir, "ServerSounds");
    }

    private static File getServerSoundsBaseDir(Context context, boolean external) {
        File rootPath = null;

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // treated as unmounted
        }

        if (external && Environment.MEDIA_MOUNTED.equals(state))
            rootPath = getAppDataDir(context);

        if (rootPath == null) {
            String dataDir = "/data/data/" + context.getPackageName() + "/data/ServerSounds/";
            rootPath = new File(dataDir);
        }

        return rootPath;
    }

    /**
     * TemplateResource goes under the shared external data folder, or under
     * /data/data/<package>/data/TemplateResource/ on fallback. The folder is not created.
     */
    public static File getTemplateResourceDir(Context context) {
        File baseDir = getTemplateBaseDir(context, true);
        return new File(baseDir, "TemplateResource");

    }

    private static File getTemplateBaseDir(Context context, boolean external) {
        File rootPath = null;

        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // treated as unmounted
        }

        if (external && Environment.MEDIA_MOUNTED.equals(state))
            rootPath = getAppDataDir(context);

        if (rootPath == null) {
            String dataDir = "/data/data/" + context.getPackageName() + "/data/TemplateResource/";
            rootPath = new File(dataDir);
        }

        return rootPath;

    }


    /**
     * Both fallback helpers ignore the external flag; they only pick between the public Movies
     * folder and the app cache.
     */
    private static File getMoviesFallbackDir(Context context, boolean external) {
        return getMoviesDir(context);
    }

    private static File getCacheFallbackDir(Context context, boolean external) {
        return context.getCacheDir();
    }

    /**
     * On Android 10 (API 29, Q) and later, Wakau sits in the app cache folder; on earlier versions
     * it sits in public Movies. The folder itself is not created here.
     */
    public static File getWakauDir(Context context) {
        File baseDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getCacheFallbackDir(context, true) : getMoviesFallbackDir(context, true);
        return new File(baseDir, "Wakau");
    }

    /**
     * Returns <Wakau dir>/Share, where videos exported for sharing are written, creating it if
     * needed.
     */
    public static File getVideoDownloadDirectoryForShare(Context context) {
        File dir = new File(getWakauDir(context), "Share");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns cache/video inside the app cache folder; the folder is not created.
     */
    public static File getVideoCacheDir(Context context) {
        File baseDir = getCacheFallbackDir(context, true);
        return new File(baseDir, "video");
    }

    public static boolean saveSongToFolder(String id, String songPath, Context context) {
        String customDirectoryName = context.getString(R.string.app_name);
        String fileName = new File(songPath).getName();

        // Step 1: Define the custom directory path
        File downloadsPath = getDownloadsAppDir(id, context);

        // Step 2: Ensure the custom directory exists
        if (!downloadsPath.exists()) {
            if (!downloadsPath.mkdirs()) {
                return false;
            }
        }

        // Step 3: Create a new file in the custom folder
        File destinationFile = new File(downloadsPath, fileName);

        // Step 4: Stop if a file with the same name already exists
        if (destinationFile.exists()) {
            AppUtils.showToast(context, "Song file is already exist, Follow the path " + destinationFile.getAbsolutePath());
            return false;
        }
        int dotIndex = fileName.lastIndexOf('.');
        String nameWithoutExtension = dotIndex != -1 ? fileName.substring(0, dotIndex) : fileName;
        String extension = dotIndex != -1 ? fileName.substring(dotIndex) : "";
        int counter = 1;
        while (destinationFile.exists()) {
            fileName = nameWithoutExtension + "_" + counter + extension;
            destinationFile = new File(downloadsPath, fileName);
            counter++;
        }
        // Step 5: Copy the file from the original path to the new location
        try (FileInputStream fis = new FileInputStream(songPath);
             FileOutputStream fos = new FileOutputStream(destinationFile)) {

            byte[] buffer = new byte[4096];
            int bytesRead;

            while ((bytesRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }

            fos.close();
            fis.close();
            AppUtils.showToast(context, "Song file is downloaded, Follow the path " + destinationFile.getAbsolutePath());

            return true;
        } catch (Exception e) {
            Logger.logException("saveFileToDownloadsFolder", e);
        }
        return false;

    }

    public static boolean saveSongToDownloads(String songPath, Context context) {

        File destinationFile = getAppDownloadFile(songPath, context);
        String fileName = new File(songPath).getName();
        File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name));

        if (destinationFile.exists()) {
            AppUtils.showToast(context, "Song file is already exist, Follow the path " + destinationFile.getAbsolutePath());
            return false;
        }
        int dotIndex = fileName.lastIndexOf('.');
        String nameWithoutExtension = dotIndex != -1 ? fileName.substring(0, dotIndex) : fileName;
        String extension = dotIndex != -1 ? fileName.substring(dotIndex) : "";
        int counter = 1;
        while (destinationFile.exists()) {
            fileName = nameWithoutExtension + "_" + counter + extension;
            destinationFile = new File(downloadsDir, fileName);
            counter++;
        }
        // Copy the file from the original path to the new location
        try (FileInputStream fis = new FileInputStream(songPath);
             FileOutputStream fos = new FileOutputStream(destinationFile)) {

            byte[] buffer = new byte[4096];
            int bytesRead;

            while ((bytesRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }

            fos.close();
            fis.close();
            AppUtils.showToast(context, "Song file is downloaded, Follow the path " + destinationFile.getAbsolutePath());

            return true;
        } catch (Exception e) {
            Logger.logException("saveFileToDownloadsFolder", e);
        }
        return false;

    }
}
