/*
 * Shows paged video search results in a three-column grid, fetching pages through ApiCallManager
 * and receiving them through VideoSearchCallback. The search key comes from the fragment
 * arguments, with a built-in tag used when none is stored. Each onResume calls loadData, which
 * requests page 1 while the grid is empty, and the scroll listener requests later pages only after
 * scrolling stops near the end. onSearchResult replaces or extends the adapter items, and
 * onSearchError shows a toast and the no-result layout. Selecting a video copies the current items
 * into ContentCache and opens the player at that index.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoSearchAdapter;

import app.analytics.SearchAnalytics;

import app.callback.ContentListCallback2;
import app.callback.VideoSearchCallback;

import app.util.AppUtils;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.VideoSearchResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;

public class VideoSearchFragment extends Fragment implements ContentListCallback2
        , VideoSearchCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private VideoSearchAdapter adapter;
    private String searchKey;
    private VideoSearchResponse response;
    /**
     * Nine items are three rows of the grid. With 60 items, 15 attached and the first visible at
     * 36, 60 - 15 = 45 <= 36 + 9 = 45, so the next page is requested.
     */
    private int prefetchThreshold = 9;
    private int maxItemCount;
    /**
     * Set when a next-page request is sent and cleared by onSearchResult or onSearchError, so a
     * page is asked for only once at a time.
     */
    private boolean loading;
    private LottieAnimationView loadAnimation;
    private ConstraintLayout noResultLayout;
    private ImageView blankImage;
    private TextView heading, subHeading, popularText;

    /**
     * Binds the views, fills the no-result texts, keeps the loading animation showing until a
     * reply arrives, and installs the grid and its paging listener.
     */
    private void initViews(View rootView) {
        try {
            loadAnimation = rootView.findViewById(R.id.videoSearch_load_animation);
            recyclerView = rootView.findViewById(R.id.recycler_video);
            noResultLayout = rootView.findViewById(R.id.no_result_root);
            blankImage = rootView.findViewById(R.id.blank_image);
            heading = rootView.findViewById(R.id.heading);
            subHeading = rootView.findViewById(R.id.sub_heading);
            popularText = rootView.findViewById(R.id.popular_text);

            noResultLayout.setVisibility(View.GONE);
            loadAnimation.setVisibility(View.VISIBLE);
            heading.setText(R.string.video_heading_no_result);
            subHeading.setText(R.string.video_sub_heading_no_result);
            popularText.setText(R.string.video_popular_no_result);
            blankImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_video_search));

            final GridLayoutManager layoutManager
                    = new GridLayoutManager(getActivity(), 3);
            // Also kept in the field declared below, so restoreScrollPosition can reach it.
            // GridLayoutManager is a LinearLayoutManager.
            this.layoutManager = layoutManager;
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The paging check runs only when scrolling settles, so a fling checks once
                    // instead of on every scrolled frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            int visibleItemCount = VideoSearchFragment.this.recyclerView.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int pastVisibleItem = layoutManager.findFirstVisibleItemPosition();

                            if (loading && totalItemCount > maxItemCount) {
                                maxItemCount = totalItemCount;
                            }

                            // request the next page once scrolling stops close to the end of the grid
                            if (!loading && totalItemCount - visibleItemCount
                                    <= (pastVisibleItem + prefetchThreshold)) {
                                // For example, currentPage 1 with lastPage 4 requests page 2.
                                if (response != null && response.getData() != null &&
                                        response.getData().getCurrentPage() < response.getData().getLastPage()) {
                                    loading = true;
                                    ApiCallManager.getInstance(getActivity()).searchVideos(VideoSearchFragment.this,
                                            searchKey, response.getData().getCurrentPage() + 1);
                                }
                            }
                        } catch (Exception ex) {
                            Logger.error("VideoSearchFragment", ex);
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static VideoSearchFragment newInstance(String key) {
        VideoSearchFragment fragment = new VideoSearchFragment();
        Bundle args = new Bundle();
        args.putString("search_key", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebinds the items, then scrolls back to the first visible item at its current pixel offset
     * so the rebind does not move the grid. For example, first visible item 6 with its top at 40
     * px and a top padding of 8 gives scrollToPositionWithOffset(6, 32). Nothing happens when the
     * grid is empty or no item is visible.
     */
    private void restoreScrollPosition() {
        try {
            if (adapter != null && adapter.getItems().size() > 0) {
                adapter.notifyDataSetChanged();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View firstChild = layoutManager.getChildAt(0);
                int top = firstChild == null ? 0
                        : (firstChild.getTop() - recyclerView.getPaddingTop());
                if (firstVisibleItem != -1) {
                    layoutManager.scrollToPositionWithOffset(firstVisibleItem, top);
                }
            }
        } catch (Exception e) {
            Logger.error("VideoSearchFragment", e);
        }
    }

    /**
     * The grid's layout manager, assigned in initViews and read by restoreScrollPosition.
     */
    LinearLayoutManager layoutManager;

    @Override
    public void onSearchResult(VideoSearchResponse response) {
        try {
            if (getActivity() == null) {
                return;
            }
            loading = false;
            loadAnimation.setVisibility(View.GONE);

            // A null or empty reply only clears the loading flag and hides the animation. The
            // stored response and the items stay as they were.
            if (response != null && response.getData() != null &&
                    response.getData().getContentList() != null && response.getData().getContentList().size() > 0) {
                this.response = response;
                if (adapter != null) {
                    // A page 1 reply while items are shown means a new search, so the old items
                    // are removed first.
                    if (response.getData().getCurrentPage() == 1 && adapter.getItems().size() > 0) {
                        adapter.getItems().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // On page 1 with a "Recommended" header, in any letter case, the no-result
                    // layout is shown while the returned videos still fill the grid.
                    if (!TextUtils.isEmpty(response.getData().getHeaderMessage()) &&
                            response.getData().getHeaderMessage().equalsIgnoreCase("Recommended") &&
                            response.getData().getCurrentPage() == 1) {
                        setBlankStateVisible(true);
                    }

                    if (adapter != null) {
                        // An empty adapter takes the list through setItems, and a non-empty one
                        // takes it through addItems.
                        if (adapter.getItems().size() <= 0) {
                            adapter.setItems(response.getData().getContentList());
                        } else {
                            adapter.addItems(response.getData().getContentList());
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.error("VideoSearchFragment", e);
        }

    }

    /**
     * The first call creates and attaches the adapter. With an empty key it returns early, leaving
     * the animation as initViews set it. Later calls request page 1 only when the grid is empty
     * and a key is set. Both request paths show the animation and popular text, hide the no-result
     * layout, and empty the reported ids held in ContentCache before sending the request.
     */
    public void loadData() {
        try {
            if (adapter == null) {
                adapter = new VideoSearchAdapter(getActivity(), VideoSearchFragment.this);
                recyclerView.setAdapter(adapter);
                if (TextUtils.isEmpty(searchKey)) {
                    return;
                }
                loadAnimation.setVisibility(View.VISIBLE);
                popularText.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                if (ContentCache.getInstance().getReportedIds() != null && ContentCache.getInstance().getReportedIds().size() > 0) {
                    ContentCache.getInstance().getReportedIds().clear();
                }
                ApiCallManager.getInstance(getActivity()).searchVideos(VideoSearchFragment.this, searchKey, 1);
            } else if (adapter != null && adapter.getItems().size() <= 0 && !TextUtils.isEmpty(searchKey)) {
                loadAnimation.setVisibility(View.VISIBLE);
                popularText.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                if (ContentCache.getInstance().getReportedIds() != null && ContentCache.getInstance().getReportedIds().size() > 0) {
                    ContentCache.getInstance().getReportedIds().clear();
                }
                ApiCallManager.getInstance(getActivity()).searchVideos(VideoSearchFragment.this, searchKey, 1);
            }
        } catch (Exception e) {
            Logger.error("VideoSearchFragment", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container. Child views are bound later
        // in onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_search_video, container, false);
        Logger.log("VideoSearchFragment", "onCreateView");
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("VideoSearchFragment", "onPause");
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SCR_SearchVideo", "exit", "", "", "", "", "", "", "", "",
                    "", String.valueOf(131));
            // Records the page exit that pairs with the visit recorded in onResume.
            SearchAnalytics.trackPageExit(getActivity(), new Prefs(getActivity()).getDeviceId(), "VideoSearchResult", "Discover Screen");
        } catch (Exception e) {
            Logger.error("VideoSearchFragment", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("VideoSearchFragment", "onResume");
        try {
            // Runs before the analytics calls, so the fetch starts even if sending analytics
            // fails.
            loadData();
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SCR_SearchVideo", "start", "", "", "", "", "", "", "", "",
                    "", String.valueOf(131));
            SearchAnalytics.trackPageVisit(getActivity(), new Prefs(getActivity()).getDeviceId(), "VideoSearchResult", "Discover Screen");
        } catch (Exception e) {
            Logger.error("VideoSearchFragment", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("VideoSearchFragment", "onStart");
        // Rebinds the grid on each start while keeping the user's scroll offset.
        restoreScrollPosition();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("VideoSearchFragment", "onViewCreated");

        // getArguments() is used without a null check, so the fragment is expected to come from
        // newInstance. A missing key falls back to the built-in tag.
        searchKey = getArguments().getString("search_key", "#WakauNew");

        initViews(view);
    }

    @Override
    public void onContentSelected(ContentListBean content, int position) {
        try {
            // A copy of the current items goes to ContentCache, so the player pages through the
            // same list, and position indexes into that copy.
            ArrayList<ContentListBean> list
                    = new ArrayList<>(adapter.getItems());
            ContentCache.getInstance().setPagedContents(list);

            Intent playerIntent = new Intent(getActivity(), ProfileVideoPlayerActivity.class);
            playerIntent.putExtra("video_select_position", position);
            playerIntent.putExtra("user_player_view_type", "SearchedVideosList");
            // The search key travels with the intent as the hashtag for the player.
            playerIntent.putExtra("user_player_hash_tag", searchKey);
            startActivity(playerIntent);
            getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } catch (Exception e) {
            Logger.error("VideoSearchFragment", e);
        }

    }

    /**
     * Stores the new key and clears the items, the response and the no-result layout only when
     * items exist. It sends no request itself; the next loadData fetches page 1 because the grid
     * is then empty.
     */
    public void setSearchKey(String key) {
        try {
            searchKey = key;
            if (adapter != null && adapter.getItems().size() > 0) {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                response = null;
                loadAnimation.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("VideoSearchFragment", e);
        }
    }

    @Override
    public void onSearchError(String errorMessage) {
        // The error is handled only while attached. It clears the loading flag so a later scroll
        // can retry, shows a fixed failure toast, and swaps the popular text for the no-result
        // layout.
        if (getActivity() != null) {
            loading = false;
            loadAnimation.setVisibility(View.GONE);
            AppUtils.showToast(getActivity(), getString(R.string.video_search_result_fail));
            setBlankStateVisible(true);
            popularText.setVisibility(View.GONE);
        }
    }

    /**
     * The null check covers calls made before initViews has bound the layout.
     */
    private void setBlankStateVisible(boolean visibleOnNoResult) {
        if (noResultLayout != null)
            noResultLayout.setVisibility(visibleOnNoResult ? View.VISIBLE : View.GONE);
    }
}
