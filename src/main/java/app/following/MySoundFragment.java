/*
 * Shows the user's saved sounds, loaded once from DBManager.getMyAudioList, in a RecyclerView
 * inside the sound picker. Each row can play a looping preview through a single ExoPlayer, open a
 * popup menu to edit or delete, or be selected. onCreate reads the arguments and the host's
 * sourceScreen, and onCreateView loads the list, binds the views and builds the adapter. The
 * adapter's SoundItemListener callbacks then drive preview (releasePlayer then startPlayback) and
 * selection (selectSound). Above Android Q, a selection first extracts the audio and resumes in
 * onAudioReady. Trimmer results come back under request code 5 and are passed on to the host
 * activity.
 */
package app.following;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SoundCategoryAdapter;
import app.analytics.MySoundEvents;
import app.callback.AudioPlaybackCallback;
import app.database.DBManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import in.weldalix.vi_tok.activity.PickSoundActivity;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

/**
 * Implements AudioPlaybackCallback so that the extraction started in selectSound can report back
 * through onProgress and onAudioReady.
 */
public class MySoundFragment extends Fragment implements AudioPlaybackCallback {
    /**
     * Sent as the screen field of every analytics event here and of the MySoundEvents click
     * tracking.
     */
    private static String screenName = "SCR_MySound";
    private RecyclerView recyclerView;
    private SoundCategoryAdapter soundAdapter;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader, blankStateDescription;
    private ConstraintLayout loaderView;
    private LottieAnimationView loaderAnimation;
    /**
     * Adapter position of the row last passed to onItemStartPlayback, used to rebind that row when
     * the preview is stopped from the menu or in onPause.
     */
    private int selectedPosition;
    /**
     * At most one player exists at a time; null means none, set by startPlayback and cleared by
     * releasePlayer.
     */
    private SimpleExoPlayer audioPlayer;
    private Prefs prefs;
    /**
     * The same list object is handed to the adapter, so removing an entry here on delete and
     * notifying the adapter keeps both indexes in step.
     */
    private List soundList;
    private DBManager soundStore;
    /**
     * Read from the fragment arguments in onCreate and only stored here.
     */
    private long videoLength;

    /**
     * Stays empty unless the host is PickSoundActivity; compared case-insensitively below to
     * choose between returning a result directly and going through the trimmer.
     */
    String sourceScreen = "";

    public MySoundFragment() {

    }

    /**
     * Must run before setupRecycler, because updateBlankState and the adapter setup use these
     * fields; if a lookup throws, the exception is logged and the fields after it stay null.
     */
    private void bindViews(View view) {
        try {
            recyclerView = view.findViewById(R.id.recycler_my_sound_fragment);
            blankStateLayout = view.findViewById(R.id.blank_state_layout);
            blankStateIcon = view.findViewById(R.id.blank_state_icon);
            blankStateHeader = view.findViewById(R.id.blank_state_header);
            blankStateDescription = view.findViewById(R.id.blank_state_description);
            loaderView = view.findViewById(R.id.loader_view);
            loaderAnimation = view.findViewById(R.id.loading_animation);
            blankStateIcon.setImageResource(R.drawable.ic_sound_blank_state);
            blankStateHeader.setText(R.string.no_sound_added);
            blankStateDescription.setText(R.string.add_sound_from_your_device);
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    /**
     * Stores the length in the arguments bundle so it survives fragment recreation; the
     * "video_length" key must match the one read in onCreate.
     */
    public static MySoundFragment newInstance(long videoLength) {
        MySoundFragment soundFragment = new MySoundFragment();
        Bundle args = new Bundle();
        args.putLong("video_length", videoLength);
        soundFragment.setArguments(args);
        return soundFragment;
    }

    /**
     * Only clears playWhenReady, so the prepared player and its position are kept; a player that
     * is buffering or already paused is left as is.
     */
    private void pausePlayback() {
        try {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments videoLength keeps its default of 0.
        if (getArguments() != null) {
            videoLength = getArguments().getLong("video_length");
        }
        // Read once here; a host other than PickSoundActivity leaves sourceScreen empty.
        if (getActivity() instanceof PickSoundActivity){
            sourceScreen = ((PickSoundActivity)getActivity()).sourceScreen;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_sound, container, false);
        try {
            prefs=new Prefs(getActivity());
            // prefs and soundStore are set up here, so onResume and the menu handlers rely on
            // onCreateView having run first.
            soundStore = DBManager.getInstance(getActivity());
            soundList = new ArrayList<AudioVideoModel>();
            // Replaces the empty list with the stored sounds; setupRecycler builds the adapter on
            // this reference.
            soundList = soundStore.getMyAudioList();
            bindViews(view);
            setupRecycler();
        } catch (Exception e) {
            Logger.logException("", e);
        }
        return view;
    }

    // Blank state handler
    private void updateBlankState() {
        try {
            // The panel shows when there is no adapter or it has no items; for example, deleting
            // the last sound drops the count to 0 and shows it.
            if (soundAdapter != null && soundAdapter.getItemCount() > 0) {
                blankStateLayout.setVisibility(View.GONE);
            } else {
                blankStateLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    private void showLoader() {
        try {
            // loaderView is null if bindViews failed, and then the call does nothing.
            if (loaderView != null) {
                loaderView.setVisibility(View.VISIBLE);
                AppUtils2.setLoadingAnimation(true, loaderAnimation);
            }
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    /**
     * Anchors the popup at the tapped view. Edit goes through selectSound with fromList false, and
     * delete removes the database row and then the list item at the position captured when the
     * menu opened.
     */
    private void showItemMenu(View view, AudioVideoModel model, int position) {
        try {
            PopupMenu popup = new PopupMenu(getActivity(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.sound_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.edit_sound) {
                        // fromList false sends the sound to the trimmer on Q and below instead of
                        // returning it straight to the host.
                        selectSound(model, false);
                        try {
                            // Each analytics call has its own try, so a tracking failure neither
                            // blocks the other event nor undoes the edit already started.
                            MySoundEvents.trackMySoundEditClick(requireContext(),  prefs.getDeviceId(), model.getAudioTitle(), model.getStringAudioId());
                        } catch (Exception ignored) {}
                        try {
                            // The id field uses the string audio id, falling back to albumId when
                            // it is empty; for example, an empty string id with albumId 42 sends
                            // "42".
                            AppUtils.sendAnalyticsEvent(getActivity(),
                                    "Interaction",
                                    TextUtils.isEmpty(model.getStringAudioId()) ? model.getAlbumId()+"" : model.getStringAudioId(),
                                    "",
                                    "",
                                    screenName,
                                    "edit_sound_click",
                                    "",
                                    "",
                                    "",
                                    model.getAudioTitle(),
                                    TextUtils.isEmpty(model.getStringAudioId()) ? model.getAlbumId()+"" : model.getStringAudioId(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    String.valueOf(131)
                            );
                        } catch (Exception e) {
                            Logger.logMessage("", "error");
                        }
                    } else if (item.getItemId() == R.id.delete_sound) {
                        // The UI is changed only when the database reports exactly one deleted
                        // row; any other count leaves the list and adapter as they were.
                        if (DBManager.getInstance(getActivity())
                                .deleteMyAudio(model.getAlbumId()) == 1) {
                            // The entry is removed from the shared list before the adapter is
                            // notified, so the adapter's count already reflects the removal.
                            soundList.remove(position);
                            soundAdapter.notifyItemRemoved(position);
                            // Rebinds the rows from the removed position onward so that their
                            // bound positions match the shorter list.
                            soundAdapter.notifyItemRangeChanged(position, soundList.size());
                            updateBlankState();
                        }
                        try {
                            AppUtils.sendAnalyticsEvent(getActivity(),
                                    "Interaction",
                                    TextUtils.isEmpty(model.getStringAudioId()) ? model.getAlbumId()+"" : model.getStringAudioId(),
                                    "",
                                    "",
                                    screenName,
                                    "delete_sound_click",
                                    "",
                                    "",
                                    "",
                                    model.getAudioTitle(),
                                    TextUtils.isEmpty(model.getStringAudioId()) ? model.getAlbumId()+"" : model.getStringAudioId(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    String.valueOf(131)
                            );
                        } catch (Exception e) {
                            Logger.logMessage("", "error");
                        }
                    }
                    // Returns true for every menu item, marking the click as consumed.
                    return true;
                }
            });
            popup.show();
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    /**
     * Builds and prepares a player only when none exists; otherwise it resumes the existing player
     * with its current source and ignores item, which is why onItemStartPlayback releases first.
     */
    private void startPlayback(AudioVideoModel item) {
        try {
            if (audioPlayer == null) {
                audioPlayer = new SimpleExoPlayer.Builder(getActivity()).build();

                Uri mediaUri = Uri.parse(item.getAudioPath());

                // The data source factory uses the app name string as its user agent.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), getString(R.string.app_name));

                // A progressive source reads a single media file, and the default extractors pick
                // the container format.
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(mediaUri);

                // The second argument resets the position and the third keeps the player state.
                audioPlayer.prepare(mediaSource, true, false);
                audioPlayer.seekTo(0L);
                audioPlayer.setPlayWhenReady(true);
                // REPEAT_MODE_ONE loops the preview until it is paused or the player is released.
                audioPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                audioPlayer.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    /**
     * The player is torn down whenever one exists, whether it is playing or paused.
     */
    private void releasePlayer() {
        try {
            if (audioPlayer != null) {
                // Playback is stopped and reset before release frees the player's resources;
                // setting the field to null makes the next startPlayback build a fresh player and
                // makes pausePlayback a no-op.
                audioPlayer.setPlayWhenReady(false);
                audioPlayer.stop(true);
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    /**
     * Above Q, the sound always goes through extraction. On Q and below, fromList true returns it
     * to the host activity and finishes it, while false opens the trimmer under request code 5.
     */
    private void selectSound(final AudioVideoModel model, boolean fromList) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // The audio is prepared first; onAudioReady continues to the trimmer
            showLoader();
            AppUtils2.INSTANCE.extractAudio(getActivity(), model, this);
        } else if (fromList) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("audio_model", model);
            returnIntent.putExtra("screen", "Sound From My Sound");
            // The fromTemplateKey extra carries the source screen only when it is
            // TemplatePreviewActivity and a fixed label otherwise; the trimmer launches below use
            // the same rule.
            if(sourceScreen.equalsIgnoreCase("TemplatePreviewActivity")){
                returnIntent.putExtra(AppConstants.fromTemplateKey, sourceScreen);
            } else {
                returnIntent.putExtra(AppConstants.fromTemplateKey, "Sound From My Sound");
            }
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();

        } else {
            Intent goToCut = new Intent(getActivity(), AudioTrimmerActivity.class);
            goToCut.putExtra("screen", "Sound From My Sound");
            if(sourceScreen.equalsIgnoreCase("TemplatePreviewActivity")){
                goToCut.putExtra(AppConstants.fromTemplateKey, sourceScreen);
            } else {
                goToCut.putExtra(AppConstants.fromTemplateKey, "Sound From My Sound");
            }
            goToCut.putExtra("audio_model", model);
            // Request code 5 is the one onActivityResult checks to pass the trimmed result on.
            startActivityForResult(goToCut, 5);
        }
    }


    /**
     * Creates the adapter over the shared soundList with a listener that routes row events to the
     * playback and selection methods; the layout manager is also captured by the scroll listener.
     */
    private void setupRecycler(){
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            soundAdapter = new SoundCategoryAdapter(getActivity(), soundList, new SoundItemListener() {
                @Override
                public void onItemSelected(AudioVideoModel model) {
                    try {
                        AppUtils.sendAnalyticsEvent(getActivity(),
                                "Interaction",
                                TextUtils.isEmpty(model.getStringAudioId()) ? model.getAlbumId()+"" : model.getStringAudioId(),
                                "",
                                "",
                                screenName,
                                "selection",
                                "",
                                "",
                                "",
                                model.getAudioTitle(),
                                TextUtils.isEmpty(model.getStringAudioId()) ? model.getAlbumId()+"" : model.getStringAudioId(),
                                "",
                                "",
                                "",
                                "",
                                String.valueOf(131)
                        );
                    } catch (Exception e) {
                        // If even logging the analytics failure throws, the handler returns
                        // without acting on the selection.
                        try {
                            Logger.logMessage("", "error");
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                    try {
                        // The preview is released before leaving or routing so the sound does not
                        // keep playing.
                        releasePlayer();
                        // For these three sources the model is handed to the host's
                        // handleDeviceAudio without finishing it; for any other source selectSound
                        // returns it or trims it.
                        if(sourceScreen.equalsIgnoreCase("DeeplinkAudioHome") || sourceScreen.equalsIgnoreCase("DeeplinkAudioCat") || sourceScreen.equalsIgnoreCase("DiscoverLandingFragment")){
                            if (getActivity() instanceof PickSoundActivity) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("audio_model", model);
                                returnIntent.putExtra("screen", "Sound From My Sound");
                                ((PickSoundActivity) getActivity()).handleDeviceAudio(returnIntent);
                            }
                        }else {
                            selectSound(model, true);
                        }
                    } catch (Exception e) {
                        Logger.logException("", e);
                    }
                }

                @Override
                public void onPlayClicked(AudioVideoModel model, ImageView view, int pos) {
                    try {
                        // The preview is paused and the adapter's playing flag cleared and rebound
                        // before the menu appears, so no sound plays under the menu.
                        pausePlayback();
                        if (soundAdapter != null) {
                            soundAdapter.isPlaying = false;
                            soundAdapter.notifyItemChanged(selectedPosition);
                        }
                        showItemMenu(view, model, pos);
                    } catch (Exception e) {
                        Logger.logException("", e);
                    }
                }

                @Override
                public void onStopRequested() {
                    pausePlayback();
                }

                @Override
                public void onItemStartPlayback(AudioVideoModel model, int position) {
                    // Records the row, then fully releases any earlier player before starting this
                    // one, so only one preview plays and each row gets its own source.
                    selectedPosition = position;
                    releasePlayer();
                    startPlayback(model);
                }

            });
            // The scroll listener and the blank-state check below both need the adapter attached
            // first.
            recyclerView.setAdapter(soundAdapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // The floating button is handled only when scrolling settles, not on
                            // every intermediate state.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                try {
                                    // Only lists with more than 10 items check for the end; for
                                    // example, with 15 items a last fully visible position of 14
                                    // or 13 shows the button at once, and any other position
                                    // schedules it.
                                    if (soundAdapter.getItemCount() != 0 && soundAdapter.getItemCount() > 10) {
                                        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                                        Logger.logMessage("", (soundAdapter.getItemCount() - 1) + "");
                                        Logger.logMessage("", lastCompletelyVisibleItemPosition + "");
                                        // Casting the host to PickSoundActivity throws when it is
                                        // another activity; the catch logs that and skips the
                                        // button update.
                                        if (lastCompletelyVisibleItemPosition == soundAdapter.getItemCount() - 1 || lastCompletelyVisibleItemPosition == soundAdapter.getItemCount() - 2) {
                                            ((PickSoundActivity) getActivity()).hideLoadingAndShowFab();
                                        } else {
                                            ((PickSoundActivity) getActivity()).scheduleFabShow();
                                        }
                                    } else {
                                        ((PickSoundActivity) getActivity()).scheduleFabShow();
                                    }
                                } catch (Exception e) {
                                    Logger.logException("", e);
                                }
                            }
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            try {
                                // && binds tighter than ||, so any downward scroll shows the
                                // button, while an upward scroll does so only when it is already
                                // shown.
                                if (dy > 0 || dy < 0 && ((PickSoundActivity) getActivity()).isFabShown()) {
                                    ((PickSoundActivity) getActivity()).hideLoadingAndShowFab();
                                }
                            } catch (Exception e) {
                                Logger.logException("", e);
                            }
                        }
                    }
            );
            // Sets the panel once the adapter exists; deletions update it again through the menu
            // handler.
            updateBlankState();
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    private void hideLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.GONE);
              // Mirrors showLoader, hiding the panel and stopping its animation together.
              AppUtils2.setLoadingAnimation(false, loaderAnimation);
            }
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }

    /**
     * Extraction progress is ignored; the loader shows no percentage.
     */
    @Override
    public void onProgress(double percentage) {

    }

    @Override
    public void onAudioReady(AudioVideoModel audioVideoModel) {
        // Only a non-null model hides the loader and opens the trimmer; on null nothing changes.
        if (audioVideoModel != null) {
            try {
                hideLoader();
                Intent goToCut = new Intent(getActivity(), AudioTrimmerActivity.class);
                goToCut.putExtra("screen", "Sound From My Sound");
                goToCut.putExtra("audio_model", audioVideoModel);
                if(sourceScreen.equalsIgnoreCase("TemplatePreviewActivity")){
                    goToCut.putExtra(AppConstants.fromTemplateKey, sourceScreen);
                } else {
                    goToCut.putExtra(AppConstants.fromTemplateKey, "Sound From My Sound");
                }
                startActivityForResult(goToCut, 5);
            } catch (Exception ex) {
                Logger.logException("", ex);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both trimmer launches use request code 5, and only a successful result is passed on to
        // the host activity.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, data);
                // For these two sources the host handles the trimmed audio and stays open; for any
                // other source the host finishes with the result just set.
                if (getActivity() instanceof PickSoundActivity && (sourceScreen.equalsIgnoreCase("DeeplinkAudioHome") ||sourceScreen.equalsIgnoreCase("DiscoverLandingFragment"))) {
                    ((PickSoundActivity) getActivity()).handleDeviceAudio(data);
                } else
                    getActivity().finish();
            }
        }
    }

    /**
     * Callbacks from SoundCategoryAdapter rows. onPlayClicked opens the item menu, and
     * onItemStartPlayback starts a preview.
     */
    public interface SoundItemListener {
        void onItemSelected(AudioVideoModel withAudioModel);
        void onStopRequested();
        void onItemStartPlayback(AudioVideoModel audioVideoModel, int adapterPos);
        void onPlayClicked(AudioVideoModel in, ImageView view, int pos);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Releasing here stops the preview whenever the fragment leaves the foreground.
            releasePlayer();
            if (soundAdapter != null) {
                soundAdapter.isPlaying = false;
                if (soundAdapter.getItems() != null && soundAdapter.getItems().size() > 0) {
                    ((AudioVideoModel) soundAdapter.getItems().get(soundAdapter.playingPosition)).setPlaying(false);
                    soundAdapter.notifyItemChanged(selectedPosition);
                    soundAdapter.playingPosition = 0;
                }
            }
        } catch (Exception e) {
            Logger.logException("", e);
        }

        try {
            // The "exit" page event pairs with the "start" event sent in onResume.
            AppUtils.sendAnalyticsEvent(getActivity(),
                    "Page Visit",
                    "",
                    "",
                    "",
                    screenName,
                    "exit",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    String.valueOf(131)
            );
        } catch (Exception ignored) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // prefs comes from onCreateView; if that failed before prefs was set, the exception
            // here is swallowed and the tracking is skipped.
            MySoundEvents.trackMySoundClick(requireContext(),  prefs.getDeviceId(), screenName);
        } catch (Exception ignored) {}
        try {
            AppUtils.sendAnalyticsEvent(getActivity(),
                    "Page Visit",
                    "",
                    "",
                    "",
                    screenName,
                    "start",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    String.valueOf(131)
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Public so the host can call it; only when prefs reports no language selected does it ask the
     * host to showLoginFragment, and a host other than PickSoundActivity causes a logged cast
     * failure.
     */
    public void requireSubscription() {
        try {
            if(!prefs.isLanguageSelected())
            ((PickSoundActivity) getActivity()).showLoginFragment();
        } catch (Exception e) {
            Logger.logException("", e);
        }
    }
}
