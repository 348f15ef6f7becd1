/*
 * Declares the two views of the fragment_fav_effects layout, a RecyclerView and a
 * NestedScrollView, and offers static inflate methods that build the binding from that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

public abstract class FavEffectsFragmentBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    protected FavEffectsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, NestedScrollView scrollView) {
        super( _bindingComponent, _root, _localFieldCount );
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
    }

    @NonNull
    public static FavEffectsFragmentBinding inflate(@NonNull LayoutInflater arg0, @Nullable ViewGroup arg1, boolean arg2) {
        // The value returned by the default-component call is not used; the overload below
        // receives null as the binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(arg0, arg1, arg2, null);
    }

    @NonNull
    public static FavEffectsFragmentBinding inflate(@NonNull LayoutInflater arg0, @Nullable ViewGroup arg1, boolean arg2, @Nullable Object arg3) {
        // ViewDataBinding.inflateInternal inflates the layout under the parent according to the
        // attach flag and returns the binding created for it, cast here to this type.
        return (FavEffectsFragmentBinding) ViewDataBinding.inflateInternal(arg0, R.layout.fragment_fav_effects, arg1, arg2, arg3);
    }
}
