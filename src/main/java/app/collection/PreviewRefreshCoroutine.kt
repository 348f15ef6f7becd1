package app.collection

import app.adapters.GalleryCollectionPostAdapter
import `in`.weldalix.vi_tok.activity.CollectionPreviewActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import java.util.ArrayList
import kotlinx.coroutines.delay

suspend fun withContext2(
    collectionImageAdapter: GalleryCollectionPostAdapter,
    contentList: ArrayList<ContentListBean?>,
    viewModel: CollectionCarouselViewModel
) {
    collectionImageAdapter.appendItems(contentList)
    viewModel.collectionUpdated = true
    // This suspends for 50 ms between appending pages and selecting one. The page selected is
    // currentPosition - 1, so a position of 3 selects page 2, while the indicator and trim buttons
    // receive 3.
    delay(50L)
    (viewModel.context as CollectionPreviewActivity).selectPage(viewModel.currentPosition - 1)
    (viewModel.context as CollectionPreviewActivity).updatePageIndicator(viewModel.currentPosition)
    (viewModel.context as CollectionPreviewActivity).updateTrimButtons(viewModel.currentPosition)
}
