/*
 * Abstract data-binding holder for an avatar item layout that exposes five views as public final
 * fields; a concrete subclass finds the views and hands them to the constructor, which stores each
 * once, and the class itself holds no variables or binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AvatarItemBinding extends ViewDataBinding {

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final CardView cardContainer;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RelativeLayout overlayLayout;

    /**
     * The view arguments come in a different order from the field declarations, so a subclass must
     * follow this parameter list rather than the field order.
     */
    protected AvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView iconView,
                                ConstraintLayout contentLayout,
                                CircleImageView avatar,
                                RelativeLayout overlayLayout,
                                CardView cardContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.overlayLayout = overlayLayout;
        this.cardContainer = cardContainer;
    }

    /**
     * Assigned in the constructor like the other views; declaring it after the constructor does
     * not change that.
     */
    public final ImageView iconView;

}
