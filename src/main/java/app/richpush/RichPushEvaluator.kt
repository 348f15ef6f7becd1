/*
 * Decides whether a rich push payload can be shown as a template, and offers type checks for
 * rendering. isSupported reads the collapsed and expanded template types from a JSON string in the
 * payload bundle. isSupportedCardType then requires at least one known type, and isSupportedForApi
 * checks the device API level for timer types. The parsing helpers log and return null on any
 * failure, so a malformed payload counts as having no type and is rejected.
 */
package app.richpush

import android.os.Build
import android.os.Bundle
import app.util.Logger
import app.push.Payload
import app.template.Card
import app.template.DefaultText
import org.json.JSONObject

/**
 * Checks whether rich push templates can be shown.
 */

class RichPushEvaluator(private val logger: Logger) {

    private val tag = "RichPush_4.7.2_Evaluator"

    /**
     * Both title and message must hold non-whitespace text, so a blank value in either one fails
     * the check.
     */
    fun hasValidDefaultText(defaultText: DefaultText): Boolean {
        return defaultText.title.isNotBlank() && defaultText.message.isNotBlank()
    }

    fun isSupported(payload: Payload): Boolean {
        // Passes the running device's SDK level, so the answer for timer templates can differ from
        // one device to another.
        return isSupportedCardType(getCollapsedType(payload.payload), getExpandedType(payload.payload), Build.VERSION.SDK_INT)
    }

    private fun getCollapsedType(campaignPayload: Bundle): String? {
        try {
            // A missing feature string returns null without logging, but a missing richPush object
            // throws and is logged below.
            val richPushPayload = campaignPayload.getString("moeFeatures") ?: return null
            val moeFeatures = JSONObject(richPushPayload).getJSONObject("richPush")

            return if (moeFeatures.has("collapsed"))
                moeFeatures.getJSONObject("collapsed").getString("type")
            else
                null
        } catch (e: Throwable) {
            // Any parse failure is logged at level 1 and yields null, such as invalid JSON or a
            // collapsed entry without a type.
            logger.log(1, e) { "$tag getCollapsedType() : " }
        }
        return null
    }

    private fun getExpandedType(campaignPayload: Bundle): String? {
        try {
            val richPushPayload = campaignPayload.getString("moeFeatures") ?: return null
            val moeFeatures = JSONObject(richPushPayload).getJSONObject("richPush")

            return if (moeFeatures.has("expanded"))
                moeFeatures.getJSONObject("expanded").getString("type")
            else
                null
        } catch (e: Throwable) {
            logger.log(1, e) { "$tag getExpandedType() : " }
        }
        return null
    }

    fun isSupportedCardType(collapsedType: String?, expandedType: String?, apiLevel: Int): Boolean {
        // Null, empty and whitespace-only types all count as absent, and a payload with both types
        // absent is rejected.
        if (collapsedType.isNullOrBlank() && expandedType.isNullOrBlank()) {
            return false
        }
        // At least one of the types has to be a known template
        if ((!expandedType.isNullOrBlank()
                    || !CardTypes.supportedCollapsedTypes().contains(collapsedType))
            && (!collapsedType.isNullOrBlank()
                    || !CardTypes.supportedExpandedTypes().contains(expandedType))
            && !CardTypes.supportedCollapsedTypes().contains(collapsedType)
            && !CardTypes.supportedExpandedTypes().contains(expandedType)
        ) {
            // This holds only when neither type is in its own supported list. For example, a null
            // collapsed type with an unknown expanded type is rejected, while one known type on
            // either side passes.
            return false
        }
        return isSupportedForApi(collapsedType, expandedType, apiLevel)
    }

    // Timer templates need API level 24 or higher
    private fun isSupportedForApi(collapsedType: String?, expandedType: String?, apiLevel: Int): Boolean {
        // A timer type on either side is enough. For example, any collapsed type with an expanded
        // timer returns false at apiLevel 23 and true at 24.
        if (collapsedType == "timer"
            || expandedType == "timer"
            || collapsedType == "timerWithProgressbar"
            || expandedType == "timerWithProgressbar"
        ) {
            return apiLevel >= Build.VERSION_CODES.N
        }
        return true
    }

    fun isTimerType(collapsedType: String?, expandedType: String?): Boolean {
        // Unlike the API check, this needs both types to be non-null, so a collapsed timer with a
        // null expanded type returns false.
        return collapsedType != null && expandedType != null &&
            (collapsedType == "timer"
                || expandedType == "timer"
                || collapsedType == "timerWithProgressbar"
                || expandedType == "timerWithProgressbar")
    }

    fun isTimerWithProgressbar(collapsedType: String?, expandedType: String?): Boolean {
        return collapsedType != null && expandedType != null &&
            (collapsedType == "timerWithProgressbar"
                || expandedType == "timerWithProgressbar")
    }

    fun hasImageElement(card: Card): Boolean {
        for (widget in card.widgets) {
            // Only a widget with id 0 counts, so an image widget with any other id is ignored.
            if (widget.id == 0 &&
                "image" == widget.type
            ) {
                return true
            }
        }
        return false
    }
}
