/*
 * Handles the result of deleting a collection for a profile fragment. Both outcomes hide the
 * fragment's loading layout. On success it also shows a toast and removes the selected
 * collection's row from the fragment's collection adapter, so that adapter, its list and
 * selectedCollection must be set before success arrives.
 */
package app.following

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.attrs.ResourceIds
import app.util.AppUtils
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionDeleteResponse

class CollectionDeleteHandler(private val fragment: UserProfileFragment) :
    app.callback.CollectionDeleteCallback {
    override fun onCollectionDeleted(collectionDeleteResponse: CollectionDeleteResponse) {
        (fragment.findCachedViewById(ResourceIds.loadingLayout) as ConstraintLayout)
            .setVisibility(View.GONE)
        AppUtils.showToast(
            fragment.context,
            fragment.getString(R.string.collection_deleted_successfully)
        )
        val list = fragment.collectionAdapter!!.getCollectionList()!!
        val index = list.indexOf(fragment.selectedCollection)
        // The adapter position is the list index plus one. When the selected collection is absent,
        // indexOf returns -1, which gives position 0.
        fragment.collectionAdapter!!.removeItem(index + 1)
    }

    override fun onCollectionDeleteError(error: String) {
        (fragment.findCachedViewById(ResourceIds.loadingLayout) as ConstraintLayout)
            .setVisibility(View.GONE)
    }
}
