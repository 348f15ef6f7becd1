/*
 * Declares the data-binding class for fragment_channel_search: nine view fields covering a
 * collapsing app bar with header icon, title, subtitle and search bar, a results RecyclerView, an
 * empty-state text and a loading animation. Because the class is abstract, the fields are set
 * once, in the constructor, from views a subclass supplies. Instances come from the inflate
 * methods, which both end in ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jet.wakau.R;

public abstract class ChannelSearchBinding extends ViewDataBinding {
  public final ImageView headerIcon;

  public final TextView titleText;

  public final ConstraintLayout searchBar;

  public final TextView subtitleText;

  public final RecyclerView resultsList;

  public final TextView emptyText;

  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final LottieAnimationView loadingAnimation;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observed
   * fields.
   */
  protected ChannelSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headerIcon, TextView titleText, ConstraintLayout searchBar, TextView subtitleText,
      RecyclerView resultsList, TextView emptyText, AppBarLayout appBar,
      CollapsingToolbarLayout collapsingToolbar, LottieAnimationView loadingAnimation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerIcon = headerIcon;
    this.titleText = titleText;
    this.searchBar = searchBar;
    this.subtitleText = subtitleText;
    this.resultsList = resultsList;
    this.emptyText = emptyText;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.loadingAnimation = loadingAnimation;
  }

  public static ChannelSearchBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component is looked up, but the layout is inflated without one.
    DataBindingUtil.getDefaultComponent();
    // Delegates with a null component, so both overloads end in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, null);
  }

  public static ChannelSearchBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout under root, passes attachToRoot through unchanged, and
    // returns the binding for it; this depends on the layout's binding being this class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_channel_search, root, attachToRoot, component);
  }
}
