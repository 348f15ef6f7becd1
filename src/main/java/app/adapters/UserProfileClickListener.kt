/*
 * Clickable span for a user mention in a description. A tap restores the given builder text,
 * disables the view, and opens UserProfileActivity with the controller's screen name as the source
 * and custom transition animations. Any exception, including a null context or a context that is
 * not MainActivity, is logged.
 */
package app.adapters

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import app.collection.sheet.StyledClickableSpan
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.model.appmodel.SpannableTags

class UserProfileClickListener(
    private val holder: ContentViewHolder,
    private val builder: SpannableStringBuilder,
    private val tags: SpannableTags,
    private val controller: FeedVideoController
) : StyledClickableSpan(false) {

    override fun onClick(widget: View) {
        try {
            holder.descriptionText.setText(builder)
            holder.descriptionText.isEnabled = false
            // When the mention's user code equals the one stored in prefs, the profile opens with
            // the home-page flag instead of a creator code. Otherwise that code is passed as
            // creator_user_code.
            if (tags.userCode == controller.prefs.getUserCode()) {
                val intent = Intent(controller.context, UserProfileActivity::class.java)
                intent.putExtra("user_profile_from_home_page", true)
                intent.putExtra("sourceScreen", controller.screenName)
                controller.context!!.startActivity(intent)
                (controller.context as MainActivity)
                    .overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val intent = Intent(controller.context, UserProfileActivity::class.java)
                intent.putExtra("creator_user_code", tags.userCode)
                intent.putExtra("sourceScreen", controller.screenName)
                controller.context!!.startActivity(intent)
                (controller.context as MainActivity)
                    .overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } catch (e: Exception) {
            Logger.logException(controller.tag2, e)
        }
    }
}
