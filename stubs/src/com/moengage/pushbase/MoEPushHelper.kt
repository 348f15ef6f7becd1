// Stand-in for the MoEngage push module (not served): records the launch intents it is given.
package com.moengage.pushbase

import android.content.Context
import android.content.Intent
import java.util.Collections

class MoEPushHelper private constructor() {

    /** The extras of each launch intent handed over, in order (a push click carries its payload there). */
    val launchExtras: MutableList<android.os.Bundle> = Collections.synchronizedList(ArrayList())

    fun handleLaunchIntent(context: Context, intent: Intent?) {
        intent?.extras?.let { launchExtras.add(it) }
    }

    companion object {
        private val instance = MoEPushHelper()

        @JvmStatic
        fun getInstance(): MoEPushHelper = instance
    }
}
