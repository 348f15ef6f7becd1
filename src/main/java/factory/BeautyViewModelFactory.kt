/*
 * Creates each supported view model by matching the requested class and calling its constructor
 * with the stored context; the album and song view models instead get the API object obtained from
 * that context. Any other class throws IllegalArgumentException.
 */
package factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.MeridhunApiManager
import app.collection.AlbumViewModel
import app.collection.SongViewModel
import app.viewmodel.BeautificationViewModel
import app.viewmodel.CameraActivityViewModel
import app.viewmodel.ContextViewModel2
import app.viewmodel.EffectsViewModel
import viewmodel.TemplateViewModel

/**
 * Builds the view models that need only a context (or the song API made from it).
 */
class BeautyViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

    /**
     * The unchecked cast holds because each branch builds exactly the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        TemplateViewModel::class.java -> TemplateViewModel(context)
        BeautificationViewModel::class.java -> BeautificationViewModel(context)
        EffectsViewModel::class.java -> EffectsViewModel(context)
        CameraActivityViewModel::class.java -> CameraActivityViewModel(context)
        ContextViewModel2::class.java -> ContextViewModel2(context)
        // Each of these two branches obtains the API object at the moment the view model is
        // created.
        AlbumViewModel::class.java -> AlbumViewModel(MeridhunApiManager.obtain(context))
        SongViewModel::class.java -> SongViewModel(MeridhunApiManager.obtain(context))
        else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
    } as T
}
