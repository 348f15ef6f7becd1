/*
 * Holds the views of R.layout.transitions_item and builds them either by inflating the layout or
 * by binding a root that is already inflated. bind looks up each required child by id and stops at
 * the first missing one, throwing a NullPointerException that names that id. The root itself is
 * cast to RelativeLayout and stored twice, as rootView and as transitionLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.jet.wakau.R;

public final class TransitionItemBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayoutCompat itemCardview;

    @NonNull
    public final ImageView ivItem;

    @NonNull
    public final RelativeLayout transitionLayout;

    @NonNull
    public final CardView transitionCardView;

    @NonNull
    public final TextView tvItemName;

    private TransitionItemBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayoutCompat itemCardview, @NonNull ImageView ivItem,
            @NonNull RelativeLayout transitionLayout, @NonNull CardView transitionCardView,
            @NonNull TextView tvItemName) {
        this.rootView = rootView;
        this.itemCardview = itemCardview;
        this.ivItem = ivItem;
        this.transitionLayout = transitionLayout;
        this.transitionCardView = transitionCardView;
        this.tvItemName = tvItemName;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransitionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the item's own root rather than the parent,
        // which bind needs; attaching is then done by hand. A true flag with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.transitions_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransitionItemBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id looked up, so a break out of this block reports exactly the
        // child that was missing.
        missingId: {
            id = R.id.itemCardview;
            LinearLayoutCompat itemCardview = ViewBindings.findChildViewById(rootView, id);
            if (itemCardview == null) {
                break missingId;
            }

            id = R.id.ivItem;
            ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
            if (ivItem == null) {
                break missingId;
            }

            // The root is cast rather than searched for, because findChildViewById looks only
            // below the root. A root that is not a RelativeLayout raises ClassCastException here.
            RelativeLayout transitionLayout = (RelativeLayout) rootView;

            id = R.id.transitionCardView;
            CardView transitionCardView = ViewBindings.findChildViewById(rootView, id);
            if (transitionCardView == null) {
                break missingId;
            }

            id = R.id.tvItemName;
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break missingId;
            }

            return new TransitionItemBinding((RelativeLayout) rootView, itemCardview, ivItem,
                    transitionLayout, transitionCardView, tvItemName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
