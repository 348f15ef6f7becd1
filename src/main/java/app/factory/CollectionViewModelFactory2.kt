package app.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.collection.CollectionBottomSheetViewModel

/**
 * Builds the view model of the sheet that lists the user's collections to add a video to.
 */
class CollectionViewModelFactory2(private val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CollectionBottomSheetViewModel(context) as T
}
