/*
 * Feeds a RecyclerView with user search results, where the list holds DataBean rows plus null
 * entries that render as a "no results" placeholder. getItemViewType picks the row kind from the
 * entry, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * it, handing user rows to bindUserRow. Taps go to the UserSearchCallback given to the
 * constructor; a follow tap reaches it only when Prefs reports a selected language, and otherwise
 * the hosting SearchResultActivity shows its login fragment. The list is filled through
 * addAllUsers or appendUsers, which also notify the RecyclerView. getUsers hands out the same list
 * the adapter reads.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.UserSearchCallback;
import app.util.AppUtils;
import app.util.Logger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.SearchResultActivity;
import in.weldalix.vi_tok.model.apimodel.response.UserSearchResponse.DataBeanX.DataBean;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw RecyclerView.Adapter, so holders arrive untyped and onBindViewHolder casts each one to the
 * holder class that onCreateViewHolder built for the same view type.
 */
public class UserSearchAdapter extends RecyclerView.Adapter {

    /**
     * Used to read strings, drawables and colours, and cast to SearchResultActivity when the
     * follow gate in bindUserRow fails.
     */
    private Context context;
    /**
     * The two view-type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private int noResultViewType = 0;
    private int userViewType = 1;
    /**
     * Raw list mixing DataBean entries with null placeholders; it starts empty and is replaced
     * only if addAllUsers or appendUsers finds it null.
     */
    private List users;
    private UserSearchCallback listener;
    /**
     * isLanguageSelected is queried inside the follow click handler, so the check happens at tap
     * time rather than at bind time.
     */
    private Prefs prefs;

    public UserSearchAdapter(Context context, UserSearchCallback listener) {
        this.context = context;
        this.users = new ArrayList();
        this.listener = listener;
        this.prefs = new Prefs(context);
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the "no results" row
        if (users.get(position) == null) {
            return noResultViewType;
        }
        return userViewType;
    }

    /**
     * A placeholder entry gets the no-result layout and NoResultViewHolder, and any other entry
     * gets the user row layout and UserViewHolder; inflating with attachToRoot false leaves
     * attaching to the RecyclerView.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == noResultViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_top_layout_row, parent, false);
            return new NoResultViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_search_adapter, parent, false);
            return new UserViewHolder(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a holder that does not match its entry, is logged
        // and the row is left as it was, so the list keeps drawing.
        try {
            if (getItemViewType(position) == userViewType) {
                UserViewHolder playHolder = (UserViewHolder) holder;
                DataBean model = (DataBean) users.get(position);
                if (model == null) {
                    return;
                }
                bindUserRow(position, playHolder, model);
            } else if (getItemViewType(position) == noResultViewType) {
                // The no-result row is filled from fixed string resources and the no-user image,
                // so it looks the same at any position.
                NoResultViewHolder header = (NoResultViewHolder) holder;
                header.getHeading().setText(R.string.hashtag_heading_no_result);
                header.getSubHeading().setText(R.string.hashtag_sub_heading_no_result);
                header.getPopularText().setText(R.string.user_popular_no_result);
                header.getBlankImage().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_no_user_search));
            }
        } catch (Exception e) {
            Logger.error("UserSearchAdapter", e);
        }
    }

    /**
     * The click handlers capture position at bind time, and onUserClicked receives that value
     * unchanged.
     */
    private void bindUserRow(int position, UserViewHolder holder, DataBean user) {
        try {

            // When no language is selected, the context is cast to SearchResultActivity to show
            // its login fragment, so that branch needs the adapter to have been created with that
            // activity as its context.
            holder.getFollowButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prefs.isLanguageSelected()) {
                        listener.onUserClicked(user, position);
                    } else ((SearchResultActivity) context).showLoginFragment();
                }
            });

            // Re-enabled on every bind because holders are recycled and a row could otherwise keep
            // a disabled state from an earlier tap.
            holder.itemView.setEnabled(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is disabled while onUserSelected runs and enabled again afterwards;
                    // if the callback throws, the enable step is skipped and the row stays
                    // disabled until it is bound again.
                    holder.itemView.setEnabled(false);
                    listener.onUserSelected(user);
                    holder.itemView.setEnabled(true);
                }
            });

            // Both views are reset first, since a recycled holder may still show the previous
            // user's initial.
            holder.getAvatar().setVisibility(View.VISIBLE);
            holder.getFirstLetter().setVisibility(View.GONE);
            // With a photo URL the drawee loads it; with a null or empty one, the initial of the
            // trimmed name is drawn over a random rounded background.
            if (!TextUtils.isEmpty(user.getProfilePhoto())) {
                holder.getFirstLetter().setVisibility(View.GONE);
                holder.getAvatar().setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(user.getProfilePhoto());
                holder.getAvatar().setImageURI(uri);
            } else {
                holder.getFirstLetter().setVisibility(View.VISIBLE);
                holder.getFirstLetter().setText(AppUtils.getInitial(user.getName().trim()));
                holder.getAvatar().setImageDrawable(AppUtils.getRandomRoundedBackground(context));
            }
            holder.getProfileName().setText(user.getName().trim().trim());
            // Handles of 16 or more characters are cut to their first 14, while a handle of
            // exactly 15 stays whole; a 20-character handle shows characters 0 to 13. A null or
            // empty handle leaves the empty string.
            String userName = "";
            if (!TextUtils.isEmpty(user.getUserName())) {
                if (user.getUserName().length() > 15) {
                    userName = user.getUserName().substring(0, 14);
                } else
                    userName = user.getUserName();
            }
            // The count string is shown as received and only the noun changes. Counts that
            // AppUtils treats as abbreviated get the plural directly; otherwise the parsed value
            // decides, so "0" or "1" give follower and "2" gives followers.
            if (AppUtils.isAbbreviatedCount(user.getFollowersCount())) {
                holder.getUserName().setText(context.getString(R.string.user_id_text) + userName + " | " + user.getFollowersCount() + " " + context.getString(R.string.followers));
            } else if (AppUtils.parseIntSafe(user.getFollowersCount()) <= 1) {
                holder.getUserName().setText(context.getString(R.string.user_id_text) + userName + " | " + user.getFollowersCount() + " " + context.getString(R.string.follower));
            } else {
                holder.getUserName().setText(context.getString(R.string.user_id_text) + userName + " | " + user.getFollowersCount() + " " + context.getString(R.string.followers));
            }
            // Made visible first because the last branch hides it, and a recycled holder may still
            // carry that hidden state.
            holder.getFollowButton().setVisibility(View.VISIBLE);
            // A value of 0 shows Follow, 1 shows Following with its own background and colour, and
            // 2 shows Follow back styled like Follow; any other value hides the button.
            if (user.getIsFollowUser() == 0) {
                holder.getFollowButton().setText(context.getString(R.string.follow));
                holder.getFollowButton().setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                holder.getFollowButton().setTextColor(context.getResources().getColor(R.color.white));
            } else if (user.getIsFollowUser() == 1) {
                holder.getFollowButton().setText(context.getString(R.string.following));
                holder.getFollowButton().setBackground(context.getResources().getDrawable(R.drawable.followng_back));
                holder.getFollowButton().setTextColor(context.getResources().getColor(R.color.following_btn_color));
            } else if (user.getIsFollowUser() == 2) {
                holder.getFollowButton().setText(context.getString(R.string.follow_back));
                holder.getFollowButton().setBackground(context.getResources().getDrawable(R.drawable.follow_button_bg));
                holder.getFollowButton().setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.getFollowButton().setVisibility(View.GONE);
            }
            // The premium flag is passed on as its string form, whatever its type.
            AppUtils.setVerifiedBadge(context,holder.getVerifiedLayout(),String.valueOf(user.getIsPremium()));

        } catch (Exception e) {
            Logger.error("UserSearchAdapter", e);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so the RecyclerView shows changes made through
     * it only after a notify call.
     */
    public List getUsers() {
        return users;
    }

    /**
     * Appends to what is already in the list instead of replacing it, then redraws every row with
     * notifyDataSetChanged.
     */
    public void addAllUsers(List data) {
        if (users == null) {
            users = new ArrayList();
        }
        users.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Null or empty data is ignored. Otherwise the new rows are announced from the old end: with
     * 10 rows and 5 new ones, this calls notifyItemRangeInserted(10, 5).
     */
    public void appendUsers(List data) {
        if (data != null && data.size() > 0) {
            if (users == null) {
                users = new ArrayList();
            }
            int currentSize = users.size();
            users.addAll(data);
            notifyItemRangeInserted(currentSize, data.size());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (users != null && users.size() > 0) {
            return users.size();
        }
        return 0;
    }

    /**
     * Holder for the placeholder row built from recommended_top_layout_row; onBindViewHolder fills
     * its views.
     */
    public class NoResultViewHolder extends RecyclerView.ViewHolder {


        private ImageView blankImage;

        private TextView heading;
        private TextView subHeading;
        private TextView popularText;

        public NoResultViewHolder(@NonNull View itemView) {
            super(itemView);


            blankImage = itemView.findViewById(R.id.blank_image);

            heading = itemView.findViewById(R.id.heading);
            subHeading = itemView.findViewById(R.id.sub_heading);
            popularText = itemView.findViewById(R.id.popular_text);
        }

        public ImageView getBlankImage() {
            return blankImage;
        }

        public TextView getHeading() {
            return heading;
        }

        public TextView getSubHeading() {
            return subHeading;
        }

        public TextView getPopularText() {
            return popularText;
        }
    }

    /**
     * Holder for a user row that looks up its views once, so bindUserRow only calls getters;
     * cardView is looked up but has no getter.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout verifiedLayout;
        private TextView firstLetter;
        private TextView followButton;
        private TextView userName;
        private TextView profileName;
        private SimpleDraweeView avatar;
        private CardView cardView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            verifiedLayout = itemView.findViewById(R.id.verified_layout);
            firstLetter = itemView.findViewById(R.id.name_first_later);
            followButton = itemView.findViewById(R.id.user_follow_button);
            userName = itemView.findViewById(R.id.user_name);
            profileName = itemView.findViewById(R.id.user_profile_name);
            cardView = itemView.findViewById(R.id.card_view);
            avatar = itemView.findViewById(R.id.users_imageView);
        }

        public TextView getFollowButton() {
            return followButton;
        }

        public TextView getUserName() {
            return userName;
        }

        public TextView getProfileName() {
            return profileName;
        }

        public SimpleDraweeView getAvatar() {
            return avatar;
        }

        public TextView getFirstLetter() {
            return firstLetter;
        }

        public FrameLayout getVerifiedLayout() {
            return verifiedLayout;
        }
    }
}
