/*
 * Records template and template-asset interactions as MoEngage events. Each method follows the
 * same pattern: inside a try block it fills a new EventParams with constant keys from its
 * arguments and calls MoEAnalyticsHelper.trackEvent with a constant event name. Any Exception is
 * caught and passed to Logger.error under the shared tag, so tracking failures do not reach the
 * calling screen. The tag is the only shared state, so the methods can be called in any order.
 * Only trackTemplateIconClick is @JvmStatic; Java reaches the rest through
 * TemplateEventLogger.Companion.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams
import app.util.Logger

/**
 * Abstract with only a companion object, so it cannot be instantiated directly and just holds the
 * tracking functions.
 */
abstract class TemplateEventLogger {
    companion object {
        /**
         * Log tag shared by every catch block in this file, so all template-tracking errors appear
         * under one label.
         */
        private val tag = "TemplateEvents"

        /**
         * Sends "Template Added to Favourite". addOrRemove is sent under "Add/Remove", and the
         * method has no other branch on it, so the same event name is used whatever that value is.
         */
        fun trackTemplateAddedToFavourite(context: Context, screenName: String?, userCode: String?, categoryName: String?, noOfPhotosRequired: String?, templateId: String?, templateType: String?,
                                          premium: String?, previewPlayed: String?, addOrRemove: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Category Name", categoryName)
                    add("No. of photos required", noOfPhotosRequired)
                    add("Template ID", templateId)
                    add("Template Type", templateType)
                    add("Premium/Free", premium)
                    add("Add/Remove", addOrRemove)
                    add("Preview Played", previewPlayed)
                }
                MoEAnalyticsHelper.trackEvent(context, "Template Added to Favourite", eventParams)
            } catch (e: Exception) {
                // Failures from building the params or from trackEvent stop here and are only
                // logged. Throwables that are not Exceptions, such as Errors, are not caught and
                // still propagate.
                Logger.error(tag, e)
            }
        }

        /**
         * Sends the camera-screen icon click with only the screen and user. The event name is a
         * constant string whatever screenName is passed.
         */
        @JvmStatic
        fun trackTemplateIconClick(context: Context, screenName: String?, userCode: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                }
                MoEAnalyticsHelper.trackEvent(context, "Template icon click_Camera Screen", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Sends "Click on Template" with the template's category, id, type, premium flag and
         * preview state, plus the section where it was clicked.
         */
        fun trackClickOnTemplate(context: Context, screenName: String?, userCode: String?, categoryName: String?, noOfPhotosRequired: String?, templateId: String?, previewPlayed: String?, templateType: String?,
                                 premium: String?, templateSectionName: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Category Name", categoryName)
                    add("No. of photos required", noOfPhotosRequired)
                    add("Template ID", templateId)
                    add("Preview Played", previewPlayed)
                    add("Template Type", templateType)
                    add("Premium/Free", premium)
                    add("Template Section Name", templateSectionName)
                }
                MoEAnalyticsHelper.trackEvent(context, "Click on Template", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Sends "Create Template Video" with template and song details. nameWiseSongsAvailable
         * goes under "Name Wise Songs Available", whereas trackCreateTemplatePost in
         * TemplatePreviewLogger reports "Name Wise Songs Applied".
         */
        fun trackCreateTemplateVideo(context: Context, screenName: String?, userCode: String?, categoryName: String?, noOfPhotosRequired: String?, templateId: String?, templateType: String?,
                                     premium: String?, songId: String?, songName: String?, songCategoryName: String?, nameWiseSongsAvailable: String?) {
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
                    add("Name Wise Songs Available", nameWiseSongsAvailable)
                }
                MoEAnalyticsHelper.trackEvent(context, "Create Template Video", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Uses the same template and song keys as trackCreateTemplateVideo, plus "Card ID" and
         * "Date". The date is a caller-supplied String and is sent as given, with no formatting
         * here.
         */
        fun trackShareTemplateCard(context: Context, screenName: String?, userCode: String?, categoryName: String?, noOfPhotosRequired: String?, templateId: String?, templateType: String?,
                                   premium: String?, songId: String?, songName: String?, songCategoryName: String?, cardId: String?, date: String?) {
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
                    add("Card ID", cardId)
                    add("Date", date)
                }
                MoEAnalyticsHelper.trackEvent(context, "Share Template Card", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * filterName is reported under the key "Subsection".
         */
        fun trackFavSectionVisit(context: Context, userCode: String?, filterName: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("User Code", userCode)
                    add("Subsection", filterName)
                }
                MoEAnalyticsHelper.trackEvent(context, "Template_Click_fav_section_visit", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * The asset events send assetTypeId and assetTypeName under the "Subtype Id" and "Subtype
         * Name" keys. trackAssetShare sends the same key set under a different event name, and
         * trackAssetUse adds a screen key.
         */
        fun trackAssetAddedToFav(context: Context, userCode: String?, assetTypeId: String?, assetTypeName: String?, assetId: String?, assetName: String?, noOfPhotos: String?, noOfVideos: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("User Code", userCode)
                    add("Subtype Id", assetTypeId)
                    add("Subtype Name", assetTypeName)
                    add("Asset Id", assetId)
                    add("Asset Name", assetName)
                    add("No. of Photos", noOfPhotos)
                    add("No. of Videos", noOfVideos)
                }
                MoEAnalyticsHelper.trackEvent(context, "Template_Asset_Click_added to  fav", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        fun trackAssetUse(context: Context, userCode: String?, assetTypeId: String?, assetTypeName: String?, assetId: String?, assetName: String?, screenName: String?, noOfPhotos: String?, noOfVideos: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("User Code", userCode)
                    add("Subtype Id", assetTypeId)
                    add("Subtype Name", assetTypeName)
                    add("Asset Id", assetId)
                    add("Asset Name", assetName)
                    add("No. of Photos", noOfPhotos)
                    add("No. of Videos", noOfVideos)
                    // This key is spelled "Screen name", so it is a different string from the
                    // "Screen Name" key used by the template events above.
                    add("Screen name", screenName)
                }
                MoEAnalyticsHelper.trackEvent(context, "Template_Asset_Click_Use", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Same keys and value sources as trackAssetAddedToFav; only the event name differs.
         */
        fun trackAssetShare(context: Context, userCode: String?, assetTypeId: String?, assetTypeName: String?, assetId: String?, assetName: String?, noOfPhotos: String?, noOfVideos: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("User Code", userCode)
                    add("Subtype Id", assetTypeId)
                    add("Subtype Name", assetTypeName)
                    add("Asset Id", assetId)
                    add("Asset Name", assetName)
                    add("No. of Photos", noOfPhotos)
                    add("No. of Videos", noOfVideos)
                }
                MoEAnalyticsHelper.trackEvent(context, "Template_Asset_ Click_Share", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }

        /**
         * Sends "Use Template". videoType is the value reported under "Template Type", so callers
         * pass the template type through this parameter.
         */
        fun trackUseTemplate(context: Context, screenName: String?, userCode: String?, categoryName: String?, noOfPhotosRequired: String?, templateId: String?,
                             videoType: String?, premium: String?, previewPlayed: String?, songId: String?, songName: String?, songCategoryName: String?, templateSectionName: String?,
                             noOfPhotosAddedFromGallery: String?) {
            try {
                val eventParams = EventParams().apply {
                    add("Screen Name", screenName)
                    add("User Code", userCode)
                    add("Category Name", categoryName)
                    add("No. of photos required", noOfPhotosRequired)
                    add("Template ID", templateId)
                    add("Template Type", videoType)
                    add("Premium/Free", premium)
                    add("Song ID", songId)
                    add("Song Name", songName)
                    add("Song Category Name", songCategoryName)
                    add("Template Section Name", templateSectionName)
                    // Counts are passed as Strings and added unchanged; nothing here parses or
                    // validates them.
                    add("No. of photos added (from gallery)", noOfPhotosAddedFromGallery)
                    add("Preview Played", previewPlayed)
                }
                MoEAnalyticsHelper.trackEvent(context, "Use Template", eventParams)
            } catch (e: Exception) {
                Logger.error(tag, e)
            }
        }
    }
}
