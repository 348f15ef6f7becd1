/*
 * Shows an information screen about deleting the account and leads to the confirmation screen.
 * onCreate inflates the binding and creates Prefs before setupViews runs. setupViews wires the
 * back button, a delete link that opens DeleteUserAccountActivity and logs an analytics event, the
 * toolbar title, and a scrollable body text with bullet marks.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.BulletSpan
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.analytics.DeleteAccountEvents
import app.databinding.AbstractDeleteAccountBinding
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class DeleteUserAccountInfoActivity : AppCompatActivity() {

    private var binding: AbstractDeleteAccountBinding? = null
    private var prefs: Prefs? = null

    private fun setupViews() {
        binding?.toolbarLayout?.backButton?.setOnClickListener {
            try {
                onBackPressed()
            } catch (e: Exception) {
                Logger.logException("DeleteUserAccountInfo", e )
            }
        }


        // The confirmation screen is started before tracking, and the inner try catches event
        // failures, so a failing event call never blocks navigation.
        binding?.tvDelete?.setOnClickListener {
            try {
                val intent = Intent(this@DeleteUserAccountInfoActivity, DeleteUserAccountActivity::class.java)
                startActivity(intent)
                try {
                    DeleteAccountEvents.trackDeleteAccountClick(this@DeleteUserAccountInfoActivity, prefs!!.getDeviceId(), if (prefs!!.isChatTermsConsent) "Yes" else "No")
                } catch (e: Exception) {
                    Logger.logException("DeleteUserAccountInfo", e )
                }
            } catch (e: Exception) {
                Logger.logException("DeleteUserAccountInfo", e )
            }


        }

        binding?.toolbarLayout?.titleView?.text = getString(R.string.delete_user_account)

        // Lets the body text scroll inside its own view.
        binding?.tvDeleteAccountContent2?.movementMethod = ScrollingMovementMethod()
        // Bullets are anchored at fixed character offsets in this string, so changing the
        // delete_user_account_content2 text in any locale moves where they fall. An offset past
        // the string's length makes setSpan throw.
        val bulletSpan = SpannableString(getString(R.string.delete_user_account_content2))
        bulletSpan.setSpan(BulletSpan(), 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE) // for first item

        bulletSpan.setSpan(BulletSpan(), 70, 70, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        bulletSpan.setSpan(BulletSpan(), 185, 185,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        bulletSpan.setSpan(BulletSpan(), 289, 289,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)


        // Assigning the SpannableString keeps its bullet spans when the text is drawn.
        binding?.tvDeleteAccountContent2?.text = bulletSpan

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_user_account_info)
        binding!!.lifecycleOwner = this
        prefs = Prefs(this)
        setupViews()
    }

    companion object
}
