/*
 * Table and column name constants for myAudio rows: id, data and duration columns.
 */
package in.weldalix.vi_tok.model.dbmodel;

public class MyAudioBean {
    public static String TABLE_NAME="myAudio";
    public static String MY_AUDIO_ID="myAudioId";
    public static String MY_AUDIO_DATA="myAudioData";
    public static String MY_AUDIO_DURATION="myAudioDuration";
}
