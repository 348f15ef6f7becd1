/*
 * Binds fragment_channel_following_list, a ConstraintLayout root holding a blank-state group
 * (icon, header, description, retry text and their own ConstraintLayout), a RecyclerView of
 * channels, a creator container and a Lottie loading animation. inflate builds the tree detached,
 * attaches it only when asked, and passes the root to bind. bind resolves all eight views by ID
 * one after another and builds the binding only when every one is present, so each public field is
 * non-null once an instance exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

public final class ChannelFollowingListBinding {
  private final ConstraintLayout rootView;

  public final TextView blankStateDescription;

  public final TextView blankStateHeader;

  public final ImageView blankStateIcon;

  /**
   * Found by ID anywhere under the root, like the other fields; bind does not check that the other
   * blank-state views sit inside it.
   */
  public final ConstraintLayout blankStateLayout;

  public final TextView blankStateRetry;

  public final RecyclerView channelRecyclerview;

  public final ConstraintLayout creatorViewContainer;

  public final LottieAnimationView loadAnimation;

  private ChannelFollowingListBinding(ConstraintLayout rootView,
      TextView blankStateDescription, TextView blankStateHeader,
      ImageView blankStateIcon, ConstraintLayout blankStateLayout,
      TextView blankStateRetry, RecyclerView channelRecyclerview,
      ConstraintLayout creatorViewContainer,
      LottieAnimationView loadAnimation) {
    this.rootView = rootView;
    this.blankStateDescription = blankStateDescription;
    this.blankStateHeader = blankStateHeader;
    this.blankStateIcon = blankStateIcon;
    this.blankStateLayout = blankStateLayout;
    this.blankStateRetry = blankStateRetry;
    this.channelRecyclerview = channelRecyclerview;
    this.creatorViewContainer = creatorViewContainer;
    this.loadAnimation = loadAnimation;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChannelFollowingListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps attachment in this method; with
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_channel_following_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChannelFollowingListBinding bind(View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code, with id still
    // holding the ID just tried. For example, if blank_state_icon is absent, description and
    // header are found, the remaining five views are never looked up, and the message names
    // blank_state_icon.
    missingId: {
      id = R.id.blank_state_description;
      TextView blankStateDescription = ViewBindings.findChildViewById(rootView, id);
      if (blankStateDescription == null) {
        break missingId;
      }

      id = R.id.blank_state_header;
      TextView blankStateHeader = ViewBindings.findChildViewById(rootView, id);
      if (blankStateHeader == null) {
        break missingId;
      }

      id = R.id.blank_state_icon;
      ImageView blankStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (blankStateIcon == null) {
        break missingId;
      }

      id = R.id.blank_state_layout;
      ConstraintLayout blankStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (blankStateLayout == null) {
        break missingId;
      }

      id = R.id.blank_state_retry;
      TextView blankStateRetry = ViewBindings.findChildViewById(rootView, id);
      if (blankStateRetry == null) {
        break missingId;
      }

      id = R.id.channel_recyclerview;
      RecyclerView channelRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (channelRecyclerview == null) {
        break missingId;
      }

      id = R.id.creator_view_container;
      ConstraintLayout creatorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (creatorViewContainer == null) {
        break missingId;
      }

      id = R.id.load_animation;
      LottieAnimationView loadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadAnimation == null) {
        break missingId;
      }

      return new ChannelFollowingListBinding((ConstraintLayout) rootView, blankStateDescription,
          blankStateHeader, blankStateIcon, blankStateLayout, blankStateRetry, channelRecyclerview,
          creatorViewContainer, loadAnimation);
    }
    // getResourceName returns the full package:type/entry form, so the message reads like Missing
    // required view with ID: <package>:id/blank_state_icon; if the ID is unknown to these
    // resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
