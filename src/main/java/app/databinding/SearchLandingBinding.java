/*
 * Binds the search landing screen with view binding, not data binding. inflate creates the
 * fragment_search_landing layout, and bind looks up fifteen child views by id, throwing as soon as
 * one is absent. The resulting object holds final references to the root ConstraintLayout and
 * those views, with getRoot exposing the root. It keeps no state and runs no binding expressions,
 * so callers work with the views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import in.weldalix.vi_tok.customview.CustomSwipeToRefresh;

public final class SearchLandingBinding {
  /**
   * Private and returned by getRoot; bind supplies it by casting its rootView argument to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final FrameLayout btnLayout;

  public final TextView clearHistoryButton;

  public final ConstraintLayout constraintLayout;

  public final EditText searchEditText;

  public final ImageView searchButton;

  public final CustomSwipeToRefresh rootRefreshLayout;

  public final TabLayout resultTabLayout;

  public final ConstraintLayout loaderView;

  public final View divider;

  public final FrameLayout recentHistoryLayout;

  public final RecyclerView historyRecyclerView;

  public final ImageView searchClearButton;

  public final RecyclerView landingRecyclerView;

  public final LottieAnimationView createAnimationView;

  /**
   * The parameter order differs from the field order, so a new view must be added in the same
   * position here and in the constructor call at the end of bind.
   */
  private SearchLandingBinding(ConstraintLayout rootView, ImageView backButton,
      FrameLayout btnLayout, TextView clearHistoryButton,
      ConstraintLayout constraintLayout, EditText searchEditText,
      ImageView searchButton, ConstraintLayout loaderView,
      FrameLayout recentHistoryLayout, RecyclerView historyRecyclerView,
      RecyclerView landingRecyclerView,
      CustomSwipeToRefresh rootRefreshLayout, TabLayout resultTabLayout,
      ImageView searchClearButton,
      LottieAnimationView createAnimationView, View divider) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnLayout = btnLayout;
    this.clearHistoryButton = clearHistoryButton;
    this.constraintLayout = constraintLayout;
    this.searchEditText = searchEditText;
    this.searchButton = searchButton;
    this.loaderView = loaderView;
    this.recentHistoryLayout = recentHistoryLayout;
    this.historyRecyclerView = historyRecyclerView;
    this.landingRecyclerView = landingRecyclerView;
    this.rootRefreshLayout = rootRefreshLayout;
    this.resultTabLayout = resultTabLayout;
    this.searchClearButton = searchClearButton;
    this.createAnimationView = createAnimationView;
    this.divider = divider;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchLandingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view by hand, because LayoutInflater.inflate with
    // attach set to true returns the parent, while bind needs the layout's own root. With false,
    // parent only supplies layout parameters; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_search_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchLandingBinding bind(View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    // The labeled block lets every failed lookup break to the throw below, with id still holding
    // the missing view's id. Reaching the return means all fifteen views were found. Lookups run
    // in this order, so when several views are missing only the first is reported.
    missingId: {
      id = R.id.back_button;
      // The cast assumes the id names a view of this type in the layout. A mismatch throws
      // ClassCastException rather than the NullPointerException below.
      ImageView backButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      FrameLayout btnLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.clear_recent_search_history;
      TextView clearHistoryButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.editSearchView;
      EditText searchEditText = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.iv_search_btn;
      ImageView searchButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.loader_view;
      ConstraintLayout loaderView = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.recent_search_history_layout;
      FrameLayout recentHistoryLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recentHistoryLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_search_history;
      RecyclerView historyRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_landing_recycler_view;
      RecyclerView landingRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (landingRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_landing_root_layout;
      CustomSwipeToRefresh rootRefreshLayout = (CustomSwipeToRefresh) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rootRefreshLayout == null) {
        break missingId;
      }

      id = R.id.search_result_tab_layout;
      TabLayout resultTabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resultTabLayout == null) {
        break missingId;
      }

      id = R.id.searchViewClear;
      ImageView searchClearButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchClearButton == null) {
        break missingId;
      }

      id = R.id.video_create_animation;
      LottieAnimationView createAnimationView = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (createAnimationView == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      // The divider is kept as a plain View, so no cast is needed.
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a view with another root type fails here even
      // after every child lookup succeeded.
      return new SearchLandingBinding((ConstraintLayout) rootView, backButton, btnLayout,
          clearHistoryButton, constraintLayout, searchEditText, searchButton, loaderView,
          recentHistoryLayout, historyRecyclerView, landingRecyclerView, rootRefreshLayout,
          resultTabLayout, searchClearButton, createAnimationView, divider);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
