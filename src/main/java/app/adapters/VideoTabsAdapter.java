/*
 * Supplies two tabs to a ViewPager: popular videos at position 0 and latest videos at position 1,
 * each fragment built for the same user id. Tab titles come from string resources in the same
 * order.
 */
package app.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jet.wakau.R;

import java.util.ArrayList;

import app.following.PopularVideoFragment;
import app.following.LatestHashTagFragment;

public class VideoTabsAdapter extends FragmentStatePagerAdapter {

    private ArrayList tabTitles;
    private String userId;

    public VideoTabsAdapter(FragmentManager fm, String userId, Context context) {
        // The flag 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
        // the visible tab's fragment is resumed.
        super(fm, 1);
        this.userId = userId;
        tabTitles = new ArrayList<String>();
        tabTitles.add(context.getString(R.string.popular_video));
        tabTitles.add(context.getString(R.string.latest_video));
    }

    @Override
    public int getCount() {
        // Must match the two titles added in the constructor, because getPageTitle indexes that
        // list.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) tabTitles.get(position);
    }

    /**
     * These hold the fragments last returned by getItem. Each later getItem call for the same
     * position replaces the reference.
     */
    public PopularVideoFragment popularFragment;
    public LatestHashTagFragment latestFragment;

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the latest-videos tab.
        if (position == 0) {
            popularFragment = PopularVideoFragment.newInstance(userId);
            return popularFragment;
        } else {
            latestFragment = LatestHashTagFragment.newInstance(userId);
            return latestFragment;
        }
    }
}
