package factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.collection.UsersPostToAddCollectionViewModel

/**
 * Builds the view model of the screen that picks the user's own posts for a collection.
 */
class UsersPostToAddCollectionViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        UsersPostToAddCollectionViewModel(context) as T
}
