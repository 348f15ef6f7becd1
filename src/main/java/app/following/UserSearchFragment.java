/*
 * Shows paged user search results in a vertical list, fetching pages through ApiCallManager and
 * receiving them through the UserSearchCallback methods. The search key comes from the fragment
 * arguments and is read in onViewCreated. Each onResume calls loadData, which requests page 1
 * whenever the list is empty, and the scroll listener requests later pages while the loading flag
 * blocks overlapping page requests. onUserSearchLoaded fills or extends the adapter, then
 * updateEmptyState swaps the loading animation for either the list or the blank-state layout. A
 * follow click stores the row position, and the reply in onProgressChanged marks that row followed
 * and queues a background WorkManager job.
 */
package app.following;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapters.UserSearchAdapter;

import app.analytics.SearchAnalytics;

import app.callback.ProgressCallback;
import app.callback.UserSearchCallback;

import app.util.AppUtils;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.SearchResultActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.UserSearchResponse;
import in.weldalix.vi_tok.services.HomePageWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;


public class UserSearchFragment extends Fragment implements UserSearchCallback, ProgressCallback {

    private View rootView;
    private String searchKey;
    private LottieAnimationView loadAnimation;
    private RecyclerView recyclerView;
    private UserSearchAdapter adapter;
    /**
     * True from the moment the scroll listener asks for a next page until onUserSearchLoaded or
     * onUserSearchError clears it, so scrolling cannot request the same page twice.
     */
    private boolean loading;
    private UserSearchResponse response;
    /**
     * Rows left before the end that trigger the next page. With 20 items, 6 rows attached and the
     * first visible at 11, 20 - 6 = 14 <= 11 + 3 = 14, so the next page is requested.
     */
    private int prefetchThreshold = 3;
    private int maxItemCount;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;
    /**
     * Adapter index of the row whose follow reply is pending. It is set to -1 when a new first
     * page replaces the list or the search is reset, and onProgressChanged then ignores the reply.
     */
    private int position;
    private Prefs prefs;

    /**
     * Binds the views, fills the blank-state texts once, leaves the loading animation showing
     * until a reply arrives, and installs the paging scroll listener.
     */
    private void initViews(View rootView) {
        try {
            loadAnimation = rootView.findViewById(R.id.userSearch_load_animation);
            recyclerView = rootView.findViewById(R.id.recycler_user);
            blankStateLayout = rootView.findViewById(R.id.blank_state_layout);
            blankStateIcon = rootView.findViewById(R.id.blank_state_icon);
            blankStateHeader = rootView.findViewById(R.id.blank_state_header);
            blankStateDescription = rootView.findViewById(R.id.blank_state_description);

            blankStateLayout.setVisibility(View.GONE);
            loadAnimation.setVisibility(View.VISIBLE);
            blankStateIcon.setImageResource(R.drawable.ic_no_search);
            blankStateHeader.setText(R.string.no_search_found);
            blankStateDescription.setText(R.string.no_search_description);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // Reads the fragment's own list field, which is the same RecyclerView that
                        // is passed to the listener.
                        int visibleItemCount = UserSearchFragment.this.recyclerView.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        if (loading && totalItemCount > maxItemCount) {
                            maxItemCount = totalItemCount;
                        }

                        // request the next page once the list is scrolled close to its end
                        if (!loading && totalItemCount - visibleItemCount
                                <= (pastVisibleItem + prefetchThreshold)) {
                            // Paging needs a previous response and a page left to load. For
                            // example, currentPage 2 with lastPage 5 requests page 3.
                            if (response != null &&
                                    response.getData().getCurrentPage() < response.getData().getLastPage()) {
                                // The flag is set before the call, so scroll events that arrive
                                // while the request is running do not send it again.
                                loading = true;
                                ApiCallManager.getInstance(getActivity()).searchUsers(UserSearchFragment.this,
                                        searchKey, response.getData().getCurrentPage() + 1);
                            }

                        }
                    } catch (Exception ex) {
                        Logger.error("UsersSearchFragment", ex);
                    }

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * The key goes into the arguments under "search_key", which onViewCreated reads back. Fragment
     * arguments are kept when the system recreates the fragment.
     */
    public static UserSearchFragment newInstance(String key) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle args = new Bundle();
        args.putString("search_key", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after every reply or error. It hides the animation, and it shows the blank state when
     * there is no adapter or the adapter has no rows. The rootView check only skips work before
     * onCreateView has run.
     */
    private void updateEmptyState() {
        if (rootView != null) {
            loadAnimation.setVisibility(View.GONE);
            if (adapter != null && adapter.getItemCount() > 0) {
                blankStateLayout.setVisibility(View.GONE);
            } else {
                blankStateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUserClicked(UserSearchResponse.DataBeanX.DataBean dataBean, int position) {
        // Only one pending follow is tracked. A second follow click before the reply overwrites
        // position, so the reply is applied to the most recently followed row.
        // Values 1 and -1 send no request. Any other value sends a follow with status 1.
        if (dataBean.getIsFollowUser() != 1 && dataBean.getIsFollowUser() != -1) {
            this.position = position;
            // Passes this as the ProgressCallback, so the outcome of the follow request is handled
            // in onProgressChanged. The prefs field must already be set, which onViewCreated does.
            ApiCallManager.getInstance(getActivity()).followUser(prefs.getDeviceId(), dataBean.getUserCode(), 1, this);
        }
    }

    @Override
    public void onUserSearchLoaded(UserSearchResponse response) {
        // The reply can arrive after the fragment is detached. Returning early avoids using a null
        // activity.
        if (getActivity() == null) {
            return;
        }
        loading = false;
        // The response is stored even when it holds no users, because the scroll listener pages
        // from its current and last page numbers.
        this.response = response;

        if (response != null && response.getData() != null && response.getData().getData() != null && response.getData().getData().size() > 0) {
            if (!TextUtils.isEmpty(response.getData().getHeaderMessage()) &&
                    response.getData().getHeaderMessage().equalsIgnoreCase("Recommended") &&
                    response.getData().getCurrentPage() == 1) {
                // For the first page, when the header reads "Recommended" in any letter case, a
                // null entry is put at index 0 ahead of the users. Every adapter index, including
                // the stored follow position, counts this entry.
                response.getData().getData().add(0, null);
            }

            if (adapter != null) {
                // A page 1 reply while rows are already shown means a new search. The list is
                // cleared and the pending follow position is dropped so a late reply cannot mark a
                // row of the new list.
                if (response.getData().getCurrentPage() <= 1 && adapter.getUsers().size() > 0) {
                    position = -1;
                    adapter.getUsers().clear();
                    adapter.notifyDataSetChanged();
                }
                // An empty adapter takes the page through addAllUsers, and a non-empty one takes
                // it through appendUsers.
                if (adapter.getItemCount() == 0) {
                    adapter.addAllUsers(response.getData().getData());
                } else {
                    adapter.appendUsers(response.getData().getData());
                }
            }
        }

        // Also runs when the reply is empty. A first search with no users then shows the blank
        // state, while an empty later page leaves the existing rows in view.
        updateEmptyState();
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onUserSelected(UserSearchResponse.DataBeanX.DataBean dataBean) {
        // Opens the profile with the user code, name and source screen. The cast assumes the host
        // activity is a SearchResultActivity.
        if (getActivity() != null) {
            Intent profileIntent = new Intent(getActivity(), UserProfileActivity.class);
            profileIntent.putExtra("creator_user_code", dataBean.getUserCode());
            profileIntent.putExtra("creator_user_name", dataBean.getUserName());
            profileIntent.putExtra("sourceScreen", "UserSearchScreen");
            getActivity().startActivity(profileIntent);
            ((SearchResultActivity) getActivity()).overridePendingTransition
                    (R.anim.activity_in, R.anim.activity_out);
        }
    }

    /**
     * Creates the adapter once. With an empty key the first call only attaches the adapter and
     * hides the loading animation. Later
     * calls request page 1 only when the adapter is empty and a key is set, so every resume with
     * an empty list fetches again.
     */
    public void loadData() {
        try {
            if (adapter == null) {
                adapter = new UserSearchAdapter(getActivity(), this);
                recyclerView.setAdapter(adapter);
                if (TextUtils.isEmpty(searchKey)) {
                    loadAnimation.setVisibility(View.GONE);
                    return;
                }
                loadAnimation.setVisibility(View.VISIBLE);
                // The page 1 request does not set loading. The scroll listener stays idle anyway,
                // because response is still null until the reply arrives.
                ApiCallManager.getInstance(getActivity()).searchUsers(UserSearchFragment.this, searchKey, 1);
            } else if (adapter != null && adapter.getUsers().size() <= 0 && !TextUtils.isEmpty(searchKey)) {
                loadAnimation.setVisibility(View.VISIBLE);
                ApiCallManager.getInstance(getActivity()).searchUsers(UserSearchFragment.this, searchKey, 1);
            }
        } catch (Exception e) {
            Logger.error("UsersSearchFragment", e);
        }
    }

    @Override
    public void onUserSearchError(String errorMessage) {
        if (getActivity() == null) {
            return;
        }
        // Clearing the flag lets the next scroll retry the same page, since response and its page
        // numbers are left unchanged.
        loading = false;

        updateEmptyState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. Child views are bound later
        // in onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_users_search, container, false);
        Logger.log("UsersSearchFragment", "onCreateView");
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("UsersSearchFragment", "onPause");
        try {
            // Sends the exit event that pairs with the start event sent in onResume, using the
            // same screen name and search key.
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SCR_SearchUsers", "exit", "", "", "", "", "", "", "", "",
                    "", String.valueOf(131));
            SearchAnalytics.trackPageExit(getActivity(), new Prefs(getActivity()).getDeviceId(), "UserSearchResult", "Discover Screen");
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("UsersSearchFragment", "onResume");
        try {
            // Runs before the analytics calls, so a failure while sending analytics cannot prevent
            // the page 1 fetch.
            loadData();
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SCR_SearchUsers", "start", "", "", "", "", "", "", "", "",
                    "", String.valueOf(131));
            SearchAnalytics.trackPageVisit(getActivity(), new Prefs(getActivity()).getDeviceId(), "UserSearchResult", "Discover Screen");
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("UsersSearchFragment", "onStart");
        // Rebinds the rows only after at least one response has been received.
        if (response != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("UsersSearchFragment", "onViewCreated");

        if (getArguments() != null) {
            // A missing key becomes the empty string, which makes loadData attach the adapter
            // without sending any request.
            searchKey = getArguments().getString("search_key", "");
        }

        // Built before initViews because onUserClicked reads the device id from these prefs.
        prefs = new Prefs(getActivity());

        initViews(view);
    }

    /**
     * Stores the new key and clears the list, the response and the pending follow only when rows
     * exist. It sends no request itself; the next loadData, for example from onResume, fetches
     * page 1 because the adapter is then empty.
     */
    public void resetSearch(String key) {
        try {
            searchKey = key;
            if (adapter != null && adapter.getUsers().size() > 0) {
                adapter.getUsers().clear();
                adapter.notifyDataSetChanged();
                response = null;
                position = -1;
                loadAnimation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error("UsersSearchFragment", e);
        }
    }

    /**
     * Packs the action name, user code and status into the worker input and queues a single
     * HomePageWorkManager run that waits for a network connection. No result is read back here.
     */
    public void enqueueStatusUpdate(String userCode, int status) {
        /**
         * Creating the Data for Worker
         */
        Data updateWorker = new Data.Builder()
                .putString("action", "trending_list_update").putString("userCode", userCode)
                .putInt("status", status).build();

        /**
         * Setting the constraints to check every time before starting worker
         */
        Constraints constraint = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        /**
         * Worker Class
         */
        OneTimeWorkRequest statusEntryWorker = new OneTimeWorkRequest
                .Builder(HomePageWorkManager.class)
                .setConstraints(constraint)
                .setInputData(updateWorker)
                .build();

        /**
         * Queue for Work Manager
         */
        WorkManager
                .getInstance(getActivity())
                .enqueue(statusEntryWorker);
    }

    @Override
    public void onProgressChanged(int progress) {
        // status 1 means the user is now followed
        if (progress == 1 && getActivity() != null && position >= 0) {
            ((UserSearchResponse.DataBeanX.DataBean) adapter.getUsers().get(position)).setIsFollowUser(1);
            // Only the changed row is rebound, so the rest of the list keeps its scroll state.
            adapter.notifyItemChanged(position);
            // Uses the user code of the same row that was just marked followed, together with
            // status 1.
            enqueueStatusUpdate(((UserSearchResponse.DataBeanX.DataBean) adapter.getUsers().get(position)).getUserCode(), progress);
        }
    }
}
