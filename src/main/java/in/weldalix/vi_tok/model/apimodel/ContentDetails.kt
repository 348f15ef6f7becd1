/*
 * Plain data holder for one content item's description, id, language and tagged users. The
 * download and channel-permission flags are kept as Strings rather than Booleans.
 */
package `in`.weldalix.vi_tok.model.apimodel

data class ContentDetails(
    val content_description: String,
    val content_id: String,
    val isAllowDownload: String,
    val is_channel_permission_allowed: String,
    val language: String,
    val tagUsers: String
)
