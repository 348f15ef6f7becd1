/*
 * Shows countries in a RecyclerView, each row with a name and code, and passes a tapped row's
 * position and country to a CountryCallback. The adapter keeps two lists. countries is what rows
 * are bound from and counted. filteredCountries is a copy of the constructor's list and is the
 * fixed source for every query. getFilter matches country names against the query, then
 * publishResults swaps countries for the matches and posts a refresh, so after each filter pass
 * binding and counting follow the latest result.
 */
package app.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.util.Logger;

import app.callback.CountryCallback;

import in.weldalix.vi_tok.model.apimodel.response.CountryResponse;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> implements Filterable {
    Context context;
    /**
     * countries is the displayed list and is replaced by filter results. filteredCountries holds
     * every country given at construction and is only assigned in the constructor.
     */
    List<CountryResponse.DataBean.CountryListBean> countries, filteredCountries;
    CountryCallback countryListener;
    private static String TAG = "CountryListAdapter";

    public CountryListAdapter(Context context, List<CountryResponse.DataBean.CountryListBean> countries, CountryCallback countryListener) {
        this.context = context;
        this.countries = countries;
        // The copy keeps the full set intact while countries is swapped out. A null list throws
        // here, even though getItemCount would tolerate a null countries later.
        this.filteredCountries = new ArrayList<>(countries);
        this.countryListener = countryListener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.county_list_layout, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        bindCountry(holder, position);
    }

    public void bindCountry(CountryViewHolder holder, int position) {

        try {
            // Rows are read from countries, the current filter result, so position indexes that
            // list. Any failure while binding is logged instead of thrown.
            CountryResponse.DataBean.CountryListBean country = countries.get(position);

            holder.countryName.setText(country.getCountry_name());
            holder.countryCode.setText(String.valueOf(country.getCountry_code()));
            holder.groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position and country captured when this row was
                    // bound, not values read at click time.
                    countryListener.onCountrySelected(position, country);
                }
            });
        } catch (Exception e) {
            Logger.logError(TAG, "" + e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return (countries != null && countries.size() > 0) ? countries.size() : 0;
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView countryName;
        TextView countryCode;
        RelativeLayout groupLayout;


        public CountryViewHolder(final View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.tv_country_name);
            countryCode = itemView.findViewById(R.id.tv_country_code);
            groupLayout = itemView.findViewById(R.id.rl_country_group_layout);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Because result starts as the displayed list, a failure below publishes the
                // current rows unchanged. A null constraint or a country with a null name causes
                // such a failure.
                List<CountryResponse.DataBean.CountryListBean> result = countries;
                try {
                    String query = constraint.toString();
                    List<CountryResponse.DataBean.CountryListBean> filteredList;
                    if (query.isEmpty()) {
                        // An empty query restores the full list. countries then refers to the same
                        // list object as filteredCountries, not to a copy.
                        filteredList = filteredCountries;
                    } else {
                        filteredList = new ArrayList<>();
                        for (CountryResponse.DataBean.CountryListBean country : filteredCountries) {
                            // This is a case-insensitive substring test: the query "IN" lowers to
                            // "in" and matches both "India" and "Finland".
                            if (country.getCountry_name().toLowerCase().contains(query.toLowerCase())) {
                                filteredList.add(country);
                            }
                        }
                    }
                    result = filteredList;
                } catch (Exception e) {
                    Logger.logError(TAG, "" + e);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(final CharSequence constraint, FilterResults results) {
                try {
                    // The list is swapped before the refresh is posted, so the next bind and count
                    // read the filter result.
                    countries = (ArrayList<CountryResponse.DataBean.CountryListBean>) results.values;

                    // new Handler() binds to the calling thread's looper, so notifyDataSetChanged
                    // runs as a later message on that thread rather than inside publishResults.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    Logger.logError(TAG, "" + e);
                }
            }
        };
    }
}
