/*
 * Gives typed access to the views of the template category list item, all inside a CardView. These
 * are a category image and text image, a name and a count, a see-all layout, a template list with
 * its loading animation, and a user info area. inflate creates the item from its layout and passes
 * it to bind. bind fetches eleven required children by id in a fixed order and returns a binding,
 * or throws for the first one that is missing. The root card is stored twice: as the public
 * categoryCard and as the private root returned by getRoot().
 */
package app.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class TemplateCategoryItemBinding {

    /**
     * The same object as the root: bind casts rootView itself to CardView and passes it both as
     * rootView and as categoryCard.
     */
    @NonNull
    public final CardView categoryCard;

    @NonNull
    public final LinearLayout categoryDetailLayout;

    @NonNull
    public final SimpleDraweeView categoryImage;

    @NonNull
    public final TextView categoryTextImage;

    /**
     * Looked up by R.id.frameLayout in bind.
     */
    @NonNull
    public final FrameLayout categoryFrameLayout;

    @NonNull
    public final LinearLayout seeAllTemplateLayout;

    @NonNull
    public final TextView templateCategoryName;

    @NonNull
    public final LinearLayout templateCategoryRoot;

    @NonNull
    public final TextView templateCount;

    @NonNull
    public final RecyclerView templateListRecyclerView;

    @NonNull
    public final LottieAnimationView templateLoadingAnimation;

    @NonNull
    public final ConstraintLayout userInfoLayout;

    /**
     * Root returned by getRoot(); the same instance as categoryCard.
     */
    @NonNull
    private final CardView rootCard;

    private TemplateCategoryItemBinding(@NonNull CardView rootView,
            @NonNull CardView categoryCard,
            @NonNull LinearLayout categoryDetailLayout,
            @NonNull SimpleDraweeView categoryImage,
            @NonNull TextView categoryTextImage,
            @NonNull FrameLayout categoryFrameLayout,
            @NonNull LinearLayout seeAllTemplateLayout,
            @NonNull TextView templateCategoryName,
            @NonNull LinearLayout templateCategoryRoot,
            @NonNull TextView templateCount,
            @NonNull RecyclerView templateListRecyclerView,
            @NonNull LottieAnimationView templateLoadingAnimation,
            @NonNull ConstraintLayout userInfoLayout) {
        this.rootCard = rootView;
        this.categoryCard = categoryCard;
        this.categoryDetailLayout = categoryDetailLayout;
        this.categoryImage = categoryImage;
        this.categoryTextImage = categoryTextImage;
        this.categoryFrameLayout = categoryFrameLayout;
        this.seeAllTemplateLayout = seeAllTemplateLayout;
        this.templateCategoryName = templateCategoryName;
        this.templateCategoryRoot = templateCategoryRoot;
        this.templateCount = templateCount;
        this.templateListRecyclerView = templateListRecyclerView;
        this.templateLoadingAnimation = templateLoadingAnimation;
        this.userInfoLayout = userInfoLayout;
    }

    @NonNull
    public CardView getRoot() {
        return rootCard;
    }

    @NonNull
    public static TemplateCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout parameters for the inflated item while attachToRoot stays false;
        // the item is attached afterwards only when attachToParent is true, and in every case bind
        // gets the item's own root.
        View root = inflater.inflate(R.layout.template_category_list_item, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressLint("ResourceType")
    public static TemplateCategoryItemBinding bind(@NonNull View rootView) {
        // This cast runs before any child lookup, so a root that is not a CardView throws
        // ClassCastException before a missing child could be reported.
        CardView categoryCard = (CardView) rootView;
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            // Lookups stop at the first null, so only one missing view is reported; if
            // template_count and user_info_layout were both absent, id would hold
            // R.id.template_count when the block is left.
            id = R.id.categoryDetailLayout;
            LinearLayout categoryDetailLayout = ViewBindings.findChildViewById(rootView, R.id.categoryDetailLayout);
            if (categoryDetailLayout == null) {
                break missingId;
            }

            id = R.id.categoryImage;
            SimpleDraweeView categoryImage = ViewBindings.findChildViewById(rootView, R.id.categoryImage);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.categoryTextImage;
            TextView categoryTextImage = ViewBindings.findChildViewById(rootView, R.id.categoryTextImage);
            if (categoryTextImage == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout categoryFrameLayout = ViewBindings.findChildViewById(rootView, R.id.frameLayout);
            if (categoryFrameLayout == null) {
                break missingId;
            }

            id = R.id.see_all_template_layout;
            LinearLayout seeAllTemplateLayout = ViewBindings.findChildViewById(rootView, R.id.see_all_template_layout);
            if (seeAllTemplateLayout == null) {
                break missingId;
            }

            id = R.id.templateCategoryName;
            TextView templateCategoryName = ViewBindings.findChildViewById(rootView, R.id.templateCategoryName);
            if (templateCategoryName == null) {
                break missingId;
            }

            id = R.id.templateCategoryRoot;
            LinearLayout templateCategoryRoot = ViewBindings.findChildViewById(rootView, R.id.templateCategoryRoot);
            if (templateCategoryRoot == null) {
                break missingId;
            }

            id = R.id.template_count;
            TextView templateCount = ViewBindings.findChildViewById(rootView, R.id.template_count);
            if (templateCount == null) {
                break missingId;
            }

            id = R.id.templateListRecyclerView;
            RecyclerView templateListRecyclerView = ViewBindings.findChildViewById(rootView, R.id.templateListRecyclerView);
            if (templateListRecyclerView == null) {
                break missingId;
            }

            id = R.id.templateLoadingAnimation;
            LottieAnimationView templateLoadingAnimation = ViewBindings.findChildViewById(rootView, R.id.templateLoadingAnimation);
            if (templateLoadingAnimation == null) {
                break missingId;
            }

            id = R.id.user_info_layout;
            ConstraintLayout userInfoLayout = ViewBindings.findChildViewById(rootView, R.id.user_info_layout);
            if (userInfoLayout == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeeded; rootView is cast again for the
            // private root, giving the same CardView as categoryCard.
            return new TemplateCategoryItemBinding((CardView) rootView, categoryCard, categoryDetailLayout,
                    categoryImage, categoryTextImage, categoryFrameLayout, seeAllTemplateLayout,
                    templateCategoryName, templateCategoryRoot, templateCount, templateListRecyclerView,
                    templateLoadingAnimation, userInfoLayout);
        }
        // The resource name has the form "package:id/entry", so the message ends with the missing
        // view's id name, for example ":id/categoryImage" when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
