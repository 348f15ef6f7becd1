/*
 * Lets the user pick friends to tag from the cached user list and hands the picked users back to
 * the calling screen. onCreate reads the intent extras, including the user codes already tagged,
 * then initViews binds the views and creates the selection map, and setupListeners builds the
 * adapter before calling loadFriendList, which needs both. Selection is kept in two places:
 * selectedUsers, keyed by user code, and the isselected flag on each list item. The adapter
 * reports taps through onUserSelected and empty search results through onToggleChanged, and
 * onClick returns the selection or cancels.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TagFriendListAdapter;
import app.callback.BooleanCallback2;
import app.callback.UserListCallback;
import app.util.AppUtils;
import app.util.Logger;

import com.jet.wakau.R;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.customview.CustomLinearLayoutManager;
import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the adapter's user-list and boolean callback and as the click listener for
 * the toolbar and search views.
 */
public class TagFriendListActivity extends AppCompatActivity implements UserListCallback, View.OnClickListener, BooleanCallback2 {

    private static final String TAG = "TagFriendListActivity";
    private RecyclerView recyclerView;
    private TagFriendListAdapter adapter;
    private EditText searchEditText;
    private LinearLayout backButton;
    private LinearLayout focusLayout;
    private ImageView clearSearchButton;
    private ImageView searchButton;
    private TextView doneTextView;
    /**
     * True while the RecyclerView is dragging or settling, and false when it is idle;
     * afterTextChanged reads it.
     */
    private boolean scrolling;
    private Prefs prefs;
    /**
     * Maps each user code to its user item, so toggling the same user twice removes them again and
     * each user is returned at most once.
     */
    private Map selectedUsers;
    private ConstraintLayout noFriendLayout;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView blankImage;
    private ImageView searchIcon;
    private ConstraintLayout searchLayout;
    private int textLimit;
    private int currentTextLength;
    private View doneButton;
    /**
     * User codes already tagged by the caller; starts as an empty list unless the "tagged_list"
     * extra replaces it.
     */
    private List taggedList;

    /**
     * When enabled is true, Done is enabled with the accent color; otherwise it is disabled and grey.
     */
    private void updateDoneState(boolean enabled) {
        int resource;
        if (!enabled) {
            this.doneTextView.setEnabled(false);
            TextView textView = this.doneTextView;
            Resources resources = getResources();
            resource = R.color.gray;
            textView.setTextColor(resources.getColor(resource));
            return;
        }
        this.doneTextView.setEnabled(true);
        TextView textView = this.doneTextView;
        Resources resources = getResources();
        resource = R.color.colorAccent;
        textView.setTextColor(resources.getColor(resource));
    }

    private void closeScreen() {
        finish();
    }

    /**
     * Fills the list from ContentCache, or shows the empty state and may start a fetch when the
     * cache has nothing.
     */
    private void loadFriendList() {
        // The cache counts as filled only when the track list is non-null and holds at least one
        // user; null or empty goes to the else branch.
        if (!(ContentCache.getInstance().getTrackList() == null || ContentCache.getInstance().getTrackList().size() <= 0)) {
            showEmptyState(View.GONE,
                    getString(R.string.no_friends_to_tag),
                    getString(R.string.ask_friends_to_follow_you_and_follow_them_back_to_tag));
            for (CommonUserListResponse.DataBean.UserListBean item : ContentCache.getInstance().getTrackList()) {
                // Users whose code appears in taggedList start checked and are seeded into
                // selectedUsers, so pressing Done without changes returns them again; all other
                // items are explicitly unchecked, clearing flags left over on the cached objects.
                if (taggedList != null && taggedList.size() > 0 && taggedList.contains(item.getUserCode())) {
                    item.setIsselected(true);
                    selectedUsers.put(item.getUserCode(), item);
                } else {
                    item.setIsselected(false);
                }
            }
            // Users are only handed to the adapter when it holds none, so a repeat call does not
            // replace a list that is already shown.
            if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                adapter.setUsers(ContentCache.getInstance().getTrackList());
            }
            // Any earlier tags enable Done at once, even before the user makes a new choice.
            if (taggedList != null && taggedList.size() > 0) {
                updateDoneState(true);
            } else {
                updateDoneState(false);
            }
        } else {
            updateDoneState(false);
            showEmptyState(View.VISIBLE,
                    getString(R.string.no_friends_to_tag),
                    getString(R.string.ask_friends_to_follow_you_and_follow_them_back_to_tag));
            // Page 1 is only requested once a language has been chosen in Prefs.
            if (prefs.isLanguageSelected()) {
                ApiCallManager.getInstance(this).fetchCommonUserList(1);
            }
        }
    }

    /**
     * The Done button is hidden while the empty layout is visible and shown again when it is
     * hidden, so the two never appear together.
     */
    private void showEmptyState(int visibility, String title, String subTitle) {
        noFriendLayout.setVisibility(visibility);
        doneButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        subtitleView.setText(subTitle);
    }

    private void showSearchEmptyState(int visibility, String title, String subTitle, boolean isSearchEmpty) {
        noFriendLayout.setVisibility(visibility);
        doneButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        subtitleView.setText(subTitle);
        // The empty-search drawable is only set when the search found nothing; otherwise the image
        // is just made visible and keeps whatever drawable it had.
        if (isSearchEmpty) {
            blankImage.setImageResource(R.drawable.ic_no_search);
        } else {
            blankImage.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        prefs = new Prefs(this);
        selectedUsers = new HashMap<>();
        recyclerView = findViewById(R.id.user_list_recycler);
        focusLayout = findViewById(R.id.focus_layout);
        doneTextView = findViewById(R.id.done);
        doneButton = findViewById(R.id.btnDone);
        backButton = findViewById(R.id.back);
        searchEditText = findViewById(R.id.editSearchView);
        clearSearchButton = findViewById(R.id.searchViewClear);
        searchButton = findViewById(R.id.iv_search_btn);
        noFriendLayout = findViewById(R.id.no_friend_layout);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.sub_title);
        blankImage = findViewById(R.id.blank_image);
        searchIcon = findViewById(R.id.ivSearch);
        searchLayout = findViewById(R.id.search_layout);
    }

    private void setupListeners() {
        CustomLinearLayoutManager mutualFriendLayoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(mutualFriendLayoutManager);
        adapter = new TagFriendListAdapter(this, this, this);
        recyclerView.setAdapter(adapter);

        loadFriendList();
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                try {
                    // Search, Done and a key-down Enter are consumed here without further work,
                    // because filtering already runs as the text changes.
                    if (keyCode == EditorInfo.IME_ACTION_SEARCH || keyCode == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        String trim = searchEditText.getText().toString().trim();
                        return true;
                    }
                } catch (Exception e) {
                    Logger.logException(TagFriendListActivity.TAG, e);
                }
                // Returning false for any other action, or after an exception, leaves the event to
                // the default editor handling.
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    // A non-empty query shows the clear icon in place of the search icon; an empty
                    // one swaps them back.
                    if (searchEditText.getText().toString().length() > 0) {
                        clearSearchButton.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.GONE);
                        return;
                    }
                    clearSearchButton.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Logger.logException(TagFriendListActivity.TAG, e);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter's filter takes the whole current text, so clearing the field
                // refilters with an empty query.
                if (!scrolling && adapter != null && adapter.getItems() != null) {
                    adapter.getFilter().filter(searchEditText.getText());
                }
            }
        });

        doneTextView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Filtering is skipped while the list is scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // Scroll state 0 is the idle state; any other value marks the list as scrolling.
                scrolling = i != 0;
            }
        });
    }

    /**
     * Called from the adapter with true when the search matched no user and false otherwise.
     */
    @Override
    public void onToggleChanged(boolean isEmpty) {
        if (isEmpty) {
            showSearchEmptyState(View.VISIBLE,
                    getString(R.string.no_search_found),
                    getString(R.string.no_search_description),
                    true);
        } else {
            showSearchEmptyState(View.GONE,
                    getString(R.string.no_friends_to_tag),
                    getString(R.string.no_result_for_tag),
                    false);
        }
    }

    /**
     * Toggles the user by user code: a known code is removed and its row unchecked, and an unknown
     * code is added and its row checked.
     */
    @Override
    public void onUserSelected(CommonUserListResponse.DataBean.UserListBean userListBean, int position) {
        if (selectedUsers.containsKey(userListBean.getUserCode())) {
            selectedUsers.remove(userListBean.getUserCode());
            if (adapter.getItems() != null) {
                ((CommonUserListResponse.DataBean.UserListBean) adapter.getItems().get(position)).setIsselected(false);
            }
        } else {
            selectedUsers.put(userListBean.getUserCode(), userListBean);
            if (adapter.getItems() != null) {
                ((CommonUserListResponse.DataBean.UserListBean) adapter.getItems().get(position)).setIsselected(true);
            }
        }
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        // With earlier tags, Done stays enabled even if every user is later unchecked, which lets
        // the caller receive an empty list; without them, Done needs at least one selection.
        if (taggedList != null && taggedList.size() > 0) {
            updateDoneState(true);
        } else {
            updateDoneState(selectedUsers.size() != 0);
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open search panel; clearing the text also refilters
        // the list through the TextWatcher. A back press with no open search finishes the screen.
        if (searchLayout.isShown()) {
            searchEditText.setText("");
            searchLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            noFriendLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            closeScreen();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.doneTextView) {
            if (selectedUsers != null) {
                // The list follows HashMap iteration order, not the order in which users were
                // picked.
                ArrayList<CommonUserListResponse.DataBean.UserListBean> list = new ArrayList<>(selectedUsers.values());
                Intent intent = new Intent();
                // The caller reads the selected users as a parcelable list under the "friend_list"
                // key.
                intent.putParcelableArrayListExtra("friend_list", list);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
        } else if (v == this.clearSearchButton) {
            searchEditText.setText("");
            this.searchButton.setVisibility(View.VISIBLE);
            this.clearSearchButton.setVisibility(View.GONE);
            return;
        } else if (v == this.searchButton) {
            // The search button only consumes the click and does nothing else.
            return;
        } else {
            if (v != this.backButton) {
                if (v != this.searchIcon) {
                    return;
                }
                searchLayout.setVisibility(View.VISIBLE);
                this.searchIcon.setVisibility(View.GONE);
                return;
            }
            // The back button sets a cancelled result and then falls through to closeScreen, like
            // Done does; the clear, search and search-icon branches return early and keep the
            // screen open.
            setResult(RESULT_CANCELED);
        }
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_friends_tag_list);
        if (getIntent().hasExtra("current_text_length")) {
            currentTextLength = getIntent().getIntExtra("current_text_length", 0);
        }
        if (getIntent().hasExtra("text_limit")) {
            textLimit = getIntent().getIntExtra("text_limit", 0);
        }
        // The extra holds user codes compared against getUserCode in loadFriendList.
        taggedList = new ArrayList();
        if (getIntent().hasExtra("tagged_list")) {
            taggedList = getIntent().getStringArrayListExtra("tagged_list");
        }
        // initViews must run before setupListeners, because loadFriendList writes to selectedUsers
        // and the views that initViews creates.
        initViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open after the screen leaves the foreground.
        AppUtils.hideKeyboard(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
