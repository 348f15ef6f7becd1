/*
 * Shows the user's favourite sounds in a paged list, plays a looping preview of a tapped sound,
 * removes a favourite after a confirmation dialog, and hands a long-pressed sound back to the host
 * activity. Pages come from ApiCallManager into onFavouriteSoundsLoaded, and scroll events ask for
 * the next page while isLoadingMore guards against duplicate requests. A pick first looks for an
 * already downloaded file in the DBManager cache, otherwise downloads it through DownloadManager,
 * whose onEvent callback fills pendingAudio's path before onPause2 consumes it. The chosen audio
 * is either returned at once as the activity result or routed through the audio trimmer (request
 * code 5), depending on how its length compares with videoLength.
 */
package app.following;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import app.adapters.FavouriteSoundAdapter;
import app.analytics.FavMusicEvents;
import app.analytics.FavouriteEvents;
import app.analytics.PermissionAnalytics;
import app.callback.AudioPlaybackCallback;
import app.callback.FavouriteSoundCallback;
import app.callback.ItemActionCallback;
import app.callback.SoundListCallback;
import app.database.DBManager;
import app.download.DownloadManager;
import app.events.MediaEventListener;
import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.FavouriteActivity;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveSoundToFavouriteResponse;
import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;
import in.weldalix.vi_tok.model.apimodel.response.FavouriteSoundListResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * One instance receives API list results, adapter row actions, download events and
 * audio-extraction results, so these flows share the fields below; most handlers catch every
 * exception and only log it through Logger.
 */
public  class FavouriteSoundFragment extends Fragment implements SoundListCallback,
        FavouriteSoundCallback, MediaEventListener, AudioPlaybackCallback {

    private static final String TAG = "FavouriteSoundFragment";
    private RecyclerView recyclerView;
    private LottieAnimationView loadAnimation;
    private LottieAnimationView loadingAnimation;
    private ConstraintLayout loaderView;
    private FavouriteSoundAdapter adapter;
    private FavouriteSoundListResponse favouriteResponse;
    private SimpleExoPlayer player;
    /**
     * Row index stored by onSoundSelected and read later by onFavouriteSoundToggled to decide
     * which row to remove, so it must still match the list when the server reply arrives.
     */
    private int selectedPosition;
    /**
     * Read from the "video_length" argument; it stays 0 when the fragment comes from newInstance,
     * and 0 makes every pick go through the trimmer.
     */
    private long videoLength;

    // Pagination
    private int prefetchThreshold = 5;
    /**
     * Only raised to the highest item count seen while a next-page request is in flight.
     */
    private int lastItemCount;
    /**
     * True from the moment a next-page fetch is issued until onFavouriteSoundsLoaded,
     * onFavouriteSoundError or onSoundsEmpty resets it, so at most one extra page is requested at
     * a time.
     */
    private boolean isLoadingMore = false;
    /**
     * Copied from the host on long-press and later compared, ignoring case, in openAudioTrimmer,
     * onAudioReady and onActivityResult; the empty default matches none of those comparisons.
     */
    private String sourceScreen = "";
    private Prefs prefs;
    /**
     * Model built by downloadSound for the one download being tracked; a new download replaces it,
     * onEvent sets its path, and onPause2 uses and caches it.
     */
    private AudioVideoModel pendingAudio;
    private int downloadTaskId;
    private DownloadManager downloader;
    /**
     * Cache whose getDownloadedAudioMap is keyed by sound id, checked before any download so a
     * sound already on disk is reused.
     */
    private DBManager audioModelCache;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader;
    private TextView blankStateDescription;
    /**
     * Package-private sound handed to prepareSelectedSound once a permission result for request
     * code 17 or 18 reports the media permissions granted.
     */
    CategorySoundListResponse.DataBean.SoundListBean pendingSound;
    /**
     * Screen label passed to every analytics call in this fragment.
     */
    private static  String screenName = "SCR_SoundFavourite";

    /**
     * Sets an empty arguments bundle, so onCreate reads no length and videoLength stays 0.
     */
    public static FavouriteSoundFragment newInstance() {
        FavouriteSoundFragment fragment = new FavouriteSoundFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the length under "video_length"; it is compared directly with
     * AppUtils.getMediaDuration, so it must use that method's unit.
     */
    public static FavouriteSoundFragment newInstanceWithVideoLength(long videoLength) {
        FavouriteSoundFragment fragment = new FavouriteSoundFragment();
        Bundle args = new Bundle();
        args.putLong("video_length", videoLength);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments videoLength keeps its default of 0.
        if (getArguments() != null) {
            videoLength = getArguments().getLong("video_length");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favourite_sound, container, false);
        // If any step fails, the inflated root is still returned; later methods null-check adapter
        // and the loader views for that case.
        try {
            prefs = new Prefs(requireActivity());
            audioModelCache = DBManager.getInstance(requireActivity());
            downloader = new DownloadManager(requireActivity());
            // Hands this fragment, which implements MediaEventListener, to the download manager
            // along with a cache directory, and keeps the returned token in prefs.
            prefs.setSdkToken(downloader.initNamedDir(requireActivity(), "downloadManager/cache/", 1, this));
            // bindViews has to run first because setupRecyclerView uses the recyclerView it
            // assigns.
            bindViews(root);
            setupRecyclerView();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return root;
    }

    private void bindViews(View view) {
        try {
            loaderView = view.findViewById(R.id.loader_view);
            loadAnimation = view.findViewById(R.id.load_animation);
            loadingAnimation = view.findViewById(R.id.loading_animation);
            recyclerView = view.findViewById(R.id.recycler_favourite_fragment);
            blankStateLayout = view.findViewById(R.id.blank_state_layout);
            blankStateIcon = view.findViewById(R.id.blank_state_icon);
            blankStateHeader = view.findViewById(R.id.blank_state_header);
            blankStateDescription = view.findViewById(R.id.blank_state_description);

            // The empty-list message is hidden until updateBlankState decides from the adapter's
            // item count.
            blankStateLayout.setVisibility(View.GONE);
            blankStateIcon.setImageResource(R.drawable.ic_sound_blank_state);
            blankStateHeader.setText(R.string.no_favourite_sound);
            blankStateDescription.setText(R.string.add_music_to_your_favourite);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Attaches the adapter with this fragment as its FavouriteSoundCallback, and adds one scroll
     * listener that both drives the host's floating button and requests later pages.
     */
    private void setupRecyclerView() {
        try {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            adapter = new FavouriteSoundAdapter(getActivity(), this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Only a finished scroll (idle state) changes the host's floating button;
                    // moving states are handled in onScrolled.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        try {
                            PickSoundActivity activity;
                            // With more than 10 rows, having the last or second-to-last row fully
                            // visible shows the button at once, and any other position schedules
                            // it. With 10 rows or fewer the button is always scheduled.
                            if (adapter.getItemCount() != 0 && adapter.getItemCount() > 10) {
                                int position = layoutManager.findLastCompletelyVisibleItemPosition();
                                Logger.debug(TAG, "" + (adapter.getItemCount() - 1));
                                Logger.debug(TAG, "" + position);
                                if (getActivity() instanceof PickSoundActivity) {
                                    if (position == adapter.getItemCount() - 1 || position == adapter.getItemCount() - 2) {
                                        ((PickSoundActivity) getActivity()).hideLoadingAndShowFab();
                                    } else {
                                        activity = (PickSoundActivity) getActivity();
                                        activity.scheduleFabShow();
                                    }
                                }
                            } else {
                                if (getActivity() instanceof PickSoundActivity) {
                                    activity = (PickSoundActivity) getActivity();
                                    activity.scheduleFabShow();
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // && binds tighter than ||, so this reads dy > 0 || (dy < 0 &&
                        // isFabShown()). If the host is not a PickSoundActivity, the cast throws,
                        // the catch logs it, and the paging check below still runs.
                        if (dy > 0 || dy < 0 && ((PickSoundActivity) getActivity()).isFabShown()) {
                            ((PickSoundActivity) getActivity()).hideLoadingAndShowFab();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }

                    // The number of attached child views is used as the count of visible rows.
                    int visibleItemCount = FavouriteSoundFragment.this.recyclerView.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (isLoadingMore) {
                        if (totalItemCount > lastItemCount)
                            lastItemCount = totalItemCount;
                    }
                    if (!isLoadingMore) {

                        // Loads when the rows left past the visible window fall within the
                        // threshold; for example, 20 items, 6 visible and first visible 10 give 20
                        // - 6 = 14 <= 10 + 5 = 15, so the next page is requested.
                        if ((totalItemCount - visibleItemCount)
                                <= (firstVisibleItem + prefetchThreshold)) {
                            // End has been reached and the next page is available, so load it
                            if (favouriteResponse != null && favouriteResponse.getData().getCurrentPage() < favouriteResponse.getData().getLastPage()) {
                                // Set before the call so scroll events during the request do not
                                // fire the same page again.
                                isLoadingMore = true;
                                ApiCallManager.getInstance(getActivity())
                                        .fetchFavouriteSounds(favouriteResponse.getData().getCurrentPage() + 1, FavouriteSoundFragment.this);
                            }
                        }
                    }
                }
            });
            // Runs once during setup, after the list is wired.
            checkPickerStatus();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * When prefs report no language chosen, a PickSoundActivity host is asked to show its login
     * fragment; any other host is left alone.
     */
    public void checkPickerStatus() {
        try {
            if (!prefs.isLanguageSelected()) {
                if (getActivity() instanceof PickSoundActivity) {
                    ((PickSoundActivity) getActivity()).showLoginFragment();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Asks for page 1; onFavouriteSoundsLoaded replaces the rows only when the adapter is empty,
     * and otherwise appends them.
     */
    public void loadFirstPage() {
        try {
            ApiCallManager.getInstance(getActivity()).fetchFavouriteSounds(1, this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds a new player only when none exists and the sound has a source URL; otherwise it only
     * sets playWhenReady on the existing player. onSoundClicked releases first, so a tap always
     * starts from a freshly built player.
     */
    private void preparePlayer(CategorySoundListResponse.DataBean.SoundListBean soundListBean) {
        try {
            if (player == null && !TextUtils.isEmpty(soundListBean.getSourceURL())) {
                player = new SimpleExoPlayer.Builder(getActivity()).build();
                Uri uri = Uri.parse(soundListBean.getSourceURL());
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), getString(R.string.app_name));

                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setExtractorsFactory(new DefaultExtractorsFactory())
                        .createMediaSource(uri);
                // In this ExoPlayer 2 overload the flags mean reset the position, but keep the
                // player's other state.
                player.prepare(mediaSource, true, false);
                player.seekTo(0L);
                player.setPlayWhenReady(true);
                // REPEAT_MODE_ONE loops the preview until it is paused or released.
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Pauses, stops with reset and releases, then nulls the field so the next preparePlayer builds
     * a new instance.
     */
    private void releasePlayer() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                }
                player.stop(true);
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The player is fully released on stop, whereas onPause only pauses it through stopPlayback.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            releasePlayer();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Pauses only and keeps the player, so a later preparePlayer call without a release resumes
     * the same media.
     */
    private void stopPlayback() {
        try {
            if (player != null && player.isPlaying()) {
                player.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Clears the paging guard so scrolling can request again, then shows the empty message if the
     * list has no rows.
     */
    @Override
    public void onSoundsEmpty() {
        try {
            isLoadingMore = false;
            updateBlankState();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * On a list error only the preview is paused; the rows and the paging flag are left as they
     * were.
     */
    @Override
    public void onSoundsError() {
        try {
            stopPlayback();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Tapping a row always replaces the current preview, even when it is the same sound.
     */
    @Override
    public void onSoundClicked(CategorySoundListResponse.DataBean.SoundListBean soundListBean) {
        try {
            releasePlayer();
            preparePlayer(soundListBean);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Starts removal: records the row, asks for confirmation, and on confirm sends the id with a 0
     * flag to updateSoundFavourite. The row is only removed later, in onFavouriteSoundToggled,
     * using selectedPosition.
     */
    @Override
    public void onSoundSelected(CategorySoundListResponse.DataBean.SoundListBean soundListBean,
                                int position) {
        try {
            releasePlayer();
            selectedPosition = position;
            AppDialogUtils.showConsentDialog(getActivity(), getString(R.string.remove_from_favourite),
                    getString(R.string.favourite_confirmation), getString(R.string.delete),
                    getString(R.string.cancel), new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                            ApiCallManager.getInstance(getActivity()).updateSoundFavourite(soundListBean.get_id(), 0,
                                    FavouriteSoundFragment.this);
                            FavMusicEvents.trackFavMusicConfirmDelete(requireContext(), prefs.getDeviceId(), soundListBean.getSoundName(), screenName);
                        }

                        @Override
                        public void onError() {
                            FavMusicEvents.trackFavMusicCancelDelete(requireContext(), prefs.getDeviceId(), soundListBean.getSoundName(), screenName);
                        }
                    });
            // Tracked as soon as the dialog is shown, before the user answers; confirm and cancel
            // are tracked in the dialog callbacks.
            FavMusicEvents.trackFavMusicClickDelete(requireContext(), prefs.getDeviceId(), soundListBean.getSoundName(), screenName);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Long-press picks the sound for a PickSoundActivity or FavouriteActivity host; any other host
     * only records the analytics below.
     */
    @Override
    public void onSoundLongClicked(CategorySoundListResponse.DataBean.SoundListBean soundListBean,
                                   int position) {
        try {
            if (getActivity() instanceof PickSoundActivity) {
                sourceScreen = ((PickSoundActivity) getActivity()).sourceScreen;
                stopPlayback();
                prepareSelectedSound(soundListBean);
            } else if (getActivity() instanceof FavouriteActivity) {
                // A FavouriteActivity host always gets this fixed source label.
                sourceScreen = "DeeplinkAudioCat";
                stopPlayback();
                prepareSelectedSound(soundListBean);
            }
            // Kept in its own try so an analytics failure is logged at debug level only.
            try {
                AppUtils.trackEvent(getActivity(), "Interaction", soundListBean.get_id(),
                        "", "",
                        screenName, "selection",
                        "", "", "", soundListBean.getSoundName(),
                        soundListBean.get_id(), "", "",
                        "", "",String.valueOf(131));
                FavMusicEvents.trackFavMusicSelect(requireContext(), prefs.getDeviceId(), soundListBean.getSoundName(), screenName);
            } catch (Exception e) {
                Logger.debug(TAG, "error");
            }

        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Has no try block, so failures go back to the callers (onSoundLongClicked and
     * onRequestPermissionsResult), which catch and log them.
     */
    private void prepareSelectedSound(CategorySoundListResponse.DataBean.SoundListBean soundListBean) {
        Map<String, AudioVideoModel> map = audioModelCache.getDownloadedAudioMap();

        // A cached entry is used only when the map holds this sound's id; an empty or null map
        // always leads to a download.
        if (map != null && map.size() > 0 && map.containsKey(soundListBean.get_id())) {
            AudioVideoModel model = map.get(soundListBean.get_id());
            // The cached model takes the thumbnail from the current list item before it is
            // returned or trimmed.
            model.setThumbnailId(soundListBean.getThumbnailImage());
            if (!TextUtils.isEmpty(model.getAudioPath()) &&
                    new File(model.getAudioPath()).exists()) {
                long audioLength = AppUtils.getMediaDuration(getActivity(), model.getAudioPath());
                // Audio shorter than the video is returned as is; for example, video 30000 and
                // audio 20000 return at once, while audio 45000, or a videoLength of 0, goes to
                // the trimmer.
                if (videoLength != 0L && videoLength > audioLength) {
                    // Stamps a fresh album id from the clock before the model is returned.
                    model.setAlbumId(System.currentTimeMillis());
                    Intent intent = new Intent();
                    intent.putExtra("audio_model", model);
                    intent.putExtra("screen", "Audio From Favourite");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    openAudioTrimmer(model);
                }
            } else {
                // The cache entry exists but its file is gone, so the sound is fetched again.
                downloadSound(soundListBean);
            }
        } else {
            downloadSound(soundListBean);
        }
    }

    /**
     * Builds pendingAudio from the list item, queues the download and shows the full-screen
     * loader; onEvent and onPause2 carry the flow on.
     */
    private void downloadSound(CategorySoundListResponse.DataBean.SoundListBean soundListBean) {
        try {
            // Offline, only a message is shown, and pendingAudio keeps whatever it held before.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                showLoaderView();
                pendingAudio = new AudioVideoModel();
                // The path stays empty until onEvent supplies the file name; onPause2 does nothing
                // with an empty path.
                pendingAudio.setAudioPath("");
                pendingAudio.setStringAudioId(soundListBean.get_id());
                try {
                    // A numeric id such as "12345" becomes album id 12345; any id that
                    // Long.parseLong rejects falls back to the current time.
                    pendingAudio.setAlbumId(Long.parseLong(soundListBean.get_id()));
                } catch (Exception e) {
                    Logger.debug(TAG, "id is not long" + e);
                    pendingAudio.setAlbumId(System.currentTimeMillis());
                }
                pendingAudio.setAudioDisplayName(soundListBean.getSoundName());
                pendingAudio.setAudioArtist(soundListBean.getArtistName());
                pendingAudio.setAudioTitle(soundListBean.getSoundName());
                pendingAudio.setThumbnailId(soundListBean.getThumbnailImage());
                pendingAudio.setAudioCategoryID(soundListBean.getAudioCategoryId());
                pendingAudio.setAudioCategoryName(soundListBean.getAudioCategoryName());
                // The file is named after the sound id with an ".mp3" suffix, and the returned
                // task id is what startTask runs.
                downloadTaskId = downloader.addDownloadToDefaultDir(soundListBean.get_id() + ".mp3", soundListBean.getSourceURL(), 1, true, true);
                try {
                    downloader.startTask(downloadTaskId);
                } catch (IOException e) {
                    Logger.debug(TAG, "sound Download error: " + e);
                    hideLoaderView();
                }
            } else
                AppUtils.showMessage(getActivity(), getString(R.string.no_internet_connection));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The first page, or any reply while the list is empty, replaces the rows; later pages are
     * appended. onResume clears the rows first, so the refreshed page 1 takes the replace path.
     */
    @Override
    public void onFavouriteSoundsLoaded(FavouriteSoundListResponse response) {
        try {
            isLoadingMore = false;
            // The stored reply supplies the current and last page numbers that the scroll listener
            // compares before asking for more.
            favouriteResponse = response;
            if (adapter != null && adapter.getItemCount() <= 0) {
                adapter.setItems(response.getData().getSoundList());
            } else {
                adapter.appendItems(response.getData().getSoundList());
            }

            updateBlankState();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Resetting the flag lets the next scroll retry the page that failed.
     */
    @Override
    public void onFavouriteSoundError() {
        try {
            isLoadingMore = false;
            AppUtils.showMessage(getActivity(), getActivity().getString(R.string.some_thing_went_wrong));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The reply's contents are not inspected; arriving here removes the row at selectedPosition,
     * provided it is still inside the list.
     */
    @Override
    public void onFavouriteSoundToggled(AddRemoveSoundToFavouriteResponse response) {
        try {
            if (adapter != null && adapter.getItems() != null && selectedPosition < adapter.getItems().size()
                    && getActivity() != null) {

                try {
                    AppUtils.trackEvent(getActivity(), "Interaction",
                            adapter.getItems().get(selectedPosition).get_id(),
                            "", "", screenName, "remove_from_favourite_music", "", "",
                            "", adapter.getItems().get(selectedPosition).getSoundName(),
                            adapter.getItems().get(selectedPosition).get_id(),
                            "", "", "", "",String.valueOf(131));
                } catch (Exception e) {
                    Logger.debug(TAG, "error");
                }
                if (adapter != null) {
                    // The backing list changes first, then the adapter is told about the removal
                    // and the rows after it that moved up, so their bound positions are refreshed;
                    // removing index 2 from 6 rows leaves 5.
                    adapter.getItems().remove(selectedPosition);
                    adapter.notifyItemRemoved(selectedPosition);
                    adapter.notifyItemRangeChanged(selectedPosition, adapter.getItems().size());
                    // Removing the last row brings up the empty message.
                    updateBlankState();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * From API 33 only camera and microphone are required, and below that
     * both storage permissions are also needed.
     */
    private boolean hasMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                    && PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO);

        } else {
            // All four must be granted; a single denial returns false.
            return (PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                    && PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO)
                    && PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the trimmer started in openAudioTrimmer. Only RESULT_OK is taken, and any
        // other result is ignored.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            try {
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    if (getActivity() instanceof PickSoundActivity && (sourceScreen.equalsIgnoreCase("DeeplinkAudioCat") || sourceScreen.equalsIgnoreCase("DiscoverLandingFragment"))) {
                        ((PickSoundActivity) getActivity()).handleDeviceAudio(data);
                    } else if (getActivity() instanceof FavouriteActivity) {
                        ((FavouriteActivity) getActivity()).handleIntent(data);
                    } else {
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

    }

    /**
     * Request codes 17 and 18 both re-check the current grants through hasMediaPermissions rather
     * than reading grantResults. Only 18 records analytics. On success the selection continues
     * with pendingSound, and otherwise the settings dialog may be shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == 18) {
                if (!hasMediaPermissions()) {
                    try {
                        PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "No", permissions, "FavouriteSoundFragment");
                    } catch (Exception e) {
                        // analytics failures are ignored
                    }
                    showPermissionSettingsDialog();
                } else {
                    try {
                        PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "yes", permissions, "CategoryMusicSearchFragment");
                    } catch (Exception e) {
                        // analytics failures are ignored
                    }
                    prepareSelectedSound(pendingSound);
                }
            } else if (requestCode == 17) {
                if (!hasMediaPermissions()) {
                    showPermissionSettingsDialog();
                } else {
                    prepareSelectedSound(pendingSound);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }


    }

    /**
     * Offers to open the app's system settings when the rationale check fails for any required
     * permission, a state reached, for example, after a permanent denial.
     */
    private void showPermissionSettingsDialog() {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                // The negated AND is true when any one rationale call returns false; with camera
                // true and microphone false, the dialog is shown.
                if (!(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                        && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO))) {
                    AppDialogUtils.showConsentDialog(getActivity(), getString(R.string.mandatory_permission),
                            getString(R.string.settings_permission), getString(R.string.go_to_setting),
                            getString(R.string.cancel), new ItemActionCallback() {
                                @Override
                                public void onRefresh() {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The "package" scheme URI tells the details screen which
                                        // app to open.
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        // Code 13 has no branch in onActivityResult, so coming
                                        // back from settings triggers nothing here.
                                        startActivityForResult(intent, 13);
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                }

                                // Cancelling leaves the pick abandoned without further action.
                                @Override
                                public void onError() {

                                }
                            });
                }

            } else if (!(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                    && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)
                    && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE))) {

                AppDialogUtils.showConsentDialog(getActivity(), getString(R.string.mandatory_permission),
                        getString(R.string.settings_permission), getString(R.string.go_to_setting),
                        getString(R.string.cancel), new ItemActionCallback() {
                            @Override
                            public void onRefresh() {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 13);
                                } catch (Exception e) {
                                    Logger.error(TAG, e);
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * From API 30 up the audio is first extracted with the loader shown, and the trimmer starts
     * from onAudioReady. On older versions it starts at once. Both paths use request code 5, so
     * onActivityResult handles them alike.
     */
    private void openAudioTrimmer(AudioVideoModel model) {
        if (Build.VERSION.SDK_INT > 29) {
            showLoaderView();
            AppUtils2.INSTANCE.extractAudio(getActivity(), model, this);
        } else {
            Intent intent = new Intent(getActivity(), AudioTrimmerActivity.class);
            intent.putExtra("video_length", videoLength);
            intent.putExtra("audio_model", model);
            intent.putExtra("screen", "Audio From Favourite");
            // The trimmer receives the source screen only when it is the template preview label;
            // otherwise it gets the fixed favourite label.
            intent.putExtra(AppConstants.fromTemplateKey, sourceScreen.equalsIgnoreCase("TemplatePreviewActivity") ? sourceScreen : "Audio From Favourite");
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Clears the adapter's playing marker so the row does not stay marked as playing, pauses the
     * preview and records the exit visit.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (adapter != null && adapter.currentHolder != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                adapter.playing = false;
                // Relies on playingPosition being a valid index; the guard only checks that the
                // list is non-empty.
                adapter.getItems().get(adapter.playingPosition).setPlaying(false);
                adapter.notifyItemChanged(adapter.playingPosition);
                // Reset so the next pause indexes the first row unless the adapter updates it.
                adapter.playingPosition = 0;
            }
            stopPlayback();
            AppUtils.trackEvent(getActivity(), "Page Visit", "", "", "",
                    screenName, "exit", "", "", "", "",
                    "", "", "", "", "",String.valueOf(131));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }


    /**
     * Every resume reloads from page 1, and previously loaded rows are dropped only when a reply
     * was stored. The loading spinner is then shown if the list is empty.
     */
    @Override
    public void onResume() {
        super.onResume();


        try {


            if (favouriteResponse != null) {
                // Dropping the stored reply also stops the scroll listener from paging until the
                // new page 1 arrives.
                favouriteResponse = null;
                if (adapter != null) {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                }
            }
            // Must follow the clear so the spinner sees the now-empty adapter.
            updateLoadingState();

            if (AppUtils.isNetworkAvailable(getActivity())) {
                // Same language gate as checkPickerStatus; without it no request is made and the
                // spinner stays up.
                if (prefs.isLanguageSelected()) {
                    ApiCallManager.getInstance(getActivity()).
                            fetchFavouriteSounds(1, this);
                }
            } else {
                AppUtils.showMessage(getActivity(), getString(R.string.internet_not_detected));
            }
            AppUtils.trackEvent(getActivity(), "Page Visit",
                    "", "", "", screenName, "start", "", "", "",
                    "", "", "", "", "", "",String.valueOf(131));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Kept apart from the block above so this visit is still recorded when the reload fails.
        try {
            if (getActivity() != null)
                FavouriteEvents.trackFavPageVisit(getActivity(), prefs.getDeviceId(), "Favourite Music");
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }

    /**
     * Hides the full-screen loader used around downloads and extraction, which is separate from
     * loadAnimation used for list loading.
     */
    private void hideLoaderView() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.GONE);
                AppUtils2.setLoadingAnimation(false, loadingAnimation);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void hideLoadAnimation() {
        if (loadAnimation != null) {
            loadAnimation.setVisibility(View.GONE);
        }
    }

    private void showLoaderView() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.VISIBLE);
                AppUtils2.setLoadingAnimation(true, loadingAnimation);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Of the download callbacks, this one, onSkip, onComplete2, onProgress(long, double, long) and
     * onError2 only log; onPause2, onStart2, onStop2 and onEvent act.
     */
    @Override
    public void onResume2(long taskId) {
        try {
            Logger.debug(TAG, "OnDownloadRebuildStart taskId: " + taskId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onSkip(long taskId) {
        try {
            Logger.debug(TAG, "OnDownloadRebuildFinished taskId: " + taskId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Moves to the UI thread because the body changes views, sets results and starts activities.
     * It hides the loader, then returns or trims the downloaded file in the same way as
     * prepareSelectedSound.
     */
    @Override
    public void onPause2(long taskId) {
        try {
            Logger.debug(TAG, "OnDownloadCompleted taskId: " + taskId);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideLoaderView();
                        // An empty path means onEvent never delivered a file name, so nothing is
                        // returned or cached.
                        if (!TextUtils.isEmpty(pendingAudio.getAudioPath())) {
                            if (new File(pendingAudio.getAudioPath()).exists()) {
                                long audioLength = AppUtils.getMediaDuration(getActivity(), pendingAudio.getAudioPath());
                                // Same rule as for a cached file: audio shorter than a non-zero
                                // video length is returned directly, and anything else is trimmed.
                                if (videoLength != 0L && videoLength > audioLength) {
                                    pendingAudio.setAlbumId(System.currentTimeMillis());
                                    Intent intent = new Intent();
                                    intent.putExtra("audio_model", pendingAudio);
                                    intent.putExtra("screen", "Audio From Favourite");
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                } else {
                                    openAudioTrimmer(pendingAudio);
                                }
                            }
                            // Runs after the branch, even when finish() was called and whether or
                            // not the file was found, so a later long-press on this id hits the
                            // cache; prepareSelectedSound checks again that the file exists.
                            audioModelCache.saveDownloadedAudio(pendingAudio);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onComplete2(long taskId) {
        try {
            Logger.debug(TAG, "OnDownloadPaused taskId: " + taskId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onProgress(long taskId, double percent, long downloadLength) {
        try {
            Logger.debug(TAG, "onDownloadProcess taskId: " + taskId + "percent: " + percent + " downloadLength: " + downloadLength);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Only hides the loader on the UI thread; pendingAudio is kept.
     */
    @Override
    public void onStart2(long taskId) {
        Logger.debug(TAG, "ConnectionLost taskID:" + taskId);
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoaderView();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Hides the loader on the UI thread, the same as onStart2.
     */
    @Override
    public void onStop2(long taskId) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoaderView();
                }
            });
            Logger.debug(TAG, "OnDownloadFinished: taskId: " + taskId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onError2(long taskId) {
        try {
            Logger.debug(TAG, "OnDownloadStarted taskId: " + taskId);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Records where the file was written; this has to happen before onPause2 runs, or that
     * callback sees an empty path and does nothing.
     */
    @Override
    public void onEvent(long taskId, String fileName) {
        try {
            Logger.debug(TAG, "OnDownloadbuildLocation taskId:" + taskId + " filename: " + fileName);
            pendingAudio.setAudioPath(fileName);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Receives the extracted audio from the API 30+ path and opens the trimmer with the same
     * extras and request code as the older path; a null model does nothing.
     */
    @Override
    public void onAudioReady(AudioVideoModel model) {
        if (model != null) {
            hideLoaderView();
            Intent intent = new Intent(getActivity(), AudioTrimmerActivity.class);
            intent.putExtra("video_length", videoLength);
            intent.putExtra("audio_model", model);
            intent.putExtra("screen", "Audio From Favourite");
            intent.putExtra(AppConstants.fromTemplateKey, sourceScreen.equalsIgnoreCase("TemplatePreviewActivity") ? sourceScreen : "Audio From Favourite");
            startActivityForResult(intent, 5);
        }
    }

    /**
     * Extraction progress is not shown.
     */
    @Override
    public void onProgress(double progress) {

    }


    /**
     * Hides the list spinner, then shows the empty message when the adapter is missing or has no
     * rows, and hides it otherwise.
     */
    private void updateBlankState() {
        try {
            hideLoadAnimation();
            if (adapter == null || adapter.getItemCount() <= 0) {
                blankStateLayout.setVisibility(View.VISIBLE);
            } else {
                blankStateLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Shows the list spinner only while an existing adapter is empty, hiding the empty message so
     * the two never overlap; in all other cases the spinner is hidden.
     */
    private void updateLoadingState() {
        if (adapter != null && adapter.getItemCount() == 0 && loadAnimation != null) {
            loadAnimation.setVisibility(View.VISIBLE);
            blankStateLayout.setVisibility(View.GONE);
        } else {
            hideLoadAnimation();
        }
    }
}
