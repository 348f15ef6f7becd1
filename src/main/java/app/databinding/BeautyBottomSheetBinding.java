/*
 * Declares the abstract data-binding type for the beauty bottom sheet, holding its view pager,
 * close button, title, two seek bars and tab layout. The static inflate methods build the binding
 * from the beauty_bottomsheet layout through ViewDataBinding.inflateInternal. The handler and view
 * model are attached afterwards through the abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import app.adapter.AnimationPagerAdapter;
import app.viewmodel.BeautificationViewModel;

public abstract class BeautyBottomSheetBinding extends ViewDataBinding {
    /**
     * The constructor does not set the handler or view model slots, so they stay null until
     * subclass code assigns them.
     */
    protected AnimationPagerAdapter mHandler;
    public final ViewPager viewPager;
    public final ImageView closeButton;
    public final TextView titleView;
    public final SeekBar seekBarFirst;
    public final SeekBar seekBarSecond;

    public final TabLayout tabLayout;
    protected BeautificationViewModel mViewModel;

    protected BeautyBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ViewPager viewPager, ImageView closeButton, TextView titleView, SeekBar seekBarFirst
            , SeekBar seekBarSecond, TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.closeButton = closeButton;
        this.titleView = titleView;
        this.seekBarFirst = seekBarFirst;
        this.seekBarSecond = seekBarSecond;

        this.tabLayout = tabLayout;
    }

    public abstract void setHandler(AnimationPagerAdapter handler);

    public abstract void setViewModel(BeautificationViewModel viewModel);

    public static BeautyBottomSheetBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot) {
        // The default component is looked up, but inflation proceeds without one.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static BeautyBottomSheetBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on the binding that data binding creates for beauty_bottomsheet being a
        // subclass of this type; otherwise it throws ClassCastException. attachToRoot is passed
        // through, so with true the inflated view is also added to root.
        return (BeautyBottomSheetBinding) inflateInternal(inflater, R.layout.beauty_bottomsheet, root,
                attachToRoot, component);
    }

}
