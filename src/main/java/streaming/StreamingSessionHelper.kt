package streaming

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.collection.SelectionCollectionCoverViewModel

/**
 * Builds the view model of the screen that picks a collection's cover from its videos' frames.
 */
class StreamingSessionHelper(private val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SelectionCollectionCoverViewModel(context) as T
}
