/*
 * Returns an EditCollectionViewModel built on the stored context and description field, whatever
 * class is asked for.
 */
package factory

import android.content.Context
import android.widget.EditText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.collection.EditCollectionViewModel

/**
 * Builds the edit-collection screen's view model around its description field.
 */
class EditCollectionViewModelFactory(
    private val context: Context,
    private val editText: EditText
) : ViewModelProvider.Factory {

    /**
     * The cast assumes the caller asked for EditCollectionViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        EditCollectionViewModel(context, editText) as T
}
