/*
 * Shows the device's audio files in a list and returns the one the user picks to the host
 * activity, either whole or through a trimming screen. The list is filled by observing a shared
 * cache subject on the main thread. At the same time a network-constrained one-time work request
 * with action fetch_audio_from_device is enqueued. Both start only once storage or media
 * permission is held, from onViewCreated, a granted permission result, or onResume. A picked audio
 * shorter than a nonzero video length goes straight back as the result; otherwise the trimmer
 * opens with request code 5, and its OK result is passed through to the host activity, which then
 * finishes. Tapping a row previews it through one looping player that is released before each new
 * preview and on pause, and the cache subscriptions are cleared in onStop.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.jet.wakau.R;

import app.adapters.AddAudioAdapter;
import app.callback.AudioPlaybackCallback;
import app.analytics.PermissionAnalytics;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.services.ApiServiceWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;

import io.reactivex.observers.DisposableObserver;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Constraints;
import androidx.work.WorkManager;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.List;

/**
 * Implements AudioPlaybackCallback so it can pass itself to extractAudio in openTrimmer and get
 * onAudioReady back when extraction ends.
 */
public class AddAudioFromDeviceFragment extends Fragment implements AudioPlaybackCallback {

    /**
     * Null until setupAdapter succeeds; every reader checks it for null first.
     */
    private AddAudioAdapter adapter;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader, blankStateDescription;

    /**
     * Shown by showLoader while audio extraction runs and hidden again in onAudioReady.
     */
    private RelativeLayout loaderView;

    /**
     * Holds the cache subscriptions added by loadAudioFiles; onStop clears it rather than
     * disposing it, so a later loadAudioFiles call can add a fresh subscription.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Taken from the arguments; a value of 0 makes onAudioSelected always open the trimmer instead
     * of returning the audio directly.
     */
    private long videoLength;
    private RecyclerView recyclerView;
    /**
     * At most one preview player exists at a time; null means none, and startPlayer builds a new
     * one only in that case.
     */
    private SimpleExoPlayer player;

    /**
     * Passed on to both result paths under AppConstants.fromTemplateKey; onCreate replaces the
     * empty default with the argument, which Bundle.getString gives as null if the key was never
     * put.
     */
    private String screen = "";
    /**
     * Stores both values as arguments so the framework can hand them back to onCreate when it
     * recreates the fragment.
     */
    public static AddAudioFromDeviceFragment newInstance(long videoLength,String screen) {
        AddAudioFromDeviceFragment fragment = new AddAudioFromDeviceFragment();
        Bundle args = new Bundle();
        args.putLong("video_length", videoLength);
        args.putString("screen", screen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reached after extractAudio on API levels above Q; a null model hides the loader and opens
     * nothing.
     */
    @Override
    public void onAudioReady(AudioVideoModel audioModel) {
        hideLoader();
        if (audioModel != null) {
            Intent trimIntent = new Intent(getActivity(), AudioTrimmerActivity.class);
            trimIntent.putExtra("video_length", videoLength);
            trimIntent.putExtra("audio_model", audioModel);
            trimIntent.putExtra("screen", "From Device Audio");
            trimIntent.putExtra(AppConstants.fromTemplateKey, screen);
            startActivityForResult(trimIntent, 5);
        }
    }

    /**
     * Extraction progress is not shown; only the loader view signals that work is under way.
     */
    @Override
    public void onProgress(double progress) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance; without them videoLength stays 0 and screen stays
        // empty.
        if (getArguments() != null) {
            videoLength = getArguments().getLong("video_length");
            screen = getArguments().getString("screen");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_audio_from_device, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the one both trimmer launches use; the trimmer's data is forwarded
        // unchanged as the host activity's result and the activity finishes, so the whole picker
        // closes. Any other result code leaves this list open.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            try {
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
            catch (Exception exy)
            {
                Logger.logException("AddAudioFromDeviceFragment",exy);
            }
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {

            // bindViews must come first: setupAdapter sets the adapter on recyclerView and
            // updateBlankState reads blankStateLayout.
            bindViews(view);

            setupAdapter();

            // Request code 2 is matched in onRequestPermissionsResult. Because the request is made
            // on the activity, the result reaches the activity's callback, and
            // forwardPermissionResult is the public way to pass it on here.
            if (hasStoragePermission()) {
                loadAudioFiles();
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(requireActivity(), AppConstants.mediaPermissions, 2);
            }
            else {
                ActivityCompat.requestPermissions(requireActivity(), AppConstants.storagePermissions, 2);
            }

        }
        catch (Exception exy) {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Grant status is read again with hasStoragePermission rather than from grantResults, so a
        // partial grant below Android 13 counts as a denial.
        if (requestCode == 2 ) {
            try {
                if (hasStoragePermission()) {
                    try {
                        // Analytics sits in its own try so a failure there cannot stop
                        // loadAudioFiles from running.
                        Prefs preferences = new Prefs(getActivity());
                        PermissionAnalytics.trackPermissionsGranted(getActivity(), preferences.getDeviceId(), "Yes", permissions,"AddAudioFromDeviceFragment");
                    }catch (Exception exy)
                    {
                        Logger.logException("AddAudioFromDeviceFragment",exy);
                    }

                    loadAudioFiles();
                }
                else {
                    // Starts true, so from Android 13 every denial is logged and toasted; only the
                    // check below can clear it.
                    boolean showRequestPermission = true;
                    // before Android 13 nothing is reported while the rationale can still be shown for both permissions
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showRequestPermission = false;
                        }
                    }
                    if (showRequestPermission) {
                        try {
                            Prefs preferences = new Prefs(getActivity());
                            PermissionAnalytics.trackPermissionsGranted(getActivity(), preferences.getDeviceId(), "No", permissions,"AddAudioFromDeviceFragment");
                        }catch (Exception exy)
                        {
                            Logger.logException("AddAudioFromDeviceFragment",exy);
                        }
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.please_provide_permission));
                    }
                }
            }catch (Exception exy)
            {
                Logger.logException("AddAudioFromDeviceFragment",exy);
            }
        }
    }

    /**
     * Passes results on only while isVisible() is true, so a hidden instance does not start
     * loading or show the toast.
     */
    public void forwardPermissionResult(int requestCode, String[] permissions,
                                        int[] grantResults) {
        try {
        if (isVisible()) {
            onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        }catch (Exception exy)
        {}
    }

    /**
     * Sets the blank-state icon and texts once; updateBlankState later only toggles the layout's
     * visibility.
     */
    private void bindViews(View view) {
        try {
            recyclerView = view.findViewById(R.id.add_audio_from_device_recyclerview);
            blankStateLayout = view.findViewById(R.id.blank_state_layout);
            blankStateIcon = view.findViewById(R.id.blank_state_icon);
            blankStateHeader = view.findViewById(R.id.blank_state_header);
            blankStateDescription = view.findViewById(R.id.blank_state_description);
            loaderView = (RelativeLayout) view.findViewById(R.id.loader_view);

            blankStateIcon.setImageResource(R.drawable.ic_sound_blank_state);
            blankStateHeader.setText(R.string.no_music);
            blankStateDescription.setText(R.string.please_add_music_in_your_device);
        }
        catch (Exception exy)
        {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }
    }

    /**
     * Builds the adapter with an AudioPickerCallback bound to this fragment, attaches it, then
     * sets the blank state from the adapter's current item count.
     */
    private void setupAdapter() {
        try {
            adapter = new AddAudioAdapter(getActivity(), new AudioPickerCallback() {

                @Override
                public void onAudioSelected(AudioVideoModel audioVideoModel) {
                    try {
                        Prefs prefs=new Prefs(getActivity());
                        if(prefs.isLanguageSelected())
                        {
                            audioVideoModel.setAudioTitle(prefs.getUserPhone()+"'s Original");
                        }
                        audioVideoModel.setThumbnailId(Uri.withAppendedPath(Uri.parse("content://media/external/audio/albumart"), String.valueOf(audioVideoModel.getAlbumId())).toString());
                        long audiolength = AppUtils.getAudioDuration(getActivity(), audioVideoModel.getAudioPath());
                        // Example: videoLength 30000 with an audio duration of 20000 returns the
                        // audio as is, since it already fits; a duration of 45000, or videoLength
                        // 0, opens the trimmer. Equal lengths also go to the trimmer.
                        if (videoLength != 0 && videoLength > audiolength) {
                            // The album id is replaced with the current time only on this
                            // direct-return path; the trimmer path keeps the original id.
                            audioVideoModel.setAlbumId(System.currentTimeMillis());
                            Intent intent = new Intent();
                            intent.putExtra("audio_model", audioVideoModel);
                            intent.putExtra("screen", "From Device Audio");
                            intent.putExtra(AppConstants.fromTemplateKey, screen);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                        else {
                            openTrimmer(audioVideoModel);
                        }

                        try {
                            // Sent after the result or trimmer launch, in its own try so an
                            // analytics error is only logged.
                            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", "", "", "", "SCR_AudioDevice", "audio_selection_from_gallery", "", "", "", "", "", "", "", "", "",String.valueOf(131));
                        } catch (Exception e) {
                            Logger.logMessage("AddAudioFromDeviceFragment", "error");
                        }
                    }
                    catch (Exception exy)
                    {
                        Logger.logException("AddAudioFromDeviceFragment",exy);
                    }
                }

                @Override
                public void onPlaybackStopped() {
                    // Only pauses; the player and its media stay until releasePlayer runs.
                    pausePlayer();
                }

                @Override
                public void onAudioPreview(AudioVideoModel audioVideoModel) {

                    try {
                        // Release must come first: startPlayer only loads a new source when player
                        // is null, so without it a tap on another row would just resume the
                        // previous track.
                        releasePlayer();

                        startPlayer(audioVideoModel);
                    }
                    catch (Exception exy)
                    {
                        Logger.logException("AddAudioFromDeviceFragment",exy);
                    }
                }
            });

            recyclerView.setAdapter(adapter);
            updateBlankState();
        }
        catch (Exception exy)
        {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }
    }

    /**
     * From Android 13 only READ_MEDIA_IMAGES is checked; below it both WRITE_EXTERNAL_STORAGE and
     * READ_EXTERNAL_STORAGE must be granted, so one missing permission returns false.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        }
        else {
            return ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Runs two independent steps, each in its own try: subscribe to the cache subject, then
     * enqueue the fetch work. Each call adds another subscription and another request; on first
     * display it runs from both onViewCreated and onResume.
     */
    public void loadAudioFiles() {
        try {
            // Emissions are moved to the main thread because the observer updates the adapter and
            // views.
            disposables.add((io.reactivex.disposables.Disposable) ContentCache.getInstance().getListSubject().observeOn(AndroidSchedulers.mainThread()).subscribeWith(createAudioObserver()));
        }
        catch (Exception exy) {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }

        try {
            Data data = new Data.Builder().putString("action", "fetch_audio_from_device").build();
            // WorkManager holds the request until a network connection exists.
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ApiServiceWorkManager.class).setConstraints(constraints).setInputData(data).build();
            WorkManager.getInstance(getActivity()).enqueue(request);

        }
        catch (Exception exy) {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }

    }

    /**
     * Returns a raw observer: onNext casts each emitted object to a List and hands it to
     * onAudioListLoaded, while completion and errors are only logged, leaving the current list in
     * place.
     */
    public DisposableObserver createAudioObserver() {
        return new DisposableObserver() {
            @Override
            public void onComplete() {
                Logger.logMessage("AddAudioFromDeviceFragment", "getAudioDataObserver onComplete");
            }

            public void onAudioListLoaded(List<AudioVideoModel> audioVideoModels) {
                try {
                    if (adapter != null) {
                        // An empty adapter takes the whole list; a filled one is updated through
                        // updateItemsWithDiff. After either, the blank state follows the new
                        // count.
                        if (adapter.getItemCount() == 0) {
                            adapter.setItems(audioVideoModels);
                        }
                        else if (adapter.getItemCount() > 0) {
                            adapter.updateItemsWithDiff(audioVideoModels);
                        }
                        updateBlankState();
                    }

                }
                catch (Exception exy)
                {
                    Logger.logException("AddAudioFromDeviceFragment",exy);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logMessage("AddAudioFromDeviceFragment", "getAudioDataObserver onError");
            }

            @Override
            public void onNext(Object o) {
                onAudioListLoaded((List) o);
            }
        };
    }

    /**
     * The blank layout shows when there is no adapter or it holds no items, and hides otherwise.
     */
    private void updateBlankState() {
        try {
            if (this.adapter!=null && this.adapter.getItemCount() > 0) {
                blankStateLayout.setVisibility(View.GONE);
            }
            else {
                blankStateLayout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception exy)
        {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * clear() disposes the subscriptions but, unlike dispose(), keeps the container usable, so
     * loadAudioFiles can add to it after the next onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (disposables != null) {
                disposables.clear();
            }
        }
        catch (Exception exy)
        {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }
    }

    /**
     * Reloads whenever permission is held, so a permission granted while the screen was in the
     * background takes effect on return; the visit is also sent to analytics each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (hasStoragePermission()) {
                loadAudioFiles();
            }
            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "", "", "", "SCR_AudioDevice", "start", "", "", "", "", "", "", "", "","",String.valueOf(131));
        }
        catch (Exception e) {
            Logger.logMessage("AddAudioFromDeviceFragment", "error");
        }
    }

    /**
     * Stops the preview and clears the adapter's playing mark, so on return no row shows as
     * playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            releasePlayer();

            // Reset only when the adapter has a current holder; the selected item is marked not
            // playing, its row redrawn, and the selection moved back to 0.
            if(this.adapter!=null && this.adapter.currentHolder!=null)
            {
                this.adapter.hasSelection = false;
                this.adapter.getItems().get(this.adapter.selectedPosition).setPlaying(false);
        adapter.notifyItemChanged(this.adapter.selectedPosition);
                this.adapter.selectedPosition = 0;
            }

            AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "", "", "", "SCR_AudioDevice", "exit", "", "", "", "", "", "", "", "","",String.valueOf(131));


        }catch(Exception exy)
        {
            Logger.logMessage("AddAudioFromDeviceFragment", "error");
        }
    }

    /**
     * Above Android Q the loader shows and extractAudio runs with this fragment as callback, so
     * onAudioReady launches the trimmer later; on Q and below the trimmer starts at once. Both
     * paths send the same extras and request code 5.
     */
    private void openTrimmer(AudioVideoModel audioVideoModel) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            showLoader();
            AppUtils2.INSTANCE.extractAudio(getActivity(), audioVideoModel, this);
        }
        else {
            Intent trimIntent = new Intent(getActivity(), AudioTrimmerActivity.class);
            trimIntent.putExtra("video_length", videoLength);
            trimIntent.putExtra("audio_model", audioVideoModel);
            trimIntent.putExtra("screen", "From Device Audio");
            trimIntent.putExtra(AppConstants.fromTemplateKey, screen);
            startActivityForResult(trimIntent, 5);
        }
    }

    /**
     * Builds and prepares a new source only when no player exists; otherwise it just sets
     * play-when-ready on whatever is already loaded.
     */
    private void startPlayer(AudioVideoModel item) {
        try
        {
            if(player == null) {
                player = new SimpleExoPlayer.Builder(getActivity()).build();
                Uri uri = Uri.parse(item.getAudioPath());
                DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(getActivity(), getString(R.string.app_name));
                ProgressiveMediaSource mediaSource = (new ProgressiveMediaSource.Factory(defaultDataSourceFactory))
                        .setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
                // Preparing with resetPosition true, then seeking to 0, starts the preview from
                // its beginning.
                player.prepare(mediaSource, true, false);
                player.seekTo(0L);
                player.setPlayWhenReady(true);
                // loop the preview
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
            }
            else
            {
                player.setPlayWhenReady(true);
            }
        }
        catch (Exception exy)
        {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }
    }

    /**
     * Pauses only a player that is playing; a null or already paused player is left as is.
     */
    private void pausePlayer() {
        try {
            if (player != null && player.isPlaying()) {
                player.setPlayWhenReady(false);
            }
        }
        catch (Exception exy)
        {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }

    }

    /**
     * Stops with reset, releases the player's resources and nulls the field, so the next
     * startPlayer builds a fresh player for the new item.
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
        }
        catch (Exception exy)
        {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }
    }

    /**
     * The null check covers a call before bindViews has set loaderView, or after it failed.
     */
    private void showLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception exy)
        {
            Logger.logException("AddAudioFromDeviceFragment",exy);
        }

    }
    private void hideLoader() {
        if (loaderView != null) {
            loaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Handed to AddAudioAdapter in setupAdapter; the anonymous implementation there routes a
     * selection to the result or trimmer, a stop to pausePlayer, and a preview to a fresh player.
     */
    public interface AudioPickerCallback {

        void onAudioSelected(AudioVideoModel audioVideoModel);

        void onPlaybackStopped();

        void onAudioPreview(AudioVideoModel audioVideoModel);
    }

}
