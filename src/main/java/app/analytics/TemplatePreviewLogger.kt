/*
 * Records template preview actions as MoEngage events: song choices, name-wise sound search,
 * transitions, theme shooting, and the final post or share. Each method builds an EventParams and
 * calls MoEAnalyticsHelper.trackEvent inside a try block. Any Exception is logged with
 * Logger.error under this file's tag rather than rethrown. The methods are independent and keep no
 * state. Only trackThemeShootingStart is @JvmStatic; Java reaches the others through
 * TemplatePreviewLogger.Companion.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams
import app.util.Logger

abstract class TemplatePreviewLogger {
    companion object {
        /**
         * Tag used by every catch block here. It differs from TemplateEventLogger's tag, so log
         * output shows which logger caught the failure.
         */
        private val tag = "TemplatePreviewEvents"

        /**
         * This method and trackApplySuggestedSong send the same three keys. Only the event name
         * tells the two song sources apart.
         */
        fun trackApplyNameWiseSong(context: Context, screenName: String?, userCode: String?, songName: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Song Name", songName)
                }
                MoEAnalyticsHelper.trackEvent(context, "Apply Name name wise Song", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        fun trackApplySuggestedSong(context: Context, screenName: String?, userCode: String?, songName: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Song Name", songName)
                }
                MoEAnalyticsHelper.trackEvent(context, "Apply Suggested Song", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Sends only the screen and user; the typed search text is recorded separately by
         * trackSearchNameWiseClick.
         */
        fun trackNameWiseSoundsClick(context: Context, screenName: String?, userCode: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                }
                MoEAnalyticsHelper.trackEvent(context, "Click on name Wise Sounds", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        fun trackSearchNameWiseClick(context: Context, screenName: String?, userCode: String?, nameText: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Search Name Text", nameText)
                }
                MoEAnalyticsHelper.trackEvent(context, "Search Name Wise_Click", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Sends the theme-shooting start event. Unlike the other methods in this file, it takes a
         * nullable Long and Int and adds them directly. It also has no screen-name key.
         */
        @JvmStatic
        fun trackThemeShootingStart(context: Context, userCode: String?, requiredVideoLength: Long?, propId: String?, propName: String?, subtypeName: String?, assetId: String?, assetName: String?,
                                    requiredNoOfVideos: Int?) {
            try {
                val eventParams = EventParams().apply {
                    // This key is spelled "User code", so it is a different string from the "User
                    // Code" key in the other events.
                    add("User code", userCode)
                    add("Required Video length", requiredVideoLength)
                    add("Prop Id", propId)
                    add("Prop Name", propName)
                    add("Subtype Name", subtypeName)
                    add("Asset Id", assetId)
                    add("Asset Name", assetName)
                    add("Required No. of Videos", requiredNoOfVideos)
                }
                MoEAnalyticsHelper.trackEvent(context, "Template_themshooting_click_startshooting", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Sends "Select Transition" with the chosen transition's name alongside the screen and
         * user.
         */
        fun trackSelectTransition(context: Context, screenName: String?, userCode: String?, transitionName: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Transition Name", transitionName)
                }
                MoEAnalyticsHelper.trackEvent(context, "Select Transition", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Sends "Create Template Post". trackShareTemplateVideo adds exactly the same keys, so
         * only the event name separates creating from sharing.
         */
        fun trackCreateTemplatePost(context: Context, screenName: String?, userCode: String?, categoryName: String?, noOfPhotosRequired: String?, templateId: String?, templateType: String?,
                             premium: String?, songId: String?, songName: String?, songCategoryName: String?, nameWiseSongsApplied: String?, date: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Category Name", categoryName)
                    add("No. of photos required", noOfPhotosRequired)
                    add("Template ID", templateId)
                    add("Template Type", templateType)
                    add("Premium/Free", premium)
                    add("Song ID", songId)
                    add("Song Name", songName)
                    add("Song Category Name", songCategoryName)
                    add("Name Wise Songs Applied", nameWiseSongsApplied)
                    // The date is a caller-supplied String and is sent as given, with no parsing
                    // or formatting here.
                    add("Date", date)
                }
                MoEAnalyticsHelper.trackEvent(context, "Create Template Post", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Share counterpart of trackCreateTemplatePost with an identical key list. A property
         * added to one has to be added to the other for the two events to stay comparable.
         */
        fun trackShareTemplateVideo(context: Context, screenName: String?, userCode: String?, categoryName: String?, noOfPhotosRequired: String?, templateId: String?, templateType: String?,
                                   premium: String?, songId: String?, songName: String?, songCategoryName: String?, nameWiseSongsApplied: String?, date: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Category Name", categoryName)
                    add("No. of photos required", noOfPhotosRequired)
                    add("Template ID", templateId)
                    add("Template Type", templateType)
                    add("Premium/Free", premium)
                    add("Song ID", songId)
                    add("Song Name", songName)
                    add("Song Category Name", songCategoryName)
                    add("Name Wise Songs Applied", nameWiseSongsApplied)
                    add("Date", date)
                }
                MoEAnalyticsHelper.trackEvent(context, "Share Template Video", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }
    }
}
