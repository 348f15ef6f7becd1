/*
 * Keeps one rich push handler per SDK instance id and creates it on the first request for that id.
 */
package app.richpush

import app.state.SdkInstance

object RichPushHandlerProvider {

    /**
     * Keyed by instance id; nothing here removes entries.
     */
    private val handlerCache = mutableMapOf<String, RichPushHandler>()

    fun getHandler(sdkInstance: SdkInstance): RichPushHandler {
        var handler: RichPushHandler? = handlerCache[sdkInstance.instanceMeta.instanceId]

        if (handler == null) {
            // The map is checked again under the lock, so concurrent first calls for one id create
            // a single handler. The lock is the handler's class object.
            synchronized(RichPushHandler::class.java) {
                handler = handlerCache[sdkInstance.instanceMeta.instanceId]

                if (handler == null) {
                    handler = RichPushHandler(sdkInstance)
                }

                handlerCache[sdkInstance.instanceMeta.instanceId] = handler!!
            }
        }

        return handler!!
    }
}
