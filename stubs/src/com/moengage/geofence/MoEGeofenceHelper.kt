// Stand-in for the MoEngage geofence module (not served): records whether monitoring is on.
package com.moengage.geofence

import android.content.Context

class MoEGeofenceHelper private constructor() {

    var isMonitoring = false
        private set

    fun startGeofenceMonitoring(context: Context) {
        isMonitoring = true
    }

    fun stopGeofenceMonitoring(context: Context) {
        isMonitoring = false
    }

    companion object {
        private val instance = MoEGeofenceHelper()

        @JvmStatic
        fun getInstance(): MoEGeofenceHelper = instance
    }
}
