/*
 * Feeds a ViewPager2 one edit page per card, each built from the card at that index plus the
 * index, so the page count equals the list size.
 */
package app.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.following.TemplateEditCardFragment
import `in`.weldalix.vi_tok.activity.TemplateEditActivity
import `in`.weldalix.vi_tok.model.apimodel.response.CardDetailsListItem

/**
 * The context must be a TemplateEditActivity, or the cast throws while the adapter is constructed.
 */
class CardDetailsPagerAdapter(context: Context, cardDetailsListItem: List<CardDetailsListItem>) :
    FragmentStateAdapter(context as TemplateEditActivity) {

    private val cards = cardDetailsListItem
    override fun getItemCount(): Int {
        return cards.size
    }

    override fun createFragment(position: Int): Fragment {
        return TemplateEditCardFragment.newInstance(cards[position], position)
    }

}
