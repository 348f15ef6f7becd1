/*
 * Copies a file into the shared media store so the gallery shows it. track and saveImageToGallery
 * forward to saveToGallery, which checks its input and picks Movies or Pictures and a MIME type
 * from the type code. On Android 10 and later it inserts a MediaStore row and streams the bytes
 * into it. On older releases it writes into the public directory and starts a media scan. Errors
 * during the copy are logged through Logger, not thrown.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a media file of the app into the phone's gallery: type 1 is a video (Movies/<folder>), any other
 * type an image (Pictures/<folder>). track, saveToGallery and saveImageToGallery are the same operation.
 */
public abstract class EventTracker {

    private static final String TAG = "EventTracker";
    /**
     * Only TYPE_VIDEO is tested, so any other int, not just 0, is saved as an image.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /** Copies the file under its own name. */
    public static void track(Context context, int type, String path, String folder) {
        saveToGallery(context, type, path, folder, new File(path).getName());
    }

    public static void saveImageToGallery(Context context, int type, String path, String folder, String fileName) {
        saveToGallery(context, type, path, folder, fileName);
    }

    public static void saveToGallery(Context context, int type, String path, String folder, String fileName) {
        // A null context, a null path, or a path that is not a regular file ends the call with one
        // log line and no gallery entry.
        if (context == null || path == null || !new File(path).isFile()) {
            Logger.error(TAG, "nothing to save: " + path);
            return;
        }
        boolean video = type == TYPE_VIDEO;
        String directory = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        // The MIME type follows the target name, not the source: "A.PNG" gives image/png after
        // lowercasing, "a.webp" gives image/jpeg, and every video is labelled video/mp4. fileName
        // must not be null, because this line runs outside the try.
        String mimeType = video ? "video/mp4" : (fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        try (InputStream in = new FileInputStream(path)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + "/" + folder);
                Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = context.getContentResolver();
                Uri item = resolver.insert(collection, values);
                if (item == null) {
                    Logger.error(TAG, "gallery refused " + fileName);
                    return;
                }
                try (OutputStream out = resolver.openOutputStream(item)) {
                    copy(in, out);
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(directory), folder);
                // The result of mkdirs is ignored; if the folder cannot be made, the
                // FileOutputStream below throws and the catch logs it.
                dir.mkdirs();
                File target = new File(dir, fileName);
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                // Without a scan the new file may not appear in the gallery; the null callback
                // means the call does not wait for indexing.
                MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{mimeType}, null);
            }
        } catch (Exception e) {
            // Passing the exception as the message makes Logger print its stack trace.
            Logger.logException(TAG, e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream, and writing just the bytes read keeps a short
        // final chunk from repeating stale buffer contents.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
