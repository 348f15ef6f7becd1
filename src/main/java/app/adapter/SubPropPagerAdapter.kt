/*
 * Feeds a view pager one AnimationSelectFragment per title. setTitles sets the page count and
 * refreshes the pager. setSubPropList must be called before any page is built, because getItem
 * reads that list with a non-null assertion at the same index as the title. Each built fragment is
 * kept by position so updateAnimationInfo can hand a new AnimationInfo to every fragment built so
 * far.
 */
package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.callbacks.AssetPropCallback
import app.camera.ui.AnimationSelectFragment
import `in`.weldalix.vi_tok.jetcamera.models.AnimationInfo
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList

internal class SubPropPagerAdapter(
    fm: FragmentManager,
    context: Context,
    private val listener: AssetPropCallback
) : FragmentStatePagerAdapter(fm, 1) {

    private var titles: ArrayList<String> = arrayListOf()
    private var subPropList: SubPropList? = null
    /**
     * Keeps the latest fragment built for each position; rebuilding a page replaces its entry, and
     * no entry is removed.
     */
    private val fragmentMap: HashMap<Int, AnimationSelectFragment> = HashMap()

    init {
        fragmentMap.clear()
    }

    fun setTitles(titles: ArrayList<String>) {
        this.titles = titles
        notifyDataSetChanged()
    }

    fun setSubPropList(subPropsListResponse: SubPropList) {
        this.subPropList = subPropsListResponse
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        val animationSelectFragment = AnimationSelectFragment.newInstance(
            listener,
            getPageTypeForTitle(position),
            subPropList!!.subPropList[position]
        )
        fragmentMap[position] = animationSelectFragment
        return animationSelectFragment
    }

    /**
     * Turns the title text into a page type: "In Animation" gives 24, "Out Animation" gives 25 and
     * any other title gives 26.
     */
    fun getPageTypeForTitle(position: Int): Int {
        return when (titles[position]) {
            "In Animation" -> {
                24
            }

            "Out Animation" -> {
                25
            }

            else -> {
                26
            }
        }
    }

    fun updateAnimationInfo(info: AnimationInfo, position: Int) {
        for ((_, fragment) in fragmentMap) {
            fragment.applyAnimation(info)
        }

        notifyDataSetChanged()
    }

}
