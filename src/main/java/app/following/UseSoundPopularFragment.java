/*
 * Shows popular videos that use one audio track in a three-column grid, loaded page by page
 * through fetchPopularSoundVideos. onViewCreated reads the audio model argument, sets up the
 * adapter, requests page 1 and attaches a scroll listener that asks for the next page while the
 * last stored response has pages left. onSoundLoaded shuffles each page, stores the response and
 * fills the adapter, and onSoundError shows the message; both clear the loading flag and refresh
 * the blank state, which also hides the loader. Tapping a video copies the loaded list into
 * ContentCache and opens the player at that position.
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

import app.adapters.PopularVideoAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import app.util.AppUtils;
import app.analytics.UseSoundPageEvents;
import app.callback.SoundPopularCallback2;
import app.callback.ContentListCallback2;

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

public class UseSoundPopularFragment extends Fragment implements SoundPopularCallback2, ContentListCallback2 {

    private static String tag = "PopularUseSoundVideoFragment";
    private View rootView;
    private PopularVideoAdapter adapter;
    private RecyclerView recyclerView;
    private AudioVideoModel audioModel;
    /**
     * Last non-empty page. It stays null until the first page arrives, which keeps the scroll
     * listener from requesting more.
     */
    private UseSoundLatestPopularVideoResponse response;
    private boolean loading;
    /**
     * Largest item count the scroll listener has seen while a request was pending.
     */
    private int lastPosition;
    /**
     * Number of items from the end at which the next page is requested.
     */
    private int threshold = 9;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;
    private LottieAnimationView loadAnimation;

    public static UseSoundPopularFragment newInstance(AudioVideoModel audioModel) {
        UseSoundPopularFragment fragment = new UseSoundPopularFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("audio_model", audioModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void hideLoader() {
        if (loadAnimation != null) loadAnimation.setVisibility(View.GONE);
    }

    private void bindRecycler(View view) {
        recyclerView = view.findViewById(R.id.recycler_video);
    }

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

    /**
     * Also hides the loader, so every call ends the loading animation.
     */
    private void updateBlankState() {
        blankStateLayout.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        hideLoader();
    }

    /**
     * The loader is shown only while the grid is empty and a network is available. Otherwise the
     * blank state is settled at once; for example, offline with no videos it shows the no-video
     * message.
     */
    private void updateLoader() {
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
    public void onSoundError(String message) {
        // Ignores a result that arrives once the fragment has no activity, since the toast needs
        // one.
        if (getActivity() == null) return;

        // Cleared so that a later scroll can retry the request.
        loading = false;
        AppUtils.showToast(getActivity(), message);
        updateBlankState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_popular_video, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from the analytics call is swallowed, so the lifecycle callback still
        // completes.
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", audioModel.getStringAudioId(), "", "",
                    "SCR_UseSound_Popular", "exit", "", "", "", "", "",
                    "", "", "","", String.valueOf(131));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", audioModel.getStringAudioId(), "",
                    "", "SCR_UseSound_Popular", "start", "", "", "", "", "",
                    "", "", "","", String.valueOf(131));
            UseSoundPageEvents.trackPageVisit(getActivity(), tag, new Prefs(getActivity()).getDeviceId());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold the audio_model parcelable written by newInstance.
        audioModel = getArguments().getParcelable("audio_model");
        bindRecycler(view);
        // GridLayoutManager extends LinearLayoutManager, so it can be held as one and still
        // provide findFirstVisibleItemPosition for the scroll check.
        final LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopularVideoAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Offline, no request is made; updateLoader below then shows the blank state instead of
        // the loader.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            ApiCallManager.getInstance(getActivity()).fetchPopularSoundVideos(this, 0, 1, audioModel.getStringAudioId());
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 30 videos, 12 attached and the first visible at position 9, 30 −
                // 12 = 18 is at most 9 + 9 = 18, so page current + 1 is requested.
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    if (totalItemCount > lastPosition) {
                        lastPosition = totalItemCount;
                    }
                }
                // Request the next page when the end of the grid comes near
                if (!loading && totalItemCount - visibleItemCount <= (pastVisibleItems + threshold)
                                    && response != null && response.getData() != null
                                    && response.getData().getCurrentPage() < response.getData().getLastPage()) {
                    loading = true;
                    ApiCallManager.getInstance(getActivity())
                            .fetchPopularSoundVideos(UseSoundPopularFragment.this, 0,
                                    response.getData().getCurrentPage()+1, audioModel.getStringAudioId());
                }
            }
        });
        // Runs after the first request is sent, while the grid is still empty.
        updateLoader();
    }

    @Override
    public void onContentSelected(ContentListBean contentListBean, int position) {
        // Copied before it goes into ContentCache, so pages added to the adapter afterwards do not
        // change the list the player receives.
        List<ContentListBean> items = new ArrayList<>(adapter.getVideos());
        ContentCache.getInstance().setPagedContents(items);
        Intent intent = new Intent(getActivity(), ProfileVideoPlayerActivity.class);
        intent.putExtra("video_select_position", position);
        intent.putExtra("user_player_view_type", "UseSoundPopular");
        intent.putExtra("music_id", audioModel.getStringAudioId());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        UseSoundPageEvents.trackSoundPageVideoPlay(getActivity(), tag, new Prefs(getActivity()).getDeviceId());
    }

    @Override
    public void onSoundLoaded(UseSoundLatestPopularVideoResponse response) {
        // Drops a result that arrives once the fragment has no activity.
        if (getActivity() == null) return;

        loading = false;
        // A null or empty page leaves response and the adapter unchanged; only the blank state is
        // refreshed.
        if (response != null && response.getData() != null
                        && response.getData().getContentList() != null
                        && response.getData().getContentList().size() > 0) {
            UseSoundPopularFragment.this.response = response;
            if (adapter != null) {
                // just a randomization on current response
                List<ContentListBean> currentList = response.getData().getContentList();
                // Shuffles the response's own list in place, so order is random only within each
                // page; pages are still added in arrival order.
                Collections.shuffle(currentList);

                // The first page replaces the grid and later pages are appended.
                if (adapter.getVideos().size() <= 0) {
                    adapter.setVideos(currentList);
                } else {
                    adapter.addVideos(currentList);
                }
            }
            TextUtils.isEmpty(response.getData().getAudioUsedCount());
        }
        updateBlankState();
    }
}
