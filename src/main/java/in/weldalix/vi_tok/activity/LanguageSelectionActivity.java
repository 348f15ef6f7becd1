/*
 * Shows a selectable grid of languages and returns the chosen one to the caller. The list is drawn
 * first from the DBManager cache, then a network fetch is requested with this activity as its
 * callback; a successful response redraws the grid and replaces the cache. Intent extras pick the
 * mode: in preference mode the start highlight comes from the last user language, otherwise from a
 * given id or the saved profile. A tap highlights the item, and 50 ms later saves the profile
 * (outside preference mode) and finishes with the item under "selected_language"; back finishes
 * with RESULT_CANCELED.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.jet.wakau.R;
import com.nex3z.flowlayout.FlowLayout;

import app.analytics.LanguageEvents;
import app.callback.LanguageCallback;
import app.database.DBManager;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageSelectionActivity extends AppCompatActivity implements LanguageCallback, View.OnClickListener {

    private String logTag = "LanguageSelectionActivity";
    private ImageView backButton;
    private Prefs prefs;
    /**
     * Read from "language_selection_flag", defaulting to true; when false no item is highlighted
     * on load.
     */
    private boolean selectionFlag;
    /**
     * True only when the intent carries "language_user_preference" set to true; it switches the
     * title, the start highlight, the profile save and the onStop event.
     */
    private boolean userPreference;
    private List<LanguageListResponse.DataBean> languageList;
    private FlowLayout flowLayout;
    /**
     * Maps each list index to its inflated row, so highlightSelectedLanguage can restyle every
     * row.
     */
    private Map<Integer, View> languageViews;
    private LanguageListResponse.DataBean selectedLanguage;
    private DBManager languageApi;
    private TextView titleView;
    private String eventTag = "LanguageSelectionActivity";

    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithResult(LanguageListResponse.DataBean languageData) {
        Intent intent = new Intent();
        // The language object is passed as the extra itself, not its id.
        intent.putExtra("selected_language", languageData);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        titleView = findViewById(R.id.toolbar_text);
        backButton = findViewById(R.id.back_button);
        // Starts empty so the size checks in onLanguageError work before any data arrives.
        languageList = new ArrayList<>();
        languageViews = new HashMap<>();
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        backButton.setOnClickListener(this);
    }

    /**
     * Restyles every row, not only the tapped one, so exactly one row stays highlighted when
     * selectedView is in the map; a view not in the map resets all rows.
     */
    private void highlightSelectedLanguage(View selectedView) {
        for (View languageView : languageViews.values()) {
            CardView parentView = languageView.findViewById(R.id.language_parent_layout);
            if (languageView == selectedView) {
                parentView.setCardBackgroundColor(getResources().getColor(R.color.color_language_select));
                ((TextView) languageView.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) languageView.findViewById(R.id.sub_title)).setTextColor(getResources().getColor(R.color.white));
            } else {
                parentView.setCardBackgroundColor(getResources().getColor(R.color.theme_divider));
                ((TextView) languageView.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.text_title));
                ((TextView) languageView.findViewById(R.id.sub_title)).setTextColor(getResources().getColor(R.color.text_title_secondary));
            }
        }
    }

    /**
     * Must run after bindViews, because it sets titleView and fills the maps and layout that
     * bindViews creates.
     */
    private void loadSelectionState() {
        try {
            if (getIntent() != null && getIntent().hasExtra("language_user_preference"))
                userPreference = getIntent().getBooleanExtra("language_user_preference", false);
            selectionFlag = getIntent().getBooleanExtra("language_selection_flag", true);
            prefs = new Prefs(this);
            // Preference mode ignores any "language_selected_id" extra.
            if (userPreference) {
                selectedLanguage = prefs.getLastUserLanguage();
                titleView.setText(getString(R.string.language_preference));
            } else {
                if (getIntent().hasExtra("language_selected_id")) {
                    selectedLanguage = AppUtils.findLanguageById(this, getIntent().getStringExtra("language_selected_id"));
                } else {
                    selectedLanguage = prefs.getLanguageProfile();
                }
            }
        } catch (Exception e) {
            // A failure here is only logged; loading the cached list and the fetch still go ahead.
            Logger.logError(logTag, "LANGUAGE_USER_PREFERENCE: ", e);
        }

        // Show the cached list first, then request a fresh one
        languageApi = DBManager.getInstance(this);
        if (languageApi != null) {
            try {
                if (languageApi.getLanguageList() != null && (languageApi.getLanguageList().getData() != null)) {
                    languageList = languageApi.getLanguageList().getData();
                    if ((languageList != null) && languageList.size() > 0) {
                        // An empty cached list leaves the grid blank until onLanguagesLoaded or
                        // onLanguageError.
                        populateLanguageList(languageList);
                    }
                }
            } catch (Exception e) {
                Logger.logError(logTag, "apiCallPortletPages: ", e);
            }
        }

        // The fetch is requested every time, even when the cache already filled the grid.
        ApiCallManager.getInstance(this).fetchLanguages(this);
    }

    /**
     * Clears the old rows and index map first, so a second call replaces the grid rather than
     * adding to it.
     */
    private void populateLanguageList(List<LanguageListResponse.DataBean> languageList) {
        try {
            languageViews.clear();
            flowLayout.removeAllViews();
            for (int i = 0; i < languageList.size(); i++) {
                View languageView = getLayoutInflater().inflate(R.layout.row_language_item, null);
                TextView title = languageView.findViewById(R.id.title);
                TextView subTitle = languageView.findViewById(R.id.sub_title);
                title.setText(languageList.get(i).getOrignalName());
                subTitle.setText(languageList.get(i).getEnglishName());
                flowLayout.addView(languageView);
                // The tag is the position in the list passed here; onClick uses it to index the
                // languageList field, so callers must pass that same list.
                languageView.setTag(i);
                languageView.setOnClickListener(this);
                this.languageViews.put(i, languageView);
                if (selectionFlag) {
                    // Ids are compared ignoring case; e.g. "en" matches "EN".
                    if (selectedLanguage != null && selectedLanguage.get_id().equalsIgnoreCase(languageList.get(i).get_id())) {
                        highlightSelectedLanguage(languageView);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.logMessage(logTag, "language" + ex);
        }
    }

    @Override
    public void onLanguageError(String error) {
        try {
            if (!isFinishing()) {
                // The toast appears only when nothing is on screen, so a cached list hides network
                // errors.
                if (languageList == null || languageList.size() == 0) {
                    AppUtils.showToast(this, getString(R.string.some_thing_went_wrong));
                }
            }
        } catch (Exception e) {
            Logger.logMessage(logTag, "" + e);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithCancel();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else {
            try {
                // Every view other than the back button is a row tagged with its index by
                // populateLanguageList.
                final int position = (int) view.getTag();
                // Disabling the layout while the delayed step is pending keeps the highlight
                // visible before the screen closes.
                flowLayout.setEnabled(false);
                highlightSelectedLanguage(view);
                // The Handler posts to the looper of the thread running onClick, and the 50 ms
                // delay lets the highlight draw before finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flowLayout != null) {
                            flowLayout.setEnabled(true);
                            // In preference mode the choice is only returned to the caller, not
                            // saved as the language profile.
                            if (!userPreference) {
                                prefs.setLanguageProfile(languageList.get(position));
                            }
                            finishWithResult(languageList.get(position));
                        }
                    }
                }, 50);
            } catch (Exception ex) {
                Logger.log(logTag, ex.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        bindViews();
        loadSelectionState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The event fires on every stop in preference mode; a null last user language throws and
        // is only logged.
        if (userPreference) {
            try {
                LanguageEvents.trackLanguagePreferenceUpdate(this, prefs.getLastUserLanguage().getEnglishName(), prefs.getDeviceId(), eventTag);
            } catch (Exception ex) {
                Logger.logException(logTag, ex);
            }
        }
    }

    @Override
    public void onLanguagesLoaded(LanguageListResponse languageListResponse) {
        try {
            if (!isFinishing()) {
                // An empty or missing response leaves the cached grid and the stored cache
                // unchanged.
                if (languageListResponse != null && languageListResponse.getData() != null && languageListResponse.getData().size() > 0) {
                    // Clearing the old list before the new reference is assigned empties whatever
                    // object the field held, including a list taken from the cache.
                    languageList.clear();
                    languageList = languageListResponse.getData();
                    populateLanguageList(languageList);
                    // Saving the response makes it the cached list drawn on the next launch.
                    languageApi.saveLanguageList(languageListResponse);
                }
            }
        } catch (Exception ex) {
            Logger.logMessage(logTag, "" + ex);
        }
    }
}
