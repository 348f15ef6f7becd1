/*
 * Handles the reply to the user-exists check during sign-in and drives the rest of login from it.
 * The decrypted code picks one of four paths. Code 200 treats the user as existing and runs the
 * post-login sequence. Code 403 refreshes the auth token with a retry object holding this
 * callback. Code 404 records the login type and reports the check without that sequence. Anything
 * else, including a null body or a transport failure, asks the listener to register the user with
 * the original request. Exceptions are only logged.
 */
package in.weldalix.vi_tok.application;

import android.os.Bundle;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.singular.sdk.Singular;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;
import app.util.UserLanguageLoader;

import app.callback.UserRegistrationCallback;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CheckUserAlreadyExistCallback implements Callback {
    final ApiCallManager apiCallManager;
    final UserRegistrationCallback callback;
    /**
     * This is the request that started the check. It is reused for the fallback to registration
     * and supplies the email, gender, birth date and login type.
     */
    final RegisterUserRequest registerRequest;

    CheckUserAlreadyExistCallback(ApiCallManager apiCallManager, UserRegistrationCallback callback, RegisterUserRequest registerUserRequest) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.registerRequest = registerUserRequest;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A transport failure falls back to registration instead of reporting an error.
        callback.onRegisterUserRequested(registerRequest);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptData = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        encryptedResponse.getData());
                Gson gson = new Gson();
                CheckUserAlreadyExistResponse checkUserAlreadyExistUserResponse = gson.fromJson(decryptData, CheckUserAlreadyExistResponse.class);
                Logger.info("ApiCallManager", "callUserAlreadyExistApi onResponse: " + decryptData);
                if (checkUserAlreadyExistUserResponse != null &&
                        checkUserAlreadyExistUserResponse.getCode() == 200) {
                    // A content-policy value of 1 marks the tutorial as shown; other values leave
                    // the stored flag unchanged.
                    if (checkUserAlreadyExistUserResponse.getData() != null && checkUserAlreadyExistUserResponse.getData().getCheckedContentPolicy() == 1) {
                        ApiCallManager.getPrefs().setTutorialShown(true);
                    }

                    // A permission value of 1 stores paywall-shown as true, and any other value
                    // stores false, overwriting the earlier setting.
                    if (checkUserAlreadyExistUserResponse.getData().getIsChannelPermissionEnable() == 1) {
                        ApiCallManager.getPrefs().setPaywallShown(true);
                    } else {
                        ApiCallManager.getPrefs().setPaywallShown(false);
                    }

                    // The listener is notified before the manager processes the user response and
                    // before every side effect below.
                    callback.onUserExistenceChecked(checkUserAlreadyExistUserResponse);
                    apiCallManager.handleUserResponse(checkUserAlreadyExistUserResponse);
                    try {
                        // Analytics errors are caught here so they cannot abort the rest of the
                        // login sequence.
                        MoEAnalyticsHelper.INSTANCE.setEmailId(ApiCallManager.getContext(), registerRequest.getEmailId());
                    } catch (Exception e) {
                    }
                    // The toast needs a context; without one it is skipped and the sequence
                    // continues.
                    if (ApiCallManager.getContext() != null) {
                        AppUtils.showToast(ApiCallManager.getContext(), AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.you_have_logged_in_successfully));
                    }
                    apiCallManager.enqueueFirebaseTokenWork();
                    // Without a birth date the login event gets an empty string. With one, the
                    // date is saved through setUserBirthDate first and then sent with the event.
                    if (registerRequest.getDateOfBirth() == null) {
                        apiCallManager.sendLoginEvent("Success", " ", ApiCallManager.getPrefs().getSecretKey(), checkUserAlreadyExistUserResponse.getData().getUserCode(), checkUserAlreadyExistUserResponse.getData().getUserName(), registerRequest.getGender(), "");
                    } else {
                        AppUtils2.setUserBirthDate(ApiCallManager.getContext(), registerRequest.getDateOfBirth());
                        apiCallManager.sendLoginEvent("Success", " ", ApiCallManager.getPrefs().getSecretKey(), checkUserAlreadyExistUserResponse.getData().getUserCode(), checkUserAlreadyExistUserResponse.getData().getUserName(), registerRequest.getGender(), registerRequest.getDateOfBirth());
                    }
                    if (checkUserAlreadyExistUserResponse.getData() != null) {
                        ApiCallManager.getPrefs().setUserEmail(checkUserAlreadyExistUserResponse.getData().getMobileNo());
                    }
                    apiCallManager.fetchCommonUserList(1);
                    apiCallManager.sendIpToServer();
                    // The user's preferred languages from the response are passed to a loader that
                    // is created and started in one step and not kept.
                    new UserLanguageLoader(ApiCallManager.getContext(), checkUserAlreadyExistUserResponse.getData().getPreferencesLanguage(), null).fetchLanguages();
                    // This builds the analytics bundle: status, server message, screen name, the
                    // stored secret key as login type, a fixed version code, the user code, and
                    // the session id under utm_source.
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "Success");
                    bundle.putString("message", checkUserAlreadyExistUserResponse.getMessage());
                    bundle.putString("screen", "SCR_Login");
                    bundle.putString("login_type", ApiCallManager.getPrefs().getSecretKey());
                    bundle.putString("version_code", String.valueOf(131));
                    bundle.putString("user_code", checkUserAlreadyExistUserResponse.getData().getUserCode());
                    bundle.putString("utm_source", ApiCallManager.getPrefs().getUserSessionId());
                    AppUtils.logLoginEvent(ApiCallManager.getContext(), bundle);
                    ApiCallManager.getInstance(ApiCallManager.getContext()).fetchLanguageList();
                    Singular.event("Login");
                    // Runs only when a language was already chosen; these calls use the
                    // getInstance singleton instead of the stored apiCallManager.
                    if (ApiCallManager.getPrefs().isLanguageSelected()) {
                        ApiCallManager.getInstance(ApiCallManager.getContext()).fetchCommonUserList(1);
                    }
                    // The search-update broadcast goes out last, after all earlier login steps
                    // have started.
                    apiCallManager.sendSearchUpdateBroadcast(ApiCallManager.getContext());
                } else if (checkUserAlreadyExistUserResponse != null && checkUserAlreadyExistUserResponse.getCode() == 403) {
                    // refresh the session, then retry this request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentRetryAction(this));
                } else if (checkUserAlreadyExistUserResponse != null && checkUserAlreadyExistUserResponse.getCode() == 404) {
                    // Login type 1 maps to "google" and 2 to "facebook". Any other value keeps the
                    // previously stored key, and sendLoginEvent then reports that key.
                    if (registerRequest.getLoginType() == 1) {
                        ApiCallManager.getPrefs().setSecretKey("google");
                    } else if (registerRequest.getLoginType() == 2) {
                        ApiCallManager.getPrefs().setSecretKey("facebook");
                    }
                    // The 404 path also reports the check, so the listener must read the response
                    // code to tell a new user from an existing one.
                    callback.onUserExistenceChecked(checkUserAlreadyExistUserResponse);
                    // Here login events go out only when the response carries data, and the birth
                    // date is saved after the event, the reverse of the 200 path.
                    if (registerRequest.getDateOfBirth() == null) {
                        if (checkUserAlreadyExistUserResponse.getData() != null) {
                            apiCallManager.sendLoginEvent("Success", " ", ApiCallManager.getPrefs().getSecretKey(), checkUserAlreadyExistUserResponse.getData().getUserCode(), checkUserAlreadyExistUserResponse.getData().getUserName(), registerRequest.getGender(), "");
                        }
                    } else {
                        if (checkUserAlreadyExistUserResponse.getData() != null) {
                            apiCallManager.sendLoginEvent("Success", " ", ApiCallManager.getPrefs().getSecretKey(), checkUserAlreadyExistUserResponse.getData().getUserCode(), checkUserAlreadyExistUserResponse.getData().getUserName(), registerRequest.getGender(), registerRequest.getDateOfBirth());
                        }
                        AppUtils2.setUserBirthDate(ApiCallManager.getContext(), registerRequest.getDateOfBirth());
                    }
                    if (checkUserAlreadyExistUserResponse.getData() != null) {
                        ApiCallManager.getPrefs().setUserEmail(checkUserAlreadyExistUserResponse.getData().getMobileNo());
                    }
                } else {
                    // Codes other than 200, 403 and 404, and a null parse result, fall back to
                    // registration.
                    callback.onRegisterUserRequested(registerRequest);
                }
            } else {
                // A missing body or data field also falls back to registration.
                callback.onRegisterUserRequested(registerRequest);
            }
        } catch (Exception e) {
            // Exceptions are only logged, so neither a listener callback nor registration follows.
            Logger.info("ApiCallManager", e.toString());
        }
    }
}
