/*
 * Abstract holder for the personalized songs screen's back button, pager, tabs and toolbar.
 * Instances come from the static inflate methods, which cast whatever binding the library builds
 * for this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

public abstract class ActivityMyPersonalizedSongsBinding extends ViewDataBinding {

  public final ImageView ivBack;

  public final ViewPager2 viewPager;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  protected ActivityMyPersonalizedSongsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ViewPager2 viewPager, TabLayout tabLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  public static ActivityMyPersonalizedSongsBinding inflate(LayoutInflater inflater) {
    // the default component is fetched but not passed on
    DataBindingUtil.getDefaultComponent();
    // Passes a null component, so the two-argument inflate runs without the default component.
    return inflate(inflater, null);
  }

  public static ActivityMyPersonalizedSongsBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the root to a view
    // tree. The cast fails if the layout's generated binding is not this type.
    return (ActivityMyPersonalizedSongsBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_my_personalized_songs, null, false, bindingComponent);
  }
}
