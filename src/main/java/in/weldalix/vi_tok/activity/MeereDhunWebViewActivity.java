package in.weldalix.vi_tok.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jet.wakau.R;

import in.weldalix.vi_tok.sharedPrefs.Prefs;

/**
 * The music partner's web pages, opened signed in: the login address (EXTRA_LOGIN_URL or
 * URL_EXTRA) is loaded with a form POST carrying the partner token MeridhunApiManager stored and
 * "redirectionUrl", the partner page to land on after login. With "is_post_url_webview" absent
 * the address is simply loaded.
 */
public class MeereDhunWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vi_web_view);
        ImageView backButton = findViewById(R.id.back_button);
        WebView webView = findViewById(R.id.web_view);
        backButton.setOnClickListener(v -> finish());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getIntent().hasExtra(VIWebViewActivity.EXTRA_LOGIN_URL)
                ? getIntent().getStringExtra(VIWebViewActivity.EXTRA_LOGIN_URL)
                : getIntent().getStringExtra(VIWebViewActivity.URL_EXTRA);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (getIntent().hasExtra("is_post_url_webview")) {
            String redirection = getIntent().getStringExtra("redirectionUrl");
            String token = new Prefs(this).getProfileJson();
            String body = "token=" + Uri.encode(token == null ? "" : token)
                    + "&redirectionUrl=" + Uri.encode(redirection == null ? "/" : redirection);
            webView.postUrl(url, body.getBytes());
        } else {
            webView.loadUrl(url);
        }
    }
}
