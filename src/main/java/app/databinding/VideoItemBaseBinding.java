/*
 * Abstract base holding the views of a video item: a thumbnail inside a card, a like count with
 * its layout, a top image layout, and a blocked-video overlay with its icon. A subclass supplies
 * every view through the constructor, including the root ConstraintLayout, which is kept here as
 * the public rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class VideoItemBaseBinding extends ViewDataBinding {
    public final ImageView blockImage;
    public final FrameLayout blockedVideoLayout;
    public final CardView cardView;
    public final ConstraintLayout imageLayoutTop;
    public final TextView likeCount;
    public final LinearLayout likeLayout;
    /**
     * Root of the item; VideoItemBinding passes slot 0 of its bindings array, the layout's root
     * view.
     */
    public final ConstraintLayout rootLayout;
    public final SimpleDraweeView videoThumb;

    protected VideoItemBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView blockImage, FrameLayout blockedVideoLayout, CardView cardView, ConstraintLayout imageLayoutTop, TextView likeCount, LinearLayout likeLayout, ConstraintLayout rootLayout, SimpleDraweeView videoThumb) {
        super(bindingComponent, root, localFieldCount);
        this.blockImage = blockImage;
        this.blockedVideoLayout = blockedVideoLayout;
        this.cardView = cardView;
        this.imageLayoutTop = imageLayoutTop;
        this.likeCount = likeCount;
        this.likeLayout = likeLayout;
        this.rootLayout = rootLayout;
        this.videoThumb = videoThumb;
    }
}
