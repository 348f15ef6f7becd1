/*
 * Supplies a two-page pager whose first page is a beauty fragment and second a micro-shaping
 * fragment, both built once at construction with the shared callback. The page count follows the
 * titles list, which starts empty, so no pages show until setTitles is called. releaseFragments
 * asks both pages to refresh and then tells the pager to redraw.
 */
package app.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callbacks.BeautyFaceCallback
import app.camera.ui.MicroShapingFragment
import app.camera.ui.BeautyFragment

class AnimationPagerAdapter(
    fm: FragmentManager,
    context: Context,
    private val listener: BeautyFaceCallback,
) : FragmentPagerAdapter(
    fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    private var titles = ArrayList<String>()

    private var firstPage: BeautyFragment? =
        BeautyFragment.create(listener, false)
    private var secondPage: MicroShapingFragment? =
        MicroShapingFragment.newInstance(listener, false)
    public override fun getCount(): Int {
        return titles.size
    }

    public override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * Position 1 gives the micro-shaping page, and every other position, including 0 and any extra
     * titles, gives the beauty page.
     */
    public override fun getItem(position: Int): Fragment {
        return when (position) {
            1 -> secondPage!!
            else -> firstPage!!
        }
    }

    fun releaseFragments() {
        firstPage?.refresh()
        secondPage?.refreshItems()
        notifyDataSetChanged()
    }

    fun setTitles(list: ArrayList<String>) {
        titles = list
        notifyDataSetChanged()
    }
}
