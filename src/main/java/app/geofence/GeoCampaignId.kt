/*
 * Pairs a geoId with a campaignId as a plain value holder.
 */
package app.geofence

class GeoCampaignId(val geoId: String, val campaignId: String)
