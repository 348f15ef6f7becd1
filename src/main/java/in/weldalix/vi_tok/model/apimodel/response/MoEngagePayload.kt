/*
 * Holds push notification fields; with no SerializedName renaming, each property name is its key
 * as written.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class MoEngagePayload(
    val MOE_MSG_RECEIVED_TIME: Long,
    val gcm_alert: String,
    val gcm_campaign_id: String,
    val gcm_image_url: String,
    val gcm_notificationType: String,
    val gcm_subtext: String,
    val gcm_title: String,
    val gcm_webUrl: String,
    val moeFeatures: String,
    val moe_app_id: String,
    val moe_channel_id: String,
    val moe_cid_attr: String,
    val push_from: String
)
