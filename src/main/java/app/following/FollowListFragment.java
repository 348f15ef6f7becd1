/*
 * Shows a searchable list of users (following, followers or channel followers, chosen by the title
 * argument), fetched page by page through ApiCallManager with the search key. Arguments are read
 * in onCreateView. onActivityCreated then binds views, creates Prefs and calls setupList, which
 * requests the first page and attaches a scroll listener that requests later pages. Loaded pages
 * arrive through onFollowingLoaded and onFollowersLoaded, which store the last response and add
 * its users to the adapter; the loading flag keeps page requests from overlapping. Follow taps
 * call followUser, and onProgressChanged writes a status into the row remembered in
 * selectedPosition and queues a WorkManager job.
 */
package app.following;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.adapters.FollowersFollowingAdapter;
import app.callback.FollowingCallback;
import app.callback.FollowingCallback2;
import app.callback.FollowingListCallback;
import app.callback.FollowerCallback;
import app.callback.ProgressCallback;
import app.callback.ItemActionCallback;

import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.response.FollowerResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;
import in.weldalix.vi_tok.services.HomePageWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;

public class FollowListFragment extends Fragment implements View.OnClickListener , FollowingListCallback, FollowingCallback2, ProgressCallback, FollowingCallback, FollowerCallback {
    private View rootView;

    private RecyclerView recyclerView;
    /**
     * Number of rows from the end at which the next page is requested; see the scroll check in
     * setupList.
     */
    private int threshold = 5;
    /**
     * True while a page request is outstanding. It is set just before each next-page request and
     * cleared by the loaded, empty and error callbacks, so the scroll listener sends one request
     * at a time.
     */
    private boolean loading = false;
    private String searchKey;
    private FollowersFollowingAdapter adapter;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;
    private TextView toolbarText;
    private ConstraintLayout blankStateLayout;
    /**
     * Largest item count the scroll listener has seen while a request was outstanding.
     */
    private int lastLoadedPosition;
    private Prefs prefs;
    /**
     * Row whose follow state was last changed in onFollowingUserUpdated; onProgressChanged updates
     * this row.
     */
    private int selectedPosition;
    private String sourceView;
    private String title,code,channelId;
    private RelativeLayout loaderView;

    /**
     * Last non-empty page from onFollowingLoaded; its current and last page numbers drive paging
     * of following and followers searches.
     */
    private FollowingResponse followingResponse;
    /**
     * Last non-empty page from onFollowersLoaded; its page numbers drive paging of
     * channel-follower searches.
     */
    private FollowerResponse followerResponse;

    /**
     * Sends an analytics event for a follow tap. Status 1 maps to UnFollow, 0 to Follow and 2 to
     * FollowBack, and any other value sends an empty action. The screen name depends on whether
     * title is the following string and whether sourceView is "creator". For example, a follower
     * list opened from a creator reports SCR_CreatorFollowerSearch. Both title and sourceView must
     * be non-null here, since equalsIgnoreCase is called on them.
     */
    private void trackFollowAction(int status){

        String action = "";
        String screen = "";
        if (status == 1 ){
            action = "UnFollow";
        }else if (status == 0){
            action = "Follow";
        }else if (status == 2){
            action = "FollowBack";
        }

        if(title.equalsIgnoreCase(getString(R.string.following))){
            if(sourceView.equalsIgnoreCase("creator")){
                screen = "SCR_CreatorFollowingSearch";
            }else{
                screen = "SCR_UserFollowingSearch";
            }
        }else{
            if(sourceView.equalsIgnoreCase("creator")){
                screen = "SCR_CreatorFollowerSearch";
            }else{
                screen = "SCR_UserFollowerSearch";
            }
        }
        AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", action, "",
                "", screen, "on_clicking_follow_user", "",
                code, "", "", "", "", "", "",
                "", String.valueOf(131));
    }

    /**
     * Shows the blank-state layout when there is no adapter or it has no rows, and does nothing
     * before onCreateView has inflated rootView.
     */
    private void updateBlankState() {
        if (rootView!=null)
            blankStateLayout.setVisibility(adapter!=null && adapter.getItemCount()>0?View.GONE:View.VISIBLE);
    }

    /**
     * Needs the fields read in onCreateView and the recyclerView found by bindViews, so it runs
     * after both.
     */
    private void setupList() {
        // The first page is requested only when a search key is present. With an empty key no page
        // is ever requested, because the scroll listener applies the same check.
        if (!TextUtils.isEmpty(searchKey)) {
            if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.following)))
             ApiCallManager.getInstance(getActivity()).fetchFollowingSearch(code,
                        1,this,searchKey);
            else  if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.followers)))
                ApiCallManager.getInstance(getActivity()).fetchFollowersSearch(code,
                        1,this,searchKey);
            else if (!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.channel_followers))) {
                // Channel followers are looked up by channelId rather than the user code, and this
                // call takes the page before the search key.
                ApiCallManager.getInstance(getActivity()).fetchChannelFollowers(channelId,1,searchKey,this);
            }
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FollowersFollowingAdapter(getActivity(), this,sourceView,title,searchKey,this);
        recyclerView.setAdapter(adapter);
        // The cast holds because the manager was just created as a LinearLayoutManager;
        // findFirstVisibleItemPosition below needs that type.
        final LinearLayoutManager finalLayoutManager = (LinearLayoutManager) layoutManager;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 rows loaded, 8 on screen and the first visible at position 7,
                // 20 − 8 = 12 is at most 7 + 5 = 12, so the next page is requested. If the first
                // visible row were at position 6, nothing would be sent.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = finalLayoutManager.getItemCount();
                int pastVisibleItems = finalLayoutManager.findFirstVisibleItemPosition();
                // While a request is pending, the listener only records the growing item count.
                if (loading) {
                    if (totalItemCount > lastLoadedPosition) {
                        lastLoadedPosition = totalItemCount;
                    }
                }
                // Request the next page when the end of the list comes near
                if (!loading && totalItemCount - visibleItemCount <= (pastVisibleItems + threshold)) {
                    if(!TextUtils.isEmpty(searchKey)){
                        // Following and followers searches page on followingResponse. They ask for
                        // current page + 1, and only while the current page is below the last
                        // page.
                        if (followingResponse !=null && followingResponse.getData().getCurrentPage()<followingResponse.getData().getLastPage()) {
                            loading = true;

                            if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.following)))
                                ApiCallManager.getInstance(getActivity()).fetchFollowingSearch(code,
                                        followingResponse.getData().getCurrentPage()+1,FollowListFragment.this,searchKey);
                            else if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.followers))){
                                ApiCallManager.getInstance(getActivity()).fetchFollowersSearch(code,
                                        followingResponse.getData().getCurrentPage()+1,FollowListFragment.this,searchKey);}

                        }else if(followerResponse !=null && followerResponse.getData().getCurrentPage()<followerResponse.getData().getLastPage()
                                ){
                            // Channel-follower paging uses followerResponse and is reached only
                            // when followingResponse is null or already on its last page.
                            loading = true;

                            if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase(getString(R.string.channel_followers))){
                                ApiCallManager.getInstance(getActivity()).fetchChannelFollowers(channelId,
                                        followerResponse.getData().getCurrentPage()+1,searchKey,FollowListFragment.this);
                            }

                        }
                    }

                }
            }
        });


    }

    /**
     * Looks up views in rootView, so it must run after onCreateView. The blank state starts
     * hidden, and its no-search icon and texts are set once here.
     */
    private void bindViews() {
        blankStateLayout = rootView.findViewById(R.id.blank_state_layout);
        blankStateIcon = rootView.findViewById(R.id.blank_state_icon);
        blankStateHeader = rootView.findViewById(R.id.blank_state_header);
        blankStateDescription = rootView.findViewById(R.id.blank_state_description);
        blankStateLayout.setVisibility(View.GONE);
        blankStateIcon.setImageResource(R.drawable.ic_no_search);
        blankStateHeader.setText(R.string.no_search_found);
        blankStateDescription.setText(R.string.no_search_description);
        loaderView=rootView.findViewById(R.id.loader_view);
        toolbarText=rootView.findViewById(R.id.toolbar_text);
        recyclerView = rootView.findViewById(R.id.music_search_recycler);
    }

    /**
     * The keys written here are the ones onCreateView reads back. The title value selects the
     * fetch in setupList, and sourceView selects the screen name in trackFollowAction.
     */
    public static FollowListFragment newInstance(String searchKey,String title,String sourceView,String userCode,String channelId) {
        FollowListFragment fragment = new FollowListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("search_key", searchKey);
        bundle.putString("followers_following_source_view",sourceView);
        bundle.putString("followers_following_title", title);
        bundle.putString("followers_following_code", userCode);
        bundle.putString("channel_Id", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Method to enqueue the trending profiles update.
     */
    public void enqueueTrendingUpdate(String userCode, int status) {
        // The input data carries the action "trending_list_update", the user code and the status
        // for HomePageWorkManager. The connected-network constraint holds the one-time job until a
        // network is available.
        androidx.work.Data inputData = new androidx.work.Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", userCode)
                .putInt("status", status)
                .build();

        androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
                .build();

        androidx.work.OneTimeWorkRequest workRequest = new
                androidx.work.OneTimeWorkRequest.Builder(HomePageWorkManager.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();

        // Each call enqueues a separate job; an earlier job for the same user is not replaced.
        androidx.work.WorkManager.getInstance(getActivity()).enqueue(workRequest);
    }

    //region Listener callbacks
    @Override
    public void onFinished() {
        // NO OP
    }

    @Override
    public void onFollowingLoaded(FollowingResponse response) {
        // Cleared first, so paging can resume even when the page comes back empty.
        loading = false;
        // A null response or an empty user list leaves the adapter and followingResponse
        // unchanged, and only the blank state is refreshed. A non-null response must carry
        // non-null data.
        if (response != null && response.getData().getUsersList().size() > 0) {
                this.followingResponse=response;
        if (adapter != null) {
            // The first page replaces the adapter contents and later pages are appended. Each page
            // is copied into a new ArrayList before it is handed over.
            if (adapter.getItemCount() <= 0)
                adapter.setItems(new ArrayList<>(response.getData().getUsersList()));
            else if (adapter.getItemCount() > 0)
                adapter.addItems(new ArrayList<>(response.getData().getUsersList()));
        }}
            updateBlankState();
    }

    //endregion
    @Override
    public void onFollowingCountChanged(int position) {
        // Opens the profile of the user at this position. The item there must be a following
        // entry, as the cast requires.
        FollowingResponse.DataBean.UsersListBean userFollowingBean = (FollowingResponse.DataBean.UsersListBean) adapter.getItems().get(position);
        Intent intent = new Intent(getActivity(), UserProfileActivity.class);
        intent.putExtra("creator_user_code", userFollowingBean.getUserCode());
        intent.putExtra("sourceScreen","FollowerFollowingSearchScreen");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    public void onFollowingClicked(int position, final FollowingResponse.DataBean.UsersListBean bean) {
            // The dialog's onError callback sends updateUserFollowStatus with status 0 for the
            // bean's user, passing this fragment and the row position. That call reads the device
            // id from prefs, so onActivityCreated must already have run.
            AppDialogUtils.showRemoveFollowerDialog(getActivity(), getString(R.string.remove_follower),
                    getString(R.string.remove_follower_desc1), getString(R.string.remove_follower_desc2), getString(R.string.cancel),
                    getString(R.string.remove), new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                            // NO OP
                        }

                        @Override
                        public void onError() {
                            ApiCallManager.getInstance(getActivity()).updateUserFollowStatus(bean.getUserCode(),
                                    prefs.getDeviceId(), 0, FollowListFragment.this, position);
                        }
                    }, bean, position);


    }

    @Override
    public void onFollowingUserUpdated(int position, FollowingResponse.DataBean.UsersListBean bean) {
        // Stored before the request so that onProgressChanged can find the row later.
        selectedPosition = position;
        trackFollowAction(bean.getStatus());
        // Status 1 sends followUser with 0, and status 0 or 2 sends it with 1. Any other status
        // sends no request, though the analytics event above is still sent.
        if (bean.getStatus() == 1)
            ApiCallManager.getInstance(getActivity()).followUser(prefs.getDeviceId(), bean.getUserCode(), 0, this);
        else if (bean.getStatus() == 0||bean.getStatus() == 2)
            ApiCallManager.getInstance(getActivity()).followUser(prefs.getDeviceId(), bean.getUserCode(), 1, this);
        // The shared cached following list is emptied after every tap, whatever the status.
        if(ContentCache.getInstance().getFollowingItems()!=null&&ContentCache.getInstance().getFollowingItems().size()>0)
            ContentCache.getInstance().getFollowingItems().clear();
    }

    @Override
    public void onFollowingCountChanged(int status, int currentPosition) {
        // Only status 0 is handled. If the row is a following entry, a trending update with status
        // 0 is queued for that user, then the row is removed and the blank state refreshed. Other
        // statuses change nothing.
        if (status==0) {
            if (adapter!=null &&adapter.getItems().get(currentPosition) instanceof FollowingResponse.DataBean.UsersListBean) {
                enqueueTrendingUpdate(((FollowingResponse.DataBean.UsersListBean) adapter.getItems().get(currentPosition)).getUserCode(),0);
                adapter.getItems().remove(currentPosition);
                adapter.notifyItemRemoved(currentPosition);
                updateBlankState();}
        }
    }

    @Override
    public void onFollowerError() {
        // Clearing loading lets a later scroll retry.
        updateBlankState();
        loading=false;
    }

    @Override
    public void onFollowingEmpty2() {
        loading = false;
        updateBlankState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the arguments and rootView are already set. Prefs is created
        // before setupList because follow actions need the device id.
        super.onActivityCreated(savedInstanceState);
        prefs = new Prefs(getActivity());
        bindViews();
        setupList();
        updateBlankState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_search, container, false);
        if (getArguments() != null) {
            channelId = getArguments().getString("channel_Id");
            // searchKey falls back to an empty string when absent, which turns off all fetching;
            // the other values may stay null.
            searchKey = getArguments().getString("search_key", "");
            sourceView = getArguments().getString("followers_following_source_view");
            title = getArguments().getString("followers_following_title");
            code = getArguments().getString("followers_following_code");
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from the analytics call is swallowed, so the lifecycle callback still
        // completes. The exit event here pairs with the start event in onResume, both tagged with
        // searchKey.
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "",
                    "", "SRC_FollowingFollower", "exit", "", "", "", "", "", "", "",
                    "", "",String.valueOf(131));
        } catch (Exception ignored) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "",
                    "", "SRC_FollowingFollower", "start", "", "", "", "", "", "", "", "",
                    "", String.valueOf(131));

        } catch (Exception ignored) {}
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onFollowersLoaded(FollowerResponse response) {
        loading = false;
        // Same handling as onFollowingLoaded, but it stores followerResponse, which drives
        // channel-follower paging.
        if (response != null && response.getData().getUsersList().size() > 0) {
            this.followerResponse=response;
            if (adapter != null) {
                if (adapter.getItemCount() <= 0)
                    adapter.setItems(new ArrayList<>(response.getData().getUsersList()));
                else if (adapter.getItemCount() > 0)
                    adapter.addItems(new ArrayList<>(response.getData().getUsersList()));
            }}
        updateBlankState();

    }

    @Override
    public void onFollowingEmpty() {

    }

    @Override
    public void onProgressChanged(int progress) {

        if (adapter != null) {
            // Uses the row saved by onFollowingUserUpdated. The progress value is treated as the
            // new follow status: it is queued for HomePageWorkManager and written into the bean.
            // The bean is then passed as the payload to notifyItemChanged, so only that row is
            // rebound.
            FollowingResponse.DataBean.UsersListBean bean = (FollowingResponse.DataBean.UsersListBean) adapter.getItems().get(selectedPosition);
            enqueueTrendingUpdate(bean.getUserCode(),progress);
            bean.setStatus(progress);
            adapter.notifyItemChanged(selectedPosition, bean);

        }
    }
}
