/*
 * Shows one notification list in a RecyclerView, where each entry in a single untyped list is a
 * section title, a server notification bean or a MoEngage inbox message. getItemViewType picks a
 * view type from the runtime class of each entry. onCreateViewHolder inflates a layout and builds
 * a matching holder for that type. onBindViewHolder tests the holder's class, casts the entry back
 * and fills the row. Row taps go to the NotificationItemCallback and then the whole list is
 * redrawn. Callers can replace the list, append to it, or merge incoming inbox messages into it
 * through NotificationListActivity.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.AppUtils;
import app.util.Logger;

import app.callback.NotificationItemCallback;

import com.moengage.inbox.core.model.InboxMessage;

import in.weldalix.vi_tok.activity.NotificationListActivity;
import in.weldalix.vi_tok.model.apimodel.response.MoEngagePayload;
import in.weldalix.vi_tok.model.apimodel.response.NotificationListResponse;
import in.weldalix.vi_tok.model.appmodel.NotificationTitleModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds NotificationTitleModel, InboxMessage and notification bean objects mixed together; an
     * entry of any other class falls through to normalType and is bound as a notification bean.
     */
    private List items;
    private NotificationItemCallback actionListener;
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder: 0 for server
     * notifications, 1 for titles, 2 for inbox messages.
     */
    private int normalType = 0;
    private int titleType = 1;
    private int moEngageType = 2;
    private Prefs prefs;


    public NotificationAdapter(Context context, NotificationItemCallback actionListener) {
        this.context = context;
        items = new ArrayList<>();
        prefs = new Prefs(context);
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inbox and normal rows inflate the same adapter_notification layout, but they get
        // different holder classes so onBindViewHolder can tell them apart with instanceof.
        if (viewType == titleType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title, parent, false);
            return new TitleHolder(view, context);
        } else if (viewType == moEngageType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification, parent, false);
            return new MoEngageHolder(view, context);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification, parent, false);
            return new NotificationHolder(view, context);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationHolder) {
            try {

                // The cast relies on getItemViewType having returned normalType for this position.
                // The hide calls that follow reset the recycled view, so an icon from an earlier
                // item is not left showing; later steps re-show only what this item has.
                NotificationListResponse.DataBean.NotificationListBean data = (NotificationListResponse.DataBean.NotificationListBean) items.get(position);

                ((NotificationHolder) holder).titleText.setVisibility(View.GONE);
                ((NotificationHolder) holder).typeIcon.setVisibility(View.GONE);
                ((NotificationHolder) holder).largeIcon.setVisibility(View.GONE);
                // The large icon is shown only when an avatar URI string is present; otherwise it
                // stays hidden from the reset above.
                if (!TextUtils.isEmpty(data.getAvator())) {
                    ((NotificationHolder) holder).largeIcon.setVisibility(View.VISIBLE);
                    ((NotificationHolder) holder).largeIcon.setImageURI(Uri.parse(data.getAvator()));
                }
                // Maps the campaign type to a type icon, for example "comment" gives ic_comment
                // and "userPopularCollection" gives ic_popular_video. An empty type,
                // "followingUserPost" or an unlisted type leaves the icon hidden.
                if (!TextUtils.isEmpty(data.getCampaignType())) {
                    if (data.getCampaignType().equals("likes")) {
                        ((NotificationHolder) holder).typeIcon.setVisibility(View.VISIBLE);
                        ((NotificationHolder) holder).typeIcon.setImageResource(R.drawable.ic_liked_content);
                    } else if (data.getCampaignType().equals("comment")) {
                        ((NotificationHolder) holder).typeIcon.setVisibility(View.VISIBLE);
                        ((NotificationHolder) holder).typeIcon.setImageResource(R.drawable.ic_comment);
                    } else if (data.getCampaignType().equals("newFollowers")) {
                        ((NotificationHolder) holder).typeIcon.setVisibility(View.VISIBLE);
                        ((NotificationHolder) holder).typeIcon.setImageResource(R.drawable.ic_profile_user);
                    } else if (data.getCampaignType().equals("mentions")) {
                        ((NotificationHolder) holder).typeIcon.setVisibility(View.VISIBLE);
                        ((NotificationHolder) holder).typeIcon.setImageResource(R.drawable.ic_tagged_user);
                    } else if (data.getCampaignType().equals("userPopularPost") || data.getCampaignType().equals("userPopularCollection")) {
                        ((NotificationHolder) holder).typeIcon.setVisibility(View.VISIBLE);
                        ((NotificationHolder) holder).typeIcon.setImageResource(R.drawable.ic_popular_video);
                    } else if (data.getCampaignType().equals("addCollectionToChannel") || data.getCampaignType().equals("addUsersVideoToCollection") || data.getCampaignType().equals("newContentUpload")) {
                        ((NotificationHolder) holder).typeIcon.setVisibility(View.VISIBLE);
                        ((NotificationHolder) holder).typeIcon.setImageResource(R.drawable.ic_collection_thumnail);
                    } else if (data.getCampaignType().equals("addFeaturedUser") || data.getCampaignType().equals("addFeaturedCollection")) {
                        ((NotificationHolder) holder).typeIcon.setVisibility(View.VISIBLE);
                        ((NotificationHolder) holder).typeIcon.setImageResource(R.drawable.ic_channel_thumnail);
                    } else if (data.getCampaignType().equals("followingUserPost")) {
                        // no type icon for posts of followed users
                    }
                }

                // The text is parsed as HTML, so inline markup renders as styled text. An empty
                // text hides the description view so it takes no space.
                if (!TextUtils.isEmpty(data.getTxt())) {
                    ((NotificationHolder) holder).descriptionText.setVisibility(View.VISIBLE);
                    ((NotificationHolder) holder).descriptionText.setText(Html.fromHtml(data.getTxt()));
                } else {
                    ((NotificationHolder) holder).descriptionText.setVisibility(View.GONE);
                }


                // sentAt is read as milliseconds for entries whose campaign type is "moengage" and
                // as seconds for all others. Calling equals on the literal avoids a null
                // dereference when the type is missing.
                if ("moengage".equals(data.getCampaignType())) {
                    ((NotificationHolder) holder).dateText.setText(AppUtils.getTimeAgoFromMillis(data.getSentAt()));
                } else {
                    ((NotificationHolder) holder).dateText.setText(AppUtils.getTimeAgoFromSeconds(data.getSentAt()));
                }


                // Re-enabled on every bind because a recycled view could otherwise keep a disabled
                // state.
                holder.itemView.setEnabled(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is disabled while the callback runs and enabled again
                        // afterwards. notifyDataSetChanged then rebinds every row, so any item
                        // changes made in the callback, such as read state, are redrawn. The
                        // position passed is the one captured when this row was bound.
                        holder.itemView.setEnabled(false);
                        actionListener.onNotificationSelected(data, position);
                        holder.itemView.setEnabled(true);
                        notifyDataSetChanged();
                    }
                });

                // The thumbnail uses the big image URL first, then the large image URL, each
                // loaded through Glide. Without either, a placeholder user drawable is set.
                if (!TextUtils.isEmpty(data.getBigImageURL())) {
                    ((NotificationHolder) holder).thumbnail.setVisibility(View.VISIBLE);
                    Glide.with(context).load(data.getBigImageURL()).into(((NotificationHolder) holder).thumbnail);
                } else if (!TextUtils.isEmpty(data.getLargeImageURL())) {
                    Glide.with(context).load(data.getLargeImageURL()).into(((NotificationHolder) holder).thumbnail);
                    ((NotificationHolder) holder).thumbnail.setVisibility(View.VISIBLE);
                } else {
                    ((NotificationHolder) holder).thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_user_with_circle_bg));
                }

                // isRead equal to 0 marks an unread row with the unread_notification colour; any
                // other value uses the normal screen background.
                if (data.getIsRead() == 0) {
                    NotificationHolder.getRootLayout((NotificationHolder) holder).setBackgroundColor(context.getResources().getColor(R.color.unread_notification));
                } else {
                    NotificationHolder.getRootLayout((NotificationHolder) holder).setBackgroundColor(context.getResources().getColor(R.color.screen_background));
                }


            } catch (Exception ex) {
            }
        } else if (holder instanceof MoEngageHolder) {
            try {

                // The cast relies on getItemViewType having returned moEngageType, which it does
                // only for InboxMessage entries.
                InboxMessage moEngageData = (InboxMessage) items.get(position);
                ((MoEngageHolder) holder).titleText.setVisibility(View.GONE);
                ((MoEngageHolder) holder).typeIcon.setVisibility(View.GONE);
                ((MoEngageHolder) holder).largeIcon.setVisibility(View.GONE);


                // The payload's string form is parsed as JSON into MoEngagePayload. The inner try
                // means a payload that fails to parse skips only the date and large icon, and logs
                // the error, while the rest of the row still binds.
                try {
                    MoEngagePayload main = new Gson().fromJson(moEngageData.getPayload().toString(), MoEngagePayload.class);
                    ((MoEngageHolder) holder).dateText.setText(AppUtils.getTimeAgoFromMillis(String.valueOf(main.getMOE_MSG_RECEIVED_TIME())));
                    ((MoEngageHolder) holder).largeIcon.setVisibility(View.VISIBLE);
                    ((MoEngageHolder) holder).largeIcon.setImageURI(Uri.parse(main.getGcm_image_url().toString()));
                } catch (Exception ex) {
                    Logger.logError(NotificationAdapter.class.getSimpleName(), ex);
                }


                ((MoEngageHolder) holder).thumbnail.setVisibility(View.VISIBLE);

                // Same HTML handling as for server notifications, using the inbox message's
                // content text.
                if (!TextUtils.isEmpty(moEngageData.getContent().getText())) {
                    ((MoEngageHolder) holder).descriptionText.setVisibility(View.VISIBLE);
                    ((MoEngageHolder) holder).descriptionText.setText(Html.fromHtml(moEngageData.getContent().getText()));
                } else {
                    ((MoEngageHolder) holder).descriptionText.setVisibility(View.GONE);
                }


                holder.itemView.setEnabled(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.itemView.setEnabled(false);
                        // Inbox taps go to onNotificationClicked instead of
                        // onNotificationSelected, with the same disable, enable and redraw
                        // sequence as server rows.
                        actionListener.onNotificationClicked(moEngageData, position);
                        holder.itemView.setEnabled(true);
                        notifyDataSetChanged();
                    }
                });

                // A read message gets the screen background and ic_wakau_logo_circle; an unread
                // one gets the unread_notification colour and ic_logo_round.
                if (moEngageData.isRead()) {
                    MoEngageHolder.getRootLayout((MoEngageHolder) holder).setBackgroundColor(context.getResources().getColor(R.color.screen_background));
                    ((MoEngageHolder) holder).thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_wakau_logo_circle));
                } else {
                    MoEngageHolder.getRootLayout((MoEngageHolder) holder).setBackgroundColor(context.getResources().getColor(R.color.unread_notification));
                    ((MoEngageHolder) holder).thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_logo_round));
                }

            } catch (Exception ex) {
            }
        } else if (holder instanceof TitleHolder) {

            // Title rows have no try block, so a cast failure here is not caught inside this
            // method.
            NotificationTitleModel data = (NotificationTitleModel) items.get(position);
            ((TitleHolder) holder).titleText.setText(data.getTitle());
        }


    }

    /**
     * Returns the backing list itself, so a caller that changes it must also trigger the matching
     * notify call.
     */
    public List getItems() {
        return items;
    }

    /**
     * The incoming list and this adapter's list are both handed to
     * NotificationListActivity.Companion.mergeNotifications, and then the whole list is redrawn.
     */
    public void addNotifications(List moEngageInboxModel) {
        NotificationListActivity.Companion.mergeNotifications(moEngageInboxModel, items);
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        // Keeps the caller's list by reference. appendItems later adds to this same list, so it
        // must be modifiable and is shared with the caller.
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List items) {
        // The size before addAll is the first inserted index. With 10 entries and 5 new ones, the
        // call is notifyItemRangeInserted(10, 5).
        int index = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(index, items.size());
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null or empty list; otherwise gives the list size.
        int count = 0;
        try {
            if (items != null && items.size() > 0) {
                count = items.size();
            }
        } catch (Exception ex) {

        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list falls through to normalType. A non-null list must contain the position,
        // because items.get is called directly.
        if (items != null && (items.get(position) instanceof NotificationTitleModel)) {
            return titleType;
        } else if (items != null && (items.get(position) instanceof InboxMessage)) {
            return moEngageType;
        } else {
            return normalType;
        }
    }

    /**
     * Caches the child views of adapter_notification for server notification rows; titleText and
     * typeIcon exist so bind can hide or show them.
     */
    public static class NotificationHolder extends RecyclerView.ViewHolder {

        ImageView typeIcon;
        TextView titleText;
        TextView descriptionText;
        TextView dateText;
        ImageView largeIcon;
        CircleImageView thumbnail;
        private final LinearLayout rootLayout;

        public NotificationHolder(View itemView, Context context) {
            super(itemView);
            this.typeIcon = itemView.findViewById(R.id.notification_type_icon);
            this.titleText = itemView.findViewById(R.id.txt_title);
            this.descriptionText = itemView.findViewById(R.id.txt_description);
            this.dateText = itemView.findViewById(R.id.txt_date);
            this.largeIcon = itemView.findViewById(R.id.large_icon_notification);
            this.thumbnail = itemView.findViewById(R.id.thumb);
            this.rootLayout = itemView.findViewById(R.id.notification_root);
        }

        /**
         * A static accessor, because rootLayout is private to the holder and its background colour
         * marks read state.
         */
        static LinearLayout getRootLayout(NotificationHolder holder) {
            return holder.rootLayout;
        }
    }

    /**
     * Looks up the same view ids as NotificationHolder because both inflate adapter_notification;
     * only the class differs, which is what routes binding.
     */
    public static class MoEngageHolder extends RecyclerView.ViewHolder {

        ImageView typeIcon;
        TextView titleText;
        TextView descriptionText;
        TextView dateText;
        ImageView largeIcon;
        CircleImageView thumbnail;
        private final LinearLayout rootLayout;

        public MoEngageHolder(View itemView, Context context) {
            super(itemView);
            this.typeIcon = itemView.findViewById(R.id.notification_type_icon);
            this.titleText = itemView.findViewById(R.id.txt_title);
            this.descriptionText = itemView.findViewById(R.id.txt_description);
            this.dateText = itemView.findViewById(R.id.txt_date);
            this.largeIcon = itemView.findViewById(R.id.large_icon_notification);
            this.thumbnail = itemView.findViewById(R.id.thumb);
            this.rootLayout = itemView.findViewById(R.id.notification_root);
        }

        static LinearLayout getRootLayout(MoEngageHolder holder) {
            return holder.rootLayout;
        }
    }

    /**
     * Binds only the title text view from the title layout.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleHolder(View itemView, Context context) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.title);
        }
    }
}
