/*
 * Lists music search results for a search key page by page, previews a tapped sound in an
 * ExoPlayer, and turns a chosen sound into a local audio file that goes back to the caller or
 * through a trimmer. onViewCreated reads the arguments and builds the prefs, audio store and
 * downloader. onResume calls refreshAdapter, which requests page 1, and onSearchResults fills the
 * adapter while the scroll listener asks for later pages. Choosing a sound runs selectSound, which
 * uses a stored file or calls downloadSound, then onEvent and onPause2 carry on. Audio shorter
 * than videoLength becomes the activity result; other audio goes through openTrimmer (request 5),
 * and that result can need permissions (request 10) before CameraActivity starts (request 15).
 */
package app.following;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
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

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import in.weldalix.vi_tok.activity.SearchResultActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.apimodel.response.MusicSearchResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.services.PostVideoService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;
import in.weldalix.vi_tok.application.ApiCallManager;

import app.analytics.PermissionAnalytics;
import app.analytics.SearchAnalytics;
import app.adapters.MusicSearchAdapter;
import app.download.DownloadManager;
import app.database.DBManager;
import app.callback.MusicSearchCallback;
import app.callback.AudioPlaybackCallback;
import app.callback.ItemActionCallback;
import app.events.MediaEventListener;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class MusicSearchFragment extends Fragment implements View.OnClickListener, MusicSearchCallback, MediaEventListener, AudioPlaybackCallback {
    private static final String TAG = "MusicSearchFragment";

    private RecyclerView musicRecycler;
    private LottieAnimationView loadAnimation;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader, blankStateDescription, toolbarText;
    private MusicSearchAdapter adapter;
    private DownloadManager downloader;
    /**
     * Id returned by the downloader for the current sound download; it is used only to start that
     * task.
     */
    private int downloadTaskId;
    private SimpleExoPlayer player;
    private MusicSearchResponse searchResponse;
    /**
     * Holds the trimmer result while permissions are requested, so case 10 of
     * onRequestPermissionsResult can carry on with it; onActivityResult resets it to null each
     * time.
     */
    private Intent pendingIntent;
    private RelativeLayout loaderView;
    private Prefs prefs;
    /**
     * Number of rows before the end of the list at which the scroll listener asks for the next
     * page.
     */
    private int loadThreshold = 5;
    private String searchKey;
    /**
     * True while a next-page request is in flight, so scrolling cannot send a duplicate;
     * onSearchResults and onSearchEmpty clear it.
     */
    private boolean loadingMore = false;
    /**
     * Length of the video being made; a value of 0 sends every chosen sound to the trimmer,
     * because the direct-return test needs a non-zero length.
     */
    private Long videoLength;
    /**
     * Search item the user last chose to use; selectSound and the case-18 permission path both
     * read it.
     */
    private MusicSearchResponse.DataBeanX.DataBean selectedSound;
    private DBManager audioStore;
    /**
     * Model built by downloadSound for the sound being downloaded; onEvent fills in its path and
     * onPause2 returns it or trims it.
     */
    private AudioVideoModel selectedAudio;
    /**
     * Only recorded while a page is loading; it keeps the largest item count seen.
     */
    private int highestItemPosition;
    /**
     * Adapter position of the sound last tapped for preview, refreshed when playback is stopped.
     */
    private int selectedPosition;
    /**
     * Sent in result extras under AppConstants.fromTemplateKey; onSoundAction replaces it with the
     * value the adapter passes.
     */
    private String screenName = "";

    public MusicSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Argument keys must match the ones onViewCreated reads back.
     */
    public static MusicSearchFragment newInstance(String searchKey, long videoLength, String screenName) {
        MusicSearchFragment fragment = new MusicSearchFragment();
        Bundle args = new Bundle();
        args.putLong("video_length", videoLength);
        args.putString("search_key", searchKey);
        args.putString("screen", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(TAG, "onViewCreated");
        try {
            // Each key has its own default when absent: empty search key, zero video length, empty
            // screen name.
            if (getArguments() != null) {
                searchKey = getArguments().getString("search_key", "");
                videoLength = getArguments().getLong("video_length", 0);
                screenName = getArguments().getString("screen", "");
            }
            prefs = new Prefs(getActivity());
            audioStore = DBManager.getInstance(getActivity());
            downloader = new DownloadManager(getActivity());
            // The return value of initNamedDir is stored as the SDK token, and this fragment is
            // passed as its MediaEventListener argument, whose callbacks below carry the download
            // flow.
            prefs.setSdkToken(downloader.initNamedDir(getActivity(), "downloadManager/cache/", 1, MusicSearchFragment.this));
            // Views are bound only after the helpers exist; any exception is logged and leaves the
            // view partly set up.
            initViews(view);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Binds the views, shows the loading animation, and sets the blank-state icon and texts now,
     * so updateBlankState only has to toggle visibility.
     */
    private void initViews(View view) {
        try {
            musicRecycler = (RecyclerView) view.findViewById(R.id.music_search_recycler);
            loadAnimation = (LottieAnimationView) view.findViewById(R.id.musicSearch_load_animation);
            blankStateLayout = (ConstraintLayout) view.findViewById(R.id.blank_state_layout);
            blankStateIcon = (ImageView) view.findViewById(R.id.blank_state_icon);
            blankStateHeader = (TextView) view.findViewById(R.id.blank_state_header);
            blankStateDescription = (TextView) view.findViewById(R.id.blank_state_description);
            loaderView = (RelativeLayout) view.findViewById(R.id.loader_view);
            toolbarText = (TextView) view.findViewById(R.id.toolbar_text);
            blankStateLayout.setVisibility(View.GONE);
            loadAnimation.setVisibility(View.VISIBLE);
            blankStateIcon.setImageResource(R.drawable.ic_no_search);
            blankStateHeader.setText(R.string.no_search_found);
            blankStateDescription.setText(R.string.no_search_description);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            musicRecycler.setLayoutManager(layoutManager);
            musicRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // Child count of the RecyclerView is the number of laid-out rows, which is
                        // about the visible rows.
                        int visibleItems = musicRecycler.getChildCount();
                        int totalItems = layoutManager.getItemCount();
                        int pastItems = layoutManager.findFirstVisibleItemPosition();
                        // While a request is pending, only the largest item count is recorded and
                        // no new request is made.
                        if (loadingMore) {
                            if (totalItems > highestItemPosition) {
                                highestItemPosition = totalItems;
                            }
                        }
                        // Load the next page when the list is scrolled close to its end
                        if (!loadingMore) {
                            // Example: 20 items with 6 visible give 14; with the first visible at
                            // 10, 14 <= 10 + 5 holds and a load starts, while at 8, 14 <= 13
                            // fails.
                            if ((totalItems - visibleItems) <= (pastItems + loadThreshold)) {
                                // Paging needs a previous response and stops once currentPage
                                // reaches lastPage; the next page is currentPage + 1.
                                if (!TextUtils.isEmpty(searchKey) && searchResponse != null && (searchResponse.getData().getCurrentPage() < searchResponse.getData().getLastPage())) {
                                    // Set before the call so that scroll events arriving before
                                    // the response send no second request.
                                    loadingMore = true;
                                    ApiCallManager.getInstance(getActivity()).searchMusic((searchResponse.getData().getCurrentPage() + 1), searchKey, MusicSearchFragment.this);
                                }
                            }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; the views are bound later in onViewCreated through initViews.
        View view = inflater.inflate(R.layout.fragment_music_search, container, false);
        Logger.debug(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        try {
            // Runs on every resume, but refreshAdapter asks for page 1 only when the adapter is
            // new or empty, so coming back keeps the loaded results.
            refreshAdapter();
            // Page "start" event; onPause sends the matching "exit" event with the same arguments.
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SRC_SearchMusic", "start", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            SearchAnalytics.trackPageVisit(getActivity(), new Prefs(getActivity()).getDeviceId(), "MusicSearchResult", "Discover Screen");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        // Pauses the preview but keeps the player; onStop releases it.
        stopPlayback();

        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SRC_SearchMusic", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
            SearchAnalytics.trackPageExit(getActivity(), new Prefs(getActivity()).getDeviceId(), "MusicSearchResult",
                    "Discover Screen");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the player; the next preview tap builds a new one in playPreview.
        releasePlayer();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * On the first call it creates and attaches the adapter and, when a key is present, requests
     * page 1. Later calls request page 1 again only when the adapter has no items and the key is
     * non-empty.
     */
    public void refreshAdapter() {
        try {
            if (adapter == null) {
                adapter = new MusicSearchAdapter(getActivity(), this, screenName);
                musicRecycler.setAdapter(adapter);
                if (TextUtils.isEmpty(searchKey)) {
                    return;
                }
                loadAnimation.setVisibility(View.VISIBLE);
                if (adapter != null && adapter.getItems().size() > 0) {
                    adapter.getItems().clear();
                }
                ApiCallManager.getInstance(getActivity()).searchMusic(1, searchKey, MusicSearchFragment.this);
            } else {
                if (adapter != null && adapter.getItems().size() > 0) {
                    return;
                }
                if (TextUtils.isEmpty(searchKey)) {
                    return;
                }
                loadAnimation.setVisibility(View.VISIBLE);
                ApiCallManager.getInstance(getActivity()).searchMusic(1, searchKey, MusicSearchFragment.this);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Request 5 is the trimmer started by openTrimmer or onAudioReady; a cancelled trimmer falls
     * through and does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        try {
            pendingIntent = null;
            if (requestCode == 5 && responseCode == Activity.RESULT_OK) {
                // Without the permissions, the list to request is chosen by the same API-33 split
                // that hasPermissions uses, and the intent is kept in pendingIntent for the
                // permission callback.
                if (hasPermissions()) {
                    handleActivityResult(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= 33) {
                        requestPermissions(AppConstants.cameraAudioPermissions, 10);
                    } else {
                        requestPermissions(AppConstants.cameraRecordStoragePermissions, 10);
                    }
                    // Stored after the request is sent; onRequestPermissionsResult case 10 passes
                    // it to handleActivityResult.
                    pendingIntent = intent;
                }
            } else if (requestCode == 15) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Code 10 carries on with the stored trimmer result and code 18 re-runs selectSound for the
     * sound already in selectedSound. Either way, a denial shows the settings dialog, and
     * analytics failures are ignored so they cannot block the flow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                case 10:
                    if (hasPermissions()) {
                        try {
                            PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "Yes", permissions, "MusicSearchFragment");
                        } catch (Exception e) {
                        }
                        handleActivityResult(pendingIntent);
                    } else {
                        showPermissionDialog();
                        try {
                            PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "No", permissions, "MusicSearchFragment");
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 18:
                    if (hasPermissions()) {
                        try {
                            PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "Yes", permissions, "MusicSearchFragment");
                        } catch (Exception e) {
                        }
                        selectSound();
                    } else {
                        try {
                            PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "No", permissions, "MusicSearchFragment");
                        } catch (Exception e) {
                        }
                        showPermissionDialog();
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * API 33 and above needs CAMERA and RECORD_AUDIO; lower levels also need both external storage
     * permissions. Any exception counts as not granted.
     */
    private boolean hasPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    /**
     * In a SearchResultActivity host, the trimmed audio_model extra goes to CameraActivity unless
     * PostVideoService.isUploading is set, in which case only a toast is shown. Any other host, or
     * a null intent, gets the intent back as its result and is finished.
     */
    private void handleActivityResult(Intent intent) {
        try {
            if (intent != null && getActivity() != null && getActivity() instanceof SearchResultActivity) {
                try {
                    if (!PostVideoService.isUploading) {
                        Intent i = new Intent(getActivity(), CameraActivity.class);
                        i.putExtra("camera_source", "MusicSearch");
                        i.putExtra("audio_model", (Parcelable) intent.getParcelableExtra("audio_model"));
                        getActivity().startActivityForResult(i, 15);
                    } else {
                        AppUtils.showToast(getActivity(), getString(R.string.wait_for_video_upload));
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            } else {
                try {
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Hides the loading animation, then shows the blank state only when the adapter is missing or
     * has no items.
     */
    private void updateBlankState() {
        try {
            loadAnimation.setVisibility(View.GONE);
            if (adapter != null && adapter.getItemCount() > 0) {
                blankStateLayout.setVisibility(View.GONE);
            } else {
                blankStateLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Stores the new key but sends no request; clearing the items makes the next refreshAdapter,
     * for example on resume, fetch page 1. The old response is reset only when items were present,
     * which stops the scroll listener from paging the previous query.
     */
    public void updateSearchKey(String searchKey) {
        try {
            this.searchKey = searchKey;
            if (adapter != null && adapter.getItems().size() > 0) {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                searchResponse = null;
                loadAnimation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Null check covers calls that come before initViews has bound the loader.
     */
    private void showLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void hideLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds selectedAudio from the search item with an empty path, which onEvent fills in later,
     * then queues and starts the download. When offline it only shows a toast.
     */
    private void downloadSound(MusicSearchResponse.DataBeanX.DataBean item) {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                showLoader();
                selectedAudio = new AudioVideoModel();
                selectedAudio.setAudioPath("");
                selectedAudio.setStringAudioId(item.get_id());
                try {
                    // Ids that are not numeric, such as "abc", fall back to the current time in
                    // milliseconds as the album id.
                    selectedAudio.setAlbumId(Long.parseLong(item.get_id()));
                } catch (Exception e) {
                    Logger.debug(TAG, "id is not long" + e);
                    selectedAudio.setAlbumId(System.currentTimeMillis());
                }
                selectedAudio.setAudioDisplayName(item.getSoundName());
                selectedAudio.setAudioArtist(item.getArtistName());
                selectedAudio.setAudioTitle(item.getSoundName());
                selectedAudio.setThumbnailId(item.getThumbnailImage());
                selectedAudio.setAudioCategoryID(item.getAudioCategoryId());
                selectedAudio.setAudioCategoryName(item.getAudioCategoryName());
                // The file is named after the sound id plus ".mp3", so a sound is stored under one
                // name each time it is fetched.
                downloadTaskId = downloader.addDownloadToDefaultDir(item.get_id() + ".mp3", item.getSourceURL(), 1, true, true);
                try {
                    downloader.startTask(downloadTaskId);
                } catch (IOException e) {
                    Logger.debug(TAG, "sound Download error: " + e);
                    hideLoader();
                }
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Builds a player only when none exists; onSoundClicked releases the old one first, so each
     * tap prepares the newly tapped URL. Otherwise it just resumes the current player.
     */
    private void playPreview(MusicSearchResponse.DataBeanX.DataBean item) {
        try {
            if (player == null) {
                try {
                    player = new SimpleExoPlayer.Builder(getActivity()).build();
                    Uri uri = Uri.parse(item.getSourceURL());
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), getString(R.string.app_name));
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(uri);
                    // The two flags reset the position and keep the state; the preview then starts
                    // at 0 and loops the one item.
                    player.prepare(mediaSource, true, false);
                    player.seekTo(0L);
                    player.setPlayWhenReady(true);
                    player.setRepeatMode(Player.REPEAT_MODE_ONE);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            } else {
                player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Stops and resets, releases the player, and sets the field to null so playPreview builds a
     * fresh one next time.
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

    /**
     * Pauses only a playing preview, keeping the player, and resets the adapter's play state so
     * the row at selectedPosition redraws as stopped.
     */
    private void stopPlayback() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                    try {
                        if (adapter != null) {
                            adapter.isPlaying = false;
                            adapter.selectedPosition = 0;
                            adapter.notifyItemChanged(selectedPosition);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The downloaded-audio map is keyed by sound id. An empty map or a missing id starts a
     * download, and routing then continues in onPause2. A stored entry whose path is empty or
     * whose file no longer exists is downloaded again.
     */
    private void selectSound() {
        try {
            Map<String, AudioVideoModel> dbMap = audioStore.getDownloadedAudioMap();
            if (dbMap != null && dbMap.size() > 0) {
                // Ids absent from the map mean the sound was never stored, so it is downloaded.
                if (!dbMap.containsKey(selectedSound.get_id())) {
                    downloadSound(selectedSound);
                } else {
                    AudioVideoModel model = dbMap.get(selectedSound.get_id());
                    // Thumbnail is refreshed from the current search item before the stored model
                    // is reused.
                    model.setThumbnailId(selectedSound.getThumbnailImage());
                    if (!TextUtils.isEmpty(model.getAudioPath())) {
                        File file = new File(model.getAudioPath());
                        if (file.exists()) {
                            long localDuration = AppUtils.getAudioDuration(getActivity(), model.getAudioPath());
                            // Audio longer than the video is returned directly, otherwise it goes to the trimmer
                            if (videoLength != 0 && videoLength > localDuration) {
                                // Album id is replaced with the current time on each use, so every
                                // return carries a new value.
                                model.setAlbumId(System.currentTimeMillis());
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("audio_model", model);
                                returnIntent.putExtra("screen", "Audio From Music Search");
                                returnIntent.putExtra(AppConstants.fromTemplateKey, screenName);
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getActivity().finish();
                            } else {
                                AudioVideoModel audioVideoModel = model;
                                openTrimmer(audioVideoModel);
                            }
                        } else {
                            downloadSound(selectedSound);
                        }
                    } else {
                        downloadSound(selectedSound);
                    }
                }
            } else {
                downloadSound(selectedSound);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Selection analytics is sent after routing, even when the routing above threw.
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", selectedSound.get_id(), "", "", "SRC_SearchMusic", "selection", "", "", "", selectedSound.getSoundName(), selectedSound.get_id(), "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.debug(TAG, "error");
        }
    }

    /**
     * When the system would still show a rationale for every required permission, this returns
     * without a dialog. Otherwise, for example after "don't ask again", a consent dialog offers
     * the app settings page.
     */
    private void showPermissionDialog() {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) && androidx
                        .core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    return;
                } else {
                    AppDialogUtils.showConsentDialog(getActivity(), getString(R.string.mandatory_permission), getString(R.string.settings_permission), getString(R.string.go_to_setting), getString(R.string.cancel), new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                // Settings opens with request 13; onActivityResult matches only 5
                                // and 15, so coming back from settings triggers nothing here.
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
            } else {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) && androidx.core
                        .app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO) && androidx.core
                        .app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest
                        .permission.READ_EXTERNAL_STORAGE)) {
                    return;
                } else {
                    AppDialogUtils.showConsentDialog(getActivity(), getString(R.string.mandatory_permission), getString(R.string.settings_permission), getString(R.string.go_to_setting), getString(R.string.cancel), new ItemActionCallback() {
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
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }



    /**
     * Above API 29 the audio is first extracted through AppUtils2, and onAudioReady then opens the
     * trimmer. Older levels open AudioTrimmerActivity directly; both paths use request 5.
     */
    private void openTrimmer(AudioVideoModel selectedAudio) {
        if (Build.VERSION.SDK_INT > 29) {
            showLoader();
            AppUtils2.INSTANCE.extractAudio(getActivity(), selectedAudio, this);
        } else {
            Intent intent = new Intent(getActivity(), AudioTrimmerActivity.class);
            intent.putExtra("video_length", videoLength);
            intent.putExtra("audio_model", selectedAudio);
            intent.putExtra("screen", "Audio From Music Search");
            intent.putExtra(AppConstants.fromTemplateKey, screenName);
            startActivityForResult(intent, 5);
        }
    }


    /**
     * Clears loadingMore first so paging can go on even when the response is unusable, and ends by
     * updating the blank state in every case.
     */
    @Override
    public void onSearchResults(MusicSearchResponse response) {
        try {
            loadingMore = false;
            if (response != null && response.getData() != null && response.getData().getData() != null) {
                try {
                    // A null entry at the top of the first "Recommended" page is used as a header
                    if (!TextUtils.isEmpty(response.getData().getHeaderMessage()) && response.getData().getHeaderMessage().equalsIgnoreCase("Recommended")) {
                        // A null item is put at index 0 only on page 1 of a "Recommended"
                        // response, so later pages add no second header.
                        if (response.getData().getCurrentPage() == 1) {
                            response.getData().getData().add(0, null);
                        }
                    }
                    searchResponse = response;
                    if (adapter != null && adapter.getItemCount() > 0) {
                        // A page-1 response replaces the current items, so a new query does not
                        // append to the old results.
                        if (searchResponse.getData().getCurrentPage() == 1) {
                            adapter.getItems().clear();
                        }
                    }
                    // An empty adapter gets the page through addItemsAndRefresh; a non-empty one
                    // gets it appended.
                    if (adapter != null && adapter.getItemCount() <= 0) {
                        adapter.addItemsAndRefresh(searchResponse.getData().getData());
                    } else {
                        if (adapter != null) {
                            adapter.appendItems(searchResponse.getData().getData());
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
            updateBlankState();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onSearchStarted() {
        // Stops any preview when a new search request begins.
        stopPlayback();
    }

    @Override
    public void onSearchEmpty() {
        // Clears the flag so further scrolling can try again, and shows the blank state if nothing
        // is loaded.
        try {
            loadingMore = false;
            updateBlankState();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onSoundAction(MusicSearchResponse.DataBeanX.DataBean model, int position, String fromScreenName) {
        try {
            selectedSound = model;
            screenName = fromScreenName;
            selectSound();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", searchKey, "", "", "SRC_SearchMusic", "Use_Music", "", "", "", model.get_id(), "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
        }
    }

    @Override
    public void onSoundClicked(MusicSearchResponse.DataBeanX.DataBean model, int position) {
        try {
            selectedPosition = position;
            releasePlayer();
            playPreview(model);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    @Override
    public void onStart2(long taskID) {
        try {
            Logger.debug(TAG, "ConnectionLost taskID:" + (taskID));
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onEvent(long taskID, String bufferLocation) {
        Logger.debug(TAG, "OnDownloadbuildLocation taskId:" + (taskID) + " filename: " + bufferLocation);
        try {
            selectedAudio.setAudioPath(bufferLocation);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onStop2(long taskID) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoader();
            }
        });
        Logger.debug(TAG, "OnDownloadFinished: taskId: " + taskID);
    }

    @Override
    public void onComplete2(long taskID) {
        Logger.debug(TAG, "OnDownloadPaused taskId: " + taskID);
    }

    @Override
    public void onError2(long taskID) {
        Logger.debug(TAG, "OnDownloadStarted taskId: " + taskID);
    }

    @Override
    public void onPause2(long taskID) {
        Logger.debug(TAG, "OnDownloadCompleted taskId: " + taskID);
        try {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                    if (!TextUtils.isEmpty(selectedAudio.getAudioPath())) {
                        File file = new File(selectedAudio.getAudioPath());
                        if (file.exists()) {
                            long localDuration = AppUtils.getAudioDuration(getActivity(), selectedAudio.getAudioPath());
                            if (videoLength != 0 && videoLength > localDuration) {
                                selectedAudio.setAlbumId(System.currentTimeMillis());
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("audio_model", selectedAudio);
                                returnIntent.putExtra("screen", "Audio From Music Search");
                                returnIntent.putExtra(AppConstants.fromTemplateKey, screenName);
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getActivity().finish();
                            } else {
                                AudioVideoModel audioVideoModel = selectedAudio;
                                openTrimmer(audioVideoModel);
                            }
                        }
                        // Saved whenever the path is non-empty, so the next selectSound finds it
                        // in the downloaded-audio map.
                        audioStore.saveDownloadedAudio(selectedAudio);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onResume2(long taskID) {
        Logger.debug(TAG, "OnDownloadRebuildStart taskId: " + taskID);
    }

    @Override
    public void onSkip(long taskID) {
        Logger.debug(TAG, "OnDownloadRebuildFinished taskId: " + taskID);
    }

    @Override
    public void onProgress(long taskId, double percent, long downloadLength) {
        Logger.debug(TAG, "onDownloadProcess taskId: " + (taskId) + "percent: " + percent + " downloadLength: " + (downloadLength));
    }

    @Override
    public void onProgress(double percent) {

    }

    /**
     * Public counterpart of stopPlayback for the host: it pauses a playing preview and resets the
     * adapter's play state.
     */
    public void resetPlayerState(boolean isVisible) {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                    try {
                        if (adapter != null) {
                            adapter.isPlaying = false;
                            adapter.selectedPosition = 0;
                            adapter.notifyItemChanged(selectedPosition);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onAudioReady(AudioVideoModel audioVideoModel) {
        try {
            Logger.debug(TAG, "" + audioVideoModel.getAudioPath());
            hideLoader();
            Intent intent = new Intent(getActivity(), AudioTrimmerActivity.class);
            intent.putExtra("video_length", videoLength);
            intent.putExtra("audio_model", audioVideoModel);
            intent.putExtra("screen", "Audio From Music Search");
            intent.putExtra(AppConstants.fromTemplateKey, screenName);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

}
