/*
 * Looks up the child views of one card item by id and keeps them in a final object whose root is a
 * CardView. inflate builds the layout from top_channels_view_item, attaches it only when asked,
 * and passes the root to bind. bind checks fifteen ids in a fixed order and builds the object only
 * if all are found. Otherwise it throws at the first gap, naming that id's resource, so callers
 * never receive a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jet.wakau.R;

import in.weldalix.vi_tok.customButton.TiltFrameLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemTopChannelsBinding {
  /**
   * This is the same object as channelCard. Both come from the root, so the card itself is never
   * looked up by id.
   */
  private final CardView rootView;

  public final ConstraintLayout bottomView;

  public final ConstraintLayout buttonActionLayout;

  public final CardView channelCard;

  public final ConstraintLayout channelNameLayout;

  public final ConstraintLayout flagNewView;

  public final TiltFrameLayout followButtonLayout;

  public final TextView followText;

  public final TiltFrameLayout followingButtonLayout;

  public final TextView followingText;

  public final ConstraintLayout headerLayout;

  /**
   * A TextView even though its id is ivNewTag. bind casts by the field's type, so the layout must
   * put a TextView at that id.
   */
  public final TextView newTagText;

  /**
   * Bound from R.id.linearLayout9.
   */
  public final LinearLayout infoLayout;

  /**
   * Bound from R.id.tvChannelDiscription, spelled as in the layout.
   */
  public final TextView channelDescriptionText;

  public final TextView channelNameText;

  public final TextView collectionCountText;

  public final ImageView videoThumb;

  /**
   * Private; bind is the only caller, so every field is non-null once an instance exists.
   */
  private ItemTopChannelsBinding(CardView rootView,
      ConstraintLayout bottomView, ConstraintLayout buttonActionLayout,
      CardView channelCard, ConstraintLayout channelNameLayout,
      ConstraintLayout flagNewView, TiltFrameLayout followButtonLayout,
      TextView followText, TiltFrameLayout followingButtonLayout,
      TextView followingText, ConstraintLayout headerLayout,
      TextView newTagText, LinearLayout infoLayout,
      TextView channelDescriptionText, TextView channelNameText,
      TextView collectionCountText, ImageView videoThumb) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.buttonActionLayout = buttonActionLayout;
    this.channelCard = channelCard;
    this.channelNameLayout = channelNameLayout;
    this.flagNewView = flagNewView;
    this.followButtonLayout = followButtonLayout;
    this.followText = followText;
    this.followingButtonLayout = followingButtonLayout;
    this.followingText = followingText;
    this.headerLayout = headerLayout;
    this.newTagText = newTagText;
    this.infoLayout = infoLayout;
    this.channelDescriptionText = channelDescriptionText;
    this.channelNameText = channelNameText;
    this.collectionCountText = collectionCountText;
    this.videoThumb = videoThumb;
  }

  public CardView getRoot() {
    return rootView;
  }

  public static ItemTopChannelsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout resource name differs from the class name. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.top_channels_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTopChannelsBinding bind(View rootView) {
    // Holds the id being looked up, so a failed lookup leaves the id that the exception message
    // needs.
    int id;
    // A null lookup breaks out of this block, skips the return, and falls through to the throw.
    missingId: {
      id = R.id.bottom_view;
      ConstraintLayout bottomView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.button_action_layout;
      ConstraintLayout buttonActionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonActionLayout == null) {
        break missingId;
      }

      // The root is cast to CardView after the first two lookups. A root of another type throws
      // ClassCastException here instead of reporting a missing id.
      CardView channelCard = (CardView) rootView;

      id = R.id.channel_name_layout;
      ConstraintLayout channelNameLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (channelNameLayout == null) {
        break missingId;
      }

      id = R.id.flag_new_view;
      ConstraintLayout flagNewView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (flagNewView == null) {
        break missingId;
      }

      id = R.id.follow_button_ll;
      TiltFrameLayout followButtonLayout = (TiltFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (followButtonLayout == null) {
        break missingId;
      }

      id = R.id.follow_tv;
      TextView followText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = R.id.following_button_ll;
      TiltFrameLayout followingButtonLayout = (TiltFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (followingButtonLayout == null) {
        break missingId;
      }

      id = R.id.following_tv;
      TextView followingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (followingText == null) {
        break missingId;
      }

      id = R.id.header_constraint;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ivNewTag;
      TextView newTagText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (newTagText == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.tvChannelDiscription;
      TextView channelDescriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelDescriptionText == null) {
        break missingId;
      }

      id = R.id.tvChannelName;
      TextView channelNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelNameText == null) {
        break missingId;
      }

      id = R.id.tvCollectionCount;
      TextView collectionCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (collectionCountText == null) {
        break missingId;
      }

      id = R.id.video_thumb;
      ImageView videoThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (videoThumb == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The root is cast again for the private root
      // field.
      return new ItemTopChannelsBinding((CardView) rootView, bottomView, buttonActionLayout,
          channelCard, channelNameLayout, flagNewView, followButtonLayout, followText,
          followingButtonLayout, followingText, headerLayout, newTagText, infoLayout,
          channelDescriptionText, channelNameText, collectionCountText, videoThumb);
    }
    // For example, if follow_tv is absent, the lookups from bottom_view through follow_button_ll
    // pass and id holds R.id.follow_tv. The message then ends with that id's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
