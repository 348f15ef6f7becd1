/*
 * Registration callback in two directions: a RegisterUserResponse on success, and a
 * RegisterUserRequest passed with a string argument named from.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;

public interface RegisterUserCallback {
    void onRegisterSuccess(RegisterUserResponse response);

    void onRegisterRequest(RegisterUserRequest registerUserRequest, String from);
}
