/*
 * Lets the user report either a video or another user by choosing a category from a list the
 * server supplies. onCreate reads the report type and the subject ids from the intent.
 * setupReportOptions then requests the matching categories and attaches the adapter. A tap on a
 * category reaches onReportAction, which leads through a comment dialog to sendReport. Server
 * replies come back through the ReportCallback and ReportCategoryCallback methods, which log the
 * outcome, show a confirmation dialog or toast, and close the screen on success.
 */
package in.weldalix.vi_tok.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ReportUserAdapter;
import app.analytics.CreatorEvents;
import app.analytics.VideoPlayerAnalytics;
import app.callback.ItemActionCallback;
import app.callback.ReportCallback;
import app.callback.ReportCategoryCallback;
import app.util.AppDialogUtils;
import app.util.AppUtils;

import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.ReportCategoryResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReportContentResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReportUserResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

public class ReportActivity extends AppCompatActivity implements View.OnClickListener, ReportCallback, ReportCategoryCallback {

    private ImageView backButton;
    private TextView titleText;
    private ReportUserAdapter reportAdapter;
    private RecyclerView reportRecyclerView;
    private int pageSize = 50;
    private String contentId;
    private String reportType, reportSourceScreen, reportUserCodeTagValue, reportUserCodeIsPremium;
    private ContentListBean contentBean;
    private String reportUserCode;
    private Prefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_user);
        // reportType decides every later branch. If it matches the report_video string in any
        // letter case, video categories are shown and reportContent is sent; otherwise user
        // categories are shown and reportUser is sent. The extra must be present, because
        // equalsIgnoreCase is called on it.
        reportType = getIntent().getStringExtra("report_type");
        reportSourceScreen = getIntent().getStringExtra("report_source_screen");
        // Each optional extra is read only when present, so absent ones stay null. sendReport
        // skips video tracking when contentBean is null.
        if (getIntent().hasExtra("contentId")) {
            contentId = getIntent().getStringExtra("contentId");
        }
        if (getIntent().hasExtra("contentBean")) {
            contentBean = getIntent().getParcelableExtra("contentBean");
        }
        if (getIntent().hasExtra("reportUserCode")) {
            reportUserCode = getIntent().getStringExtra("reportUserCode");
        }
        if (getIntent().hasExtra("reportUserCodeTagValue")) {
            reportUserCodeTagValue= getIntent().getStringExtra("reportUserCodeTagValue");
        }
        if (getIntent().hasExtra("reportUserCodeIsPremium")) {
            reportUserCodeIsPremium= getIntent().getStringExtra("reportUserCodeIsPremium");
        }
        // initViews must run first because setupReportOptions writes to titleText and
        // reportRecyclerView, which are looked up there.
        initViews();
        setupReportOptions();
        logPageStart();
    }

    private void setupReportOptions() {
        // Example: a report_type of the report_video text, in any case, requests categories for
        // "video"; any other value requests "user".
        if (reportType.equalsIgnoreCase(getString(R.string.report_video)))
            ApiCallManager.getInstance(this).fetchReportCategories("video", ReportActivity.this);
        else
            ApiCallManager.getInstance(this).fetchReportCategories("user", ReportActivity.this);

        // The report type string doubles as the toolbar title. The adapter is created after the
        // category request is issued, so onReportCategoriesLoaded checks it for null and drops a
        // response that arrives before it exists.
        titleText.setText(reportType);
        reportAdapter = new ReportUserAdapter(this, this);
        reportRecyclerView.setAdapter(reportAdapter);
    }

    /**
     * Called by the adapter when a category is tapped, and object must be a
     * ReportCategoryResponse.DataBean or the cast fails. The dialog's comment is stored on that
     * bean first, because sendReport reads it back with getComment.
     */
    @Override
    public void onReportAction(Object object, int position) {
        AppDialogUtils.showReportInputDialog(((ReportCategoryResponse.DataBean) object), ReportActivity.this,(comment)->{
            ((ReportCategoryResponse.DataBean) object).setComment(comment);
            sendReport(object);
        });
    }

    private void initViews() {
        prefs = new Prefs(this);
        titleText = findViewById(R.id.toolbar_title);
        backButton = findViewById(R.id.back_button);
        reportRecyclerView = findViewById(R.id.report_user_recycler_view);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logPageExit();
    }

    private void logPageStart() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", reportSourceScreen, "", "", "SCR_Report", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    private void logPageExit() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "", "", "SCR_Report", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    /**
     * Interaction events put the action, server message, reported user code and content id into
     * fixed slots on the SCR_Report screen. contentId is an empty string where no content is
     * involved.
     */
    private void logInteraction(String action, String message, String id,String contentId) {
        AppUtils.sendAnalyticsEvent(this, "Interaction", action, message, "", "SCR_Report", "exit", "", id, contentId, "", "", "", "", "", "", String.valueOf(131));
    }

    @Override
    public void onClick(View v) {
        if(v == backButton){
            onBackPressed();
        }
    }

    @Override
    public void onUserReported(ReportUserResponse reportResponse) {
        // Only codes 200 and 401 are handled; any other code gives no log, toast or navigation,
        // and the screen stays open. On 200, both outcomes of the confirmation dialog close the
        // screen.
        if (reportResponse.getCode() == 200) {
            logInteraction("Success", reportResponse.getMessage(), reportUserCode,"");
            AppDialogUtils.showReportConfirmationDialog(this, new ItemActionCallback() {
                @Override
                public void onRefresh() {
                    onBackPressed();
                }

                @Override
                public void onError() {
                    onBackPressed();
                }
            });
        } else if (reportResponse.getCode() == 401) {
            logInteraction("Failure", reportResponse.getMessage(), reportUserCode,"");
            AppUtils.showToast(this, reportResponse.getMessage());
        }
    }

    @Override
    public void onContentReported(ReportContentResponse reportResponse) {
        // Same handling as onUserReported, except that the log also carries contentId, so the
        // result is tied to the reported video.
        if (reportResponse.getCode() == 200) {
            logInteraction("Success", reportResponse.getMessage(), reportUserCode,contentId);
            AppDialogUtils.showReportConfirmationDialog(this, new ItemActionCallback() {
                @Override
                public void onRefresh() {
                    onBackPressed();
                }

                @Override
                public void onError() {
                    onBackPressed();
                }
            });
        } else if (reportResponse.getCode() == 401) {
            logInteraction("Failure", reportResponse.getMessage(), reportUserCode,contentId);
            AppUtils.showToast(this, reportResponse.getMessage());
        }
    }

    @Override
    public void onReportContentError(String errorMessage) {
        // The user sees a generic message, while errorMessage goes only to the analytics log.
        logInteraction("Failure", errorMessage, reportUserCode,"");
        AppUtils.showToast(this,getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void onReportCategoriesLoaded(ReportCategoryResponse response) {
        if (reportAdapter != null)
            reportAdapter.setReportCategories(response.getData());
    }

    @Override
    public void onReportCategoriesError() {
        AppUtils.showToast(this,getString(R.string.some_thing_went_wrong));

    }

    @Override
    public void onReportError(String errorMessage) {
        logInteraction("Failure", errorMessage, reportUserCode,contentId);
        AppUtils.showToast(this,getString(R.string.some_thing_went_wrong));
    }

    private void sendReport(Object object){
        // The keyboard left by the comment dialog is hidden before the request. A video report
        // sends reportUserCode, contentId, the category id and the comment.
        if (reportType.equalsIgnoreCase(getString(R.string.report_video))) {
            ReportCategoryResponse.DataBean dataBean=(ReportCategoryResponse.DataBean) object;
            AppUtils.hideKeyboard(this);
            ApiCallManager.getInstance(this).reportContent(reportUserCode, contentId,dataBean.get_id(), dataBean.getComment(), ReportActivity.this);
            // Tracking runs after the request has been issued, and any exception it throws is
            // swallowed, so an analytics failure cannot stop the report.
            try {
                if (contentBean != null) {
                        CreatorEvents.trackReportContent(this, prefs.getDeviceId(), contentBean.getUserCode(), " ", contentBean.getIsPremium(), dataBean.get_id(),"",contentBean.getMusicTitle(), contentBean.get_id(), contentBean.getContentDescription(), VideoPlayerAnalytics.joinCategories(contentBean.getCategory()), contentBean.getLanguage(),contentBean.getUserTag(),"ReportActivity",reportSourceScreen,contentBean.getCollectionId(),contentBean.getCollectionName(),contentBean.getChannelId(),contentBean.getSubCategory(),contentBean.getVideoQuality(),contentBean.getExclusiveContentLevel(),contentBean.getChannelName());
                }
            }catch (Exception exception){}

        }
        else {
            ReportCategoryResponse.DataBean dataBean=(ReportCategoryResponse.DataBean) object;
            AppUtils.hideKeyboard(this);
            ApiCallManager.getInstance(this).reportUser(reportUserCode, dataBean.get_id(), dataBean.getComment(), ReportActivity.this);
            try {
                // Creator tracking fires only when the source screen is Creator_Profile in any
                // letter case. The report itself is sent whatever the source screen.
                if (reportSourceScreen.equalsIgnoreCase("Creator_Profile"))
                CreatorEvents.trackReportCreator(this, prefs.getDeviceId(), reportUserCode, " ", reportUserCodeIsPremium, ((ReportCategoryResponse.DataBean) object).get_id(), ((ReportCategoryResponse.DataBean) object).getName(), reportUserCodeTagValue);
            }catch (Exception exception){}
        }
    }
}
