package app.following

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.adapters.DiscoverPagerAdapter
import app.databinding.FragmentDiscoverLandingBinding
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.MainActivity

/**
 * Main page 2: a pager with the search landing page (tab 0) and the channel landing page (tab 1).
 */
class DiscoverLandingFragment : Fragment() {
    private lateinit var binding: FragmentDiscoverLandingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDiscoverLandingBinding.inflate(inflater, container, false)
        // A video made from the search page's template or camera flow sends the user to the feed.
        val adapter = DiscoverPagerAdapter(childFragmentManager, requireContext(), binding.discoverViewPager) {
            (activity as? MainActivity)?.switchToHomeTab()
        }
        binding.discoverViewPager.adapter = adapter
        binding.discoverTabLayout.setupWithViewPager(binding.discoverViewPager)
        binding.discoverTabLayout.getTabAt(0)?.text = getString(R.string.discover)
        binding.discoverTabLayout.getTabAt(1)?.text = getString(R.string.channels)
        return binding.root
    }

    fun selectTab(position: Int, smoothScroll: Boolean) {
        binding.discoverViewPager.setCurrentItem(position, smoothScroll)
    }

    fun handleBackPress(): Boolean = binding.discoverViewPager.currentItem == 0 && (binding.discoverViewPager.adapter as DiscoverPagerAdapter).searchLandingFragment.closeSearchBox()

    fun setCurrentTabWithFlag(position: Int, smoothScroll: Boolean) {
        selectTab(position, smoothScroll)
    }

    /**
     * A login started from this page refreshes the search landing page.
     */
    fun onLoginRequested() {
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("search_page_update_onLogin"))
    }

    companion object {
        const val screenName = "DiscoverLandingFragment"

        /**
         * Set by MainActivity each time it changes page.
         */
        @JvmField
        var resumeCheckPending = false

        @JvmStatic
        fun create(): DiscoverLandingFragment = DiscoverLandingFragment()
    }
}
