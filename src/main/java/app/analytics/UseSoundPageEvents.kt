/*
 * Reports MoEngage events for the use sound page: page visits, audio play, sharing, using a sound
 * and video play. Every helper adds the screen name and user code first, and also the song name
 * and id where a specific sound is involved. It then sends the event and logs any Exception
 * through Logger with the companion's TAG instead of rethrowing. No state is kept between calls.
 */
package app.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.util.Logger

// MoEngage use sound page event functions
abstract class UseSoundPageEvents {

    companion object {
        @JvmStatic
        fun trackPageVisit(context: Context, screenName: String?, userCode: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("Screen Name", screenName).addAttribute("User Code", userCode)
                // This uses the same "Page Visit" event name as DiscoverPageEvents and
                // TrendingScreenEvents but sends only the screen name and user code, so screenName
                // alone tells this page apart.
                MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

        }

        fun trackSoundPageAudioPlay(context: Context, screenName: String?, userCode: String?, soundName: String?, soundId: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("Screen Name", screenName).addAttribute("User Code", userCode).addAttribute("Song Name", soundName).addAttribute("Song Id", soundId)
                MoEAnalyticsHelper.trackEvent(context, "Sound Page Audio Play", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

        }

        /**
         * Sends the same four attributes as trackSoundPageAudioPlay; only the event name marks
         * this as a share.
         */
        fun trackSoundPageShare(context: Context, screenName: String?, userCode: String?, soundName: String?, soundId: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("Screen Name", screenName).addAttribute("User Code", userCode).addAttribute("Song Name", soundName).addAttribute("Song Id", soundId)
                MoEAnalyticsHelper.trackEvent(context, "Sound Page Share Sound", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

        }

        /**
         * Carries the same four attributes as the audio play and share events, with songName and
         * songId under "Song Name" and "Song Id".
         */
        fun trackSongPageUseSound(context: Context, screenName: String?, userCode: String?, songName: String?, songId: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("Screen Name", screenName).addAttribute("User Code", userCode).addAttribute("Song Name", songName).addAttribute("Song Id", songId)
                MoEAnalyticsHelper.trackEvent(context, "Song Page Use Sound", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

        }

        @JvmStatic
        fun trackSoundPageVideoPlay(context: Context, screenName: String?, userCode: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("Screen Name", screenName).addAttribute("User Code", userCode)
                MoEAnalyticsHelper.trackEvent(context, "Sound Page Video Play", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * This tag is passed to Logger.error by every helper in this class.
         */
        private val TAG = "UseSoundPageEvents"
    }
}
