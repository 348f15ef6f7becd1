/*
 * Maps geo-sync state onto the MediaItemSource interface. The last sync time and an enabled flag
 * live in preferences, while the geo id to campaign id pairs are kept as one JSON object in the
 * key-value store. setItems writes that object and getItems reads it back, so both must agree on
 * the "geo_list" key and the id-to-id layout.
 */
package app.model

import android.content.Context
import app.geofence.GeoCampaignId
import app.state.SdkInstance
import geosync.GeoSyncResult
import org.json.JSONObject
import storage.DataAccessor
import tasks.SyncConfigs
import utils.GeoSyncApi

class GeoSyncRepositoryImpl(
    private val context: Context,
    private val dataAccessor: DataAccessor,
    private val sdkInstance: SdkInstance
) : MediaItemSource {

    override fun isEnabled(): Boolean {
        return SyncConfigs.isGeoFencingEnabled(context, sdkInstance)
    }

    override fun isReady(): Boolean {
        return SyncConfigs.isGeoFenceReady(context, sdkInstance).isEnabled()
    }

    override fun getDuration(): Long {
        return dataAccessor.getPreference().getLong("last_geo_sync_time", 0L)
    }

    override fun getMetadata(): GeoSyncResult {
        return GeoSyncApi.fetchGeoSyncResult(context, sdkInstance)
    }

    override fun getItems(): List<GeoCampaignId> {
        // A missing "geo_list" entry yields an empty list rather than an error; stored text that
        // isn't valid JSON makes the JSONObject constructor throw.
        val value = dataAccessor.getKeyValueStore().get("geo_list")
            ?: return emptyList()

        val obj = JSONObject(value.getValue())
        val arrayIdentifier = ArrayList<GeoCampaignId>()

        // keys() is called once per entry here; the result is not used
        for (i in 0 until obj.length()) {
            obj.keys()
        }

        val campaignEntry = obj.keys()
        // Each JSON key is a geo id and its string value is the campaign id, e.g. {"g1":"c9"}
        // becomes GeoCampaignId("g1", "c9").
        for (key in campaignEntry) {

            val campId = obj.getString(key)
            arrayIdentifier.add(GeoCampaignId(key, campId))
        }
        return arrayIdentifier
    }

    override fun getTitle(): String {
        return SyncConfigs.geoApiUrl(context, sdkInstance).getUrl()
    }

    override fun setEnabled(enabled: Boolean) {
        this.dataAccessor.getPreference().putBoolean("is_geo_sync_enabled", enabled)
    }

    override fun isPlaying(): Boolean {
        // Reads the same flag that setEnabled writes, defaulting to false when it was never set.
        return dataAccessor.getPreference().getBoolean("is_geo_sync_enabled", false)
    }

    override fun setDuration(duration: Long) {
        dataAccessor.getPreference().putLong("last_geo_sync_time", duration)
    }

    override fun setItems(identifiers: List<GeoCampaignId>) {
        val geoList = JSONObject()
        identifiers.forEach {
            // Duplicate geo ids collapse: a later pair replaces the earlier campaign id under the
            // same key.
            geoList.put(it.getGeoId(), it.getCampaignId());
        }
        dataAccessor.getKeyValueStore().put("geo_list", geoList.toString())
    }
}
