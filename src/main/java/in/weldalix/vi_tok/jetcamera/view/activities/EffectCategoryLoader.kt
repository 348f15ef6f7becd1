/*
 * Puts a loaded list into the effects category adapter and reports the adapter's first item to the
 * activity as a "Category" or "SubProps" task at index 0, chosen by that item's type. An empty
 * list only logs an error and leaves the adapter unchanged.
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import app.util.Logger

/**
 * Sets the loaded items on the effects category adapter and
 * triggers the selection of the first entry.
 */
internal class EffectCategoryLoader(
    private val list: ArrayList<Any>,
    private val activity: CameraActivity
) {
    fun load() {
        if (list.isNotEmpty()) {
            val adapter = activity.effectsCategoryAdapter
            adapter.setItems(list)
            // The first item is read back from the adapter after setItems, not taken from list.
            val items = adapter.getItems()
            if (items[0] is CameraCategory) {
                val category = items[0] as CameraCategory
                activity.onTaskStatus("Category", category._id, 0, false)
            } else if (items[0] is SubProp) {
                val category = items[0] as CameraCategory
                activity.onTaskStatus("SubProps", category._id, 0, false)
            }
        } else {
            Logger.error("CameraActivity", "API data not storing in DB")
        }
    }
}
