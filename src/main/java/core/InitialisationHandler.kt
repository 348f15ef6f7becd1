/*
 * Sets up an SDK instance in two phases. Under a lock, the caller's thread validates the app id,
 * builds an SdkInstance and registers it with SdkInstanceManager. It then returns at once.
 * Meanwhile a queued task, in this order, reconciles storage encryption, stores the channel, marks
 * the SDK ready, loads the saved config, syncs the remote config and notifies listeners on the
 * main thread. Most of these steps catch and log their own errors, so a failure in one usually
 * does not stop the ones after it.
 */
package core

import android.content.Context
import com.moengage.core.MoEngage
import filter.GlFilter
import app.push.AppExecutors
import global.GlobalState
import app.push.SdkRegistry
import integration.IntegrationPartner
import logging.LogAdapter
import logging.LogAdapterRegistry
import app.util.Logger
import app.state.EncryptionType
import model.InstanceMeta
import app.state.SdkInstance
import provider.ComponentProvider
import provider.SdkInstanceManager
import remote.LogSettings
import session.SessionDefaults
import session.SessionState
import storage.ColorSpaceFilter
import storage.Network
import storage.StorageEncryptor
import task.SdkTask
import utils.InstanceIdentity

class InitialisationHandler {

    private val tag = "Core_InitialisationHandler"

    /**
     * This lock belongs to each handler object, so it only serialises calls made on the same
     * InitialisationHandler.
     */
    private val lock = Any()

    /**
     * Returns the registered instance, or null when SdkInstanceManager.addInstance refuses it. A
     * blank app id throws IllegalStateException from check, and the lock is released as the
     * exception leaves the synchronized block.
     */
    fun initialiseSdk2(moEngage: MoEngage, isDefault: Boolean): SdkInstance? {
        synchronized(lock) {
            val config = moEngage.b()
            val sdkContext = config.f().applicationContext
            // The debug flag is recorded before the app id check, so it is set even when
            // initialisation then fails.
            GlobalState.setDebugBuild(InstanceIdentity.isDebugBuild(sdkContext))
            // isBlank also rejects ids made only of whitespace, not just empty ones.
            check(!config.e().isBlank()) { "App-Id is empty, SDK cannot be initialised." }
            config.g().setAppId(
                InstanceIdentity.formatAppId(
                    config.e()
                )
            )
            val sdkInstance = SdkInstance(
                InstanceMeta(
                    config.e(),
                    isDefault
                ), config.g(), SessionDefaults.defaultState()
            )
            // If the manager refuses the instance, nothing is queued and the instance is dropped.
            if (SdkInstanceManager.addInstance(sdkInstance)) {
                // The task runs on the instance's task handler, and this method does not wait for
                // it. So lifecycle setup and GlFilter below can run before storage and config are
                // ready.
                sdkInstance.taskHandler.submit(SdkTask("INITIALISATION", true) {
                    performInitialisation(sdkInstance, moEngage, sdkContext)
                })
                // Lifecycle initialisation is skipped when the integration partner is SEGMENT.
                if (config.g().integrationPartner !== IntegrationPartner.SEGMENT) {
                    ComponentProvider.controllerFor(sdkInstance).initialiseLifecycle(config.f())
                }
                GlFilter.initialise(config.f())
                // The logging is wrapped so that a failure while building these messages cannot
                // stop the instance from being returned.
                try {
                    sdkInstance.logger.log(
                        3
                    ) { "$tag initialiseSdk() : SDK version : ${InstanceIdentity.sdkVersion()}" }
                    sdkInstance.logger.log(
                        3
                    ) { "$tag initialiseSdk() : Config: ${sdkInstance.remoteConfig}" }
                    sdkInstance.logger.log(3) { "$tag initialiseSdk(): Is SDK initialised on main thread: ${InstanceIdentity.isMainThread()}" }
                } catch (e: Throwable) {
                    sdkInstance.logger
                        .log(1, e
                        ) { "$tag initialiseSdk() : " }
                }
                return sdkInstance
            } else {
                // This uses the global Logger because the rejected instance was never registered.
                Logger.print { "$tag initialiseSdk() : Max instance count reached, rejecting instance. App-id: ${sdkInstance.instanceMeta.appId}" }
            }
        }
        return null
    }


    /**
     * Storage is reconciled first, so that later steps reading the repository see data in its
     * final encrypted or plain form. An exception from applyDefaultChannel is not caught here, so
     * it would skip every step after it.
     */
    private fun performInitialisation(
        sdkInstance: SdkInstance,
        moEngage: MoEngage,
        appContext: Context
    ) {
        sdkInstance.logger.log(
            3
        ) { "$tag initialiseSdk() : initialisation started" }
        setUpStorage2(moEngage, sdkInstance)
        applyDefaultChannel(appContext, sdkInstance)
        // The ready flag is set here, before config loading, and set again in onSdkInitialised2.
        ComponentProvider.cacheFor(sdkInstance).sdkState.setReady(true)
        loadConfigurationFromDisk2(appContext, sdkInstance)
        syncRemoteConfigIfRequired2(appContext, sdkInstance)
        onSdkInitialised2(appContext, sdkInstance)
    }

    /**
     * Replaces the instance's remote config with what SessionState loads from disk. When remote
     * logging is enabled, one LogAdapter is added both to this instance's logger and to the global
     * registry. When the repository reports debug logging, the log settings are overridden with
     * LogSettings(5, true).
     */
    private fun loadConfigurationFromDisk2(appContext: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag loadConfigurationFromDisk() " }
            sdkInstance.updateRemoteConfig(SessionState().load(appContext, sdkInstance))
            if (sdkInstance.initConfig.logConfig.isRemoteLoggingEnabled) {
                val updateListener = LogAdapter(
                    appContext,
                    sdkInstance
                )
                sdkInstance.logger.addAdapter(updateListener)
                LogAdapterRegistry.addAdapter(updateListener)
            }
            if (ComponentProvider.repositoryFor(appContext, sdkInstance).isDebugLogEnabled()) {
                sdkInstance.remoteConfig.setLogSettings(
                    LogSettings(
                        5, true
                    )
                )
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e
            ) { "$tag loadConfigurationFromDisk() " }
        }
    }

    /**
     * Posting to mainHandler makes the listener notification run on the main thread after this
     * background task has finished.
     */
    private fun onSdkInitialised2(appContext: Context, instance: SdkInstance) {
        try {
            instance.logger.log { tag + " onSdkInitialised(): will notify listeners" }
            ComponentProvider.cacheFor(instance).sdkState.setReady(true)
            ComponentProvider.managerFor(appContext, instance)
                .onInitialised()
            AppExecutors.mainHandler
                .post(Runnable { notifyInitialisationListeners(instance) })
        } catch (e: Throwable) {
            instance.logger.log(1, e
            ) { "$tag onSdkInitialised() : " }
        }
    }

    private fun notifyInitialisationListeners(sdkInstance: SdkInstance) {
        try {
            Logger.print { "$tag onSdkInitialised() : Notifying initialisation listeners" }
            SdkRegistry.getRemoteConfig((sdkInstance.instanceMeta.appId))
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e
            ) { "$tag onSdkInitialised() : " }
        }
    }

    private fun onStorageEncryptionDisabled2(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log { tag + " onStorageEncryptionDisabled() : Storage Encryption is disabled, will clear the encrypted data" }
        ColorSpaceFilter.clearEncryptedData(context, sdkInstance)
    }

    private fun onStorageEncryptionEnabled2(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log { tag + " onStorageEncryptionEnabled() : Storage Encryption is enabled, will encrypt stored data" }
        StorageEncryptor(context, sdkInstance).encryptStoredData()
    }

    /**
     * Does nothing when the channel config is disabled. Otherwise a debug build stores
     * debugChannel and any other build stores releaseChannel.
     */
    private fun applyDefaultChannel(context: Context, sdkInstance: SdkInstance) {
        val channelFilterConfig = sdkInstance.remoteConfig.channelSettings.channelConfig
        if (!channelFilterConfig.isEnabled) {
            return
        }
        val channel = if (InstanceIdentity.isDebugBuild(context)) channelFilterConfig.debugChannel else channelFilterConfig.releaseChannel
        ComponentProvider.repositoryFor(
            context,
            sdkInstance
        ).storeChannel(channel)
    }

    /**
     * Compares the encryption state saved by the last launch with the current config, then
     * migrates stored data. For example, saved NON_ENCRYPTED with encryption now enabled saves
     * ENCRYPTED and calls encryptStoredData. Saved ENCRYPTED with encryption now disabled clears
     * the encrypted data. When both sides match, no migration runs.
     */
    private fun setUpStorage2(moEngage: MoEngage, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag setUpStorage() :" }
            val context = moEngage.b().f().applicationContext
            val appId = moEngage.b().e()
            val networkManager = Network.encryptionStateStore()
            // The old state must be read before saveEncryptionState overwrites it, because the
            // branch below compares against it.
            val storageEncryptionState: EncryptionType =
                networkManager.getEncryptionState(context, appId)
            val shouldEncryptStorage =
                moEngage.b().g().securityConfig.storageEncryption.isEnabled
            sdkInstance.logger.log { "$tag setUpStorage() :  Storage encryption: saved storageEncryptionState : $storageEncryptionState, shouldEncryptStorage: $shouldEncryptStorage" }
            // The new state is saved before any migration runs. If the migration then throws, the
            // saved state already matches the config, and the next launch will see no change to
            // act on.
            networkManager.saveEncryptionState(
                context,
                appId,
                if (shouldEncryptStorage) EncryptionType.ENCRYPTED else EncryptionType.NON_ENCRYPTED
            )
            if (shouldEncryptStorage && storageEncryptionState === EncryptionType.NON_ENCRYPTED) {
                onStorageEncryptionEnabled2(context, sdkInstance)
            } else if (!shouldEncryptStorage && storageEncryptionState === EncryptionType.ENCRYPTED) {
                onStorageEncryptionDisabled2(context, sdkInstance)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e
            ) { tag + " setUpStorage() " }
        }
    }

    /**
     * Syncs remote config if required.
     *
     * @param context Android context
     */
    private fun syncRemoteConfigIfRequired2(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { "$tag syncRemoteConfigIfRequired(): will try to sync config if required" }
            // The controller decides, from initConfig.syncConfig, whether a network sync is
            // needed.
            ComponentProvider.controllerFor(sdkInstance)
                .syncConfigIfRequired(context,
                    sdkInstance.initConfig.syncConfig
                )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e
            ) { "$tag syncRemoteConfigIfRequired(): " }
        }
    }
}
