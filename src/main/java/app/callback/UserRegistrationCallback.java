package app.callback;

import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;

/**
 * Two callbacks: one receives a CheckUserAlreadyExistResponse, while the other receives a
 * RegisterUserRequest body from the request package rather than a response.
 */
public interface UserRegistrationCallback {
    void onUserExistenceChecked(CheckUserAlreadyExistResponse response);
    void onRegisterUserRequested(RegisterUserRequest body);
}
