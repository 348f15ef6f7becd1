/*
 * Completes a mobile OTP login. The encrypted reply is decrypted with the JetEncryptor API key and
 * parsed into a ValidateOTPResponse. On a 200 it writes login flags to preferences, sends a login
 * event, shows a toast and queues the Firebase token work. It then passes the response to the
 * caller before handleUserResponse runs, and afterwards starts the user-list load, the IP report,
 * an analytics event and a search-update broadcast. A 404 also goes to onValidationResult. A 403
 * refreshes the auth token and repeats the request through a retry listener. Other replies and
 * failures call onValidationError with the server message or the login_error string.
 */
package in.weldalix.vi_tok.application;

import android.os.Bundle;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ValidateOTPResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.OtpValidationCallback;

class ValidateMobileOtpCallback implements Callback {
    /**
     * These are held so that the retry listener given this object can repeat the same validation;
     * flag is not read anywhere in this class.
     */
    final ApiCallManager apiCallManager;
    final OtpValidationCallback callback;
    final String mobile;
    final String otp;
    final Boolean flag;

    ValidateMobileOtpCallback(ApiCallManager apiCallManager, OtpValidationCallback callback, String mobile, String otp, Boolean flag) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.mobile = mobile;
        this.otp = otp;
        this.flag = flag;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The error text is a string resource, so without a context the caller is not told about
        // the failure.
        if (ApiCallManager.getContext() != null) {
            callback.onValidationError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.login_error));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String apiSecret = JetEncryptor.getInstance().getApiHashKey();
                String decryptedData = CryptoUtils.decrypt(apiSecret, encryptedResponse.getData());
                final Gson gson = new Gson();
                ValidateOTPResponse otpResponse = gson.fromJson(decryptedData, ValidateOTPResponse.class);
                Logger.debug("ApiCallManager", "callValidate onResponse: " + decryptedData);

                if (otpResponse != null && otpResponse.getCode() == 200) {
                    // Login type is stored first because sendLoginEvent and the event bundle below
                    // read it back from preferences.
                    ApiCallManager.getPrefs().setSecretKey("Mobile");
                    // The user code and name come from getData(); a 200 reply without data throws
                    // here, and the catch reports login_error.
                    apiCallManager.sendLoginEvent("Success", " ", ApiCallManager.getPrefs().getLoginType(), otpResponse.getData().getUserCode(), otpResponse.getData().getUserName(), " ", " ");

                    // Only the value 1 enables this flag; 0 or any other value stores false. The
                    // same rule applies to the WhatsApp flag below.
                    if (otpResponse.getData().getIsChannelPermissionEnable() == 1) {
                        ApiCallManager.getPrefs().setPaywallShown(true);
                    } else {
                        ApiCallManager.getPrefs().setPaywallShown(false);
                    }

                    if (otpResponse.getData().getGetUpdateOnWhatsapp() == 1) {
                        ApiCallManager.getPrefs().setUpdateOnWhatsappEnabled(true);
                    } else {
                        ApiCallManager.getPrefs().setUpdateOnWhatsappEnabled(false);
                    }

                    if (ApiCallManager.getContext() != null) {
                        AppUtils.showToast(ApiCallManager.getContext(), AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.you_have_logged_in_successfully));
                    }
                    // Notifying the caller comes before handleUserResponse, so listener code runs
                    // before that call has taken effect.
                    apiCallManager.enqueueFirebaseTokenWork();
                    callback.onValidationResult(otpResponse);
                    apiCallManager.handleUserResponse(otpResponse);
                    // A failure while setting the analytics id is swallowed, so it cannot turn a
                    // successful login into an error callback.
                    try {
                        // The user code is read from preferences here, after handleUserResponse
                        // has run, rather than from the response.
                        MoEAnalyticsHelper.INSTANCE.setUniqueId(ApiCallManager.getContext(), ApiCallManager.getPrefs().getUserCode());
                    } catch (Exception exception) {
                    }
                    // This starts the page chain in CommonUserListCallback, which replaces the
                    // cached list with page 1 and keeps fetching until the last page.
                    apiCallManager.fetchCommonUserList(1);
                    apiCallManager.sendIpToServer();

                    Bundle params = new Bundle();
                    params.putString("status", "Success");
                    params.putString("message", otpResponse.getMessage());
                    params.putString("screen", "SCR_Login");
                    // The login type in the event bundle is read back from preferences, and the
                    // session id is sent as utm_source.
                    params.putString("login_type", ApiCallManager.getPrefs().getLoginType());
                    params.putString("version_code", String.valueOf(131));
                    params.putString("user_code", otpResponse.getData().getUserCode());
                    params.putString("utm_source", ApiCallManager.getPrefs().getUserSessionId());
                    AppUtils.logLoginEvent(ApiCallManager.getContext(), params);

                    if (ApiCallManager.getPrefs().isLanguageSelected()) {
                        // When a language is already selected, a second page-1 load starts here on
                        // top of the one above; each reply resets the cached list to page 1.
                        ApiCallManager.getInstance(ApiCallManager.getContext()).fetchCommonUserList(1);
                    }

                    // The broadcast goes out last, after preferences and the follow-up requests
                    // have been started.
                    apiCallManager.sendSearchUpdateBroadcast(ApiCallManager.getContext());

                } else if (otpResponse != null && otpResponse.getCode() == 404) {
                    // A 404 is handed to the caller as a result, not an error. Here the success
                    // login event is sent after the callback, which is the reverse of the 200
                    // path.
                    ApiCallManager.getPrefs().setSecretKey("Mobile");
                    callback.onValidationResult(otpResponse);
                    apiCallManager.sendLoginEvent("Success", " ", ApiCallManager.getPrefs().getLoginType(), otpResponse.getData().getUserCode(), otpResponse.getData().getUserName(), " ", " ");

                } else if (otpResponse != null && otpResponse.getCode() == 403) {
                    // Re-authenticate; the listener repeats this request afterwards
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new ValidateOtpRetryListener(this)
                    );

                } else if (otpResponse != null) {
                    // The failure event uses the literal login type "Mobile" instead of the value
                    // stored in preferences.
                    callback.onValidationError(otpResponse.getMessage());
                    apiCallManager.sendLoginEvent("Failure", otpResponse.getMessage(), "Mobile", " ", " ", " ", " ");

                } else if (ApiCallManager.getContext() != null) {
                    // This branch is reached when Gson returns null; the event and the error both
                    // use the login_error string.
                    apiCallManager.sendLoginEvent("Failure", AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.login_error), "Mobile", " ", " ", " ", " ");
                    callback.onValidationError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.login_error));
                }
            } else if (ApiCallManager.getContext() != null) {
                // A missing body or data field reports login_error, with no login event.
                callback.onValidationError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.login_error));
            }
        } catch (Exception e) {
            // Exceptions are logged with their stack trace, and the caller gets login_error only
            // when a context exists.
            Logger.error("ApiCallManager", "onResponse: ", e);
            if (ApiCallManager.getContext() != null) {
                callback.onValidationError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.login_error));
            }
        }
    }
}
