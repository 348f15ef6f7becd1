/*
 * Receives broadcasts and checks for the "viewCount_change" action inside a try block, logging any
 * exception under a search-screen tag.
 */
package app.following

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.Logger

class ViewCountReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            if ("viewCount_change" == intent.action) {
            }
        } catch (e: Exception) {
            Logger.info("SearchLandingFragment", e.toString())
        }
    }
}
