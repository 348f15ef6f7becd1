package callback;

/** The choice made in the post-type dialog: post the video alone, or add it to a collection. */
public interface PostTypeCallback {
    void onSingleVideo();

    void onAddToCollection();

    void onDismiss();
}
