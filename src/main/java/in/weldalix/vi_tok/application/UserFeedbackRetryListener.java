/*
 * Retry hook for a 403 on feedback. onHide calls sendUserFeedback again with the category,
 * feedback text and listener held by the owning callback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UserFeedbackRetryListener implements ShowHideCallback {

    final UserFeedbackCallback owner;

    UserFeedbackRetryListener(UserFeedbackCallback owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.sendUserFeedback(
                owner.category, owner.feedback, owner.listener);
    }
}
