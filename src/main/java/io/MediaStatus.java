package io;

/**
 * The state of a media file the app is working on: being compressed (transcoded) or being removed.
 */
public enum MediaStatus {
    COMPRESSING,
    REMOVING;

    public boolean isTranscoding() {
        return this == COMPRESSING;
    }
}
