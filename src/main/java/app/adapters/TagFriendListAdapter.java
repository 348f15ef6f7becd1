/*
 * Lists friends that can be tagged, each with an avatar or initial, name, username and a selection
 * checkbox, and lets a search string narrow the list. setUsers installs the users and snapshots
 * them into originalItems. getFilter matches the query against that snapshot. publishResults then
 * replaces items, the list rows are bound from, refreshes, and tells emptyListener whether
 * anything matched. A tap on a row goes to UserListCallback with the user and position, and the
 * checkbox is updated in the same click. setUsers does not refresh on its own, so the caller must
 * notify after it.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.util.AppUtils;
import app.util.Logger;

import app.callback.BooleanCallback2;
import app.callback.UserListCallback;

import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;

import java.util.ArrayList;
import java.util.List;

public class TagFriendListAdapter extends RecyclerView.Adapter<TagFriendListAdapter.FriendViewHolder> implements Filterable {

    private Context context;
    private UserListCallback listener;
    /**
     * items is the displayed list and becomes each filter result. originalItems is the unfiltered
     * snapshot taken in setUsers and stays null until then.
     */
    private List<CommonUserListResponse.DataBean.UserListBean> items;
    private List<CommonUserListResponse.DataBean.UserListBean> originalItems;
    private final BooleanCallback2 emptyListener;

    public TagFriendListAdapter(Context context, UserListCallback listener, BooleanCallback2 emptyListener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
        this.emptyListener = emptyListener;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_item_row, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        bindUser(holder, position);
    }

    public List getItems() {
        // Returns the live displayed list, so after a filter it holds only the matches, not every
        // user.
        return items;
    }

    public void bindUser(FriendViewHolder holder, int position) {

        try {
            // A position past the current list skips binding, which leaves that row's views as
            // they were.
            if (position < items.size()) {
                final CommonUserListResponse.DataBean.UserListBean user = items.get(position);

                // With a photo, the initial text is hidden and the image is shown. Without one,
                // the initial stays visible over a random rounded background. The initial text is
                // set in both cases below.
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
                // The checkbox is set on every bind from isIsselected, so a recycled row does not
                // keep the previous user's check.
                if (user.isIsselected()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user, position and holder used here are the ones captured when the
                        // row was bound.
                        listener.onUserSelected(user, position);

                        // The checkbox follows the selection state after the listener has handled the click
                        if (user.isIsselected()) {
                            holder.checkBox.setChecked(false);
                        } else {
                            holder.checkBox.setChecked(true);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.logException("TagFriendListAdapter", e);
        }
    }

    public void setUsers(List<CommonUserListResponse.DataBean.UserListBean> user) {
        this.items = user;
        // The copy keeps the full set for the next query even after items is replaced by a filter
        // result. A null list throws here.
        originalItems = new ArrayList<>(this.items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Because result starts as the displayed list, a failure below publishes the
                // current rows unchanged. A null constraint, or a non-empty query before setUsers,
                // causes such a failure.
                List<CommonUserListResponse.DataBean.UserListBean> result = items;
                try {
                    String query = constraint.toString();
                    List<CommonUserListResponse.DataBean.UserListBean> filteredList;
                    if (query.isEmpty()) {
                        // An empty query returns originalItems itself, so items and originalItems
                        // then share one list object. Before setUsers this value is null.
                        filteredList = originalItems;
                    } else {
                        filteredList = new ArrayList<CommonUserListResponse.DataBean.UserListBean>();
                        for (CommonUserListResponse.DataBean.UserListBean user : originalItems) {
                            // Matching is a case-insensitive substring test on either field, so
                            // "an" matches the name "Ana" and the username "dan". A null name or
                            // username does not match.
                            if ((user.getName() != null && user.getName().toLowerCase().contains(query.toLowerCase())) || (user.getUserName() != null && user.getUserName().toLowerCase().contains(query.toLowerCase()))) {
                                filteredList.add(user);
                            }
                        }
                    }

                    result = filteredList;
                } catch (Exception e) {
                    Logger.logError("TagFriendListAdapter", "" + e);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // A null result leaves items null, skips both the refresh and the empty
                    // callback, and counts as zero rows. An empty query before setUsers produces
                    // such a result.
                    items = (ArrayList<CommonUserListResponse.DataBean.UserListBean>) results.values;
                    if (items != null) {
                        notifyDataSetChanged();
                        if (items.size() == 0) {
                            // true reports that nothing matched, for example the query "zz"
                            // against names and usernames without it. false reports at least one
                            // match.
                            emptyListener.onToggleChanged(true);
                        } else {
                            emptyListener.onToggleChanged(false);
                        }
                    }
                } catch (Exception e) {
                    Logger.logError("TagFriendListAdapter", "" + e);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        SimpleDraweeView profileImage;
        TextView nameText;
        TextView profileName;
        TextView userName;
        private final CheckBox checkBox;

        public FriendViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.tag_user_card_view);
            profileImage = itemView.findViewById(R.id.tag_user_profile_imageView);
            nameText = itemView.findViewById(R.id.tag_user_name_text);
            profileName = itemView.findViewById(R.id.tag_user_profile_name);
            userName = itemView.findViewById(R.id.tag_user_name);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
