/*
 * Shows the user's blocked accounts in a paged list and lets them unblock one by tapping it. Page
 * 1 is requested at setup, and a scroll listener asks for the next page near the end of the list;
 * each page arrives in onBlockedUsersLoaded, which fills an empty adapter or appends. A tap stores
 * the row position and user code, then sends the request; onBlockToggled removes that row, while
 * onBlockError only logs. The blank-state layout is refreshed after every list change, and
 * analytics events mark screen start, exit and each unblock result.
 */
package in.weldalix.vi_tok.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BlockedUserAdapter;
import app.analytics.UnblockAnalytics;
import app.callback.BlockUnblockCallback;
import app.callback.BlockedUserCallback;
import app.util.AppUtils;

import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.BlockedUserResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserBlockUnBlockResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

public class BlockedUserActivity extends AppCompatActivity implements View.OnClickListener, BlockedUserCallback, BlockUnblockCallback {

    private RecyclerView recyclerView;
    private ImageView backButton;
    private BlockedUserAdapter adapter;
    /**
     * loadThreshold is how many rows from the end the list may get before the next page is
     * requested.
     */
    private int loadThreshold = 5, lastRequestedItem;
    private boolean loading = false;
    /**
     * The last page received; its current and last page numbers decide whether another page
     * exists.
     */
    private BlockedUserResponse response;
    /**
     * Row position and user code of the last tapped user, read later by the unblock callbacks.
     */
    private int position;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;
    private String userCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_user);
        trackScreenStart();
        bindViews();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // If a response arrives while adapter is still null, onBlockedUsersLoaded ignores it.
        ApiCallManager.getInstance(this).fetchBlockedUsers(1, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BlockedUserAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = BlockedUserActivity.this.recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    if (totalItemCount > lastRequestedItem) {
                        lastRequestedItem = totalItemCount;
                    }
                }
                // Load the next page when close to the end of the list
                if (!loading && totalItemCount - visibleItemCount <= (pastVisibleItems + loadThreshold) && response != null && response.getData().getCurrentPage() < response.getData().getLastPage()) {
                    loading = true;
                    ApiCallManager.getInstance(BlockedUserActivity.this)
                            .fetchBlockedUsers(response.getData().getCurrentPage() + 1, BlockedUserActivity.this);
                }
            }
        });
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.blocked_user_recycler_view);
        backButton = (ImageView) findViewById(R.id.back_button);
        blankStateLayout = (ConstraintLayout) findViewById(R.id.blank_state_layout);
        blankStateIcon = (ImageView) findViewById(R.id.blank_state_icon);
        blankStateHeader = (TextView) findViewById(R.id.blank_state_header);
        blankStateDescription = (TextView) findViewById(R.id.blank_state_description);
        blankStateIcon.setImageResource(R.drawable.ic_user_block);
        blankStateHeader.setText(R.string.no_blocked_user);
        blankStateDescription.setText(R.string.blocked_user_will_appear_in_this_list);
        blankStateLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        }
    }

    @Override
    public void onBlockedUsersLoaded(BlockedUserResponse response) {
        // Cleared here and in onBlockedUsersEmpty so scrolling can ask for the next page.
        loading = false;
        if (adapter != null) {
            this.response = response;
            // The first page replaces an empty list, and later pages are appended.
            if (adapter.getItemCount() <= 0) {
                adapter.addUsers(response.getData().getUserList());
            } else {
                adapter.appendUsers(response.getData().getUserList());
            }
            updateEmptyState();
        }
    }

    @Override
    public void onBlockedUsersEmpty() {
        loading = false;
        updateEmptyState();
    }

    @Override
    public void onBlockedUserClicked(BlockedUserResponse.DataBean.UserListBean user, int position) {
        this.position = position;
        userCode = user.getUserCode();
        // Sends 0 as the flag; its success arrives in onBlockToggled, which treats it as an
        // unblock.
        ApiCallManager.getInstance(this).blockUnblockUser(user.getUserCode(), 0, this);
    }


    @Override
    public void onBlockToggled(UserBlockUnBlockResponse response) {
        try {
            // Reads the user code from the adapter at the stored position before the row is
            // removed; any exception is swallowed so that tracking cannot stop the removal.
            UnblockAnalytics.trackUnblockUser(this, new Prefs(this).getDeviceId(), ((BlockedUserResponse.DataBean.UserListBean) adapter.getUsers().get(position)).getUserCode(), "BlockedUserActivity");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(userCode)) {
            trackBlockAction("Success", response.getMessage(), userCode);
        }
        AppUtils.showToast(this, getString(R.string.user_unblocked_successfully));
        // Removes the row, then rebinds the rows below it so their positions match the shortened
        // list.
        adapter.getUsers().remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getUsers().size());
        updateEmptyState();
    }

    @Override
    public void onBlockError(String message) {
        // On failure only the event is logged; the list is unchanged and no toast is shown.
        if (!TextUtils.isEmpty(userCode)) {
            trackBlockAction("Failure", message, userCode);
        }
    }

    private void trackScreenStart() {
        // The screen start, exit and unblock-result events all pass the same "SCR_BlockedUser"
        // name and 131 as the last argument.
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "",
                "", "SCR_BlockedUser", "start", "", "", "", "", "", "",
                "", "", "", String.valueOf(131));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trackExitScreen();
    }

    private void trackExitScreen() {
        AppUtils.sendAnalyticsEvent(this, "Page Visit", "", "",
                "", "SCR_BlockedUser", "exit", "", "", "", "", "", "",
                "", "", "", String.valueOf(131));
    }

    private void trackBlockAction(String type, String metaData, String userCode) {
        AppUtils.sendAnalyticsEvent(this, "Interaction", type, metaData,
                "", "SCR_BlockedUser", "on_clicking_block_user", "", userCode, "", "", "", "", "", "",
                "", String.valueOf(131));

    }

    private void updateEmptyState() {
        // The blank state shows when there is no adapter or it holds no rows, for example after
        // the last blocked user is unblocked.
        blankStateLayout.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
