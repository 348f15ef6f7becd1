/*
 * Supplies three sound-list fragments to a ViewPager2: position 0 gets a DiscoverSoundFragment,
 * position 1 a FavouriteSoundFragment, and any other position a MySoundFragment, each built from
 * userId. createFragment also stores each new fragment in the matching public field, so callers
 * can reach the most recently created instance for each page.
 */
package app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.following.DiscoverSoundFragment;
import app.following.FavouriteSoundFragment;
import app.following.MySoundFragment;

public class ProfilePagerAdapter extends FragmentStateAdapter {


    public DiscoverSoundFragment firstFragment;
    public FavouriteSoundFragment secondFragment;
    public MySoundFragment thirdFragment;
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private long userId;


    public ProfilePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public ProfilePagerAdapter(@NonNull FragmentActivity fragmentActivity, long userId) {
        super(fragmentActivity);
        this.userId = userId;
    }

    @Override
    public int getItemCount() {
        // A fixed count of 3 keeps positions within 0..2.
        return 3;
    }


    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return firstFragment = DiscoverSoundFragment.newInstance(userId);
        } else if (position == 1) {
            return secondFragment = FavouriteSoundFragment.newInstanceWithVideoLength(userId);
        } else {
            return thirdFragment = MySoundFragment.newInstance(userId);
        }
    }
}
