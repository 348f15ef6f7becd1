/*
 * Keeps one InboxRepository per SDK instance id, built lazily over an InboxLocalDataSource. The
 * first lookup runs without the lock; inside the lock the cache is checked again, so a repository
 * stored by another caller meanwhile is reused rather than replaced.
 */
package inbox

import android.content.Context
import app.state.SdkInstance
import datasource.InboxLocalDataSource
import repository.InboxRepository
import tasks.SyncConfigs

object InboxRepositoryProvider {

    private val instanceCache: MutableMap<String, InboxRepository> = mutableMapOf()

    fun getInboxRepository(context: Context, sdkInstance: SdkInstance): InboxRepository {
        return instanceCache[sdkInstance.getInstanceMeta().getInstanceId()] ?: synchronized(InboxRepositoryProvider::class.java) {
            return instanceCache[sdkInstance.getInstanceMeta().getInstanceId()] ?: InboxRepository(
                InboxLocalDataSource(context, SyncConfigs.getDataAccessor(context, sdkInstance),
                    sdkInstance)
            ).also { instanceCache[sdkInstance.getInstanceMeta().getInstanceId()] = it }
        }
    }
}
