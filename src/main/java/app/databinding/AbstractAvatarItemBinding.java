/*
 * Base data-binding class that extends ViewDataBinding and keeps final references to five views: a
 * SimpleDraweeView, a TextView, a FrameLayout, an ImageView and a ConstraintLayout, which a
 * concrete subclass hands in once through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AbstractAvatarItemBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout rootContainer;

  protected AbstractAvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView avatarImage, TextView nameText, FrameLayout frameLayout, ImageView icon,
      ConstraintLayout rootContainer) {
    // ViewDataBinding is set up first with the binding component, root and local field count; the
    // view fields are final, so this is the only place they can be set.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.frameLayout = frameLayout;
    this.icon = icon;
    this.rootContainer = rootContainer;
  }
}
