/*
 * Declares the data binding type for the animation-select layout. It exposes the layout's single
 * RecyclerView and offers two inflate entry points. The three-argument inflate forwards to the
 * four-argument form with a null binding component. The four-argument form hands
 * R.layout.animation_select_fragment to ViewDataBinding.inflateInternal, and a concrete subclass
 * fills the field through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

public abstract class AnimationSelectFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView animationRecyclerView;

  /**
   * Takes the RecyclerView by position after the framework arguments and stores it unchanged in
   * the public field.
   */
  protected AnimationSelectFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView animationRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationRecyclerView = animationRecyclerView;
  }

  @NonNull
  public static AnimationSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static AnimationSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The cast holds only if the data binding mapper returns this binding type for
    // R.layout.animation_select_fragment.
    return (AnimationSelectFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.animation_select_fragment, root, attachToRoot, bindingComponent);
  }
}
