/*
 * A GeoSyncResult made from another one plus downloadRequired, adding enabled, transitionType,
 * geoId and pushId.
 */
package app.geofence

import request.GeoSyncResult

class GeoPushRequest(request: GeoSyncResult, val enabled: Boolean, val transitionType: String, val geoId: String, val pushId: String, downloadRequired: Boolean) : GeoSyncResult(request, downloadRequired)
