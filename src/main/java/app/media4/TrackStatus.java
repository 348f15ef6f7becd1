/*
 * isTranscoding is true for PASS_THROUGH and COMPRESSING and false for REMOVING and ABSENT; no
 * current constant reaches the exception branch.
 */
package app.media4;

/**
 * Status assigned to a track during media processing
 */
public enum TrackStatus {
    ABSENT,

    REMOVING,

    PASS_THROUGH,

    COMPRESSING;

    public boolean isTranscoding() {
        switch (this) {
            case PASS_THROUGH:
            case COMPRESSING:
                return true;
            case REMOVING:
            case ABSENT:
                return false;
            default:
                throw new RuntimeException("Unexpected track status: " + this);
        }
    }
}
