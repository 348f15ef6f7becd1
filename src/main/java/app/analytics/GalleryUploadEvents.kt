/*
 * Records the two "Next" clicks of the gallery upload flow, media selection and then preview, as
 * MoEngage events. Each method fills an EventParams with the caller's strings under fixed keys and
 * sends it with a fixed event name. Both discard any exception raised on the way.
 */
package app.analytics

import android.content.Context
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class GalleryUploadEvents {
    companion object {
        @JvmStatic
        public fun trackGalleryVideoImageSelect(context: Context, userCode: String?, imageCount: String?,
                                                videoCount: String?, gallerySource: String?, screenName: String?) {
            try {
            val eventParams: EventParams = EventParams().apply {
                // Marker attribute with a constant value; the preview event below uses the same
                // key, so the two events are told apart by event name, not by this key.
                put("Click on Next", "")
                put("Image Count", imageCount)
                put("Video Count", videoCount)
                put("Gallery Source", gallerySource)
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
                MoEAnalyticsHelper.trackEvent(context, "Image/ video Selection", eventParams)
            } catch (exception: Exception) {
            }
        }

        @JvmStatic
        public fun trackGalleryPreviewNextClick(context: Context, userCode: String?, musicName: String?,
                                                musicSuggestedSearched: String?, videoType: String?,
                                                videoLength: String?, videoSize: String?, screenName: String?) {
            try {
            val eventParams: EventParams = EventParams().apply {
                put("Click on Next", "")
                // The musicName argument is stored under the "MusicId Name" key, which
                // FavouriteEvents fills with a music id.
                put("MusicId Name", musicName)
                put("Music from suggested / Searched", musicSuggestedSearched)
                put("Video Type", videoType)
                put("Video Length", videoLength)
                put("Video Size", videoSize)
                put("User Code", userCode)
                put("Screen Name", screenName)
            }
                MoEAnalyticsHelper.trackEvent(context, "Gallery upload Preview Next Click", eventParams)
            } catch (exception: Exception) {
            }
        }
    }
}
