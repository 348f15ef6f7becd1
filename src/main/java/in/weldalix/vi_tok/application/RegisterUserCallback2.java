/*
 * Handles the Retrofit reply to a user registration: it decrypts the encrypted body with the API
 * hash key, parses it into a RegisterUserResponse and branches on its code. Code 200 reports
 * success to the listener, then stores user data, logs analytics events and starts follow-up
 * fetches. A 403 refreshes the auth token and hands that refresh a RegisterUserRetry built on this
 * callback. Any other outcome reports failure with a message and shows a login-error toast.
 * Context and prefs come from static ApiCallManager accessors throughout, and a null context skips
 * every toast.
 */
package in.weldalix.vi_tok.application;

import android.os.Bundle;

import androidx.annotation.NonNull;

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

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest;
import in.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for {@link ApiCallManager#registerUser}.
 */
class RegisterUserCallback2 implements Callback {
    final ApiCallManager apiManager;
    /**
     * Gets onRegisterSuccess on a 200 and onRegisterRequest with an error text on failures.
     */
    final app.callback.RegisterUserCallback listener;
    /**
     * The submitted request; its email, birth date and gender feed analytics and login events, and
     * it stays reachable from the retry object on 403.
     */
    final RegisterUserRequest request;

    RegisterUserCallback2(ApiCallManager apiManager, app.callback.RegisterUserCallback listener, RegisterUserRequest request) {
        this.apiManager = apiManager;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // A transport failure always reaches the listener with the throwable's text, but the toast
        // needs a context.
        if (ApiCallManager.getContext()!=null)  AppUtils.showToast(ApiCallManager.getContext(), AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error));
        listener.onRegisterRequest(request, t.toString());
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Set straight after onRegisterSuccess, so an exception in the later follow-up steps does
        // not also report failure to the listener.
        boolean successReported = false;
        try {
            // If the body or its data is null, control goes to the last else. That branch shows a
            // toast and tells the listener.
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                // The data field arrives encrypted and is decrypted with the API hash key before
                // Gson parses it; a failure in either step lands in the catch block.
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                Gson gson = new Gson();
                RegisterUserResponse registerUserResponse = gson.fromJson(decryptedResponse, RegisterUserResponse.class);
                Logger.debug("ApiCallManager", "callRegisterUserApi onResponse: " + decryptedResponse);
                if (registerUserResponse != null && registerUserResponse.getCode() == 200) {
                    listener.onRegisterSuccess(registerUserResponse);
                    successReported = true;

                    // Data may be absent even on a 200; phone storage and user-data handling are
                    // then skipped, and later steps fall back to a blank string or null for user
                    // code and name.
                    if (registerUserResponse.getData() != null) {
                        ApiCallManager.getPrefs().setUserPhone(registerUserResponse.getData().getMobileNo());
                        apiManager.handleUserData(registerUserResponse.getData());
                    }
                    apiManager.handleUserResponse(registerUserResponse);
                    // Kept in its own try so an analytics error is swallowed instead of reaching
                    // the outer catch, which would send a failure event after success was
                    // reported.
                    try {
                        MoEAnalyticsHelper.INSTANCE.setEmailId(ApiCallManager.getContext(), request.getEmailId());
                    } catch (Exception e) {
                        // NO-OP
                    }
                    if (ApiCallManager.getContext()!=null) AppUtils.showToast(ApiCallManager.getContext(), AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.you_have_logged_in_successfully));
                    apiManager.enqueueFirebaseTokenWork();
                    AppUtils2.setUserBirthDate(ApiCallManager.getContext(), request.getDateOfBirth());
                    apiManager.sendLoginEvent("Success", " ", ApiCallManager.getPrefs().getLoginType(),
                            registerUserResponse.getData() != null ? registerUserResponse.getData().getUserCode() : " ", registerUserResponse.getData() != null ? registerUserResponse.getData().getUserName() : " ",
                            request.getGender(), request.getDateOfBirth());
                    // First fetch of the common user list, page 1, through the manager held by
                    // this callback.
                    apiManager.fetchCommonUserList(1);
                    apiManager.sendIpToServer();
                    if (registerUserResponse.getData() != null) new UserLanguageLoader(ApiCallManager.getContext(), registerUserResponse.getData().getPreferencesLanguage(), null).fetchLanguages();

                    Bundle bundle = new Bundle();
                    bundle.putString("status", "Success");
                    bundle.putString("message", registerUserResponse.getMessage());
                    bundle.putString("screen", "SCR_Signup");
                    bundle.putString("login_type", ApiCallManager.getPrefs().getLoginType());
                    bundle.putString("version_code", String.valueOf(131));
                    bundle.putString("user_code", registerUserResponse.getData() != null ? registerUserResponse.getData().getUserCode() : null);
                    bundle.putString("utm_source", ApiCallManager.getPrefs().getUserSessionId());
                    AppUtils.logSignUpEvent(ApiCallManager.getContext(), bundle);
                    Singular.event("Registration");

                    ApiCallManager.getInstance(ApiCallManager.getContext()).fetchAppConfig(null);
                    // With a language already selected, the common user list is fetched again through the singleton.
                    // This is in addition to the earlier call on apiManager.
                    if (ApiCallManager.getPrefs().isLanguageSelected()) {
                        ApiCallManager.getInstance(ApiCallManager.getContext()).fetchCommonUserList(1);
                    }
                    // The paywall flag is true only when data exists and the channel-permission
                    // value is exactly 1; any other value or missing data clears it.
                    if (registerUserResponse.getData() != null && registerUserResponse.getData().getIsChannelPermissionEnable() == 1) {
                        ApiCallManager.getPrefs().setPaywallShown(true);
                    } else {
                        ApiCallManager.getPrefs().setPaywallShown(false);
                    }
                    apiManager.sendSearchUpdateBroadcast(ApiCallManager.getContext());
                } else if (registerUserResponse != null && registerUserResponse.getCode() == 403) {
                    // On 403 the auth token is refreshed and a RegisterUserRetry wrapping this
                    // callback is handed over; this branch tells the listener nothing and shows no
                    // toast.
                    apiManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new RegisterUserRetry(this));
                } else {
                    // A null parsed response also reaches this branch; its getMessage call then
                    // throws, and the catch block sends the failure event and tells the listener.
                    apiManager.sendLoginEvent("Failure", registerUserResponse.getMessage(), ApiCallManager.getPrefs().getLoginType(), " ", " ", request.getGender(), request.getDateOfBirth());
                    if (registerUserResponse.getMessage() != null) {
                        listener.onRegisterRequest(request, registerUserResponse.getMessage());
                    } else {
                        // With neither a message nor a context, the listener gets no call from
                        // this branch.
                        if (ApiCallManager.getContext()!=null)
                            listener.onRegisterRequest(request, AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error));
                    }
                    if (ApiCallManager.getContext()!=null) AppUtils.showToast(ApiCallManager.getContext(), AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error));
                }
            } else {
                // Missing body or data: without a context, the listener falls back to Retrofit's
                // HTTP status message.
                if (ApiCallManager.getContext()!=null) AppUtils.showToast(ApiCallManager.getContext(), AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error));
                listener.onRegisterRequest(request, ApiCallManager.getContext()!=null ? AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error) : response.message());
            }
        } catch (Exception e) {
            // On an exception, a failure event and a toast follow, and the listener gets the
            // exception's text unless success was already reported.
            apiManager.sendLoginEvent("Failure", e.toString(), ApiCallManager.getPrefs().getLoginType(), " ", " ", request.getGender(), request.getDateOfBirth());
            if (!successReported) listener.onRegisterRequest(request, e.toString());
            if (ApiCallManager.getContext()!=null) AppUtils.showToast(ApiCallManager.getContext(), AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.login_error));
        }
    }

}
