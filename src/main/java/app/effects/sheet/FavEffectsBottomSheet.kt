/*
 * Shows a bottom-sheet dialog with a two-tab pager, "Effects" and "Template". onCreateDialog
 * creates and stores the BottomSheetDialog before the view exists, so setupTabs can pass the
 * dialog to FavPagerAdapter. onCreateView inflates the binding, and onViewCreated builds the tabs.
 * When the dialog shows, configureBottomSheet expands the sheet, sets its height and dismisses the
 * dialog once the sheet is hidden. onDestroyView detaches the pager adapter.
 */
package app.effects.sheet

import app.adapter.FavPagerAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks.PropListCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jet.wakau.R
import app.databinding.TabbedPagerBinding
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.Logger

class FavEffectsBottomSheet(private val listener: PropListCallback) : BottomSheetDialogFragment() {
    /**
     * Set in onCreateDialog, which the fragment calls before onCreateView, so setupTabs and
     * configureBottomSheet can rely on it. Reading it earlier would throw.
     */
    lateinit var bottomSheet: BottomSheetDialog
    private lateinit var binding: TabbedPagerBinding
    private var prefs: Prefs? = null

    private fun setupTabs() {
        val tabList = ArrayList<String>()

        tabList.add("Effects")
        tabList.add("Template")

        // The adapter receives the listener and the stored dialog, which is why bottomSheet must
        // already be set by this point.
        binding.viewPager.adapter = FavPagerAdapter(childFragmentManager, lifecycle, listener, bottomSheet)

        // attach() makes one tab per adapter page and calls setTabTitle with each page position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, i: Int ->
            setTabTitle(tabList, tab, i)
        }.attach()
    }

    /**
     * Position i indexes tabList directly, so pages 0 and 1 are titled Effects and Template. An
     * adapter with more than two pages would make this throw IndexOutOfBoundsException.
     */
    private fun setTabTitle(tabList: ArrayList<String>, tab: TabLayout.Tab, i: Int) {
        tab.setText(tabList[i])
    }

    private fun setupContent() {
        // Any exception from tab setup is logged rather than thrown, so the sheet stays open with
        // whatever setup had finished.
        try {
            setupTabs()
            val layoutManager = GridLayoutManager(activity, 4)
        } catch (e: Exception) {
            Logger.logException("FavEffectsBottomSheet", e)
        }
    }

    companion object {
        /**
         * The arguments are an empty Bundle; the listener is passed only through the constructor.
         */
        fun newInstance(listener: PropListCallback): FavEffectsBottomSheet {
            val args = Bundle()
            val fragment = FavEffectsBottomSheet(listener)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getTheme(): Int = R.style.CameraBottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // cast the dialog
        bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Configuration runs in the show listener, after the dialog has its content and the
        // design_bottom_sheet view can be found.
        bottomSheet.setOnShowListener { dialog -> onDialogShow(this, dialog) }
        return bottomSheet;
    }

    private fun configureBottomSheet(bottomSheet: BottomSheetDialog) {
        try {
            val bottomSheetInternal =
                    bottomSheet.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // findViewById may return null; the let block is then skipped and nothing is
            // configured.
            bottomSheetInternal?.let { bottomInternal ->
                val behaviour = BottomSheetBehavior.from(bottomInternal)
                val layoutParams = bottomInternal.layoutParams
                bottomInternal.layoutParams = layoutParams
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
                // getDimension returns pixels as a Float, and toInt truncates it, so 1237.5
                // becomes 1237.
                layoutParams.height =
                        requireActivity().resources.getDimension(R.dimen.dp450).toInt()
                behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Dismissing on STATE_HIDDEN closes the dialog when the sheet is dragged
                        // fully down.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            this@FavEffectsBottomSheet.bottomSheet.dismiss()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
        } catch (e: Exception) {
            Logger.logException("FavEffectsBottomSheet", e)
        }
    }


    private fun onDialogShow(fragment: FavEffectsBottomSheet, dialog: DialogInterface?) {
        fragment.configureBottomSheet(fragment.bottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            binding = DataBindingUtil.inflate(inflater, R.layout.fav_effects_bottomsheet, container, false)
        } catch (e: Exception) {
            Logger.logError("FavEffectsBottomSheet", e.toString())
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // binding is unset if inflation failed in onCreateView, so this check avoids
            // UninitializedPropertyAccessException.
            if (this::binding.isInitialized) {
                // Clearing the adapter lets the pager release its pages along with the destroyed
                // view.
                binding.viewPager.adapter = null
            }
        } catch (e: Exception) {
            Logger.logException("FavEffectsBottomSheet", e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            setupContent()
            prefs =  Prefs(requireContext())
        } catch (e: Exception) {
            Logger.logException("FavEffectsBottomSheet", e)
        }
    }
}
