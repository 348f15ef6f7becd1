/*
 * Declares the typed holder for the effects bottom sheet layout: a view pager and its tab strip,
 * plus two bindable slots for an effects view model and a pager adapter. A concrete subclass
 * implements the two setters, and instances come from the inflate overloads, which delegate to the
 * data binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import app.adapter.SubPropPagerAdapter2;
import app.viewmodel.EffectsViewModel;

public abstract class EffectsBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @Bindable
  protected EffectsViewModel effectsModel;

  @Bindable
  protected SubPropPagerAdapter2 categoryModel;

  protected EffectsBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager viewPager, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  /**
   * Abstract; the concrete subclass decides how the value is stored and rebound. The annotation
   * allows null.
   */
  public abstract void setEffectsModel(@Nullable EffectsViewModel effectsModel);

  public abstract void setCategoryModel(@Nullable SubPropPagerAdapter2 categoryModel);

  @NonNull
  public static EffectsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component is looked up, but a null component is passed on.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static EffectsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to parent when attachToParent is true, and
    // returns the binding the runtime maps to this layout, cast to this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.effects_bottomsheet, parent, attachToParent, component);
  }
}
