/*
 * Lists recent search strings in a RecyclerView. A tap on a row's text and a tap on its delete
 * icon each report that row's string to the same MessageErrorCallback, through two different
 * methods. Rows are bound straight from the caller's history list, and each step logs exceptions
 * instead of propagating them.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.util.Logger;

import app.callback.MessageErrorCallback;

import java.util.List;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.RecentSearchViewHolder> {
    private static String TAG = "bq.o4";

    private Context context;
    /**
     * The caller's list is held by reference and not copied here.
     */
    private List<String> history;
    private MessageErrorCallback listener;


    public RecentSearchAdapter(Context context, List<String> history, MessageErrorCallback listener) {

        this.context = context;
        this.history = history;
        this.listener = listener;
    }

    @Override
    public RecentSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resent_search_history, parent, false);
        return new RecentSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentSearchViewHolder holder, int position) {
        bindHistory(holder, position);
    }

    public void bindHistory(RecentSearchViewHolder holder, final int position) {

        try {
            holder.searchText.setText(history.get(position));
            holder.searchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A text tap is reported through onError. The string is read at click
                        // time, using the position fixed when the row was bound.
                        listener.onError(history.get(position));
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            });

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A delete-icon tap goes to onInfo instead and carries the same string.
                        // Its own try block means a failing callback is logged without affecting
                        // the text listener.
                        listener.onInfo(history.get(position));
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null history throws here; the catch logs it and reports zero rows.
            return history.size();
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return 0;
        }
    }

    public static class RecentSearchViewHolder extends RecyclerView.ViewHolder {
        TextView searchText;
        ImageView deleteIcon;

        public RecentSearchViewHolder(View itemView) {
            super(itemView);
            searchText = itemView.findViewById(R.id.txt_recent_search);
            deleteIcon = itemView.findViewById(R.id.ivDeleteHistory);
        }
    }
}
