/*
 * Declares the abstract data-binding holder for a collection list item. It keeps final fields for
 * five panels, eight images, one LinearLayout and five text views, plus two binding variables: a
 * collection record and a handler view model. A concrete subclass passes the views to the
 * constructor in field order and implements the two setters. Nothing here assigns the collection
 * or handler fields, so both stay null until the subclass sets them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.collection.AddEditCollectionViewModel;

import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;

public abstract class CollectionItemBinding3 extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout constraintPanel1;

    @NonNull
    public final ConstraintLayout constraintPanel2;

    @NonNull
    public final ConstraintLayout constraintPanel3;

    @NonNull
    public final ConstraintLayout constraintPanel4;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final ConstraintLayout constraintPanel5;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    /**
     * collection is typed as the nested Collection class of UserCollectionListResponse, not as the
     * response itself.
     */
    protected UserCollectionListResponse.Collection collection;
    /**
     * handler is typed as the add/edit collection view model rather than a listener interface; it
     * is protected so the subclass's setter and binding code can reach it.
     */
    protected AddEditCollectionViewModel handler;

    /**
     * Stores the nineteen views unchanged and without null checks. The eight ImageViews, five
     * TextViews and five ConstraintLayouts are positional, so swapping two of the same type
     * compiles but binds the wrong view.
     */
    protected CollectionItemBinding3(Object _bindingComponent, View _root,
                                     int _localFieldCount, ConstraintLayout constraintPanel1, ConstraintLayout constraintPanel2, ConstraintLayout constraintPanel3,
                                     ConstraintLayout constraintPanel4, ImageView imageView1, ImageView imageView2,
                                     ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6,
                                     ImageView imageView7, ImageView imageView8, LinearLayout linearLayout1,
                                     TextView textView1, ConstraintLayout constraintPanel5, TextView textView2, TextView textView3,
                                     TextView textView4, TextView textView5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintPanel1 = constraintPanel1;
        this.constraintPanel2 = constraintPanel2;
        this.constraintPanel3 = constraintPanel3;
        this.constraintPanel4 = constraintPanel4;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.constraintPanel5 = constraintPanel5;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    /**
     * Both setters accept null per their annotations, and the concrete subclass provides their
     * bodies.
     */
    public abstract void setCollection(@Nullable UserCollectionListResponse.Collection collection);
    public abstract void setHandler(@Nullable AddEditCollectionViewModel handler);
}
