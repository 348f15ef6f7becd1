/*
 * Builds the folder list a media picker shows. loadFolders starts a worker thread that calls
 * queryFolders, and queryFolders turns each MediaStore row into a VideoItem or a LocalMediaInfo
 * through fill. It adds that same object both to the all collection and to the collection of its
 * folder. Folders are keyed by bucket id, so two folders with the same display name stay apart.
 * The list reaches the callback on the main thread, and it is empty when nothing was found.
 */
package music.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jet.wakau.R;

import app.media.LocalMediaInfo;
import app.media.MediaInfo;
import app.media.TagCollection;
import app.media.VideoItem;
import app.util.Logger;
import music.callback.FolderLoadCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's videos and images from MediaStore, newest first, and groups them by folder.
 * The first collection holds every item; one collection per folder follows. The query runs off the
 * main thread and the callback is posted back to it.
 */
public abstract class MediaFolderLoader {

    private static final String ALL_CODE = "all";

    public static void loadFolders(final Context context, final FolderLoadCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The all collection is labelled with the app's string resource, while each folder
                // is labelled with its bucket display name.
                final List<TagCollection> folders = queryFolders(appContext, context.getString(R.string.all));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFoldersLoaded(folders);
                    }
                });
            }
        }).start();
    }

    private static List<TagCollection> queryFolders(Context context, String allName) {
        TagCollection all = new TagCollection();
        all.setCode(ALL_CODE);
        all.setSlug(allName);
        // LinkedHashMap keeps folders in the order their first item was read, so with rows newest
        // first the folder holding the newest item comes right after the all collection.
        Map<String, TagCollection> byBucket = new LinkedHashMap<>();
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME};
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, selection, args, MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            // A null cursor skips the loop. The numbers read below are positions in projection,
            // e.g. 1 is DATA and 7 is BUCKET_DISPLAY_NAME.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are left out of every collection.
                if (path == null) continue;
                String folderName = cursor.getString(7);
                Object item;
                if (cursor.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    VideoItem video = new VideoItem();
                    video.setDuration(cursor.getLong(5));
                    video.setTitle(cursor.getString(2));
                    video.setFolderName(folderName);
                    video.setThumbnailPath(path);
                    item = fill(video, cursor, path);
                } else {
                    item = fill(new LocalMediaInfo(), cursor, path);
                }
                all.addItem(item);
                // A null bucket id is a valid LinkedHashMap key, and String.valueOf turns it into
                // the folder code "null".
                String bucket = cursor.getString(6);
                TagCollection folder = byBucket.get(bucket);
                if (folder == null) {
                    folder = new TagCollection();
                    folder.setCode(String.valueOf(bucket));
                    folder.setSlug(folderName);
                    byBucket.put(bucket, folder);
                }
                folder.addItem(item);
            }
        } catch (Exception e) {
            Logger.logError("MediaFolderLoader", "" + e);
        }
        List<TagCollection> folders = new ArrayList<>();
        // When no item was read the result holds no collections at all, not an empty all
        // collection.
        if (!all.getItems().isEmpty()) {
            folders.add(all);
            folders.addAll(byBucket.values());
        }
        return folders;
    }

    private static MediaInfo fill(MediaInfo info, Cursor cursor, String path) {
        info.setId(cursor.getLong(0));
        info.setPath(path);
        info.setKey(path);
        info.setName(cursor.getString(2));
        // DATE_ADDED is in seconds, and multiplying by 1000 gives milliseconds, e.g. 1000 s
        // becomes 1,000,000 ms.
        info.setTimestamp(cursor.getLong(4) * 1000);
        return info;
    }
}
