/*
 * Feeds a two-tab pager for a sound's videos: tab 0 shows UseSoundPopularFragment and tab 1
 * LatestUseSoundFragment, both built from the same AudioVideoModel. Tab titles are read from
 * string resources in the constructor.
 */
package app.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jet.wakau.R;

import app.following.LatestUseSoundFragment;
import app.following.UseSoundPopularFragment;

import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;

import java.util.ArrayList;

public class VideoTabsAdapter2 extends FragmentPagerAdapter {
    private ArrayList titles;
    public UseSoundPopularFragment popularFragment;
    public LatestUseSoundFragment latestFragment;
    private AudioVideoModel model;

    public VideoTabsAdapter2(FragmentManager fragmentManager, AudioVideoModel model, Context context) {
        // Behavior value 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only
        // the visible tab reaches the resumed state.
        super(fragmentManager, 1);
        this.model=model;
        this.titles = new ArrayList();
        titles.add(context.getString(R.string.popular_video));
        titles.add(context.getString(R.string.latest_video));
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the latest tab; getCount limits positions to 0 and 1,
        // matching the two titles.
        if(position==0){
            popularFragment=UseSoundPopularFragment.newInstance(model);
            return popularFragment;
        } else {
            latestFragment=LatestUseSoundFragment.newInstance(model);
            return latestFragment;
        }
    }
}
