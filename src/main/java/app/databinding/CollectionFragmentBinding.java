/*
 * Abstract base that holds the views of the collection fragment layout and its CollectionAdapter
 * variable; a concrete subclass supplies the views through the constructor and decides how
 * setAdapter pushes the adapter into the list.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.adapters.CollectionAdapter;

public abstract class CollectionFragmentBinding extends ViewDataBinding {
    public final TextView addToCollectionButton;
    public final ConstraintLayout contentLoadingLayout;
    public final View lineView;
    public final RecyclerView recyclerView;
    public final TextView textView10;
    public final TextView textView11;
    public final LottieAnimationView videoCreateAnimation;

    /**
     * Last adapter passed to setAdapter, read by the subclass when it rebinds; null until one is
     * set.
     */
    protected CollectionAdapter adapter;

    protected CollectionFragmentBinding(Object bindingComponent, View root, int localFieldCount, TextView addToCollectionButton, RecyclerView recyclerView, ConstraintLayout contentLoadingLayout, View lineView, TextView textView10, TextView textView11, LottieAnimationView videoCreateAnimation) {
        super(bindingComponent, root, localFieldCount);
        this.addToCollectionButton = addToCollectionButton;
        this.recyclerView = recyclerView;
        this.contentLoadingLayout = contentLoadingLayout;
        this.lineView = lineView;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.videoCreateAnimation = videoCreateAnimation;
    }

    /**
     * CollectionFragmentBindingImpl stores the adapter here, marks it dirty and schedules a rebind
     * that later hands it to recyclerView, rather than touching the list at once.
     */
    public abstract void setAdapter(CollectionAdapter adapter);
}
