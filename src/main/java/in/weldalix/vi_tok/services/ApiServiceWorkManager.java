/*
 * A WorkManager worker that reads an "action" string from its input data and runs one of five
 * jobs. It can scan device videos or music into lists published through ContentCache, send
 * analytics for the cached trending feed, register the Firebase messaging token with the backend,
 * or fetch the language list and store the entry matching a given id. The language job is
 * asynchronous: doWork stores langId and isUtm in fields before calling fetchLanguages with this
 * worker as the callback, and onLanguagesLoaded reads them later. doWork returns success in every
 * case, and failures are only logged.
 */
package in.weldalix.vi_tok.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.util.AppUtils;
import app.util.Logger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.request.RegisterFirebaseTokenRequest;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.callback.LanguageCallback;

import app.analytics.VideoPlayerAnalytics;

public class ApiServiceWorkManager extends Worker implements LanguageCallback {
    private Prefs prefs;
    private Context context;
    /**
     * Set only by the get_lang branch of doWork and read later by onLanguagesLoaded to pick the
     * matching language; it stays null for every other action.
     */
    private String langId;
    /**
     * Chooses where onLanguagesLoaded stores the matched language: the snapshot when true, the
     * last-user language and profile when false.
     */
    private boolean isUtm;

    public ApiServiceWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        prefs = new Prefs(context);
    }

    /**
     * Queries every video on external storage, newest first, and builds one AudioVideoModel per
     * row whose file can be found. The video fields go into the model's audio-named setters, and
     * size goes into setVideoSize. The result goes to ContentCache.publishMediaList, and it is
     * published even when an exception stops the scan part way.
     */
    private void fetchAudioFromVideo() {
        Cursor cursor = null;
        List<AudioVideoModel> videos = new ArrayList<>();
        try {
            Uri collection;
            String[] projection = {
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.ARTIST,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.SIZE
            };

            // On Android 10 (Q) and later the collection URI is built for the external volume by
            // name; older releases use the legacy EXTERNAL_CONTENT_URI constant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }

            // Newest videos first.
            String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

            String.valueOf(TimeUnit.MILLISECONDS.convert(5, TimeUnit.SECONDS));

            // If this query returns null, the next call throws. The catch then logs it and
            // publishes the videos collected so far.
            cursor = context.getContentResolver().query(
                    collection,
                    projection,
                    null,
                    null,
                    sortOrder
            );


            // getColumnIndexOrThrow throws IllegalArgumentException for a name not in the cursor,
            // which jumps to the catch block and publishes an empty list.
            int audioTitle = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int audioArtist = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            int audioFilePath = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            int audioDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            int audioDuration = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            int audioDateAdded = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
            int audioSize = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

            while (cursor.moveToNext()) {
                String titleText = cursor.getString(audioTitle);
                String artistText = cursor.getString(audioArtist);
                String pathText = cursor.getString(audioFilePath);
                String nameText = cursor.getString(audioDisplayName);
                String duration = cursor.getString(audioDuration);
                String dateAdded = cursor.getString(audioDateAdded);
                String audioSizeText = cursor.getString(audioSize);
                AudioVideoModel audioVideoModel = new AudioVideoModel();
                // Each field is set only when the column value is non-empty, so a null or "" value
                // leaves the model's default in place.
                if (!TextUtils.isEmpty(titleText)) {
                    audioVideoModel.setAudioTitle(titleText);
                }
                if (!TextUtils.isEmpty(artistText)) {
                    audioVideoModel.setAudioArtist(artistText);
                }
                if (!TextUtils.isEmpty(pathText)) {
                    audioVideoModel.setAudioPath(pathText);
                }
                if (!TextUtils.isEmpty(nameText)) {
                    audioVideoModel.setAudioDisplayName(nameText);
                }
                if (!TextUtils.isEmpty(duration)) {
                    audioVideoModel.setAudioSongDuration(duration);
                }
                if (!TextUtils.isEmpty(dateAdded)) {
                    audioVideoModel.setCreationDate(dateAdded);
                }
                if (!TextUtils.isEmpty(audioSizeText)) {
                    audioVideoModel.setVideoSize(audioSizeText);
                }
                // Rows with an empty path are dropped. If the path is not an existing file, it is
                // parsed as a URI and resolved. The row is kept only if that resolved path exists,
                // but the model still holds the original DATA value, not the resolved one.
                if (!TextUtils.isEmpty(pathText)) {
                    File file = new File(pathText);
                    if (!file.exists()) {
                        String path = AppUtils.getFilePathFromUri(context, Uri.parse(pathText));
                        if (TextUtils.isEmpty(path))
                            continue;
                        file = new File(path);
                        if (file.exists()) {
                            videos.add(audioVideoModel);
                            continue;
                        } else {
                            continue;
                        }
                    }
                    videos.add(audioVideoModel);
                }
            }

            // Closed here on the normal path, so the finally block's isClosed check prevents a
            // second close.
            cursor.close();
            ContentCache.getInstance().publishMediaList(videos);
        } catch (Exception e) {
            Logger.error("ApiServiceWorkManager", e);
            // Publishes whatever was collected before the failure; for example, a null cursor
            // throws at the first index lookup, so an empty list is published.
            ContentCache.getInstance().publishMediaList(videos);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Queries entries flagged as music (IS_MUSIC non-zero), sorted by title with localized
     * collation, and keeps only existing or resolvable files whose path ends in ".mp3". The list
     * goes to ContentCache.publishListUpdate. Unlike the video scan, an exception here publishes
     * nothing and is logged at debug level only.
     */
    private void fetchAudioFromDevice() {
        Cursor cursor = null;
        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID
        };
        List<AudioVideoModel> audios = new ArrayList<>();

        try {
            final String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            final String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC";

            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(uri, projection, selection, null, sortOrder);

            // A null cursor skips the loop, and an empty list is still published.
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Columns are read by position, so they rely on the projection order: 0 title,
                    // 1 artist, 2 data path, 3 display name, 4 duration, 5 album id.
                    String titleText = cursor.getString(0);
                    String artistText = cursor.getString(1);
                    String pathText = cursor.getString(2);
                    String nameText = cursor.getString(3);
                    String duration = cursor.getString(4);
                    Long albumId = cursor.getLong(5);
                    // The cursor advances before any filtering so that each continue below moves
                    // on to the next row instead of re-reading the same one forever.
                    cursor.moveToNext();

                    // The suffix test is case-sensitive: "song.mp3" passes while "song.MP3" is
                    // skipped.
                    if (pathText == null || !pathText.endsWith(".mp3"))
                        continue;

                    AudioVideoModel audioVideoModel = new AudioVideoModel();
                    if (!TextUtils.isEmpty(titleText)) {
                        audioVideoModel.setAudioTitle(titleText);
                    }
                    if (!TextUtils.isEmpty(artistText)) {
                        audioVideoModel.setAudioArtist(artistText);
                    }
                    if (!TextUtils.isEmpty(pathText)) {
                        audioVideoModel.setAudioPath(pathText);
                    }
                    if (!TextUtils.isEmpty(nameText)) {
                        audioVideoModel.setAudioDisplayName(nameText);
                    }
                    if (!TextUtils.isEmpty(duration)) {
                        audioVideoModel.setAudioSongDuration(duration);
                    }

                    audioVideoModel.setAlbumId(albumId);

                    if (!TextUtils.isEmpty(pathText)) {
                        File file = new File(pathText);
                        // Same existence rule as the video scan: a missing file is resolved as a
                        // URI and kept only if the resolved path exists, while the model keeps the
                        // original path.
                        if (!file.exists()) {
                            String path = AppUtils.getFilePathFromUri(context, Uri.parse(pathText));
                            if (TextUtils.isEmpty(path))
                                continue;
                            file = new File(path);
                            if (file.exists()) {
                                audios.add(audioVideoModel);
                            }
                            continue;
                        }
                        audios.add(audioVideoModel);
                    }
                }
            }
            ContentCache.getInstance().publishListUpdate(audios);
        } catch (Exception e) {
            Logger.debug("TAG", e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * When the cached trending content has a non-empty list, it builds pipe-joined strings and
     * sends them to two analytics calls. One string holds every content id in list order, and the
     * other holds the distinct collection ids of collection-enabled beans. For example, beans A
     * and B in collection c1 with collections enabled, plus a bean C with them disabled, give ids
     * "A|B|C" and collections "c1".
     */
    private void sendTrendingContentId() {
        try {
            if (ContentCache.getInstance().getTrendingContent() != null && ContentCache.getInstance().getTrendingContent().getData() != null && ContentCache.getInstance().getTrendingContent().getData().getContentList() != null && ContentCache.getInstance().getTrendingContent().getData().getContentList().size() > 0) {
                List<ContentListBean> contentListBeanList = ContentCache.getInstance().getTrendingContent().getData().getContentList();
                List<String> collectionIds = new ArrayList<>();

                StringBuilder ids = new StringBuilder();
                StringBuilder collectionIdsStr = new StringBuilder();
                for (ContentListBean bean : contentListBeanList) {
                    // Only beans whose flag equals exactly 1 contribute a collection id, and the
                    // list lookup keeps each collection id once, in first-seen order.
                    if (bean.getIsCollectionEnable() == 1 && !collectionIds.contains(bean.getCollectionId())) {
                        collectionIds.add(bean.getCollectionId());
                        collectionIdsStr.append(collectionIdsStr.length() > 0 ? ("|" + bean.getCollectionId()) : bean.getCollectionId());
                    }
                    // Content ids are not de-duplicated; each bean adds its id even if it repeats.
                    ids.append(ids.length() > 0 ? ("|" + bean.get_id()) : bean.get_id());
                }
                // The arguments are positional, and the joined ids sit in the tenth slot after
                // "SCR_Trending" and three empty strings. The current page number is taken from
                // the same cached response.
                AppUtils.sendAnalyticsEvent(context, "Interaction", "Video_feed",
                        "Page " + ContentCache.getInstance().getTrendingContent().getData().getCurrentPage(),
                        "", "SCR_Trending", "", "", "",
                        String.valueOf(ids), "", "", "", "", "", "",
                        String.valueOf(131));
                VideoPlayerAnalytics.trackUserContentFeed(context, prefs.getDeviceId(), String.valueOf(ids), "Trending", String.valueOf(collectionIdsStr));
            }
        } catch (Exception e) {
            Logger.error("ApiServiceWorkManager", e);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String action = getInputData().getString("action");
            // A missing "action" key makes getString return null, so this call throws; the outer
            // catch logs it, no job runs, and success is still returned.
            if (action.equalsIgnoreCase("fetch_audio_from_device")) {
                fetchAudioFromDevice();
            } else if (action.equalsIgnoreCase("fetch_audio_from_video")) {
                fetchAudioFromVideo();
            } else if (action.equalsIgnoreCase("send_trending_content_id")) {
                sendTrendingContentId();
            } else if (action.equalsIgnoreCase("register_firebase_token")) {
                try {
                    // getToken completes asynchronously, so this listener usually runs after
                    // doWork has already returned success.
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            try {
                                // Without a network connection the token is not sent, and nothing
                                // here schedules a retry.
                                if (AppUtils.isNetworkAvailable(context)) {
                                    // task.getResult throws if the token task failed, which the
                                    // inner catch logs.
                                    Logger.debug("ApiServiceWorkManager", "Firebase Token: " + task.getResult());
                                    RegisterFirebaseTokenRequest request = new RegisterFirebaseTokenRequest();
                                    // The user code comes from the stored device id in prefs,
                                    // while the request's device id is the Android ID.
                                    request.setUserCode(prefs.getDeviceId());
                                    request.setFirebaseToken(task.getResult());
                                    request.setDeviceId(AppUtils.getAndroidId(context));
                                    ApiCallManager.getInstance(context).sendFirebaseToken(request);
                                }
                            } catch (Exception e) {
                                Logger.error("ApiServiceWorkManager", e);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.error("ApiServiceWorkManager", e);
                }
            } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("get_lang")) {
                // Both fields must be set before fetchLanguages, because the callback reads them
                // when the response arrives.
                langId = getInputData().getString("langId");
                isUtm = getInputData().getBoolean("isUTM", false);
                ApiCallManager.getInstance(context).fetchLanguages(this);
            }
        } catch (Exception e) {
            Logger.error("ApiServiceWorkManager", e);
        }
        // Returning success for every path means WorkManager never retries this work, even after a
        // logged failure.
        return Result.success();
    }

    /**
     * Takes the first language whose id matches langId ignoring case. A null langId matches
     * nothing, so nothing is stored or broadcast. A null id on an entry throws, and the exception
     * is logged as a warning.
     */
    @Override
    public void onLanguagesLoaded(LanguageListResponse bean) {
        try {
            if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                LanguageListResponse.DataBean selectedUserLang = null;
                for (LanguageListResponse.DataBean dataBean : bean.getData()) {
                    if (dataBean.get_id().equalsIgnoreCase(langId)) {
                        selectedUserLang = dataBean;
                        if (isUtm) {
                            prefs.setLanguageSnapshot(selectedUserLang);
                        } else {
                            prefs.setLastUserLanguage(selectedUserLang);
                            // The profile is written only when none exists yet, so later non-UTM
                            // selections update only the last-user language.
                            if (prefs.getLanguageProfile() == null) {
                                prefs.setLanguageProfile(selectedUserLang);
                            }
                        }
                        // The local broadcast carries side_menu_update=true under the
                        // "video_upload_error" action, so receivers must register for that action
                        // to see language changes.
                        Intent intent = new Intent("video_upload_error");
                        intent.setAction("video_upload_error");
                        intent.putExtra("side_menu_update", true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        // Stops at the first match, so at most one language is stored and one
                        // broadcast sent.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.warning("ApiServiceWorkManager", "" + e);
        }
    }

    /**
     * A failed language fetch leaves prefs unchanged and sends no broadcast.
     */
    @Override
    public void onLanguageError(String message) {

    }
}
