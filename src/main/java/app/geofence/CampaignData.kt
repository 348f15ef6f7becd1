/*
 * Wraps a list of GeoCampaign values; toString prints each one through its own toString.
 */
package app.geofence

class CampaignData(val campaigns: List<GeoCampaign>) {
    override fun toString(): String = "CampaignData(campaigns=$campaigns)"
}
