/*
 * Supplies a ViewPager2 with exactly one page, a MusicSearchFragment built from the feed key,
 * timestamp and filter type given to the constructor.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.following.MusicSearchFragment;

public class ContentPagerAdapter extends FragmentStateAdapter {

    private String feedKey;
    private final long timestamp;
    private String filterType;
    public MusicSearchFragment currentFragment;

    public ContentPagerAdapter(FragmentActivity fragmentActivity,String feedKey, long timestamp, String filterType) {
        super(fragmentActivity);
        this.feedKey = feedKey;
        this.timestamp = timestamp;
        this.filterType = filterType;
    }

    @Override
    public Fragment createFragment(int position) {
        // Each call builds a new fragment and overwrites currentFragment, so the field holds the
        // most recently created page.
        currentFragment = MusicSearchFragment.newInstance(feedKey, timestamp, filterType);
        return currentFragment;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
