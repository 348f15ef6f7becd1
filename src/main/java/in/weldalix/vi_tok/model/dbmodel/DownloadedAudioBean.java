/*
 * Table and column name constants for downloaded audio rows: an id column and a data column.
 */
package in.weldalix.vi_tok.model.dbmodel;

public class DownloadedAudioBean {
    public static String TABLE_NAME="downloadedAudioBean";
    public static String DOWNLOADED_AUDIO_ID="downloadedAudiId";
    public static String DOWNLOADED_AUDIO_DATA="downloadedAudioData";
}
