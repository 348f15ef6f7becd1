/*
 * Shows a three-column grid of videos that use one sound, identified by the audio id of the
 * AudioVideoModel passed in the arguments, and loads them page by page. onViewCreated requests
 * page 1 and adds a scroll listener that asks for the next page, with results coming back through
 * onPopularVideosLoaded or onPopularVideosError. The field response holds the last non-empty page
 * and drives the next page number, and loadingMore stops the listener from sending a second
 * request while one is pending. Analytics are sent on resume, pause and video selection, and a tap
 * opens ProfileVideoPlayerActivity with the loaded list placed in ContentCache.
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
import app.analytics.UseSoundPageEvents;
import app.callback.ContentListCallback2;
import app.callback.SoundPopularCallback;
import app.util.AppUtils;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.UseSoundLatestPopularVideoResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class LatestUseSoundFragment extends Fragment
        implements SoundPopularCallback, ContentListCallback2 {

    private RecyclerView recyclerView;

    private PopularVideoListAdapter adapter;

    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;

    /**
     * Last reply with at least one item; it stays null until then, which keeps the scroll listener
     * from paging.
     */
    private UseSoundLatestPopularVideoResponse response;
    private LottieAnimationView loadAnimation;
    private AudioVideoModel audioModel;
    private String audioId;
    private View rootView;
    /**
     * Set by a scroll-triggered request and cleared by either callback.
     */
    private boolean loadingMore;
    private int spanCount = 3;
    private int maxLastPosition;

    /**
     * Serves both as the log tag and as the screen name passed to UseSoundPageEvents.
     */
    private static String logTag = "LatestUseSoundVideoFragment";


    /**
     * The model travels as a Parcelable under "audio_model"; onViewCreated reads it back and takes
     * its audio id.
     */
    public static LatestUseSoundFragment newInstance(AudioVideoModel audioVideoModel) {
        LatestUseSoundFragment fragment = new LatestUseSoundFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("audio_model", audioVideoModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    public LatestUseSoundFragment() {
        // Required empty public constructor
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
        audioModel = getArguments().getParcelable("audio_model");
        bindRecyclerView(view);
        // Read once here and reused for every page request, the player intent and each analytics
        // call.
        audioId = audioModel.getStringAudioId();
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopularVideoListAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // The third argument is the page number, as the scroll listener passes currentPage + 1
            // there; the 1 before it is passed unchanged on every call.
            ApiCallManager.getInstance(getActivity()).fetchLatestSoundVideos(this, 1, 1, audioId);
        } else {
            // Offline, no request is sent and response stays null, so the listener never pages and
            // showLoadAnimation below shows the blank state.
            AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite the names, itemCount holds the number of attached child views and
                // lastVisiblePosition the adapter's total item count.
                int itemCount = recyclerView.getChildCount();
                int lastVisiblePosition = layoutManager.getItemCount();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (loadingMore && lastVisiblePosition > maxLastPosition) {
                    maxLastPosition = lastVisiblePosition;
                }
                // Example: 24 items, 12 attached views and first visible position 9 give 24 - 12 =
                // 12 <= 9 + 3, so the next page is requested as long as currentPage is below
                // lastPage.
                if (!loadingMore && lastVisiblePosition - itemCount <= firstVisiblePosition + spanCount && response != null &&
                        response.getData() != null && response.getData().getCurrentPage() < response.getData().getLastPage()) {
                    // Set before the call so following scroll events do not request the same page
                    // again before a callback clears it.
                    loadingMore = true;
                    ApiCallManager.getInstance(getActivity())
                            .fetchLatestSoundVideos(LatestUseSoundFragment.this, 1, response.getData().getCurrentPage() + 1, audioId);
                }
            }
        });
        // With an empty adapter and a network this shows the animation until a callback runs
        // updateBlankState.
        showLoadAnimation();
    }

    private void bindRecyclerView(View view) {
        this.recyclerView = view.findViewById(R.id.recycler_video);
    }

    /**
     * Sets the blank-state icon and texts once and hides the layout until updateBlankState decides
     * its visibility.
     */
    private void bindViews(View view) {
        loadAnimation = view.findViewById(R.id.load_animation);
        blankStateLayout = view.findViewById(R.id.blank_state_layout);
        blankStateIcon = view.findViewById(R.id.blank_state_icon);
        blankStateHeader = view.findViewById(R.id.blank_state_header);
        blankStateDescription = view.findViewById(R.id.blank_state_description);
        blankStateLayout.setVisibility(View.GONE);
        blankStateIcon.setImageResource(R.drawable.ic_no_video_search);
        blankStateHeader.setText(R.string.no_video_found_msg);
        blankStateDescription.setText(R.string.no_search_description);
    }


    @Override
    public void onPopularVideosLoaded(UseSoundLatestPopularVideoResponse response) {
        // The whole handler runs inside a try, so any exception is logged under logTag instead of
        // leaving the callback.
        try {
            // Returns before touching views or loadingMore when the fragment is no longer
            // attached.
            if (getActivity() == null) return;
            loadingMore = false;
            if (response != null && response.getData() != null
                    && response.getData().getContentList() != null
                    && response.getData().getContentList().size() > 0) {
                this.response = response;
                if (adapter != null) {
                    List<ContentListBean> songList = response.getData().getContentList();
                    // Each page is shuffled in place, so order is random only within a page while
                    // pages stay in sequence.
                    Collections.shuffle(songList);
                    // The first non-empty page replaces the adapter's list and later pages are
                    // appended.
                    if (adapter.getVideos().size() <= 0) {
                        adapter.setVideos(songList);
                    } else {
                        adapter.addVideos(songList);
                    }
                }
            }
            // Runs for empty replies too, so the animation ends and the blank state appears when
            // nothing has loaded.
            updateBlankState();
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    @Override
    public void onPopularVideosError(String errorMessage) {
        try {
            if (getActivity() != null) {
                // The message from the callback is shown as a toast, and clearing loadingMore lets
                // a later scroll retry the same page.
                AppUtils.showToast(getActivity(), errorMessage);
                loadingMore = false;
                updateBlankState();
                hideLoadAnimation();
            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    @Override
    public void onContentSelected(ContentListBean contentListBean,int position) {
        // A shallow copy of the current list goes to ContentCache; the intent carries the
        // position, view type and audio id.
        ArrayList<ContentListBean> currentVideoBeans = new ArrayList<>(adapter.getVideos());
        ContentCache.getInstance().setPagedContents(currentVideoBeans);
        Intent intent = new Intent(getActivity(), ProfileVideoPlayerActivity.class);
        intent.putExtra("video_select_position", position);
        intent.putExtra("user_player_view_type", "UseSoundLatest");
        intent.putExtra("music_id", audioId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // Tracked after the player is started, so a failure here is only logged and does not undo
        // the navigation.
        try {
            UseSoundPageEvents.trackSoundPageVideoPlay(getActivity(),logTag,new Prefs(getActivity()).getDeviceId());
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exceptions from the analytics call are swallowed so pausing completes.
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", audioId, "", "",
                    "SCR_UseSound_Latest", "exit", "", "", "", "",
                    "", "", "", "", "", String.valueOf(131));

        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause with the start action and also records a page visit; errors are ignored.
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", audioId, "", "",
                    "SCR_UseSound_Latest", "start", "", "", "", "",
                    "", "", "", "", "", String.valueOf(131));
            UseSoundPageEvents.trackPageVisit(getActivity(),logTag,new Prefs(getActivity()).getDeviceId());
        } catch (Exception e) {
        }
    }

    /**
     * The blank state shows when the adapter is missing or empty, and the animation is hidden
     * either way.
     */
    private void updateBlankState() {
        int visibility = adapter != null && adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE;
        blankStateLayout.setVisibility(visibility);
        hideLoadAnimation();
    }

    /**
     * With items already shown or no network there is nothing to wait for, so the blank state is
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
