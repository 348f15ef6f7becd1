/*
 * Account deletion callback that receives either the DeleteUserAccountResponse or an error
 * carrying a single string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.DeleteUserAccountResponse;

public interface DeleteAccountCallback {
    void onAccountDeleted(DeleteUserAccountResponse deleteUserAccountResponse);

    void onDeleteError(String requestName);
}
