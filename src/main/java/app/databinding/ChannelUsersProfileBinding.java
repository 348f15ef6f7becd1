/*
 * Gives typed access to the views of the channel users profile layout: a user list, a loading
 * animation and a blank-state panel with icon, header, description and retry text. inflate builds
 * the view tree and hands it to bind. bind looks up every required child by id and either returns
 * a binding holding all of them or throws, naming the first id it could not find. Once built, the
 * binding only holds final references, so callers read its fields and use getRoot() to get the
 * ConstraintLayout to display.
 */
package app.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import androidx.viewbinding.ViewBindings;

public final class ChannelUsersProfileBinding {

    @NonNull
    public final TextView blankStateDescription;

    @NonNull
    public final TextView blankStateHeader;

    @NonNull
    public final ImageView blankStateIcon;

    @NonNull
    public final ConstraintLayout blankStateLayout;

    @NonNull
    public final TextView blankStateRetry;

    @NonNull
    public final LottieAnimationView userLoadAnimation;

    @NonNull
    public final RecyclerView userRecyclerView;

    /**
     * Root of the inflated tree, kept private and exposed only through getRoot().
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    private ChannelUsersProfileBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView blankStateDescription,
            @NonNull TextView blankStateHeader,
            @NonNull ImageView blankStateIcon,
            @NonNull ConstraintLayout blankStateLayout,
            @NonNull TextView blankStateRetry,
            @NonNull LottieAnimationView userLoadAnimation,
            @NonNull RecyclerView userRecyclerView) {
        this.rootLayout = rootView;
        this.blankStateDescription = blankStateDescription;
        this.blankStateHeader = blankStateHeader;
        this.blankStateIcon = blankStateIcon;
        this.blankStateLayout = blankStateLayout;
        this.blankStateRetry = blankStateRetry;
        this.userLoadAnimation = userLoadAnimation;
        this.userRecyclerView = userRecyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ChannelUsersProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout parameters
        // from the parent without adding the view; the view is added by hand only when
        // attachToParent is true, so bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.fragment_channel_users_profile, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressLint("ResourceType")
    public static ChannelUsersProfileBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            // The lookups run in this fixed order and stop at the first null, so only one missing
            // view is ever reported; for example if blank_state_header and blank_state_retry are
            // both absent, id still holds R.id.blank_state_header when the block is left.
            id = R.id.blank_state_description;
            TextView blankStateDescription = ViewBindings.findChildViewById(rootView, R.id.blank_state_description);
            if (blankStateDescription == null) {
                break missingId;
            }

            id = R.id.blank_state_header;
            TextView blankStateHeader = ViewBindings.findChildViewById(rootView, R.id.blank_state_header);
            if (blankStateHeader == null) {
                break missingId;
            }

            id = R.id.blank_state_icon;
            ImageView blankStateIcon = ViewBindings.findChildViewById(rootView, R.id.blank_state_icon);
            if (blankStateIcon == null) {
                break missingId;
            }

            id = R.id.blank_state_layout;
            ConstraintLayout blankStateLayout = ViewBindings.findChildViewById(rootView, R.id.blank_state_layout);
            if (blankStateLayout == null) {
                break missingId;
            }

            id = R.id.blank_state_retry;
            TextView blankStateRetry = ViewBindings.findChildViewById(rootView, R.id.blank_state_retry);
            if (blankStateRetry == null) {
                break missingId;
            }

            id = R.id.user_load_animation;
            LottieAnimationView userLoadAnimation = ViewBindings.findChildViewById(rootView, R.id.user_load_animation);
            if (userLoadAnimation == null) {
                break missingId;
            }

            id = R.id.user_recycler_view;
            RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, R.id.user_recycler_view);
            if (userRecyclerView == null) {
                break missingId;
            }

            // Reached only when all seven lookups found a view; the root itself is cast to
            // ConstraintLayout, so a layout whose root has another type fails here with a
            // ClassCastException.
            return new ChannelUsersProfileBinding((ConstraintLayout) rootView, blankStateDescription,
                    blankStateHeader, blankStateIcon, blankStateLayout, blankStateRetry,
                    userLoadAnimation, userRecyclerView);
        }
        // getResourceName turns the numeric id into its full "package:type/entry" name, so the
        // exception message names the missing view in readable form instead of as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
