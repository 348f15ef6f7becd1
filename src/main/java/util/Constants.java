package util;

import app.util.AppConstants;

/**
 * Keys, limits and defaults of the camera and collection screens. Where AppConstants already holds
 * the same value under another name, the field takes it from there.
 */
public final class Constants {

    private Constants() {
    }

    /** Recording lengths the camera offers, in ms. */
    public static final long DURATION_15 = AppConstants.shortClipMillis;
    public static final long DURATION_30 = AppConstants.previewMillis;
    public static final long DURATION_45 = AppConstants.cameraMaxMillis;
    public static final long DURATION_60 = AppConstants.maxVideoMillis;
    /** A recording shorter than this gets the "at least N seconds" warning. */
    public static final long MIN_DURATION = 5000L;
    public static final long MIN_VIDEO_DURATION = AppConstants.MIN_VIDEO_DURATION;
    public static final long MAX_VIDEO_DURATION = AppConstants.maxVideoDuration;

    public static final String EXTRA_VIDEO_PATH = AppConstants.EXTRA_VIDEO_PATH;
    public static final String VIDEO_PATH = AppConstants.videoPathKey;
    public static final String EXTRA_OUTPUT_PATH = AppConstants.EXTRA_OUTPUT_PATH;
    public static final String EXTRA_BACK_TO_CAROUSAL = "back_to_carousal";
    public static final String EXTRA_AUTO_CONTINUE = "auto_continue";

    public static final int AUDIO_SAMPLE_RATE = AppConstants.AUDIO_SAMPLE_RATE;
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = AppConstants.audioSampleRate;

    public static final String[] STORAGE_PERMISSIONS = AppConstants.STORAGE_PERMISSIONS;
    public static final String[] MEDIA_PERMISSIONS = AppConstants.mediaPermissions;

    public static final String PLATFORM = AppConstants.platform;
    public static final String COUNTRY = AppConstants.countryCode;
    public static final String LANGUAGE = AppConstants.languageCode;

    public static final class Video {

        private Video() {
        }

        public static final long RECORD_MAX_DURATION = AppConstants.recordLimitMillis;
    }
}
