/*
 * Gives typed access to the notification list layout: a back button, a settings icon, a popup
 * text, a list, a toolbar, a loading layout and an animation view under a ConstraintLayout root.
 * inflate creates the layout and hands the root to bind. bind looks up each view by id and either
 * builds the binding or throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

public final class NotificationListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * A container for the loading state; this class only holds the reference and never shows or
   * hides it.
   */
  @NonNull
  public final ConstraintLayout loadingProgressLayout;

  @NonNull
  public final ImageView notificationSettingIcon;

  @NonNull
  public final TextView popupText;

  @NonNull
  public final RecyclerView recyclerViewNewNotification;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LottieAnimationView videoCreateAnimation;

  private NotificationListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ConstraintLayout loadingProgressLayout, @NonNull ImageView notificationSettingIcon,
      @NonNull TextView popupText, @NonNull RecyclerView recyclerViewNewNotification,
      @NonNull Toolbar toolbar, @NonNull LottieAnimationView videoCreateAnimation) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loadingProgressLayout = loadingProgressLayout;
    this.notificationSettingIcon = notificationSettingIcon;
    this.popupText = popupText;
    this.recyclerViewNewNotification = recyclerViewNewNotification;
    this.toolbar = toolbar;
    this.videoCreateAnimation = videoCreateAnimation;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, leaving the caller to place the returned root.
   */
  @NonNull
  public static NotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflated view itself comes back as the root. Attaching
    // happens separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven ids in a fixed order and stops at the first missing one, so only that id
   * appears in the error even if several are absent. Example: with only the toolbar missing, five
   * lookups succeed, the sixth fails at R.id.toolbar, and the exception names that resource.
   */
  @NonNull
  public static NotificationListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.loading_progress_layout;
      ConstraintLayout loadingProgressLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      id = R.id.notification_setting_icon;
      ImageView notificationSettingIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingIcon == null) {
        break missingId;
      }

      id = R.id.popup_text;
      TextView popupText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (popupText == null) {
        break missingId;
      }

      id = R.id.recyclerView_new_notification;
      RecyclerView recyclerViewNewNotification = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNewNotification == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_create_animation;
      LottieAnimationView videoCreateAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (videoCreateAnimation == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if bind is given a view of
      // another type.
      return new NotificationListBinding((ConstraintLayout) rootView, backButton,
          loadingProgressLayout, notificationSettingIcon, popupText, recyclerViewNewNotification,
          toolbar, videoCreateAnimation);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
