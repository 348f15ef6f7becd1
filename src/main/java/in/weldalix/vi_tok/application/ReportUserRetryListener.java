/*
 * Retry hook for a 403 on a user report. onHide calls reportUser again with the user id, reason,
 * description and listener held by the owning ReportUserCallback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ReportUserRetryListener implements ShowHideCallback {

    final ReportUserCallback owner;

    ReportUserRetryListener(ReportUserCallback owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.reportUser(
                owner.userId, owner.reason, owner.description, owner.listener);
    }
}
