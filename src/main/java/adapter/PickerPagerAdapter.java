/*
 * Supplies one or two picker pages, a video page and an image page, to a view pager, and keeps the
 * last created fragment of each kind in public fields for the host. The two flags choose a single
 * image page, a single video page, or both with video first; titles are shown only in the two-page
 * case.
 */
package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jet.wakau.R;

import app.media.ui.PickImageFragment;
import app.media.ui.PickVideoFragment;
import app.util.Logger;

import java.util.ArrayList;

public class PickerPagerAdapter extends FragmentStatePagerAdapter {

    public PickVideoFragment videoFragment;
    public PickImageFragment imageFragment;
    private ArrayList titles;
    private boolean imageOnly;
    private boolean videoOnly;

    public PickerPagerAdapter(Context context, FragmentManager fm) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
        // resumed.
        super(fm, 1);
        try {
            titles = new ArrayList();
            titles.add(context.getString(R.string.video));
            titles.add(context.getString(R.string.image));
        } catch (Exception e) {
            Logger.logError("PickVideoImageAdapter", e.toString());
        }
    }

    public PickerPagerAdapter(Context context, FragmentManager fm, boolean imageOnly, boolean videoOnly) {
        super(fm, 1);
        try {
            this.imageOnly = imageOnly;
            this.videoOnly = videoOnly;
            titles = new ArrayList();
            // Titles are filled even when only videoOnly is set, but getPageTitle ignores them
            // then.
            if (!imageOnly) {
                titles.add(context.getString(R.string.video));
                titles.add(context.getString(R.string.image));
            }
        } catch (Exception e) {
            Logger.logError("PickVideoImageAdapter", e.toString());
        }
    }

    @Override
    public int getCount() {
        return (imageOnly || videoOnly) ? 1 : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A single page has no title; otherwise index 0 is video and 1 is image.
        return (imageOnly || videoOnly) ? "" : (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // imageOnly wins when both flags are set because it is checked first.
            if (imageOnly)
                return imageFragment = PickImageFragment.newInstance();
            else if (videoOnly)
                return videoFragment = PickVideoFragment.newInstance();
            else if (position == 0)
                return videoFragment = PickVideoFragment.newInstance();
            else
                return imageFragment = PickImageFragment.newInstance();
        } catch (Exception e) {
            Logger.logError("PickVideoImageAdapter", "" + e);
        }
        // Reached only when creating the fragment threw.
        return null;
    }
}
