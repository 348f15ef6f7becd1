package app.media4;

/**
 * Types of media tracks
 */
public enum TrackType {
    /**
     * Audio type
     */
    AUDIO,
    /**
     * Video type
     */
    VIDEO
}
