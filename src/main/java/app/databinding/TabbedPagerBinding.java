/*
 * Abstract data-binding holder pairing a TabLayout with a ViewPager2; subclasses supply both views
 * already found.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabbedPagerBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes the pager before the tab layout, the reverse of the field order.
   */
  protected TabbedPagerBinding(Object component, View root, int localFieldCount,
                               ViewPager2 viewPager, TabLayout tabLayout) {
    super(component, root, localFieldCount);
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }
}
