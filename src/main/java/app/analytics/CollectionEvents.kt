package app.analytics

import android.content.Context
import app.util.AppUtils
import com.moengage.core.analytics.MoEAnalyticsHelper
import qi.d_2

abstract class CollectionEvents {
    companion object {
        fun trackAddCollection(context: Context, userId: String?, addedFrom: String?) {
            // A new d_2 is made on every call; no instance is kept between events.
            val eventParams = d_2()
            // userId may be null here, unlike the String userCode in the camera, gallery, delete,
            // remove and share functions. Kotlin checks non-null parameters of public functions,
            // so those fail at entry when a Java caller passes null.
            eventParams.b("User Code", userId)
                .b("Added from", addedFrom)
            MoEAnalyticsHelper.a_5.x(context, "Add Collection", eventParams)
        }

        fun trackAddVideoFromCamera(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = d_2()
            eventParams.b("User Code", userCode)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", creatorId)
                .b("Channel Name", creatorName)
            MoEAnalyticsHelper.a_5.x(context, "Click on add video from camera", eventParams)
        }

        fun trackAddVideoFromGallery(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = d_2()
            eventParams.b("User Code", userCode)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", creatorId)
                .b("Channel Name", creatorName)
            MoEAnalyticsHelper.a_5.x(context, "Click on add video from gallery", eventParams)
        }

        fun trackAddVideoFromPosts(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = d_2()
            eventParams.b("User Code", userCode)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", creatorId)
                .b("Channel Name", creatorName)
            MoEAnalyticsHelper.a_5.x(context, "Click on add video from your posts", eventParams)
        }

        fun trackDeleteCollection(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = d_2()
            eventParams.b("User Code", userCode)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", creatorId)
                .b("Channel Name", creatorName)
            MoEAnalyticsHelper.a_5.x(context, "Click on delete collection", eventParams)
        }

        fun trackEditCollectionDetails(context: Context, userId: String?, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = d_2()
            // Key strings are repeated literals in every function. Renaming one here leaves the
            // other events on the old key.
            eventParams.b("User Code", userId)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", creatorId)
                .b("Channel Name", creatorName)
            MoEAnalyticsHelper.a_5.x(context, "Click on edit collection details", eventParams)
        }

        fun trackRemoveVideoFromCollection(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = d_2()
            eventParams.b("User Code", userCode)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", creatorId)
                .b("Channel Name", creatorName)
            MoEAnalyticsHelper.a_5.x(context, "Click on remove video from collection", eventParams)
        }

        fun trackShareCollection(context: Context, userCode: String, collectionId: String?, collectionName:String?, creatorId: String?, creatorName: String?){
            val eventParams = d_2()
            eventParams.b("User Code", userCode)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", creatorId)
                .b("Channel Name", creatorName)
            MoEAnalyticsHelper.a_5.x(context, "Click on share collection", eventParams)
        }

        fun trackPreviewNextClick(context: Context, userId: String?, timeSpent: String?, collectionName: String?, videosProcessed: Int){
            // Everything, including the send, is inside the try. Any exception is dropped and the
            // caller continues without the event, while the other functions here let exceptions
            // propagate.
            try {
                val eventParams = d_2()
                eventParams.b("User Code", userId)
                eventParams.b("Total Processing time", timeSpent)
                eventParams.b("Collection Name", collectionName)
                // Sent as an Int, while timeSpent arrives already formatted as a String.
                eventParams.b("Total Processed videos", videosProcessed)

                MoEAnalyticsHelper.a_5.x(context, "Collection Preview Next Click", eventParams)
            } catch (e: Exception){

            }
        }

        fun trackCollectionHalfViewed(context: Context, userId: String?, collectionName: String?, collectionId: String?, channelName: String?,
                                      channelId: String?, screenName: String?, followingFollowers: String?, videoSerialNumber: String?, videoLanguage: String?,
                                      totalVideosInCollection: String?){
            val eventParams = d_2()
            eventParams.b("User Code", userId)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", channelId)
                .b("Channel Name", channelName)
                .b("Screen Name", screenName)
                .b("Creator Id", followingFollowers)
                .b("Video s.no collection", videoSerialNumber)
                .b("Total videos in collection", totalVideosInCollection)
                .b("Content Language ID/Name", AppUtils.getLanguageName(context, videoLanguage))

            MoEAnalyticsHelper.a_5.x(context, "Collection_50% Viewed", eventParams)
        }

        fun trackOpenCollectionDrawer(context: Context, userId: String?, creatorId: String?, isCreatorVerified: String?,
                                      screenName: String?, collectionId: String?, collectionName: String?, channelId: String?,
                                      channelName: String?, numOfVideos: Int
        ){
            val eventParams = d_2()
            eventParams.b("User Code", userId)
                .b("Creator Id", creatorId)
                .b("Creator Is Verified", isCreatorVerified)
                .b("Screen Name", screenName)
                .b("Collection Id", collectionId)
                .b("Collection Name", collectionName)
                .b("Channel Id", channelId)
                .b("Channel Name", channelName)
                .b("Total videos in collection", numOfVideos)

            MoEAnalyticsHelper.a_5.x(context, "Open collection drawer", eventParams)
        }

        fun trackPostCollection(
            context: Context, userId: String?, source: String?, errorMessage: String?, successFailure: String, videoCount: Int,
            collectionName: String?, visibility: Int, copyDetail: Int
        ){
            val eventParams = d_2()
            eventParams.b("User Code", userId)
                .b("Source Screen", source)
                .b("Failure Reason", errorMessage)
                .b("Success/Failure", successFailure)
                .b("Total Videos in collection", videoCount)
                .b("Collection Name", collectionName)
                .b("Public Collection", visibility)
                .b("Copy detail", copyDetail)

            MoEAnalyticsHelper.a_5.x(context, "Post Collection", eventParams)
        }
    }
}
