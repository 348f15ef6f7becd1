/*
 * Holds app-wide defaults as public static, non-final fields: intent and bundle key strings,
 * Android permission sets, locale defaults, millisecond durations and counts. Any class can
 * reassign them at run time, and those writes are shared across the whole process. A second block
 * republishes some of these values under other names, taking each value once when the class
 * initializes.
 */
package app.util;

public abstract class AppConstants {

    /**
     * The three pending fields start empty, and nothing in this class assigns them afterwards.
     */
    public static String pendingToken = "";
    public static String pendingSessionId = "";
    public static String pendingDeviceId = "";

    //common application keys
    public static String photoCountKey = "photoCount";
    public static String videoCountKey = "videoCount";
    public static String fromTemplateKey = "from_template";

    // Common permissions
    public static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] mediaPermissions = {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES"};
    public static String[] cameraStoragePermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] readStoragePermission = {"android.permission.READ_EXTERNAL_STORAGE"};
    public static String[] cameraRecordStoragePermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] cameraAudioPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    public static String[] cameraAudioReadPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"};
    public static String[] cameraStorageFullPermissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static String[] cameraMediaPermissions = {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};

    public static boolean enabled;
    public static boolean loaded = false;
    public static String platform = "android";


    //language
    public static String countryCode = "IN";
    public static String languageCode = "en";
    public static String countryName = "India";
    public static String countryDialCode = "+91";
    public static int maxItems = 10;


    //time constants
    public static long recordLimitMillis = 60000;
    public static long shortDurationMillis = 40000;
    public static long mediumDurationMillis = 45000;
    public static long longDurationMillis = 50000;
    public static long extraLongMillis = 55000;
    public static long minRecordMillis = 35000;
    public static long retryCount = 2;
    public static long defaultOffset = 0;
    public static long oneSecondMillis = 1000;
    public static long defaultDelay = 0;


    //video preview keys
    public static String previewFromGalleryKey = "video_preview_from_gallery";
    public static String videoPathKey = "video_path";
    public static String trimDestPathKey = "trim_dest_path";
    public static String videoMaxTimeKey = "video_max_time";
    public static String draftedVideoBeanKey = "drafted_video_bean";

    public static long minTrimMillis = 3000;
    public static long maxTrimMillis = 15000;
    public static long maxVideoMillis = 60000;
    public static String minCountKey = "minCount";

    public static long cameraMaxMillis = 45000;
    public static long cameraDelayMillis = 45000;
    public static long previewMillis = 30000;
    public static long shortClipMillis = 15000;
    /**
     * Several aliases below (audioSampleRate, AUDIO_SAMPLE_RATE, SHARE_VIDEO_FORMAT and
     * videoBitRate) all take this one 32000 value.
     */
    public static int bitRate = 32000;
    public static int initialIndex = 0;
    public static String cameraResetKey = "camera_reset";
    public static String handleBackstackKey = "handle_backstack";

    // The same values under the names other screens read them by
    public static String EXTRA_LAUNCH_SCREEN = previewFromGalleryKey;
    public static String EXTRA_VIDEO_PATH = videoPathKey;
    public static String EXTRA_OUTPUT_PATH = trimDestPathKey;
    public static String outputPathKey = trimDestPathKey;
    public static String PLATFORM_TYPE = platform;
    /**
     * Array aliases behave differently: PERMISSIONS, STORAGE_PERMISSIONS and storagePermissions
     * all refer to one array, so changing an element through any of them changes it for all three.
     */
    public static String[] PERMISSIONS = storagePermissions;
    public static String[] STORAGE_PERMISSIONS = storagePermissions;
    public static String[] PERMISSIONS_API_33 = mediaPermissions;
    public static long MIN_VIDEO_DURATION = minTrimMillis;
    public static long maxVideoDuration = maxVideoMillis;
    public static int audioSampleRate = bitRate;
    public static int AUDIO_SAMPLE_RATE = bitRate;
    public static int SHARE_VIDEO_FORMAT = bitRate;
    public static int videoBitRate = bitRate;
    public static int activeIndex = initialIndex;
    /** Delay in ms before a selected sound starts playing. */
    public static long PLAY_DELAY = 300;
}
