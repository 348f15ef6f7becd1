/*
 * Menu callbacks: five take a VideoProject with its int position. onOptionSelected also passes a
 * GalleryCollectionPostAdapter.GalleryItemViewHolder ahead of them, and onDismissMenu takes
 * nothing.
 */
package app.callback;

import app.adapters.GalleryCollectionPostAdapter;
import app.media.VideoProject;

public interface MenuCallback {
    void onShare(VideoProject item, int position);
    void onDownload(VideoProject item, int position);
    void onDismissMenu();
    void onReport(VideoProject item, int position);
    void onBlock(VideoProject item, int position);
    void onDelete(VideoProject item, int position);

    void onOptionSelected(GalleryCollectionPostAdapter.GalleryItemViewHolder holder, VideoProject item, int position);
}
