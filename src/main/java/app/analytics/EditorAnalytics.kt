/*
 * Sends editor-flow events to MoEngage. Each method chains its arguments into a fresh EventParams
 * and hands that object to MoEAnalyticsHelper.trackEvent under a fixed event name. No state is
 * shared between calls, so the methods can run in any order. Every method wraps its work in a
 * try/catch that drops any Exception, so a tracking failure does not reach the editor code.
 */
package app.analytics

import android.content.Context

import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams

abstract class EditorAnalytics {

    companion object {
        /**
         * Sends the same Page Visit event name and the same three keys as
         * SearchAnalytics.trackPageVisit. That method takes screenName before sourceScreen, while
         * this one takes sourceScreen first, so positional callers must match the signature here.
         */
        @JvmStatic
        fun trackPageVisit(context: Context, userCode: String?,sourceScreen: String?,screenName: String?) {
            try {
                EventParams().add("User Code",userCode)
                    .add("Screen Name",screenName)
                    .add("Source Screen",sourceScreen)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Page Visit",it)
                    }
            }
            catch (_:Exception){}
        }

        @JvmStatic
        fun trackPreviewVideoNext(context: Context, userCode: String?,processingTime:String?,success:String?) {
            try {
                EventParams().add("Success",success)
                    .add("User Code",userCode)
                    .add("Processing time",processingTime)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Preview video Next Click",it)
                    }
            }
            catch (_:Exception){}
        }

        @JvmStatic
        fun trackStickerSelection(context: Context, userCode: String?,screenName: String?,stickerId:String?) {
            try {
                EventParams().add("User Code",userCode)
                    .add("Selected Sticker id",stickerId)
                    .add("Screen Name",screenName)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Sticker Selection",it)
                    }
            }
            catch (_:Exception){}
        }
        /*
        * Sticker Text Selection
        * */
        @JvmStatic
        fun trackStickerTextSelection(context: Context,userCode: String?,fontSelected:String?,backgroundApplied:String?,text:String?) {
            // fontSelected and backgroundApplied arrive as caller-formatted strings and are sent
            // next to the sticker's text.
            try {
                EventParams().add("User Code",userCode)
                    .add("Text",text)
                    .add("Font selected",fontSelected)
                    .add("Background Applied",backgroundApplied)
                    .also {
                        MoEAnalyticsHelper.trackEvent(context, "Sticker Text Selection",it)
                    }
            }
            catch (_:Exception){}
        }
    }
}
