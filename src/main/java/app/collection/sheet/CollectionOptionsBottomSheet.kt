/*
 * Shows a bottom sheet of collection options and reports the user's choice through a
 * CollectionListCallback set by the host. The host builds the sheet with newInstance, which stores
 * a flag in the arguments; onViewCreated reads that flag to show or hide one option and wires
 * every option's click. The shared dialog field is assigned in onCreateDialog and later read by
 * the click handlers and the sheet callback to dismiss. Choosing the top option first checks
 * camera, audio and, below API 33, storage permissions, and requests them if needed; the
 * permission result either retries through the listener or offers the app's settings page.
 */
package app.collection.sheet

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jet.wakau.R
import app.analytics.PermissionAnalytics
import app.callback.CollectionListCallback
import app.callback.ItemActionCallback
import app.databinding.AbstractEditorBinding
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.Logger
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.util.LinkedHashMap

class CollectionOptionsBottomSheet : BottomSheetDialogFragment() {

companion object {
    /**
     * Puts the flag under the "isUserHasContent" key, which onViewCreated reads back, so the sheet
     * should be built through here rather than the bare constructor.
     */
    fun newInstance(isUserHasContent: Boolean): CollectionOptionsBottomSheet =
        CollectionOptionsBottomSheet().apply {
            arguments = Bundle().apply {
                putBoolean("isUserHasContent", isUserHasContent)
            }
        }
}

    var entries: MutableMap<Any, Any> = LinkedHashMap()

    /**
     * Created in onViewCreated and read only by the analytics call after a permission result.
     */
    private var prefs: Prefs? = null
    /**
     * Assigned in onCreateDialog, so code that reads it must run after the dialog exists.
     */
    lateinit var dialog: BottomSheetDialog
    private lateinit var binding: AbstractEditorBinding
    /**
     * Stays null until setCollectionBottomSheetListener is called; every callback use is
     * null-safe, so an unset listener means clicks only dismiss or do nothing.
     */
    private var listener: CollectionListCallback? = null

    fun setCollectionBottomSheetListener(collectionBottomSheetListener: CollectionListCallback) {
        listener = collectionBottomSheetListener
    }

    /**
     * Returns true only if every checked permission is granted: camera and audio on API 33 and
     * above, plus write and read external storage below it. Any exception, such as requireActivity
     * failing when the fragment is detached, is logged and yields false.
     */
    private fun hasMediaPermissions(): Boolean {
        var isPermissionAllowed = false
        try {
            isPermissionAllowed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (androidx.core.content.ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                        &&
                        androidx.core.content.ContextCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED)
            } else {
                (androidx.core.content.ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                        && androidx.core.content.ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED)
            }
        } catch (e: Exception) {
            Logger.logException("CreateCollectionFromProfileBottomSheet", e)
        }
        return isPermissionAllowed
    }

    /**
     * Runs from the show listener, once the dialog has laid out its material container with the
     * design_bottom_sheet id; if that view is missing, nothing changes.
     */
    fun setupBottomSheetBehavior(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            val layoutParams = sheet.layoutParams
            // The sheet height is fixed from the dp550 dimension, converted to pixels by
            // getDimension and truncated by toInt.
            val desiredHeight =
                requireActivity().resources.getDimension(R.dimen.dp550)
            layoutParams.height = desiredHeight.toInt()
            sheet.layoutParams = layoutParams
            // Starting expanded makes the sheet open at that full height rather than at its peek
            // height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Once the user drags the sheet fully away, the dialog is dismissed so the
                    // fragment does not stay behind an invisible sheet.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog.dismiss()
                    }
                }
            })

        }
    }

    override fun getTheme(): Int {
        return R.style.Theme_NoWiredStrapInNavigationBar
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog; the
        // reference is kept for the click handlers and the sheet callback.
        dialog = super.onCreateDialog(bundle) as BottomSheetDialog
        // Behavior setup is deferred to show time, after the sheet view is attached.
        dialog.setOnShowListener { setupBottomSheetBehavior(dialog) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_add_options, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the entries map whenever the view is torn down, so a recreated view starts with
        // an empty map.
        clearEntries()
    }

    /**
     * Handles every request code alike, so any permission result from this fragment leads to the
     * same check.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // Re-checks the live grant state instead of reading grantResults. When everything is
            // granted, the listener retries and the method returns before the analytics call.
            if (hasMediaPermissions()) {
                listener?.onRetryLoad()
                return
            } else {
                if (Build.VERSION.SDK_INT >= 33) {
                    // The settings dialog appears when the system reports no rationale for camera
                    // or for audio. For example, with camera permanently denied, its rationale is
                    // false and the dialog is shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.CAMERA
                        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        // The positive action in onRefresh opens this app's system details page;
                        // onError is left empty, so the cancel path does nothing further.
                        AppDialogUtils.showConsentDialog(activity,
                            getString(R.string.mandatory_permission),
                            getString(R.string.settings_permission),
                            getString(R.string.go_to_setting),
                            getString(R.string.cancel), object : ItemActionCallback {
                                override fun onError() {
                                }

                                override fun onRefresh() {
                                    try {
                                        val intent =
                                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        // Builds a URI with the package scheme and this app's
                                        // package name, which the details settings action uses to
                                        // pick the app.
                                        val uri =
                                            Uri.fromParts(
                                                "package",
                                                requireActivity().packageName,
                                                null
                                            )
                                        intent.data = uri
                                        // Starts settings with request code 13.
                                        startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        Logger.logException("CreateCollectionFromProfileBottomSheet", e)
                                    }
                                }
                            })
                    }
                } else {
                    // Same rule as the API 33 branch, but any one of the four permissions lacking
                    // a rationale is enough to show the dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.CAMERA
                        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.RECORD_AUDIO
                        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        AppDialogUtils.showConsentDialog(activity,
                            getString(R.string.mandatory_permission),
                            getString(R.string.settings_permission),
                            getString(R.string.go_to_setting),
                            getString(R.string.cancel), object : ItemActionCallback {
                                override fun onError() {
                                }

                                override fun onRefresh() {
                                    try {
                                        val intent =
                                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri =
                                            Uri.fromParts(
                                                "package",
                                                requireActivity().packageName,
                                                null
                                            )
                                        intent.data = uri
                                        startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        Logger.logException("CreateCollectionFromProfileBottomSheet", e)
                                    }
                                }
                            })
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("CreateCollectionFromProfileBottomSheet", e)
            // Returning here skips the analytics call when the permission handling throws.
            return
        }
        // Reached only on the not-granted path and always sends "No" with the requested
        // permissions. Any failure, including prefs being null, is swallowed.
        try {
            activity?.let {
                PermissionAnalytics.trackPermissionsGranted(
                    it,
                    prefs!!.deviceId,
                    "No",
                    permissions,
                    "UserProfileFragment"
                )
            }

        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        prefs = Prefs(requireActivity())
        // A sheet created without newInstance has no arguments, and casting the resulting null to
        // Boolean throws.
        val isUserHasContent = arguments?.get("isUserHasContent") as Boolean
        // The layoutExtra option appears only when the flag passed to newInstance is true.
        binding.layoutExtra.visibility = if (isUserHasContent) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.ivFourth.setOnClickListener {
            dialog.dismiss()
        }
        // Dismisses before notifying, so the listener runs with the sheet already going away.
        binding.layoutExtra.setOnClickListener {
            dialog.dismiss()
            listener?.onRefreshRequested()
        }
        binding.layoutTop.setOnClickListener {
            // With all permissions already granted, the sheet closes and the listener retries;
            // otherwise it stays open while the system asks, and onRequestPermissionsResult
            // continues the flow.
            if (hasMediaPermissions()) {
                dialog.dismiss()
                listener?.onRetryLoad()
            } else {
                // The permission set depends on the API level and matches the branches in
                // hasMediaPermissions; both requests use request code 17.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(AppConstants.cameraAudioPermissions, 17)
                } else {
                    requestPermissions(AppConstants.cameraRecordStoragePermissions, 17)
                }
            }
        }
        // Closes the sheet and then calls onDismissed on the listener, if one is set.
        binding.layoutBottom.setOnClickListener {
            dialog.dismiss()
            listener?.onDismissed()
        }
    }

    /**
     * Public so the host can empty the map directly; onDestroyView also calls it.
     */
    fun clearEntries() {
        this.entries.clear()
    }
}
