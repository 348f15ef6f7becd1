/*
 * Shows a bottom sheet with a tabbed pager of beauty options and two three-step seek bars; the
 * first bar is visible on tab 0 and the second on every other tab. onCreateView builds the view
 * model, and onViewCreated then builds the pager adapter and has the view model load tabs into it,
 * so the view model must exist first. Pages report choices through onBeautyFace, which moves the
 * matching bar and forwards the result to the listener. Dragging a bar sends its value through
 * onIndexSelected. The close button and the title reset everything through onBeautyEmpty.
 */
package app.camera.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import app.adapter.AnimationPagerAdapter
import app.callbacks.BeautyFaceCallback
import app.callbacks.BeautyFaceListCallback
import app.databinding.BeautyBottomSheetBinding
import app.util.Logger
import app.viewmodel.BeautificationViewModel
import factory.BeautyViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse

/**
 * Every outcome goes to listener: loaded faces, seek-bar steps and resets. The constructor is
 * private, so instances come from newInstance.
 */
class BeautyBottomSheet private constructor(val listener: BeautyFaceListCallback) : BottomSheetDialogFragment(), BeautyFaceCallback {
    override fun getTheme() = R.style.CameraBottomSheetDialogTheme

    private lateinit var binding: BeautyBottomSheetBinding
    /**
     * This is set in setupViewModel during onCreateView. If the factory throws, it stays
     * uninitialized, and the later loadTabs call fails inside setupViewPager's try block, where
     * the error is logged.
     */
    lateinit var viewModel: BeautificationViewModel
    lateinit var adapter: AnimationPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let {
            // A dim amount of zero leaves the content behind the sheet undarkened.
            it.window?.setDimAmount(0.0f);
        }
        binding = BeautyBottomSheetBinding.inflate(inflater, container, false)
        setupViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setupPlaceholder()
    }

    private fun setupViewModel() {
        try {
            val factory = BeautyViewModelFactory(requireActivity())
            viewModel = ViewModelProvider(this, factory)
                    .get(BeautificationViewModel::class.java)
            binding.setViewModel(viewModel)
        } catch (e: Exception) {
            Logger.logException("BeautyBottomSheet", e)
        }
    }

    private fun setupPlaceholder() {

    }

    private fun setupViewPager() {
        try {
            // childFragmentManager makes this sheet own the page fragments. Passing this means the
            // pages report to onBeautyFace.
            adapter = AnimationPagerAdapter(childFragmentManager, requireActivity(), this)
            val viewPager = binding.viewPager
            val tabLayout = binding.tabLayout
            // This keeps the tab indicator in step when pages are swiped rather than tapped.
            viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    binding.viewPager.currentItem = tab.position
                    // INVISIBLE rather than GONE keeps the hidden bar's space, so switching tabs
                    // does not shift the layout.
                    if (tab.position == 0) {
                        binding.seekBarFirst.visibility = View.VISIBLE
                        binding.seekBarSecond.visibility = View.INVISIBLE
                    } else {
                        binding.seekBarFirst.visibility = View.INVISIBLE
                        binding.seekBarSecond.visibility = View.VISIBLE
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

            binding.viewPager.adapter = adapter
            binding.setHandler(adapter)
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            // This keeps up to two pages on each side of the current one alive when switching
            // tabs.
            binding.viewPager.offscreenPageLimit = 2

            // Runs only after the adapter is attached to the pager and tabs, so the tabs it loads
            // appear in both.
            viewModel.loadTabs(adapter)

            // strength steps: -1, 0, 1
            binding.seekBarFirst?.max = 1
            binding.seekBarFirst?.progress = 0
            // SeekBar.setMin exists only from API 26. Below that, min stays 0 and the bar covers
            // only 0 and 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.seekBarFirst?.min = -1
            }
            binding.seekBarSecond?.max = 1
            binding.seekBarSecond?.progress = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.seekBarSecond?.min = -1
            }

            binding.seekBarFirst?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // The fromUser check keeps progress set in code, from onBeautyFace or a reset,
                    // from being echoed back to the listener.
                    if (fromUser) listener.onIndexSelected(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            binding.seekBarSecond?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) listener.onIndexSelected(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            });

            // Tells the listener no beauty is applied and zeroes both bars. Those progress changes
            // are not from the user, so they send no onIndexSelected. The pager's fragments are
            // then released.
            binding.closeButton.setOnClickListener(View.OnClickListener { view ->
                listener.onBeautyEmpty()
                binding.seekBarFirst?.progress = 0
                binding.seekBarSecond?.progress = 0
                adapter.releaseFragments()
            })

            // Same reset as the close button.
            binding.titleView.setOnClickListener(View.OnClickListener { view ->
                listener.onBeautyEmpty()
                binding.seekBarFirst?.progress = 0
                binding.seekBarSecond?.progress = 0
                adapter.releaseFragments()
            })
        } catch (e: Exception) {
            Logger.logException("BeautyBottomSheet", e)
        }
    }

    /**
     * Called by the pages. A tab named "Face" drives the first bar, and any other name drives the
     * second. Strength maps -1.0 to -1, 1.0 to 1 and 0.0 to 0. Any other value, such as 0.5,
     * leaves the bar where it was. The index and response are then forwarded to the listener
     * either way.
     */
    override fun onBeautyFace(index: Int, beautyFaceResponse: BeautyFaceResponse, tabname: String) {
        try {
            var seekBar: SeekBar?
            if (tabname == "Face") {
                seekBar = binding.seekBarFirst
            } else seekBar = binding.seekBarSecond

            if (beautyFaceResponse.strength != 0.0) {
                if (beautyFaceResponse.strength == -1.0) {
                    seekBar?.progress = -1
                } else if (beautyFaceResponse.strength == 1.0) {
                    seekBar?.progress = 1
                }
            } else seekBar?.progress = 0
            listener.onBeautyLoaded(index, beautyFaceResponse)
        } catch (e: Exception) {
            Logger.logException("BeautyBottomSheet", e)
        }
    }

    companion object {
        /**
         * The arguments bundle is empty, so the listener exists only as a constructor field.
         */
        fun newInstance(listener: BeautyFaceListCallback) =
                BeautyBottomSheet(listener).apply {
                    arguments = Bundle().apply {
                    }
                }
    }
}
