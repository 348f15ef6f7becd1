/*
 * Runs a bottom sheet where the user picks friends to tag in a comment and reports the picks to
 * the hosting activity. setupDialog inflates the layout, reads the arguments and creates the
 * selection maps, then calls bindViews, which calls setupViews, which builds the adapter and calls
 * refreshFriendList to mark the already-tagged users in the cached friend list. The adapter calls
 * back into onUserSelected to toggle a user in selectedUsers, and into onToggleChanged to show or
 * hide the no-result message. Done copies the selection into pendingSelection and sends it to the
 * ListRefreshCallback; cancelling sends pendingSelection, or a selection rebuilt from the tagged
 * codes, or an error when nothing was tagged.
 */
package app.following;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TagFriendListAdapter;
import app.callback.BooleanCallback2;
import app.callback.ListRefreshCallback;
import app.callback.UserListCallback;
import app.util.AppUtils;
import app.util.Logger;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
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

public class PlayerCommentTagBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener, BooleanCallback2, UserListCallback {

    private CardView tagUserCardView;
    private RecyclerView tagUserList;
    private HashMap tagMap;
    private TextView doneButton;
    private EditText searchEdit;
    private ImageView searchClearButton, blankImage, searchButton;
    private TextView titleView;
    private TextView subtitleView;
    private ConstraintLayout noFriendLayout;
    private RecyclerView userList;
    private LinearLayout focusLayout;
    /**
     * Created in setupViews with this sheet passed as both callbacks, so its selection and
     * no-result events arrive in onUserSelected and onToggleChanged.
     */
    private TagFriendListAdapter adapter;
    /**
     * True while the user list is moving; the search watcher skips filtering while it is set.
     */
    private boolean scrolling;
    private Prefs prefs;
    /**
     * User codes that were already tagged when the sheet opened, compared against each cached
     * user's code; may be null when no list was passed.
     */
    private List taggedUsers;
    private Dialog dialog;
    private BottomSheetBehavior behavior;
    private int textLimit;
    private int currentTextLength;
    /**
     * The host activity, set in onAttach only if it implements ListRefreshCallback, and cleared in
     * onDetach.
     */
    private ListRefreshCallback listener;
    /**
     * Users picked in this session, keyed by user code so each user appears at most once.
     */
    private Map selectedUsers;
    /**
     * Selection confirmed by Done; onCancel reports it first when it is non-empty.
     */
    private Map pendingSelection;

    /**
     * Syncs the shared cached friend list with taggedUsers, setting each user's selected flag and
     * filling selectedUsers, or shows the empty state when the cache has no users.
     */
    private void refreshFriendList() {
        try {
            if (ContentCache.getInstance().getTrackList() != null && ContentCache.getInstance().getTrackList().size() > 0) {
                showEmptyState(View.GONE, getString(R.string.no_friends_to_tag), getString(R.string.ask_friends_to_follow_you_and_follow_them_back_to_tag));
                for (CommonUserListResponse.DataBean.UserListBean userListBean : ContentCache.getInstance().getTrackList()) {
                    // Example: with tagged codes a and c and cached users a, b, c, users a and c
                    // are flagged and added to selectedUsers, while b is cleared.
                    if (taggedUsers != null && taggedUsers.size() > 0 && taggedUsers.contains(userListBean.getUserCode())) {
                        userListBean.setIsselected(true);
                        selectedUsers.put(userListBean.getUserCode(), userListBean);
                    } else {
                        userListBean.setIsselected(false);
                    }
                }

                // The adapter is filled only on the first call; later calls from setTagData only
                // update the selection flags and selectedUsers.
                if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                    adapter.setUsers(ContentCache.getInstance().getTrackList());
                }
                // Done stays enabled whenever the sheet opened with existing tags, so the user can
                // confirm even after removing every one of them.
                if (taggedUsers != null && taggedUsers.size() > 0) {
                    updateDoneButton(true);
                } else {
                    updateDoneButton(false);
                }
            } else {
                updateDoneButton(false);
                showEmptyState(View.VISIBLE, getString(R.string.no_friends_to_tag), getString(R.string.ask_friends_to_follow_you_and_follow_them_back_to_tag));
                // With an empty cache, the first page of the user list is requested, but only when
                // a language has been chosen in preferences.
                if (prefs.isLanguageSelected()) {
                    ApiCallManager.getInstance(getActivity()).fetchCommonUserList(1);
                }
            }
        } catch (Exception exception) {
            Logger.logException("PlayerCommentTagBottomSheet", exception);
        }
    }

    private void showEmptyState(int visible, String noFriendsToTag, String friendsToTag) {
        try {
            noFriendLayout.setVisibility(visible);
            titleView.setText(noFriendsToTag);
            subtitleView.setText(friendsToTag);
        } catch (Exception exception) {
            Logger.logException("PlayerCommentTagBottomSheet", exception);
        }
    }

    /**
     * The last argument hides the title and blank image, so only the subtitle message stays
     * visible inside the layout.
     */
    private void showNoResultState(int visible, String noFriendsToTag, String friendsToTag, boolean isVisible) {
        try {
            noFriendLayout.setVisibility(visible);
            titleView.setText(noFriendsToTag);
            subtitleView.setText(friendsToTag);
            if (isVisible) {
                titleView.setVisibility(View.GONE);
                blankImage.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                blankImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            Logger.logException("PlayerCommentTagBottomSheet", exception);
        }
    }

    private void setupViews() {
        try {
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
            userList.setLayoutManager(layoutManager);
            adapter = new TagFriendListAdapter(getActivity(), this, this);
            userList.setAdapter(adapter);
            refreshFriendList();

            // The watcher swaps the search and clear icons on each change and re-runs the adapter
            // filter once the change is complete.
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (searchEdit.getText().toString().length() > 0) {
                            searchClearButton.setVisibility(View.VISIBLE);
                            searchButton.setVisibility(View.GONE);
                        } else {
                            searchClearButton.setVisibility(View.GONE);
                            searchButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception exception) {
                        Logger.logException("PlayerCommentTagBottomSheet", exception);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filtering is skipped while the list is scrolling and before the adapter has
                    // items, so a query typed during a scroll waits for the next text change.
                    if (!scrolling && adapter != null && adapter.getItems() != null) {
                        adapter.getFilter().filter(searchEdit.getText());
                    }
                }
            });
            searchClearButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            userList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any non-idle state, whether dragging or settling, counts as scrolling.
                    scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                }

            });
        } catch (Exception exception) {
            Logger.logException("PlayerCommentTagBottomSheet", exception);
        }
    }

    /**
     * Only a missing colour resource is caught here; the enabled state is set before the colour,
     * so it still changes if the lookup fails.
     */
    private void updateDoneButton(boolean enabled) {
        try {
            if (!enabled) {
                doneButton.setEnabled(false);
                doneButton.setTextColor(getResources().getColor(R.color.gray));
            } else {
                doneButton.setEnabled(true);
                doneButton.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        } catch (Resources.NotFoundException e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }

    private void bindViews(View contentView) {
        try {
            // Prefs is created here because refreshFriendList, reached through setupViews, reads
            // the language flag from it.
            prefs = new Prefs(getActivity());
            userList = contentView.findViewById(R.id.user_list_recycler);
            focusLayout = contentView.findViewById(R.id.focus_layout);
            searchEdit = contentView.findViewById(R.id.editSearchView);
            searchClearButton = contentView.findViewById(R.id.searchViewClear);
            searchButton = contentView.findViewById(R.id.iv_search_btn);
            noFriendLayout = contentView.findViewById(R.id.no_friend_layout);
            titleView = contentView.findViewById(R.id.title);
            subtitleView = contentView.findViewById(R.id.sub_title);
            blankImage = contentView.findViewById(R.id.blank_image);
            tagUserCardView = contentView.findViewById(R.id.tag_user_card_view);
            tagUserList = contentView.findViewById(R.id.tagUserList);
            doneButton = contentView.findViewById(R.id.done);
            doneButton.setOnClickListener(this);

            // setupViews runs last because it needs every view found above, including the list,
            // search field and Done button.
            setupViews();
        } catch (Exception exception) {
            Logger.logException("PlayerCommentTagBottomSheet", exception);
        }
    }

    /**
     * Arguments are read back in setupDialog under the same three keys.
     */
    public static PlayerCommentTagBottomSheet newInstance(int textLimit, int currentTextLength, List taggedList) {
        PlayerCommentTagBottomSheet fragment = new PlayerCommentTagBottomSheet();
        Bundle args = new Bundle();
        args.putInt("text_limit", textLimit);
        args.putInt("current_text_length", currentTextLength);
        // The cast needs an ArrayList, so passing any other List type throws ClassCastException; a
        // null list passes and shows up later as a null taggedUsers.
        args.putStringArrayList("tagged_list", (ArrayList<String>) taggedList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the adapter: true shows the layout with only the no-result subtitle, false hides
     * the layout and restores its title and image.
     */
    @Override
    public void onToggleChanged(boolean checked) {
        try {
            if (checked) {
                showNoResultState(View.VISIBLE, getString(R.string.no_friends_to_tag), getString(R.string.no_result_for_tag), true);
            } else {
                showNoResultState(View.GONE, getString(R.string.no_friends_to_tag), getString(R.string.no_result_for_tag), false);
            }
        } catch (Exception e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }

    /**
     * Replaces the tag data on a sheet that is already set up, then re-marks the cached list
     * against the new codes.
     */
    public void setTagData(int textLimit, int currentTextLength, List taggedList) {
        try {
            this.textLimit = textLimit;
            this.currentTextLength = currentTextLength;
            this.taggedUsers = taggedList;
            // Clearing first means selectedUsers ends up holding only the users matched by the new
            // list.
            if (selectedUsers != null) {
                selectedUsers.clear();
            }
            refreshFriendList();
        } catch (Exception e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }

    /**
     * Toggles the user by user code, flags the adapter's item at the given position to match, and
     * redraws that row.
     */
    @Override
    public void onUserSelected(CommonUserListResponse.DataBean.UserListBean userListBean, int position) {
        try {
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

            // Example: with no initial tags, picking one user makes the size 1 and enables Done,
            // and un-picking that user makes it 0 and disables it again.
            if (taggedUsers != null && taggedUsers.size() > 0) {
                updateDoneButton(true);
            } else {
                updateDoneButton(selectedUsers.size() != 0);
            }
        } catch (Exception e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }

    @Override
    public int getTheme() {
        return R.style.Theme_NoWiredStrapInNavigationBar;
    }

    /**
     * If the host does not implement the callback, the exception is logged rather than thrown, and
     * listener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof ListRefreshCallback) {
                listener = (ListRefreshCallback) context;
            } else {
                throw new RuntimeException(context.toString() + " must implement ItemClickListener");
            }
        } catch (RuntimeException e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }

    /**
     * Reports a result on each cancel: the confirmed selection if there is one, or else the users
     * behind the tagged codes, or else an error when no codes were passed.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            if (pendingSelection != null && pendingSelection.size() > 0) {
                listener.onItemsRefreshed(new ArrayList<>(pendingSelection.values()));
            } else {
                // Nothing confirmed yet: report the users that were tagged when the sheet was opened
                if (taggedUsers != null && taggedUsers.size() > 0) {
                    if (ContentCache.getInstance().getTrackList() != null) {
                        for (CommonUserListResponse.DataBean.UserListBean userListBean : ContentCache.getInstance().getTrackList()) {
                            if (taggedUsers != null && taggedUsers.size() > 0 && taggedUsers.contains(userListBean.getUserCode())) {
                                userListBean.setIsselected(true);
                                // Filling pendingSelection here makes a second cancel take the
                                // first branch and report this same rebuilt selection.
                                pendingSelection.put(userListBean.getUserCode(), userListBean);
                            } else {
                                userListBean.setIsselected(false);
                            }
                        }
                    }

                    // Nothing is reported when none of the tagged codes matches a cached user,
                    // because the map stays empty.
                    if (pendingSelection != null && pendingSelection.size() > 0) {
                        listener.onItemsRefreshed(new ArrayList<>(pendingSelection.values()));
                    }
                } else {
                    listener.onRefreshError();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == doneButton) {
                // The assignment shares the map rather than copying it, so later toggles in
                // onUserSelected also change pendingSelection.
                pendingSelection = selectedUsers;
                if (pendingSelection != null) {
                    // The values are copied into a fresh list, so the host gets UserListBean
                    // objects in map order, not in list order.
                    listener.onItemsRefreshed(new ArrayList<>(pendingSelection.values()));
                }

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            } else if (v == searchClearButton) {
                // Clearing the text also triggers the text watcher, which re-runs the filter with
                // an empty query unless the list is scrolling.
                searchEdit.setText("");
                searchButton.setVisibility(View.VISIBLE);
                searchClearButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Dropping the reference stops onCancel from reporting to an activity the fragment has
            // left.
            listener = null;
            AppUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }

    /**
     * The keyboard is hidden on stop as well as on detach, so it closes even when the sheet is
     * only hidden and not removed.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            AppUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }

    @Override
    public void setupDialog(Dialog tagFriendsBottomSheetDialogFragment, int normal) {
        super.setupDialog(tagFriendsBottomSheetDialogFragment, normal);
        try {
            // Kept so that Done can dismiss the dialog itself after reporting the selection.
            dialog = tagFriendsBottomSheetDialogFragment;

            View contentView = View.inflate(getContext(), R.layout.bottom_sheet_internal_tag_comment, null);
            tagFriendsBottomSheetDialogFragment.setContentView(contentView);
            // Arguments are read before bindViews because refreshFriendList, reached through it,
            // needs taggedUsers, and both maps must exist before it calls put.
            currentTextLength = getArguments().getInt("current_text_length", 0);
            textLimit = getArguments().getInt("text_limit", 0);
            taggedUsers = new ArrayList();
            tagMap = new HashMap();
            selectedUsers = new HashMap();
            pendingSelection = new HashMap();
            // This replaces the empty list made above, and is null if the arguments have no tagged
            // list.
            taggedUsers = getArguments().getStringArrayList("tagged_list");
            bindViews(contentView);

            // The behavior is taken from the inflated view's parent, the sheet container the
            // dialog placed it in; its callbacks are left empty.
            this.behavior = BottomSheetBehavior.from((View) contentView.getParent());

            this.behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                }
            });
        } catch (Exception e) {
            Logger.logException("PlayerCommentTagBottomSheet", e);
        }
    }
}
