/*
 * Lists installed apps that content can be shared to, each row showing an app icon and label.
 * While collapsed, the list stops at nine apps followed by a tenth "show more" row. Tapping that
 * row sets showAll and redraws everything so every app appears. getItemCount and getItemViewType
 * both read showAll, so they agree on where the show-more row sits. Tapping an app row passes its
 * ApplicationInfo to the AppSelectListener.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.collection.sheet.ShareContentBottomSheet;

import java.util.List;

public class ShareAppsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ApplicationInfo> apps;
    private int VIEW_TYPE_APP = 0,VIEW_TYPE_SHOW_MORE = 1;
    private PackageManager packageManager;
    private boolean showAll;
    private ShareContentBottomSheet.AppSelectListener listener;

    public ShareAppsAdapter(Context context, List<ApplicationInfo> apps, ShareContentBottomSheet.AppSelectListener listener) {
        this.context = context;
        this.apps = apps;
        packageManager=context.getPackageManager();
        this.listener=listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 9 is the tenth row, the slot right after the ninth app; it is the show-more row
        // only while the list is collapsed, and once showAll is set it is an ordinary app row.
        if (!showAll && position == 9)
        {
            return VIEW_TYPE_SHOW_MORE;
        }
        else if (showAll && position == 9)
        {
            return VIEW_TYPE_APP;
        }
        return VIEW_TYPE_APP;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_APP) {
            // Position indexes apps directly, because the show-more row is always the last row and
            // never comes before an app row.
            final ApplicationInfo app = apps.get(position);
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            // Icon and label are loaded from the PackageManager on each bind rather than cached.
            appViewHolder.appIcon.setImageDrawable(app.loadIcon(packageManager));
            appViewHolder.appName.setText(app.loadLabel(packageManager).toString());
            appViewHolder.saveVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAppSelected(app);
                }
            });
        } else {
            ShowMoreViewHolder showMoreViewHolder = (ShowMoreViewHolder) holder;
            showMoreViewHolder.showMoreLayout.setEnabled(true);
            showMoreViewHolder. showMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing in this adapter sets showAll back to false, so once expanded the
                    // list stays expanded. notifyDataSetChanged is used because both the row count
                    // and the type of position 9 change at once.
                    showAll = true;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type decides the layout, so holder class and layout always match what
        // onBindViewHolder casts to.
        if (viewType == VIEW_TYPE_APP) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_content_adapter, parent, false);
            return new AppViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_more_item, parent, false);
            return new ShowMoreViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        // Until "show more" is tapped, only the first nine apps plus the "show more" item are shown
        if (showAll == false && apps != null && apps.size() > 0 && (apps.size() >= 9))
            return 10;
        // With fewer than nine apps, or once expanded, every app gets its own row; for example 15
        // apps give 10 rows while collapsed and 15 after show more is tapped.
        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        LinearLayout saveVideoLayout;
        CircleImageView appIcon;
        TextView appName;

        public AppViewHolder(View itemView) {
            super(itemView);
            saveVideoLayout = itemView.findViewById(R.id.save_video_adapter_layout);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
        }
    }

    public class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout showMoreLayout,moreVideoLayout;

        public ShowMoreViewHolder(View itemView) {
            super(itemView);
            showMoreLayout = itemView.findViewById(R.id.show_more_layout);
            moreVideoLayout=itemView.findViewById(R.id.more_video_layout);
        }
    }
}
