package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import qi.d_2

abstract class AudioPageEvents {
     companion object {

          fun trackBheemPageVisit(context: Context, userId: String?, screenName: String?, sourceScreen: String?){
               val eventParams = d_2()
               // screenName goes under "User Name" and sourceScreen under "UTM source"; the other
               // two Bheem functions use the same mapping.
               eventParams.b("User Code", userId)
                    .b("User Name", screenName)
                    .b("UTM source", sourceScreen)
               MoEAnalyticsHelper.a_5.x(context, "Bheem Page visit", eventParams)
          }

          fun trackBheemSongSubmit(context: Context, userId: String?, screenName: String?, sourceScreen: String?){
               val eventParams = d_2()
               eventParams.b("User Code", userId)
                    .b("User Name", screenName)
                    .b("UTM source", sourceScreen)
               MoEAnalyticsHelper.a_5.x(context, "Bheem_song_submit", eventParams)
          }
          @JvmStatic
          fun trackAddToFavorite(context: Context, userId: String?, audioName: String?, audioCategory: String?, screenName: String?) {
               // Any exception, including one from the send, is swallowed, and the caller never
               // learns the event was lost.
               try {
                    val eventParams = d_2()
                    // The first key carries a single space as its value; the action is named by
                    // the key itself.
                    eventParams.b("Click on Favorite", " ")
                         .b("Audio Category ID/Value", audioCategory)
                         .b("Audio ID/Name", audioName)
                         .b("User Code", userId)
                         .b("Screen Name", screenName)

                    MoEAnalyticsHelper.a_5.x(context, "Add to Favorite", eventParams)
               } catch (e:Exception){}
          }
          @JvmStatic
          fun trackAudioPlay(context: Context, userId: String?, audioName: String?, audioCategory: String?, screenName: String?) {
               try {
                    val eventParams = d_2()
                    // These key names differ from the "ID/Value" and "ID/Name" keys used by the
                    // favorite and use events for the same arguments.
                    eventParams.b("Play Audio", " ")
                         .b("Audio Category Name", audioCategory)
                         .b("Audio Name", audioName)
                         .b("User Code", userId)
                         .b("Screen Name", screenName)

                    MoEAnalyticsHelper.a_5.x(context, "Audio Play", eventParams)
               } catch (e: Exception) {
               }
          }
          @JvmStatic
          fun trackAudioUse(context: Context, userId: String?, audioName: String?, audioCategory: String?, screenName: String?) {
               try {
                    val eventParams = d_2()
                    eventParams.b("Click on Use Audio", " ")
                         .b("Audio Category ID/Value", audioCategory)
                         .b("Audio ID/Name", audioName)
                         .b("User Code", userId)
                         .b("Screen Name", screenName)

                    MoEAnalyticsHelper.a_5.x(context, "Audio Use", eventParams)
               } catch (e: Exception) {
               }
          }
          @JvmStatic
          fun trackBheemSearchRequest(context: Context, userId: String?, screenName: String?, sourceScreen: String?){
               val eventParams = d_2()
               eventParams.b("User Code", userId)
                    .b("User Name", screenName)
                    .b("UTM source", sourceScreen)
               MoEAnalyticsHelper.a_5.x(context, "Bheem_Search_Request_personalised", eventParams)
          }

          @JvmStatic
          fun trackPageExit(context: Context, userId: String?, screenName: String?) {
               try {
                    val eventParams = d_2()
                    eventParams.b("User Code", userId)
                         .b("Screen Name", screenName)

                    // Same event name as PostInteractionEvents.trackPageExit, which adds "Source
                    // Screen" and does not catch exceptions.
                    MoEAnalyticsHelper.a_5.x(context, "Page Exit", eventParams)
               } catch (e: Exception) {
               }
          }
          @JvmStatic
          fun trackPageVisit(context: Context, userId: String?, screenName: String?) {
               try {
                    val eventParams = d_2()
                    eventParams.b("User Code", userId)
                         .b("Screen Name", screenName)

                    MoEAnalyticsHelper.a_5.x(context, "Page Visit", eventParams)
               } catch (e: Exception) {
               }
          }
          @JvmStatic
          fun trackSearchSound(context: Context, userId: String?, searchText: String?, screenName: String?) {
               try {
                    val eventParams = d_2()
                    eventParams.b("User Code", userId)
                         .b("Screen Name", screenName)
                         .b("Search Text", searchText)

                    MoEAnalyticsHelper.a_5.x(context, "Search Sound", eventParams)
               } catch (e: Exception) {
               }
          }
     }
}
