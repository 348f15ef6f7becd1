/*
 * Declares the data binding type for the beauty_fragment layout, which holds one RecyclerView.
 * Both inflate methods end in ViewDataBinding.inflateInternal, which inflates the layout and
 * returns the binding object the library builds for it, cast to this type; the three-argument form
 * passes a null component.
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

public abstract class BeautyFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Subclasses pass in the list view they found. The field is final, so a binding keeps the same
   * RecyclerView for its whole life.
   */
  protected BeautyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static BeautyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static BeautyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (BeautyFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.beauty_fragment, root, attachToRoot, component);
  }
}
