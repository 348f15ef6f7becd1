/*
 * Supplies a ViewPager2 with a single page whose fragment type depends on feedType, compared
 * without regard to case. "followingChannel" gives a ChannelFollowingListFragment, "followingUser"
 * a UserFollowingListFragment, and any other value a FollowListFragment. The chosen fragment is
 * also stored in the matching public field so the caller can reach it.
 */
package app.adapters;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.following.ChannelFollowingListFragment;
import app.following.FollowListFragment;
import app.following.UserFollowingListFragment;

public class ProfileFeedAdapter extends FragmentStateAdapter {

    private final String userId;
    private final String feedType;
    private final String filter;
    private String hashtag;
    private String section;
    public FollowListFragment postsFragment;
    public ChannelFollowingListFragment channelFragment;
    public UserFollowingListFragment userFragment;

    public ProfileFeedAdapter(FragmentActivity fragmentActivity, String section, String feedType, String userId, String filter, String selectedHashTag) {
        super(fragmentActivity);
        this.section = section;
        this.feedType = feedType;
        this.userId = userId;
        this.hashtag = selectedHashTag;
        this.filter = filter;
    }

    @Override
    public Fragment createFragment(int position) {
        // feedType must not be null, since equalsIgnoreCase is called on it.
        if(feedType.equalsIgnoreCase("followingChannel")) {
            channelFragment = ChannelFollowingListFragment.newInstanceWithSearch(userId, feedType, filter, section);
            return channelFragment;
        } else if(feedType.equalsIgnoreCase("followingUser")) {
            userFragment = UserFollowingListFragment.newInstance(userId, feedType, filter, section);
            return userFragment;
        } else {
            // TextUtils.isEmpty treats null as empty, so a null or empty hashtag is passed on as
            // "" and never as null.
            if (!TextUtils.isEmpty(hashtag)) {
                postsFragment = FollowListFragment.newInstance(section, feedType, userId, filter, hashtag);
            } else {
                postsFragment = FollowListFragment.newInstance(section, feedType, userId, filter, "");
            }
            return postsFragment;
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
