/*
 * Gates an AR screen's setup on runtime permissions, then brings up the Meicam streaming and
 * effect contexts and leaves layout and behaviour to subclasses. onCreate either runs initAndStart
 * at once, or starts AR model loading and requests permissions. onRequestPermissionsResult checks
 * the permissions again and then runs initAndStart, finishes the activity, or offers a dialog that
 * leads to the app's settings page. initAndStart fixes the order: contexts first, then the push
 * onto ActivityStack, the content view, and the four subclass hooks. Both contexts come from the
 * SDK's getInstance when one already exists, and otherwise from SdkContextFactory, using
 * double-checked locking on the SDK class.
 */
package app.ar

import ai.SdkContextFactory
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.asset.MediaTimelineUtils
import app.callback.ItemActionCallback
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.Logger
import activitystack.ActivityStack
import com.jet.wakau.R
import com.meicam.effect.sdk.NvsEffectSdkContext
import `in`.weldalix.vi_tok.activity.LoginBaseActivity

/**
 * [ArBaseActivity] is the base for AR-based video creation screens.
 * It checks the camera and audio permissions, prepares the Meicam streaming and effect contexts
 * and starts the AR scene initialization.
 */
abstract class ArBaseActivity : LoginBaseActivity(), View.OnClickListener {
    /**
     * Cached loader reference, filled on the first getArManager call. It stays null until then,
     * because initArScene does not use this field.
     */
    private var arManager: ArModelLoader? = null
    /**
     * Public and null until initStreamingContext runs, which happens only inside initAndStart.
     */
    var streamingContext: com.meicam.sdk.NvsStreamingContext? = null
    private var effectSdkContext: NvsEffectSdkContext? = null
    private lateinit var activityContext: Context
    /**
     * Written by the loader's callback on its handler thread, so it can change after onCreate has
     * returned. It stays false until a load reports success.
     */
    private var arSceneReady = false

    /**
     * Required permissions are checked. If granted, initializes necessary components;
     * otherwise, it starts the AR scene initialization and requests the permissions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without permissions, setContentView and the subclass hooks are deferred until
        // onRequestPermissionsResult sees the permissions granted.
        if (hasRequiredPermissions()) initAndStart()
        else {
            initArScene("") //Initialize with empty license path
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // The array and the call style are chosen by API level to match the two branches
                // of hasRequiredPermissions. Both paths use request code 17.
                requestPermissions(AppConstants.cameraAudioPermissions, 17)
            else ActivityCompat.requestPermissions(this, AppConstants.cameraRecordStoragePermissions, 17)
        }
    }

    /**
     * Handles the result of permission requests.
     * If permissions are granted, initialization proceeds; otherwise, unless a rationale can still be shown
     * for every permission, a dialog leading to the app settings is presented.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // Neither requestCode nor grantResults is read. The decision is recomputed from the
            // current permission state, so a grant obtained any other way also counts.
            if (hasRequiredPermissions()) { initAndStart()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The activity finishes only when a rationale can still be shown for
                    // every permission. If any one returns false, for example after "don't ask
                    // again", the settings dialog is shown instead. On that path no dialog is
                    // shown and no new request is made.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CAMERA
                        ) && ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) { finish(); return }

                    // The positive button (onRefresh) opens this app's system details page with
                    // request code 13. The cancel path (onError) does nothing and does not finish
                    // the activity.
                    AppDialogUtils.showConsentDialog(
                        this, getString(R.string.mandatory_permission),
                        getString(R.string.settings_permission),
                        getString(R.string.go_to_setting),
                        getString(R.string.cancel), object : ItemActionCallback {
                            override fun onRefresh() {
                                try {
                                    // The URI has the form "package:<packageName>", which
                                    // ACTION_APPLICATION_DETAILS_SETTINGS uses to pick the app
                                    // whose page it opens.
                                    val packageUri = Uri.fromParts("package", packageName, null)
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data = packageUri
                                    startActivityForResult(intent, 13)
                                } catch (e: Exception) {
                                    try {
                                        Logger.error(
                                            "BaseActivity", e
                                        )
                                    } catch (ex: Exception) {
                                        Logger.error("BaseActivity", ex)
                                    }
                                }
                            }

                            override fun onError() {}
                        })


                } else {
                    // Below API 33, finishing requires a rationale for all four permissions, both
                    // storage permissions included. A single false leads to the same settings
                    // dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CAMERA
                        ) && ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.RECORD_AUDIO
                        )
                        && ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        && ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) { finish(); return }

                    AppDialogUtils.showConsentDialog(
                        this, getString(R.string.mandatory_permission),
                        getString(R.string.settings_permission),
                        getString(R.string.go_to_setting),
                        getString(R.string.cancel), object : ItemActionCallback {
                            override fun onRefresh() {
                                try {
                                    val packageUri = Uri.fromParts("package", packageName, null)
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.data = packageUri
                                    startActivityForResult(intent, 13)
                                } catch (e: Exception) {
                                    try {
                                        Logger.error(
                                            "BaseActivity", e
                                        )
                                    } catch (ex: Exception) {
                                        Logger.error("BaseActivity", ex)
                                    }
                                }
                            }

                            override fun onError() {}
                        })

                }
            }
        } catch (e: Exception) {
            // Any exception anywhere in this flow is logged and swallowed, and the activity stays
            // in whatever state it had reached.
            Logger.error("BaseActivity", e)
        }
    }

    /**
     * Returns the top-level content view of activity.
     */
    protected abstract fun createContentView(): View?

    protected abstract fun initParams()

    /**
     * initAndStart calls this after initParams, once the view from createContentView has been set.
     */
    protected abstract fun initViews()

    /**
     * Runs after initViews, so the views it fills already exist.
     */
    protected abstract fun loadData()

    /**
     * The last hook in initAndStart, called after loadData.
     */
    protected abstract fun setupListeners()

    /**
     * Retrieves the [com.meicam.sdk.NvsStreamingContext] instance, creating one if required.
     */
    private fun obtainStreamingContext(): com.meicam.sdk.NvsStreamingContext? {
        // The outer check skips the lock once the field is set. The inner check stops two threads
        // from both assigning the field.
        if (streamingContext == null) {
            synchronized(
                com.meicam.sdk.NvsStreamingContext::class.java
            ) {
                if (streamingContext == null) {
                    // A process-wide instance that already exists is reused. Only when getInstance
                    // returns null is a new one created, with the license asset path from
                    // MediaTimelineUtils.
                    streamingContext = com.meicam.sdk.NvsStreamingContext.getInstance()
                        ?: SdkContextFactory.createStreamingContext(applicationContext, MediaTimelineUtils.getLicenseAssetPath())
                }
            }
        }
        return streamingContext
    }
    /**
     * Initializes NvsStreamingContext and NvsEffectSdkContext instances.
     */
    fun initStreamingContext() {
        streamingContext = obtainStreamingContext()
        // The !! throws if both getInstance and the factory returned null. stop() acts on the
        // shared instance, which an earlier screen may have left running.
        streamingContext!!.stop()
        effectSdkContext = obtainEffectSdkContext()
    }
    /**
     * Uses the process-wide loader directly, so arManager is not set here. The result only updates
     * arSceneReady, and exceptions, including the !! failing on a null loader, are logged.
     */
    private fun initArScene(licenseFilePath: String) {
        try {
            val arModelLoader = ArModelLoader.getOrCreateInstance()!!
            arModelLoader.initArScene(this, licenseFilePath, false, object : ArModelLoader.InitCallback {
                override fun onResult(success: Boolean) {
                    // This runs on the loader's handler thread, or on the caller's thread when
                    // loading is skipped.
                    arSceneReady = if (success) {
                        Logger.verbose("BaseActivity", "initArScene->success")
                        true
                    } else {
                        Logger.verbose("BaseActivity", "initArScene->failure")
                        false
                    }
                }
            })
        } catch (e: Exception) {
            Logger.error("BaseActivity", e)
        }
    }
    /**
     * Obtains or creates a [NvsEffectSdkContext] instance
     */
    private fun obtainEffectSdkContext(): NvsEffectSdkContext? {
        // The same double-checked pattern as obtainStreamingContext, locking on the effect SDK
        // class.
        if (effectSdkContext == null) {
            synchronized(NvsEffectSdkContext::class.java) {
                if (effectSdkContext == null) {
                    effectSdkContext = NvsEffectSdkContext.getInstance()
                        ?: SdkContextFactory.createEffectSdkContext(applicationContext, MediaTimelineUtils.getLicenseAssetPath())
                }
            }
        }
        return effectSdkContext
    }

    /**
     * Returns only the cached field, with no lazy creation, so it is null until
     * initStreamingContext has run.
     */
    fun getEffectSdkContext(): NvsEffectSdkContext? {
        return effectSdkContext
    }

    /**
     * Once set, the field keeps the first instance it got. If ArModelLoader.release later clears
     * the shared instance, this still returns the released object.
     */
    open fun getArManager(): ArModelLoader? {
        // Locks on every call. The process-wide loader is shared by every AR screen.
        synchronized(ArModelLoader::class.java) {
            if (arManager == null) {
                arManager = ArModelLoader.getOrCreateInstance()
            }
        }
        return arManager
    }



    /**
     * Checks if the camera and audio permissions (and, below API 33, the storage permissions) are granted.
     * @return True if all required permissions are granted; false otherwise.
     */
    fun hasRequiredPermissions(): Boolean {
        // An exception from any check is logged and counted as not granted.
        return try {
            // From API 33 only camera and audio are checked. Below that, both storage permissions
            // must also be granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val cameraPermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                val audioPermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                (cameraPermission == PackageManager.PERMISSION_GRANTED
                        && audioPermission == PackageManager.PERMISSION_GRANTED)
            } else {
                val cameraPermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                val audioPermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                val writePermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val readPermission =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                (cameraPermission == PackageManager.PERMISSION_GRANTED
                        && audioPermission == PackageManager.PERMISSION_GRANTED
                        && writePermission == PackageManager.PERMISSION_GRANTED
                        && readPermission == PackageManager.PERMISSION_GRANTED)
            }
        } catch (e: Exception) {
            Logger.error("BaseActivity", e)
            false
        }
    }

    /**
     * Initializes necessary components and starts the activity.
     * If the activity was brought to front, it finishes it instead.
     */
     fun initAndStart() {
        // If the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes
        // before any setup. No context, stack entry or layout is created.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        Logger.debug("BaseActivity", this::class.java.simpleName)
        // This is the only assignment of the lateinit field. Reading it before initAndStart throws
        // UninitializedPropertyAccessException.
        activityContext = this
        initStreamingContext()
        // The activity is pushed before its layout exists, so ActivityStack holds it even if a
        // later hook throws.
        ActivityStack.getInstance().push(this)
        // The layout is set before the hooks, so initViews can look up views. The order of
        // initParams, initViews, loadData and setupListeners is fixed here.
        setContentView(createContentView())
        initParams()
        initViews()
        loadData()
        setupListeners()
    }

    companion object
}
