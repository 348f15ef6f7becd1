/*
 * Clickable hashtag span. A tap puts the given builder back into the description view and disables
 * that view. It then opens HashTagsDetailActivity for the tag, with the controller's screen name
 * as the source and custom in/out animations.
 */
package app.adapters

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import app.collection.sheet.StyledClickableSpan
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.HashTagsDetailActivity
import `in`.weldalix.vi_tok.activity.MainActivity

class HashTagClickListener(
    private val holder: ContentViewHolder,
    private val builder: SpannableStringBuilder,
    private val controller: FeedVideoController,
    private val tagName: String
) : StyledClickableSpan(false) {

    override fun onClick(widget: View) {
        holder.descriptionText.setText(builder)
        holder.descriptionText.isEnabled = false
        try {
            val intent = Intent(controller.context, HashTagsDetailActivity::class.java)
            intent.putExtra("tag_name", tagName)
            intent.putExtra("sourceScreen", controller.screenName)
            // A null context, or a context that is not MainActivity, throws and is logged below.
            // In the second case the activity has already started, only without the transition.
            controller.context!!.startActivity(intent)
            (controller.context as MainActivity)
                .overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: Exception) {
            Logger.logException(controller.tag2, e)
        }
    }
}
