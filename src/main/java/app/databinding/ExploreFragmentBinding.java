/*
 * Holds the views of the explore screen layout: a header with a back button area, a tab layout, a
 * recycler view and a Lottie loading animation. It declares no variables. An implementing subclass
 * locates the views and passes them to the constructor, which keeps them in public final fields.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

public abstract class ExploreFragmentBinding extends ViewDataBinding {
  public final ConstraintLayout backButtonLayout;

  public final ConstraintLayout exploreHeaderView;

  public final LottieAnimationView loaderLottie;

  public final RecyclerView recyclerViewExplore;

  public final TabLayout tabLayout;

  protected ExploreFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout backButtonLayout, ConstraintLayout exploreHeaderView,
      LottieAnimationView loaderLottie, RecyclerView recyclerViewExplore, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButtonLayout = backButtonLayout;
    this.exploreHeaderView = exploreHeaderView;
    this.loaderLottie = loaderLottie;
    this.recyclerViewExplore = recyclerViewExplore;
    this.tabLayout = tabLayout;
  }
}
