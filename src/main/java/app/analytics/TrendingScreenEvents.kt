/*
 * Reports MoEngage events for the trending feed: auto-play toggles, collection swipes, sound icon
 * and three-dot taps, channel taps, and page visits and exits. Each helper builds its own
 * Properties bag and calls MoEAnalyticsHelper.trackEvent inside a try/catch that logs any
 * Exception through Logger under the companion's TAG. trackPageVisit and trackPageExit send a
 * generic event and then call their For You variant, which has its own try/catch, so one action
 * yields two events. Exit reporting needs the page entry time recorded by the caller.
 */
package app.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import app.util.Logger
import app.util.AppUtils
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

// MoEngage trending screen event functions
abstract class TrendingScreenEvents {

    companion object {
        /**
         * Failures are logged rather than rethrown, so a tracking error leaves the switch toggle
         * unaffected for the caller.
         */
        fun trackAutoPlaySwitch(context: Context, userCode: String?, screenName: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode).addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Click_Auto Play switch", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

        }

        /**
         * Here context comes last, unlike the other helpers. A null contentListBean still sends
         * the event: null is passed for every attribute read from the bean, and only the user code
         * and screen name come from the arguments.
         */
        fun trackCollectionSwipe(
            userCode: String?,
            contentListBean: ContentListBean?,
            screenName: String?,
            context: Context
        ) {
            try {
                val eventParams = Properties()

                eventParams.addAttribute("User Code", userCode)
                    .addAttribute("Creator Id", contentListBean?.collectionId)
                    .addAttribute("Creator Is Verified", contentListBean?.isPremium)
                    .addAttribute("Screen Name", screenName)
                    .addAttribute("Collection Id", contentListBean?.collectionId)
                    .addAttribute("Collection Name", contentListBean?.collectionName)
                    .addAttribute("Channel Id", contentListBean?.channelId)
                    .addAttribute("Channel Name", contentListBean?.channelName)
                    .addAttribute("Total videos in collection", contentListBean?.collectionContentCount)

                MoEAnalyticsHelper.trackEvent(context, "Left_right tap collection", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

        }

        /**
         * uniqueKey is reported as "MusicId Name" and creatorTertiary-style tagging as "Creator Is
         * Tagged"; each other string argument goes under the key of matching meaning, and any of
         * them may be null.
         */
        fun trackSoundIconClick(
            context: Context, userCode: String?, uniqueKey: String?,
            contentDescription: String?, contentId: String?, creatorId: String?,
            creatorVerified: String?, creatorTagged: String?,
            contentDuration: String?, categories: String?,
            contentLanguage: String?, subCategories: List<String?>?,
            videoQuality: String?, videoLevel: String?, screenName: String?
        ) {

            try {
                val eventParams = Properties()

                // VideoPlayerAnalytics.joinCategories collapses the subCategories list into one
                // attribute value. If it throws, trackEvent is not reached and the error is logged
                // below.
                eventParams
                    .addAttribute("User Code", userCode)
                    .addAttribute("Content Id", contentId)
                    .addAttribute("MusicId Name", uniqueKey)
                    .addAttribute("Content Description", contentDescription)
                    .addAttribute("Creator Id", creatorId)
                    .addAttribute("Creator Is Verified", creatorVerified)
                    .addAttribute("Creator Is Tagged", creatorTagged)
                    .addAttribute("Content Duration", contentDuration)
                    .addAttribute("Content Categories", categories)
                    .addAttribute("Content Language ID/Name", contentLanguage)
                    .addAttribute("Screen Name", screenName)
                    .addAttribute("Sub Categories", VideoPlayerAnalytics.joinCategories(subCategories))
                    .addAttribute("Video Quality", videoQuality)
                    .addAttribute("Level", videoLevel)

                MoEAnalyticsHelper.trackEvent(
                    context,
                    "SoundIconClicked",
                    eventParams
                )
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * Has the same two-attribute shape as trackAutoPlaySwitch, sent under the event name for
         * the three-dot tap.
         */
        fun track3DotsClick(context: Context, userCode: String?, screenName: String?) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("User Code", userCode).addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Click_3 dots on a video", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }

        }

        /**
         * The parameter order is screenName, userCode, pageEnterTime, but trackForYouPageExit
         * takes userCode, pageEnterTime, screenName, so the call below reorders them; both strings
         * are nullable, so a swap would still compile. If the "Page Exit" call throws, the For You
         * exit is skipped.
         */
        fun trackPageExit(context: Context, screenName: String?, userCode: String?,pageEnterTime:Long) {
            try {
                val eventParams = Properties()
                eventParams.addAttribute("Screen Name", screenName).addAttribute("User Code", userCode)
                MoEAnalyticsHelper.trackEvent(context, "Page Exit", eventParams)
                trackForYouPageExit(context, userCode,pageEnterTime,screenName)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * pageEnterTime is the entry timestamp; "Spent Duration" is the value
         * AppUtils.getSecondsSince returns for it at the moment of the call.
         */
        fun trackForYouPageExit(context: Context, userCode: String?,pageEnterTime:Long,screenName: String?) {
            try {
                val eventParams = Properties()
                eventParams
                    .addAttribute("User Code", userCode)
                    .addAttribute("Spent Duration", AppUtils.getSecondsSince(pageEnterTime))
                    .addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "For You Page Exit", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * Of the seven attributes, only the user code, source screen and screen name are passed on
         * to trackForYouPageVisit. The source, medium, language preference and Boolean auto-scroll
         * values go only into the generic "Page Visit" event, under the lowercase keys "source"
         * and "medium" for the first two.
         */
        fun trackPageVisit(
                context: Context,
                screenName: String?,
                userCode: String?,
                vitokSource: String?,
                vitokMedium: String?,
                languagePreference: String?,
                autoScroll: Boolean,
                sourceScreen: String?
        ) {
            try {
                val eventParams = Properties()
                eventParams
                        .addAttribute("Screen Name", screenName)
                        .addAttribute("User Code", userCode)
                        .addAttribute("source", vitokSource)
                        .addAttribute("medium", vitokMedium)
                        .addAttribute("Language Preference", languagePreference)
                        .addAttribute("Auto scroll", autoScroll)
                        .addAttribute("Source Screen", sourceScreen)
                MoEAnalyticsHelper.trackEvent(context, "Page Visit", eventParams)
                trackForYouPageVisit(context, userCode, sourceScreen, screenName)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        fun trackForYouPageVisit(
            context: Context,
            userCode: String?,
            sourceScreen: String?,
            screenName: String?
        ) {
            try {
                val eventParams = Properties()
                eventParams
                    .addAttribute("User Code", userCode)
                    .addAttribute("Source Screen", sourceScreen)
                    .addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "For You Page Visited", eventParams)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * creatorTertiaryFeature is reported as "Creator is Tagged". The keys in this event use
         * lowercase words, such as "Creator is verified" and "Screen name", and are sent exactly
         * as written.
         */
        fun trackHomeChannelClick(
            context: Context, userCode: String?,
            creatorId: String?, creatorVerified: String?, creatorTertiaryFeature: String?, screenName: String?
        ) {
            try {
                val params = Properties()

                params.addAttribute("User Code", userCode)
                    .addAttribute("Creator Id", creatorId)
                    .addAttribute("Creator is verified", creatorVerified)
                    .addAttribute("Creator is Tagged", creatorTertiaryFeature)
                    .addAttribute("Screen name", screenName)

                MoEAnalyticsHelper.trackEvent(context, "Home_click_channel", params)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }


        /**
         * This is the log tag for every Logger.error call in this companion; being private, it is
         * used only inside the class.
         */
        private val TAG = "TrendingScreenEvents"
    }
}
