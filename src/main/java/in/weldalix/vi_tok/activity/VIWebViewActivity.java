/*
 * Opens a page in a WebView with JavaScript on, under a toolbar heading that has a back button.
 * The page comes from the URL extra when it is given. If not, the page name is matched against the
 * localised titles to pick an address from the saved app config.
 */
package in.weldalix.vi_tok.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jet.wakau.R;

import app.database.DBManager;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;

/**
 * Shows a web page under a heading: the page given by URL_EXTRA, or for the Terms of Service and
 * Privacy Policy pages (named by HEADING_EXTRA or EXTRA_PAGE_NAME) the address the saved app config
 * holds for them.
 */
public class VIWebViewActivity extends AppCompatActivity {
    public static final String HEADING_EXTRA = "heading";
    public static final String URL_EXTRA = "url";
    public static final String EXTRA_PAGE_NAME = "page_name";
    public static final String EXTRA_LOGIN_URL = "login_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vi_web_view);
        ImageView backButton = findViewById(R.id.back_button);
        TextView heading = findViewById(R.id.toolbar_text);
        WebView webView = findViewById(R.id.web_view);
        backButton.setOnClickListener(v -> finish());

        // EXTRA_PAGE_NAME wins over HEADING_EXTRA, and the chosen text is both the heading and the
        // key for the config lookup.
        String pageName = getIntent().hasExtra(EXTRA_PAGE_NAME)
                ? getIntent().getStringExtra(EXTRA_PAGE_NAME) : getIntent().getStringExtra(HEADING_EXTRA);
        heading.setText(pageName);
        String url = getIntent().getStringExtra(URL_EXTRA);
        if (TextUtils.isEmpty(url)) {
            url = getConfigUrl(pageName);
        }
        // With a WebViewClient set, links open inside this view instead of handing off to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // When neither the extra nor the config gives an address, the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private String getConfigUrl(String pageName) {
        try {
            AppConfigResponse config = DBManager.getInstance(this).getAppConfig();
            if (config == null || config.getData() == null || config.getData().getWebViewURLs() == null) return null;
            // The match is case-insensitive against the localised string resources, so a page name
            // equal to the translated terms title gets the terms URL. Any other name gets null.
            if (getString(R.string.terms_of_service).equalsIgnoreCase(pageName)) {
                return config.getData().getWebViewURLs().getTermsURL();
            } else if (getString(R.string.privacy_policy).equalsIgnoreCase(pageName)) {
                return config.getData().getWebViewURLs().getPrivacyURL();
            }
        } catch (Exception e) {
            // A failed lookup is logged and null is returned, which leaves the page blank.
            Logger.error("VIWebViewActivity", e);
        }
        return null;
    }
}
