/*
 * Reports the video and collection posting flow to MoEngage: starting a post, finishing it with
 * success or failure, and the channel-permission and thumbnail choices. Each method copies
 * selected arguments into a new EventParams under fixed keys and passes it to
 * MoEAnalyticsHelper.trackEvent. It catches and discards any Exception, so tracking errors do not
 * reach the posting code. Calls share no state, and several parameters go out under keys unlike
 * their names.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class VideoPostAnalytics {

    companion object {
        // languageId, categoryId, hashtagIds and trending are accepted but not sent with this event
        @JvmStatic
        fun trackStartPostingVideo(
            context: Context,
            userCode: String?,
            screenName: String?,
            videoLength: String?,
            videoSize: String?,
            videoDescription: String?,
            languageId: String?,
            categoryId: String?,
            hashtagIds: String?,
            sourceScreen: String?,
            trending: String?,
            internetSpeed: String?,
            photoCount: String?,
            videosCount: String?
        ) {
            // Nine attributes are sent. photoCount and videosCount go under No. of Photos and No.
            // of Videos, the same keys the collection and post events use.
            try {
                EventParams().add("User Code", userCode)
                    .add("Screen Name", screenName)
                    .add("Video Length", videoLength)
                    .add("Video Size", videoSize)
                    .add("Video Description", videoDescription)
                    .add("Source Screen", sourceScreen)
                    .add("Internet speed", internetSpeed)
                    .add("No. of Photos", photoCount)
                    .add("No. of Videos", videosCount)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Start Posting video", it)
                    }
            } catch (_: Exception) {
            }
        }

        fun trackStartPostingCollection(
            context: Context,
            userCode: String?,
            videoLength: String?,
            videoSize: String?,
            noOfPostingImages: String?,
            draftVideo: String?,
            sourceScreen: String?,
            internetSpeed: String?,
            photoCount: String?,
            videosCount: String?
        ) {
            try {
                EventParams().add("User Code", userCode)
                    .add("Video Length", videoLength)
                    .add("Video Size", videoSize)
                    .add("No of Videos", noOfPostingImages)
                    .add("Draft video", draftVideo)
                    .add("Source Screen", sourceScreen)
                    .add("Internet speed", internetSpeed)
                    .add("No. of Photos", photoCount)
                    .add("No. of Videos", videosCount)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Start Posting collection", it)
                    }
            } catch (_: Exception) {
            }
        }


        /**
         * One event name covers both outcomes: successFailure holds the result and failureReason
         * the cause, both passed in by the caller as strings.
         */
        fun trackPostVideo(
            context: Context,
            userCode: String?,
            screenName: String?,
            videoLength: String?,
            videoSize: String?,
            videoDescription: String?,
            taggedUser: String?,
            categoryId: String?,
            languageId: String?,
            srcScreen: String?,
            failureReason: String?,
            successFailure: String?,
            collectionId: String?,
            collectionName: String?,
            postingMode: String?,
            assetLabels: String?,
            subTypeLabels: String?,
            photoCount: String?,
            videosCount: String?,
        ) {
            try {

                // The key strings decide the attribute names. collectionId and collectionName go
                // out as Prop Id and Prop Name, postingMode as Asset Id, assetLabels as Asset Name
                // and subTypeLabels as Subtype Name, the same Asset and Subtype keys
                // AnimationAnalytics uses. Renaming a parameter changes nothing that is sent, but
                // editing a key string renames the attribute.
                EventParams().add("User Code", userCode)
                    .add("Screen Name", screenName)
                    .add("Video Length", videoLength)
                    .add("Video Size", videoSize)
                    .add("Video Description", videoDescription)
                    .add("TaggedUser(s)", taggedUser)
                    .add("LanguageId Value", languageId)
                    .add("Source Screen", srcScreen)
                    .add("success/Failure", successFailure)
                    .add("CategoryId Value", categoryId)
                    .add("Failure Reason", failureReason)
                    .add("Prop Id", collectionId)
                    .add("Prop Name", collectionName)
                    .add("Asset Id", postingMode)
                    .add("Asset Name", assetLabels)
                    .add("Subtype Name", subTypeLabels)
                    .add("No. of Photos", photoCount)
                    .add("No. of Videos", videosCount)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Post Video", it)

                    }
            } catch (_: Exception) {

            }
        }

        /**
         * Unlike its sibling methods, this one takes allowOrNot before userCode, and sends it
         * under Channel permission as given.
         */
        @JvmStatic
        fun trackChannelPermissionAllowed(
            context: Context,
            allowOrNot: String?,
            userCode: String?,
            screenName: String?
        ) {
            try {
                EventParams().add("Channel permission",allowOrNot)
                    .add("User Code",userCode)
                    .add("Screen Name",screenName)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Postscreen_allow_channelpermission", it)
                    }
            }
            catch (_:Exception){}
        }

        /**
         * Sends only user code and screen name. The parentheses and the i inside them are part of
         * the event name string as sent.
         */
        @JvmStatic
        fun trackChannelPermissionClick(
            context: Context,
            userCode: String?,
            screenName: String?
        ) {
            try {
                EventParams()
                    .add("User Code",userCode)
                    .add("Screen Name",screenName)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Postscreen_click_channelpermission(i)", it)
                    }
            }
            catch (_:Exception){}
        }

        /**
         * thumbNailModified is sent under the key Thumbnail Updated.
         */
        @JvmStatic
        fun trackThumbnailSelection(
            context: Context,
            userCode: String?,
            screenName: String?,
            thumbNailModified: String?
        ) {
            try {
                EventParams().add("User Code",userCode)
                    .add("Screen Name",screenName)
                    .add("Thumbnail Updated",thumbNailModified)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Thumbnail selection", it)
                    }
            }
            catch (_:Exception){}
        }
    }

}
