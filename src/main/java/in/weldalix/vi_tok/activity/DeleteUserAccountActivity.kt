/*
 * Gates account deletion behind a typed confirmation. onCreate inflates the binding and creates
 * Prefs, then setupViews wires a text watcher that sets the shared confirmed flag and changes the
 * submit button's enabled state and opacity. A submit click while confirmed and online opens a
 * consent dialog. Its confirm path asks ApiCallManager to delete the account, passing this
 * activity as the DeleteAccountCallback, so the outcome arrives in onAccountDeleted (a local
 * broadcast) or onDeleteError (a toast). Analytics events record the clicks with the device id and
 * the chat-terms consent flag.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.DeleteAccountEvents
import app.callback.DeleteAccountCallback
import app.callback.ItemActionCallback
import app.databinding.EditFormBinding
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.DeleteUserAccountResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class DeleteUserAccountActivity : AppCompatActivity(), DeleteAccountCallback {

    private var binding: EditFormBinding? = null
    /**
     * Written only by the text watcher and read by the submit handler, so a click acts only after
     * the typed text has matched.
     */
    var confirmed: Boolean = false
    var prefs: Prefs? = null

    private fun setupViews() {
        // The button starts disabled at half opacity (0x80 of 255), which is the same state
        // setDeleteButtonState gives for a non-matching entry.
        binding?.submitButton?.isEnabled = false
        binding?.submitButton?.background?.alpha = 0x80

        binding?.includedBinding?.backButton?.setOnClickListener {
            onBackPressed()
        }

        binding?.inputField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Compares the whole field with the delete_user_account string exactly, so extra
            // spaces or different letter case keep the button disabled, and typing one character
            // past a match disables it again.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString() == getString(R.string.delete_user_account)) {
                    confirmed = true
                    setDeleteButtonState(true, 0xFF)
                } else {
                    confirmed = false
                    setDeleteButtonState(false, 0x80)
                }
            }


        })
        binding?.submitButton?.setOnClickListener {
            try {
                // An unconfirmed click skips this block and only reaches the submit-click event
                // below.
                if (confirmed) {
                    if (AppUtils.isNetworkAvailable(this)) {
                        // The click itself sends nothing to the server; the request waits for the
                        // dialog's confirm path.
                        AppDialogUtils.showConsentDialog(
                            this,
                            getString(R.string.delete_your_account_label),
                            getString(R.string.delete_user_account_warning_text),
                            getString(R.string.yes),
                            getString(R.string.cancel),
                            object : ItemActionCallback {
                                // Confirm path: starts the delete request, then logs the yes
                                // event. prefs is non-null here because onCreate assigns it before
                                // setupViews.
                                override fun onRefresh() {
                                    ApiCallManager.getInstance(this@DeleteUserAccountActivity)
                                        .deleteUserAccount(this@DeleteUserAccountActivity)
                                    DeleteAccountEvents.trackDeleteYesClick(
                                        this@DeleteUserAccountActivity,
                                        prefs!!.getDeviceId(),
                                        if (prefs!!.isChatTermsConsent) "Yes" else "No"
                                    )
                                }

                                // Dismiss path: only logs a cancel event. confirmed stays true, so
                                // the user can submit again without retyping.
                                override fun onError() {
                                    DeleteAccountEvents.trackDeleteCancelClick(
                                        this@DeleteUserAccountActivity,
                                        prefs!!.getDeviceId(),
                                        if (prefs!!.isChatTermsConsent) "Yes" else "No"
                                    )
                                }
                            })
                    } else {
                        // Offline: no dialog is shown and no request is made; the keyboard is
                        // hidden and a toast reports the missing connection.
                        AppUtils.hideKeyboard(this)
                        AppUtils.showToast(
                            this@DeleteUserAccountActivity,
                            getString(R.string.internet_not_detected)
                        )
                    }
                }
                // Logged on every submit click, whether confirmed or not and online or not. Its
                // own try keeps a tracking failure from reaching the outer handler.
                try {
                    DeleteAccountEvents.trackDeleteSubmitClick(
                        this@DeleteUserAccountActivity,
                        prefs!!.getDeviceId(),
                        if (prefs!!.isChatTermsConsent) "Yes" else "No"
                    )

                } catch (e: Exception) {
                    Logger.logException("DeleteUserAccountActivity", e)
                }

            } catch (e: Exception) {
                Logger.logException("DeleteUserAccountActivity", e)
            }
        }



        binding?.includedBinding?.titleView?.text = getString(R.string.delete_user_account)
    }

    /**
     * Reports success as a local broadcast with action delete_user_success, which only receivers
     * registered with LocalBroadcastManager in this process get.
     */
    override fun onAccountDeleted(deleteUserAccountResponse: DeleteUserAccountResponse) {

        try {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("delete_user_success"))
        } catch (e: Exception) {
            Logger.logException("DeleteUserAccountActivity", e)
        }

    }

    /**
     * Shows the generic some_thing_went_wrong message for any failure.
     */
    override fun onDeleteError(errorMsg: String) {
        try {
            Toast.makeText(this@DeleteUserAccountActivity, getString(R.string.some_thing_went_wrong),
                Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Logger.logException("DeleteUserAccountActivity", e)
        }
    }

    /**
     * binding and prefs must be set before setupViews, which reaches views through safe calls and
     * prefs through !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_user_account)
        binding!!.lifecycleOwner = this
        prefs = Prefs(this)

        setupViews()
    }

    /**
     * alpha is a Drawable alpha from 0 (transparent) to 255 (opaque). Callers pass 0xFF when
     * enabling and 0x80 when disabling.
     */
    private fun setDeleteButtonState(enabled: Boolean, alpha: Int) {
        binding?.submitButton?.isEnabled = enabled
        binding?.submitButton?.background?.alpha = alpha
    }

    companion object

}
