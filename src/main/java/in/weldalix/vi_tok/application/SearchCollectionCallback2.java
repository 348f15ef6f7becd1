/*
 * Decrypts and parses the reply to a collection search and reports it to the app's
 * SearchCollectionCallback. The body's data string is decrypted with the API hash key from the
 * encryptor singleton, then parsed by Gson into a SearchCollectionResponse. Outcomes are tested in
 * a fixed order: code 200 loads results, a header message equal to "Recommended" becomes the error
 * text, code 403 refreshes the auth token with a SearchCollectionRetry built on this instance, and
 * anything else reports the server message. Exceptions report their own text.
 */
package in.weldalix.vi_tok.application;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.SearchCollectionCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.SearchCollectionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Search Collection API
 */
class SearchCollectionCallback2 implements Callback {
    /**
     * Parent instance used to refresh the auth token
     */
    final ApiCallManager apiCallManager;
    final SearchCollectionCallback callback;
    final String query;
    final String filter;
    /**
     * query, filter and page go with this instance into SearchCollectionRetry when a 403 triggers
     * a refresh.
     */
    final int page;
    
    SearchCollectionCallback2(ApiCallManager apiCallManager, SearchCollectionCallback callback, String query, String filter, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.query = query;
        this.filter = filter;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        // The throwable's toString, its class name plus message, becomes the error text.
        callback.onSearchCollectionError(e.toString());
    }

    /**
     * Handle API Success Response and handle invalid tokens or any different code.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {

                // Decryption and parsing run before any code check, so a decryption or JSON error
                // jumps straight to the catch.
                String decryptedResposne = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                SearchCollectionResponse searchCollectionResponse = new Gson().fromJson(decryptedResposne, SearchCollectionResponse.class);


                Logger.log("ApiCallManager", "getCollectionSearch onResponse: " + decryptedResposne);


                if (searchCollectionResponse != null && searchCollectionResponse.getCode() == 200) {
                    callback.onSearchCollectionLoaded(searchCollectionResponse);
                } else if (searchCollectionResponse != null && searchCollectionResponse.getData() != null && !TextUtils.isEmpty(searchCollectionResponse.getData().getHeaderMessage()) && searchCollectionResponse.getData().getHeaderMessage().equals("Recommended")) {
                    callback.onSearchCollectionError(searchCollectionResponse.getData().getHeaderMessage());
                } else if (searchCollectionResponse != null && searchCollectionResponse.getCode() == 403) {

                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SearchCollectionRetry(this));


                } else {
                    // A null parsed response throws here. The catch
                    // then reports the exception's toString.
                    callback.onSearchCollectionError(searchCollectionResponse.getMessage());
                }


            } else {
                // An empty body, or one without data, yields this fixed text rather than a
                // localized string.
                callback.onSearchCollectionError("encryptedResponse is null");
            }
        } catch (Exception e) {
            callback.onSearchCollectionError(e.toString());
        }
    }
}
