/*
 * After a 500 ms pause, shows the first request's description as spannable text in the view
 * model's edit text and sets the allow-download flag from that request.
 */
package app.collection

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DescriptionCoroutine(
    private val list: List<PostVideoRequest>,
    private val viewModel: PostCollectionViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        // An empty list throws IndexOutOfBoundsException here. A null or empty description skips
        // the text update but still sets the download flag.
        if (!TextUtils.isEmpty(list[0].contentDescription)) {
            // LinkMovementMethod lets clickable spans in the text react to taps.
            viewModel.editText.movementMethod = LinkMovementMethod.getInstance()
            viewModel.editText.setText(
                viewModel.buildSpannableText(viewModel.postVideoRequests!![0].contentDescription),
                TextView.BufferType.SPANNABLE
            )
        }
        viewModel.isAllowDownload.setValue(list[0].isAllowDownload == 1)
    }
}
