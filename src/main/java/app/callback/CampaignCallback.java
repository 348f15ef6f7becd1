/*
 * Two callbacks: one receives a CampaignResponse, while onCampaignError takes no arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CampaignResponse;

public interface CampaignCallback {

    void onCampaignLoaded(CampaignResponse response);
    void onCampaignError();

}
