/*
 * Runs the inbox module's share of a database migration by passing both SDK instances and both
 * database adapters, unencrypted and encrypted, to InboxDataMigrator and calling migrate once.
 */
package inbox

import android.content.Context
import app.state.SdkInstance
import database.DatabaseAdapter
import datasource.InboxDataMigrator
import migration.DatabaseMigrationTask

/**
 * class responsible for executing the in-box module related db migration tasks.
 */

class InboxMigrationHandler : DatabaseMigrationTask {

    override fun onDatabaseMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DatabaseAdapter,
        encryptedDbAdapter: DatabaseAdapter
    ) {
        InboxDataMigrator(context=context,unencryptedSdkInstance,encryptedSdkInstance,unencryptedDbAdapter,encryptedDbAdapter).migrate()
    }
}
