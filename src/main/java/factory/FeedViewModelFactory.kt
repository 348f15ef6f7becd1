package factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meicam.sdk.NvsStreamingContext
import feed.FeedViewModel

/**
 * Builds the collection carousel's view model; a null streaming context means the shared one.
 */
class FeedViewModelFactory(
    private val context: Context,
    private val streamingContext: NvsStreamingContext?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FeedViewModel(context, streamingContext) as T
}
