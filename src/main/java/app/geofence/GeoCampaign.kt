/*
 * Holds one geofence campaign: transition type, center point, radius, expiry, loitering delay,
 * responsiveness, and its geo, campaign and request ids.
 */
package app.geofence

import location.GeoPoint

class GeoCampaign(
    val transitionType: Int,
    val location: GeoPoint,
    val radius: Float,
    val expiryDuration: Long,
    val loiteringDelay: Int,
    val responsiveness: Int,
    val geoId: String,
    val campaignId: String,
    val requestId: String
) {
    /**
     * The three ids are printed inside single quotes.
     */
    override fun toString(): String {
        return "GeoCampaign(transitionType=$transitionType, location=$location, radius=$radius, expiryDuration=$expiryDuration, loiteringDelay=$loiteringDelay, responsiveness=$responsiveness, geoId='$geoId', campaignId='$campaignId', requestId='$requestId')"
    }
}
