/*
 * Returns a PostCollectionViewModel whatever class is asked for, passing the context, the
 * description field and three nullable inputs unchanged: the video post requests, the audio model
 * and the content list.
 */
package factory

import android.content.Context
import android.widget.EditText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.collection.PostCollectionViewModel
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel

/**
 * Builds the post-collection screen's view model from the videos to post or the contents to add.
 */
class PostCollectionViewModelFactory(
    private val context: Context,
    private val postVideoRequests: List<PostVideoRequest>?,
    private val audioModel: AudioVideoModel?,
    private val editText: EditText,
    private val contentList: List<ContentListBean>?
) : ViewModelProvider.Factory {

    /**
     * Null lists and a null audio model reach the view model as they are; this factory does not
     * choose between them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PostCollectionViewModel(context, postVideoRequests, audioModel, editText, contentList) as T
}
