/*
 * Clickable span for a hashtag in the description. On tap it restores the builder text to the
 * label, disables the label, and opens the hashtag detail screen for tagName with request code 36,
 * forwarding the hosting activity's sourceScreen.
 */
package app.adapters

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import app.collection.sheet.StyledClickableSpan
import `in`.weldalix.vi_tok.activity.HashTagsDetailActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import app.util.Logger
import com.jet.wakau.R

class HashTagSpanClickListener(private val viewHolder: ProfileVideoPlayerAdapter.ProfileVideoViewHolder, private val builder: SpannableStringBuilder, private val adapter:ProfileVideoPlayerAdapter, private val tagName:String) : StyledClickableSpan(false) {
    override fun onClick(widget: View) {
        viewHolder.followLabel.text = builder
        viewHolder.followLabel.isEnabled = false
        try {
            val intent = Intent(adapter.context, HashTagsDetailActivity::class.java)
            intent.putExtra("tag_name", tagName)
            // If the adapter's context is not a ProfileVideoPlayerActivity, this cast throws; the
            // catch logs it and no screen opens.
            intent.putExtra("sourceScreen",(adapter.context as ProfileVideoPlayerActivity).sourceScreen)
            adapter.context.startActivityForResult(intent, 36)
            adapter.context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: java.lang.Exception) {
            Logger.logException("ProfileVideoPlayerAdapter", e)
        }
    }
}
