/*
 * Builds and sends video-player analytics events. Each track method collects user, content,
 * creator, channel and collection values into one EventParams and hands it to
 * MoEAnalyticsHelper.trackEvent under a fixed event name. Two of them also log a Bundle holding a
 * subset of those values through AppUtils.logFacebookVideoEvent. List values go through
 * joinCategories to become one comma-separated string, and most methods turn the language id into
 * a name with AppUtils.getLanguageName before attaching it. Every method wraps its work in
 * try/catch and reports failures to Logger.logException under the shared tag, and no state is kept
 * between calls, so the methods can be called in any order.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import tracking.EventParams
import app.util.AppUtils
import app.util.Logger
import com.moengage.core.analytics.MoEAnalyticsHelper

/**
 * Abstract and with no members outside its companion, so the class itself cannot be instantiated;
 * Kotlin callers reach every function as VideoPlayerAnalytics.functionName(...) through the
 * companion.
 */
abstract class VideoPlayerAnalytics {

    companion object Events {
        /**
         * Log tag passed to Logger.logException by every catch block below; those blocks refer to
         * it by its fully qualified name through the companion.
         */
        private val tag = "VideoPlayerEvents"

        // Joins the entries with commas; yields an empty string if joining fails.
        @JvmStatic
        fun joinCategories(categories: List<String?>?): String {
            // The result is built in a single pass; the buffer's current length, not a loop index,
            // decides whether a separator is needed before the next entry.
            val stringBuffer = StringBuffer()
            try {
                // A null list skips the loop and returns an empty string, the same result as an
                // empty list.
                if (categories != null) {
                    for (category in categories) {
                        var entry = category
                        // A comma goes before every entry except when nothing has been appended
                        // yet, so [Dance, Comedy, Music] yields Dance,Comedy,Music with no leading
                        // or trailing comma.
                        if (stringBuffer.length != 0) {
                            entry = "," + entry
                        }
                        // A null element is appended as the text null, so [Dance, null] yields
                        // Dance,null rather than dropping the element.
                        stringBuffer.append(entry)
                    }
                }
                return stringBuffer.toString()
            } catch (e: Exception) {
                // If anything throws, the partial buffer is discarded and an empty string is
                // returned, so the calling track method still completes its attribute chain
                // instead of failing the whole event.
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
                return ""
            }
        }

        /**
         * Sends Video Viewed with the watched duration exactly as passed, the content duration in
         * raw form, and both category lists comma-joined. It also carries channel and collection
         * identity, quality, level, the language name and the screen. The creatorIsPremium
         * argument fills the Creator Is Verified key, and creatorTaggedValue fills Creator Is
         * Tagged.
         */
        fun trackVideoViewed(context: Context, viewWatchedDuration: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, channelName: String?, channelId: String?, collectionName: String?, collectionId: String?, languageId: String?, subCategories: List<String>?, videoQuality: String?, level: String?, screenName: String?) {
            try {
                val eventParams = EventParams()
                // All attributes are chained onto one EventParams before the single send.
                // getLanguageName runs in the middle of this chain, so if it throws, the catch
                // logs the exception and no Video Viewed event goes out.
                eventParams.addAttribute("View Watched Duration", viewWatchedDuration).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Channel Name", channelName).addAttribute("Channel Id", channelId).addAttribute("Collection Name", collectionName).addAttribute("Collection Id", collectionId).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Video Viewed", eventParams)
            } catch (e: Exception) {
                // The exception is logged and swallowed, and the method returns normally either
                // way, so callers cannot tell from the call whether the event was sent.
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Video Viewed 50% with the Video Viewed attributes plus the video's serial number
         * within its collection, the collection total, the content bucket, the content algorithm,
         * and a video length in seconds derived from contentDuration.
         */
        fun trackVideoViewed50Percent(context: Context, viewWatchedDuration: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, languageId: String?, screenName: String?, collectionId: String?, collectionName: String?, channelId: String?, channelName: String?, videoSerialNo: Int, subCategories: List<String>?, videoQuality: String?, level: String?, totalVideosInCollection: Int, contentBucket: String?, contentAlgorithm: String?) {
            try {
                val eventParams = EventParams()
                // Video Length Sec treats contentDuration as milliseconds and uses Long integer
                // division. A value of 45500 gives 45, and any duration under 1000 gives 0, while
                // Content Duration still carries the raw 45500.
                eventParams.addAttribute("View Watched Duration", viewWatchedDuration).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Video Length Sec", contentDuration / 1000).addAttribute("Collection Id", collectionId).addAttribute("Sub Categories", subCategories.toString()).addAttribute("Video Quality", videoQuality).addAttribute("Level", level).addAttribute("Collection Name", collectionName).addAttribute("Channel Id", channelId).addAttribute("Channel Name", channelName).addAttribute("Video s.no collection", Integer.valueOf(videoSerialNo)).addAttribute("Total videos in collection", Integer.valueOf(totalVideosInCollection)).addAttribute("Content bucket", contentBucket).addAttribute("Content Algorithm", contentAlgorithm)
                MoEAnalyticsHelper.trackEvent(context, "Video Viewed 50%", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Swipe Content with a smaller attribute set. The category keys here are the
         * singular Content Category and Sub Category, and contentDuration is an Int boxed with
         * Integer.valueOf rather than the Long used by the other events.
         */
        fun trackSwipeContent(context: Context, userCode: String?, contentId: String?, contentCategories: List<String>?, subCategories: List<String>?, contentDescription: String?, contentDuration: Int, videoQuality: String?, level: String?, screenName: String?) {
            try {
                val eventParams = EventParams()
                // Both category lists go through joinCategories, so a null list is sent as an
                // empty string, not as the text null.
                eventParams.addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("Content Category", joinCategories(contentCategories)).addAttribute("Sub Category", joinCategories(subCategories)).addAttribute("Content Description", contentDescription).addAttribute("Content Duration", Integer.valueOf(contentDuration)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level).addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Swipe Content", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Swipe Content Count with only the user code and a count. Nothing here keeps a
         * running total, so the caller decides what the count covers and when to report it.
         */
        fun trackSwipeContentCount(context: Context, userCode: String?, contentCount: Int) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("User Code", userCode).addAttribute("Content Count", Integer.valueOf(contentCount))
                MoEAnalyticsHelper.trackEvent(context, "Swipe Content Count", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Video Shared. Besides the shared content, creator, channel and collection
         * attributes, it records the share-click value, the followCreator value, the collection
         * position and total, the bucket and the algorithm.
         */
        fun trackVideoShared(context: Context, onClickingShare: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, languageId: String?, screenName: String?, followCreator: String?, collectionId: String?, collectionName: String?, channelId: String?, channelName: String?, videoSerialNo: Int, subCategories: List<String>?, videoQuality: String?, level: String?, totalVideosInCollection: Int, contentBucket: String?, contentAlgorithm: String?) {
            try {
                val eventParams = EventParams()
                // Video s.no collection and Total videos in collection are sent as boxed Ints
                // exactly as given. A video that is third of twelve arrives as 3 and 12, with no
                // range check against each other.
                eventParams.addAttribute("On clicking share icon", onClickingShare).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Follow Creator", followCreator).addAttribute("Collection Id", collectionId).addAttribute("Collection Name", collectionName).addAttribute("Channel Id", channelId).addAttribute("Channel Name", channelName).addAttribute("Video s.no collection", Integer.valueOf(videoSerialNo)).addAttribute("Total videos in collection", Integer.valueOf(totalVideosInCollection)).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level).addAttribute("Content bucket", contentBucket).addAttribute("Content Algorithm", contentAlgorithm)
                MoEAnalyticsHelper.trackEvent(context, "Video Shared", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Video Liked. The first key says onClickingLike covers both the like icon and a
         * double tap. Apart from that key, the set of keys matches Video Shared and Video
         * Commented, though the chain lists them in a different order.
         */
        fun trackVideoLiked(context: Context, onClickingLike: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, languageId: String?, screenName: String?, followCreator: String?, collectionId: String?, collectionName: String?, channelId: String?, channelName: String?, videoSerialNo: Int, subCategories: List<String>?, videoQuality: String?, level: String?, totalVideosInCollection: Int, contentBucket: String?, contentAlgorithm: String?) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("On clicking liked icon or double tap", onClickingLike).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Follow Creator", followCreator).addAttribute("Collection Id", collectionId).addAttribute("Collection Name", collectionName).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level).addAttribute("Channel Id", channelId).addAttribute("Channel Name", channelName).addAttribute("Video s.no collection", Integer.valueOf(videoSerialNo)).addAttribute("Total videos in collection", Integer.valueOf(totalVideosInCollection)).addAttribute("Content bucket", contentBucket).addAttribute("Content Algorithm", contentAlgorithm)
                MoEAnalyticsHelper.trackEvent(context, "Video Liked", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Video Commented with the same key set as Video Shared, except that the first key
         * holds onClickingComment. When one of these three events gains or loses an attribute, the
         * other two have to be edited separately.
         */
        fun trackVideoCommented(context: Context, onClickingComment: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, languageId: String?, screenName: String?, followCreator: String?, collectionId: String?, collectionName: String?, channelId: String?, channelName: String?, videoSerialNo: Int, subCategories: List<String>?, videoQuality: String?, level: String?, totalVideosInCollection: Int, contentBucket: String?, contentAlgorithm: String?) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("On clicking comment icon", onClickingComment).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Follow Creator", followCreator).addAttribute("Collection Id", collectionId).addAttribute("Collection Name", collectionName).addAttribute("Channel Id", channelId).addAttribute("Channel Name", channelName).addAttribute("Video s.no collection", Integer.valueOf(videoSerialNo)).addAttribute("Total videos in collection", Integer.valueOf(totalVideosInCollection)).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level).addAttribute("Content bucket", contentBucket).addAttribute("Content Algorithm", contentAlgorithm)
                MoEAnalyticsHelper.trackEvent(context, "Video Commented", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends No content found with only the user code. Its key is User code with a lower-case
         * c, a different key string from the User Code used by every other event here.
         */
        fun trackNoContentFound(context: Context, userCode: String?) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("User code", userCode)
                MoEAnalyticsHelper.trackEvent(context, "No content found", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Reports the same three values twice under the event name User Content Feed. It sends
         * them first through MoEAnalyticsHelper as EventParams, then as a Bundle of strings to
         * AppUtils.logFacebookVideoEvent.
         */
        @JvmStatic
        fun trackUserContentFeed(context: Context, userCode: String?, contentInFeed: String?, extraInfo: String?, collectionInFeed: String?) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("Content in feed", contentInFeed).addAttribute("User Code", userCode).addAttribute("Collection in feed", collectionInFeed)
                MoEAnalyticsHelper.trackEvent(context, "User Content Feed", eventParams)
                // The Bundle is built only after trackEvent returns. If trackEvent throws, the
                // logFacebookVideoEvent call is skipped; if the Bundle step throws, the first
                // event has already been sent. Either way the single catch logs the failure.
                val bundle = Bundle()
                bundle.putString("Content in feed", contentInFeed)
                bundle.putString("User Code", userCode)
                bundle.putString("Collection in feed", collectionInFeed)
                AppUtils.logFacebookVideoEvent("User Content Feed", bundle)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Save Content for the save-to-gallery action. It carries channel and collection
         * identity and Follow Creator, but no collection position, total, bucket or algorithm
         * attributes.
         */
        fun trackSaveContent(context: Context, onClickingSaveToGallery: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, channelName: String?, channelId: String?, collectionName: String?, collectionId: String?, languageId: String?, screenName: String?, subCategories: List<String>?, videoQuality: String?, level: String?, followCreator: String?) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("On clicking 'Save to gallery'", onClickingSaveToGallery).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Channel Name", channelName).addAttribute("Channel Id", channelId).addAttribute("Collection Name", collectionName).addAttribute("Collection Id", collectionId).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Follow Creator", followCreator).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level)
                MoEAnalyticsHelper.trackEvent(context, "Save Content", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Report Content with content, creator, category, language, screen, quality and
         * level attributes. Unlike Save Content, it has no channel, collection or follow
         * attributes.
         */
        fun trackReportContent(context: Context, onClickingReport: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, languageId: String?, subCategories: List<String>?, videoQuality: String?, level: String?, screenName: String?) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("On clicking 'Report'", onClickingReport).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level)
                MoEAnalyticsHelper.trackEvent(context, "Report Content", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Add to Favorite. Most parameters here, including contentCategories, are non-null
         * types, so a Java caller passing null for one of them gets a NullPointerException from
         * Kotlin's entry-point parameter check. That check runs before the try block, so the catch
         * below does not handle it.
         */
        fun trackAddToFavorite(context: Context, onClickingAddToFavorite: String, userCode: String, contentId: String, musicIdName: String, contentDescription: String, creatorId: String, creatorPremiumTypeValue: String, creatorIsPremium: String, creatorTaggedValue: String, contentDuration: Long, contentCategories: List<String>, languageId: String, screenName: String?, followCreator: String, collectionId: String?, collectionName: String?, channelId: String?, subCategories: List<String>?, videoQuality: String?, level: String?, channelName: String?) {
            try {
                val eventParams = EventParams()
                // The payload matches Save Content in its keys except for the first one, which
                // holds onClickingAddToFavorite instead of the save-to-gallery value.
                eventParams.addAttribute("On clicking 'Add to Favorite'", onClickingAddToFavorite).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Follow Creator", followCreator).addAttribute("Collection Id", collectionId).addAttribute("Collection Name", collectionName).addAttribute("Channel Id", channelId).addAttribute("Channel Name", channelName).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level)
                MoEAnalyticsHelper.trackEvent(context, "Add to Favorite", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Not Interested in Content. As in Add to Favorite, the content and creator
         * parameters are non-null and checked on entry, outside the try, while the click value,
         * user code, channel, collection, sub-category, quality, level and screen may be null.
         */
        fun trackNotInterested(context: Context, onClickingNotInterested: String?, userCode: String?, contentId: String, musicIdName: String, contentDescription: String, creatorId: String, creatorPremiumTypeValue: String, creatorIsPremium: String, creatorTaggedValue: String, contentDuration: Long, contentCategories: List<String>, channelName: String?, channelId: String?, collectionName: String?, collectionId: String?, languageId: String, subCategories: List<String>?, videoQuality: String?, level: String?, screenName: String?) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("On clicking 'Not Interested'", onClickingNotInterested).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Channel Name", channelName).addAttribute("Channel Id", channelId).addAttribute("Collection Name", collectionName).addAttribute("Collection Id", collectionId).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level)
                MoEAnalyticsHelper.trackEvent(context, "Not Interested in Content", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Long Press with the basic content, creator, category, language and screen
         * attributes only; it has no channel, collection, quality or level keys.
         */
        fun trackLongPress(context: Context, longPress: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, languageId: String?, screenName: String?) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("Long press on Video Player", longPress).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Long Press", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Follow Creator with collection position and total, sub-categories, quality and
         * level. Unlike the share, like and comment events, it has no Follow Creator, bucket or
         * algorithm keys.
         */
        fun trackFollowCreator(context: Context, onClickingFollow: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, languageId: String?, screenName: String?, collectionId: String?, collectionName: String?, channelId: String?, channelName: String?, videoSerialNo: Int, subCategories: List<String>?, videoQuality: String?, level: String?, totalVideosInCollection: Int) {
            try {
                val eventParams = EventParams()
                eventParams.addAttribute("On clicking 'Follow' + icon", onClickingFollow).addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Collection Id", collectionId).addAttribute("Collection Name", collectionName).addAttribute("Channel Id", channelId).addAttribute("Channel Name", channelName).addAttribute("Video s.no collection", Integer.valueOf(videoSerialNo)).addAttribute("Total videos in collection", Integer.valueOf(totalVideosInCollection)).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level)
                MoEAnalyticsHelper.trackEvent(context, "Follow Creator", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Complete 10 videos. Nothing here counts videos, so the caller decides when ten
         * have been reached. contentCategories is a non-null type and is checked on entry.
         */
        fun trackComplete10Videos(context: Context, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentCategories: List<String>, languageId: String?, channelId: String?, channelName: String?, collectionId: String?, collectionName: String?, screenName: String?) {
            try {
                val eventParams = EventParams()
                // Content Language ID/Name receives languageId as passed, without the
                // getLanguageName lookup the other events apply, and this event carries no
                // duration, quality or level attributes.
                eventParams.addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", languageId).addAttribute("Channel Id", channelId).addAttribute("Channel Name", channelName).addAttribute("Collection Id", collectionId).addAttribute("Collection Name", collectionName).addAttribute("Screen Name", screenName)
                MoEAnalyticsHelper.trackEvent(context, "Complete 10 videos", eventParams)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }

        /**
         * Sends Complete Video, then logs a Bundle with the user code, creator id and
         * creatorIsPremium through AppUtils.logFacebookVideoEvent under the same event name.
         */
        fun trackVideoCompleted(context: Context, viewWatchedDuration: String?, userCode: String?, contentId: String?, musicIdName: String?, contentDescription: String?, creatorId: String?, creatorPremiumTypeValue: String?, creatorIsPremium: String?, creatorTaggedValue: String?, contentDuration: Long, contentCategories: List<String>?, languageId: String?, screenName: String?, followCreator: String?, collectionId: String?, collectionName: String?, channelId: String?, channelName: String?, videoSerialNo: Int, subCategories: List<String>?, videoQuality: String?, level: String?, totalVideosInCollection: Int, contentBucket: String?, contentAlgorithm: String?) {
            try {
                val eventParams = EventParams()
                // View Watched Duration is the literal Watch Completed on every call, whatever
                // viewWatchedDuration holds. Video Length Sec uses the same millisecond-to-second
                // truncation as the 50% event, so 61999 gives 61. contentAlgorithm is sent under
                // both the bucketAlgo and Content Algorithm keys.
                eventParams.addAttribute("View Watched Duration", "Watch Completed").addAttribute("User Code", userCode).addAttribute("Content Id", contentId).addAttribute("MusicId Name", musicIdName).addAttribute("Content Description", contentDescription).addAttribute("Creator Id", creatorId).addAttribute("Creator Is Verified", creatorIsPremium).addAttribute("Creator Is Tagged", creatorTaggedValue).addAttribute("Content Duration", contentDuration).addAttribute("Content Categories", joinCategories(contentCategories)).addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, languageId)).addAttribute("Screen Name", screenName).addAttribute("Video Length Sec", contentDuration / 1000).addAttribute("Follow Creator", followCreator).addAttribute("Collection Id", collectionId).addAttribute("Collection Name", collectionName).addAttribute("Channel Id", channelId).addAttribute("Channel Name", channelName).addAttribute("Video s.no collection", Integer.valueOf(videoSerialNo)).addAttribute("Sub Categories", joinCategories(subCategories)).addAttribute("Video Quality", videoQuality).addAttribute("Level", level).addAttribute("Total videos in collection", Integer.valueOf(totalVideosInCollection)).addAttribute("Content bucket", contentBucket).addAttribute("bucketAlgo", contentAlgorithm).addAttribute("Content Algorithm", contentAlgorithm)
                MoEAnalyticsHelper.trackEvent(context, "Complete Video", eventParams)
                // As in trackUserContentFeed, this Bundle step runs only after trackEvent returns,
                // so a failure in trackEvent also suppresses the logFacebookVideoEvent call.
                val bundle = Bundle()
                bundle.putString("User Code", userCode)
                bundle.putString("Creator Id", creatorId)
                bundle.putString("Creator Is Verified", creatorIsPremium)
                AppUtils.logFacebookVideoEvent("Complete Video", bundle)
            } catch (e: Exception) {
                Logger.logException(app.analytics.VideoPlayerAnalytics.tag, e)
            }
        }
    }
}
