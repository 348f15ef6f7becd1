/*
 * Shows a paged list of a user's followings or followers, or of a channel's followers, and lets
 * the viewer follow, unfollow, remove a follower, open a profile or start a search. onCreate first
 * calls readIntentExtras, which reads the list type and ids and binds the views. It then calls
 * setupScreen, which attaches the adapter, requests page 1 through ApiCallManager and installs the
 * scroll, keyboard and search listeners. Results come back through the callback interfaces the
 * activity implements: the first page replaces the adapter contents and later pages are appended.
 * isLoading is set before each scroll-driven request and cleared by the result callbacks, and
 * updateEmptyState then picks between the list and the blank state. Following lists with at most
 * 10 records also pull in recommended users.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.adapters.FollowersFollowingAdapter;
import app.adapters.RecentSearchAdapter;
import app.analytics.CreatorFollowEvents;
import app.analytics.FollowerEvents;
import app.analytics.UserProfileAnalytics;
import app.callback.FollowerCallback;
import app.callback.FollowingCallback;
import app.callback.FollowingCallback2;
import app.callback.FollowingListCallback;
import app.callback.ItemActionCallback;
import app.callback.MessageErrorCallback;
import app.callback.ProgressCallback;
import app.callback.SearchUserCallback;
import app.database.DBManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.RecommendedTitle;
import in.weldalix.vi_tok.model.apimodel.response.FollowerResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;
import in.weldalix.vi_tok.services.HomePageWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements many callback interfaces so that ApiCallManager, the adapters and the dialog can
 * report results straight to this activity. Which callback fires depends on the request that was
 * sent.
 */
public class FollowerFollowingListActivity extends AppCompatActivity implements FollowingListCallback, View.OnClickListener, FollowingCallback2, FollowerCallback, ProgressCallback, SearchUserCallback, MessageErrorCallback, FollowingCallback {
    /**
     * List type read from the intent. Every branch compares it with the following, followers or
     * channel_followers string resources, so it must match one of them for any page to load. Most
     * checks ignore case, but the analytics source checks use exact equals.
     */
    public String title;
    // adapter for the recent search list
    private RecentSearchAdapter searchHistoryAdapter;
    /**
     * Rows from the end at which the next page is requested. With 40 items, 8 attached children
     * and first visible row 27, 40 - 8 = 32 <= 27 + 5, so a fetch starts.
     */
    private int prefetchThreshold = 5;
    /**
     * Only written in the scroll listener, which raises it to the adapter item count while a load
     * is in progress.
     */
    private int previousItemCount;
    /**
     * Set to true just before a scroll-driven page request and cleared by every load, empty and
     * error callback. While it is true, the scroll listener sends no new request.
     */
    private boolean isLoading = false;
    private Prefs prefs;
    private FrameLayout recentSearchLayout;
    private View divider;
    private TextView clearHistoryText;
    private RecyclerView searchHistoryRecycler;
    private ConstraintLayout searchLandingRoot;
    private ImageView searchButton, backButton, searchClear;
    /**
     * Last non-empty page of recommended users. Its current and last page numbers drive paging of
     * recommendations in the scroll listener.
     */
    private RecommendedSearchUserResponse searchUserResponse;
    private RecyclerView listRecycler;
    private String titleName;   // toolbar title, when given
    private String code; // user code whose list is shown
    private String channelId;   // channel id
    private ImageView blankStateIcon;
    private String sourceView;
    /**
     * Most recent non-empty following page. Its current page + 1 is the next page the scroll
     * listener requests.
     */
    private FollowingResponse followingResponse;
    /**
     * Most recent non-empty followers page. The scroll listener reads it for both follower and
     * channel follower lists.
     */
    private FollowerResponse followerResponse;
    private FollowersFollowingAdapter userListAdapter;
    /**
     * Adapter index of the row whose follow button was tapped. onProgressChanged reads it when the
     * follow call answers, so a second tap before that answer replaces it.
     */
    private int clickedPosition;
    private ConstraintLayout blankStateLayout;
    private TextView blankStateHeader, blankStateDescription;
    /**
     * First visible row when scrolling last came to rest. onStart scrolls back to it.
     */
    private int savedScrollPosition;
    private boolean keyboardVisible; // whether the soft keyboard is shown
    private EditText searchEditText;
    private ConstraintLayout topLayout;

    private TextView toolbarTitle;
    private LottieAnimationView loadAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialised only if no earlier screen did so, and before setContentView
        // inflates the layout.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }

        setContentView(R.layout.activity_follower_following_list);
        // Must run before setupScreen, because it binds every view and sets title, code and
        // sourceView, which setupScreen reads.
        readIntentExtras();
        setupScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sends the exit page-visit event, built from the same title and sourceView as the start
        // event.
        sendExitAnalytics();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds every row and scrolls back to the saved position each time the screen becomes
        // visible again. The adapter is null only if setupScreen has not run.
        if (userListAdapter != null) {
            userListAdapter.notifyDataSetChanged();
            listRecycler.scrollToPosition(savedScrollPosition);

        }
        // Re-enables the search icon on every start.
        searchButton.setEnabled(true);
    }

    @Override
    public void onError(String s) {
        // Takes a query string, puts it in the search field, closes the recent list and opens the
        // search screen with it. Any failure is logged and the rest of the steps are skipped.
        try {
            searchEditText.setText(s);
            AppUtils.hideKeyboard(this);
            // TextUtils.isEmpty is also true for null, so setSelection is only called when there
            // is text to put the cursor after.
            if (!TextUtils.isEmpty(s)) {
                searchEditText.setSelection(s.length());
            }
            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                recentSearchLayout.setVisibility(View.GONE);
            }
            // Launch search screen with this query
            launchSearchActivity(s);
            // Hide the search field
            hideSearchField();
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onRecommendedUsersLoaded(RecommendedSearchUserResponse s) {
        try {
            // Cleared first so paging can resume whatever this page holds.
            isLoading = false;
            hideLoadingAnimation();
            // A null or empty user list only refreshes the blank state. searchUserResponse keeps
            // its previous page, so recommendation paging does not advance.
            if (s.getData().getUserList() == null || s.getData().getUserList().size() <= 0) {
                updateEmptyState();
                return;
            }
            searchUserResponse = s;
            if (userListAdapter != null) {
                // No rows are shown yet, so the list is built as two header rows followed by the
                // users. Three users give [title_with_thumb, title, u1, u2, u3], five items. The
                // search icon is hidden in this case.
                if (userListAdapter.getItemCount() <= 0) {
                    if (searchButton != null) {
                        searchButton.setVisibility(View.GONE);
                    }
                    List<Object> combinedList = new ArrayList<>(s.getData().getUserList());
                    RecommendedTitle headerTitleWithThumb = new RecommendedTitle();
                    headerTitleWithThumb.setTitle("title_with_thumb");
                    combinedList.add(0, headerTitleWithThumb); // Add at top
                    RecommendedTitle headerTitle = new RecommendedTitle();
                    headerTitle.setTitle("title");

                    combinedList.add(1, headerTitle);
                    userListAdapter.setItems(combinedList);
                    updateEmptyState();
                } else {
                    // Rows already exist, for example followings from onFollowingLoaded. The
                    // recommendations are appended after them.
                    if (userListAdapter.getItemCount() > 0) {
                        List<Object> combinedList = new ArrayList<>(s.getData().getUserList());
                        // Only page 1 gets the plain "title" header, which separates the
                        // recommendations from the rows above. Later pages append users only.
                        if (s.getData().getCurrentPage() == 1) {
                            RecommendedTitle headerTitle = new RecommendedTitle();
                            headerTitle.setTitle("title");
                            combinedList.add(0, headerTitle);
                        }
                        userListAdapter.addItems(combinedList);
                    }
                }
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onRecommendedUsersError(String error) {
        // Clears the loading flag so a later scroll can retry, then shows the list or the blank
        // state as the current item count dictates.
        isLoading = false;
        updateEmptyState();
        hideLoadingAnimation();
    }

    @Override
    public void onFollowingLoaded(FollowingResponse s) {
        try {
            // Cleared for every answer, including empty ones, so scrolling is not blocked
            // afterwards.
            isLoading = false;
            // getData() is read without a null check. Any exception from a malformed response is
            // caught and logged below.
            if (s != null && s.getData().getUsersList().size() > 0) {
                followingResponse = s;

                // Ensure that the adapter is not null before updating the list
                if (userListAdapter != null) {
                    // First page. When the total is 10 or fewer, recommended users page 1 is also
                    // requested. The request is sent before setItems, and onRecommendedUsersLoaded
                    // checks the item count when its answer arrives, so it appends if these rows
                    // are already in place.
                    if (userListAdapter.getItemCount() <= 0) {
                        if (s.getData().getTotalRecords() <= 10) {
                            requestRecommendedUsers();
                        }
                        ArrayList<Object> dataList = new ArrayList<>(s.getData().getUsersList());
                        userListAdapter.setItems(dataList);
                    } else {
                        if (userListAdapter.getItemCount() > 0) {
                            // Append the next page
                            List<Object> validData = new ArrayList<>(s.getData().getUsersList());

                            userListAdapter.addItems(validData);
                        }
                    }
                }
            } else if (s != null && s.getData().getUsersList().size() == 0) {
                if (userListAdapter != null && userListAdapter.getItemCount() == 0) {
                    if (s.getData().getTotalRecords() <= 10) {
                        requestRecommendedUsers();
                    }
                }
            }
            // Runs for every case, including a null response, so the spinner and blank state
            // always match the adapter.
            updateEmptyState();
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onFollowingEmpty() {

    }

    @Override
    public void onFollowingCountChanged(int position) {
        try {

            // Opens the profile of the row at this position. If that row is not a UsersListBean,
            // such as a header, the cast throws and the catch logs it, so nothing opens.
            FollowingResponse.DataBean.UsersListBean item = (FollowingResponse.DataBean.UsersListBean) userListAdapter.getItems().get(position);
            Intent intent = new Intent(FollowerFollowingListActivity.this, UserProfileActivity.class);
            intent.putExtra("creator_user_code", item.getUserCode());
            intent.putExtra("sourceScreen", "FollowerFollowingScreen");
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            // "Yes" when the row has a non-empty profile photo, otherwise "No".
            String prof = (item.getProfilePhoto() == null || item.getProfilePhoto().isEmpty()) ? "No" : "Yes";
            FollowerEvents.logCreatorProfileClick(this, prefs.getDeviceId(), item.getUserCode(), "", "", prof, "Channel Followers Page");

        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onFollowingEmpty2() {
        try {
            // Clears the loading flag so the scroll listener can request again.
            isLoading = false;

            // Load recommended users if list is completely empty
            if (userListAdapter != null && userListAdapter.getItemCount() == 0) {
                // Only Following lists fall back to recommended users when the list is completely
                // empty.
                if (title.equalsIgnoreCase(getString(R.string.following))) {
                    requestRecommendedUsers();
                }
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onFollowingClicked(int position, FollowingResponse.DataBean.UsersListBean item) {
        try {

            // The dialog gets the item and its position, and confirming sends both to
            // updateUserFollowStatus. The result comes back through onFollowingCountChanged.
            AppDialogUtils.showRemoveFollowerDialog(FollowerFollowingListActivity.this, getString(R.string.remove_follower), getString(R.string.remove_follower_desc1), getString(R.string.remove_follower_desc2), getString(R.string.cancel), getString(R.string.remove), new ItemActionCallback() {
                @Override
                public void onRefresh() {
                    // onRefresh only logs a cancel event. onError sends the follow-status update
                    // with status 0 and the row position, then logs the confirm event.
                    UserProfileAnalytics.trackFollowerRemoveCancel(FollowerFollowingListActivity.this, prefs.getDeviceId(), "Channel Followers Page", item.getUserCode());
                }

                @Override
                public void onError() {
                    ApiCallManager.getInstance(FollowerFollowingListActivity.this)
                            .updateUserFollowStatus(item.getUserCode(), prefs.getDeviceId(), 0, FollowerFollowingListActivity.this, position);
                    UserProfileAnalytics.trackFollowerRemoveConfirm(FollowerFollowingListActivity.this, prefs.getDeviceId(), "Channel Followers Page", item.getUserCode());
                }
            }, item, position);

            // Logged when the dialog is shown, before the user chooses.
            UserProfileAnalytics.trackFollowerRemoveClick(this, prefs.getDeviceId(), item.getUserCode(), "Channel Followers Page");
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }

    }

    @Override
    public void onFollowingUserUpdated(int position, FollowingResponse.DataBean.UsersListBean item) {
        try {
            // Stored first so onProgressChanged can find this row when the follow call answers.
            clickedPosition = position;
            // Logged with the status before the toggle, so status 1 is recorded as "UnFollow".
            trackFollowInteraction(item.getStatus());
            // Status 1 sends 0 (unfollow). Status 0 or 2 sends 1 (follow). Any other status sends
            // no request, but the analytics calls around it still run.
            if (item.getStatus() == 1) {
                ApiCallManager.getInstance(FollowerFollowingListActivity.this).followUser(prefs.getDeviceId(), item.getUserCode(), 0, FollowerFollowingListActivity.this);
            } else if (item.getStatus() == 0 || item.getStatus() == 2) {
                ApiCallManager.getInstance(FollowerFollowingListActivity.this).followUser(prefs.getDeviceId(), item.getUserCode(), 1, FollowerFollowingListActivity.this);
            }
            // Empties the following list held by the ContentCache singleton after each follow
            // toggle made here.
            if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size() > 0) {
                ContentCache.getInstance().getFollowingItems().clear();
            }

            FollowerEvents.logCreatorFollowClick(FollowerFollowingListActivity.this, prefs.getDeviceId(), item.getUserCode(), "", "", item.getProfilePhoto(), "Channel Followers Page");
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    // Result of removing the follower at the given position
    @Override
    public void onFollowingCountChanged(int _pos, int _status) {
        try {
            // Only acts when _pos is 0. _status is then used as the adapter index of the row to
            // remove.
            if (_pos == 0) {
                if (userListAdapter != null) {
                    try {
                        String source;
                        if (title.equals(getString(R.string.following))) {
                            source = "FollowingActivity";
                        } else {
                            source = "FollowersActivity";
                        }
                        // The analytics call has its own try, so a failure there does not stop the
                        // removal below.
                        FollowingResponse.DataBean.UsersListBean data = (FollowingResponse.DataBean.UsersListBean) userListAdapter.getItems().get(_status);
                        CreatorFollowEvents.trackRemoveFollower(this, prefs.getDeviceId(), source, data.getUserCode(), " ", " ", " ");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // The instanceof check keeps header rows from being removed or cast.
                    if (userListAdapter.getItems().get(_status) instanceof FollowingResponse.DataBean.UsersListBean) {
                        // The trending update is queued with status 0 while the row still exists,
                        // because its user code is read from it.
                        enqueueTrendingUpdate(
                                ((FollowingResponse.DataBean.UsersListBean) userListAdapter.getItems().get(_status)).getUserCode(),
                                0
                        );
                        // Removes the row from the adapter's own list, then notifies the removal
                        // and rebinds from that index on. Removing index 2 of 6 leaves 5 rows, and
                        // rows from 2 onward shift down one position.
                        userListAdapter.getItems().remove(_status);
                        userListAdapter.notifyItemRemoved(_status);
                        userListAdapter.notifyItemRangeChanged(_status, userListAdapter.getItems().size());
                        updateEmptyState();
                    }
                }
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }


    /**
     * Queues a one-time HomePageWorkManager job carrying action, userCode and status. The job
     * waits until a network connection exists, so a change made offline is delivered later.
     * Enqueue failures are logged.
     */
    public void enqueueTrendingUpdate(String userCode, int status) {
        try {
            Data data = new Data.Builder()
                    .putString("action", "trending_list_update")
                    .putString("userCode", userCode)
                    .putInt("status", status)
                    .build();

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(HomePageWorkManager.class)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build();

            WorkManager.getInstance(this).enqueue(req);
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onInfo(String sKey) {
        try {
            // Deletes one saved query and rebuilds the recent list. If no entries remain,
            // populateRecentSearches hides the list.
            DBManager.getInstance(this).deleteSearchHistory(sKey);
            populateRecentSearches();
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The first back press only closes an open recent-searches list. Otherwise the screen
            // finishes. hideSearchField runs in both cases.
            if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                recentSearchLayout.setVisibility(View.GONE);
                AppUtils.hideKeyboard(this);
            } else {
                finish();
                AppUtils.hideKeyboard(this);
            }
            hideSearchField();
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onClick(View view) {

        try {
            if (view == backButton) {
                onBackPressed();
            } else if (view == searchButton) {
                // Opens the field only if it is not already visible. The title becomes INVISIBLE,
                // so it keeps its space. The keyboard is requested at once and again after queued
                // UI work.
                if (searchEditText == null || searchEditText.getVisibility() != View.VISIBLE) {
                    searchEditText.setVisibility(View.VISIBLE);
                    searchEditText.requestFocus();
                    AppUtils.showKeyboard(this);
                    toolbarTitle.setVisibility(View.INVISIBLE);  // Hide title
                    showSearchKeyboard();
                }

            } else if (view == searchClear) {
                // The clear icon first empties a non-empty query. If the query is already empty,
                // it closes the whole search UI.
                if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                    clearSearchText();
                } else {
                    recentSearchLayout.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(this);
                    hideSearchField();
                }

            } else if (view == clearHistoryText) {
                AppUtils.hideKeyboard(this);
                // Removes every saved query, not just the visible ones.
                DBManager.getInstance(this).clearSearchHistory();
                if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                    recentSearchLayout.setVisibility(View.GONE);
                }

                hideSearchField();
            }

        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onFollowersLoaded(FollowerResponse s) {
        try {
            // Same flow as onFollowingLoaded, but without the recommended-users fallback.
            isLoading = false;
            if (s != null && s.getData().getUsersList().size() > 0) {

                followerResponse = s;

                // Ensure that the adapter is not null before updating the list
                if (userListAdapter != null) {
                    // First page replaces the adapter contents. Later pages are appended.
                    if (userListAdapter.getItemCount() <= 0) {
                        ArrayList<Object> dataList = new ArrayList<>(s.getData().getUsersList());

                        userListAdapter.setItems(dataList);
                    } else {
                        if (userListAdapter.getItemCount() > 0) {
                            // Append the next page
                            List<Object> validData = new ArrayList<>(s.getData().getUsersList());

                            userListAdapter.addItems(validData);
                        }
                    }
                }
            }

            updateEmptyState();
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onFollowerError() {
        try {
            // Clears the loading flag and shows the blank state if nothing has loaded.
            isLoading = false;
            updateEmptyState();
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    @Override
    public void onProgressChanged(int _status) {
        try {
            if (userListAdapter != null) {
                // _status is the follow state returned for the row at clickedPosition. It is
                // written into the row and passed as the notifyItemChanged payload, so only that
                // row is rebound.
                FollowingResponse.DataBean.UsersListBean data = (FollowingResponse.DataBean.UsersListBean) userListAdapter.getItems().get(clickedPosition);

                // The trending list update carries the new status, whether 1 or not.
                enqueueTrendingUpdate(data.getUserCode(), _status);

                data.setStatus(_status);
                userListAdapter.notifyItemChanged(clickedPosition, data);

                String source;
                if (title.equals(getString(R.string.following))) {
                    source = "FollowingActivity";
                } else {
                    source = "FollowersActivity";
                }

                // Status 1 logs a follow event. Any other value logs an unfollow.
                if (_status == 1) {
                    try {
                        CreatorFollowEvents.trackFollowCreator(this, "Follow", prefs.getDeviceId(), source, data.getUserCode(), "", "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        CreatorFollowEvents.trackUnfollowCreator(this, prefs.getDeviceId(), source, data.getUserCode(), "", "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void setupScreen() {
        // A non-empty titleName from the intent replaces the list-type title in the toolbar.
        if (titleName != null && !titleName.isEmpty()) {
            toolbarTitle.setText(titleName);
        } else {
            toolbarTitle.setText(title);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listRecycler.setLayoutManager(layoutManager);

        userListAdapter = new FollowersFollowingAdapter(FollowerFollowingListActivity.this, this, sourceView, title, "", this);
        listRecycler.setAdapter(userListAdapter);
        // Shows the spinner while the adapter is still empty.
        updateLoadingState();

        // Page 1 is requested for whichever list type title matches. A title matching none of the
        // three sends no request. Without a network only a toast is shown and the spinner is
        // hidden.
        if (AppUtils.isNetworkAvailable(FollowerFollowingListActivity.this)) {
            if (title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.following))) {
                ApiCallManager.getInstance(this).fetchFollowing(code, 1, this);
            } else if (title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.followers))) {
                ApiCallManager.getInstance(this).fetchFollowers(code, 1, this);
            } else if (title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.channel_followers))) {
                ApiCallManager.getInstance(this).fetchChannelFollowers(channelId, 1, "", this);
            }
        } else {
            AppUtils.showToast(this, getString(R.string.internet_not_detected));
            hideLoadingAnimation();
        }
        listRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Saves the first visible row only when scrolling comes to rest, for onStart to
                // restore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    savedScrollPosition = layoutManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Paging condition: the rows not yet attached (itemCount - childCount) must be
                    // at most firstVisible + prefetchThreshold. With 20 items, 7 children and
                    // first visible 9, 13 <= 14 triggers a fetch.
                    final int childCount = listRecycler.getChildCount();
                    final int itemCount = layoutManager.getItemCount();
                    final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (isLoading && itemCount > previousItemCount) {
                        previousItemCount = itemCount;
                    }
                    if (!isLoading && itemCount - childCount <= (firstVisibleItemPosition + prefetchThreshold)) {
                        if (title.equalsIgnoreCase(getString(R.string.following))) {
                            // Next following page while currentPage < lastPage. Page 3 of 3 sends
                            // nothing.
                            if (followingResponse != null && followingResponse.getData().getCurrentPage() < followingResponse.getData().getLastPage()) {
                                isLoading = true;
                                ApiCallManager.getInstance(FollowerFollowingListActivity.this).fetchFollowing(code, followingResponse.getData().getCurrentPage() + 1, FollowerFollowingListActivity.this);
                            }
                            // Recommendations page on when the following total is 10 or fewer, or
                            // no following page exists, and more recommendation pages remain. Both
                            // requests can go out from the same scroll event when both conditions
                            // hold.
                            if ((followingResponse == null || followingResponse.getData() == null || followingResponse.getData().getTotalRecords() <= 10) && searchUserResponse != null && searchUserResponse.getData().getCurrentPage() < searchUserResponse.getData().getLastPage()) {
                                isLoading = true;
                                ApiCallManager.getInstance(FollowerFollowingListActivity.this).fetchRecommendedSearchUsers(searchUserResponse.getData().getCurrentPage() + 1, FollowerFollowingListActivity.this);
                            }
                        } else if (title.equalsIgnoreCase(getString(R.string.followers))) {
                            if (followerResponse != null && followerResponse.getData().getCurrentPage() < followerResponse.getData().getLastPage()) {
                                isLoading = true;
                                ApiCallManager.getInstance(FollowerFollowingListActivity.this).fetchFollowers(code, followerResponse.getData().getCurrentPage() + 1, FollowerFollowingListActivity.this);
                            }
                        } else if (title.equalsIgnoreCase(getString(R.string.channel_followers))) {
                            // Channel lists page with channelId and followerResponse, the same
                            // response field the followers list uses.
                            if (followerResponse != null && followerResponse.getData().getCurrentPage() < followerResponse.getData().getLastPage()) {
                                isLoading = true;
                                ApiCallManager.getInstance(FollowerFollowingListActivity.this).fetchChannelFollowers(channelId, followerResponse.getData().getCurrentPage() + 1, "", FollowerFollowingListActivity.this);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException("FollowerFollowingListActivity", e);
                }
            }
        });

        // Detects the soft keyboard by comparing the visible window bottom with the screen height.
        // With a 2000 px screen and r.bottom 1200, keypadHeight is 800, so the keyboard counts as
        // open. Equal values count as closed.
        searchLandingRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    //Rect will hold the dimensions of the visible part of screen
                    Rect r = new Rect();
                    //r will be populated with the coordinates of visible part of screen
                    searchLandingRoot.getWindowVisibleDisplayFrame(r);

                    int screenHeight = searchLandingRoot.getContext().getResources().getDisplayMetrics().heightPixels;

                    int keypadHeight = screenHeight - r.bottom;

                    if (keypadHeight > 0) {
                        searchEditText.setCursorVisible(true);
                        // The recent searches are loaded only on the change from hidden to shown,
                        // not on every layout pass.
                        if (!keyboardVisible) {
                            populateRecentSearches();
                        }

                        keyboardVisible = true;
                        searchButton.setVisibility(View.GONE);

                        searchClear.setVisibility(View.INVISIBLE);
                        backButton.setVisibility(View.VISIBLE);

                    } else {
                        searchEditText.setCursorVisible(false);
                        // On the change to hidden, the recent list and search field are closed and
                        // the search icon comes back.
                        if (keyboardVisible) {
                            keyboardVisible = false;
                            if (recentSearchLayout.getVisibility() == View.VISIBLE)
                                recentSearchLayout.setVisibility(View.GONE);
                            hideSearchField();
                            searchButton.setVisibility(View.VISIBLE);
                            searchClear.setVisibility(View.GONE);
                            backButton.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception ex) {
                    Logger.logException("FollowerFollowingListActivity", ex);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Reacts to the search or done action, or to an Enter key press. The query is
                    // trimmed, so "ab " becomes "ab" and only shows the 3-character toast.
                    // Returning true consumes the event. Any other action returns false.
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        String key = searchEditText.getText().toString().trim();
                        if (key.length() >= 3) {
                            AppUtils.hideKeyboard(FollowerFollowingListActivity.this);
                            saveRecentSearch(key);
                            launchSearchActivity(key);
                        } else {
                            AppUtils.showToast(FollowerFollowingListActivity.this, getString(R.string.search_char_limit));
                        }
                        return true;
                    }
                } catch (Exception e) {
                    Logger.logException("FollowerFollowingListActivity", e);
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Shows the clear icon while there is text, and the search icon when the field
                    // is empty.
                    if (searchEditText.getText().toString().length() > 0) {
                        searchClear.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.GONE);
                    } else {
                        searchClear.setVisibility(View.GONE);
                        searchButton.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    Logger.logException("FollowerFollowingListActivity", e);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    private void clearSearchText() {
        try {
            // setText("") fires the text watcher, which shows the search icon. The next two lines
            // then hide both icons. The keyboard is reopened 100 ms later.
            searchEditText.setText("");
            searchClear.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(FollowerFollowingListActivity.this);
                }
            }, 100);
        } catch (Exception e) {
            Logger.logException("FollowerFollowingListActivity", e);
        }
    }

    private void sendExitAnalytics() {
        try {
            // Screen name for the event: Following with sourceView "creator" gives
            // SCR_CreatorFollowing, any other Following gives SCR_UserFollowing. Other titles give
            // the Follower variants, so a channel list, whose sourceView is the channel string,
            // reports SCR_UserFollower.
            AppUtils.trackEvent(
                    FollowerFollowingListActivity.this,
                    "Page Visit",
                    "",
                    "",
                    "",
                    title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.following)) ? sourceView.equalsIgnoreCase("creator") ? "SCR_CreatorFollowing" : "SCR_UserFollowing" : sourceView.equalsIgnoreCase("creator") ? "SCR_CreatorFollower" : "SCR_UserFollower",
                    "exit",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    String.valueOf(131));
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void hideLoadingAnimation() {
        // Null-safe, so it can be called before or without the animation view being bound.
        if (loadAnimation != null) {
            loadAnimation.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        try {
            // Prefs is created first because the device id comparison below needs it.
            prefs = new Prefs(FollowerFollowingListActivity.this);

            title = getIntent().getExtras().getString("followers_following_title");
            code = getIntent().getExtras().getString("followers_following_code");
            titleName = getIntent().getExtras().getString("followers_title_Name");
            if (getIntent().hasExtra("channel_Id")) {
                channelId = getIntent().getExtras().getString("channel_Id");
            }

            // sourceView is "user" when the list's code equals the stored device id, otherwise
            // "creator". Channel lists then override it with the channel_followers string.
            if (prefs.getDeviceId().equalsIgnoreCase(code)) {
                sourceView = "user";
            } else {
                sourceView = "creator";
            }

            if (title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.channel_followers))) {
                sourceView = FollowerFollowingListActivity.this.getString(R.string.channel_followers);
            }

            // Sent before the views are bound. It uses only title and sourceView.
            sendPageVisitAnalytics();
            topLayout = findViewById(R.id.top_layout);
            loadAnimation = findViewById(R.id.load_animation);
            listRecycler = findViewById(R.id.followers_following_recyclerview);
            backButton = findViewById(R.id.back_button);
            toolbarTitle = findViewById(R.id.toolbar_title);
            blankStateLayout = findViewById(R.id.blank_state_layout);
            blankStateIcon = findViewById(R.id.blank_state_icon);
            blankStateHeader = findViewById(R.id.blank_state_header);
            blankStateDescription = findViewById(R.id.blank_state_description);
            blankStateLayout.setVisibility(View.GONE);
            backButton.setOnClickListener(this);
            toolbarTitle.setSelected(true);
            recentSearchLayout = findViewById(R.id.recent_search_history_layout);
            divider = findViewById(R.id.viewDivider);
            clearHistoryText = findViewById(R.id.clear_recent_search_history);
            searchHistoryRecycler = findViewById(R.id.recycler_view_search_history);
            searchLandingRoot = findViewById(R.id.search_landing_root_layout);
            searchButton = findViewById(R.id.iv_search_btn);
            searchEditText = findViewById(R.id.editSearchView);
            searchClear = findViewById(R.id.searchViewClear);
            backButton.setOnClickListener(this);
            clearHistoryText.setOnClickListener(this);
            searchClear.setOnClickListener(this);
            searchButton.setOnClickListener(this);

            //Blank State
            if (title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.following))) {
                blankStateIcon.setImageResource(R.drawable.ic_following_followers);
                if (sourceView.equalsIgnoreCase("creator")) {
                    blankStateHeader.setText(R.string.user_not_following_anyone_yet);
                    blankStateDescription.setText(R.string.invite_to_follow_you);
                } else if (sourceView.equalsIgnoreCase("user")) {
                    blankStateHeader.setText(R.string.you_do_not_follow_anyone);
                    blankStateDescription.setText(R.string.follow_new_people);
                }
            } else if (title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.followers))) {
                blankStateIcon.setImageResource(R.drawable.ic_following_followers);
                if (sourceView.equalsIgnoreCase("creator")) {
                    blankStateHeader.setText(R.string.no_followers_yet);
                    blankStateDescription.setText(R.string.become_the_first_follower);
                } else if (sourceView.equalsIgnoreCase("user")) {
                    blankStateHeader.setText(R.string.no_followers_yet);
                    blankStateDescription.setText(R.string.list_of_people_following_you);
                }
            } else if (title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.channel_followers))) {
                blankStateIcon.setImageResource(R.drawable.ic_channel_home);
                blankStateHeader.setText(R.string.no_channels_follow);
                blankStateDescription.setText(R.string.become_the_first_follower);
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void trackFollowInteraction(int status) {
        try {
            // Label uses the status before the toggle: 1 gives "UnFollow", 0 gives "Follow", 2
            // gives "FollowBack", anything else an empty label. code is sent as the list owner.
            AppUtils.trackEvent(
                    FollowerFollowingListActivity.this,
                    "Interaction",
                    status == 1 ? "UnFollow" : status == 0 ? "Follow" : status == 2 ? "FollowBack" : "",
                    "",
                    "",
                    title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.following)) ? sourceView.equalsIgnoreCase("creator") ? "SCR_CreatorFollowing" : "SCR_UserFollowing" : sourceView.equalsIgnoreCase("creator") ? "SCR_CreatorFollower" : "SCR_UserFollower",
                    "on_clicking_follow_user",
                    "",
                    code,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    String.valueOf(131));
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void launchSearchActivity(String key) {
        try {
            // Passes the same type, code and channel id this screen received, plus the query.
            // channelId may be null for user lists.
            Intent intent = new Intent(FollowerFollowingListActivity.this, FollowingFollowersSearchActivity.class);
            intent.putExtra("search_key", key);
            intent.putExtra("followers_following_source_view", sourceView);
            intent.putExtra("followers_following_title", title);
            intent.putExtra("followers_following_code", code);
            intent.putExtra("channel_Id", channelId);
            startActivity(intent);
            hideSearchField();
            FollowerEvents.logFollowerSearchClick(this, key, titleName, prefs.getDeviceId(), "Channel Followers Page");
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void populateRecentSearches() {
        try {
            // Shown only when history exists. The layout manager reverses the order, so the last
            // entry of the returned list appears first.
            final List<String> values = DBManager.getInstance(FollowerFollowingListActivity.this).getSearchHistoryList();

            if ((values != null) && (values.size() > 0)) {
                divider.setVisibility(View.VISIBLE);
                if (recentSearchLayout.getVisibility() == View.GONE) {
                    recentSearchLayout.setVisibility(View.VISIBLE);
                }
                final LinearLayoutManager lm = new LinearLayoutManager(this);
                lm.setStackFromEnd(true);
                lm.setReverseLayout(true);
                searchHistoryRecycler.setLayoutManager(lm);

                // A new adapter is built on each call from the freshly read list.
                searchHistoryAdapter = new RecentSearchAdapter(this, values, this);
                searchHistoryRecycler.setAdapter(searchHistoryAdapter);
            } else {
                divider.setVisibility(View.GONE);
                if (recentSearchLayout.getVisibility() == View.VISIBLE) {
                    recentSearchLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void saveRecentSearch(String key) {
        try {
            // Case-insensitive duplicates are not saved again. With 10 or more entries, the one at
            // index 0 is deleted before saving, so 10 saved plus a new query still leaves 10. A
            // null list throws, and the exception is logged.
            final List<String> values = DBManager.getInstance(this).getSearchHistoryList();
            if (key.length() >= 3) {
                if (values.size() == 0) {
                    DBManager.getInstance(this).saveSearchHistory(key);
                } else {
                    boolean isDuplicate = false;
                    for (int i = 0; i < values.size(); i++) {
                        if (key.equalsIgnoreCase(values.get(i))) {
                            isDuplicate = true;
                        }
                    }
                    if (isDuplicate) {
                        //do nothing
                    } else {
                        if (values.size() >= 10) {
                            DBManager.getInstance(this).deleteSearchHistory(values.get(0));
                        }
                        DBManager.getInstance(this).saveSearchHistory(key);
                    }
                }
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void hideSearchField() {
        try {
            // Only acts if the field is visible. The search icon is hidden too, and the keyboard
            // listener shows it again when the keyboard closes.
            if (searchEditText != null && searchEditText.getVisibility() == View.VISIBLE) {
                if (searchEditText.getText().length() > 0) {
                    searchEditText.setText("");
                }
                searchEditText.setVisibility(View.GONE);
                searchEditText.clearFocus();
                searchEditText.setText("");
                toolbarTitle.setVisibility(View.VISIBLE); // Show title again
                searchClear.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void showSearchKeyboard() {
        // Opens the keyboard once the queued UI work has run
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(FollowerFollowingListActivity.this);

            }
        });
    }

    private void updateEmptyState() {
        try {
            // Header rows count as items, so a list holding only recommendations counts as
            // non-empty. Only the followers list shows the search icon here.
            if (userListAdapter != null && userListAdapter.getItemCount() > 0) {
                hideLoadingAnimation();
                blankStateLayout.setVisibility(View.GONE);
                if (title.equalsIgnoreCase(getString(R.string.followers))) {
                    searchButton.setVisibility(View.VISIBLE);
                }
            } else {
                // All three empty-state branches do the same thing: hide the search icon, show the
                // blank state and stop the spinner.
                if (title.equalsIgnoreCase(getString(R.string.followers))) {
                    blankStateLayout.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase(getString(R.string.channel_followers))) {
                    searchButton.setVisibility(View.GONE);
                    blankStateLayout.setVisibility(View.VISIBLE);
                } else {
                    searchButton.setVisibility(View.GONE);
                    blankStateLayout.setVisibility(View.VISIBLE);
                }
                hideLoadingAnimation();
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void requestRecommendedUsers() {
        // Always asks for page 1. Later pages come from the scroll listener using
        // searchUserResponse.
        ApiCallManager.getInstance(this).fetchRecommendedSearchUsers(1, this);
    }

    private void updateLoadingState() {
        try {
            // The spinner is shown, and the blank state hidden, only while the adapter is null or
            // empty and the animation view exists.
            if (userListAdapter == null || userListAdapter.getItemCount() == 0) {
                if (loadAnimation != null) {
                    loadAnimation.setVisibility(View.VISIBLE);
                    blankStateLayout.setVisibility(View.GONE);
                }
            } else {
                hideLoadingAnimation();
            }
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

    private void sendPageVisitAnalytics() {
        try {
            // Start counterpart of sendExitAnalytics, with the same screen-name rule.
            AppUtils.trackEvent(
                    FollowerFollowingListActivity.this,
                    "Page Visit",
                    "",
                    "",
                    "",
                    title.equalsIgnoreCase(FollowerFollowingListActivity.this.getString(R.string.following)) ? sourceView.equalsIgnoreCase("creator") ? "SCR_CreatorFollowing" : "SCR_UserFollowing" : sourceView.equalsIgnoreCase("creator") ? "SCR_CreatorFollower" : "SCR_UserFollower",
                    "start",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    String.valueOf(131));
        } catch (Exception exception) {
            Logger.logException("FollowerFollowingListActivity", exception);
        }
    }

}
