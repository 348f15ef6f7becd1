/*
 * View-binding holder for a template list item whose root is a CardView. inflate inflates the
 * template_list_item layout and hands the root to bind, which looks up each required child by id
 * and builds the holder. The lookups run in a fixed order inside a labeled block. The first one
 * that returns null jumps out and throws an exception naming that id, so a partly built holder is
 * never returned. The holder keeps no state beyond its view references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class TemplateListItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout addToFavLayout;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView flagThumb;

  @NonNull
  public final ImageView ivFavEffect;

  @NonNull
  public final FrameLayout photoRequiredLayout;

  @NonNull
  public final TextView photoRequiredText;

  @NonNull
  public final ImageView premium;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final SimpleDraweeView thumbnail;

  private TemplateListItemBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout addToFavLayout, @NonNull CardView cardView,
      @NonNull ImageView flagThumb, @NonNull ImageView ivFavEffect,
      @NonNull FrameLayout photoRequiredLayout, @NonNull TextView photoRequiredText,
      @NonNull ImageView premium, @NonNull ConstraintLayout tagLayout,
      @NonNull SimpleDraweeView thumbnail) {
    this.rootView = rootView;
    this.addToFavLayout = addToFavLayout;
    this.cardView = cardView;
    this.flagThumb = flagThumb;
    this.ivFavEffect = ivFavEffect;
    this.photoRequiredLayout = photoRequiredLayout;
    this.photoRequiredText = photoRequiredText;
    this.premium = premium;
    this.tagLayout = tagLayout;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent's layout params apply without attaching the
    // view. The view is then added explicitly only when attachToParent is set.
    View root = inflater.inflate(R.layout.template_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is absent, so a layout edit that drops one of these ids
    // fails here, at inflation time.
    return bind(root);
  }

  @NonNull
  public static TemplateListItemBinding bind(@NonNull View rootView) {
    // id always holds the view id being looked up, so a missing view can be reported by name.
    int id;
    // Each lookup sits inside this labeled block. A null result leaves the block early and skips
    // the constructor call.
    missingId: {
      id = R.id.addToFavLayout;
      RelativeLayout addToFavLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (addToFavLayout == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, before the remaining lookups
      // run.
      CardView cardView = (CardView) rootView;

      id = R.id.flag_thumb;
      ImageView flagThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (flagThumb == null) {
        break missingId;
      }

      id = R.id.ivFavEffect;
      ImageView ivFavEffect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFavEffect == null) {
        break missingId;
      }

      id = R.id.photo_required_layout;
      FrameLayout photoRequiredLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoRequiredLayout == null) {
        break missingId;
      }

      id = R.id.photo_required_text;
      TextView photoRequiredText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (photoRequiredText == null) {
        break missingId;
      }

      id = R.id.premium;
      ImageView premium = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      ConstraintLayout tagLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      SimpleDraweeView thumbnail = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new TemplateListItemBinding((CardView) rootView, addToFavLayout, cardView, flagThumb,
          ivFavEffect, photoRequiredLayout, photoRequiredText, premium, tagLayout, thumbnail);
    }
    // For example, if the thumbnail lookup fails, id still holds R.id.thumbnail, and the message
    // ends with that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
