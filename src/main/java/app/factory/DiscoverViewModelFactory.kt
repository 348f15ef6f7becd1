package app.factory

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ActivityCallback
import app.collection.DiscoverViewModel

/**
 * Builds the discover page's view model with its activity and the page's callback.
 */
class DiscoverViewModelFactory(private val activity: Activity, private val callback: ActivityCallback) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DiscoverViewModel(activity, callback) as T
}
