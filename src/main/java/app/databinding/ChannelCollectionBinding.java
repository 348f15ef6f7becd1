/*
 * View-binding holder for a collection screen with a RecyclerView list, a Lottie loading animation
 * and a blank-state group made of a header, description, icon, retry text and their
 * ConstraintLayout. inflate builds the view tree unattached, adds it to the parent if asked, and
 * passes it to bind. bind requires all seven views and returns the holder only when every lookup
 * succeeds; otherwise it throws with the resource name of the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class ChannelCollectionBinding {

    /**
     * The root passed to bind; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView blankStateDescription;

    @NonNull
    public final TextView blankStateHeader;

    @NonNull
    public final ImageView blankStateIcon;

    /**
     * The blank-state container is a separate child, distinct from the root.
     */
    @NonNull
    public final ConstraintLayout blankStateLayout;

    @NonNull
    public final TextView blankStateRetry;

    /**
     * Found under the id collection_list_recycler_view.
     */
    @NonNull
    public final RecyclerView collectionList;

    @NonNull
    public final LottieAnimationView collectionLoadAnimation;

    /**
     * Private; only bind calls it, once every argument has been found.
     */
    private ChannelCollectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView blankStateDescription, @NonNull TextView blankStateHeader,
            @NonNull ImageView blankStateIcon, @NonNull ConstraintLayout blankStateLayout,
            @NonNull TextView blankStateRetry, @NonNull RecyclerView collectionList,
            @NonNull LottieAnimationView collectionLoadAnimation) {
        this.rootView = rootView;
        this.blankStateDescription = blankStateDescription;
        this.blankStateHeader = blankStateHeader;
        this.blankStateIcon = blankStateIcon;
        this.blankStateLayout = blankStateLayout;
        this.blankStateRetry = blankStateRetry;
        this.collectionList = collectionList;
        this.collectionLoadAnimation = collectionLoadAnimation;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the root is added at most once, by the explicit
        // addView; a true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_channel_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelCollectionBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup, so the error path can report whichever one failed.
        int id;
        // A break from any failed lookup jumps past the return straight to the exception below.
        missingId: {
            id = R.id.blank_state_description;
            // The lookup searches all descendants of the root, so a view is found however deeply
            // it is nested.
            TextView blankStateDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (blankStateDescription == null) {
                break missingId;
            }

            id = R.id.blank_state_header;
            TextView blankStateHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (blankStateHeader == null) {
                break missingId;
            }

            id = R.id.blank_state_icon;
            ImageView blankStateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (blankStateIcon == null) {
                break missingId;
            }

            id = R.id.blank_state_layout;
            ConstraintLayout blankStateLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (blankStateLayout == null) {
                break missingId;
            }

            id = R.id.blank_state_retry;
            TextView blankStateRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (blankStateRetry == null) {
                break missingId;
            }

            id = R.id.collection_list_recycler_view;
            RecyclerView collectionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (collectionList == null) {
                break missingId;
            }

            id = R.id.collection_load_animation;
            LottieAnimationView collectionLoadAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (collectionLoadAnimation == null) {
                break missingId;
            }

            // The root is cast without a lookup and must be a ConstraintLayout, or the cast
            // throws.
            return new ChannelCollectionBinding((ConstraintLayout) rootView, blankStateDescription,
                    blankStateHeader, blankStateIcon, blankStateLayout, blankStateRetry,
                    collectionList, collectionLoadAnimation);
        }
        // Resolves the failing id to its resource name. For example, a missing retry view gives a
        // message ending in id/blank_state_retry.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null guarantees that every public field of a returned
        // holder is set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
