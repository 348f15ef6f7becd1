/*
 * Maps the search_inner_trending_challenge_item layout, whose root is a CardView, onto sixteen
 * typed public fields plus the private root. inflate creates the tree unattached and hands it to
 * bind. bind runs fifteen id lookups in a fixed order and takes the root by cast partway through.
 * It returns a binding only when every lookup found its view, and otherwise throws with the name
 * of the first missing id. The children include a LottieAnimationView, a Fresco SimpleDraweeView
 * and a nested RecyclerView, all reached by plain lookup.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;
import androidx.viewbinding.ViewBindings;

public final class TrendingChallengeItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout defaultImageLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout hashtagInfoLayout;

  @NonNull
  public final ImageView trendingHashtagIcon;

  @NonNull
  public final TextView postCount;

  @NonNull
  public final LinearLayout postCountLayout;

  @NonNull
  public final RelativeLayout headingLayout;

  /**
   * This is the same object as rootView; bind assigns both from the one root.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LottieAnimationView placeholderLottie;

  @NonNull
  public final SimpleDraweeView challengeImage;

  @NonNull
  public final TextView challengeName;

  @NonNull
  public final TextView challengeTitle;

  /**
   * No adapter or layout manager is set here; the binding only holds the reference.
   */
  @NonNull
  public final RecyclerView videoRecyclerView;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final LinearLayout userDetailLayout;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  /**
   * This constructor is private and reached only from bind after every lookup has succeeded, so
   * all sixteen public fields are non-null. The argument order must match the order in which the
   * fields are assigned.
   */
  private TrendingChallengeItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout defaultImageLayout, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout hashtagInfoLayout, @NonNull ImageView trendingHashtagIcon,
      @NonNull TextView postCount, @NonNull LinearLayout postCountLayout,
      @NonNull RelativeLayout headingLayout, @NonNull CardView cardView,
      @NonNull LottieAnimationView placeholderLottie, @NonNull SimpleDraweeView challengeImage,
      @NonNull TextView challengeName, @NonNull TextView challengeTitle,
      @NonNull RecyclerView videoRecyclerView, @NonNull TextView headingText,
      @NonNull LinearLayout userDetailLayout, @NonNull ConstraintLayout userInfoLayout) {
    this.rootView = rootView;
    this.defaultImageLayout = defaultImageLayout;
    this.frameLayout = frameLayout;
    this.hashtagInfoLayout = hashtagInfoLayout;
    this.trendingHashtagIcon = trendingHashtagIcon;
    this.postCount = postCount;
    this.postCountLayout = postCountLayout;
    this.headingLayout = headingLayout;
    this.cardView = cardView;
    this.placeholderLottie = placeholderLottie;
    this.challengeImage = challengeImage;
    this.challengeName = challengeName;
    this.challengeTitle = challengeTitle;
    this.videoRecyclerView = videoRecyclerView;
    this.headingText = headingText;
    this.userDetailLayout = userDetailLayout;
    this.userInfoLayout = userInfoLayout;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingChallengeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the CardView itself. A caller asking to attach
    // must pass a non-null parent, which receives addView.
    View root = inflater.inflate(R.layout.search_inner_trending_challenge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingChallengeItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks straight out to the exception and skips every later lookup. id always
    // holds the last id assigned, which is the one that failed.
    missingId: {
      id = R.id.default_image_view_layout;
      ConstraintLayout defaultImageLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (defaultImageLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.hashtag_info_layout;
      LinearLayout hashtagInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (hashtagInfoLayout == null) {
        break missingId;
      }

      id = R.id.ivTrendingHashtag;
      ImageView trendingHashtagIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trendingHashtagIcon == null) {
        break missingId;
      }

      id = R.id.post_count;
      TextView postCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (postCount == null) {
        break missingId;
      }

      id = R.id.post_count_layout;
      LinearLayout postCountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (postCountLayout == null) {
        break missingId;
      }

      id = R.id.rlHeadingLayout;
      RelativeLayout headingLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headingLayout == null) {
        break missingId;
      }

      // The root is cast here, between the heading lookup and the Lottie lookup. A non-CardView
      // root throws ClassCastException at this point, after the first seven lookups have already
      // passed.
      CardView cardView = (CardView) rootView;

      id = R.id.search_trending_hashtag_lottie_placeholder;
      LottieAnimationView placeholderLottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderLottie == null) {
        break missingId;
      }

      // If trending_challenge_img is missing, placeholderLottie has already been found, but the
      // exception names R.id.trending_challenge_img.
      id = R.id.trending_challenge_img;
      SimpleDraweeView challengeImage = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (challengeImage == null) {
        break missingId;
      }

      id = R.id.trending_challenge_name;
      TextView challengeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeName == null) {
        break missingId;
      }

      id = R.id.trending_challenge_title;
      TextView challengeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      id = R.id.trending_hashtag_video_recycler_view;
      RecyclerView videoRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (videoRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView headingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.user_detail_layout;
      LinearLayout userDetailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (userDetailLayout == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      ConstraintLayout userInfoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      // rootView and cardView receive the same root, once through a fresh cast and once through
      // the local.
      return new TrendingChallengeItemBinding((CardView) rootView, defaultImageLayout, frameLayout,
          hashtagInfoLayout, trendingHashtagIcon, postCount, postCountLayout, headingLayout,
          cardView, placeholderLottie, challengeImage, challengeName, challengeTitle,
          videoRecyclerView, headingText, userDetailLayout, userInfoLayout);
    }
    // The id's resource name is read only on failure, so a successful bind does no resource
    // lookups. The NullPointerException is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
