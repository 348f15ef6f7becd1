/*
 * Supplies the rows of a navigation menu list from a fixed, ordered set of nine localized titles
 * built once in the constructor. Each bound row shows its title and an icon picked by matching
 * that title against string resources. The language row also shows, as a subtitle, the original
 * name of the language stored in Prefs. Tapping any row hands its title string to the
 * ErrorCallback given at construction, so that callback decides what each entry does.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.callback.ErrorCallback;
import app.util.Logger;

import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuAdapter extends RecyclerView.Adapter {
    private static final String TAG = "bq.f3";
    private Context context;
    private List<String> items;
    /**
     * Read on every bind of the language row, so a language stored after construction appears once
     * that row is rebound.
     */
    private final Prefs prefs;
    /**
     * Receives the title of whichever row is tapped; it is dereferenced in the click handler, so
     * it has to be non-null by the time a row is clicked.
     */
    private ErrorCallback listener;

    public NavigationMenuAdapter(Context context, ErrorCallback errorListener) {
        this.context = context;
        this.listener = errorListener;
        items = new ArrayList<>();
        this.prefs = new Prefs(this.context);

        // The order of these adds is the display order: position 0 is settings and position 8 is
        // logout. Titles are resolved from the same Context whose strings bindMenuItem later
        // compares against, so each title meets its own icon branch.
        items.add(context.getString(R.string.settings));
        items.add(context.getString(R.string.feedback));
        items.add(context.getString(R.string.language_preference));
        items.add(context.getString(R.string.invite_friends));
        items.add(context.getString(R.string.blocked_user));
        items.add(context.getString(R.string.rate_us));
        items.add(context.getString(R.string.terms_of_service));
        items.add(context.getString(R.string.privacy_policy));
        items.add(context.getString(R.string.logout));
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params be applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_navigation, parent, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates MenuViewHolder, so the cast holds for every row.
        bindMenuItem((MenuViewHolder) holder, position);
    }

    public void bindMenuItem(final MenuViewHolder holder, final int position) {
        try {
            final String item = items.get(position);

            holder.title.setText(item);
            // Rows are recycled, so the subtitle is hidden on every bind and only the language
            // branch below shows it again; without this a language subtitle would reappear on
            // whatever row reuses that view.
            holder.subtitle.setVisibility(View.GONE);
            // Clears any leftover compound drawables and sets centered text with 20 px drawable
            // padding, giving every row the same base look before the icon is chosen.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.title.setGravity(Gravity.CENTER);
            holder.title.setCompoundDrawablePadding(20);
            holder.container.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // The title text itself identifies the tapped entry, so the receiver must
                      // compare it against the same localized strings to tell entries apart.
                      listener.onError(item);
                  }
              }
            );


            // The icon is chosen by case-insensitive comparison of the title with each resource
            // string in turn, and the first match wins. A title that matches none keeps whatever
            // icon the recycled view last showed.
            if (item.equalsIgnoreCase(context.getString(R.string.edit_profile))) {
                holder.icon.setImageResource(R.drawable.ic_edit_profile_menu);

            } else if (item.equalsIgnoreCase(context.getString(R.string.settings))) {
                holder.icon.setImageResource(R.drawable.ic_setting);
            } else if (item.equalsIgnoreCase(context.getString(R.string.feedback))) {
                holder.icon.setImageResource(R.drawable.ic_feedback);
            } else if (item.equalsIgnoreCase(context.getString(R.string.invite_friends))) {
                holder.icon.setImageResource(R.drawable.ic_invite_friends);
            } else if (item.equalsIgnoreCase(context.getString(R.string.blocked_user))) {
                holder.icon.setImageResource(R.drawable.ic_blocked_user);
            } else if (item.equalsIgnoreCase(context.getString(R.string.rate_us))) {
                holder.icon.setImageResource(R.drawable.ic_rate_us);
            } else if (item.equalsIgnoreCase(context.getString(R.string.faq))) {
                holder.icon.setImageResource(R.drawable.ic_faq);
            } else if (item.equalsIgnoreCase(context.getString(R.string.terms_of_service))) {
                holder.icon.setImageResource(R.drawable.ic_terms_of_use);
            } else if (item.equalsIgnoreCase(context.getString(R.string.privacy_policy))) {
                holder.icon.setImageResource(R.drawable.ic_privacy_policy);
            } else if (item.equalsIgnoreCase(context.getString(R.string.logout))) {
                holder.icon.setImageResource(R.drawable.ic_logout);
            } else if (item.equalsIgnoreCase(context.getString(R.string.change_dialer))) {
                holder.icon.setImageResource(R.drawable.ic_setting);
            } else if (item.equalsIgnoreCase(context.getString(R.string.open_dialer_settings))) {
                holder.icon.setImageResource(R.drawable.ic_setting);
            } else if (item.equalsIgnoreCase(context.getString(R.string.language_preference))) {
                // The subtitle is only filled and shown when a last language is stored and its
                // original name is non-empty; otherwise it stays hidden.
                if (prefs.getLastUserLanguage()!=null && !TextUtils.isEmpty(prefs.getLastUserLanguage().getOrignalName())) {
                    holder.subtitle.setText(prefs.getLastUserLanguage().getOrignalName());
                    holder.subtitle.setVisibility(View.VISIBLE);
                }
                holder.icon.setImageResource(R.drawable.ic_language);
            }

        } catch (Exception e) {
            // A failure anywhere in binding, such as a missing view or a Prefs read error, is
            // logged and leaves the row partly bound instead of crashing the list.
            Logger.d(TAG, "onBindViewHolder: ", e);
        }
    }

    @Override
    public int getItemCount() {
        // items is set in the constructor, so this normally returns nine; the null check only
        // yields 0 as a fallback.
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout so that each rebind only updates them.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title,subtitle;

        RelativeLayout container;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.tv_menu_text);
            subtitle = itemView.findViewById(R.id.tv_menu_sub_txt);
            container = itemView.findViewById(R.id.cv_menu_item);
        }
    }
}
