/*
 * Sends MoEngage events for collection actions such as adding, editing, sharing, hiding, deleting
 * and viewing collections. Most methods create their own Properties, add the caller's values under
 * fixed keys and hand it to MoEAnalyticsHelper.trackEvent with a fixed event name. The four
 * visibility and default actions instead pass their event name to the private
 * trackCollectionClick, which does the same work. No state is shared between calls, and none of
 * the methods returns a value. Only trackPreviewNextClick catches exceptions; in every other
 * method, an Exception from Properties or trackEvent reaches the caller.
 */
package app.analytics

import android.content.Context
import app.util.AppUtils
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.Properties

abstract class CollectionEvents {
    companion object {
        fun trackAddCollection(context: Context, userId: String?, addedFrom: String?) {
            // A new Properties is made on every call; no instance is kept between events.
            val eventParams = Properties()
            // Only two attributes go with this event, and neither names a specific collection,
            // unlike the click events below.
            eventParams.addAttribute("User Code", userId)
                .addAttribute("Added from", addedFrom)
            MoEAnalyticsHelper.trackEvent(context, "Add Collection", eventParams)
        }

        /**
         * userCode is a non-null String here and in the gallery, posts, delete, remove and share
         * methods, so Kotlin callers cannot pass null. The four methods that go through
         * trackCollectionClick accept String? instead.
         */
        fun trackAddVideoFromCamera(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userCode)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", creatorId)
                .addAttribute("Channel Name", creatorName)
            MoEAnalyticsHelper.trackEvent(context, "Click on add video from camera", eventParams)
        }

        fun trackAddVideoFromGallery(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userCode)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", creatorId)
                .addAttribute("Channel Name", creatorName)
            MoEAnalyticsHelper.trackEvent(context, "Click on add video from gallery", eventParams)
        }

        fun trackAddVideoFromPosts(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userCode)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", creatorId)
                .addAttribute("Channel Name", creatorName)
            MoEAnalyticsHelper.trackEvent(context, "Click on add video from your posts", eventParams)
        }

        fun trackDeleteCollection(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userCode)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", creatorId)
                .addAttribute("Channel Name", creatorName)
            MoEAnalyticsHelper.trackEvent(context, "Click on delete collection", eventParams)
        }

        /**
         * Expression body, so the result is whatever trackCollectionClick returns, which is Unit.
         * Example: trackMakePublic(ctx, "u1", "c9", "Trips", "ch2", "Chan") sends "Click on make
         * collection public" with User Code u1, Collection Id c9, Collection Name Trips, Channel
         * Id ch2 and Channel Name Chan.
         */
        fun trackMakePublic(context: Context, userCode: String?, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?) =
            trackCollectionClick("Click on make collection public", context, userCode, collectionId, collectionName, creatorId, creatorName)

        fun trackMakePrivate(context: Context, userCode: String?, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?) =
            trackCollectionClick("Click on make collection private", context, userCode, collectionId, collectionName, creatorId, creatorName)

        /**
         * Hide and set-default differ from make-public and make-private only in the event name
         * they pass; the attributes are identical.
         */
        fun trackHide(context: Context, userCode: String?, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?) =
            trackCollectionClick("Click on hide collection", context, userCode, collectionId, collectionName, creatorId, creatorName)

        fun trackSetDefault(context: Context, userCode: String?, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?) =
            trackCollectionClick("Click on set as default collection", context, userCode, collectionId, collectionName, creatorId, creatorName)

        /** One collection click event with the collection's and its channel's attributes. */
        private fun trackCollectionClick(event: String, context: Context, userCode: String?, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?) {
            // This attribute set matches, key for key, the one built inline by the camera,
            // gallery, posts, delete, edit, remove and share methods. A key change must be
            // repeated in each of them for the events to stay uniform.
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userCode)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", creatorId)
                .addAttribute("Channel Name", creatorName)
            MoEAnalyticsHelper.trackEvent(context, event, eventParams)
        }

        /**
         * Takes userId as String?, unlike the other inline collection click methods, which take a
         * non-null userCode.
         */
        fun trackEditCollectionDetails(context: Context, userId: String?, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userId)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", creatorId)
                .addAttribute("Channel Name", creatorName)
            MoEAnalyticsHelper.trackEvent(context, "Click on edit collection details", eventParams)
        }

        fun trackRemoveVideoFromCollection(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userCode)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", creatorId)
                .addAttribute("Channel Name", creatorName)
            MoEAnalyticsHelper.trackEvent(context, "Click on remove video from collection", eventParams)
        }

        fun trackShareCollection(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = Properties()
            eventParams.addAttribute("User Code", userCode)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", creatorId)
                .addAttribute("Channel Name", creatorName)
            MoEAnalyticsHelper.trackEvent(context, "Click on share collection", eventParams)
        }

        fun trackPreviewNextClick(context: Context, userId: String?, timeSpent: String?, collectionName: String?, videosProcessed: Int){
            // This try makes this the only method in the file that swallows failures: any
            // Exception while building or sending is dropped, and the caller gets no signal that
            // the event was lost.
            try {
                val eventParams = Properties()
                // These are separate statements rather than a chain; the result is the same four
                // attributes on eventParams.
                eventParams.addAttribute("User Code", userId)
                eventParams.addAttribute("Total Processing time", timeSpent)
                eventParams.addAttribute("Collection Name", collectionName)
                // videosProcessed is added as an Int, so it is sent as a number, while timeSpent
                // is sent as whatever String the caller formatted.
                eventParams.addAttribute("Total Processed videos", videosProcessed)

                MoEAnalyticsHelper.trackEvent(context, "Collection Preview Next Click", eventParams)
            } catch (e: Exception){

            }
        }

        fun trackCollectionHalfViewed(context: Context, userId: String?, collectionName: String?, collectionId: String?, channelName: String?,
                                      channelId: String?, screenName: String?, followingFollowers: String?, videoSerialNumber: String?, videoLanguage: String?,
                                      totalVideosInCollection: String?){
            val eventParams = Properties()
            // The followingFollowers argument is stored under the "Creator Id" key. videoLanguage
            // is not sent as given: it first goes through AppUtils.getLanguageName with the
            // context, and that result fills "Content Language ID/Name".
            eventParams.addAttribute("User Code", userId)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", channelId)
                .addAttribute("Channel Name", channelName)
                .addAttribute("Screen Name", screenName)
                .addAttribute("Creator Id", followingFollowers)
                .addAttribute("Video s.no collection", videoSerialNumber)
                .addAttribute("Total videos in collection", totalVideosInCollection)
                .addAttribute("Content Language ID/Name", AppUtils.getLanguageName(context, videoLanguage))

            // The event name is a fixed string containing a percent sign. This method does not
            // check how much of the collection was seen, so the caller decides when to send it.
            MoEAnalyticsHelper.trackEvent(context, "Collection_50% Viewed", eventParams)
        }

        fun trackOpenCollectionDrawer(context: Context, userId: String?, creatorId: String?, isCreatorVerified: String?,
                                      screenName: String?, collectionId: String?, collectionName: String?, channelId: String?,
                                      channelName: String?, numOfVideos: Int
        ){
            val eventParams = Properties()
            // numOfVideos is sent as an Int under "Total videos in collection", while
            // trackCollectionHalfViewed sends that same key as a String, so the attribute's type
            // differs between the two events.
            eventParams.addAttribute("User Code", userId)
                .addAttribute("Creator Id", creatorId)
                .addAttribute("Creator Is Verified", isCreatorVerified)
                .addAttribute("Screen Name", screenName)
                .addAttribute("Collection Id", collectionId)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Channel Id", channelId)
                .addAttribute("Channel Name", channelName)
                .addAttribute("Total videos in collection", numOfVideos)

            MoEAnalyticsHelper.trackEvent(context, "Open collection drawer", eventParams)
        }

        fun trackPostCollection(
            context: Context, userId: String?, source: String?, errorMessage: String?, successFailure: String, videoCount: Int,
            collectionName: String?, visibility: Int, copyDetail: Int
        ){
            val eventParams = Properties()
            // The "Total Videos in collection" key here has a capital V, unlike the "Total videos
            // in collection" key in the half-viewed and drawer events, so they are distinct keys.
            // visibility and copyDetail are sent as Int values exactly as passed; this method
            // gives their numbers no meaning.
            eventParams.addAttribute("User Code", userId)
                .addAttribute("Source Screen", source)
                .addAttribute("Failure Reason", errorMessage)
                .addAttribute("Success/Failure", successFailure)
                .addAttribute("Total Videos in collection", videoCount)
                .addAttribute("Collection Name", collectionName)
                .addAttribute("Public Collection", visibility)
                .addAttribute("Copy detail", copyDetail)

            MoEAnalyticsHelper.trackEvent(context, "Post Collection", eventParams)
        }
    }
}
