/*
 * Reports a post request or a content selection, each with a position; both methods default to
 * doing nothing.
 */
package app.callback

import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

interface VideoPostCallback {
    fun onPostRequested(postVideoRequest: PostVideoRequest, position: Int) {}
    fun onContentSelected(contentBean: ContentListBean, position: Int) {}
}
