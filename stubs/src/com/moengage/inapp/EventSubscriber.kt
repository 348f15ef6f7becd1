// Stand-in for the MoEngage in-app module (not served): records the screens that asked for in-app messages; it shows none.
package com.moengage.inapp

import android.content.Context
import java.util.Collections

class EventSubscriber private constructor() {

    /** The class names of the screens that registered (on resume) and subscribed (on start), in order. */
    val registered: MutableList<String> = Collections.synchronizedList(ArrayList())
    val subscribed: MutableList<String> = Collections.synchronizedList(ArrayList())

    fun register(context: Context) {
        registered.add(context.javaClass.name)
    }

    fun subscribe(context: Context) {
        subscribed.add(context.javaClass.name)
    }

    companion object {
        private val instance = EventSubscriber()

        @JvmStatic
        fun getInstance(): EventSubscriber = instance
    }
}
