package `in`.weldalix.vi_tok.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.databinding.FavoritesBinding
import app.following.FavouriteTemplateFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.jet.wakau.R
import theme.preview.PersonalisedFragment

/**
 * The favourites tab of the template landing: the user's favourite templates and favourite photo
 * albums, one page each.
 */
class FavTemplateMainFragment : Fragment() {
    private var binding: FavoritesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fav_template_main, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = listOf(getString(R.string.templates), getString(R.string.albums))
        binding!!.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            override fun createFragment(position: Int): Fragment =
                if (position == 0) FavouriteTemplateFragment() else PersonalisedFragment()
        }
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
