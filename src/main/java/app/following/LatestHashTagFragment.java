/*
 * Shows a three-column grid of videos for one hashtag and loads them from the server page by page.
 * onViewCreated requests page 1 and adds a scroll listener that asks for the next page, and
 * ApiCallManager answers through onLatestHashTagsLoaded or onHashTagError on this fragment. The
 * field response holds the last non-empty page and tells the listener which page comes next and
 * whether more exist. loadingMore stops the listener from sending a second page request while one
 * is pending. The blank state and load animation follow the adapter's contents, and a tap hands
 * the loaded list to ProfileVideoPlayerActivity through ContentCache.
 */
package app.following;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PopularVideoListAdapter;
import app.analytics.HashTagEvents;
import app.callback.ContentListCallback2;
import app.callback.HashTagCallback;
import app.util.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.HashTagsDetailActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.LatestVideoHashTagResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class LatestHashTagFragment extends Fragment
        implements HashTagCallback, ContentListCallback2 {

    private RecyclerView recyclerView;

    private PopularVideoListAdapter adapter;

    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;

    /**
     * Last page reply that held at least one item; it stays null until then, which keeps the
     * scroll listener from paging.
     */
    private LatestVideoHashTagResponse response;
    private LottieAnimationView loadAnimation;
    private String hashTag;
    private View rootView;
    /**
     * True from a scroll-triggered request until either callback arrives.
     */
    private boolean loadingMore;
    /**
     * Matches the grid's column count and sets how near the end of the list the scroll listener
     * starts a fetch.
     */
    private int spanCount = 3;
    private int maxLastPosition;

    public LatestHashTagFragment() {
        // Required empty public constructor
    }

    /**
     * The hashtag is stored under the "hash_tag" argument key, which onViewCreated reads back; it
     * may lack the leading '#'.
     */
    public static LatestHashTagFragment newInstance(String hashTag) {
        LatestHashTagFragment fragment = new LatestHashTagFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hash_tag", hashTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_latest_video, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to a fixed default tag when the argument key is absent.
        hashTag = getArguments().getString("hash_tag", "#WakauNew");
        bindRecyclerView(view);
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopularVideoListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Applied after the default, so "dance" becomes "#dance" and "#dance" is left unchanged;
        // the same value goes to the API, the player intent and analytics.
        if (!hashTag.startsWith("#")) hashTag = "#" + hashTag;
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Empties the shared like-id list in ContentCache before page 1 is requested; the
            // nested checks skip a missing or already empty list.
            if (ContentCache.getInstance().getLikeIds() != null) {
                if (ContentCache.getInstance().getLikeIds().size() > 0) {
                    ContentCache.getInstance().getLikeIds().clear();
                }
            }
            // Page numbers start at 1, and the "LatestHashTagVideo" label matches the view type
            // the player receives on selection.
            ApiCallManager.getInstance(getActivity()).fetchLatestHashTagVideos(this, hashTag, 1, "LatestHashTagVideo");
        } else {
            // Offline, no request is sent and response stays null, so the scroll listener never
            // pages and showLoadAnimation below shows the blank state.
            AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite the names, itemCount is the number of child views currently attached and
                // lastVisiblePosition is the adapter's total item count.
                int itemCount = recyclerView.getChildCount();
                int lastVisiblePosition = layoutManager.getItemCount();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (loadingMore && lastVisiblePosition > maxLastPosition) {
                    maxLastPosition = lastVisiblePosition;
                }
                // Fetches once the items outside the attached views fit within one row past the
                // first visible position. Example: 30 items, 12 attached views and first visible
                // position 15 give 30 - 12 = 18 <= 15 + 3, so page currentPage + 1 is requested if
                // currentPage is below lastPage.
                if (!loadingMore && lastVisiblePosition - itemCount <= firstVisiblePosition + spanCount && response != null &&
                        response.getData() != null && response.getData().getCurrentPage() < response.getData().getLastPage()) {
                    // Set before the call so further scroll events cannot request the same page
                    // again before a callback clears it.
                    loadingMore = true;
                    ApiCallManager.getInstance(getActivity())
                            .fetchLatestHashTagVideos(LatestHashTagFragment.this,
                                    hashTag, response.getData().getCurrentPage() + 1,
                                    "LatestHashTagVideo");
                }
            }
        });
        // Runs after the request is sent; with an empty adapter and a network it shows the
        // animation, which updateBlankState hides when a callback arrives.
        showLoadAnimation();
    }

    private void bindRecyclerView(View view) {
        this.recyclerView = view.findViewById(R.id.recycler_video);
    }

    /**
     * The blank-state icon and texts are set once here and the layout starts hidden; later code
     * only toggles its visibility.
     */
    private void bindViews(View view) {
        loadAnimation = view.findViewById(R.id.load_animation);
        blankStateLayout = view.findViewById(R.id.blank_state_layout);
        blankStateIcon = view.findViewById(R.id.blank_state_icon);
        blankStateHeader = view.findViewById(R.id.blank_state_header);
        blankStateDescription = view.findViewById(R.id.blank_state_description);
        blankStateLayout.setVisibility(View.GONE);
        blankStateIcon.setImageResource(R.drawable.ic_no_hashtag);
        blankStateHeader.setText(R.string.no_search_found);
        blankStateDescription.setText(R.string.no_search_description);
    }

    @Override
    public void onLatestHashTagsLoaded(LatestVideoHashTagResponse response) {
        // A callback that arrives after the fragment has left its activity is ignored, and
        // loadingMore keeps its value.
        if (getActivity() == null) return;
        loadingMore = false;
        // A null or empty page leaves the list as it is. loadingMore is cleared, so the same page
        // can be requested again, and the blank state is updated, which ends the load animation.
        if (response != null && response.getData() != null
                && response.getData().getContentList() != null
                && response.getData().getContentList().size() > 0) {
            // Only a non-empty page replaces response, so an empty reply never advances the page
            // number the scroll listener uses.
            this.response = response;
            if (adapter != null) {
                List<ContentListBean> contentLists = response.getData().getContentList();
                // The page is shuffled in place before it reaches the adapter, so order is random
                // within each page while pages still arrive in sequence.
                Collections.shuffle(contentLists);
                // The first non-empty page replaces the adapter's list; each later page is
                // appended after it.
                if (adapter.getVideos().size() <= 0) {
                    adapter.setVideos(contentLists);
                } else {
                    adapter.addVideos(contentLists);
                }
            }
        }
        updateBlankState();
    }

    /**
     * Clearing loadingMore lets the next scroll event retry the same page, since response still
     * holds the last page that loaded.
     */
    @Override
    public void onHashTagError(String message) {
        if (getActivity() != null) {
            loadingMore = false;
            updateBlankState();
            hideLoadAnimation();
        }
    }

    @Override
    public void onContentSelected(ContentListBean contentListBean,int position) {
        // The player receives the list through ContentCache as a shallow copy, so pages appended
        // here later do not change it; the intent carries only the position, view type and
        // hashtag.
        ArrayList<ContentListBean> currentVideoBeans = new ArrayList<>(adapter.getVideos());
        ContentCache.getInstance().setPagedContents(currentVideoBeans);
        ContentCache.getInstance().setLatestHashTags(response);
        Intent intent = new Intent(getActivity(), ProfileVideoPlayerActivity.class);
        intent.putExtra("video_select_position", position);
        intent.putExtra("user_player_view_type", "LatestHashTagVideo");
        intent.putExtra("user_player_hash_tag", hashTag);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception here, including a failed cast when the host is not HashTagsDetailActivity,
        // is swallowed so pausing still completes.
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", hashTag, "", "",
                    "SCR_Hashtag_Latest", "exit",
                    "", "", "", "", "", "", "",
                    "", "", String.valueOf(131));
            HashTagEvents.trackPageExit(getActivity(),new Prefs(getActivity()).getDeviceId(),"Latest HashTag Deatil",((HashTagsDetailActivity)getActivity()).sourceScreen);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Start counterpart of the onPause event; both read sourceScreen from the host
            // activity, and this one also reads its analyticsId.
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", hashTag, "", "",
                    "SCR_Hashtag_Latest", "start",
                    "", "", "", "", "", "", "",
                    "", "", String.valueOf(131));
            HashTagEvents.trackPageVisit(getActivity(),new Prefs(getActivity()).getDeviceId(),"Latest HashTag Detail"
                    ,((HashTagsDetailActivity)getActivity()).sourceScreen,hashTag,((HashTagsDetailActivity)getActivity()).analyticsId);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the blank state whenever the adapter is missing or holds no videos and hides the
     * animation in either case, so each callback path ends loading here.
     */
    private void updateBlankState() {
        int visibility = adapter != null && adapter.getVideos().size() > 0 ? View.GONE : View.VISIBLE;
        blankStateLayout.setVisibility(visibility);
        hideLoadAnimation();
    }

    /**
     * With items already present or no network there is nothing to wait for, so the blank state is
     * settled at once; otherwise the animation shows and the blank state hides until a callback
     * arrives.
     */
    private void showLoadAnimation() {
        if ((adapter != null && adapter.getItemCount() != 0) || !AppUtils.isNetworkAvailable(getActivity())) {
            updateBlankState();
        } else if (loadAnimation != null) {
            loadAnimation.setVisibility(View.VISIBLE);
            blankStateLayout.setVisibility(View.GONE);
        }
    }

    private void hideLoadAnimation() {
        if (loadAnimation != null) {
            loadAnimation.setVisibility(View.GONE);
        }
    }
}
