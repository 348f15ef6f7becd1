/*
 * Retry hook that refreshAuthToken receives for a campaign save. onShow does nothing, and onHide
 * repeats saveCampaign with the arguments stored in the owning CampaignCallback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CampaignRetryListener implements ShowHideCallback {

    final CampaignCallback owner;

    CampaignRetryListener(CampaignCallback owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.saveCampaign(
                owner.name, owner.description, owner.enabled, owner.listener);
    }
}
