/*
 * Holds a card list item's four views as final public fields set once by a subclass constructor:
 * the CardView root, a frame layout, an image and a text. The layout has no bindable variables, so
 * callers fill the image and text views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CardView cardView, FrameLayout frameLayout, ImageView imageView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.textView = textView;
    }
}
