/*
 * Mutable holder for one media entry: where it lives (path and uri), how it is shown (title,
 * thumbnail, album, folder) and descriptive metadata. Every value is kept as a string except an
 * integer position. Each accessor is a plain get or set with no checks or conversion, so nulls,
 * empty strings and unformatted values are stored and returned exactly as given. Until a setter
 * runs, every string field reads as null and position reads as 0.
 */
package app.media.data;

public final class MediaItem {
    private String path;
    private String title;
    private String thumbnail;
    private String album;
    private String folder;
    private String resolution;
    private String codec;
    /**
     * Size, like duration and date below, is text rather than a number, so this class does no
     * sorting, arithmetic or unit handling on it; callers that compare these values must parse
     * them first.
     */
    private String size;
    private String author;
    private String mimeType;
    private String duration;
    private String date;
    /**
     * Primitive int, so an unset position reads as 0 and cannot be told apart from an item placed
     * at 0.
     */
    private int position;
    private String uri;
    public final void setAuthor(String author) {
        this.author = author;
    }
    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
    public final String getFolder() {
        return this.folder;
    }
    public final String getResolution() {
        return this.resolution;
    }
    public final String getTitle() {
        return this.title;
    }
    public final String getThumbnail() {
        return this.thumbnail;
    }
    public final String getAlbum() {
        return this.album;
    }
    public final String getDuration() {
        return this.duration;
    }
    public final String getPath() {
        return this.path;
    }
    public final String getUri() {
        return this.uri;
    }
    public final int getPosition() {
        return this.position;
    }
    public final String getDate() { return this.date; }
    public final String getCodec() { return this.codec; }
    public final String getSize() { return this.size; }
    public final String getAuthor() { return this.author; }
    public final String getMimeType() { return this.mimeType; }
    public final void setFolder(String folder) {
        this.folder = folder;
    }
    public final void setResolution(String resolution) {
        this.resolution = resolution;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public final void setAlbum(String album) {
        this.album = album;
    }
    public final void setDuration(String duration) {
        this.duration = duration;
    }
    public final void setPath(String path) {
        this.path = path;
    }
    public final void setUri(String uri) {
        this.uri = uri;
    }
    public final void setPosition(int position) {
        this.position = position;
    }
    public final void setDate(String date) {
        this.date = date;
    }
    public final void setCodec(String codec) {
        this.codec = codec;
    }
    public final void setSize(String size) {
        this.size = size;
    }
}
