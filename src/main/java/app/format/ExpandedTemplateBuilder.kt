/*
 * Picks and runs the builder for a template's expanded state, chosen by its mode string, and
 * returns that builder's success flag. build() returns false if there is no expanded state, if a
 * timer mode gets a template that is not a TimerTemplate, or if no mode matches. Only the no-match
 * case is logged. A JSONException from a builder is not caught here.
 */
package app.format

import android.content.Context
import app.meta.CampaignMetaData
import app.state.SdkInstance
import app.template.ProgressProperties
import app.template.Template
import app.template.TimerTemplate
import org.json.JSONException

class ExpandedTemplateBuilder(
    private val context: Context,
    private val template: Template,
    private val metaData: CampaignMetaData,
    private val sdkInstance: SdkInstance,
    private val progressProperties: ProgressProperties,
) {
    private val logTag = "RichPush_4.7.2_ExpandedTemplateBuilder"

    /**
     * Method responsible for building the expanded template
     */
    @Throws(JSONException::class)
    fun build(): Boolean {
        // A null expanded state means there is nothing to build.
        template.expandedState ?: return false

        when (template.expandedState.mode) {
            "stylizedBasic" -> {
                val builder = StylizedBasicBuilder(context, template, metaData, sdkInstance)
                return builder.build()
            }

            "timer" -> {
                // Both timer modes need the TimerTemplate subtype; any other template returns
                // false without logging.
                if (template is TimerTemplate) {
                    val builder = TimerBuilder(context, template, metaData, sdkInstance, progressProperties)
                    return builder.build()
                }
                return false
            }

            "timerWithProgressbar" -> {
                if (template is TimerTemplate) {
                    val builder = TimerBuilder(context, template, metaData, sdkInstance, progressProperties)
                    return builder.buildWithProgressBar()
                }
                return false
            }

            "imageCarousel" -> {
                val builder = ImageCarouselBuilder(context, template, metaData, sdkInstance)
                return builder.build()
            }

            "imageBanner" -> {
                val builder = ImageBannerBuilder(context, template, metaData, sdkInstance)
                return builder.build()
            }

            "imageBannerText" -> {
                // Uses the same builder as "imageBanner" but calls its text variant.
                val builder = ImageBannerBuilder(context, template, metaData, sdkInstance)
                return builder.buildText()
            }
        }

        // Reached only when no branch matched, because every branch returns.
        sdkInstance.logger.log {
            "$logTag build() : Given expanded state not supported. Mode: ${template.expandedState.mode}"
        }

        return false
    }
}
