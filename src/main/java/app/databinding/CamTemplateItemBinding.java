/*
 * View-binding holder for a template list item whose root is a ConstraintLayout. inflate builds
 * the view tree without attaching it, adds it to the parent if asked, and then calls bind. bind
 * looks up each required descendant by id in a fixed order and builds the holder only when all of
 * them are found. Otherwise it throws, naming the first id it could not find. The root view is
 * stored twice, as rootView for getRoot and as contentLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class CamTemplateItemBinding {

    @NonNull
    public final RelativeLayout addToFavLayout;

    @NonNull
    public final TextView btnUse;

    /**
     * This is the view inflate creates or bind receives; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, because bind casts the root rather than looking up a child.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Found under the id cardViewB, not a name matching the field.
     */
    @NonNull
    public final CardView cardView;

    /**
     * Found under the id frameLayout10.
     */
    @NonNull
    public final FrameLayout favFrame;

    @NonNull
    public final ImageView ivFav;

    @NonNull
    public final ImageView ivShare;

    /**
     * Found under the id layThumbnail.
     */
    @NonNull
    public final CardView thumbnailCard;

    @NonNull
    public final FrameLayout photoRequiredLayout;

    @NonNull
    public final TextView photoRequiredText;

    @NonNull
    public final TextView photoRequiredText1;

    /**
     * Found under the id shareImage.
     */
    @NonNull
    public final RelativeLayout shareLayout;

    @NonNull
    public final TextView themeCompile;

    @NonNull
    public final SimpleDraweeView thumbnail;

    @NonNull
    public final TextView templateName;

    /**
     * Private, so bind is the only way to build the holder, and it has already checked that every
     * view is present.
     */
    private CamTemplateItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout addToFavLayout, @NonNull TextView btnUse,
            @NonNull ConstraintLayout contentLayout, @NonNull CardView cardView,
            @NonNull FrameLayout favFrame, @NonNull ImageView ivFav, @NonNull ImageView ivShare,
            @NonNull CardView thumbnailCard, @NonNull FrameLayout photoRequiredLayout,
            @NonNull TextView photoRequiredText, @NonNull TextView photoRequiredText1,
            @NonNull RelativeLayout shareLayout, @NonNull TextView themeCompile,
            @NonNull SimpleDraweeView thumbnail, @NonNull TextView templateName) {
        this.rootView = rootView;
        this.addToFavLayout = addToFavLayout;
        this.btnUse = btnUse;
        this.contentLayout = contentLayout;
        this.cardView = cardView;
        this.favFrame = favFrame;
        this.ivFav = ivFav;
        this.ivShare = ivShare;
        this.thumbnailCard = thumbnailCard;
        this.photoRequiredLayout = photoRequiredLayout;
        this.photoRequiredText = photoRequiredText;
        this.photoRequiredText1 = photoRequiredText1;
        this.shareLayout = shareLayout;
        this.themeCompile = themeCompile;
        this.thumbnail = thumbnail;
        this.templateName = templateName;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CamTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still uses the parent to build layout params but
        // leaves the adding to the next step; when attachToParent is true the parent must be
        // non-null.
        View root = inflater.inflate(R.layout.cam_template_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CamTemplateItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so when a lookup fails it still names the
        // missing view for the error message.
        int id;
        // A break from any failed lookup skips the return and continues at the error path after
        // the block.
        missingId: {
            id = R.id.addToFavLayout;
            // findChildViewById searches the descendants of rootView, not the root itself, so the
            // order of lookups decides which missing id is reported first.
            RelativeLayout addToFavLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (addToFavLayout == null) {
                break missingId;
            }

            id = R.id.btnUse;
            TextView btnUse = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnUse == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root that is not a ConstraintLayout fails
            // here with a ClassCastException instead of the missing-view error.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.cardViewB;
            CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.frameLayout10;
            FrameLayout favFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (favFrame == null) {
                break missingId;
            }

            id = R.id.ivFav;
            ImageView ivFav = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFav == null) {
                break missingId;
            }

            id = R.id.ivShare;
            ImageView ivShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.layThumbnail;
            CardView thumbnailCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnailCard == null) {
                break missingId;
            }

            id = R.id.photo_required_layout;
            FrameLayout photoRequiredLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (photoRequiredLayout == null) {
                break missingId;
            }

            id = R.id.photo_required_text;
            TextView photoRequiredText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (photoRequiredText == null) {
                break missingId;
            }

            id = R.id.photo_required_text1;
            TextView photoRequiredText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (photoRequiredText1 == null) {
                break missingId;
            }

            id = R.id.shareImage;
            RelativeLayout shareLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
                break missingId;
            }

            id = R.id.theme_compile;
            TextView themeCompile = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (themeCompile == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            SimpleDraweeView thumbnail = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.tvTemplateName;
            TextView templateName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (templateName == null) {
                break missingId;
            }

            return new CamTemplateItemBinding((ConstraintLayout) rootView, addToFavLayout, btnUse,
                    contentLayout, cardView, favFrame, ivFav, ivShare, thumbnailCard,
                    photoRequiredLayout, photoRequiredText, photoRequiredText1, shareLayout,
                    themeCompile, thumbnail, templateName);
        }
        // Turns the numeric id into its full resource name. For example, if ivFav is absent, the
        // message ends with id/ivFav.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
