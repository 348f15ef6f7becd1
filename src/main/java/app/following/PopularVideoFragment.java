/*
 * Shows a hashtag's videos in a three-column grid inside HashTagsDetailActivity, to which it casts
 * its host activity for analytics fields and tag details. onCreateView binds the blank-state
 * views, and onViewCreated reads the tag, attaches the adapter, requests page 1 when the network
 * is available and installs an endless-scroll listener. onPopularLoaded shuffles each page, sets
 * or appends it, may jump straight into the player, and hands tag details to the host; both it and
 * onPopularError clear isLoading and recompute the blank state. Selecting a video puts a copy of
 * the list and the last response in ContentCache before starting the player.
 */
package app.following;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PopularVideoAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.analytics.HashTagEvents;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.HashTagsDetailActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.PopularVideoHashTagResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.callback.ContentListCallback2;
import app.callback.PopularHashTagCallback;

public class PopularVideoFragment extends Fragment implements PopularHashTagCallback, ContentListCallback2 {
    private View rootView;
    private RecyclerView recyclerView;
    private PopularVideoAdapter adapter;
    private String hashTag;
    private boolean isLoading;
    /**
     * visibleThreshold is how many items short of the end a scroll may be before the next page is
     * requested; maxPosition records the highest item count seen during a request.
     */
    private int maxPosition, visibleThreshold = 3;
    /**
     * Last response with a non-empty content list; its page numbers decide whether the scroll
     * listener requests more, and it is handed to ContentCache on selection.
     */
    private PopularVideoHashTagResponse hashTagResponse;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader, blankStateDescription;
    private LottieAnimationView loadAnimation;

    private void hideLoadAnimation() {
        if (loadAnimation != null) {
            loadAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Only finds the list; its layout manager and adapter are attached in onViewCreated.
     */
    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_video);
    }

    /**
     * Configures the blank state with the hashtag icon and "no search" texts and hides it until a
     * load finishes.
     */
    private void initViews(View view) {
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

    public static PopularVideoFragment newInstance(final String hashTag) {
        PopularVideoFragment fragment = new PopularVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hash_tag", hashTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always hides the loader; the blank state is shown when there is no adapter or it holds no
     * videos.
     */
    private void updateBlankState() {
        if (adapter != null && adapter.getItemCount() > 0) {
            blankStateLayout.setVisibility(View.GONE);
            hideLoadAnimation();
        } else {
            hideLoadAnimation();
            blankStateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loader appears only when the adapter is empty and the network is available; otherwise
     * updateBlankState runs, so going offline with no videos shows the blank state at once.
     */
    private void showLoadAnimation() {
        if ((adapter != null && adapter.getItemCount() != 0) || !AppUtils.isNetworkAvailable(getActivity())) {
            updateBlankState();
        } else {
            if (loadAnimation != null) {
                loadAnimation.setVisibility(View.VISIBLE);
                blankStateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPopularError(String error) {
        try {
            if (getActivity() != null) {
                isLoading = false;
                updateBlankState();
            }
        } catch (Exception e) {
            Logger.error("PopularVideoFragment", e);
        }
    }

    @Override
    public void onPopularLoaded(PopularVideoHashTagResponse response) {
        try {
            if (getActivity() != null) {
                isLoading = false;
                // An empty or missing content list leaves the adapter and hashTagResponse
                // unchanged, so paging keeps using the previous response's page numbers.
                if (response != null && response.getData() != null && response.getData().getContentList() != null && response.getData().getContentList().size() > 0) {
                    hashTagResponse = response;
                    if (adapter != null) {
                        List<ContentListBean> videos = response.getData().getContentList();
                        // Shuffles the page in place before it reaches the adapter, so order is
                        // mixed only within each page, not across pages.
                        Collections.shuffle(videos);
                        // The first non-empty page goes through setVideos; later pages go through
                        // addVideos.
                        if (adapter.getVideos().size() <= 0) {
                            try {
                                // When the host intent's "application/json" extra equals "content"
                                // and ContentCache holds a content item, that item becomes index
                                // 0, is selected at once and the host activity finishes, leaving
                                // the user in the player.
                                if (requireActivity().getIntent().hasExtra("application/json") && Objects.equals(requireActivity().getIntent().getStringExtra("application/json"), "content") && ContentCache.getInstance().getContentList() != null) {
                                    videos.add(0, ContentCache.getInstance().getContentList());
                                    adapter.setVideos(videos);
                                    ContentListBean item = videos.get(0);
                                    // setVideos must run first because onContentSelected copies
                                    // the adapter's list, and position 0 points at the inserted
                                    // item.
                                    onContentSelected(item, 0);
                                    requireActivity().finish();
                                } else {
                                    adapter.setVideos(videos);
                                }
                            } catch (Exception e) {
                                // Any failure in that path falls back to showing the page
                                // normally.
                                adapter.setVideos(videos);
                            }
                        } else {
                            adapter.addVideos(videos);
                        }
                    }
                }
                // Tag details are passed to the host even when this page has no videos.
                if (response != null && response.getData() != null && response.getData().getHashTagDetails() != null) {
                    ((HashTagsDetailActivity) getActivity()).bindTagDetails(response.getData().getHashTagDetails().getUsedCount(), response.getData().getHashTagDetails().getDescription(), response.getData().getHashTagDetails().getThumbnailURL(), response.getData().getHashTagDetails().getChallengeType() ,response.getData().getHashTagDetails().getIsVisibleCount());
                }
                updateBlankState();
            }
        } catch (Exception e) {
            Logger.error("PopularVideoFragment", e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated view is kept in rootView, and the blank-state views are bound here before
        // onViewCreated runs.
        rootView = inflater.inflate(R.layout.fragment_popular_video, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", hashTag, "", "", "SCR_Hashtag_Popular", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            // The host cast supplies sourceScreen; any failure, including a host of another type,
            // is swallowed.
            HashTagEvents.trackPageExit(getActivity(), new Prefs(getActivity()).getDeviceId(), "Popular HashTag Deatil", ((HashTagsDetailActivity) getActivity()).sourceScreen);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", hashTag, "", "", "SCR_Hashtag_Popular", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            // Start event pairing with the exit event in onPause; passes the host's sourceScreen
            // and analyticsId, with failures swallowed.
            HashTagEvents.trackPageVisit(getActivity(), new Prefs(getActivity()).getDeviceId(), "Popular HashTag Detail", ((HashTagsDetailActivity) getActivity()).sourceScreen, hashTag, ((HashTagsDetailActivity) getActivity()).analyticsId);
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses a built-in default tag when the argument is absent.
        hashTag = getArguments().getString("hash_tag", "#WakauNew");
        initRecyclerView(view);

        // GridLayoutManager extends LinearLayoutManager, so the scroll listener can call
        // findFirstVisibleItemPosition on a three-column grid.
        final LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopularVideoAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Requests and the player always receive the tag with a leading "#".
        if (!hashTag.startsWith("#"))
            hashTag = "#" + hashTag;
        // Runs after the adapter is attached and while it is empty, so the loader shows if the
        // network is available.
        showLoadAnimation();
        if (AppUtils.isNetworkAvailable(getActivity())) {

            // Cached comment ids are cleared before a fresh load of this tag.
            if (ContentCache.getInstance().getCommentIds() != null && ContentCache.getInstance().getCommentIds().size() > 0) {
                ContentCache.getInstance().getCommentIds().clear();
            }
            ApiCallManager.getInstance(getActivity()).fetchPopularHashTagVideos(this, hashTag, 1);
        } else {
            // No request is sent offline; showLoadAnimation has already shown the blank state.
            AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = PopularVideoFragment.this.recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (isLoading && totalItemCount > maxPosition) {
                    maxPosition = totalItemCount;
                }
                // Example on the grid: 30 items, 12 attached children, first visible position 15
                // gives 30 - 12 = 18, which is at most 15 + 3 = 18, so the next page is requested.
                if (!isLoading && (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold))) {
                    // End has been reached
                    if (hashTagResponse != null && hashTagResponse.getData() != null && hashTagResponse.getData().getCurrentPage() < hashTagResponse.getData().getLastPage()) {
                        isLoading = true;
                        // Page numbers are ints here; with current page 1 and last page 4 this
                        // asks for page 2.
                        ApiCallManager.getInstance(getActivity()).fetchPopularHashTagVideos(PopularVideoFragment.this, hashTag, hashTagResponse.getData().getCurrentPage() + 1);
                    }
                }
            }
        });
    }

    /**
     * Copies the adapter's list so later page loads don't change the list the player received;
     * position is an index into that copy.
     */
    @Override
    public void onContentSelected(ContentListBean item, int position) {
        List<ContentListBean> items = new ArrayList<>(adapter.getVideos());
        ContentCache.getInstance().setPagedContents(items);
        ContentCache.getInstance().setPopularHashTags(hashTagResponse);
        Intent intent = new Intent(getActivity(), ProfileVideoPlayerActivity.class);
        intent.putExtra("video_select_position", position);
        intent.putExtra("user_player_view_type", "PopularHashTagVideo");
        intent.putExtra("user_player_hash_tag", hashTag);
        startActivity(intent);
        // Applies the custom enter and exit animations to the player transition.
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
