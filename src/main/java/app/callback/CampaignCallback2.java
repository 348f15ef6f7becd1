/*
 * Two-outcome callback that receives either an error message string or a loaded CampaignResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CampaignResponse;

public interface CampaignCallback2 {
    void onCampaignError(String message);

    void onCampaignLoaded(CampaignResponse response);
}
