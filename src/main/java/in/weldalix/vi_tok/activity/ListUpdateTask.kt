/*
 * Appends a loaded batch of projects to the gallery adapter, then flags the activity's preview
 * model as updated.
 */
package `in`.weldalix.vi_tok.activity

import app.adapters.GalleryCollectionPostAdapter
import app.media.VideoProject
import kotlinx.coroutines.CoroutineScope

internal class ListUpdateTask(
    private val adapter: GalleryCollectionPostAdapter,
    private val list: ArrayList<*>?, private val activity: CollectionPreviewActivity
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // The cast checks only that the object is a List, not its element types; a null list fails
        // here before the model is touched.
        @Suppress("UNCHECKED_CAST")
        adapter.appendItems(list as List<VideoProject>)
        val previewViewModel = activity.getPreviewModel()!!
        previewViewModel.setUpdated(true)
    }

}
