/*
 * Declares the data binding type for the compile toolbar layout. It holds seven view references
 * that a concrete subclass supplies through the protected constructor and that callers read
 * directly. It adds no variables, inflate methods or binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.veltatix.base.view.MSLiveWindow;

public abstract class CompileToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MSLiveWindow nvsLiveWindow;

  @NonNull
  public final ImageButton playBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvCompile;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Views are taken by position. The two TextView parameters are adjacent, so swapping them still
   * compiles but stores each title view in the other's field.
   */
  protected CompileToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, MSLiveWindow nvsLiveWindow, ImageButton playBtn, ProgressBar progressBar,
      Toolbar toolBar, TextView tvCompile, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.nvsLiveWindow = nvsLiveWindow;
    this.playBtn = playBtn;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.tvCompile = tvCompile;
    this.tvToolbarTitle = tvToolbarTitle;
  }
}
