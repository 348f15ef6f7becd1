package app.media.data;

/**
 * Plain holder for one media entry. Every field except position is kept as a String with no
 * parsing or checks, so size, duration and date are in whatever format the caller set. Getters
 * return null until the matching setter runs.
 */
public final class MediaItem {
    private String path;
    private String title;
    private String thumbnail;
    private String album;
    private String folder;
    private String resolution;
    private String codec;
    private String size;
    private String author;
    private String mimeType;
    private String duration;
    private String date;
    /**
     * Defaults to 0 until setPosition is called, so an unset item cannot be told apart from one at
     * index 0.
     */
    private int position;
    private String uri;
    public final void setAuthor(String str) {
        this.author = str;
    }
    public final void setMimeType(String str) {
        this.mimeType = str;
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
    public final void setFolder(String str) {
        this.folder = str;
    }
    public final void setResolution(String str) {
        this.resolution = str;
    }
    public final void setTitle(String str) {
        this.title = str;
    }
    public final void setThumbnail(String str) {
        this.thumbnail = str;
    }
    public final void setAlbum(String str) {
        this.album = str;
    }
    public final void setDuration(String str) {
        this.duration = str;
    }
    public final void setPath(String str) {
        this.path = str;
    }
    public final void setUri(String str) {
        this.uri = str;
    }
    public final void setPosition(int i) {
        this.position = i;
    }
    public final void setDate(String str) {
        this.date = str;
    }
    public final void setCodec(String str) {
        this.codec = str;
    }
    public final void setSize(String str) {
        this.size = str;
    }
}
