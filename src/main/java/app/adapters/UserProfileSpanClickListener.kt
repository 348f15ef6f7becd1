/*
 * Clickable span for a user mention in the description. On tap it restores the builder text to the
 * label, disables the label, and opens the user profile screen. Both paths forward the hosting
 * activity's sourceScreen and apply the same transition.
 */
package app.adapters

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import app.collection.sheet.StyledClickableSpan
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.model.appmodel.SpannableTags
import app.util.Logger
import com.jet.wakau.R

class UserProfileSpanClickListener(private val viewHolder: ProfileVideoPlayerAdapter.ProfileVideoViewHolder, private val builder: SpannableStringBuilder, private val tags: SpannableTags, private val adapter:ProfileVideoPlayerAdapter) : StyledClickableSpan(false) {
    override fun onClick(widget: View) {
        try {
            viewHolder.followLabel.text = builder
            viewHolder.followLabel.isEnabled = false
            // Example: when userCode equals the current user id, only user_profile_from_home_page
            // is sent; any other code goes as creator_user_code so that creator's profile is
            // shown.
            if (tags.userCode == adapter.prefs.currentUserId()) {
                val intent = Intent(adapter.context, UserProfileActivity::class.java)
                intent.putExtra("user_profile_from_home_page", true)
                // If the adapter's context is not a ProfileVideoPlayerActivity, this cast throws;
                // the catch logs it and no screen opens.
                intent.putExtra("sourceScreen",(adapter.context as ProfileVideoPlayerActivity).sourceScreen)
                adapter.context.startActivity(intent)
                adapter.context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

            } else {
                val intent = Intent(adapter.context, UserProfileActivity::class.java)
                intent.putExtra("creator_user_code", tags.userCode)
                intent.putExtra("sourceScreen",(adapter.context as ProfileVideoPlayerActivity).sourceScreen)
                adapter.context.startActivity(intent)
                adapter.context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } catch (e: java.lang.Exception) {
            Logger.logException("ProfileVideoPlayerAdapter", e)
        }
    }
}
