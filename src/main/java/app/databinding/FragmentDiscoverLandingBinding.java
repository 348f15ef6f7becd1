/*
 * Looks up the child views of one screen layout by id and keeps them in a final object, so callers
 * reach each view through a public field. inflate builds the layout from
 * fragment_discover_landing, attaches it if asked, then hands the root to bind. bind looks up each
 * required child in a fixed order and builds the object only if every lookup succeeds. The first
 * missing view stops the search and raises an exception that names that view's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

import in.weldalix.vi_tok.customview.CustomViewPager;

import androidx.viewbinding.ViewBindings;

public final class FragmentDiscoverLandingBinding {
  /**
   * This is the same object as the container field, because bind takes both from the root.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout anotherView;

  /**
   * Bound from R.id.bottom.
   */
  public final LinearLayout bottomLayout;

  public final ImageView cancelButton;

  /**
   * Bound from R.id.clear_recent_search_history_dis.
   */
  public final TextView clearHistoryText;

  public final ConstraintLayout container;

  public final TabLayout discoverTabLayout;

  public final CustomViewPager discoverViewPager;

  public final LottieAnimationView fullScreenLottiePlaceholder;

  public final LottieAnimationView fullScreenLottiePlaceholder1;

  /**
   * Bound from R.id.imageView, not from an id that matches this field's name.
   */
  public final CircleImageView circleImageView;

  public final ImageView imageView11;

  public final ImageView imageView12;

  /**
   * Bound from R.id.music_box_lotty; parentMusicBoxLottie comes from R.id.parent_music_box_lotty.
   */
  public final LottieAnimationView musicBoxLottie;

  public final LottieAnimationView parentMusicBoxLottie;

  public final TextView parentMusicText;

  /**
   * Bound from R.id.parent_viewMusic.
   */
  public final ConstraintLayout parentMusicLayout;

  public final FrameLayout recentSearchHistoryLayout;

  public final RecyclerView searchHistoryRecycler;

  /**
   * This is the AppCompat SearchView. bind's cast fails if the layout holds the framework
   * SearchView instead.
   */
  public final SearchView searchView;

  /**
   * Both this field and dividerView are plain Views with no cast, so the layout may put any view
   * type at their ids.
   */
  public final View separator;

  public final TextView musicText;

  public final ConstraintLayout viewBox;

  /**
   * Bound from R.id.viewDivider_dis.
   */
  public final View dividerView;

  /**
   * Bound from R.id.viewMusic.
   */
  public final ConstraintLayout musicLayout;

  /**
   * Private, so instances come only from bind, and every field is non-null once an instance
   * exists.
   */
  private FragmentDiscoverLandingBinding(ConstraintLayout rootView,
      ConstraintLayout anotherView, LinearLayout bottomLayout,
      ImageView cancelButton, TextView clearHistoryText,
      ConstraintLayout container, TabLayout discoverTabLayout,
      CustomViewPager discoverViewPager,
      LottieAnimationView fullScreenLottiePlaceholder,
      LottieAnimationView fullScreenLottiePlaceholder1,
      CircleImageView circleImageView, ImageView imageView11,
      ImageView imageView12, LottieAnimationView musicBoxLottie,
      LottieAnimationView parentMusicBoxLottie, TextView parentMusicText,
      ConstraintLayout parentMusicLayout,
      FrameLayout recentSearchHistoryLayout, RecyclerView searchHistoryRecycler,
      SearchView searchView, View separator, TextView musicText,
      ConstraintLayout viewBox, View dividerView,
      ConstraintLayout musicLayout) {
    this.rootView = rootView;
    this.anotherView = anotherView;
    this.bottomLayout = bottomLayout;
    this.cancelButton = cancelButton;
    this.clearHistoryText = clearHistoryText;
    this.container = container;
    this.discoverTabLayout = discoverTabLayout;
    this.discoverViewPager = discoverViewPager;
    this.fullScreenLottiePlaceholder = fullScreenLottiePlaceholder;
    this.fullScreenLottiePlaceholder1 = fullScreenLottiePlaceholder1;
    this.circleImageView = circleImageView;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.musicBoxLottie = musicBoxLottie;
    this.parentMusicBoxLottie = parentMusicBoxLottie;
    this.parentMusicText = parentMusicText;
    this.parentMusicLayout = parentMusicLayout;
    this.recentSearchHistoryLayout = recentSearchHistoryLayout;
    this.searchHistoryRecycler = searchHistoryRecycler;
    this.searchView = searchView;
    this.separator = separator;
    this.musicText = musicText;
    this.viewBox = viewBox;
    this.dividerView = dividerView;
    this.musicLayout = musicLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDiscoverLandingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params, and the
    // explicit addView then attaches the view. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_discover_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDiscoverLandingBinding bind(View rootView) {
    // Holds the id of the lookup in progress. When a lookup returns null, the break leaves this id
    // set, so the code after the block can name that exact view.
    int id;
    // The labelled block acts as the failure path: a null lookup breaks out, skips the return, and
    // falls through to the throw.
    missingId: {
      id = R.id.another_view;
      // A view found at this id but of another type throws ClassCastException at the cast, not the
      // missing-view exception.
      ConstraintLayout anotherView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (anotherView == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageView cancelButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clear_recent_search_history_dis;
      TextView clearHistoryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryText == null) {
        break missingId;
      }

      // The root itself is the container, so it can never be missing. If rootView is not a
      // ConstraintLayout, this cast throws ClassCastException here, after the first four lookups
      // have passed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.discover_tab_layout;
      TabLayout discoverTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (discoverTabLayout == null) {
        break missingId;
      }

      id = R.id.discover_view_pager;
      CustomViewPager discoverViewPager = (CustomViewPager) ViewBindings.findChildViewById(rootView, id);
      if (discoverViewPager == null) {
        break missingId;
      }

      id = R.id.full_screen_lottie_placeholder;
      LottieAnimationView fullScreenLottiePlaceholder = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (fullScreenLottiePlaceholder == null) {
        break missingId;
      }

      id = R.id.full_screen_lottie_placeholder1;
      LottieAnimationView fullScreenLottiePlaceholder1 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (fullScreenLottiePlaceholder1 == null) {
        break missingId;
      }

      id = R.id.imageView;
      CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleImageView == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.music_box_lotty;
      LottieAnimationView musicBoxLottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (musicBoxLottie == null) {
        break missingId;
      }

      id = R.id.parent_music_box_lotty;
      LottieAnimationView parentMusicBoxLottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (parentMusicBoxLottie == null) {
        break missingId;
      }

      id = R.id.parent_tvMusic;
      TextView parentMusicText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (parentMusicText == null) {
        break missingId;
      }

      id = R.id.parent_viewMusic;
      ConstraintLayout parentMusicLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (parentMusicLayout == null) {
        break missingId;
      }

      id = R.id.recent_search_history_layout_dis;
      FrameLayout recentSearchHistoryLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (recentSearchHistoryLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_search_history_dis;
      RecyclerView searchHistoryRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryRecycler == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvMusic;
      TextView musicText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (musicText == null) {
        break missingId;
      }

      id = R.id.viewBox;
      ConstraintLayout viewBox = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewBox == null) {
        break missingId;
      }

      id = R.id.viewDivider_dis;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.viewMusic;
      ConstraintLayout musicLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (musicLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed. rootView is cast a second time for the
      // private root field.
      return new FragmentDiscoverLandingBinding((ConstraintLayout) rootView, anotherView,
          bottomLayout, cancelButton, clearHistoryText, container, discoverTabLayout,
          discoverViewPager, fullScreenLottiePlaceholder, fullScreenLottiePlaceholder1,
          circleImageView, imageView11, imageView12, musicBoxLottie, parentMusicBoxLottie,
          parentMusicText, parentMusicLayout, recentSearchHistoryLayout, searchHistoryRecycler,
          searchView, separator, musicText, viewBox, dividerView, musicLayout);
    }
    // getResourceName returns a name in package:type/entry form. For example, if the tab layout is
    // absent, the first four lookups pass, id still holds R.id.discover_tab_layout, and the
    // message ends with that id's name. An id with no resource name makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
