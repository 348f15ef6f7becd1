/*
 * View binding for a trending channels card whose root is a CardView. inflate builds the tree from
 * trending_channels_item, and bind resolves eleven child views by id in a fixed order. The first
 * lookup that comes back null ends the labeled block, and the id still held in the local variable
 * becomes the resource name in the thrown exception. Only when every lookup succeeds is the
 * binding built, with the root passed both as rootView and as topChannelCard.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

public final class TrendingChannelsItemBinding {
  /**
   * This is the same object as topChannelCard, and getRoot returns it.
   */
  private final CardView rootView;

  public final LinearLayout channelDetailLayout;

  public final ConstraintLayout channelInfoLayout;

  public final ConstraintLayout channelTitleLayout;

  public final SimpleDraweeView detailImage;

  public final FrameLayout frameLayout;

  public final LottieAnimationView loadChannelAnimation;

  public final LinearLayout moreChannelsLayout;

  /**
   * Not looked up by id: bind sets it to the root card itself.
   */
  public final CardView topChannelCard;

  public final TextView topChannelTitle;

  public final ConstraintLayout trendingChannelLayout;

  public final RecyclerView trendingChannelRecyclerView;

  public final TextView viewAllChannels;

  private TrendingChannelsItemBinding(CardView rootView,
      LinearLayout channelDetailLayout, ConstraintLayout channelInfoLayout,
      ConstraintLayout channelTitleLayout, SimpleDraweeView detailImage,
      FrameLayout frameLayout, LottieAnimationView loadChannelAnimation,
      LinearLayout moreChannelsLayout, CardView topChannelCard,
      TextView topChannelTitle, ConstraintLayout trendingChannelLayout,
      RecyclerView trendingChannelRecyclerView, TextView viewAllChannels) {
    this.rootView = rootView;
    this.channelDetailLayout = channelDetailLayout;
    this.channelInfoLayout = channelInfoLayout;
    this.channelTitleLayout = channelTitleLayout;
    this.detailImage = detailImage;
    this.frameLayout = frameLayout;
    this.loadChannelAnimation = loadChannelAnimation;
    this.moreChannelsLayout = moreChannelsLayout;
    this.topChannelCard = topChannelCard;
    this.topChannelTitle = topChannelTitle;
    this.trendingChannelLayout = trendingChannelLayout;
    this.trendingChannelRecyclerView = trendingChannelRecyclerView;
    this.viewAllChannels = viewAllChannels;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static TrendingChannelsItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.trending_channels_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required view is missing, so inflate never returns a partial binding.
    return bind(root);
  }

  public static TrendingChannelsItemBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // For example, if the layout lacks detail_image, the first three lookups succeed and id is
      // left at R.id.detail_image. The message then ends with that id's full resource name, in the
      // form package:id/detail_image.
      id = R.id.channel_detail_layout;
      LinearLayout channelDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelDetailLayout == null) {
        break missingId;
      }

      id = R.id.channel_info_layout;
      ConstraintLayout channelInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoLayout == null) {
        break missingId;
      }

      id = R.id.channel_title_layout;
      ConstraintLayout channelTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleLayout == null) {
        break missingId;
      }

      id = R.id.detail_image;
      SimpleDraweeView detailImage = ViewBindings.findChildViewById(rootView, id);
      if (detailImage == null) {
        break missingId;
      }

      // The view is looked up by frameLayout3 but stored as frameLayout.
      id = R.id.frameLayout3;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.load_channel_animation;
      LottieAnimationView loadChannelAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadChannelAnimation == null) {
        break missingId;
      }

      id = R.id.more_channels_layout;
      LinearLayout moreChannelsLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreChannelsLayout == null) {
        break missingId;
      }

      // If the root is not a CardView, this cast throws ClassCastException once the first seven
      // lookups have passed.
      CardView topChannelCard = (CardView) rootView;

      id = R.id.top_channel_title;
      TextView topChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (topChannelTitle == null) {
        break missingId;
      }

      id = R.id.trending_channel_layout;
      ConstraintLayout trendingChannelLayout = ViewBindings.findChildViewById(rootView, id);
      if (trendingChannelLayout == null) {
        break missingId;
      }

      id = R.id.trending_channel_recycler_view;
      RecyclerView trendingChannelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trendingChannelRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_all_channels;
      TextView viewAllChannels = ViewBindings.findChildViewById(rootView, id);
      if (viewAllChannels == null) {
        break missingId;
      }

      return new TrendingChannelsItemBinding((CardView) rootView, channelDetailLayout,
          channelInfoLayout, channelTitleLayout, detailImage, frameLayout, loadChannelAnimation,
          moreChannelsLayout, topChannelCard, topChannelTitle, trendingChannelLayout,
          trendingChannelRecyclerView, viewAllChannels);
    }
    // The exception is a NullPointerException with the resource name appended, so callers see
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
