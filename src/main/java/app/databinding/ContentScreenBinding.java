/*
 * Holds typed references to the views of an edit-collection content screen, together with three
 * bindable values: an EditCollectionViewModel, an EditCollectionContentAdapter kept as listener,
 * and a TaggedUserListAdapter. The class is abstract. A subclass supplies every view through the
 * protected constructor, which assigns each one to its final field in parameter order, and it
 * implements the three setters behind the protected fields. Only the tagged-user adapter has a
 * getter here.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import app.adapters.TaggedUserListAdapter;
import app.collection.EditCollectionViewModel;
import app.adapters.EditCollectionContentAdapter;

public abstract class ContentScreenBinding extends ViewDataBinding {
    @NonNull
    public final ImageView headerIcon;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView headerTitle;
    @NonNull
    public final CheckBox checkBoxFirst;
    @NonNull
    public final CheckBox checkBoxSecond;
    @NonNull
    public final ConstraintLayout contentLayoutOne;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final EditText inputFieldOne;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView footerIcon;
    /**
     * listView and recyclerTwo are both RecyclerViews, and cardView and cardViewTwo are both
     * CardViews. Only the position of the constructor argument decides which view lands in which
     * field.
     */
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final ConstraintLayout contentLayoutTwo;
    @NonNull
    public final ConstraintLayout contentLayoutThree;
    @NonNull
    public final ConstraintLayout contentLayoutFour;
    @NonNull
    public final EditText inputFieldTwo;
    @NonNull
    public final TextView footerTitle;
    @NonNull
    public final View dividerOne;
    @NonNull
    public final View dividerTwo;
    @NonNull
    public final View dividerThree;
    @NonNull
    public final View dividerFour;
    @NonNull
    public final ConstraintLayout bottomContainer;
    @NonNull
    public final TextView bottomLabel;
    @NonNull
    public final LinearLayout secondaryLayout;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final LinearLayout tertiaryLayout;
    @NonNull
    public final ImageView tertiaryIcon;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final ConstraintLayout cardLayout;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final RecyclerView recyclerTwo;
    @NonNull
    public final TextView textFour;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView textFive;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CardView cardViewTwo;
    /**
     * Written only by subclass code, since this class never assigns it.
     */
    protected EditCollectionViewModel viewModel;
    /**
     * Holds the EditCollectionContentAdapter given to setListener. Like viewModel, only subclass
     * code can assign it, and it stays null until then.
     */
    protected EditCollectionContentAdapter listener;
    /**
     * Typed as TaggedUserListAdapter. It is null until a subclass has stored it, and
     * getTaggedUserAdapter passes that null on.
     */
    protected TaggedUserListAdapter taggedUserAdapter;

    /**
     * Arguments map to fields by position alone. Many of them share a type: several
     * ConstraintLayouts, TextViews and plain Views, and two EditTexts. A caller that swaps two of
     * them still compiles but binds the wrong views.
     */
    protected ContentScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView headerIcon, LinearLayout headerLayout, TextView headerTitle, CheckBox checkBoxFirst, CheckBox checkBoxSecond, ConstraintLayout contentLayoutOne, TextView captionText, EditText inputFieldOne, LinearLayout bottomLayout, ImageView footerIcon, RecyclerView listView, ConstraintLayout contentLayoutTwo, ConstraintLayout contentLayoutThree, ConstraintLayout contentLayoutFour, EditText inputFieldTwo, TextView footerTitle, View dividerOne, View dividerTwo, View dividerThree, View dividerFour, ConstraintLayout bottomContainer, TextView bottomLabel, LinearLayout secondaryLayout, ScrollView scrollContainer, LinearLayout tertiaryLayout, ImageView tertiaryIcon, TextView textOne, ConstraintLayout cardLayout, TextView textTwo, TextView textThree, CardView cardView, RecyclerView recyclerTwo, TextView textFour, Toolbar toolbar, TextView textFive, ConstraintLayout containerLayout, LottieAnimationView lottieView, ProgressBar progressBar, CardView cardViewTwo) {
        // _localFieldCount is passed to ViewDataBinding unchanged, because this class declares no
        // observed fields of its own.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerIcon = headerIcon;
        this.headerLayout = headerLayout;
        this.headerTitle = headerTitle;
        this.checkBoxFirst = checkBoxFirst;
        this.checkBoxSecond = checkBoxSecond;
        this.contentLayoutOne = contentLayoutOne;
        this.captionText = captionText;
        this.inputFieldOne = inputFieldOne;
        this.bottomLayout = bottomLayout;
        this.footerIcon = footerIcon;
        this.listView = listView;
        this.contentLayoutTwo = contentLayoutTwo;
        this.contentLayoutThree = contentLayoutThree;
        this.contentLayoutFour = contentLayoutFour;
        this.inputFieldTwo = inputFieldTwo;
        this.footerTitle = footerTitle;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.bottomContainer = bottomContainer;
        this.bottomLabel = bottomLabel;
        this.secondaryLayout = secondaryLayout;
        this.scrollContainer = scrollContainer;
        this.tertiaryLayout = tertiaryLayout;
        this.tertiaryIcon = tertiaryIcon;
        this.textOne = textOne;
        this.cardLayout = cardLayout;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.cardView = cardView;
        this.recyclerTwo = recyclerTwo;
        this.textFour = textFour;
        this.toolbar = toolbar;
        this.textFive = textFive;
        this.containerLayout = containerLayout;
        this.lottieView = lottieView;
        this.progressBar = progressBar;
        this.cardViewTwo = cardViewTwo;
    }

    /**
     * This class gives no body and never writes viewModel, so any storing of the value happens in
     * the subclass. Null is accepted.
     */
    public abstract void setViewModel(@Nullable EditCollectionViewModel viewModel);

    /**
     * Returns null until a subclass has stored a tagged-user adapter.
     */
    @Nullable
    public TaggedUserListAdapter getTaggedUserAdapter() {
        // A plain field read with no lazy creation. Two calls return the same adapter object
        // unless a subclass replaces it in between.
        return taggedUserAdapter;
    }

    /**
     * Accepts null. With no body here, the listener field changes only if the subclass's
     * implementation writes it.
     */
    public abstract void setListener(@Nullable EditCollectionContentAdapter listener);

    /**
     * Accepts null. The subclass stores it, as this class never writes the taggedUserAdapter field.
     */
    public abstract void setTaggedUserAdapter(@Nullable TaggedUserListAdapter taggedUserAdapter);

}
