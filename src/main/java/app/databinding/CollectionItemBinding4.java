/*
 * Holds direct references to the seven views of a collection list item, plus one bindable
 * collection value. A concrete subclass passes the view instances in through the constructor and
 * implements setCollection to supply the collection.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.devlomi.circularstatusview.CircularStatusView;
import com.facebook.drawee.view.SimpleDraweeView;

import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;

public abstract class CollectionItemBinding4 extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final CircularStatusView circularStatusView;

    @NonNull
    public final SimpleDraweeView collectionImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SimpleDraweeView thumbnailImage;

    @NonNull
    public final ImageView iconImage;

    @Bindable
    protected UserCollectionListResponse.Collection collection;

    protected CollectionItemBinding4(Object _bindingComponent, View _root, int _localFieldCount,
                                     FrameLayout frameLayout, CircularStatusView circularStatusView, SimpleDraweeView collectionImage,
                                     ConstraintLayout contentLayout, TextView titleText, SimpleDraweeView thumbnailImage,
                                     ImageView iconImage) {
        // _localFieldCount tells the binding base how many observable fields it must track for
        // this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.circularStatusView = circularStatusView;
        this.collectionImage = collectionImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.thumbnailImage = thumbnailImage;
        this.iconImage = iconImage;
    }

    /**
     * Accepts null, so an implementation must decide how the views look when no collection is set.
     */
    public abstract void setCollection(@Nullable UserCollectionListResponse.Collection collection);
}
