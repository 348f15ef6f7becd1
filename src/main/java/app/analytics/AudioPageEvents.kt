/*
 * Sends MoEngage analytics events for audio screens. Each companion method builds a fresh
 * Properties, chains addAttribute calls with the caller's values, and passes it with a fixed event
 * name to MoEAnalyticsHelper.trackEvent. The methods share no state, may be called in any order
 * and return nothing. The favorite, play, use, page and search-sound methods wrap their work in a
 * try that discards any Exception. The three Bheem methods have no such guard, so their exceptions
 * reach the caller. The class is abstract and holds only its companion, so callers use
 * AudioPageEvents.trackX without creating an instance.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.Properties

abstract class AudioPageEvents {
     companion object {

          fun trackBheemPageVisit(context: Context, userId: String?, screenName: String?, sourceScreen: String?){
               val eventParams = Properties()
               // The screenName argument is stored under the "User Name" key, not "Screen Name",
               // here and in the other two Bheem methods.
               eventParams.addAttribute("User Code", userId)
                    .addAttribute("User Name", screenName)
                    .addAttribute("UTM source", sourceScreen)
               MoEAnalyticsHelper.trackEvent(context, "Bheem Page visit", eventParams)
          }

          fun trackBheemSongSubmit(context: Context, userId: String?, screenName: String?, sourceScreen: String?){
               val eventParams = Properties()
               eventParams.addAttribute("User Code", userId)
                    .addAttribute("User Name", screenName)
                    .addAttribute("UTM source", sourceScreen)
               MoEAnalyticsHelper.trackEvent(context, "Bheem_song_submit", eventParams)
          }
          @JvmStatic
          fun trackAddToFavorite(context: Context, userId: String?, audioName: String?, audioCategory: String?, screenName: String?) {
               try {
                    val eventParams = Properties()
                    // The " " value is the same on every call; the attribute's key, not its value,
                    // records which action happened.
                    eventParams.addAttribute("Click on Favorite", " ")
                         .addAttribute("Audio Category ID/Value", audioCategory)
                         .addAttribute("Audio ID/Name", audioName)
                         .addAttribute("User Code", userId)
                         .addAttribute("Screen Name", screenName)

                    MoEAnalyticsHelper.trackEvent(context, "Add to Favorite", eventParams)
               } catch (e:Exception){}
          }
          @JvmStatic
          fun trackAudioPlay(context: Context, userId: String?, audioName: String?, audioCategory: String?, screenName: String?) {
               try {
                    val eventParams = Properties()
                    // The keys here are "Audio Category Name" and "Audio Name". trackAddToFavorite
                    // and trackAudioUse store the same arguments under "Audio Category ID/Value"
                    // and "Audio ID/Name", so a query has to use the key of the event it reads.
                    eventParams.addAttribute("Play Audio", " ")
                         .addAttribute("Audio Category Name", audioCategory)
                         .addAttribute("Audio Name", audioName)
                         .addAttribute("User Code", userId)
                         .addAttribute("Screen Name", screenName)

                    MoEAnalyticsHelper.trackEvent(context, "Audio Play", eventParams)
               } catch (e: Exception) {
               }
          }
          @JvmStatic
          fun trackAudioUse(context: Context, userId: String?, audioName: String?, audioCategory: String?, screenName: String?) {
               try {
                    val eventParams = Properties()
                    eventParams.addAttribute("Click on Use Audio", " ")
                         .addAttribute("Audio Category ID/Value", audioCategory)
                         .addAttribute("Audio ID/Name", audioName)
                         .addAttribute("User Code", userId)
                         .addAttribute("Screen Name", screenName)

                    MoEAnalyticsHelper.trackEvent(context, "Audio Use", eventParams)
               } catch (e: Exception) {
               }
          }
          @JvmStatic
          fun trackBheemSearchRequest(context: Context, userId: String?, screenName: String?, sourceScreen: String?){
               val eventParams = Properties()
               eventParams.addAttribute("User Code", userId)
                    .addAttribute("User Name", screenName)
                    .addAttribute("UTM source", sourceScreen)
               // There is no try here, so unlike trackSearchSound, an Exception from building or
               // sending this event reaches the caller.
               MoEAnalyticsHelper.trackEvent(context, "Bheem_Search_Request_personalised", eventParams)
          }

          @JvmStatic
          fun trackPageExit(context: Context, userId: String?, screenName: String?) {
               try {
                    val eventParams = Properties()
                    eventParams.addAttribute("User Code", userId)
                         .addAttribute("Screen Name", screenName)

                    // PostInteractionEvents also sends "Page Exit" and "Page Visit", with an added
                    // "Source Screen" attribute, so the event name alone does not tell which
                    // helper sent it.
                    MoEAnalyticsHelper.trackEvent(context, "Page Exit", eventParams)
               } catch (e: Exception) {
               }
          }
          @JvmStatic
          fun trackPageVisit(context: Context, userId: String?, screenName: String?) {
               try {
                    val eventParams = Properties()
                    eventParams.addAttribute("User Code", userId)
                         .addAttribute("Screen Name", screenName)

                    MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
               } catch (e: Exception) {
               }
          }
          @JvmStatic
          fun trackSearchSound(context: Context, userId: String?, searchText: String?, screenName: String?) {
               try {
                    val eventParams = Properties()
                    eventParams.addAttribute("User Code", userId)
                         .addAttribute("Screen Name", screenName)
                         .addAttribute("Search Text", searchText)

                    // The search text is sent exactly as the caller passes it; this method does no
                    // trimming and no length check.
                    MoEAnalyticsHelper.trackEvent(context, "Search Sound", eventParams)
               } catch (e: Exception) {
               }
          }
     }
}
