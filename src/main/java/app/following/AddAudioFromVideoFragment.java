package app.following;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.jet.wakau.R;

import app.adapters.AddAudioFromVideoAdapter;
import app.analytics.PermissionAnalytics;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.services.ApiServiceWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;

import java.util.List;

/**
 * Fragment for selecting audio from video files in the device.
 * 
 * This fragment allows users to:
 * - Browse audio extracted from videos in device storage
 * - Preview audio by playing it
 * - Select audio by tapping on it (navigates to trimmer if needed)
 * - Handle storage permissions
 * - Display tutorial strip for first-time users
 */
public class AddAudioFromVideoFragment extends Fragment implements View.OnClickListener {
    // View components
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon, closeTutorialStrip;
    private TextView blankStateHeader, blankStateDescription;
    private RecyclerView recyclerView;
    private RelativeLayout extractAudioStrip;
    private AddAudioFromVideoAdapter adapter;
    private Prefs prefs;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    // Audio player for previewing selected audio tracks
    private SimpleExoPlayer audioPlayer;
    // Video length passed in the arguments, used to decide on trimming
    private long videoLength;
    private String screenName = "";

    /**
     * Callbacks from the adapter for audio selection and preview.
     */
    public interface AudioSelectionListener {
        void onAudioSelected(AudioVideoModel audioModel);
        void onAudioPreview(AudioVideoModel audioModel);
        // called to pause the current preview playback
        void onPlaybackStopped();
    }

    // Observer for audio list updates - handles both empty and populated states
    public io.reactivex.observers.DisposableObserver createAudioObserver() {
        return new io.reactivex.observers.DisposableObserver() {
            public void handleAudioList(List<AudioVideoModel> audioVideoModelList) {
                try {
                    // Update adapter with new audio list - handles both first load and updates
                    if (adapter != null) {
                        // An empty adapter takes the list as its first load, and later emissions
                        // are diffed. If the adapter is null, the list is dropped, but
                        // updateBlankState still runs and shows the blank state.
                        if (adapter.getItemCount() == 0) {
                            adapter.setItems(audioVideoModelList);
                        } else if (adapter.getItemCount() > 0) {
                            adapter.setItemsWithDiff(audioVideoModelList);
                        }
                    }
                    // Update UI state based on data availability
                    updateBlankState();
                } catch (Exception e) {
                    Logger.logException("AddFromFromVideoFragment", e);
                }
            }

            @Override
            public void onNext(Object audioVideoModelList) {
                // The cast is unchecked. Emissions from the media list subject must be
                // List<AudioVideoModel>, and this cast sits outside handleAudioList's try block.
                handleAudioList((List<AudioVideoModel>) audioVideoModelList);
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("AddFromFromVideoFragment", "getAudioDataObserver onError");
            }

            @Override
            public void onComplete() {
                Logger.log("AddFromFromVideoFragment", "getAudioDataObserver onComplete");
            }
        };
    }

    /**
     * Handles result from trimmer activity or other returning activities.
     * When audio is trimmed and confirmed, forwards the result to parent activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handle trimmed audio result
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            try {
                if (getActivity() != null) {
                    // Forward the result to parent activity and finish
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            } catch (Exception e) {
                Logger.logException("AddFromFromVideoFragment", e);
            }
        }
    }

    /**
     * Handles click events for UI components like the tutorial strip close button.
     */
    @Override
    public void onClick(View view) {
        // Only closeTutorialStrip registers this fragment as its click listener, in bindViews.
        if (view == closeTutorialStrip) {
            // Mark tutorial as shown and hide the strip
            prefs.setEmailVerifySent(true);
            extractAudioStrip.setVisibility(View.GONE);
        }
    }

    /**
     * Called when fragment is first created.
     * Parses arguments passed to the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parse arguments passed to the fragment
        if (getArguments() != null) {
            // A missing "video_length" reads as 0, which sends every selection to the trimmer. A
            // missing "screen" in a non-null bundle sets screenName to null, replacing the ""
            // default.
            videoLength = getArguments().getLong("video_length");
            screenName = getArguments().getString("screen");
        }
    }

    /**
     * Inflates the fragment layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_video_from_device, container, false);
    }

    /**
     * Called when fragment becomes visible to user.
     * Triggers audio loading from device if permissions are granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Load audio files if we have storage permissions
            if (hasStoragePermission()) {
                loadAudioFromDevice();
            }
            // The "start" event here pairs with the "exit" event sent in onPause.
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "", "", "",
                    "SCR_VideoDevice", "start", "", "", "", "", "", "",
                    "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.log("AddFromFromVideoFragment", "error");
        }
    }

    /**
     * Called when fragment becomes invisible to user.
     * Disposes of reactive subscriptions.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clean up reactive subscriptions
            if (disposables != null) {
                // Subscriptions added in loadAudioFromDevice are held in this container. onResume
                // adds new ones when the fragment comes back.
                disposables.clear();
            }
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }

    /**
     * Called when fragment is paused/backgrounded.
     * Stops audio playback to prevent background playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // The player is released before the adapter's playing state is reset, so no preview
            // keeps sounding after the fragment leaves the foreground.
            releasePlayer();
            // The item at playingPosition gets its playing flag cleared before the position goes
            // back to 0. If the list is empty, get throws, the catch logs it, and the exit
            // analytics event below is not sent.
            if (adapter != null && adapter.boundHolder != null) {
                adapter.isAudioPlaying = false;
                List<AudioVideoModel> audioList = adapter.getItems();
                AudioVideoModel model = audioList.get(adapter.playingPosition);
                model.setPlaying(false);
                adapter.notifyItemChanged(adapter.playingPosition);
                adapter.playingPosition = 0;
            }
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "", "", "",
                    "SCR_VideoDevice", "exit", "", "", "", "", "", "",
                    "", "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.log("AddFromFromVideoFragment", "error");
        }
    }

    /**
     * Handles permission request results after system dialog.
     * Shows a message if permissions are denied, check media permissions on Android 13+.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handle storage permission result
        if (requestCode == 2) {
            try {
                // If permissions are now granted, proceed with loading audio
                if (hasStoragePermission()) {
                    try {
                        // Log permission grant for analytics
                        PermissionAnalytics.trackPermissionsGranted(getActivity(),
                                prefs.getDeviceId(), "Yes", permissions, "AddFromVideoFragment");
                    } catch (Exception e) {}
                    loadAudioFromDevice();
                } else {
                    // Permissions still denied - ask the user to provide them
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The method returns without a message only when the system would show a
                        // rationale for both media permissions. If either returns false, the
                        // denial is tracked as "No" and a toast asks for permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_MEDIA_VIDEO) &&
                                ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES)) {
                            return;
                        } else {
                            try {
                                PermissionAnalytics.trackPermissionsGranted(getActivity(),
                                        prefs.getDeviceId(), "No", permissions, "AddFromVideoFragment");
                            } catch (Exception e) {
                                Logger.logException("AddFromFromVideoFragment", e);
                            }
                            AppUtils.showToast(getActivity(),getActivity().getString(R.string.please_provide_permission));
                        }
                    }else {
                        // This is the same rule as the Android 13+ branch, applied to the two
                        // legacy storage permissions.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                                ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            return;
                        } else {
                            try {
                                PermissionAnalytics.trackPermissionsGranted(getActivity(),
                                        prefs.getDeviceId(), "No", permissions, "AddFromVideoFragment");
                            } catch (Exception e) {}
                            AppUtils.showToast(getActivity(),getActivity().getString(R.string.please_provide_permission));
                        }

                    }
                }
            } catch (Exception e) {
                Logger.logException("AddFromFromVideoFragment", e);
            }
        }
    }

    /**
     * Called after onCreateView to set up views and initialize UI components.
     * Binds views, sets up adapter, and loads audio based on permission status.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Initialize views and UI components
            bindViews(view);
            setupAdapter();
            
            // Check permissions and load audio or request permissions
            if (hasStoragePermission()) {
                loadAudioFromDevice();
            } else {
                // Request appropriate permissions based on Android version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(AppConstants.mediaPermissions, 2);
                } else {
                    requestPermissions(AppConstants.storagePermissions, 2);
                }
            }
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }

    /**
     * Factory method to create a new instance of AddAudioFromVideoFragment with arguments.
     * 
     * @param videoLength Maximum allowed audio length based on video duration
     * @param screenName Screen identifier for analytics tracking
     * @return Configured AddAudioFromVideoFragment instance
     */
    public static AddAudioFromVideoFragment newInstance(long videoLength, String screenName) {
        AddAudioFromVideoFragment fragment = new AddAudioFromVideoFragment();
        Bundle args = new Bundle();
        args.putLong("video_length", videoLength);
        args.putString("screen", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles audio selection events from the adapter.
     * Determines whether to trim audio or use it directly based on video length.
     */
    private void setupAdapter() {
        try {
            adapter = new AddAudioFromVideoAdapter(getActivity(), new AudioSelectionListener() {
                @Override
                public void onAudioSelected(AudioVideoModel audioVideoModel) {
                    try {
                        // This local Prefs shadows the field prefs, which bindViews also sets.
                        Prefs prefs = new Prefs(getActivity());
                        // Set an "Original" audio title for the user when the flag is set
                        if (prefs.isLanguageSelected()) {
                            audioVideoModel.setAudioTitle(prefs.getUserPhone() + "'s Original");
                        }
                        // For device audio, use absolute path as thumbnail ID
                        audioVideoModel.setThumbnailId(audioVideoModel.getAudioPath());
                        // Get audio duration to determine if trimming is needed
                        long audioLength = AppUtils.getAudioDuration(getActivity(), audioVideoModel.getAudioPath());
                        // If audio is longer than video or video length unknown, show trimmer
                        if (videoLength != 0 && videoLength > audioLength) {
                            // Use audio directly without trimming
                            audioVideoModel.setAlbumId(System.currentTimeMillis());
                            // Audio is returned directly only when videoLength is non-zero and
                            // strictly greater than the audio duration, in the same unit. For
                            // example, video 30000 with audio 20000 is returned here, while 30000
                            // with 30000, or any audio when videoLength is 0, goes to the trimmer.
                            // The albumId is set from the current time just before this.
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("audio_model", audioVideoModel);
                            returnIntent.putExtra("screen", "From Device Audio");
                            returnIntent.putExtra(AppConstants.fromTemplateKey, screenName);
                            // The caller receives the same three extras the trimmer gets, so both
                            // paths give the parent the same keys.
                            getActivity().setResult(Activity.RESULT_OK, returnIntent);
                            getActivity().finish();
                        } else {
                            // Audio needs trimming to match video length
                            Intent trimIntent = new Intent(getActivity(), AudioTrimmerActivity.class);
                            // This may be 0 when no length was passed in the arguments.
                            trimIntent.putExtra("video_length", videoLength);
                            trimIntent.putExtra("audio_model", audioVideoModel);
                            trimIntent.putExtra("screen", "From Device Audio");
                            trimIntent.putExtra(AppConstants.fromTemplateKey, screenName);
                            // Start trimmer with request code 5
                            startActivityForResult(trimIntent, 5);
                        }

                        // The event is sent on both paths, after finish() or
                        // startActivityForResult has been called.
                        AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", "", "", "",
                                "SCR_VideoDevice", "video_selection_from_gallery", "", "", "",
                                "", "", "", "", "", "", String.valueOf(131));
                    } catch (Exception e) {
                        Logger.log("AddFromFromVideoFragment", "error");
                    }
                }

                @Override
                public void onAudioPreview(AudioVideoModel audioVideoModel) {
                    try {
                        // Release existing player and play new audio
                        releasePlayer();
                        playAudio(audioVideoModel);
                    } catch (Exception e) {
                        Logger.logException("AddFromFromVideoFragment", e);
                    }
                }
                
                @Override
                public void onPlaybackStopped() {
                    // Pause the preview player
                    pausePlayer();
                }
            });
            // Before any emission arrives the adapter is empty, so the blank state shows until the
            // first list comes in.
            recyclerView.setAdapter(adapter);
            // Update empty state visibility based on adapter data
            updateBlankState();
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }

    /**
     * Subscribes to audio list updates and schedules ApiServiceWorkManager
     * to fetch audio from device videos.
     */
    public void loadAudioFromDevice() {
        try {
            // Subscribe to audio data updates from ContentCache
            disposables.add((io.reactivex.disposables.Disposable) ContentCache.getInstance().getMediaListSubject()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(createAudioObserver()));
        } catch (Exception e) {
            // The return runs only if logging itself throws. Otherwise a failed subscription still
            // falls through and the background work is scheduled.
            try {
                Logger.logException("AddFromFromVideoFragment", e);
            } catch (Exception ex) {
                Logger.logException("AddFromFromVideoFragment", ex);
                return;
            }
        }
        try {
            // Schedule background work to fetch audio from device, requires a network connection
            Data data = new Data.Builder().putString("action", "fetch_audio_from_video").build();
            androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                    .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
                    .build();
            androidx.work.OneTimeWorkRequest request = new androidx.work.OneTimeWorkRequest.Builder(ApiServiceWorkManager.class)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .build();
            androidx.work.WorkManager.getInstance(getActivity()).enqueue(request);
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }

    /**
     * Initializes and binds UI views from the fragment layout.
     * Sets up tutorial strip visibility based on user preferences.
     */
    private void bindViews(View view) {
        try {
            prefs = new Prefs(getActivity());
            // Bind main UI components
            extractAudioStrip = view.findViewById(R.id.extract_audio_from_video_strip);
            closeTutorialStrip = view.findViewById(R.id.close_tut_strip);
            recyclerView = view.findViewById(R.id.add_audio_from_video_device_recyclerview);
            blankStateLayout = view.findViewById(R.id.blank_state_layout);
            blankStateIcon = view.findViewById(R.id.blank_state_icon);
            blankStateHeader = view.findViewById(R.id.blank_state_header);
            blankStateDescription = view.findViewById(R.id.blank_state_description);
            
            // Configure blank state UI for no-audio scenario
            blankStateIcon.setImageResource(R.drawable.ic_sound_blank_state);
            blankStateHeader.setText(R.string.no_music);
            blankStateDescription.setText(R.string.please_add_video_in_your_device);
            
            // Set up tutorial strip
            closeTutorialStrip.setOnClickListener(this);
            // The strip stays hidden once the close button has set this flag.
            if (prefs.isEmailVerifySent()) {
                extractAudioStrip.setVisibility(View.GONE);
            } else {
                extractAudioStrip.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }

    
    /**
     * Pauses the audio player if it's currently playing.
     * Keeps the player instance for potential resume.
     */
    private void pausePlayer() {
        try {
            // Pausing keeps the instance, but the next preview still releases it before playing.
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }

    

    /**
     * Checks if the app has storage permissions required to read device audio.
     * Handles different permission sets for Android 13+ vs legacy Android.
     * 
     * @return true if storage permissions are granted
     */
    private boolean hasStoragePermission() {
        // Android 13+ uses granular media permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13+ only READ_MEDIA_IMAGES decides the result, although the rationale
            // check in onRequestPermissionsResult also looks at READ_MEDIA_VIDEO.
            int mediaImagesPermissionCheck = ContextCompat.checkSelfPermission(requireActivity(),
                    android.Manifest.permission.READ_MEDIA_IMAGES);
            return mediaImagesPermissionCheck == PackageManager.PERMISSION_GRANTED;
        } else {
            // Legacy Android uses broad storage permissions
            int writePermissionCheck = ContextCompat.checkSelfPermission(requireActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermissionCheck = ContextCompat.checkSelfPermission(requireActivity(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // Below Android 13 both read and write must be granted. Either one missing counts as
            // no permission.
            return (writePermissionCheck == PackageManager.PERMISSION_GRANTED && readPermissionCheck == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Updates the visibility of the empty state based on audio list size.
     * Shows the blank state when no audio files exist.
     */
    private void updateBlankState() {
        try {
            // Show blank state if no audio in adapter
            if (adapter != null && adapter.getItemCount() > 0) {
                blankStateLayout.setVisibility(View.GONE);
            } else {
                blankStateLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }

    /**
     * Plays the selected audio for preview purposes.
     * Creates a new player instance if none exists, otherwise resumes it.
     * 
     * @param audioVideoModel The audio model containing the file path to play
     */
    private void playAudio(AudioVideoModel audioVideoModel) {
        try {
            // Initialize player if not already created
            if (audioPlayer == null) {
                audioPlayer = new SimpleExoPlayer.Builder(getActivity()).build();

                // Create media source from local file path
                Uri uri = Uri.parse(audioVideoModel.getAudioPath());
                DefaultDataSourceFactory fdf = new DefaultDataSourceFactory(getActivity(), getString(R.string.app_name));
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(fdf)
                        .setExtractorsFactory(new DefaultExtractorsFactory())
                        .createMediaSource(uri);
                
                // Set up player with media source
                audioPlayer.prepare(mediaSource, true, false);
                audioPlayer.seekTo(0L);
                // Start playback immediately
                audioPlayer.setPlayWhenReady(true);
                audioPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                audioPlayer.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }

    /**
     * Releases audio player resources.
     * Stops playback and sets player reference to null.
     */
    private void releasePlayer() {
        try {
            // Setting the field to null makes the next playAudio build a new player instead of
            // resuming.
            if (audioPlayer != null) {
                // Stop playback if currently playing
                if (audioPlayer.isPlaying()) {
                    audioPlayer.setPlayWhenReady(false);
                }
                // Stop and release the player
                audioPlayer.stop(true);
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception e) {
            Logger.logException("AddFromFromVideoFragment", e);
        }
    }
}
