/*
 * Gives typed access to the views of R.layout.item_trending_collection, whose root is a CardView.
 * inflate creates the view tree and hands its root to bind. bind looks up thirteen required
 * children in a fixed order, stops at the first one that is absent and throws a
 * NullPointerException naming its resource. The root card doubles as collectionCard, so that field
 * and getRoot return the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.customview.StoriesProgressViewWakau;

public final class TrendingCollectionItemBinding {
    /**
     * Kept private and exposed through getRoot; it is the same CardView object as collectionCard.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ConstraintLayout bottomView;

    @NonNull
    public final CardView collectionCard;

    @NonNull
    public final TextView collectionCount;

    @NonNull
    public final ImageView collectionIcon;

    @NonNull
    public final TextView collectionName;

    @NonNull
    public final StoriesProgressViewWakau collectionStories;

    @NonNull
    public final ConstraintLayout flagNewView;

    /**
     * Bound from the id frameLayout3, so the field name and the layout id differ.
     */
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LinearLayout llView;

    @NonNull
    public final TextView newFlagImageView;

    @NonNull
    public final SimpleDraweeView trendingCollectionImg;

    @NonNull
    public final TextView tvViewCount;

    @NonNull
    public final SimpleDraweeView videoThumb;

    @NonNull
    public final ConstraintLayout viewCountLayout;

    /**
     * Only bind calls this, and only after every child has been found, so each argument is
     * non-null.
     */
    private TrendingCollectionItemBinding(@NonNull CardView rootView,
            @NonNull ConstraintLayout bottomView, @NonNull CardView collectionCard,
            @NonNull TextView collectionCount, @NonNull ImageView collectionIcon,
            @NonNull TextView collectionName, @NonNull StoriesProgressViewWakau collectionStories,
            @NonNull ConstraintLayout flagNewView, @NonNull FrameLayout frameLayout,
            @NonNull LinearLayout llView, @NonNull TextView newFlagImageView,
            @NonNull SimpleDraweeView trendingCollectionImg, @NonNull TextView tvViewCount,
            @NonNull SimpleDraweeView videoThumb, @NonNull ConstraintLayout viewCountLayout) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.collectionCard = collectionCard;
        this.collectionCount = collectionCount;
        this.collectionIcon = collectionIcon;
        this.collectionName = collectionName;
        this.collectionStories = collectionStories;
        this.flagNewView = flagNewView;
        this.frameLayout = frameLayout;
        this.llView = llView;
        this.newFlagImageView = newFlagImageView;
        this.trendingCollectionImg = trendingCollectionImg;
        this.tvViewCount = tvViewCount;
        this.videoThumb = videoThumb;
        this.viewCountLayout = viewCountLayout;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static TrendingCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attach makes the inflater return the card itself, which bind requires
        // as its root; the view is then added to the parent by hand. A true flag with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.item_trending_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrendingCollectionItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so when the block is left by a break it still names
        // the child that was not found.
        missingId: {
            id = R.id.bottom_view;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when the id is absent; that null is what the break below checks.
            ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            // The root is cast instead of looked up; if it is not a CardView this throws
            // ClassCastException before any later child is checked.
            CardView collectionCard = (CardView) rootView;

            id = R.id.collection_count;
            TextView collectionCount = ViewBindings.findChildViewById(rootView, id);
            if (collectionCount == null) {
                break missingId;
            }

            id = R.id.collection_icon;
            ImageView collectionIcon = ViewBindings.findChildViewById(rootView, id);
            if (collectionIcon == null) {
                break missingId;
            }

            id = R.id.collection_name;
            TextView collectionName = ViewBindings.findChildViewById(rootView, id);
            if (collectionName == null) {
                break missingId;
            }

            id = R.id.collection_stories;
            StoriesProgressViewWakau collectionStories = ViewBindings.findChildViewById(rootView, id);
            if (collectionStories == null) {
                break missingId;
            }

            id = R.id.flag_new_view;
            ConstraintLayout flagNewView = ViewBindings.findChildViewById(rootView, id);
            if (flagNewView == null) {
                break missingId;
            }

            // Lookups run in this fixed order, so when several children are absent only the first
            // one in the order is reported. For example, with both frameLayout3 and video_thumb
            // gone, the message names frameLayout3.
            id = R.id.frameLayout3;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.llView;
            LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
            if (llView == null) {
                break missingId;
            }

            id = R.id.new_flag_image_view;
            TextView newFlagImageView = ViewBindings.findChildViewById(rootView, id);
            if (newFlagImageView == null) {
                break missingId;
            }

            id = R.id.trending_collection_img;
            SimpleDraweeView trendingCollectionImg = ViewBindings.findChildViewById(rootView, id);
            if (trendingCollectionImg == null) {
                break missingId;
            }

            id = R.id.tvViewCount;
            TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
            if (tvViewCount == null) {
                break missingId;
            }

            id = R.id.video_thumb;
            SimpleDraweeView videoThumb = ViewBindings.findChildViewById(rootView, id);
            if (videoThumb == null) {
                break missingId;
            }

            id = R.id.view_count_layout;
            ConstraintLayout viewCountLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewCountLayout == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; the cast root fills both rootView
            // and collectionCard.
            return new TrendingCollectionItemBinding((CardView) rootView, bottomView, collectionCard,
                    collectionCount, collectionIcon, collectionName, collectionStories,
                    flagNewView, frameLayout, llView, newFlagImageView, trendingCollectionImg,
                    tvViewCount, videoThumb, viewCountLayout);
        }
        // getResourceName turns the failing id into its full resource name for the message; it
        // throws Resources.NotFoundException if the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
