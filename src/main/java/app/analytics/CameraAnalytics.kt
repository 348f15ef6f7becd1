/*
 * Records camera-screen user actions as MoEngage analytics events, with one companion function per
 * action. Every function copies its arguments into a fresh EventParams under fixed key strings and
 * passes it, with the caller's Context, to MoEAnalyticsHelper.trackEvent. No state is kept between
 * calls, so the functions can be called in any order. pageVisit is the one function that sends two
 * events, because it forwards its arguments to cameraPageVisit after the generic "Page Visit"
 * event. Functions wrapped in try/catch discard any Exception raised while building or sending,
 * and the rest let it reach the caller.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper

import tracking.EventParams

/**
 * Holder for camera-screen tracking calls. It is abstract with only a companion, so it is never
 * instantiated and every call goes through the companion. Each method builds one EventParams and
 * sends one named event through MoEAnalyticsHelper.trackEvent. Event names and keys are passed exactly as
 * written, including case and spacing, so editing one changes what gets recorded.
 */
abstract class CameraAnalytics
{
    // The companion holds every entry point. Kotlin callers write CameraAnalytics.name(...) for
    // any function. Java callers can do so only for the functions marked @JvmStatic and must go
    // through CameraAnalytics.Companion for the others.
    companion object
    {

       // @JvmStatic lets Java call this as CameraAnalytics.pageVisit(...) without the Companion
       // reference.
       @JvmStatic
       fun pageVisit(context: Context,userCode: String?, sourceScreen: String?,screenName: String?)
       {
           // Any Exception from building or sending either event lands in the empty catch below,
           // so a failure never reaches the caller. If the first trackEvent throws, the
           // camera-specific event below is skipped as well.
           try {

                val properties= EventParams()
                properties.put("User Code",userCode)
                properties.put("Screen Name",screenName)
                properties.put("Source Screen",sourceScreen)
                // DiscoverAnalytics.pageVisit sends the same event name, "Page Visit", with a
                // different key set. Within that event, the Screen Name value is what tells a
                // camera visit apart.
                MoEAnalyticsHelper.trackEvent(context,"Page Visit",properties)
                // Sends a second event for the same visit. For example, pageVisit(ctx, "U1",
                // "Home", "Camera") records "Page Visit" and then "Camera Page Visit", both
                // carrying User Code U1, Source Screen Home and Screen Name Camera.
                cameraPageVisit(context,userCode, sourceScreen,screenName)
           } catch (e: java.lang.Exception)
           {

           }
       }
       // Has its own try/catch, so calling it directly also discards errors. It is not @JvmStatic,
       // so Java reaches it through CameraAnalytics.Companion.
       fun cameraPageVisit(context: Context,userCode: String?, sourceScreen: String?,screenName: String?)
       {
           try {

               val properties= EventParams()
               properties.put("User Code",userCode)
               properties.put("Source Screen",sourceScreen)
               properties.put("Screen Name",screenName)
               MoEAnalyticsHelper.trackEvent(context,"Camera Page Visit",properties)
           } catch (e: java.lang.Exception)
           {

           }
       }
       // There is no try/catch here, so an exception from EventParams or trackEvent propagates to
       // the caller. The photo and video counts arrive as strings and are recorded unchanged, with
       // no parsing.
       fun animationIconClick(context: Context,userCode: String?,screenName: String?,noOfPhotos: String?,noOfVideos: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode).put("Screen Name",screenName).put("No. of Photos",noOfPhotos).put("No. of Videos",noOfVideos)
           MoEAnalyticsHelper.trackEvent(context,"Click_Animation icon",properties)
       }
       // Uses the same four keys as animationIconClick, so only the event name separates a
       // stickers click from an animation click.
       fun stickersIconClick(context: Context,userCode: String?,screenName: String?,noOfPhotos: String?,noOfVideos: String?)
       {
           val properties= EventParams()
           properties.put("User Code",userCode).put("Screen Name",screenName).put("No. of Photos",noOfPhotos).put("No. of Videos",noOfVideos)
           MoEAnalyticsHelper.trackEvent(context,"Click_Stickers icon",properties)
       }
       // noOfVideo is a non-null String while every other value is nullable, so Kotlin callers
       // must always supply a video count. It is stored under the plural key "No. of Videos".
       fun saveToGallery(context: Context, userCode: String?, videoSizeImageSize: String?, videoLength: String?, propId:String?, propName: String?, subtypeName: String?, assetId: String?, assetName: String?, noOfPhotos: String?,noOfVideo: String)
       {
           val properties= EventParams()
        properties.put("User Code",userCode).put("Video size/Image size",videoSizeImageSize).put("Video length",videoLength).put("Prop Id",propId).put("Prop Name",propName).put("Subtype Name",subtypeName).put(
               "Asset Id",assetId).put("Asset Name",assetName).put("No. of Photos",noOfPhotos)
           .put("No. of Videos",noOfVideo)
           MoEAnalyticsHelper.trackEvent(context,"Camera_Preview_Click_Savetogallery",properties)

       }
       // Callable from Java like pageVisit. The speed is recorded as the given string, with no
       // parsing or range check.
       @JvmStatic
       fun speedSelection(context: Context,userCode: String?,speedValue: String?,screenName: String?)
       {
           try {

               val properties= EventParams()
               properties.put("User Code",userCode)
               properties.put("Speed Value",speedValue)
               properties.put("Screen Name",screenName)
               MoEAnalyticsHelper.trackEvent(context,"Speed selection",properties)
           } catch (e: java.lang.Exception)
           {

           }
       }
       // Like speedSelection, this discards any Exception. It records only the user and the
       // screen.
       @JvmStatic
       fun viewGuideVideo(context: Context,userCode: String?,screenName: String?)
       {
           try {

               val properties= EventParams()
               properties.put("User Code",userCode)
               properties.put("Screen Name",screenName)
               MoEAnalyticsHelper.trackEvent(context,"View guide Video",properties)
           } catch (e: java.lang.Exception)
           {

           }
       }
       // addCollection and addSingleVideo send identical keys, so only the event name
       // distinguishes a collection add from a single-video add.
       @JvmStatic
       fun addCollection(context: Context,userCode: String?,screenName: String?)
       {
           try {

               val properties= EventParams()
               properties.put("User Code",userCode)
               properties.put("Screen Name",screenName)
               MoEAnalyticsHelper.trackEvent(context,"Add collection_camera",properties)
           } catch (e: java.lang.Exception)
           {

           }
       }
        // Uses the same key set as addCollection. The only difference is the event name "Add
        // single video_camera".
        @JvmStatic
        fun addSingleVideo(context: Context,userCode: String?,screenName: String?)
        {
            try {

                val properties= EventParams()
                properties.put("User Code",userCode)
                properties.put("Screen Name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Add single video_camera",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
       // The screen key here is "Screen name" with a lowercase n. Because keys are sent exactly as
       // written, this records a different property name from the "Screen Name" used by most
       // functions in this file.
       fun beautyClick(context: Context,userCode: String?,videoOrPhoto: String?,screenName: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode)
        properties.put("Video/Photo",videoOrPhoto)
        properties.put("Screen name",screenName)
           MoEAnalyticsHelper.trackEvent(context,"Click_Beauty",properties)

       }
       fun beautyAssetClick(context: Context,userCode: String?,screenName: String?,subtypeName: String?,assetId: String?,assetName: String?,videoOrPhoto: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode)
        properties.put("Screen Name",screenName)
        // The chained puts that follow carry on from this call, so all six values go into the
        // event.
        properties.put("Subtype Name",subtypeName)
               .put("Asset Id",assetId)
               .put("Asset Name",assetName)
               .put("Video/Photo",videoOrPhoto)
           MoEAnalyticsHelper.trackEvent(context,"Beauty_Click_Asset",properties)
       }
       // The key "Video/photo" has a lowercase p, unlike the "Video/Photo" key used by beautyClick
       // and others. The event name, which contains parentheses and a slash, is also sent exactly
       // as written.
       fun recordOrPhotoClick(context: Context,userCode: String?,videoOrPhoto: String?)
       {
           val properties= EventParams()
           properties.put("User Code",userCode)
        properties.put("Video/photo",videoOrPhoto)
           MoEAnalyticsHelper.trackEvent(context,"Camera_Click(Record/photo capture)",properties)
       }

      // Takes two separate values, one stored under "Video/Image" and one under "Video/Photo", and
      // records them side by side in the same event.
      fun addBackgroundClick(context: Context,userCode: String?,videoOrImage: String?,videoOrPhoto: String?)
      {
          val properties= EventParams()
          properties.put("User Code",userCode)
          properties.put("Video/Image",videoOrImage)
          properties.put("Video/Photo",videoOrPhoto)
          MoEAnalyticsHelper.trackEvent(context,"Camera_Click_Add Background",properties)

      }

       // This is the one function in this file that records both "Subtype Id" and "Subtype Name".
       // Like beautyClick, it writes the screen key as "Screen name".
       fun addAssetToFavorites(context: Context,userCode: String?,subtypeId: String?,subtypeName: String?,assetId: String?,assetName: String?,screenName: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode)
        properties.put("Subtype Id",subtypeId)
        properties.put("Subtype Name",subtypeName)
               .put("Asset Id",assetId)
               .put("Asset Name",assetName)
               .put("Screen name",screenName)
           MoEAnalyticsHelper.trackEvent(context,"Camera_asset_click_added to fav",properties)


       }
       // listingId and listingName are non-null, so Kotlin callers cannot omit them, while the
       // asset, prop and subtype values may be null. The keys "Prop name" and "Subtype name" are
       // lowercase here, unlike the "Prop Name" key in saveToGallery.
       fun assetCopyClick(context: Context,userCode: String?,screenName: String?,listingId: String,listingName: String, assetId: String?, assetName: String?, propId: String?, propName: String?, subtypeId: String?, subtypeName: String?, downloaded: String?)
       {
           val properties= EventParams()

           properties.put("User Code",userCode)
           properties.put("Screen Name",screenName)
           properties.put("Listing Id",listingId)
               .put("Listing Name",listingName)
               .put("Asset Id",assetId)
               .put("Asset Name",assetName)
               .put("Prop Id",propId)
               .put("Prop name",propName)
               .put("Subtype Id",subtypeId)
               .put("Subtype name",subtypeName)
               .put("Downloaded",downloaded)
           MoEAnalyticsHelper.trackEvent(context, "Asset_Click_Copy",properties)
       }

       // The parameters and keys are identical to assetCopyClick's, so the event name
       // "Asset_Click_Share" is the only thing separating a share from a copy.
       fun assetShareClick(context: Context,userCode: String?,screenName: String?,listingId: String,listingName: String, assetId: String?, assetName: String?, propId: String?, propName: String?, subtypeId: String?, subtypeName: String?, downloaded: String?)
       {
           val properties= EventParams()
           properties.put("User Code",userCode)
           properties.put("Screen Name",screenName)
           properties.put("Listing Id",listingId)
               .put("Listing Name",listingName)
               .put("Asset Id",assetId)
               .put("Asset Name",assetName)
               .put("Prop Id",propId)
               .put("Prop name",propName)
               .put("Subtype Id",subtypeId)
               .put("Subtype name",subtypeName)
               .put("Downloaded",downloaded)
           MoEAnalyticsHelper.trackEvent(context, "Asset_Click_Share",properties)
       }

       // The camera facing is recorded as whatever string the caller passes under "Front Cam/Back
       // Cam", with no check against a fixed set of values.
       fun backgroundRemoverClick(context: Context,userCode: String?,frontOrBackCam: String?,videoOrPhoto: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode)
        properties.put("Front Cam/Back Cam",frontOrBackCam)
        properties.put("Video/Photo",videoOrPhoto)
           MoEAnalyticsHelper.trackEvent(context,"Camera_Click_Background remover",properties)

       }

       // Unlike the other functions here, this records a user name and a UTM source instead of a
       // screen name.
       fun stickerClick(context: Context,userCode: String?,userName: String?,utmSource: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode)
        properties.put("User Name",userName)
               .put("UTM source",utmSource)
           MoEAnalyticsHelper.trackEvent(context,"Bheem_click_sticker",properties)
       }
       fun exploreClick(context: Context,userCode: String?,screenName: String?,videoOrPhoto: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode)
        properties.put("Screen Name",screenName)
        properties.put("Video/Photo",videoOrPhoto)
           MoEAnalyticsHelper.trackEvent(context,"Camera_Click_Explore",properties)
       }
       // The parameter order (propName before propId) differs from the key order of other prop
       // events, so positional callers must follow this signature exactly.
       fun exploreAssetMoreClick(context: Context,userCode: String?,propName: String?,propId: String?,subtypeName: String?,listItemId: String?,listItemName: String?,assetId: String?,assetName: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode)
        properties.put("Prop name",propName)
        properties.put("Prop Id",propId)
        properties.put("Subtype name",subtypeName)
        properties.put("List Item Id",listItemId)
               .put("List item Name",listItemName)
               .put("Asset Id",assetId)
               .put("Asset Name",assetName)
           MoEAnalyticsHelper.trackEvent(context,"Explore_Asset_Click3Dots",properties)
       }
       // The listing is identified only by its name here; "List item Name" is written with a
       // lowercase i and n, matching exploreAssetMoreClick.
       fun exploreAssetClick(context: Context,userCode: String?,listItemName: String?,propName: String?,propId: String?,subtypeName: String?,assetId: String?,assetName: String?,downLoaded: String?,videoOrPhoto: String?)
        {
            val properties= EventParams()
            properties.put("User Code",userCode)
            properties.put("List item Name",listItemName)
            properties.put("Prop name",propName)
            properties.put("Prop Id",propId)
            properties.put("Subtype name",subtypeName)
                .put("Asset Id",assetId)
                .put("Asset Name",assetName)
                .put("Downloaded",downLoaded)
                .put("Video/Photo",videoOrPhoto)
            MoEAnalyticsHelper.trackEvent(context,"Explore_Click_Asset",properties)
        }
        // Records only the filter name. The asset-level filter event is filterAssetClick, which
        // adds the subtype and asset fields.
        fun filterClick(context: Context,userCode: String?,screenName: String?,filterName: String?,videoOrPhoto: String?)
        {
            val properties= EventParams()
            properties.put("User Code",userCode)
            properties.put("Screen Name",screenName)
            properties.put("Filter Name",filterName)
                .put("Video/Photo",videoOrPhoto)
            MoEAnalyticsHelper.trackEvent(context,"Camera_Click_Filter",properties)
        }
        // Carries both the subtype name and the subtype id, unlike lensClick, which sends only the
        // name plus a "Downloaded" flag.
        fun lensInfoClick(context: Context,userCode: String?,propName: String?,propId: String?,subtypeName: String?,subtypeId: String?,assetId: String?,assetName: String?,videoOrPhoto: String?)
        {
            val properties= EventParams()
            properties.put("User Code",userCode)
            properties.put("Prop name",propName)
            properties.put("Prop Id",propId)
            properties.put("Subtype name",subtypeName)
                .put("Subtype Id",subtypeId)
                .put("Asset Id",assetId)
                .put("Asset Name",assetName)
                .put("Video/Photo",videoOrPhoto)
            MoEAnalyticsHelper.trackEvent(context,"Camera_lens_Click info(i) icon",properties)
        }
        // The parameters come in the order videoLength, noOfVideos, noOfPhotos, which puts videos
        // before photos, unlike other functions in this file. The keys "No. of Video(s)" and "No.
        // of Photos(s)" differ from the "No. of Photos"/"No. of Videos" keys used elsewhere.
        fun doneClick(context: Context,userCode: String?,videoLength: String?,noOfVideos: String?,noOfPhotos: String?)
        {
            val properties= EventParams()
            properties.put("User Code",userCode)
            properties.put("Video Length",videoLength)
                .put("No. of Video(s)",noOfVideos)
                .put("No. of Photos(s)",noOfPhotos)
            MoEAnalyticsHelper.trackEvent(context,"Camera_Click_Done",properties)
        }

       // This event writes its user key as "User code" with a lowercase c. Otherwise it has the
       // same fields as saveToGallery, but all of them are nullable here.
       fun previewShareClick(context:Context,userCode: String?,videoSizeImageSize: String?,videoLength: String?,propId: String?,propName: String?,subtypeName: String?,assetId: String?,assetName: String?,noOfPhotos: String?,noOfVideos: String?)
       {
           val properties= EventParams()
        properties.put("User code",userCode)
               .put("Video size/Image size",videoSizeImageSize)
               .put("Video length",videoLength)
               .put("Prop Id",propId)
               .put("Prop Name",propName)
               .put("Subtype Name",subtypeName)
               .put("Asset Id",assetId)
               .put("Asset Name",assetName)
               .put("No. of Photos",noOfPhotos)
        .put("No. of Videos",noOfVideos)
           MoEAnalyticsHelper.trackEvent(context,"Camera_Preview_Click_Share icon",properties)
       }
       // Extends previewShareClick's fields with the popup name and a watermark flag. The key
       // "Popup modal  name" contains two spaces, and that spacing is what gets recorded.
       fun previewSharePopupClick(context:Context,userCode: String?,videoSizeImageSize: String?,videoLength: String?,propId: String?,propName: String?,subtypeName: String?,assetId: String?,assetName: String?,noOfPhotos: String?,noOfVideos: String?,popupModalName: String?,withWatermark: String?)
       {
           val properties= EventParams()
        properties.put("User code",userCode)
               .put("Video size/Image size",videoSizeImageSize)
               .put("Video length",videoLength)
               .put("Prop Id",propId)
               .put("Prop Name",propName)
               .put("Subtype Name",subtypeName)
               .put("Asset Id",assetId)
               .put("Asset Name",assetName)
               .put("No. of Photos",noOfPhotos)
               .put("No. of Videos",noOfVideos)
               .put("Popup modal  name",popupModalName)
        .put("With watermark",withWatermark)
           MoEAnalyticsHelper.trackEvent(context,"Camera_preview_click_share/download_popup",properties)
       }
       // The smallest event in this file: it carries only the user code.
       fun templateClick(context: Context,userCode: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode)
           MoEAnalyticsHelper.trackEvent(context,"Camera_Click_Template",properties)
       }
       // Sends the same fields as filterClick plus subtype and asset details, all built in one
       // chained expression.
       fun filterAssetClick(context: Context,userCode: String?,screenName: String?,subtypeName: String?,assetId: String?,assetName: String?,filterName: String?,videoOrPhoto: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode).put("Screen Name",screenName).put("Subtype Name",subtypeName).put("Asset Id",assetId).put("Asset Name",assetName).put("Filter Name",filterName).put("Video/Photo",videoOrPhoto)
           MoEAnalyticsHelper.trackEvent(context,"Camera_Filter_Click_Asset",properties)
       }

       // The keys are title-cased ("Prop Name", "Subtype Name"), unlike lensInfoClick, which
       // writes "Prop name" and "Subtype name".
       fun lensClick(context: Context,userCode: String?,propName: String?,propId: String?,subtypeName: String?,assetId: String?,assetName: String?,videoOrPhoto: String?,downloaded: String?)
       {
           val properties= EventParams()
        properties.put("User Code",userCode).put("Prop Name",propName).put("Prop Id",propId).put("Subtype Name",subtypeName).put("Asset Id",assetId).put("Asset Name",assetName).put("Video/Photo",videoOrPhoto).put("Downloaded",downloaded)
           MoEAnalyticsHelper.trackEvent(context,"CameraLens_Click",properties)
       }
       // Sends a single event with no try/catch and no generic "Page Exit" companion event, unlike
       // DiscoverAnalytics.pageExit.
       fun cameraPageExit(context: Context,userCode: String?,sourceScreen: String?,screenName: String?)
       {
           val properties= EventParams()
           properties.put("User Code",userCode)
           properties.put("Source Screen",sourceScreen)
           properties.put("Screen Name",screenName)
           MoEAnalyticsHelper.trackEvent(context,"Camera Page Exit",properties)
       }
        // Callable from Java like pageVisit. The id is stored under "Filter ID" with a capital D,
        // and any Exception is discarded.
        @JvmStatic
        fun filterSelection(context: Context,userCode: String?,filterId: String?,screenName: String?)
        {
            try {

                val properties= EventParams()
                properties.put("User Code",userCode)
                properties.put("Filter ID",filterId)
                properties.put("Screen Name",screenName)
                MoEAnalyticsHelper.trackEvent(context,"Filter selection",properties)
            } catch (e: java.lang.Exception)
            {

            }
        }
    }

}
