/*
 * Shows a paged keyword search of sounds within one sound category and previews a tapped sound in
 * a looping ExoPlayer. It then turns a chosen sound into a local audio file, which goes back to
 * the host screen or into the trimmer. List pages arrive through SoundListCallback2 from
 * ApiCallManager, favourite toggles through FavouriteSoundCallback, and download events through
 * the MediaEventListener methods registered with DownloadManager. A chosen sound comes from the
 * DBManager cache when its file still exists, and is downloaded otherwise. It is returned at once
 * when shorter than the video, or sent to AudioTrimmerActivity, whose result must pass a
 * camera/audio permission check before returnResult finishes the host or opens the camera.
 * Arguments and views are set up in onViewCreated, while prefs, the cache and the download manager
 * are built afterwards in onActivityCreated.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SoundCategoryAdapter2;
import app.analytics.AudioPageEvents;
import app.analytics.PermissionAnalytics;
import app.callback.AudioPlaybackCallback;
import app.callback.FavouriteSoundCallback;
import app.callback.ItemActionCallback;
import app.callback.SoundListCallback2;
import app.database.DBManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import app.download.DownloadManager;
import app.events.MediaEventListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.CategoryMusicSearchActivity;
import in.weldalix.vi_tok.activity.MusicCampaignFormActivity;
import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.activity.SearchResultActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveSoundToFavouriteResponse;
import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;
import in.weldalix.vi_tok.model.apimodel.response.MusicSearchResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.services.PostVideoService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * This fragment is the listener for its own click, the download events, the list and favourite API
 * results and preview playback, so every callback below reads and changes the same fields on this
 * single instance.
 */
public class CategoryMusicSearchFragment extends Fragment implements View.OnClickListener, MediaEventListener, SoundListCallback2, FavouriteSoundCallback, AudioPlaybackCallback {

    /**
     * Item total recorded while a page request is outstanding; only the scroll listener reads and
     * writes it.
     */
    private int lastVisibleItem;
    /**
     * Margin added to the first visible position in the scroll listener's next-page test; see the
     * worked example there.
     */
    private int pageSize = 5;
    /**
     * True from the moment a next-page request is sent until onCategorySoundsLoaded or onEmpty
     * arrives, so fast scrolling cannot send the same page request twice.
     */
    private boolean loadingMore = false;

    private ConstraintLayout blankStateLayout;

    private ImageView blankStateIcon;
    private TextView blankStateHeader, blankStateDescription;

    private RecyclerView recyclerView;

    private LottieAnimationView loadAnimation;
    /**
     * Overlay shown while a chosen sound is downloaded or extracted, separate from loadAnimation,
     * which covers loading the list itself.
     */
    private RelativeLayout loaderView;
    private TextView toolbarText;
    /**
     * Keyword from the arguments; when it is empty or null, loadSounds sends no request and shows
     * the blank state.
     */
    private String searchKey;
    private String soundCategoryId;

    private DownloadManager downloadManager;
    /**
     * Model for the sound being downloaded now; prepareSound or prepareSearchSound replaces it,
     * onEvent fills in its path and onPause2 reads it, so only the most recent download is acted
     * on.
     */
    private AudioVideoModel audioModel;
    private Prefs prefs;
    /**
     * Task handle returned by addDownloadToDefaultDir and passed straight to startTask.
     */
    private int downloadTaskId;

    private View blankStateAction;
    /**
     * Latest page response; its currentPage and lastPage decide whether the scroll listener asks
     * for more.
     */
    private CategorySoundListResponse soundResponse;
    private SoundCategoryAdapter2 adapter;

    /**
     * Trimmer result held while the permission request with code 17 is pending; onActivityResult
     * clears it before looking at each new result.
     */
    private Intent pendingResult;
    /**
     * Length of the video the sound is for; 0, the default when the argument is missing, turns off
     * the direct return, so every selection then goes through the audio editor.
     */
    private long videoLength;
    /**
     * Row index that stopPlayback and pausePlayback ask the adapter to redraw.
     */
    private int playingPosition;
    private DBManager audioCache;
    /**
     * Row whose favourite flag was last requested; onFavouriteSoundToggled flips that row, so it
     * must still point at the same item when the response arrives.
     */
    private int favouritePosition;

    /**
     * Preview player; null until playPreview builds it and again after releasePlayer.
     */
    private SimpleExoPlayer player;
    /**
     * Search-result sound that selectCurrentSound acts on once request code 18 ends with all
     * permissions granted.
     */
    private MusicSearchResponse.DataBeanX.DataBean selectedSound;
    /**
     * Value of the "screen" argument, forwarded under AppConstants.fromTemplateKey in every result
     * and trimmer intent.
     */
    private String screen = "";

    /**
     * Requests page 1 for the keyword and installs a fresh adapter with a scroll pager; with no
     * network or an empty keyword, it shows the blank state instead of sending a request.
     */
    private void loadSounds() {
        try {
            showLoadingState();
            if (AppUtils.isNetworkAvailable(getActivity())) {
                if (!TextUtils.isEmpty(searchKey)) {
                    // Page numbering starts at 1; the fragment itself receives the reply in
                    // onCategorySoundsLoaded or onEmpty.
                    ApiCallManager.getInstance(getActivity()).fetchSoundCategoryListWithKeyword(soundCategoryId, 1, this, searchKey);
                } else {
                    updateBlankState();
                }
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.internet_not_detected));
                updateBlankState();
            }

            // The layout manager and adapter are created again on every call, so a second call
            // starts from an empty list.
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new SoundCategoryAdapter2(getActivity(), this);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                    try {
                        int visibleItemCount = recyclerView.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        // While a request is in flight, lastVisibleItem follows the growing item
                        // count.
                        if (loadingMore && totalItemCount > lastVisibleItem) {
                            lastVisibleItem = totalItemCount;
                        }
                        // request the next page when close to the end of the list
                        if (!loadingMore && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + pageSize))) {
                            // soundResponse is null until the first page arrives, so scrolling
                            // before then never pages; with currentPage 2 and lastPage 4 page 3 is
                            // requested, and once currentPage equals lastPage requests stop.
                            if (!TextUtils.isEmpty(searchKey) && soundResponse != null && soundResponse.getData().getCurrentPage() < soundResponse.getData().getLastPage()) {
                                loadingMore = true;
                                ApiCallManager.getInstance(getActivity()).fetchSoundCategoryListWithKeyword(soundCategoryId, soundResponse.getData().getCurrentPage() + 1, CategoryMusicSearchFragment.this, searchKey);
                            }
                        }
                     }
                    catch(Exception e){
                        Logger.logException("CategoryMusicSearchFragment", e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Makes the same choice as onSoundAction for a search-result bean. The cached download is used
     * when the id is in the DBManager map and its file exists, and prepareSearchSound downloads it
     * when the map is empty or lacks the id. When the id is cached but the path is empty or the
     * file is gone, this method opens nothing.
     */
    private void selectCurrentSound() {
        try {
            Map<String, AudioVideoModel> audioVideoModelMap = audioCache.getDownloadedAudioMap();

            if (audioVideoModelMap != null && audioVideoModelMap.size() > 0) {
                if (audioVideoModelMap.containsKey(selectedSound.get_id())) {
                    AudioVideoModel audioModel = audioVideoModelMap.get(selectedSound.get_id());
                    audioModel.setThumbnailId(selectedSound.getThumbnailImage());
                    if (!TextUtils.isEmpty(audioModel.getAudioPath()) && new File(audioModel.getAudioPath()).exists()) {
                        long mediaDuration = AppUtils.getAudioDuration(getActivity(), audioModel.getAudioPath());
                        // Example: videoLength 30000 with a duration of 12000 returns the audio
                        // straight to the host; a duration of 45000, or videoLength 0, opens the
                        // editor instead.
                        if (videoLength != 0L && videoLength > mediaDuration) {
                            audioModel.setAlbumId(System.currentTimeMillis());
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("audio_model", audioModel);
                            resultIntent.putExtra("screen", "Music Search");
                            resultIntent.putExtra(AppConstants.fromTemplateKey, screen);
                            getActivity().setResult(Activity.RESULT_OK, resultIntent);
                            getActivity().finish();

                        } else {
                            openAudioEditor(audioModel);
                        }
                    }
                } else {
                    prepareSearchSound(selectedSound);
                }
            } else {
                prepareSearchSound(selectedSound);
            }

            // Sent whether the sound was returned, opened in the editor or queued for download, as
            // long as nothing above threw.
            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", selectedSound.get_id(), "", "", "SRC_MusicSearch",
                    "selection", "", "", "",
                    selectedSound.getSoundName(), selectedSound.get_id(), "",
                    "", "", "", String.valueOf(131));

        } catch (Exception e) {
            Logger.logDebug("CategoryMusicSearchFragment", "error");
        }
    }

    private void hideLoadAnimation() {
        if (loadAnimation != null)
            loadAnimation.setVisibility(View.GONE);
    }

    private void hideLoader() {
        if (loaderView != null)
            loaderView.setVisibility(View.GONE);
    }

    /**
     * Looks up every view the other methods touch and presets the blank state to the "no search"
     * icon and texts, hidden; setListeners and updateBlankState need these lookups done first.
     */
    private void bindViews(View view) {
        try {
            loadAnimation = view.findViewById(R.id.musicSearch_load_animation);
            blankStateLayout = view.findViewById(R.id.blank_state_layout);
            // The action is looked up inside the blank-state layout, and its id tvWebView is the
            // one onClick checks for.
            blankStateAction = blankStateLayout.findViewById(R.id.tvWebView);
            blankStateIcon = view.findViewById(R.id.blank_state_icon);
            blankStateHeader = view.findViewById(R.id.blank_state_header);
            blankStateDescription = view.findViewById(R.id.blank_state_description);

            blankStateLayout.setVisibility(View.GONE);
            blankStateAction.setVisibility(View.GONE);
            blankStateIcon.setImageResource(R.drawable.ic_no_search);
            blankStateHeader.setText(R.string.no_search_found);
            blankStateDescription.setText(R.string.no_search_description);

            loaderView = view.findViewById(R.id.loader_view);
            toolbarText = view.findViewById(R.id.toolbar_text);
            recyclerView = view.findViewById(R.id.music_search_recycler);

        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later only camera and microphone are required; older versions
     * also need read and write external storage. Any exception counts as not granted.
     */
    private boolean hasPermissions() {
        try {
            boolean hasPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            } else {
                hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }

            return hasPermission;
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
        return false;
    }

    /**
     * The bundle keys written here are the ones onViewCreated reads back, so the names must change
     * together.
     */
    public static CategoryMusicSearchFragment newInstance(String searchKey, String soundCategoryId, long videoLength, String screen) {
        CategoryMusicSearchFragment categoryMusicSearchFragment = new CategoryMusicSearchFragment();
        Bundle myBundle = new Bundle();
        myBundle.putString("search_key", searchKey);
        myBundle.putLong("video_length", videoLength);
        myBundle.putString("sound_category_id", soundCategoryId);
        myBundle.putString("screen", screen);
        categoryMusicSearchFragment.setArguments(myBundle);
        return categoryMusicSearchFragment;
    }

    /**
     * Starts the campaign form with request code 7 only when AppUtils.getCampaignDetails() is
     * non-null; an OK result finishes the host in onActivityResult.
     */
    private void openCampaignForm() {
        try {
            if (AppUtils.getCampaignDetails() != null) {
                Intent intent = new Intent(requireContext(), MusicCampaignFormActivity.class);
                startActivityForResult(intent, 7);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the preview but keeps the player, so playPreview can resume it; when there is no
     * player or it is not playing, the method returns early and leaves the adapter's play state
     * alone.
     */
    private void stopPlayback() {
        try {
            if (player == null || !player.isPlaying()) {
                return;
            }
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
            return;
        }

        try {
            if (adapter != null) {
                // Clearing the adapter's play flags and notifying the row redraws its play control
                // as stopped.
                adapter.playing = false;
                adapter.playingPosition = 0;
                adapter.notifyItemChanged(playingPosition);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs after a permission request ends without every permission granted.
     * shouldShowRequestPermissionRationale returns false when the system will not show a
     * rationale, which includes a permanently denied permission. If that holds for any required
     * permission, a consent dialog offers the app details settings screen, using the same split of
     * permissions by SDK level as hasPermissions.
     */
    private void showPermissionDialog() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    AppDialogUtils.showConsentDialog(getActivity(), getString(R.string.mandatory_permission),
                            getString(R.string.settings_permission), getString(R.string.go_to_setting), getString(R.string.cancel), new ItemActionCallback() {
                                @Override
                                public void onRefresh() {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        // The settings screen is opened with request code 13,
                                        // which matches neither branch in onActivityResult.
                                        startActivityForResult(intent, 13);
                                    } catch (Exception e) {
                                        Logger.logException("CategoryMusicSearchFragment", e);
                                    }
                                }

                                @Override
                                public void onError() {
                                    // DO NOTHING
                                }
                            });
                }
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    AppDialogUtils.showConsentDialog(getActivity(), getString(R.string.mandatory_permission),
                            getString(R.string.settings_permission), getString(R.string.go_to_setting), getString(R.string.cancel), new ItemActionCallback() {
                                @Override
                                public void onRefresh() {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 13);
                                    } catch (Exception e) {
                                        Logger.logException("CategoryMusicSearchFragment", e);
                                    }
                                }

                                @Override
                                public void onError() {
                                    // DO NOTHING
                                }
                            });
                }
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Hides the list animation, then shows the blank state only when the adapter has no rows. The
     * action link appears just for CategoryMusicSearchActivity in trending mode or
     * PickSoundActivity coming from campaign music; any other host returns early and leaves the
     * link as it was.
     */
    private void updateBlankState() {
        try {
            hideLoadAnimation();
            if (adapter != null && adapter.getItemCount() > 0) {
                blankStateLayout.setVisibility(View.GONE);
                blankStateAction.setVisibility(View.GONE);
            } else {
                blankStateLayout.setVisibility(View.VISIBLE);

                if (getActivity() instanceof CategoryMusicSearchActivity) {
                    blankStateAction.setVisibility(((CategoryMusicSearchActivity) getActivity()).isTrendingMusicMode()
                            ? View.VISIBLE
                            : View.GONE);
                } else if (getActivity() instanceof PickSoundActivity) {
                    blankStateAction.setVisibility(((PickSoundActivity) getActivity()).isFromCampaignMusic() ?
                            View.VISIBLE
                            : View.GONE);
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Must run after bindViews, which assigns blankStateAction.
     */
    private void setListeners() {
        blankStateAction.setOnClickListener(this);
    }

    /**
     * The full-screen animation appears only while the list is empty, so loading a later page
     * never covers rows already shown; with a null animation view the blank state is left
     * untouched.
     */
    private void showLoadingState() {
        if (adapter == null || adapter.getItemCount() == 0) {
            if (loadAnimation != null) {
                loadAnimation.setVisibility(View.VISIBLE);
                blankStateLayout.setVisibility(View.GONE);
                blankStateAction.setVisibility(View.GONE);
            }
        } else {
            hideLoadAnimation();
        }
    }

    private void showLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Has two exits. Under SearchResultActivity, the chosen audio opens CameraActivity with
     * camera_source "MusicSearch", unless PostVideoService.isUploading is set, in which case it
     * shows a wait toast. Under any other host, or when data is null, data is set as RESULT_OK and
     * the host finishes.
     */
    private void returnResult(Intent data) {
        if (data != null && getActivity() != null && getActivity() instanceof SearchResultActivity) {
            if (!PostVideoService.isUploading) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("camera_source", "MusicSearch");
                intent.putExtra("audio_model", (Parcelable) data.getParcelableExtra("audio_model"));
                getActivity().startActivity(intent);
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.wait_for_video_upload));
            }
        } else if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Builds an AudioVideoModel from a category list item with an empty path and queues a download
     * named "<id>.mp3". onEvent later sets the path and onPause2 completes the selection.
     * downloadManager must already exist from onActivityCreated.
     */
    private void prepareSound(CategorySoundListResponse.DataBean.SoundListBean dataBean) {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                showLoader();
                audioModel = new AudioVideoModel();
                audioModel.setAudioPath("");
                audioModel.setStringAudioId(dataBean.get_id());
                try {
                    // A numeric id becomes the album id directly, e.g. "12345" gives 12345; a
                    // non-numeric id such as "abc" throws NumberFormatException and the current
                    // clock time is used instead.
                    audioModel.setAlbumId(Long.parseLong(dataBean.get_id()));
                } catch (Exception e) {
                    Logger.logDebug("CategoryMusicSearchFragment", "id is not long" + e);
                    audioModel.setAlbumId(System.currentTimeMillis());
                }
                audioModel.setAudioDisplayName(dataBean.getSoundName());
                audioModel.setAudioArtist(dataBean.getArtistName());
                audioModel.setAudioTitle(dataBean.getSoundName());
                audioModel.setThumbnailId(dataBean.getThumbnailImage());
                audioModel.setAudioCategoryID(dataBean.getAudioCategoryId());
                audioModel.setAudioCategoryName(dataBean.getAudioCategoryName());

                // The loader stays up until onPause2, onStart2 or onStop2 hides it, or until
                // startTask throws below.
                downloadTaskId = downloadManager.addDownloadToDefaultDir(dataBean.get_id() + ".mp3", dataBean.getSourceURL(), 1, true, true);

                try {
                    downloadManager.startTask(downloadTaskId);
                } catch (IOException e) {
                    Logger.logDebug("CategoryMusicSearchFragment", "sound Download error: " + e);
                    hideLoader();
                    AppUtils.showToast(getActivity(), getString(R.string.some_thing_went_wrong));
                }

            } else {
                AppUtils.showToast(getActivity(), getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Same as prepareSound for a search-result bean, without the category id and name; here an
     * IOException from startTask is only logged, whereas prepareSound also hides the loader and
     * shows a toast.
     */
    private void prepareSearchSound(MusicSearchResponse.DataBeanX.DataBean dataBean) {
        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                showLoader();
                audioModel = new AudioVideoModel();
                audioModel.setAudioPath("");
                audioModel.setStringAudioId(dataBean.get_id());
                try {
                    audioModel.setAlbumId(Long.parseLong(dataBean.get_id()));
                } catch (Exception e) {
                    Logger.logDebug("CategoryMusicSearchFragment", "id is not long" + e);
                    audioModel.setAlbumId(System.currentTimeMillis());
                }
                audioModel.setAudioDisplayName(dataBean.getSoundName());
                audioModel.setAudioArtist(dataBean.getArtistName());
                audioModel.setAudioTitle(dataBean.getSoundName());
                audioModel.setThumbnailId(dataBean.getThumbnailImage());

                downloadTaskId = downloadManager.addDownloadToDefaultDir(dataBean.get_id() + ".mp3", dataBean.getSourceURL(), 1, true, true);

                try {
                    downloadManager.startTask(downloadTaskId);
                } catch (IOException e) {
                    Logger.logDebug("CategoryMusicSearchFragment", "sound Download error: " + e);
                }

            } else {
                AppUtils.showToast(getActivity(), getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Builds a player only when none exists: a progressive source for the sound's URL, prepared
     * from position 0, started at once and looping one item. An existing player is just resumed
     * with whatever it already holds, so a caller that wants a different sound releases it first,
     * as onSoundClicked does.
     */
    private void playPreview(CategorySoundListResponse.DataBean.SoundListBean dataBean) {
        try {
            if (player == null) {
                player = new SimpleExoPlayer.Builder(getActivity())
                        .build();

                Uri uri = Uri.parse(dataBean.getSourceURL());
                // The app name string is passed as the HTTP user agent.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), getString(R.string.app_name));
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(uri);
                // The second argument resets the position and the third keeps the player state.
                player.prepare(videoSource, true, false);
                player.seekTo(0L);
                player.setPlayWhenReady(true);
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Pauses, stops with a reset, releases and clears the reference so the next playPreview builds
     * a new player; onSoundClicked and onStop both call it.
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

            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Above Android 10 (Q), AppUtils2 extracts the audio first with this fragment as its callback,
     * and onAudioReady then opens the trimmer. On Q and below the trimmer opens directly. Both
     * paths use request code 5, so onActivityResult handles them the same way.
     */
    private void openAudioEditor(AudioVideoModel audioModel) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            showLoader();
            AppUtils2.INSTANCE.extractAudio(getActivity(), audioModel, CategoryMusicSearchFragment.this);
        } else {
            Intent intent = new Intent(getActivity(), AudioTrimmerActivity.class);
            intent.putExtra("video_length", videoLength);
            intent.putExtra("audio_model", audioModel);
            intent.putExtra("screen", "Music Search");
            intent.putExtra(AppConstants.fromTemplateKey, screen);
            startActivityForResult(intent, 5);
        }
    }


    /**
     * Download callback that only logs the task id.
     */
    @Override
    public void onResume2(long taskId) {
        Logger.logDebug("CategoryMusicSearchFragment", "OnDownloadRebuildStart taskId: " + taskId);
    }

    /**
     * On a failed favourite request, the local flag stays as it was; the user gets a toast and the
     * blank state is checked again.
     */
    @Override
    public void onFavouriteSoundError() {
        try {
            hideLoadAnimation();
            AppUtils.showToast(getActivity(), getString(R.string.some_thing_went_wrong));
            updateBlankState();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }


    /**
     * Releasing first makes playPreview build a new player for this item instead of resuming the
     * previous sound.
     */
    @Override
    public void onSoundClicked(CategorySoundListResponse.DataBean.SoundListBean soundListBean) {
        try {
            releasePlayer();
            playPreview(soundListBean);
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }

    }

    /**
     * Download callback that only logs the task id.
     */
    @Override
    public void onSkip(long taskId) {
        Logger.logDebug("CategoryMusicSearchFragment", "OnDownloadRebuildFinished taskId: " + taskId);
    }


    /**
     * Clears loadingMore so the scroll listener may ask again, and keeps the response for its page
     * numbers. The first page (empty adapter) goes through addItems, and later pages are appended.
     */
    @Override
    public void onCategorySoundsLoaded(CategorySoundListResponse soundResponse) {
        hideLoadAnimation();
        try {
            loadingMore = false;
            this.soundResponse = soundResponse;
            if (adapter != null && adapter.getItemCount() <= 0) {
                adapter.addItems(soundResponse.getData().getSoundList());
            } else {
                adapter.appendItems(soundResponse.getData().getSoundList());
            }

            updateBlankState();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Download callback that only logs the task id.
     */
    @Override
    public void onError2(long taskId) {
        Logger.logDebug("CategoryMusicSearchFragment", "OnDownloadStarted taskId: " + taskId);
    }

    /**
     * Progress is logged only; no progress is shown on screen.
     */
    @Override
    public void onProgress(long position, double percent, long downloadedLength) {
        Logger.logDebug("CategoryMusicSearchFragment", "onDownloadProcess taskId: " + position + "percent: " + percent + " downloadLength: " + downloadedLength);
    }

    /**
     * Public so other classes can pause the preview; it applies the same adapter reset as
     * stopPlayback, and only when the player is actually playing.
     */
    public void pausePlayback(boolean okay) {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.setPlayWhenReady(false);
                    try {
                        if (adapter != null) {
                            adapter.playing = false;
                            adapter.playingPosition = 0;
                            adapter.notifyItemChanged(playingPosition);
                        }
                    } catch (Exception e) {
                        Logger.logException("CategoryMusicSearchFragment", e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Toggles a favourite. When prefs.isLanguageSelected() is true, it stores the row and requests
     * the opposite flag: 1 becomes 0, any other value becomes 1. The reply arrives in
     * onFavouriteSoundToggled or onFavouriteSoundError. Otherwise the host, cast to
     * CategoryMusicSearchActivity, shows its login fragment.
     */
    @Override
    public void onSoundPlayed(CategorySoundListResponse.DataBean.SoundListBean soundListBean
            , int position) {
        try {
            if (prefs.isLanguageSelected()) {
                favouritePosition = position;
                if (soundListBean.getIsFavourite() == 1) {
                    ApiCallManager.getInstance(getActivity()).updateSoundFavourite(soundListBean.get_id(), 0, this);
                } else {
                    ApiCallManager.getInstance(getActivity()).updateSoundFavourite(soundListBean.get_id(), 1, this);
                }

                AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", soundListBean.get_id()
                        , "", "", "SRC_MusicSearch",
                        "add_to_favourite_music", "", "", "",
                        soundListBean.getSoundName(), soundListBean.get_id(), "",
                        "", "", "", String.valueOf(131));
            } else {
                ((CategoryMusicSearchActivity) getActivity()).showLoginFragment();
            }
        } catch(Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Flips the local flag of row favouritePosition, mirroring the value that was requested,
     * without reading it from the response. Example: row 3 with flag 1 sends 0, and this callback
     * then sets row 3 to 0 and redraws it.
     */
    @Override
    public void onFavouriteSoundToggled(AddRemoveSoundToFavouriteResponse response) {
        hideLoadAnimation();
        try {
            if (adapter != null) {
                if (adapter.getItems().get(favouritePosition).getIsFavourite() == 1) {
                    adapter.getItems().get(favouritePosition).setIsFavourite(0);
                } else {
                    adapter.getItems().get(favouritePosition).setIsFavourite(1);
                }
                adapter.notifyItemChanged(favouritePosition);
            }
            updateBlankState();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Logs the download as completed, then works on the UI thread because it touches views and
     * starts activities. It hides the loader and, when onEvent has set a path whose file exists,
     * applies the same duration rule as onSoundAction.
     */
    @Override
    public void onPause2(final long taskId) {
        try {
            Logger.logDebug("CategoryMusicSearchFragment", "OnDownloadCompleted taskId: " + taskId);

            // A detached fragment has no activity to post to, so nothing further happens.
            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                    if (!TextUtils.isEmpty(audioModel.getAudioPath())) {
                        if (new File(audioModel.getAudioPath()).exists()) {
                            long mediaDuration = AppUtils.getAudioDuration(getActivity(), audioModel.getAudioPath());
                            if (videoLength != 0L && videoLength > mediaDuration) {
                                audioModel.setAlbumId(System.currentTimeMillis());
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("audio_model", audioModel);
                                resultIntent.putExtra("screen", "Music Search");
                                resultIntent.putExtra(AppConstants.fromTemplateKey, screen);
                                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                                getActivity().finish();
                            } else {
                                openAudioEditor(audioModel);
                            }
                        }
                        // Saved whenever the path is non-empty, even after finish() or the editor
                        // has started, so the next selection of this id can skip the download.
                        audioCache.saveDownloadedAudio(audioModel);
                    }
                }
            });
        } catch(Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Preview playback has finished, so the preview is stopped and its row redrawn as stopped.
     */
    @Override
    public void onCompleted() {
        try {
            stopPlayback();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    @Override
    public void onProgress(double percentage) {

    }

    /**
     * Logs a lost connection and hides the download loader on the UI thread; no message is shown.
     */
    @Override
    public void onStart2(long taskId) {
        try {
            Logger.logDebug("CategoryMusicSearchFragment", "ConnectionLost taskID:" + taskId);

            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                }
            });
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Records the downloaded file path on the current audioModel; if onPause2 runs before this,
     * the empty path makes it do nothing.
     */
    @Override
    public void onEvent(long taskId, String path) {
        try {
            Logger.logDebug("CategoryMusicSearchFragment", "OnDownloadbuildLocation taskId:" + taskId + " filename: " + path);
            audioModel.setAudioPath(path);
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Handles selecting a row. A cached id whose file exists goes through the duration rule. A
     * cached id without a usable file, an id that is not cached, or an empty cache all lead to
     * prepareSound. The analytics event is sent in every case that does not throw.
     */
    @Override
    public void onSoundAction(CategorySoundListResponse.DataBean.SoundListBean dataBean, int position) {
        try {
            Map<String, AudioVideoModel> audioVideoModelMap = audioCache.getDownloadedAudioMap();

            if (audioVideoModelMap != null && audioVideoModelMap.size() > 0) {
                if (audioVideoModelMap.containsKey(dataBean.get_id())) {
                    AudioVideoModel audioModel = audioVideoModelMap.get(dataBean.get_id());
                    audioModel.setThumbnailId(dataBean.getThumbnailImage());
                    if (!TextUtils.isEmpty(audioModel.getAudioPath()) && new File(audioModel.getAudioPath()).exists()) {
                        long mediaDuration = AppUtils.getAudioDuration(getActivity(), audioModel.getAudioPath());
                        if (videoLength != 0L && videoLength > mediaDuration) {
                            audioModel.setAlbumId(System.currentTimeMillis());
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("audio_model", audioModel);
                            resultIntent.putExtra("screen", "Music Search");
                            resultIntent.putExtra(AppConstants.fromTemplateKey, screen);
                            getActivity().setResult(Activity.RESULT_OK, resultIntent);
                            getActivity().finish();

                        } else {
                            openAudioEditor(audioModel);
                        }
                    } else {
                        prepareSound(dataBean);
                    }
                } else {
                    prepareSound(dataBean);
                }
            } else {
                prepareSound(dataBean);
            }

            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", dataBean.get_id(), "", "", "SRC_MusicSearch",
                    "selection", "", "", "",
                    dataBean.getSoundName(), dataBean.get_id(), "",
                    "", "", "", String.valueOf(131));

        } catch (Exception e) {
            Logger.logDebug("CategoryMusicSearchFragment", "error");
        }
    }

    /**
     * Callback from AppUtils2.extractAudio: hides the loader and opens the trimmer with code 5 for
     * the extracted model; a null model does nothing.
     */
    @Override
    public void onAudioReady(AudioVideoModel audioModel) {
        try {
            if (audioModel != null) {
                hideLoader();
                Intent intent = new Intent(getActivity(), AudioTrimmerActivity.class);
                intent.putExtra("video_length", videoLength);
                intent.putExtra("audio_model", audioModel);
                intent.putExtra("screen", "Music Search");
                intent.putExtra(AppConstants.fromTemplateKey, screen);
                startActivityForResult(intent, 5);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates prefs, the audio cache and the download manager. This runs after onViewCreated, so
     * loadSounds does not use them, but selections, favourite toggles and clicks do. initNamedDir
     * registers this fragment for download events, and its return value is stored through
     * prefs.setSdkToken.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            prefs = new Prefs(getActivity());
            audioCache = DBManager.getInstance(getActivity());
            downloadManager = new DownloadManager(getActivity());
            prefs.setSdkToken(downloadManager.initNamedDir(getActivity(),
                    "downloadManager/cache/",
                    1, this));
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Code 5 with OK comes from the trimmer: returnResult runs if permissions are held; otherwise
     * permissions are requested with code 17, the set chosen by SDK level, and data is kept in
     * pendingResult. Code 7 with OK finishes the host with no data. Other codes and cancelled
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cleared first, so a cancelled trimmer run also drops any earlier pending result.
            pendingResult = null;
            if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
                if (hasPermissions()) {
                    returnResult(data);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPermissions(AppConstants.cameraAudioPermissions, 17);
                    } else {
                        requestPermissions(AppConstants.cameraRecordStoragePermissions, 17);
                    }
                    pendingResult = data;
                }
            } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Only the blank-state action is handled. It opens the campaign form when
     * prefs.isLanguageSelected() is true, and otherwise the host's login fragment; the
     * search-request tracking event is sent in both cases.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvWebView) {
            try {
                if (prefs.isLanguageSelected()) {
                    openCampaignForm();
                } else if (getActivity() instanceof CategoryMusicSearchActivity) {
                    ((CategoryMusicSearchActivity) getActivity()).showLoginFragment();
                } else if (getActivity() instanceof PickSoundActivity) {
                    ((PickSoundActivity) getActivity()).showLoginFragment();
                }

                AudioPageEvents.trackBheemSearchRequest(requireContext(),
                        prefs.getDeviceId(),
                        prefs.getAuthToken(),
                        prefs.getUserSessionId());

            } catch (Exception e) {
                Logger.logException("CategoryMusicSearchFragment", e);
            }
        }
    }

    /**
     * The layout holds every id that bindViews looks up.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_search, container, false);
    }

    /**
     * Pauses the preview, keeping the player, and sends the "exit" page event that pairs with the
     * "start" sent in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            stopPlayback();
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SRC_MusicSearch", "exit", "", "", "",
                    "", "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * For code 18, granted permissions are tracked as "yes" and selectCurrentSound runs; a denial
     * is tracked as "No" and falls through to the dialog. For code 17, granted permissions finish
     * with returnResult(pendingResult), and a denial shows the dialog. Any other code returns
     * without a dialog. Analytics failures are swallowed so they never block these steps.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == 18) {
                if (hasPermissions()) {
                    try {
                        PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "yes", permissions, "CategoryMusicSearchFragment");
                    } catch (Exception ignored) {

                    }
                    selectCurrentSound();
                    return;
                } else {
                    try {
                        PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "No", permissions, "CategoryMusicSearchFragment");
                    } catch (Exception ignored) {

                    }
                }
            } else if (requestCode == 17) {
                if (hasPermissions()) {
                    returnResult(pendingResult);
                    return;
                }
            } else {
                return;
            }
            showPermissionDialog();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", searchKey, "", "", "SRC_MusicSearch", "start", "", "", "",
                    "", "", "", "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Releases the player fully, whereas onPause only pauses it.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            releasePlayer();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Reads the arguments first, because loadSounds needs searchKey and soundCategoryId. bindViews
     * must come before setListeners and loadSounds. Without arguments searchKey stays null, which
     * loadSounds treats as empty.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (getArguments() != null) {
                searchKey = getArguments().getString("search_key", "");
                soundCategoryId = getArguments().getString("sound_category_id", "");
                videoLength = getArguments().getLong("video_length", 0L);
                screen = getArguments().getString("screen", "");
            }

            bindViews(view);
            setListeners();
            loadSounds();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Download callback that only logs the task id.
     */
    @Override
    public void onComplete2(long taskId) {
        Logger.logDebug("CategoryMusicSearchFragment", "OnDownloadPaused taskId: " + taskId);
    }


    /**
     * Hides the download loader on the UI thread, then logs the task id.
     */
    @Override
    public void onStop2(final long taskId) {
        try {
            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                }
            });

            Logger.logDebug("CategoryMusicSearchFragment", "OnDownloadFinished: taskId: " + taskId);
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

    /**
     * Resets loadingMore so a later scroll can ask again, and shows the blank state when the list
     * has no rows.
     */
    @Override
    public void onEmpty() {
        try {
            hideLoadAnimation();
            loadingMore = false;
            updateBlankState();
        } catch (Exception e) {
            Logger.logException("CategoryMusicSearchFragment", e);
        }
    }

}
