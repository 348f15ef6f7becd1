/*
 * Gives typed access to one personalized album row: an album thumbnail, a card, a container, a
 * divider line, a play animation, a nested song list, a sound icon, a title and two labels. A row
 * is created by inflate, which inflates the row layout detached and passes it to bind, or by
 * calling bind on an existing root. bind runs ten id lookups in a fixed order and fails with an
 * exception naming the first one that finds nothing. The root must be a ConstraintLayout because
 * it is cast twice, for rootView and for rowLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

public final class PersonalizedAlbumRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumThumbImage;

  @NonNull
  public final CardView albumCard;

  @NonNull
  public final ConstraintLayout albumContainer;

  /**
   * Refers to the same view as the private root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rowLayout;

  /**
   * Typed as plain View, so whatever view class sits under this id is accepted without a cast
   * failing.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final LottieAnimationView songPlayAnimation;

  @NonNull
  public final RecyclerView songsRecycler;

  @NonNull
  public final ImageView soundIconThumb;

  @NonNull
  public final TextView soundTitle;

  @NonNull
  public final TextView albumText;

  @NonNull
  public final TextView nameText;

  private PersonalizedAlbumRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumThumbImage, @NonNull CardView albumCard,
      @NonNull ConstraintLayout albumContainer, @NonNull ConstraintLayout rowLayout,
      @NonNull View dividerLine, @NonNull LottieAnimationView songPlayAnimation,
      @NonNull RecyclerView songsRecycler, @NonNull ImageView soundIconThumb,
      @NonNull TextView soundTitle, @NonNull TextView albumText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.albumThumbImage = albumThumbImage;
    this.albumCard = albumCard;
    this.albumContainer = albumContainer;
    this.rowLayout = rowLayout;
    this.dividerLine = dividerLine;
    this.songPlayAnimation = songPlayAnimation;
    this.songsRecycler = songsRecycler;
    this.soundIconThumb = soundIconThumb;
    this.soundTitle = soundTitle;
    this.albumText = albumText;
    this.nameText = nameText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalizedAlbumRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the row root, which bind needs. Attaching is
    // done afterwards, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.persnalized_album_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalizedAlbumRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnDownloadAlbum;
      // This field is filled from the btnDownloadAlbum id, not from an id matching the field name,
      // so renaming or moving that id in the layout changes what this field holds.
      ImageView albumThumbImage = ViewBindings.findChildViewById(rootView, id);
      if (albumThumbImage == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView albumCard = ViewBindings.findChildViewById(rootView, id);
      if (albumCard == null) {
        break missingId;
      }

      id = R.id.constraintLayout11;
      ConstraintLayout albumContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumContainer == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps R.id.constraintLayout11; if the root is another type,
      // the cast throws ClassCastException rather than the missing-view exception.
      ConstraintLayout rowLayout = (ConstraintLayout) rootView;

      id = R.id.line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.songPlayAnimation;
      LottieAnimationView songPlayAnimation = ViewBindings.findChildViewById(rootView, id);
      if (songPlayAnimation == null) {
        break missingId;
      }

      id = R.id.songsRv;
      // Only the RecyclerView itself is resolved here; its adapter and layout manager are left for
      // the caller to set.
      RecyclerView songsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (songsRecycler == null) {
        break missingId;
      }

      id = R.id.sound_icon_thumb;
      ImageView soundIconThumb = ViewBindings.findChildViewById(rootView, id);
      if (soundIconThumb == null) {
        break missingId;
      }

      id = R.id.sound_title;
      TextView soundTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundTitle == null) {
        break missingId;
      }

      id = R.id.tvAlbum;
      TextView albumText = ViewBindings.findChildViewById(rootView, id);
      if (albumText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new PersonalizedAlbumRowBinding((ConstraintLayout) rootView, albumThumbImage,
          albumCard, albumContainer, rowLayout, dividerLine, songPlayAnimation, songsRecycler,
          soundIconThumb, soundTitle, albumText, nameText);
    }
    // Reached only through a break, with id set to the failed lookup. For example, if tvAlbum is
    // missing but tvName is present, the message names tvAlbum, because the lookups stop at the
    // first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
