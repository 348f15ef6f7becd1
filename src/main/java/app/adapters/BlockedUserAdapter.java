/*
 * Shows a scrolling list of blocked users. Each row has an avatar or initials, a name, a handle, a
 * verified badge and an unblock button. bindUser fills each row from the users list, which grows
 * through addUsers (full redraw) or appendUsers (range insert). Tapping unblock hands the row's
 * user and position to the BlockedUserCallback, while tapping the row opens that user's profile.
 * The context must be a BlockedUserActivity, because the row click casts it to one.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

import in.weldalix.vi_tok.activity.BlockedUserActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.model.apimodel.response.BlockedUserResponse;

import java.util.ArrayList;
import java.util.List;

import app.callback.BlockedUserCallback;
import app.util.AppUtils;

public class BlockedUserAdapter extends RecyclerView.Adapter {
    /**
     * Holds BlockedUserResponse.DataBean.UserListBean items. It starts empty and is never
     * replaced, so getUsers returns the same list the adapter draws from.
     */
    private List users;
    private BlockedUserCallback listener;
    private Context context;

    public BlockedUserAdapter(Context context, BlockedUserCallback listener) {
        this.listener = listener;
        this.context = context;
        users = new ArrayList<BlockedUserResponse.DataBean.UserListBean>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is always a BlockedUserViewHolder, because onCreateViewHolder creates no
        // other type.
        bindUser((BlockedUserViewHolder) holder, position);

    }

    public List getUsers() {
        return users;
    }

    public void bindUser(BlockedUserViewHolder holder, int position) {
        final BlockedUserResponse.DataBean.UserListBean data =
                (BlockedUserResponse.DataBean.UserListBean) users.get(position);
        // The badge state comes from the user's premium flag.
        AppUtils.setVerifiedBadge(context, holder.verifiedLayout,
                ((BlockedUserResponse.DataBean.UserListBean) users.get(position)).getIsPremium());

        AppUtils.loadImageWithDrawable(context
                , holder.avatar
                , data.getProfilePhoto(), AppUtils.getRandomRoundedBackground(context));

        // An empty user name hides the handle line, so the row shows no bare prefix for that user.
        if (!TextUtils.isEmpty(data.getUserName())) {
            holder.userNameText.setVisibility(View.VISIBLE);
            holder.userNameText.setText(context.getString(R.string.user_id_text) + data.getUserName());
        } else {
            holder.userNameText.setVisibility(View.GONE);
        }

        // Without a profile photo, the initials of the trimmed display name stand in for the
        // avatar image.
        if (TextUtils.isEmpty(data.getProfilePhoto())) {
            holder.initialsText.setVisibility(View.VISIBLE);
            holder.initialsText.setText(AppUtils.getInitial(data.getName().trim()));
        }

        holder.profileNameText.setText(data.getName().trim());
        // Passes the listener the user object and the position captured when this row was bound.
        holder.unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBlockedUserClicked(data, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    // Opens the profile screen keyed by the user code, and marks this screen as
                    // the source.
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra("creator_user_code", data.getUserCode());
                    intent.putExtra("creator_user_name", data.getName());
                    intent.putExtra("sourceScreen", "BlockedUserScreen");
                    // The transition call right after relies on the context being a
                    // BlockedUserActivity.
                    context.startActivity(intent);
                    ((BlockedUserActivity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                }

            }
        });

    }

    @NonNull
    @Override
    public BlockedUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blocked_user_list_adapter, parent, false);
        return new BlockedUserViewHolder(view);
    }

    public void addUsers(List list) {
        // Appends and then redraws every row, unlike appendUsers.
        users.addAll(list);
        notifyDataSetChanged();
    }

    public void appendUsers(List list) {
        // Takes the old size so only the new rows are announced. With 10 users and 5 appended, the
        // inserted range starts at 10 with a count of 5.
        final int lastSize = users.size();
        users.addAll(list);
        notifyItemRangeInserted(lastSize, list.size());
    }

    @Override
    public int getItemCount() {
        // An empty list counts as 0 items.
        if (users != null && users.size() > 0) {
            return users.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once when the row is inflated, so bindUser can reuse them on every
     * rebind.
     */
    public class BlockedUserViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView initialsText;
        TextView profileNameText;
        TextView userNameText;
        TextView unblockButton;
        FrameLayout verifiedLayout;

        public BlockedUserViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.blocked_user_imageView);
            initialsText = (TextView) itemView.findViewById(R.id.blocked_user_text);
            profileNameText = (TextView) itemView.findViewById(R.id.blocked_user_profile_name);
            userNameText = (TextView) itemView.findViewById(R.id.blocked_user_name);
            unblockButton = (TextView) itemView.findViewById(R.id.user_unblock_button);
            verifiedLayout = (FrameLayout) itemView.findViewById(R.id.verified_layout);
        }
    }
}
