/*
 * Supplies a two-tab pager: tab 0 holds the device-audio fragment and tab 1 the video-audio
 * fragment. Both are built on first request with the same targetId and query, then cached in
 * public fields so the host can reach them directly.
 */
package app.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jet.wakau.R;

import app.following.AddAudioFromDeviceFragment;
import app.following.AddAudioFromVideoFragment;

public class AudioVideoPagerAdapter extends FragmentPagerAdapter {
    private long targetId;
    private String query;
    private Context context;
    public AddAudioFromDeviceFragment audioFragment;
    public AddAudioFromVideoFragment videoFragment;

    public AudioVideoPagerAdapter(FragmentManager fm, int behavior, Context context, long targetCategoryId, String query) {
        super(fm, behavior);
        this.context = context;
        this.targetId = targetCategoryId;
        this.query = query;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getString(R.string.audio) : context.getString(R.string.video);
    }

    /**
     * Returns the cached fragment for positions 0 and 1. Any other position returns null, but
     * getCount limits the pager to those two.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (audioFragment == null)
                audioFragment = AddAudioFromDeviceFragment.newInstance(targetId, query);
            return audioFragment;
        } else if (position == 1) {
            if (videoFragment == null)
                videoFragment = AddAudioFromVideoFragment.newInstance(targetId, query);
            return videoFragment;
        }
        return null;
    }
}
