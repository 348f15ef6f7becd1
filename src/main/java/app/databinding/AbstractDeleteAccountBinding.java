/*
 * Declares the view fields of a data-bound layout: seven views plus an included toolbar binding,
 * all final and handed in once by a concrete subclass that has already mapped them from the
 * inflated root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractDeleteAccountBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout deleteAccountLayout;

  @NonNull
  public final ImageView icDelete;

  @NonNull
  public final ImageView icDeleteAccount;

  /**
   * The only nullable field: DeleteAccountBinding passes null here when the included toolbar view
   * is absent, so callers must check it before use.
   */
  @Nullable
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeleteAccountContent1;

  @NonNull
  public final TextView tvDeleteAccountContent2;

  @NonNull
  public final TextView tvSeeYouContent;

  protected AbstractDeleteAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout deleteAccountLayout, ImageView icDelete,
      ImageView icDeleteAccount, ToolbarLayoutBinding toolbarLayout, TextView tvDelete,
      TextView tvDeleteAccountContent1, TextView tvDeleteAccountContent2,
      TextView tvSeeYouContent) {
    // The superclass must be initialized before any field is assigned; each of the eight fields is
    // final and receives its value only here.
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteAccountLayout = deleteAccountLayout;
    this.icDelete = icDelete;
    this.icDeleteAccount = icDeleteAccount;
    this.toolbarLayout = toolbarLayout;
    this.tvDelete = tvDelete;
    this.tvDeleteAccountContent1 = tvDeleteAccountContent1;
    this.tvDeleteAccountContent2 = tvDeleteAccountContent2;
    this.tvSeeYouContent = tvSeeYouContent;
  }
}
