/*
 * Holds the seven views of a toolbar layout: back, filter and refresh icons, a title, a Toolbar,
 * and a TabLayout with a ViewPager. The class is abstract and declares no inflate or bind method,
 * so instances exist only through a subclass. The constructor stores exactly what it receives, and
 * the final fields never change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabbedToolbarBinding extends ViewDataBinding {
  public final ImageView backIcon;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  public final ImageView filterIcon;

  public final ImageView refreshIcon;

  public final Toolbar toolbar;

  public final TextView titleText;

  protected TabbedToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, TabLayout tabLayout, ViewPager viewPager, ImageView filterIcon,
      ImageView refreshIcon, Toolbar toolbar, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.filterIcon = filterIcon;
    this.refreshIcon = refreshIcon;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }
}
