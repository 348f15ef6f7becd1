/*
 * Binds the views of the trending_collection_item layout, whose root is a CardView, into one
 * holder of final fields. inflate() creates the view tree and passes its root to bind(), which
 * looks up twelve child views by ID in a fixed order and builds the holder. If any lookup fails,
 * bind() stops at the first missing view and throws a NullPointerException naming its resource ID.
 * A holder is therefore returned only when every field is filled.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

public final class TrendingCollectionItemBinding2 {
    @NonNull
    private final CardView rootCard;

    @NonNull
    public final LinearLayout channelDetailLayout;

    @NonNull
    public final ConstraintLayout channelInfoLayout;

    /**
     * titleCard is filled with the same CardView as the root, not a separate child, so changes
     * made through titleCard act on the whole item.
     */
    @NonNull
    public final CardView titleCard;

    /**
     * titleLayout is looked up by the ID channel_title_layout, so the field name does not match
     * the ID.
     */
    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final LottieAnimationView channelLoadingAnimation;

    @NonNull
    public final TextView moreChannelsText;

    @NonNull
    public final LinearLayout moreChannelsLayout;

    @NonNull
    public final RecyclerView trendingUserList;

    @NonNull
    public final SimpleDraweeView trendingChannelImage;

    @NonNull
    public final ConstraintLayout trendingChannelLayout;

    @NonNull
    public final TextView trendingChannelTitle;

    @NonNull
    public final RecyclerView trendingCollectionList;

    /**
     * The constructor order differs from bind()'s lookup order, and the root card is passed twice:
     * first as the root and again as titleCard.
     */
    private TrendingCollectionItemBinding2(@NonNull CardView rootCard,
                                           @NonNull LinearLayout channelDetailLayout,
                                           @NonNull ConstraintLayout channelInfoLayout,
                                           @NonNull CardView  titleCard, @NonNull ConstraintLayout titleLayout,
                                           @NonNull FrameLayout frameContainer,
                                           @NonNull LottieAnimationView channelLoadingAnimation,
                                           @NonNull TextView moreChannelsText,
                                           @NonNull LinearLayout moreChannelsLayout,
                                           @NonNull RecyclerView trendingUserList,
                                           @NonNull SimpleDraweeView trendingChannelImage,
                                           @NonNull ConstraintLayout trendingChannelLayout,
                                           @NonNull TextView trendingChannelTitle,
                                           @NonNull RecyclerView trendingCollectionList) {
        this.rootCard = rootCard;
        this.channelDetailLayout = channelDetailLayout;
        this.channelInfoLayout = channelInfoLayout;
        this.titleCard = titleCard;
        this.titleLayout = titleLayout;
        this.frameContainer = frameContainer;
        this.channelLoadingAnimation = channelLoadingAnimation;
        this.moreChannelsText = moreChannelsText;
        this.moreChannelsLayout = moreChannelsLayout;
        this.trendingUserList = trendingUserList;
        this.trendingChannelImage = trendingChannelImage;
        this.trendingChannelLayout = trendingChannelLayout;
        this.trendingChannelTitle = trendingChannelTitle;
        this.trendingCollectionList = trendingCollectionList;
    }

    @NonNull
    public static TrendingCollectionItemBinding2 inflate(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params; the view
        // is added by hand only when asked, so it is never attached twice.
        View root = inflater.inflate(R.layout.trending_collection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrendingCollectionItemBinding2 bind(View rootView) {
        int id;
        // id is reassigned before every lookup, so a break leaves it holding the ID that failed.
        // For example, if channel_title_layout is absent, the first two lookups succeed, the third
        // breaks, and the exception reports channel_title_layout.
        missingId: {
            id = R.id.channel_detail_layout;
            // findChildViewById searches the root's descendants, so each view can sit at any depth
            // below the card.
            LinearLayout channelDetailLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.channel_detail_layout);
            if (channelDetailLayout == null) {
                break missingId;
            }

            id = R.id.channel_info_layout;
            ConstraintLayout channelInfoLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.channel_info_layout);
            if (channelInfoLayout == null) {
                break missingId;
            }
            // This cast runs only after the first two views are found, so a root that is not a
            // CardView fails here with ClassCastException, after those lookups.
            CardView cardViewRoot = (CardView) rootView;

            id = R.id.channel_title_layout;
            ConstraintLayout titleLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.channel_title_layout);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.frameLayout3;
            FrameLayout frameContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.frameLayout3);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.load_channel_animation;
            LottieAnimationView channelLoadingAnimation = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.load_channel_animation);
            if (channelLoadingAnimation == null) {
                break missingId;
            }

            id = R.id.more_channels;
            TextView moreChannelsText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.more_channels);
            if (moreChannelsText == null) {
                break missingId;
            }

            id = R.id.more_channels_layout;
            LinearLayout moreChannelsLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.more_channels_layout);
            if (moreChannelsLayout == null) {
                break missingId;
            }

            id = R.id.rec_trending_collection_user;
            RecyclerView trendingUserList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.rec_trending_collection_user);
            if (trendingUserList == null) {
                break missingId;
            }

            id = R.id.trending_channel_img;
            SimpleDraweeView trendingChannelImage = (SimpleDraweeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.trending_channel_img);
            if (trendingChannelImage == null) {
                break missingId;
            }

            id = R.id.trending_channel_layout;
            ConstraintLayout trendingChannelLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.trending_channel_layout);
            if (trendingChannelLayout == null) {
                break missingId;
            }

            id = R.id.trending_channel_title;
            TextView trendingChannelTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.trending_channel_title);
            if (trendingChannelTitle == null) {
                break missingId;
            }

            id = R.id.trending_collection_recycler_view;
            RecyclerView trendingCollectionList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.trending_collection_recycler_view);
            if (trendingCollectionList == null) {
                break missingId;
            }

            return new TrendingCollectionItemBinding2(cardViewRoot, channelDetailLayout, channelInfoLayout,
                    cardViewRoot, titleLayout, frameContainer, channelLoadingAnimation, moreChannelsText,
                    moreChannelsLayout, trendingUserList, trendingChannelImage, trendingChannelLayout,
                    trendingChannelTitle, trendingCollectionList);
        }
        // getResourceName turns the integer ID into a name of the form package:id/entry for the
        // message, and it throws NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the inflated root card, which is the same object as titleCard.
     */
    @NonNull
    public CardView getRoot() {
        return rootCard;
    }
}
