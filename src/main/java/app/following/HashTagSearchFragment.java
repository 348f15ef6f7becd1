/*
 * Shows hashtag search results for a search key in a vertical list, fetching pages through
 * ApiCallManager and receiving them through the HashTagSearchCallback methods. The key arrives as
 * a fragment argument in onViewCreated, initViews wires the views and an endless-scroll listener,
 * and onResume calls loadSearchResults to request page 1. onHashTagResult keeps the latest
 * response, whose current and last page numbers decide whether the scroll listener asks for
 * another page; page 1 replaces any shown rows and later pages are appended. setSearchKey swaps
 * the key and clears the rows so the next loadSearchResults fetches again, and tapping a tag opens
 * a detail screen whose return marks the host activity's result as OK.
 */
package app.following;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HashTagAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.analytics.SearchAnalytics;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.HashTagsDetailActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.HashTagSearchResultResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import app.callback.HashTagSearchCallback;

public class HashTagSearchFragment extends Fragment implements HashTagSearchCallback {
    private View rootView;
    private RecyclerView recyclerView;
    private HashTagAdapter adapter;
    private String searchKey;
    /**
     * Last successful response; its current and last page numbers gate further paging, and null
     * stops the scroll listener from requesting more.
     */
    private HashTagSearchResultResponse searchResponse;
    /**
     * visibleThreshold is how many rows short of the end a scroll may be before the next page is
     * requested; maxPosition records the highest item count seen while a request is in flight.
     */
    private int maxPosition, visibleThreshold = 3;
    /**
     * True from the moment the scroll listener issues a page request until either callback runs,
     * so repeated scroll events don't send duplicate requests.
     */
    private boolean isLoading;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader, blankStateDescription;
    private LottieAnimationView loadAnimation;

    /**
     * Sets the blank state to the "no search" icon and texts but hides it, and shows the load
     * animation until the first callback arrives; any lookup failure is logged rather than thrown.
     */
    private void initViews(final View view) {
        try {
            loadAnimation = view.findViewById(R.id.hashtag_load_animation);
            recyclerView = view.findViewById(R.id.recycler_hash_tag_fragment);
            blankStateLayout = view.findViewById(R.id.blank_state_layout);
            blankStateIcon = view.findViewById(R.id.blank_state_icon);
            blankStateHeader = view.findViewById(R.id.blank_state_header);
            blankStateDescription = view.findViewById(R.id.blank_state_description);
            blankStateIcon.setImageResource(R.drawable.ic_no_search);
            blankStateHeader.setText(R.string.no_search_found);
            blankStateDescription.setText(R.string.no_search_description);
            blankStateLayout.setVisibility(View.GONE);
            loadAnimation.setVisibility(View.VISIBLE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        int visibleItemCount = HashTagSearchFragment.this.recyclerView.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        if (isLoading && totalItemCount > maxPosition) {
                            maxPosition = totalItemCount;
                        }
                        // Example: 20 items, 8 attached children, first visible position 10 gives
                        // 20 - 8 = 12, which is at most 10 + 3 = 13, so the next page is
                        // requested.
                        if (!isLoading && (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold))) {
                            // End has been reached
                            if (searchResponse != null && searchResponse.getData() != null && searchResponse.getData().getCurrentPage() < searchResponse.getData().getLastPage()) {
                                // Set before the request goes out so scroll events during the
                                // network call skip this branch.
                                isLoading = true;
                                if (!TextUtils.isEmpty(searchKey)) {
                                    // Page numbers are passed as strings; with current page 2 and
                                    // last page 5 this asks for "3".
                                    ApiCallManager.getInstance(getActivity()).fetchHashTagSearch(HashTagSearchFragment.this, searchKey, String.valueOf(searchResponse.getData().getCurrentPage() + 1));
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("HashTagsSearchFragment", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("HashTagsSearchFragment", e);
        }
    }

    /**
     * The key is stored under "search_key", the same name onViewCreated reads it back from.
     */
    public static HashTagSearchFragment newInstance(final String searchKey) {
        HashTagSearchFragment fragment = new HashTagSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_key", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing before the view exists; otherwise always hides the loader and shows the blank
     * state when there is no adapter or it has no rows.
     */
    private void updateBlankState() {
        if (rootView != null) {
            loadAnimation.setVisibility(View.GONE);
            if (adapter != null && adapter.getItemCount() > 0)
                blankStateLayout.setVisibility(View.GONE);
            else
                blankStateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Abbreviated counts always get the plural label; other counts are parsed, so "12" becomes "12
     * posts" while "1" or an unparsable value gets the singular label.
     */
    @Override
    public void onHashTagSelected(HashTagSearchResultResponse.DataBeanX.DataBean item) {
        if (item != null) {
            Intent intent = new Intent(getActivity(), HashTagsDetailActivity.class);
            intent.putExtra("tag_image", item.getThumbnailURL());
            if (AppUtils.isAbbreviatedCount(item.getUsedCount()))
                intent.putExtra("tag_post_count", item.getUsedCount() + " " + getString(R.string.posts));
            else {
                if (AppUtils.parseIntSafe(item.getUsedCount()) > 1) {
                    intent.putExtra("tag_post_count", item.getUsedCount() + " " + getString(R.string.posts));
                } else {
                    intent.putExtra("tag_post_count", item.getUsedCount() + " " + getString(R.string.post));
                }
            }
            intent.putExtra("tag_name", item.getHashTagName());
            intent.putExtra("tag_description", item.getHashTagName());
            intent.putExtra("sourceScreen", "Search HashTag");
            // Request code 15 is the one onActivityResult matches to pass the result on to the
            // host activity.
            startActivityForResult(intent, 15);
        }
    }

    /**
     * Fetches page 1 only when no adapter exists yet (creating and attaching it first) or the
     * adapter has no items, so a resume with rows already shown sends no request. The key is given
     * a leading "#" before the request, e.g. "travel" becomes "#travel".
     */
    public void loadSearchResults() {
        try {
            if (adapter == null) {
                adapter = new HashTagAdapter(getActivity(), this);
                recyclerView.setAdapter(adapter);
                if (!searchKey.startsWith("#"))
                    searchKey = "#" + searchKey;
                if (TextUtils.isEmpty(searchKey))
                    return;
                loadAnimation.setVisibility(View.VISIBLE);
                ApiCallManager.getInstance(getActivity()).fetchHashTagSearch(this, searchKey, String.valueOf(1));

            } else if (adapter != null && adapter.getItems().size() <= 0) {
                if (!searchKey.startsWith("#"))
                    searchKey = "#" + searchKey;
                if (TextUtils.isEmpty(searchKey))
                    return;
                loadAnimation.setVisibility(View.VISIBLE);
                ApiCallManager.getInstance(getActivity()).fetchHashTagSearch(this, searchKey, String.valueOf(1));
            }
        } catch (Exception e) {
            Logger.error("HashTagsSearchFragment", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen under this code, whatever its result code, sets the
        // host activity's result to OK.
        if (requestCode == 15) {
            try {
                getActivity().setResult(Activity.RESULT_OK);
            } catch (Exception e) {
                Logger.error("HashTagsSearchFragment", e);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug("HashTagsSearchFragment", "onCreateView");
        // Only inflates; view lookups and the search key are handled in onViewCreated once the
        // view exists.
        return inflater.inflate(R.layout.fragment_hasgtag_search, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("HashTagsSearchFragment", "onPause");
        try {
            // Exit event pairing with the start event sent in onResume; analytics failures are
            // swallowed so they cannot affect the lifecycle.
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SCR_SearchHashtags", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            SearchAnalytics.trackPageExit(getActivity(), new Prefs(getActivity()).getDeviceId(), "HashTagSearchResult", "Discover Screen");
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("HashTagsSearchFragment", "onResume");
        try {
            // Runs before the analytics calls, so results are requested on every resume while the
            // list is still empty.
            loadSearchResults();
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SCR_SearchHashtags", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            SearchAnalytics.trackPageVisit(getActivity(), new Prefs(getActivity()).getDeviceId(), "HashTagSearchResult", "Discover Screen");
        } catch (Exception e) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("HashTagsSearchFragment", "onStart");
        // Rebinds the rows an existing adapter already holds when the fragment becomes visible
        // again.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("HashTagsSearchFragment", "onViewCreated");
        rootView = view;
        if (getArguments() != null) {
            // Falls back to "abc" when the bundle lacks the key; with no arguments bundle at all
            // searchKey stays as it was.
            searchKey = getArguments().getString("search_key", "abc");
        }
        initViews(view);
    }

    @Override
    public void onHashTagResult(HashTagSearchResultResponse response) {
        // Callbacks arriving after the fragment has left its activity are ignored.
        if (getActivity() != null) {
            isLoading = false;
            if (response != null && response.getData() != null) {
                searchResponse = response;
                if (adapter != null && response.getData().getData() != null && response.getData().getData().size() > 0) {

                    // Only on page 1 with a "Recommended" header message, a null entry is inserted
                    // at index 0 of the response list, so the adapter receives it as its first
                    // item.
                    if (!TextUtils.isEmpty(response.getData().getHeaderMessage()) && response.getData().getHeaderMessage().equalsIgnoreCase("Recommended") && response.getData().getCurrentPage() == 1) {
                        response.getData().getData().add(0, null);
                    }
                    // A page number of 1 or less replaces whatever rows are shown, so a fresh
                    // search does not mix with earlier results.
                    if (response.getData().getCurrentPage() <= 1 && adapter.getItems().size() > 0) {
                        adapter.getItems().clear();
                        adapter.notifyDataSetChanged();
                    }

                    // An empty adapter takes the page through addItems; one that already has rows
                    // takes it through appendItemsSafely.
                    if (adapter != null && adapter.getItemCount() == 0)
                        adapter.addItems(response.getData().getData());
                    else if (adapter != null)
                        adapter.appendItemsSafely(response.getData().getData());
                }
            }
            updateBlankState();
        }
    }

    /**
     * Only stores the key and, when rows are shown, clears them, drops searchResponse so paging
     * stops for the old key, and shows the loader; a fetch happens when loadSearchResults next
     * runs.
     */
    public void setSearchKey(String searchKey) {
        try {
            this.searchKey = searchKey;
            if (adapter != null && adapter.getItems().size() > 0) {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                searchResponse = null;
                loadAnimation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error("HashTagsSearchFragment", e);
        }
    }

    @Override
    public void onHashTagError(String error) {
        // Clearing isLoading lets a later scroll retry the page, and the blank state appears if
        // nothing was loaded.
        if (getActivity() != null) {
            isLoading = false;
            updateBlankState();
        }
    }
}
