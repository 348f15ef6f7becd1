package app.following;

import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapters.VideoGridAdapter;
import app.analytics.CreatorEvents;
import app.callback.ContentLikeCallback;
import app.callback.ContentLikeCallback2;
import app.callback.IntCallback;
import app.util.AppUtils;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.ContentLikeByUserCodeResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentLikeUnlikeResponse;
import in.weldalix.vi_tok.services.HomePageWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;

public class ProfileLikedVideoDetailsFragment extends Fragment implements IntCallback, ContentLikeCallback, ContentLikeCallback2
{
    private RecyclerView recyclerView;

    /**
     * Number of items of look-ahead for paging: the next page is requested once the first visible
     * position plus this value reaches the total item count minus the visible child count.
     */
    private int prefetchDistance = 5;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;
    private LottieAnimationView loadingAnimation;
    private GridLayoutManager layoutManager;

    private VideoGridAdapter adapter;
    /**
     * Raw list of ContentListBean items picked in selection mode; filled by onItemChanged, shrunk
     * by onItemInserted and deleteSelectedVideos. Whether it is empty decides selectionMode and
     * the create button.
     */
    private List selectedItems;
    /**
     * userCode comes from the fragment arguments or resetForUser; viewType is set to "Liked" in
     * onCreateView and passed to each fetch and to the player.
     */
    private String userCode, viewType;
    /**
     * Highest total item count seen by the scroll listener while a page request was in flight;
     * reset to 0 by refreshLikedVideos.
     */
    private int loadedItemCount;
    private Prefs prefs;
    /**
     * Guards against overlapping next-page requests: set true by the scroll listener before it
     * fetches, set false again when a page arrives or the request fails.
     */
    private boolean loadingMore = false;
    /**
     * Set by refreshLikedVideos so that the next page-1 response replaces the list; without it a
     * page-1 response is ignored when the grid already holds items.
     */
    private boolean refreshing;
    /**
     * Most recent page response; its currentPage and lastPage decide whether scrolling may fetch
     * more, and null stops further paging until a new response arrives.
     */
    private ContentLikeByUserCodeResponse lastResponse;
    /**
     * Kept so startPagingLoad can remove the old listener before adding a new one, leaving at most
     * one paging listener on the list.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public ProfileLikedVideoDetailsFragment() {
        // Required empty public constructor
    }

    // Restores the scroll position of the first visible item
    private void restoreScrollPosition() {
        // Forces a rebind of all items and then scrolls back to the same first visible item at the
        // same pixel offset. For example, with the first child's top at 40 and top padding 16, it
        // returns to that position at offset 24. Errors are swallowed so a layout that is not
        // ready cannot crash onStart.
        try {
            if (adapter != null && adapter.getVideoList().size() > 0) {
                adapter.notifyDataSetChanged();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                View firstView = recyclerView.getChildAt(0);
                int offset = (firstView == null) ? 0 : (firstView.getTop() - recyclerView.getPaddingTop());
                if (firstVisible != RecyclerView.NO_POSITION) {
                    layoutManager.scrollToPositionWithOffset(firstVisible, offset);
                }
            }
        } catch (Exception ignore) { }
    }

    /**
     * Shows the blank-state layout only when the adapter holds no items, and in both cases hides
     * the loader, because a load has finished.
     */
    private void updateBlankState()
    {
        try
        {
            if (adapter!=null && adapter.getItemCount()>0)
            {
                blankStateLayout.setVisibility(View.GONE);
            }
            else
            {
                blankStateLayout.setVisibility(View.VISIBLE);
            }
            hideLoadingAnimation();
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * While the grid is empty, a load is pending, so the loader is shown and the blank state
     * hidden. The blank state is hidden only when the loading animation view exists.
     */
    private void updateLoaderVisibility() {
        if (adapter == null || adapter.getItemCount() == 0) {
            if (loadingAnimation != null)
            {
                loadingAnimation.setVisibility(View.VISIBLE);
                blankStateLayout.setVisibility(View.GONE);
            }
        } else {
            hideLoadingAnimation();
        }
    }

    /**
     * Fetches page 1 and wires up scroll paging, but only for an empty grid.
     */
    private void startPagingLoad()
    {
        try
        {
            // An existing list means the data and scroll listener from an earlier resume are still
            // in place, so nothing is fetched or reattached; a null adapter means bindViews
            // failed.
            if (adapter==null || adapter.getVideoList().size()>0)
            {
                return;
            }
            if (AppUtils.isNetworkAvailable(getActivity()))
            {
                // For the liked list, the shared ContentCache hidden-id set is emptied before a
                // fresh first page is requested.
                if(viewType.equals("Liked")) {
                    if (ContentCache.getInstance().getHiddenIds() != null && ContentCache.getInstance().getHiddenIds().size() > 0)
                    {
                        ContentCache.getInstance().getHiddenIds().clear();
                    }
                }
                ApiCallManager.getInstance(getActivity()).fetchContentLikedByUserCode(userCode, 1, this, viewType);
            }
            else
            {
                AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
            }
            // Runs even when offline, so an empty grid still shows the loader after the toast.
            updateLoaderVisibility();

            // Removing the previous listener first keeps repeated calls from stacking listeners
            // that would each issue page requests.
            if (scrollListener != null)
            {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    try
                    {
                        int visibleItemCount = getRecyclerView().getChildCount();
                        int totalItemCount = getLayoutManager().getItemCount();
                        int firstVisibleItem = getLayoutManager().findFirstVisibleItemPosition();
                        // While a request is in flight, only the item count is recorded; no new
                        // request may start.
                        if (isLoadingMore())
                        {
                            if (totalItemCount > getLoadedItemCount())
                            {
                                setLoadedItemCount(totalItemCount);
                            }
                        }
                        // Load the next page when the end of the list comes near
                        if (!isLoadingMore()
                                && totalItemCount - visibleItemCount <= firstVisibleItem + getPrefetchDistance()
                                && getLastResponse() != null && getLastResponse().getData() != null
                                && getLastResponse().getData().getCurrentPage() < getLastResponse().getData().getLastPage())
                        {
                            // Set before the call so the scroll events that follow do not issue
                            // the same page request again before the response arrives.
                            setLoadingMore(true);
                            ApiCallManager.getInstance(getActivity()).fetchContentLikedByUserCode(getUserCode(), getLastResponse().getData().getCurrentPage() + 1, ProfileLikedVideoDetailsFragment.this,getViewType());
                        }
                    } catch (Exception exp)
                    {
                        Logger.logException("ProfileLikedVideoDetailsFragment", exp);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Sends a "start" page-visit analytics event, with the screen name chosen by whether the
     * parent is a CreatorProfileFragment. Failures are ignored so tracking cannot break onResume.
     */
    private void trackPageVisit()
    {
        try
        {
            String screenName = "";
            String screenType = "";
            if(getParentFragment() instanceof CreatorProfileFragment) {
                screenName = "SCR_CreatorProfileVideos";
                screenType = "CreatorProfile Page";
            }
            else  {
                screenName = "SCR_UserVideos";
                screenType = "UserProfile Page";
            }
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "", "",
                    "", screenName, "start", "", userCode, "", "",
                    "", "", "", "", "",String.valueOf(131));
            if(viewType.equals("CreatorVideo")) {
                CreatorEvents.trackPageVisit(getActivity(), prefs.getDeviceId(), screenType, "ProfileLikedVideoDetailsFragment");
            }
            else if(viewType.equals("UserVideo")) {
                CreatorEvents.trackScreenVisit(getActivity(), prefs.getDeviceId(), screenType, "ProfileLikedVideoDetailsFragment");
            }
        } catch (Exception exp)
        {
        }
    }

    /**
     * Empties the selection, unmarks every selected item in the adapter with a per-item change
     * notice, leaves selection mode and hides the parent's create button. Does nothing when
     * nothing is selected. Called from onPause and refreshLikedVideos.
     */
    private void clearSelection()
    {
        try
        {
            if(selectedItems.size()>0) {
                selectedItems.clear();
                if(adapter!=null) {
                    adapter.selectionMode = false;
                    for (int i = 0; i < adapter.getVideoList().size(); i++) {
                        if(adapter.getVideoList().get(i).isSelected()) {
                            adapter.getVideoList().get(i).setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
                if(getParentFragment() instanceof UserProfileFragment) {
                    ((UserProfileFragment) getParentFragment()).setCreateButtonVisible(false);
                }
            }
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Sends the matching "exit" event for trackPageVisit, with the same screen-name choice, plus a
     * CreatorEvents page-exit event.
     */
    private void trackPageExit() {
        try
        {
            String screenName = "";
            String screenType = "";
            if(getParentFragment() instanceof CreatorProfileFragment) {
                screenName = "SCR_CreatorProfileVideos";
                screenType = "CreatorProfile Page";
            }
            else  {
                screenName = "SCR_UserVideos";
                screenType = "UserProfile Page";
            }
            AppUtils.sendAnalyticsEvent(getActivity(),
                    "Page Visit", "", "", "", screenName,
                    "exit", "", "", "", "", "", "", "", "", "",
                    String.valueOf(131));
            CreatorEvents.trackPageExit(getActivity(), prefs.getDeviceId(), screenType, "ProfileLikedVideoDetailsFragment");
        } catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Logs one unlike interaction per call to deleteSelectedVideos, however many items it removed.
     */
    private void trackUnlikeInteraction()
    {
        String screenName = "SCR_UserLikedVideos";
        String action = "unlike_liked_video";
        AppUtils.sendAnalyticsEvent(getActivity(),
                "Interaction", "", "", "", screenName, action,
                "", "", "", "", "", "", "", "", "",String.valueOf(131));
    }

    private void hideLoadingAnimation()
    {
        if (loadingAnimation != null)
            loadingAnimation.setVisibility(View.GONE);
    }

    /**
     * Looks up the views, sets the blank-state icon and texts for the parent type, and creates the
     * grid adapter with this fragment as its callback. The blank state starts hidden so it cannot
     * flash before the first load ends.
     */
    private void bindViews(View view)
    {
        try
        {
            prefs = new Prefs(getActivity());
            loadingAnimation = (LottieAnimationView) view.findViewById(R.id.load_animation);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_video);
            blankStateLayout = (ConstraintLayout) view.findViewById(R.id.blank_state_layout);
            blankStateIcon = (ImageView) view.findViewById(R.id.blank_state_icon);
            blankStateHeader =  (TextView) view.findViewById(R.id.blank_state_header);
            blankStateDescription = (TextView) view.findViewById(R.id.blank_state_description);
            blankStateLayout.setVisibility(View.GONE);
            blankStateIcon.setImageResource(R.drawable.ic_liked_blank_state);
            if(getParentFragment() instanceof UserProfileFragment) {
                blankStateHeader.setText(R.string.no_liked_video);
                blankStateDescription.setText(R.string.you_will_some_like_soon);
            }
            else if(getParentFragment() instanceof CreatorProfileFragment) {
                blankStateHeader.setText(R.string.no_liked_video);
                blankStateDescription.setText(R.string.you_will_some_like_soon_c);
            }

            selectedItems = new ArrayList();

            // Use fixed 3 columns for details grid view
            layoutManager = new GridLayoutManager(getActivity(), 3);

            recyclerView.setLayoutManager(layoutManager);
            // The third argument is true unless the parent is a CreatorProfileFragment.
            adapter = new VideoGridAdapter(getActivity(), this, !(getParentFragment() instanceof CreatorProfileFragment));
            recyclerView.setAdapter(adapter);

            // Drop the adapter when the list is detached from the window
            recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) {
                    if (getRecyclerView() != null && getRecyclerView().getAdapter() == null) {
                        getRecyclerView().setAdapter(adapter);
                    }
                }
                @Override public void onViewDetachedFromWindow(View v) {
                    try {
                        if (getRecyclerView() != null) {
                            getRecyclerView().setAdapter(null);
                        }
                    } catch (Exception e) { Logger.logException("ProfileLikedVideoDetailsFragment", e); }
                }
            });
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Stores the user code under "contentUserCode", the key onCreateView reads back, so the
     * fragment must be created here and not with the bare constructor.
     */
    public static ProfileLikedVideoDetailsFragment newInstance(
            String userCode,String viewType) {
        ProfileLikedVideoDetailsFragment fragment = new ProfileLikedVideoDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentUserCode", userCode);
        bundle.putString("viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns false when the back press was used to clear an active selection, and true when the
     * caller should handle back itself. It also returns true if clearing throws.
     */
    public boolean handleBackPressed()
    {
        try
        {
            if (selectedItems.size() > 0)
            {
                selectedItems.clear();
                if (adapter != null)
                {
                    adapter.selectionMode = false;
                    for (int i = 0; i < adapter.getVideoList().size(); i++)
                    {
                        if (adapter.getVideoList().get(i).isSelected())
                        {
                            adapter.getVideoList().get(i).setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
                if (getParentFragment() instanceof UserProfileFragment)
                {
                    ((UserProfileFragment) getParentFragment()).setCreateButtonVisible(false);
                }
                return false;
            }
            else
            {
                return true;
            }
        } catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
        return true;
    }

    /**
     * Unlikes every selected video that is still in the grid.
     */
    public void deleteSelectedVideos() {
        try
        {
            if(selectedItems.size()>0) {
                try
                {
                    // Walks the selection from the end so that removing entry i does not shift the
                    // entries still to be handled. For each one, the first grid item with the same
                    // id, compared ignoring case, is removed. That id is queued for a background
                    // update with status 0 and sent as an unlike request, and the entry leaves the
                    // selection.
                    for(int i = selectedItems.size()-1;i >= 0; i--) {
                        for(int j = 0; j < adapter.getVideoList().size();j++) {
                            if(adapter.getVideoList().get(j).get_id().equalsIgnoreCase(((ContentListBean) selectedItems.get(i)).get_id())) {
                                adapter.getVideoList().remove(j);
                                adapter.notifyItemRemoved(j);
                                adapter.notifyDataSetChanged();
                                enqueueLikeUpdate(((ContentListBean) selectedItems.get(i)).get_id(), 0);
                                ApiCallManager.getInstance(getActivity()).setContentLikeStatus(((ContentListBean) selectedItems.get(i)).getUserCode(), ((ContentListBean) selectedItems.get(i)).get_id(), 0, this);
                                selectedItems.remove(i);
                                break;
                            }
                        }
                    }
                    // Entries whose id was not found in the grid stay selected, so selection mode
                    // and the create button stay on for them.
                    if(selectedItems.size()>0) {
                        if (getParentFragment() instanceof UserProfileFragment) {
                            ((UserProfileFragment) getParentFragment()).setCreateButtonVisible(true);
                        }
                        if(adapter!=null) {
                            adapter.selectionMode = true;
                        }
                    }
                    else {
                        if (getParentFragment() instanceof UserProfileFragment) {
                            ((UserProfileFragment) getParentFragment()).setCreateButtonVisible(false);
                        }
                        if(adapter!=null) {
                            adapter.selectionMode = false;
                        }
                    }
                    trackUnlikeInteraction();
                    // Shows the blank state if the deletions emptied the grid.
                    updateBlankState();
                }
                catch (Exception exp)
                {
                    Logger.logException("ProfileLikedVideoDetailsFragment", exp);
                }
            }
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Empties the adapter's list and rebinds it; the blank state is hidden so an emptied grid
     * shows nothing until a new load finishes.
     */
    public void clearAllVideos() {
        try
        {
            if(adapter!=null && adapter.getVideoList().size()>0)
            {
                blankStateLayout.setVisibility(View.GONE);
                adapter.getVideoList().clear();
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Opens the player at the tapped item, unless the parent creator profile reports that the
     * viewer is blocked.
     */
    @Override
    public void onItemRemoved(int position) {
        try
        {
            if(getParentFragment() instanceof CreatorProfileFragment && ((CreatorProfileFragment) getParentFragment()).checkIfBlockedByUser()) {
                return;
            }
            // Works on a copy of the adapter list so the grid's own list is not changed.
            List<ContentListBean> tempList = new ArrayList(adapter.getVideoList());
            List<ContentListBean> newList = new ArrayList();
            int playerPosition = position;
            for(int i = 0; i < tempList.size(); i++) {
                // Items with status -2 are left out of the cached list that the player pages
                // through. The position is shifted back by each such item before it.
                if(tempList.get(i).getStatus() != -2) {
                    newList.add(tempList.get(i));
                } else if (i < position) {
                    playerPosition--;
                }
            }

            // The player gets the list through the shared ContentCache singleton, not through the
            // intent, so the list must be set before starting the activity.
            ContentCache.getInstance().setPagedContents(newList);
            Intent intent = new Intent(getActivity(), ProfileVideoPlayerActivity.class);
            intent.putExtra("video_select_position", playerPosition);
            intent.putExtra("user_player_view_type",viewType);
            intent.putExtra("user_player_user_code",userCode);
            // Request code 15 is what onActivityResult checks for.
            startActivityForResult(intent, 15);
            getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Called when an item is deselected: removes that item from the selection by equals, then
     * keeps selectionMode and the create button in step with whether anything is still selected.
     */
    @Override
    public void onItemInserted(int position) {
        try
        {
            if (adapter != null)
            {
                selectedItems.remove(adapter.getVideoList().get(position));
                if (selectedItems.size() > 0)
                {
                    if (getParentFragment() instanceof UserProfileFragment)
                    {
                        ((UserProfileFragment) getParentFragment()).setCreateButtonVisible(true);
                    }
                    if(adapter!=null) {
                        adapter.selectionMode = true;
                    }
                }
                else
                {
                    if (getParentFragment() instanceof UserProfileFragment)
                    {
                        ((UserProfileFragment) getParentFragment()).setCreateButtonVisible(false);
                    }
                    if(adapter!=null) {
                        adapter.selectionMode = false;
                    }
                }
            }
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Called when an item is selected: adds it to the selection, so with a non-empty list
     * selection mode and the create button are turned on.
     */
    @Override
    public void onItemChanged(int position)
    {
        try
        {
            if (adapter != null)
            {
                selectedItems.add(adapter.getVideoList().get(position));
            }
            if (selectedItems.size() > 0) {
                if (getParentFragment() instanceof UserProfileFragment) {
                    ((UserProfileFragment) getParentFragment()).setCreateButtonVisible(true);
                }
                if(adapter!=null) {
                    adapter.selectionMode = true;
                }
            }
            else
            {
                if (getParentFragment() instanceof UserProfileFragment)
                {
                    ((UserProfileFragment) getParentFragment()).setCreateButtonVisible(false);
                }
                if(adapter!=null) {
                    adapter.selectionMode = false;
                }
            }

        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Queues a one-time HomePageWorkManager job carrying the action name, content id and like
     * status. WorkManager holds the job until a network connection is available, so the update is
     * not lost when offline.
     */
    public void enqueueLikeUpdate(String contentId, int status) {
        try
        {
            Data data = new Data.Builder()
                    .putString("action", "trending_list_update_like_unlike")
                    .putString("contentId", contentId)
                    .putInt("status", status)
                    .build();
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(HomePageWorkManager.class)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build();
            WorkManager.getInstance(getActivity()).enqueue(workRequest);
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return from the player started in onItemRemoved leaves this screen: the main
        // activity switches to its home tab, and a user profile activity closes.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).switchToHomeTab();
            } else if (getActivity() instanceof UserProfileActivity) {
                ((UserProfileActivity) getActivity()).closeWithTransition();
            }
        }
    }

    /**
     * Prepares an empty grid for another user by resetting the blank-state texts, paging state and
     * user code. It fetches nothing itself; the next startPagingLoad or refreshLikedVideos uses
     * the new code. A grid that still holds items is left unchanged.
     */
    public void resetForUser(String userCode)
    {
        try
        {
            if(adapter!=null && adapter.getVideoList().size()<=0)
            {
                if(getParentFragment() instanceof UserProfileFragment)
                {
                    blankStateHeader.setText(R.string.no_liked_video);
                    blankStateDescription.setText(R.string.you_will_some_like_soon);
                }
                else if(getParentFragment() instanceof CreatorProfileFragment) {
                    blankStateHeader.setText(R.string.no_liked_video);
                    blankStateDescription.setText(R.string.you_will_some_like_soon_c);
                }
                blankStateLayout.setVisibility(View.GONE);
                lastResponse = null;
                loadingMore = false;
                this.userCode = userCode;
            }

        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * Reloads page 1 while keeping the current items on screen until the response arrives, when
     * onContentLikesLoaded swaps them out because refreshing is set. Paging state is reset first
     * so the scroll listener cannot ask for a page based on the old response.
     */
    public void refreshLikedVideos()
    {
        try
        {
            refreshing = true;
            clearSelection();
            loadedItemCount = 0;
            lastResponse = null;
            loadingMore = false;
            if(AppUtils.isNetworkAvailable(getActivity())) {
                if(viewType.equals("Liked")) {
                    if (ContentCache.getInstance().getHiddenIds() != null && ContentCache.getInstance().getHiddenIds().size() > 0) {
                        ContentCache.getInstance().getHiddenIds().clear();
                    }
                }
                ApiCallManager.getInstance(getActivity()).fetchContentLikedByUserCode(userCode, 1, ProfileLikedVideoDetailsFragment.this, viewType);
            }
            else {
                AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
            }
            updateLoaderVisibility();

        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * The accessors below give the anonymous scroll listener access to the fragment's paging
     * state.
     */
    private ContentLikeByUserCodeResponse getLastResponse()
    {
        return lastResponse;
    }

    private String getUserCode()
    {
        return userCode;
    }

    private GridLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    private boolean isLoadingMore()
    {
        return loadingMore;
    }

    private int getLoadedItemCount()
    {
        return loadedItemCount;
    }

    private RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    private String getViewType()
    {
        return viewType;
    }

    private int getPrefetchDistance()
    {
        return prefetchDistance;
    }

    private void setLoadingMore(boolean loadingMore)
    {
        this.loadingMore = loadingMore;
    }

    private void setLoadedItemCount(int loadedItemCount)
    {
        this.loadedItemCount = loadedItemCount;
    }

    /**
     * Left empty: deleteSelectedVideos updates the list locally before it sends the unlike
     * request.
     */
    @Override
    public void onLikeStarted() { }

    @Override
    public void onLikeResult(ContentLikeUnlikeResponse body, int contentId) { }

    /**
     * Handles a loaded page.
     */
    @Override
    public void onContentLikesLoaded(ContentLikeByUserCodeResponse response)
    {
        try
        {
            // Cleared first so that scrolling may request the next page, whatever this response
            // contains.
            loadingMore = false;
            lastResponse = response;
            // A 401 code leaves the list unchanged and fills the blank state with the header and
            // text from the response; the blank state is then shown if the grid is empty.
            if (response.getCode() == 401)
            {
                blankStateHeader.setText(response.getData().getHeaderText());
                blankStateDescription.setText(response.getData().getText());
            }
            else
            {

                // A refresh's page 1 replaces the list. The flag is cleared only here, so a later
                // page-2 response is appended normally.
                if (refreshing && response.getData().getCurrentPage() == 1)
                {
                    refreshing = false;
                    // Returning here skips updateBlankState, so the loader is not hidden.
                    if (adapter == null)
                    {
                        return;
                    }
                    if (adapter.getVideoList().size() > 0)
                    {
                        adapter.getVideoList().clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.setVideos(response.getData().getContentList());
                }
                else
                {
                    // With items already on screen, later pages are appended and a page 1 is
                    // dropped as a repeat of the list already shown. Both cases return before
                    // updateBlankState.
                    if (adapter == null || adapter.getItemCount() > 0)
                    {
                        if (response.getData().getCurrentPage() != 1)
                        {
                            adapter.appendVideos(response.getData().getContentList());
                        }
                        return;
                    }
                    // An empty grid takes the page as its whole list, whatever its page number.
                    adapter.setVideos(response.getData().getContentList());
                }
            }
            updateBlankState();
        } catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    /**
     * A failed load frees paging for a retry on the next scroll and shows the blank state if the
     * grid is still empty.
     */
    @Override
    public void onContentLikeError()
    {
        try
        {
            loadingMore = false;
            updateBlankState();
        }
        catch (Exception exp)
        {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_liked_video_details, container, false);
        // Throws if the fragment has no arguments, so it relies on newInstance.
        userCode = getArguments().getString("contentUserCode");
        // The view type is fixed to "Liked" for every fetch, the player intent and the hidden-id
        // clearing.
        viewType = "Liked";
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Empties the adapter's list when the fragment is destroyed so the grid holds no
            // items.
            if(adapter!=null && adapter.getVideoList().size()>0)
            {
                blankStateLayout.setVisibility(View.GONE);
                adapter.getVideoList().clear();
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception exp)
        {
            Logger.logException("ProfileLikedVideoDetailsFragment", exp);
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen logs the exit and drops any selection, so the create button does not
        // stay visible.
        super.onPause();
        trackPageExit();
        clearSelection();
    }

    @Override
    public void onResume() {
        // Fetches the first page only when the grid is empty, then logs the visit.
        super.onResume();
        startPagingLoad();
        trackPageVisit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds items and keeps the scroll position each time the fragment becomes visible
        // again.
        restoreScrollPosition();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
