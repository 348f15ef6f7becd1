/*
 * Appends preview items to the gallery adapter, marks the carousel view model as updated, then
 * after a brief suspend refreshes page selection, indicator and trim buttons on the hosting
 * preview activity.
 */
package app.collection

import app.adapters.GalleryCollectionPostAdapter
import `in`.weldalix.vi_tok.activity.CollectionPreviewActivity
import app.media.VideoProject
import java.util.ArrayList
import kotlinx.coroutines.delay

suspend fun withContext2(
    collectionImageAdapter: GalleryCollectionPostAdapter,
    contentList: ArrayList<VideoProject>,
    viewModel: CollectionCarouselViewModel
) {
    collectionImageAdapter.appendItems(contentList)
    viewModel.setUpdated(true)
    // After the 50 ms suspend, the page is selected at the current position minus one, while the
    // indicator and trim buttons receive the unadjusted position.
    delay(50L)
    (viewModel.getContext() as CollectionPreviewActivity).selectPage(viewModel.getCurrentPosition() - 1)
    (viewModel.getContext() as CollectionPreviewActivity).updatePageIndicator(viewModel.getCurrentPosition())
    (viewModel.getContext() as CollectionPreviewActivity).updateTrimButtons(viewModel.getCurrentPosition())
}
