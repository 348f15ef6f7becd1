/*
 * Shows report categories as tappable text rows and hands the tapped category and its position to
 * a ReportCallback. The adapter starts with an empty list and shows rows only once
 * setReportCategories supplies one. That call also triggers the refresh.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.callback.ReportCallback;

import in.weldalix.vi_tok.model.apimodel.response.ReportCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class ReportUserAdapter extends RecyclerView.Adapter<ReportUserAdapter.ReportViewHolder> {

    private Context context;
    private ReportCallback reportListener;
    private List<ReportCategoryResponse.DataBean> reportCategories;

    public ReportUserAdapter(Context context, ReportCallback reportListener) {
        this.context = context;
        this.reportListener = reportListener;
        reportCategories = new ArrayList<>();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_user_adapter, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        bindReport(holder, position);
    }

    public void bindReport(ReportViewHolder holder, int position) {

        // Nothing is caught in this method, so an exception from the list or the category reaches
        // RecyclerView.
        final ReportCategoryResponse.DataBean category = reportCategories.get(position);
        holder.reportText.setText(category.getName());

        holder.reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category and position passed here are the values captured when the row was
                // bound.
                reportListener.onReportAction(category, position);
            }
        });
    }

    public void setReportCategories(List<ReportCategoryResponse.DataBean> reportCategories) {
        // The list is stored by reference, not copied. Passing null is tolerated, because
        // getItemCount then reports zero rows.
        this.reportCategories = reportCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (reportCategories != null && reportCategories.size() > 0) ? reportCategories.size() : 0;
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView reportText;

        public ReportViewHolder(View itemView) {
            super(itemView);
            reportText = itemView.findViewById(R.id.report_user_text);
        }
    }
}
