/*
 * Gives typed access to the views of the fragment_base layout, whose root is a CoordinatorLayout.
 * inflate creates the layout and passes its root to bind. bind looks up each required child by id,
 * stops at the first one that is missing and throws with its resource name; otherwise it builds
 * the binding through the private constructor. The object holds only view references and changes
 * none of them, so bind can be run again on the same root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import androidx.viewbinding.ViewBindings;

public final class FragmentBaseBinding {

  /**
   * Each public field is final and is set once by the private constructor from a view that bind
   * has already found to be non-null.
   */
  @NonNull public final ConstraintLayout autoScrollLayout;

  /**
   * Holds the root view itself, not a child. bind casts rootView directly, so this field and
   * getRoot() return the same object.
   */
  @NonNull public final CoordinatorLayout coordinatorLayout;

  @NonNull public final ConstraintLayout channelIconLayout;

  @NonNull public final TextView channelSection;

  @NonNull public final CheckBox checkboxAutoScrollOnOff;

  @NonNull public final CircularProgressBar circularProgressBar;

  @NonNull public final ConstraintLayout constraintLayout;

  @NonNull public final LottieAnimationView createVideoAnimation;

  @NonNull public final TextView followingSection;

  @NonNull public final FrameLayout fragmentDashboardContainer;

  @NonNull public final FrameLayout frameLayout6;

  @NonNull public final ConstraintLayout layForYouFollow;

  @NonNull public final LinearLayout linearLayout6;

  @NonNull public final TextView percentProgress;

  @NonNull public final ConstraintLayout progressLayout;

  @NonNull public final TextView retryCollection;

  @NonNull public final ConstraintLayout retrySaveToDraftLayout;

  @NonNull public final TextView saveToDraftCollection;

  @NonNull public final TextView showAutoTooltip;

  @NonNull public final TextView trendingSection;

  @NonNull public final ImageView updateFollowingVideoIndicator;

  @NonNull private final CoordinatorLayout rootView;

  /**
   * Only bind calls this constructor, so every argument has passed the null checks there. Several
   * arguments share a type, so their order must match the order bind passes them.
   */
  private FragmentBaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout autoScrollLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ConstraintLayout channelIconLayout, @NonNull TextView channelSection,
      @NonNull CheckBox checkboxAutoScrollOnOff,
      @NonNull CircularProgressBar circularProgressBar,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull LottieAnimationView createVideoAnimation, @NonNull TextView followingSection,
      @NonNull FrameLayout fragmentDashboardContainer, @NonNull FrameLayout frameLayout6,
      @NonNull ConstraintLayout layForYouFollow, @NonNull LinearLayout linearLayout6,
      @NonNull TextView percentProgress, @NonNull ConstraintLayout progressLayout,
      @NonNull TextView retryCollection, @NonNull ConstraintLayout retrySaveToDraftLayout,
      @NonNull TextView saveToDraftCollection, @NonNull TextView showAutoTooltip,
      @NonNull TextView trendingSection, @NonNull ImageView updateFollowingVideoIndicator) {
    this.rootView = rootView;
    this.autoScrollLayout = autoScrollLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.channelIconLayout = channelIconLayout;
    this.channelSection = channelSection;
    this.checkboxAutoScrollOnOff = checkboxAutoScrollOnOff;
    this.circularProgressBar = circularProgressBar;
    this.constraintLayout = constraintLayout;
    this.createVideoAnimation = createVideoAnimation;
    this.followingSection = followingSection;
    this.fragmentDashboardContainer = fragmentDashboardContainer;
    this.frameLayout6 = frameLayout6;
    this.layForYouFollow = layForYouFollow;
    this.linearLayout6 = linearLayout6;
    this.percentProgress = percentProgress;
    this.progressLayout = progressLayout;
    this.retryCollection = retryCollection;
    this.retrySaveToDraftLayout = retrySaveToDraftLayout;
    this.saveToDraftCollection = saveToDraftCollection;
    this.showAutoTooltip = showAutoTooltip;
    this.trendingSection = trendingSection;
    this.updateFollowingVideoIndicator = updateFollowingVideoIndicator;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, because
    // LayoutInflater.inflate returns the parent instead of the new view when it attaches. parent
    // is still passed so that the root gets layout parameters suited to it. The view is then added
    // by hand below, and root keeps pointing at the inflated layout.
    View root = inflater.inflate(R.layout.fragment_base, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error code
    // below, with id still holding the id that failed.
    missingId: {
      id = R.id.auto_scroll_layout;
      // findChildViewById searches the descendants of rootView. The cast assumes the layout gives
      // this id a ConstraintLayout; a view of another type fails with ClassCastException, not with
      // the missing-view error.
      ConstraintLayout autoScrollLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoScrollLayout == null) {
        break missingId;
      }

      // The root is taken as the coordinator layout without a lookup. A root that is not a
      // CoordinatorLayout throws ClassCastException here, before the remaining lookups run.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.channel_icon_layout;
      ConstraintLayout channelIconLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (channelIconLayout == null) {
        break missingId;
      }

      id = R.id.channel_section;
      TextView channelSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelSection == null) {
        break missingId;
      }

      id = R.id.checkbox_auto_scroll_on_off;
      CheckBox checkboxAutoScrollOnOff = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxAutoScrollOnOff == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      CircularProgressBar circularProgressBar = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.create_video_animation;
      LottieAnimationView createVideoAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (createVideoAnimation == null) {
        break missingId;
      }

      id = R.id.following_section;
      TextView followingSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (followingSection == null) {
        break missingId;
      }

      id = R.id.fragment_dashboard_container;
      FrameLayout fragmentDashboardContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentDashboardContainer == null) {
        break missingId;
      }

      id = R.id.frameLayout6;
      FrameLayout frameLayout6 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout6 == null) {
        break missingId;
      }

      id = R.id.lay_for_you_follow;
      ConstraintLayout layForYouFollow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layForYouFollow == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.percentProgress;
      TextView percentProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (percentProgress == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.retryCollection;
      TextView retryCollection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retryCollection == null) {
        break missingId;
      }

      id = R.id.retry_saveToDraft_layout;
      ConstraintLayout retrySaveToDraftLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (retrySaveToDraftLayout == null) {
        break missingId;
      }

      id = R.id.saveToDraftCollection;
      TextView saveToDraftCollection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveToDraftCollection == null) {
        break missingId;
      }

      id = R.id.show_auto_tooltip;
      TextView showAutoTooltip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showAutoTooltip == null) {
        break missingId;
      }

      id = R.id.trending_section;
      TextView trendingSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trendingSection == null) {
        break missingId;
      }

      id = R.id.update_following_video_indicator;
      ImageView updateFollowingVideoIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (updateFollowingVideoIndicator == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast again for the private rootView field, and it is
      // the same object as coordinatorLayout.
      return new FragmentBaseBinding((CoordinatorLayout) rootView, autoScrollLayout,
          coordinatorLayout, channelIconLayout, channelSection, checkboxAutoScrollOnOff,
          circularProgressBar, constraintLayout, createVideoAnimation, followingSection,
          fragmentDashboardContainer, frameLayout6, layForYouFollow, linearLayout6, percentProgress,
          progressLayout, retryCollection, retrySaveToDraftLayout, saveToDraftCollection,
          showAutoTooltip, trendingSection, updateFollowingVideoIndicator);
    }
    // This line is reached only through a break, so id is the last id assigned, the one whose
    // lookup returned null. For example, if channel_section is absent, autoScrollLayout and
    // channelIconLayout have already been found and id holds R.id.channel_section. The message
    // then ends with that id's full name, of the form package:id/channel_section.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
