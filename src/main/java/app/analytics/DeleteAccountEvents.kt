/*
 * Reports each step of the account deletion flow, and the profile menu entry into it, as a
 * MoEngage event, with one helper per step. Each helper builds a new Properties bag holding the
 * same two attributes, the user code and the creator verification flag. It then hands that bag and
 * a fixed event name to MoEAnalyticsHelper.trackEvent. The helpers keep no state and return
 * nothing, so they can be called in any order.
 */
package app.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper

// MoEngage Delete Account / Profile Menu event functions
abstract class DeleteAccountEvents {

    /**
     * The helpers live in the companion so callers use DeleteAccountEvents.trackX without an
     * instance; the abstract class only serves as their namespace.
     */
    companion object {
        fun trackDeleteAccountClick(context: Context, userCode: String?, creatorIsVerified: String?) {
            // Any Exception from building the properties or from tracking is swallowed, so a
            // failed analytics call never reaches the caller; Errors are not caught and still
            // propagate.
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Creator Is Verified", creatorIsVerified)
                MoEAnalyticsHelper.trackEvent(context, "Click_Delete Acnt Button", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        fun trackDeleteSubmitClick(context: Context, userCode: String?, creatorIsVerified: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Creator Is Verified", creatorIsVerified)
                MoEAnalyticsHelper.trackEvent(context, "Click_Delete_submit button", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        fun trackDeleteCancelClick(context: Context, userCode: String?, creatorIsVerified: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Creator Is Verified", creatorIsVerified)
                MoEAnalyticsHelper.trackEvent(context, "Delete your Acnt_Cancel", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        /**
         * The Yes and Cancel helpers send identical attributes, so only the event name tells the
         * two choices apart.
         */
        fun trackDeleteYesClick(context: Context, userCode: String?, creatorIsVerified: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Creator Is Verified", creatorIsVerified)
                MoEAnalyticsHelper.trackEvent(context, "Delete your Acnt_Yes", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }

        @JvmStatic
        fun trackProfileMenuDeleteAccount(context: Context, userCode: String?, creatorIsVerified: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode)
                eventParams.addAttribute("Creator Is Verified", creatorIsVerified)
                MoEAnalyticsHelper.trackEvent(context, "Profile Menu_Click_Delete Acnt", eventParams)
            } catch (e: Exception) {
                // Ignored
            }
        }
    }
}
