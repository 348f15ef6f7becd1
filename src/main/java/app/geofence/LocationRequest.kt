/*
 * A GeoSyncResult made from another one, adding a location and an entering flag.
 */
package app.geofence

import location.GeoPoint
import request.GeoSyncResult

class LocationRequest(request: GeoSyncResult, val location: GeoPoint, val entering: Boolean) : GeoSyncResult(request)
