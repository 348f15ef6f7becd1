/*
 * Backs a three-tab template pager of standard templates, template categories and a favourites
 * page, titled from string resources in that order. getItem builds a fresh fragment per position
 * and keeps the latest one in a field, which the matching getter hands back to the host.
 */
package app.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.following.TemplateCategoryFragment
import `in`.weldalix.vi_tok.fragment.FavTemplateMainFragment
import app.following.FavouriteTemplateFragment
import app.util.Logger
import com.jet.wakau.R
import theme.preview.PersonalisedFragment
import theme.preview.StandardTemplateFragment

/**
 * The integer is passed straight through as the FragmentStatePagerAdapter behavior flag.
 */
class TemplatePagerAdapter(private val context: Context, fm: FragmentManager, i: Int) :
    FragmentStatePagerAdapter(fm, i) {
    private val logTag = "TemplatePagerAdapter"
    private val tabTitles = ArrayList<String>()
    private var templateCategoryFragment: TemplateCategoryFragment? = null
    private var standardFragment: StandardTemplateFragment? = null
    private var personalisedFragment: FavouriteTemplateFragment? = null
    private var favouritesFragment: PersonalisedFragment? = null
    private var favTemplateMainFragment: FavTemplateMainFragment? = null

    /**
     * A failure while reading the titles is logged, and construction continues.
     */
    init {
        try {
            tabTitles.add(context.getString(R.string.standard))
            tabTitles.add(context.getString(R.string.personalised))
            tabTitles.add(context.getString(R.string.favourites))
        } catch (e: Exception) {
            Logger.error(logTag,e.toString())
        }
    }

    /**
     * Fixed at three to match the three titles and the three branches of getItem.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]

    }

    override fun getItem(position: Int): Fragment {
        return try {
         var fragment: Fragment
           // Position 0 is standard and 1 is categories; every other position falls to the
           // favourites page.
           when(position){
               0 -> {
                   fragment = StandardTemplateFragment()
                   standardFragment = fragment
               }
               1 -> {
                   fragment = TemplateCategoryFragment()
                   templateCategoryFragment = fragment
               } else -> {
               fragment = FavTemplateMainFragment()
               favTemplateMainFragment = fragment
           }

           }
            return fragment

        } catch (e: Exception) {
            Logger.error(logTag, "" + e)
            Fragment()
        }
    }


    fun getFavouritesFragment(): PersonalisedFragment? {
        return favouritesFragment
    }

    fun getPersonalisedFragment(): FavouriteTemplateFragment? {
        return personalisedFragment
    }

    /**
     * Returns null until getItem has built this page.
     */
    fun getStandardFragment(): StandardTemplateFragment? {
        return standardFragment
    }

    fun getTemplateCategoryFragment(): TemplateCategoryFragment? {
        return templateCategoryFragment
    }

}
