/*
 * Supplies one SubPropAssetsFragment page per entry of subPropList, titled with that entry's name.
 * Behavior 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
 * visible page is resumed.
 */
package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.callbacks.InstallCallback
import app.camera.ui.SubPropAssetsFragment
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList

class SubPropPagerAdapter2(
    fm: FragmentManager, context: Context, private val listener: InstallCallback,
    subPropsListResponse: SubPropList, private val prop: Prop?
) : FragmentStatePagerAdapter(fm, 1) {
    private val subPropsList: SubPropList = subPropsListResponse
    private var currentFragment: SubPropAssetsFragment? = null
    private var titles: MutableList<String>? = null

    init {

        // The titles are copied once here, so getPageTitle reads this snapshot while getCount
        // reads the live list size.
        titles = ArrayList()
        for (subProps in subPropsList.subPropList) {
            titles!!.add(subProps.name)
        }
    }

    override fun getCount(): Int {
        return subPropsList.subPropList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return (titles!!.get(position))
    }

    /**
     * Builds a new fragment on every call and keeps the latest one in currentFragment.
     */
    override fun getItem(position: Int): Fragment {
        currentFragment = SubPropAssetsFragment.newInstance(
            listener,
            subPropsList.subPropList[position],
            prop
        )
        return currentFragment as Fragment
    }
}
