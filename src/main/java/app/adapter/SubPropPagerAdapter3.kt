/*
 * Builds one SubPropFragment tab per sub-prop in a SubPropList, titles each tab with the
 * sub-prop's name, and shares the callback and parent prop across all tabs.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.callbacks.AssetApplyCallback
import app.fragments.SubPropFragment
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList

class SubPropPagerAdapter3(
    fm: FragmentManager,
    private val listener: AssetApplyCallback,
    subPropsListResponse: SubPropList,
    private val prop: Prop?
) :
    FragmentStatePagerAdapter(fm, 1) {

    // --- State ---
    private val subPropsList: SubPropList = subPropsListResponse
    private val titles: MutableList<String> = mutableListOf()
    private var currentFragment: SubPropFragment? = null

    init {
        // Titles are read once, in list order, so tab index i matches subPropList[i] for the
        // count, the title and getItem.
        subPropsListResponse.subPropList.forEach { titles.add(it.name) }
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        val subProp = subPropsList.subPropList[position]
        val fragment = SubPropFragment.newInstance(listener, subProp, prop)
        // Records the fragment created last, which may be an offscreen neighbour the pager
        // preloaded rather than the page on screen.
        currentFragment = fragment
        return fragment
    }

    fun getCurrentFragment(): SubPropFragment? {
        return currentFragment
    }
}
