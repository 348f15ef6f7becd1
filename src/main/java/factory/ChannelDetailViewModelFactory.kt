/*
 * Returns a ChannelDetailViewModel on the stored context whatever class is asked for, so it suits
 * only that view model.
 */
package factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.collection.ChannelDetailViewModel

/**
 * Builds the channel page's view model.
 */
class ChannelDetailViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChannelDetailViewModel(context) as T
}
