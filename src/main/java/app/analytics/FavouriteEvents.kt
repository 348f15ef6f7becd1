/*
 * Reports favourites-screen actions to MoEngage: page visits, clicks on favourited videos and
 * collections, unfavouriting, and the long-press delete flow for videos and collections. Each
 * tracker builds an EventParams from its arguments under fixed keys and passes it to
 * MoEAnalyticsHelper.trackEvent with a fixed event name. None of them catch exceptions, so a
 * failure reaches the caller. The click and unfavourite trackers pass the language value through
 * AppUtils.getLanguageName first, and trackUnfavouriteVideo flattens its sub-category list with
 * joinWithComma. Only trackFavPageVisit carries @JvmStatic, so Java code reaches the others
 * through FavouriteEvents.Companion.
 */
package app.analytics

import android.content.Context
import app.util.AppUtils
import app.util.Logger
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class FavouriteEvents {
    companion object {
        /**
         * Log tag used only by joinWithComma when it reports a caught exception.
         */
        private const val tag = "FavouriteVideoEvents"

        /**
         * The three long-press collection trackers record each dialog step (click delete, confirm,
         * cancel) as a separate event rather than one event with a result attribute; only the
         * click-delete step includes the content id.
         */
        fun trackLongPressCollectionCancelDelete(context: Context, userCode: String?, screenName: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "Fav_Long Press Clctn_Cancel Delete", params)
        }

        fun trackLongPressCollectionConfirmDelete(context: Context, userCode: String?, screenName: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "Fav_Long Press Clctn_confirm Delete", params)
        }

        fun trackLongPressCollectionClickDelete(context: Context, userCode: String?, contentId: String?, screenName: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Content Id", contentId)
                put("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "Fav_Long Press Clctn_Click Delete", params)
        }

        @JvmStatic
        fun trackFavPageVisit(context: Context, userCode: String?, screenName: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "Fav Page Visit", params)
        }

        /**
         * Video counterparts of the collection long-press trackers above, with the same two
         * attributes and "Vid" in place of "Clctn" in the event name.
         */
        fun trackLongPressVideoCancelDelete(context: Context, userCode: String?, screenName: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "Fav_Long Press Vid_Cancel Delete", params)
        }

        fun trackLongPressVideoConfirmDelete(context: Context, userCode: String?, screenName: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
            MoEAnalyticsHelper.trackEvent(context, "Fav_Long Press Vid_confirm Delete", params)
        }

        /**
         * Builds a comma-separated string with no spaces and no trailing comma: an item goes in
         * bare while the buffer is empty, and each later one is prefixed with a comma. For
         * ["Dance", "Comedy"] the first pass appends "Dance" and the second ",Comedy", giving
         * "Dance,Comedy". A null or empty list skips the loop and yields an empty string.
         */
        fun joinWithComma(list: List<String>?): String {
            val stringBuffer = StringBuffer()
            try {
                list?.forEach { str ->
                    stringBuffer.append(if (stringBuffer.isEmpty()) str else ",$str")
                }
                return stringBuffer.toString()
            } catch (exception: Exception) {
                Logger.logException(tag, exception)
                return ""
            }
        }

        fun trackUnfavouriteVideo(context: Context, userCode: String?, contentId : String?, musicId: String?, contentDescription: String?, creatorId: String?,
                                  contentLength: Long, category: String?, contentLanguage: String?, screenName: String?, subCategories: List<String>?,
                                  videoQuality: String?, level: String?, masterTagged: String?) {
            val params = EventParams().apply {
                put("On Delete favourite video", "")
                put("User Code", userCode)
                put("Content Id", contentId)
                put("MusicId Name", musicId)
                put("Content Description", contentDescription)
                put("Creator Id", creatorId)
                // contentLength is a Long and is stored as a number, unlike the String attributes
                // around it.
                put("Content Duration", contentLength)
                put("Content Categories", category)
                // The language argument is not sent raw; the stored value is whatever
                // AppUtils.getLanguageName returns for it with this context.
                put("Content Language ID/Name", AppUtils.getLanguageName(context, contentLanguage))
                put("Screen Name", screenName)
                // The "Follow Creator" attribute carries the masterTagged argument.
                put("Follow Creator", masterTagged)
                // Sub-categories are flattened by joinWithComma, so a null list is sent as an
                // empty string rather than null.
                put("Sub Categories", joinWithComma(subCategories))
                put("Video Quality", videoQuality)
                put("level", level)
            }
            MoEAnalyticsHelper.trackEvent(context, "Unfavourite video", params)

        }

        /**
         * Shares most keys with trackUnfavouriteVideo but has no marker attribute and leaves out
         * screen name, sub-categories, video quality and level.
         */
        fun trackFavouriteVideoClick(context: Context, userCode: String?, contentId : String?, contentDescription: String?, creatorId: String?, musicId: String?,
                                     contentLength: Long, category: String?, contentLanguage: String?, masterTagged: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Content Id", contentId)
                put("Content Description", contentDescription)
                put("Creator Id", creatorId)
                put("MusicId Name", musicId)
                put("Content Duration", contentLength)
                put("Content Categories", category)
                put("Content Language ID/Name", AppUtils.getLanguageName(context, contentLanguage))
                put("Follow Creator", masterTagged)
            }
            MoEAnalyticsHelper.trackEvent(context, "Fav_Click_Video", params)
        }

        /**
         * A collection click identifies the video by its place in a collection: channel and
         * collection ids and names, plus totalVideos and videoSerialNumber, all passed through as
         * strings.
         */
        fun trackFavouriteCollectionClick(context: Context, userCode: String?, contentId : String?, contentDescription: String?, creatorId: String?, contentLanguage: String?,
                                          channelId: String?, channelName: String?, collectionId: String?, collectionName: String?, totalVideos: String?, videoSerialNumber: String?) {
            val params = EventParams().apply {
                put("User Code", userCode)
                put("Content Id", contentId)
                put("Content Description", contentDescription)
                put("Creator Id", creatorId)
                put("Content Language ID/Name", AppUtils.getLanguageName(context, contentLanguage))
                put("Channel Id", channelId)
                put("Channel Name", channelName)
                put("Collection Id", collectionId)
                put("Collection Name", collectionName)
                put("Total videos in collection", totalVideos)
                put("Video s.no collection", videoSerialNumber)
            }
            MoEAnalyticsHelper.trackEvent(context, "Fav_click_Collection", params)
        }
    }
}
