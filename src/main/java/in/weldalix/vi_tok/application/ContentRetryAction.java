/*
 * Repeats a check for an existing user: onHide calls checkUserAlreadyExist with the register
 * request and callback held by the wrapped CheckUserAlreadyExistCallback; onShow is empty.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ContentRetryAction implements ShowHideCallback {
    final CheckUserAlreadyExistCallback context;

    ContentRetryAction(CheckUserAlreadyExistCallback context) {
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        context.apiCallManager.checkUserAlreadyExist(context.registerRequest, context.callback);

    }
}
