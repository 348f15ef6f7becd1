/*
 * Table and column name constants for stored post-video data.
 */
package in.weldalix.vi_tok.model.dbmodel;

public class PostVideoBean {
    public static String TABLE_NAME="postVideo";
    public static String POST_VIDEO_DATA="postVideoData";

}
