/*
 * Two-outcome callback that passes a loaded ChannelDetailsResponse together with the
 * RecyclerView.ViewHolder it belongs to, or an error message on failure.
 */
package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import in.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse;

public interface ChannelDetailsViewCallback {
    public void onDetailsBound(ChannelDetailsResponse response, RecyclerView.ViewHolder holder);

    public void onDetailsFailed(String errorMessage);
}
