package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CheckUserNameExistResponse;

/**
 * Two callbacks: a no-argument check-start signal, and a CheckUserNameExistResponse.
 */
public interface UserNameCallback {
    void onUserNameCheckStarted();
    void onUserNameChecked(CheckUserNameExistResponse response);
}
