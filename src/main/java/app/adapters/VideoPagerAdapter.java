/*
 * Feeds a ViewPager2 a single page holding a CategoryMusicSearchFragment, built from the user
 * code, name, id and type passed to the constructor.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.following.CategoryMusicSearchFragment;

public class VideoPagerAdapter extends FragmentStateAdapter {

    private String userCode;
    private String userName;
    private String userType;
    private final long userId;

    public VideoPagerAdapter(@NonNull FragmentActivity fragmentActivity
            , String userCode, String userName, long userId, String userType) {
        super(fragmentActivity);
        this.userCode = userCode;
        this.userName = userName;
        this.userId = userId;
        this.userType = userType;
    }

    /**
     * Points to the fragment most recently built by createFragment. It is null until the pager
     * asks for its page.
     */
    public CategoryMusicSearchFragment currentFragment;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each call makes a new fragment and replaces the previous reference.
        currentFragment = CategoryMusicSearchFragment.newInstance(userCode, userName, userId, userType);
        return currentFragment;
    }

    @Override
    public int getItemCount() {
        // The pager always has exactly one page.
        return 1;
    }

}
