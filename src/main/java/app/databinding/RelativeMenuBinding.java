/*
 * Holds typed references to the views of a menu built from RelativeLayout buttons, images and text
 * labels. The class is abstract and declares no variables or setters. A subclass passes every view
 * to the protected constructor, which stores each one in its final field by argument position. The
 * root and the local field count go on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RelativeMenuBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout captureOptionButton;
    @NonNull
    public final RelativeLayout filterButton;
    @NonNull
    public final RelativeLayout nextButton;
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final ImageView imageFour;
    @NonNull
    public final ImageView imageFive;
    @NonNull
    public final RelativeLayout fourthRelative;
    @NonNull
    public final RelativeLayout templateButton;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;
    @NonNull
    public final TextView textFive;

    /**
     * Parameters are positional and many share a type. fourthRelative and templateButton come after
     * the five images, so a subclass that passes them in name order still compiles but swaps
     * views.
     */
    protected RelativeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout captureOptionButton, RelativeLayout filterButton, RelativeLayout nextButton, ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour, ImageView imageFive, RelativeLayout fourthRelative, RelativeLayout templateButton, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive) {
        // _localFieldCount passes through unchanged, because this class observes no fields itself.
        super(_bindingComponent, _root, _localFieldCount);
        this.captureOptionButton = captureOptionButton;
        this.filterButton = filterButton;
        this.nextButton = nextButton;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.fourthRelative = fourthRelative;
        this.templateButton = templateButton;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
    }

}
