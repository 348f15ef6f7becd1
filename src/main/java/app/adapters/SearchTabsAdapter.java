/*
 * Supplies six search tabs, each a fragment built with the same query. The titles list is filled
 * in the constructor in the same order that getItem assigns positions, from hashtag through
 * channels.
 */
package app.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jet.wakau.R;

import java.util.ArrayList;
import java.util.List;

import app.following.ChannelSearchFragment;
import app.following.CollectionSearchFragment;
import app.following.HashTagSearchFragment;
import app.following.MusicSearchFragment;
import app.following.UserSearchFragment;
import app.following.VideoSearchFragment;

public class SearchTabsAdapter extends FragmentStatePagerAdapter {
    private String searchQuery;
    private String filter = "";
    public HashTagSearchFragment hashtagFragment;
    public UserSearchFragment userFragment;
    public MusicSearchFragment musicFragment;
    public VideoSearchFragment videoFragment;
    public CollectionSearchFragment collectionFragment;
    public ChannelSearchFragment channelsFragment;
    private List titles;

    public SearchTabsAdapter(FragmentManager fm, String searchQuery, String filter, Context context) {
        // Behavior 1 is the library's resume-only-current-fragment mode, so only the visible tab
        // is resumed.
        super(fm, 1);
        this.searchQuery = searchQuery;
        // A null filter becomes "", so the collection tab never receives null.
        if (filter != null)
            this.filter = filter;
        else
            this.filter = "";
        titles = new ArrayList();
        titles.add(context.getString(R.string.hashtag));
        titles.add(context.getString(R.string.user));
        titles.add(context.getString(R.string.search_music));
        titles.add(context.getString(R.string.search_video));
        titles.add(context.getString(R.string.collection));
        titles.add(context.getString(R.string.channels));
    }

    /**
     * Builds a new fragment on every call and overwrites the matching public field, so each field
     * holds the instance created most recently for that tab. The state adapter calls this only
     * when it has no fragment for the position.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            hashtagFragment = HashTagSearchFragment.newInstance(searchQuery);
            return hashtagFragment;
        } else if (position == 1) {
            userFragment = UserSearchFragment.newInstance(searchQuery);
            return userFragment;
        } else if (position == 2) {
            musicFragment = MusicSearchFragment.newInstance(searchQuery, 0, "");
            return musicFragment;
        } else if (position == 3) {
            videoFragment = VideoSearchFragment.newInstance(searchQuery);
            return videoFragment;
        } else if (position == 4) {
            collectionFragment = CollectionSearchFragment.createInstance(searchQuery, filter);
            return collectionFragment;
        } else {
            channelsFragment=ChannelSearchFragment.newInstance(searchQuery);
            return channelsFragment;
        }
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie between 0 and 5, the range filled in the constructor.
        return (CharSequence) titles.get(position);
    }
}
