/*
 * Loads the list of languages by one of two routes, chosen in fetchLanguages. With an empty langId
 * it asks ApiCallManager directly and passes itself as the LanguageCallback, so the answer arrives
 * in onLanguagesLoaded or onLanguageError. With a langId it queues a background WorkManager job
 * instead, and no result comes back to this object.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.services.ApiServiceWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

import app.callback.LanguageCallback;
import app.callback.LanguagePreferenceCallback;

public class UserLanguageLoader implements LanguageCallback {
    private final String langId;
    private final Context context;
    private LanguagePreferenceCallback listener;
    /**
     * Starts empty; onLanguageError checks it to decide whether a failure needs a toast.
     */
    private List languages;
    private final Prefs prefs;

    public UserLanguageLoader(Context context, String langId, LanguagePreferenceCallback listener) {
        this.langId = langId;
        this.context = context;
        this.languages = new ArrayList();
        this.prefs = new Prefs(context);
        this.listener = listener;
    }

    @Override
    public void onLanguageError(String err) {
        try {
            if (context == null) return;
            if (languages == null || languages.size() == 0)
                AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong));
        } catch (Exception e) {
            Logger.logError("UserLanguageUtil", "" + e);
        }
    }

    public void fetchLanguages() {
        try {
            if (TextUtils.isEmpty(langId)) ApiCallManager.getInstance(context).fetchLanguages(this);
            else enqueueLanguageWork(context, langId);
        } catch (Exception e) {
            Logger.logException("UserLanguageUtil", e);
        }
    }

    /**
     * Each call queues a new one-time request for ApiServiceWorkManager, with action "get_lang"
     * and the id as input. The network constraint holds the request until a connection is
     * available.
     */
    public void enqueueLanguageWork(Context context, String langId) {
        Data input = new Data.Builder()
                .putString("action", "get_lang")
                .putString("langId", langId)
                .build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ApiServiceWorkManager.class).setConstraints(constraints).setInputData(input).build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    @Override
    public void onLanguagesLoaded(LanguageListResponse languageListResponse) {
        try {
            if (context == null || languageListResponse == null || languageListResponse.getData() == null || languageListResponse.getData().size() <= 0) {
                return;
            }
            // A null or empty response returns early and keeps the previous list. clear() empties
            // the old list object before the field is pointed at the response list, so any other
            // holder of the old list sees it empty.
            languages.clear();
            languages = languageListResponse.getData();
        } catch (Exception e) {
            Logger.logError("UserLanguageUtil", "" + e);
        }
    }
}
