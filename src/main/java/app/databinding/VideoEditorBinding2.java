/*
 * Abstract data-binding holder for a video editor screen with a loading overlay, preview and
 * live-window views, trim and effect cards, and header images and text. A concrete subclass finds
 * the views and passes them to the constructor. The base ViewDataBinding receives the component,
 * the root and the observed field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.meicam.sdk.NvsLiveWindow;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class VideoEditorBinding2 extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final CardView previewCard;

  @NonNull
  public final NvsLiveWindow liveWindow;

  @NonNull
  public final CardView trimCard;

  @NonNull
  public final CardView effectCard;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView moreImage;

  /**
   * Parameter order differs from field order: coverImage comes after playImage and closeImage
   * after liveWindow, so callers must follow this signature rather than the field list. The final
   * modifiers on two parameters only prevent reassignment inside the constructor.
   */
  protected VideoEditorBinding2(Object component, View root, int localFieldCount,
                                ConstraintLayout containerLayout, LottieAnimationView loadingAnimation, ConstraintLayout loadingLayout,
                                ImageView previewImage, CircleImageView avatarImage, ImageView playImage, ImageView coverImage,
                                final CardView previewCard, NvsLiveWindow liveWindow, final ImageView closeImage, CardView trimCard,
                                CardView effectCard, TextView titleText, TextView durationText, ImageView moreImage) {
    super(component, root, localFieldCount);
    this.containerLayout = containerLayout;
    this.loadingAnimation = loadingAnimation;
    this.loadingLayout = loadingLayout;
    this.previewImage = previewImage;
    this.avatarImage = avatarImage;
    this.playImage = playImage;
    this.coverImage = coverImage;
    this.previewCard = previewCard;
    this.liveWindow = liveWindow;
    this.closeImage = closeImage;
    this.trimCard = trimCard;
    this.effectCard = effectCard;
    this.titleText = titleText;
    this.durationText = durationText;
    this.moreImage = moreImage;
  }
}
