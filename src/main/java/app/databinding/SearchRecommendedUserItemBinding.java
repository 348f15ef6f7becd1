/*
 * Binds the views of the search_recommended_user_item layout, whose root must be a CardView.
 * inflate builds the layout detached, optionally adds it to the parent, and passes the root to
 * bind. bind then looks up twenty-three child views one by one, casting each to its expected type,
 * and throws a NullPointerException naming the first id that is absent. Only when every lookup
 * succeeds does it call the private constructor, so a holder never has a null view field. getRoot
 * returns the root card, which cardView also references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.customButton.TiltFrameLayout;

public final class SearchRecommendedUserItemBinding {
  /**
   * Held privately and exposed through getRoot; it is the same object as the public cardView.
   */
  private final CardView rootView;

  public final CardView cardView;

  /**
   * Kept as a plain View, so bind checks only that the id exists, not the widget type.
   */
  public final View dividerView;

  /**
   * Looked up under the id follow_constain, as that id is spelled.
   */
  public final ConstraintLayout followConstraint;

  public final SimpleDraweeView followerImage;

  public final TextView followerText;

  public final FrameLayout frameLayout3;

  public final ImageView trendingCreatorImage;

  /**
   * Bound to recommended_users_video_recycler_view; this binding only exposes it, without setting
   * an adapter or layout manager.
   */
  public final RecyclerView recommendedUsersRecyclerView;

  public final RelativeLayout headingLayout;

  public final LottieAnimationView placeholderAnimation;

  /**
   * Bound to tvHeading, looked up separately from rlHeading; bind does not check that one contains
   * the other.
   */
  public final TextView headingText;

  public final LinearLayout userDetailLayout;

  /**
   * Bound to the id userFollowButton, while userFollowButtonLabel below is bound to the separate
   * id user_follow_button. The two ids differ only in case and underscores, so swapping them would
   * attach the wrong TextView.
   */
  public final TextView userFollowButton;

  public final TextView userFollowButtonLabel;

  /**
   * Bound to userFollowButton_ll; like userFollowingButtonContainer, it must be a TiltFrameLayout
   * in the layout, or the cast in bind throws a ClassCastException.
   */
  public final TiltFrameLayout userFollowButtonContainer;

  public final TextView userFollowingButton;

  public final TiltFrameLayout userFollowingButtonContainer;

  public final TextView userHeader;

  public final ConstraintLayout userInfoLayout;

  public final LinearLayout userInfoRootLayout;

  public final TextView userName;

  public final ConstraintLayout userParentLayout;

  public final TextView userProfileName;

  /**
   * Bound to verified_layout, the last lookup in bind, so it is reported missing only when every
   * other id was found.
   */
  public final FrameLayout verifiedLayout;

  /**
   * Private so that only bind, after all lookups have succeeded, can create an instance.
   */
  private SearchRecommendedUserItemBinding(CardView rootView, CardView cardView,
      View dividerView, ConstraintLayout followConstraint,
      SimpleDraweeView followerImage, TextView followerText,
      FrameLayout frameLayout3, ImageView trendingCreatorImage,
      RecyclerView recommendedUsersRecyclerView, RelativeLayout headingLayout,
      LottieAnimationView placeholderAnimation, TextView headingText,
      LinearLayout userDetailLayout, TextView userFollowButton,
      TextView userFollowButtonLabel,
      TiltFrameLayout userFollowButtonContainer, TextView userFollowingButton,
      TiltFrameLayout userFollowingButtonContainer, TextView userHeader,
      ConstraintLayout userInfoLayout, LinearLayout userInfoRootLayout,
      TextView userName, ConstraintLayout userParentLayout,
      TextView userProfileName, FrameLayout verifiedLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.dividerView = dividerView;
    this.followConstraint = followConstraint;
    this.followerImage = followerImage;
    this.followerText = followerText;
    this.frameLayout3 = frameLayout3;
    this.trendingCreatorImage = trendingCreatorImage;
    this.recommendedUsersRecyclerView = recommendedUsersRecyclerView;
    this.headingLayout = headingLayout;
    this.placeholderAnimation = placeholderAnimation;
    this.headingText = headingText;
    this.userDetailLayout = userDetailLayout;
    this.userFollowButton = userFollowButton;
    this.userFollowButtonLabel = userFollowButtonLabel;
    this.userFollowButtonContainer = userFollowButtonContainer;
    this.userFollowingButton = userFollowingButton;
    this.userFollowingButtonContainer = userFollowingButtonContainer;
    this.userHeader = userHeader;
    this.userInfoLayout = userInfoLayout;
    this.userInfoRootLayout = userInfoRootLayout;
    this.userName = userName;
    this.userParentLayout = userParentLayout;
    this.userProfileName = userProfileName;
    this.verifiedLayout = verifiedLayout;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static SearchRecommendedUserItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout's own root comes back for bind, while a non-null parent
    // still supplies layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.search_recommended_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchRecommendedUserItemBinding bind(View rootView) {
    // Every required child must be present; otherwise the missing id is reported below.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried, so when
    // several views are absent the lookup order decides which one is reported.
    missingId: {
      // Taken from the root by a cast because findChildViewById searches only below the root,
      // never the root itself; a root that is not a CardView fails here with a ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.dividerView;
      // No cast here, matching the plain View field type.
      View dividerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.follow_constain;
      ConstraintLayout followConstraint = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (followConstraint == null) {
        break missingId;
      }

      id = R.id.following_follower_imageView;
      // SimpleDraweeView is the Fresco image view; the cast requires the layout to declare that
      // class at following_follower_imageView.
      SimpleDraweeView followerImage = (SimpleDraweeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (followerImage == null) {
        break missingId;
      }

      id = R.id.following_follower_text;
      TextView followerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (followerText == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.ivTrendingCreator;
      ImageView trendingCreatorImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (trendingCreatorImage == null) {
        break missingId;
      }

      id = R.id.recommended_users_video_recycler_view;
      RecyclerView recommendedUsersRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recommendedUsersRecyclerView == null) {
        break missingId;
      }

      id = R.id.rlHeading;
      RelativeLayout headingLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      id = R.id.search_recommended_user_lottie_placeholder;
      // Requires a LottieAnimationView at this id; bind looks it up but does not start or
      // configure the animation.
      LottieAnimationView placeholderAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (placeholderAnimation == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView headingText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.user_detail_layout;
      LinearLayout userDetailLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userDetailLayout == null) {
        break missingId;
      }

      id = R.id.userFollowButton;
      TextView userFollowButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userFollowButton == null) {
        break missingId;
      }

      id = R.id.user_follow_button;
      TextView userFollowButtonLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userFollowButtonLabel == null) {
        break missingId;
      }

      id = R.id.userFollowButton_ll;
      TiltFrameLayout userFollowButtonContainer = (TiltFrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userFollowButtonContainer == null) {
        break missingId;
      }

      id = R.id.userFollowingButton;
      TextView userFollowingButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userFollowingButton == null) {
        break missingId;
      }

      id = R.id.userFollowingButton_ll;
      // Both button containers share the TiltFrameLayout type, so only their ids keep them apart.
      TiltFrameLayout userFollowingButtonContainer = (TiltFrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userFollowingButtonContainer == null) {
        break missingId;
      }

      id = R.id.user_header;
      TextView userHeader = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      ConstraintLayout userInfoLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_info_root_layout;
      LinearLayout userInfoRootLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userInfoRootLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_parent_layout;
      ConstraintLayout userParentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userParentLayout == null) {
        break missingId;
      }

      id = R.id.user_profile_name;
      TextView userProfileName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (userProfileName == null) {
        break missingId;
      }

      id = R.id.verified_layout;
      FrameLayout verifiedLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (verifiedLayout == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order; several are
      // TextViews or ConstraintLayouts, so a misplaced one would still compile and bind the wrong
      // view.
      return new SearchRecommendedUserItemBinding((CardView) rootView, cardView, dividerView,
          followConstraint, followerImage, followerText, frameLayout3, trendingCreatorImage,
          recommendedUsersRecyclerView, headingLayout, placeholderAnimation, headingText,
          userDetailLayout, userFollowButton, userFollowButtonLabel, userFollowButtonContainer,
          userFollowingButton, userFollowingButtonContainer, userHeader, userInfoLayout,
          userInfoRootLayout, userName, userParentLayout, userProfileName, verifiedLayout);
    }
    // getResourceName gives the full package:type/entry name for id, which is the last id assigned
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
