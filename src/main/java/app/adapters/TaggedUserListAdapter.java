/*
 * Lists users that match a tag search, each row with an avatar or initial, name, username and a
 * premium badge, and passes a tapped user to UserCallback. setUsers stores the list and copies it
 * into filteredUsers, which holds the full set each query is matched against. users is what rows
 * are bound from and is replaced by each filter result. After replacing users, publishResults
 * finds the hosting activity by testing the adapter's Context against four activity types and asks
 * it to update its tag list visibility, then refreshes. setUsers does not notify, so the caller
 * refreshes after it.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.util.AppUtils;
import app.util.Logger;

import app.callback.UserCallback;

import in.weldalix.vi_tok.activity.CommentActivity;
import in.weldalix.vi_tok.activity.CommentReplyActivity;
import in.weldalix.vi_tok.activity.PostVideoActivity;
import in.weldalix.vi_tok.activity.PostedVideoEditDescription;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;

import java.util.ArrayList;
import java.util.List;

public class TaggedUserListAdapter extends RecyclerView.Adapter<TaggedUserListAdapter.TaggedUserViewHolder> implements Filterable {

    private Context context;
    private UserCallback listener;
    private List<CommonUserListResponse.DataBean.UserListBean> users;
    /**
     * users is the displayed list. filteredUsers is the full snapshot from setUsers and stays null
     * until setUsers runs.
     */
    private List<CommonUserListResponse.DataBean.UserListBean> filteredUsers;

    public TaggedUserListAdapter(Context context, UserCallback listener) {
        this.context = context;
        this.listener = listener;
        users = new ArrayList<>();
    }

    @Override
    public TaggedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_user_item_row, parent, false);
        return new TaggedUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaggedUserViewHolder holder, int position) {
        bindUser(holder, position);
    }

    public List getUsers() {
        // Returns the live displayed list, so after a filter it holds only the current matches.
        return users;
    }

    public void bindUser(TaggedUserViewHolder holder, int position) {

        try {
            // A position past the current list is skipped, which leaves that row's views
            // untouched.
            if (position < users.size()) {
                final CommonUserListResponse.DataBean.UserListBean user = (users.get(position));

                // The badge layout is set from the user's premium flag on every bind.
                AppUtils.setVerifiedBadge(context, holder.verifiedLayout, user.getIsPremium());

                // With a photo, the initial text is hidden and the image is loaded from its URI.
                // Without one, the initial stays visible over a random rounded background.
                if (!TextUtils.isEmpty(user.getProfilePhoto())) {
                    holder.nameText.setVisibility(View.GONE);
                    Uri uri = Uri.parse(user.getProfilePhoto());
                    holder.profileImage.setImageURI(uri);
                } else {
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.profileImage.setImageDrawable(AppUtils.getRandomRoundedBackground(context));
                }

                holder.nameText.setText(AppUtils.getInitial(user.getName()));
                holder.profileName.setText(user.getName());
                holder.userName.setText(user.getUserName());
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the user captured at bind time is passed; the position is not.
                        listener.onUserClicked(user);
                    }
                });
            }
        } catch (Exception e) {
            Logger.logException("TaggedUserListAdapter", e);
        }
    }

    public void setUsers(List<CommonUserListResponse.DataBean.UserListBean> users) {
        this.users = users;
        // The copy keeps the full set for later queries even after users is replaced by a filter
        // result. A null list throws here.
        filteredUsers = new ArrayList<>(this.users);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Because result starts as the displayed list, a failure below publishes the
                // current rows unchanged. A null constraint, or a non-empty query before setUsers,
                // causes such a failure.
                List<CommonUserListResponse.DataBean.UserListBean> result = users;
                try {
                    String query = constraint.toString();
                    List<CommonUserListResponse.DataBean.UserListBean> filteredList;
                    if (query.isEmpty()) {
                        // An empty query returns filteredUsers itself, so users then shares that
                        // list object. Before setUsers this value is null, which getItemCount
                        // treats as zero rows.
                        filteredList = filteredUsers;
                    } else {
                        filteredList = new ArrayList<CommonUserListResponse.DataBean.UserListBean>();
                        for (CommonUserListResponse.DataBean.UserListBean user : filteredUsers) {
                            // Matching is a case-insensitive substring test on name or username. A
                            // null field does not match.
                            if ((user.getName() != null && user.getName().toLowerCase().contains(query.toLowerCase())) || (user.getUserName() != null && user.getUserName().toLowerCase().contains(query.toLowerCase()))) {
                                filteredList.add(user);
                            }
                        }
                    }

                    result = filteredList;
                } catch (Exception e) {
                    Logger.logError("TaggedUserListAdapter", "" + e);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // users is replaced before the host activity is called, so anything the host
                    // reads through getUsers during that call already sees the new result. A
                    // Context of none of the four types gets only the refresh.
                    users = (ArrayList<CommonUserListResponse.DataBean.UserListBean>) results.values;
                    // Let the hosting screen update the visibility of its tag list
                    if (context instanceof PostVideoActivity) {
                        ((PostVideoActivity) context).updateTagListVisibility();
                    } else if (context instanceof PostedVideoEditDescription) {
                        ((PostedVideoEditDescription) context).updateTagUserVisibility();
                    } else if (context instanceof CommentActivity) {
                        ((CommentActivity) context).updateTagCardVisibility();
                    } else if (context instanceof CommentReplyActivity) {
                        ((CommentReplyActivity) context).updateTagListVisibility();
                    }
                    // Every result triggers a refresh, run after the visibility update above.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    Logger.logError("TaggedUserListAdapter", "" + e);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return (users != null && users.size() > 0) ? users.size() : 0;
    }

    class TaggedUserViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        SimpleDraweeView profileImage;
        TextView nameText;
        TextView profileName;
        TextView userName;
        FrameLayout verifiedLayout;

        public TaggedUserViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.tag_user_card_view);
            profileImage = itemView.findViewById(R.id.tag_user_profile_imageView);
            nameText = itemView.findViewById(R.id.tag_user_name_text);
            profileName = itemView.findViewById(R.id.tag_user_profile_name);
            userName = itemView.findViewById(R.id.tag_user_name);
            verifiedLayout = itemView.findViewById(R.id.verified_layout);
        }
    }
}
