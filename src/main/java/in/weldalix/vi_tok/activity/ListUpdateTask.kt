package `in`.weldalix.vi_tok.activity

import app.adapters.GalleryCollectionPostAdapter
import kotlinx.coroutines.CoroutineScope

internal class ListUpdateTask(
    private val adapter: GalleryCollectionPostAdapter,
    private val list: ArrayList<*>?, private val activity: CollectionPreviewActivity
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        adapter.appendItems(list)
        // Items are already appended here, so a null preview model throws after they were added.
        val previewViewModel = activity.getPreviewModel()!!
        previewViewModel.setUpdated(true)
    }

}
