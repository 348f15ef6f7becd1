/*
 * Lets the user pick gallery videos and images, keeps the picks as an ordered list of clips, and
 * sends them on to a screen chosen by the launch intent's extras. onCreate reads the extras and
 * binds the views; once storage or media permission is held, setupViewPager builds the tabs and
 * starts the folder load, and each pick or unpick reaches updateSelectedItem, which edits
 * selectedItems and then refreshes the bottom bar and buttons. In template mode selectedItems
 * starts with one empty slot per template clip, and picks fill those slots instead of being
 * appended. On finish, images are rendered to short videos and transcoded one after another
 * through processSelectedItems before the next screen opens, or the list goes back to the caller
 * as a result. The isResumed flag gates every screen launch, and onPause cancels any transcode
 * still running.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;
import com.wakau.imagetovideo.render.MovieRenderer;

import adapter.FolderListAdapter;
import adapter.PickerPagerAdapter;
import adapter.SelectedVideoAdapter;
import app.analytics.GalleryUploadEvents;
import app.analytics.PermissionAnalytics;
import app.callback.ItemActionCallback;
import app.callback.ObjectActionCallback;
import app.camera.CardPathHelper;
import app.media.LocalMediaInfo;
import app.media.MediaInfo;
import app.media.TagCollection;
import app.media.VideoItem;
import app.media.VideoProject;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.common.TrackType;
import app.model2.FeedItem;
import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Logger;
import editor.EditorManager;
import encoder.VideoEncoder;
import com.facebook.drawee.backends.pipeline.Fresco;
import movie.Movie;
import movie.MovieConfig;
import music.callback.FolderLoadCallback;
import music.util.MediaFolderLoader;
import slideshow.ImageMoment;
import slideshow.MomentList;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.resize.FractionResizer;
import com.otaliastudios.transcoder.source.ClipDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.strategy.TrackStrategy;
import com.otaliastudios.transcoder.validator.DefaultValidator;

import in.weldalix.vi_tok.activity.CollectionPreviewActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.jetcamera.talnenor.TalneNorEditorActivity;
import in.weldalix.vi_tok.jetcamera.models.PhotoAlbumData;
import in.weldalix.vi_tok.jetcamera.templates.view.PhotoAlbumPreviewActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraPreviewActivity;
import in.weldalix.vi_tok.model.VideoPropertiesModel;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import in.weldalix.vi_tok.videoedit.trimmer.VideoTrimmerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class VideoImagePickerActivity extends BaseVideoPickerActivity implements ObjectActionCallback, View.OnClickListener {
    private static final String TAG = "VideoImagePickerActivity";
    /**
     * Static field. setupViewPager resets it to 10, and showMoreThanTenMessage treats exactly
     * 10 as the default cap.
     */
    public static int maxSelectionCount = 10;
    /**
     * Animation style that convertImageToVideo passes to MovieConfig.create;
     * convertImageWithGradient names the same style directly instead of reading this field.
     */
    private static final MovieConfig.AnimationType imageToVideoStyle = MovieConfig.AnimationType.GRADIENT;
    /**
     * Number of displayed items the template flow requires: the next button proceeds only when the
     * count of filled items equals it exactly, while updateFinishButton enables at this count or
     * more. It stays 1 unless the minCountKey extra is present.
     */
    private int selectionCount = 1;
    /**
     * Read from "template.is.replace"; when true, setupViewPager hides the reorder button.
     */
    private Boolean isReplace = Boolean.FALSE;
    /**
     * Passed back unchanged by returnTemplateClip under "template.replace.index", so the caller
     * knows which clip to swap. If the extras bundle exists, bundle.getInt replaces the -1 with 0
     * when the key is absent.
     */
    private int replaceIndex = -1;
    /**
     * Chooses how template clips arrive: 0 reads a whole clip list, 1 wraps a single
     * "template.clip" in a one-item list. With 1, the next button returns one clip through
     * returnTemplateClip instead of opening the editor.
     */
    private int selectedType = 0;
    /**
     * The picks in display order, and the list handed to every next screen. In template mode it
     * also holds the empty slots, so its size can exceed the number of chosen media;
     * getDisplayedItems gives the filled ones.
     */
    private ArrayList<VideoProject> selectedItems;
    /**
     * Defaults to "stander" when the extra is missing; only the value "free" changes behaviour, in
     * returnTemplateClip.
     */
    private String templateType = "stander";
    /**
     * A non-null, non-empty list switches the whole screen into template mode (see
     * isTemplateMode); null means a plain gallery pick.
     */
    private ArrayList<FeedItem> templateClips = null;
    private String templateId = null;
    private String templateName = null;
    // Transcode Process
    private Future transcodeTask;
    private TrackStrategy transcodeOptions;
    private TrackStrategy encodeOptions;
    /**
     * Window in milliseconds for isActionThrottled: a second back press within 2000 ms of the
     * first one cancels a running transcode.
     */
    public int throttleInterval = 2000;
    /**
     * Timestamp in milliseconds of the last back press that was not throttled; 0 at start, so the
     * first check always passes.
     */
    public long lastActionTime;
    /**
     * Image count from "photo_counts". It stays 0 when the extra is absent and becomes 1 only when
     * the extra exists but holds no int. It drives the "Next(n/limit)" labels and, in image-only
     * mode, the selection cap.
     */
    private int photoCountLimit;
    private boolean onlyImage;
    private boolean onlyVideo;
    /**
     * True between onResume and onPause; openCollectionPreview, openSoundSyncActivity and
     * loadVideoFromPath do nothing while it is false, so a conversion that ends in the background
     * opens no screen.
     */
    private boolean isResumed;
    /**
     * Set when the launch marks a collection post; collections need at least two picks unless the
     * post goes to an existing collection.
     */
    private boolean isCollection = false;
    private Prefs prefs;
    /**
     * Index from "item_index", handed back by finishWithSelectedFiles so the caller can place the
     * result.
     */
    private int itemIndex;
    private ViewPager viewPager;
    private LinearLayout closeButton;
    private LinearLayout folderButton;
    private TabLayout tabLayout;
    private TextView folderNameText;
    private TextView finishButton;
    private ConstraintLayout loaderView;
    private LottieAnimationView loadingAnimation;
    private RecyclerView folderRecycler;
    private RecyclerView selectedVideoRecycler;
    private RecyclerView ultraVideosRecycler;
    private TextView nextButton;
    private FeedItem templateClip;
    private app.model2.VideoItem template = null;
    private PickerPagerAdapter pagerAdapter;
    private List<VideoProject> preselectedFiles;
    private List<TagCollection> folderList;
    private FolderListAdapter folderAdapter;
    private CardView folderListCard;
    private CardView bottomLayoutCard;
    private TextView reorderButton;
    private TextView moreThanTenText;
    private TextView imageCountText;
    /**
     * Cursor into getDisplayedItems for processSelectedItems; reset to 0 before each run, and read
     * and set through the static helpers by the transcode completion step.
     */
    private int processIndex;
    private SelectedVideoAdapter selectedAdapter;
    private String pickSoundTitle;
    private String audioId;
    private String audioType;
    private String hashTagDetails;
    private View selectedMediaLayout;
    private AudioVideoModel audioModel;
    private ImageView folderArrow;
    private TextView selectHintText;
    private View secondTopLine;
    /**
     * Written by both transcode validators as "previous track status was not transcoding".
     */
    private boolean transcodeIdle;
    /**
     * Maps a preselected clip's video path to its extra info, filled by collectPreselectedPaths;
     * when the same path is picked again, updateSelectedItem copies the info onto the new clip.
     */
    private HashMap<String, String> preselectedMetadata = new HashMap<>();

    /**
     * Video-only mode: the hint explains that a collection plays its videos in sequence, and the
     * tabs are hidden because only the video page is offered. Any failure is logged and the screen
     * keeps its defaults.
     */
    private void setForVideoView() {
        try {
            selectHintText.setText(getString(R.string.collection_is_a_playlist_of_video_in_sequence));
            tabLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.debug(TAG, "setForVideoView");
        }
    }

    /**
     * Image-only mode: the hint reads, for example, "Select 3 images for your template" for a
     * limit of 3, or uses the singular string for a limit of 1. It hides the tabs and lowers the
     * static cap to photoCountLimit.
     */
    private void setForImageView() {
        try {
            if (photoCountLimit == 1) {
                selectHintText.setText(getString(R.string.select) + " " + photoCountLimit + " "
                        + getString(R.string.image_for_your_template));
            } else {
                selectHintText.setText(getString(R.string.select) + " " + photoCountLimit + " "
                        + getString(R.string.images_for_your_template));
            }
            tabLayout.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            // The label is cleared here and rebuilt by updateFinishButton below, which runs only
            // outside template mode; in template mode the label stays empty.
            finishButton.setText("");
            maxSelectionCount = photoCountLimit;
            if (templateClips == null || templateClips.size() == 0) {
                updateFinishButton();
            }
            try {
                updateSoundMergeFlag();
                updateSelectionBarVisibility();
            } catch (Exception e) {
                Logger.debug(TAG, e.toString());
            }
        } catch (Exception e) {
            Logger.debug(TAG, "setForImageView");
        }
    }

    /**
     * Confirmation shown when fewer images than the limit are picked. For a limit of 5 with 3
     * picked the message reads roughly "template requires 5 images, go ahead with 3 selected
     * images?", and "image" is singular when exactly one is picked.
     */
    private void showImageConfirmDialog() {
        String SelectionConfirmationMsg = getString(R.string.template_requires) + " "
                + photoCountLimit + " " + getString(R.string.images).toLowerCase() + ", "
                + getString(R.string.go_ahead_with) + " "
                + selectedItems.size() + " " + getString(R.string.selected).toLowerCase() +
                (selectedItems.size() > 1 ? (" " + getString(R.string.images).toLowerCase()) : (" " + getString(R.string.image_singular).toLowerCase())) + "?";
        AppDialogUtils.showSaveFileDialogWithTitle(VideoImagePickerActivity.this, getString(R.string.confirmation),
                SelectionConfirmationMsg, getString(R.string.select_more),
                getString(R.string.yes), new ItemActionCallback() {
                    @Override
                    public void onRefresh() {
                    }

                    @Override
                    public void onError() {
                        finishWithSelectedFiles();
                    }
                });
    }

    /**
     * Returns a new list that keeps order and drops empty template slots, so the input is never
     * changed. A clip counts as filled when it has a non-empty video path or any image. Example:
     * [empty slot, slot with image, slot with video] gives [image slot, video slot].
     */
    public static List<VideoProject> filterClipsWithMedia(List<VideoProject> originalList) {
        List<VideoProject> filteredList = new ArrayList<>();
        for (VideoProject clip : originalList) {
            // Keep clips that have a video path or an image
            if ((clip.getVideoPath() != null && !clip.getVideoPath().isEmpty())
                    || (clip.getImage() != null)) {
                filteredList.add(clip);
            }
        }
        return filteredList;
    }

    /**
     * Brings the bottom bar in line with selectedItems. In template mode it shows the slot layout
     * and a count text (for 4 slots with 2 filled, the format gets 4, 2, 4); otherwise it shows
     * the horizontal strip of picks. With no picks at all, both layouts are hidden.
     */
    private void refreshSelectionUi() {
        try {
            if (selectedAdapter != null) {
                selectedAdapter.setItems(selectedItems);
            }
            if (selectedItems != null && selectedItems.size() != 0) {
                if (templateClips != null && templateClips.size() > 0) {
                    bottomLayoutCard.setVisibility(View.VISIBLE);
                    selectedMediaLayout.setVisibility(View.VISIBLE);
                    selectedVideoRecycler.setVisibility(View.GONE);
                    imageCountText.setVisibility(View.VISIBLE);
                    // The count uses getDisplayedItems, so empty slots are not counted, while both
                    // other arguments are the slot total.
                    imageCountText.setText(String.format(getString(R.string.selected_items_num), templateClips.size(), getDisplayedItems().size(), templateClips.size()));
                    finishButton.setVisibility(View.GONE);
                } else if (bottomLayoutCard != null) {
                    selectedVideoRecycler.setVisibility(View.VISIBLE);
                    bottomLayoutCard.setVisibility(View.VISIBLE);
                    selectedMediaLayout.setVisibility(View.GONE);
                }
            } else if (bottomLayoutCard != null) {
                bottomLayoutCard.setVisibility(View.GONE);
                selectedMediaLayout.setVisibility(View.GONE);
            }

            // Template mode only restyles the next button; the button stays clickable, and onClick
            // checks the count again and shows a toast when it does not match.
            if (templateClips != null && templateClips.size() > 0) {
                updateNextButtonStyle(getDisplayedItems().size() == selectionCount);
            } else {
                updateFinishButton();
            }
            // The mixed-media flag is recomputed first, because updateSelectionBarVisibility reads
            // it to decide whether the hint row is shown.
            try {
                updateSoundMergeFlag();
                updateSelectionBarVisibility();
            } catch (Exception e) {
                Logger.debug(TAG, e.toString());
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Applies only to the video-only "add more to draft" flow. It is true while more than 8 of the
     * remaining slots are unused: with photoCountLimit 10, one pick leaves 9 (true) and two picks
     * leave 8 (false). Any exception counts as false.
     */
    private boolean isAddMoreDraftLimitReached() {
        try {
            if (onlyVideo && getIntent().hasExtra("collection_add_more_video_draft")) {
                int remainingCount = photoCountLimit - getDisplayedItems().size();
                if (remainingCount > 8) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Makes sure a silent audio file exists at the silent-audio path. If it is already there, the
     * method returns at once; otherwise the bundled silence asset is copied out, probed, and
     * transcoded into that path asynchronously through transcodeTask.
     */
    private void prepareSilentAudioTrack() {
        try {
            showLoader();
            File audioFile = new File(CardPathHelper.getSilentAudioPath(this));
            if (audioFile.exists()) {
                return;
            }
            // copyStreamToFile returns null on an IOException, and then the outputFile.getPath()
            // call throws, so the outer catch logs it and no transcode starts.
            File outputFile = copyStreamToFile(getAssets().open("silence_3.mp3"));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Uri uri = Uri.parse(outputFile.getPath());

            try {
                retriever.setDataSource(this, uri);
                // The parsed duration is discarded; the parse only has to succeed. A missing
                // duration makes parseLong throw, which skips the transcode, and the finally still
                // releases the retriever.
                Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                Logger.debug("Saved Trim", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
            } finally {
                retriever.release();
            }
            transcodeOptions = DefaultAudioStrategy.builder().channels(-1).bitRate(AppConstants.bitRate).build();
            File file = audioFile;
            TranscoderOptions.Builder builder = Transcoder.into(file.getPath());
            UriDataSource dataSource = new UriDataSource(this, uri);
            // ClipDataSource bounds are in microseconds, so the output keeps the first 3,000,000
            // µs (three seconds) of the asset.
            builder.addDataSource(new ClipDataSource(dataSource, 0L, 3000000L));

            // The listener only logs progress and outcome; the file appears at the silent-audio
            // path once the transcode completes.
            transcodeTask = builder
                    .setListener(new TranscoderListener() {
                        @Override
                        public void onTranscodeProgress(double progress) {
                            Logger.debug(TAG, "onTranscodeProgress" + progress);
                        }

                        @Override
                        public void onTranscodeFailed(Throwable throwable) {
                            Logger.debug(TAG, "onTranscodeFailed" + throwable);

                        }

                        @Override
                        public void onTranscodeCompleted(int i) {
                            Logger.debug(TAG, "onTranscodeCompleted" + i);
                        }

                        @Override
                        public void onTranscodeCanceled() {
                            Logger.debug(TAG, "onTranscodeCanceled");
                        }
                    })
                    .setAudioTrackStrategy(transcodeOptions)
                    .setValidator(new DefaultValidator() {
                        @Override
                        public boolean validate(TrackStatus previousStatus, TrackStatus currentStatus) {
                            // Records whether the track had finished or not yet started
                            // transcoding, then leaves the decision to the default validator.
                            transcodeIdle = !previousStatus.isTranscoding();
                            return super.validate(previousStatus, currentStatus);
                        }
                    }).transcode();
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Returns true when the previous recorded action lies within throttleInterval; otherwise it
     * stamps the current time and returns false. A throttled call leaves the stamp alone. Example:
     * stamp at 10,000 ms and a call at 11,500 ms gives 12,000 > 11,500, so throttled; a call at
     * 12,500 ms passes and restamps.
     */
    private boolean isActionThrottled() {
        try {
            if (lastActionTime + throttleInterval > System.currentTimeMillis()) {
                return true;
            }
            lastActionTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
        return false;
    }

    /**
     * Sends an "Interaction" analytics event with fixed blank fields and the screen id "131";
     * logging failures are swallowed so the permission flow keeps going.
     */
    private void trackInteraction(String action, String screen, String category) {
        try {
            AppUtils.logEvent(this, "Interaction", action, "", "", screen, category, "", "", "", "", "", "", "",
                    "", "", String.valueOf(131));
        } catch (Exception e) {
            Logger.debug(TAG, "" + e.toString());
        }
    }

    /**
     * Reads every launch extra before binding the views that depend on them. selectedMediaLayout
     * is found first because the selectedType 1 branch already sets its visibility, and
     * templateClips must be known before the adapter is attached and the empty slots are created.
     * Any exception is logged, which can leave later views unbound.
     */
    private void initializeViews() {
        try {
            selectedMediaLayout = findViewById(R.id.rlSelectedMedia);
            prefs = new Prefs(this);
            selectedItems = new ArrayList<VideoProject>();
            preselectedFiles = new ArrayList<VideoProject>();
            if (getIntent() != null && getIntent().hasExtra("audio_model")) {
                audioModel = getIntent().getParcelableExtra("audio_model");
            }
            // A collection post comes either from the "is_collection" extra or from the post type
            // "AddNewPostInCollection".
            if ((getIntent() != null && getIntent().hasExtra("is_collection")) || (getIntent().hasExtra("collection_post_type")
                    && getIntent().getStringExtra("collection_post_type").equals("AddNewPostInCollection"))) {
                isCollection = true;
            }
            if (getIntent() != null && getIntent().hasExtra("item_index")) {
                this.itemIndex = getIntent().getIntExtra("item_index", -1);
            }
            if (getIntent() != null && getIntent().hasExtra("only_image")) {
                onlyImage = getIntent().getBooleanExtra("only_image", false);
            }
            if (getIntent() != null && getIntent().hasExtra("only_video")) {
                onlyVideo = getIntent().getBooleanExtra("only_video", false);
            }
            if (getIntent() != null && getIntent().hasExtra("pick_sound_title")) {
                pickSoundTitle = getIntent().getStringExtra("pick_sound_title");
            }
            if (getIntent() != null && getIntent().hasExtra("audioId")) {
                audioId = getIntent().getStringExtra("audioId");
            }
            if (getIntent() != null && getIntent().hasExtra("audioType")) {
                audioType = getIntent().getStringExtra("audioType");
            }
            if (getIntent() != null && getIntent().hasExtra("hash_tag_details")) {
                hashTagDetails = getIntent().getStringExtra("hash_tag_details");
            }
            if (getIntent() != null && getIntent().hasExtra("photo_counts")) {
                photoCountLimit = getIntent().getIntExtra("photo_counts", 1);
            }
            if (getIntent() != null && getIntent().hasExtra("selected_files")) {
                // When present, this replaces the empty list created above; applyFolderData reads
                // the same extra again through collectPreselectedPaths.
                preselectedFiles = getIntent().getParcelableArrayListExtra("selected_files");
            }
            if (getIntent() != null) {
                if (getIntent() != null && getIntent().hasExtra("template")) {
                    template = getIntent().getParcelableExtra("template");
                }
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    this.selectedType = bundle.getInt("selected.type", 0);
                    this.templateType = bundle.getString("template.type", "stander");
                    this.isReplace = bundle.getBoolean("template.is.replace");
                    // Reads of the form bundle.getInt/getBoolean without a default give 0 or false
                    // for absent keys, so isReplace is false and replaceIndex is 0 when these keys
                    // are missing.
                    this.replaceIndex = bundle.getInt("template.replace.index");
                    if (this.selectedType == 0) {
                        // This may be null when the list extra is missing, which leaves the screen
                        // outside template mode.
                        this.templateClips = getIntent().getParcelableArrayListExtra("template.clip.list");

                        this.templateId = getIntent().getStringExtra("template.id");
                        this.templateName = getIntent().getStringExtra("template.name");
                    } else if (this.selectedType == 1) {
                        FeedItem clipModel = bundle.getParcelable("template.clip");
                        // The list always gets exactly one entry, even if the parcelable was
                        // missing, so the ternary below always yields GONE.
                        this.templateClips = new ArrayList<FeedItem>(1);
                        this.templateClips.add(clipModel);
                        selectedMediaLayout.setVisibility(templateClips.isEmpty() == true ? View.VISIBLE : View.GONE);
                    }
                }
            }
            // When template clips exist, both the required count and the static cap equal the clip
            // count (3 clips means exactly 3 picks). Otherwise only the required count comes from
            // the extra, defaulting to 1.
            if (getIntent().hasExtra(AppConstants.minCountKey)) {
                try {
                    if (templateClips != null) {
                        selectionCount = templateClips.size();
                        maxSelectionCount = templateClips.size();
                    } else {
                        selectionCount = getIntent().getIntExtra(AppConstants.minCountKey, 1);
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }
            }
            selectHintText = (TextView) findViewById(R.id.select_image_video_both_lbl);
            secondTopLine = findViewById(R.id.line_2nd_top);
            folderArrow = findViewById(R.id.iv_folder);
            viewPager = (ViewPager) findViewById(R.id.video_image_fragment_viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            closeButton = (LinearLayout) findViewById(R.id.close_preview);
            folderButton = (LinearLayout) findViewById(R.id.ll_folder);
            folderNameText = (TextView) findViewById(R.id.tv_folder);
            finishButton = (TextView) findViewById(R.id.finishBtn);
            loaderView = (ConstraintLayout) findViewById(R.id.loader_view);
            loadingAnimation = (LottieAnimationView) findViewById(R.id.loading_animation);
            folderRecycler = (RecyclerView) findViewById(R.id.rv_folder);
            selectedVideoRecycler = (RecyclerView) findViewById(R.id.rv_selected_video);
            ultraVideosRecycler = (RecyclerView) findViewById(R.id.rvUltraVideos);
            nextButton = (TextView) findViewById(R.id.tvNext);
            imageCountText = (TextView) findViewById(R.id.tvImageCount);
            moreThanTenText = (TextView) findViewById(R.id.moreThanTenPost);
            // The folder adapter starts empty; loadFolderList fills it through updateFolderAdapter
            // once MediaFolderLoader reports back.
            folderRecycler.setAdapter(folderAdapter = new FolderListAdapter(this, new ArrayList<TagCollection>()));
            folderRecycler.setLayoutManager(new LinearLayoutManager(this));
            folderListCard = (CardView) findViewById(R.id.folder_list_card_view);
            bottomLayoutCard = (CardView) findViewById(R.id.bottom_layout);
            reorderButton = (TextView) findViewById(R.id.tvReorderClips);
            // This activity is the adapter's ObjectActionCallback, so taps in the picked-items
            // strip arrive at onObjectAction.
            selectedAdapter = new SelectedVideoAdapter(this, this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // One horizontal layout manager is shared, and only one recycler gets it: the slot
            // strip in template mode, the plain strip otherwise.
            if (templateClips != null && templateClips.size() > 0) {
                ultraVideosRecycler.setAdapter(selectedAdapter);
                ultraVideosRecycler.setLayoutManager(layoutManager);
            } else {
                selectedVideoRecycler.setAdapter(selectedAdapter);
                selectedVideoRecycler.setLayoutManager(layoutManager);
            }
            // Builds one empty VideoProject per template clip, in clip order, each carrying a slot
            // id built from that clip's slot key. Three clips give three empty slots that later
            // picks fill in place.
            if (templateClips != null && !templateClips.isEmpty()) {
                // One empty slot per template clip
                for (int i = 0; i < templateClips.size(); i++) {
                    VideoProject clip = new VideoProject();
                    clip.setSlotId(AppUtils.buildSlotId(templateClips.get(i).getSlotKey()));
                    selectedItems.add(clip);
                }
                refreshSelectionUi();
            }
            // The drag helper is attached to both strips, and each drag swaps entries in
            // selectedItems (see dragCallback).
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
            itemTouchHelper.attachToRecyclerView(selectedVideoRecycler);
            itemTouchHelper.attachToRecyclerView(ultraVideosRecycler);
            // The stored mixed-media flag is cleared on each launch, because updateSoundMergeFlag
            // only recomputes it while it is false.
            prefs.setMixedMediaSelected(false);
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Checks loaderView for null because initializeViews may have failed before binding it; both
     * the overlay and its animation are switched together.
     */
    private void showLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.VISIBLE);
                AppUtils2.setLoadingAnimation(true, loadingAnimation);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    private void hideLoader() {
        try {
            if (loaderView != null) {
                loaderView.setVisibility(View.GONE);
                AppUtils2.setLoadingAnimation(false, loadingAnimation);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Copies the stream to the fixed silence-asset path and returns that file. An existing file is
     * reused without copying, though the stream is still closed. Data moves in 1 KB chunks until
     * read returns -1; the nested finally closes the input even when closing the output throws. An
     * IOException gives null.
     */
    private File copyStreamToFile(InputStream inputStream) {
        try {
            String path = CardPathHelper.getSilenceAssetPath(this);

            File out = new File(path);
            if (out.exists()) {
                inputStream.close();
                return out;
            }
            OutputStream output = new FileOutputStream(out);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = inputStream.read(buf)) > 0) {
                    output.write(buf, 0, len);
                }
            } finally {
                try {
                    output.close();
                } finally {
                    inputStream.close();
                }
            }
            return out;
        } catch (IOException e) {

        }
        return null;
    }

    /**
     * Returns a single chosen clip to the caller with RESULT_OK. For the "free" template type, the
     * clip first takes the crop info of the first template clip, so the replacement keeps the
     * original framing.
     */
    private void returnTemplateClip(FeedItem clip) {
        if ("free".equals(templateType)) {
            if (templateClips != null && templateClips.size() > 0) {
                FeedItem replaceClip = templateClips.get(0);
                if (replaceClip != null) {
                    clip.setCropInfo(replaceClip.getCropInfo());
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("template.clip", clip);
        intent.putExtra("template.replace.index", replaceIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Changes only the background and text colour; the button stays clickable either way, because
     * onClick rechecks the count itself.
     */
    private void updateNextButtonStyle(Boolean enable) {
        if (enable) {
            nextButton.setBackgroundResource(R.drawable.bg_rectangle_round_red365);
            nextButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            nextButton.setBackgroundResource(R.drawable.bg_rectangle_round_gray4b4);
            nextButton.setTextColor(getResources().getColor(R.color.gray_a4a));
        }
    }

    /**
     * Second stage of turning an image into a clip: the video rendered by convertImageToVideo is
     * re-encoded into the transcoded-video path. FractionResizer(1f) keeps the original size, the
     * frame rate is set to 30 and the rotation to 0. Only the video track of the source is added.
     */
    private void transcodeImageToVideo(VideoProject mediaInfo) {
        try {

            String path = CardPathHelper.getTranscodedVideoPath(this);

            transcodeOptions = DefaultAudioStrategy.builder().channels(-1).bitRate(AppConstants.bitRate).build();
            encodeOptions = new DefaultVideoStrategy.Builder()
                    .addResizer(new FractionResizer(1f))
                    .frameRate(30)
                    .build();
            TranscoderOptions.Builder builder = Transcoder.into(path);
            builder.addDataSource(TrackType.VIDEO, this, Uri.parse(mediaInfo.getVideoPath()));

            // The listener receives the clip and output path; its completion step continues the
            // loop through the static helpers getSelectedItems, setProcessIndex and
            // runProcessSelectedItems.
            transcodeTask = builder
                    .setListener(new VideoImagePickerActivity$VideoTranscodeListener(this, mediaInfo, path))
                    .setAudioTrackStrategy(transcodeOptions)
                    .setVideoTrackStrategy(encodeOptions)
                    .setVideoRotation(0)
                    .setValidator(new DefaultValidator() {
                        @Override
                        public boolean validate(TrackStatus previousStatus, TrackStatus currentStatus) {
                            transcodeIdle = !previousStatus.isTranscoding();
                            return super.validate(previousStatus, currentStatus);
                        }
                    }).transcode();
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    // Converts the selected images to videos one at a time, then opens the next screen
    private void processSelectedItems() {
        // Walks getDisplayedItems from processIndex. Ready items advance the index and recurse; an
        // image that still needs conversion starts an asynchronous render and returns, and the
        // transcode listener re-enters later. Example [video, image, video]: item 0 is filled in,
        // then item 1 starts a conversion and the walk pauses until that finishes.
        try {
            if (getDisplayedItems() != null && getDisplayedItems().size() > 0
                    && processIndex < getDisplayedItems().size()) {
                VideoProject mediaInfo = getDisplayedItems().get(processIndex);
                if (mediaInfo != null && mediaInfo.getImage() != null) {
                    if (!mediaInfo.isConverted()) {
                        showLoader();
                        // The image path may be a content URI; it is resolved to a file path
                        // through the MediaStore DATA column, normalized, and written back so the
                        // renderer reads a plain path.
                        String filePath = AppUtils.normalizePath(resolveContentUriPath(mediaInfo.getImage().getPath()));
                        mediaInfo.getImage().setPath(filePath);
                        convertImageToVideo(this, mediaInfo);
                        return;
                    }
                    processIndex++;
                } else {
                    // Videos with no trim data get the full length: a clipDuration or trimEnd of 0
                    // is replaced by the video's duration, for example 15,000 for both on a
                    // 15,000-long clip.
                    if (mediaInfo.getClipDuration() == 0) {
                        mediaInfo.setClipDuration(mediaInfo.getVideo().getDuration());
                    }
                    if (mediaInfo.getTrimEnd() == 0) {
                        mediaInfo.setTrimEnd(mediaInfo.getVideo().getDuration());
                    }
                    processIndex++;
                }
                processSelectedItems();
            } else if (getIntent().hasExtra("collection_post_type")) {
                openCollectionPreview();
                finishButton.setEnabled(true);
                hideLoader();
            } else if (getIntent().hasExtra("collection_add_more_video_draft")) {
                if (selectedItems.size() > 0) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selected_files", selectedItems);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                return;
            } else {
                openSoundSyncActivity();
                finishButton.setEnabled(true);
                hideLoader();
            }
        } catch (Exception e) {
            finishButton.setEnabled(true);
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Sets the stored mixed-media flag when the picks contain at least one image and at least one
     * video. A clip with an image counts as an image even if it also has a video. An empty list
     * leaves the flag alone, and once the flag is true this method no longer touches it.
     */
    private void updateSoundMergeFlag() {
        try {
            if (!prefs.isMixedMediaSelected()) {
                if (selectedItems != null && selectedItems.size() >= 1) {
                    boolean isImage = false;
                    boolean isVideo = false;
                    for (VideoProject clip : selectedItems) {
                        if (clip != null && clip.getImage() != null) {
                            isImage = true;
                        } else if (clip != null && clip.getVideo() != null) {
                            isVideo = true;
                        }
                    }
                    if (isImage && isVideo) {
                        prefs.setMixedMediaSelected(true);
                    } else {
                        prefs.setMixedMediaSelected(false);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Image-only mode always shows the hint row; otherwise the row is hidden while the mixed-media
     * flag is set and shown when it is not.
     */
    private void updateSelectionBarVisibility() {
        try {
            if (onlyImage) {
                selectHintText.setVisibility(View.VISIBLE);
                secondTopLine.setVisibility(View.VISIBLE);
            } else if (prefs.isMixedMediaSelected()) {
                selectHintText.setVisibility(View.GONE);
                secondTopLine.setVisibility(View.GONE);
            } else {
                selectHintText.setVisibility(View.VISIBLE);
                secondTopLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Renders one image into a short video file through VideoEncoder and MovieRenderer, using
     * imageToVideoStyle and fixed encoder settings. On success the renderer is released, the clip
     * takes the new file as its video path, and transcodeImageToVideo runs the second stage. On
     * failure the UI work goes through runOnUiThread: the loader is hidden, finish is re-enabled
     * and an error toast appears.
     */
    public void convertImageToVideo(Context context, VideoProject mediaInfo) {
        try {
            List<ImageMoment> moments = new ArrayList<>();
            moments.add(new ImageMoment(VideoImagePickerActivity.this,
                    mediaInfo.getImage().getPath(), 2));
            MomentList values = new MomentList(moments);
            long startTimeInMillis = System.currentTimeMillis();
            VideoEncoder builder = new VideoEncoder(context);
            File videoPath = CardPathHelper.getImageVideoFile(context);
            // Encoder settings are fixed, so every image clip comes out with the same frame size,
            // bit rate and frame rate no matter what the source image is.
            builder.configure(720, 1280, 4000000,
                    30, 2,
                    videoPath.getAbsolutePath());
            Movie movieConfig = MovieConfig.create(values, imageToVideoStyle, 3000);
            MovieRenderer videoRender = new MovieRenderer();
            videoRender.setMovie(movieConfig);
            builder.setRenderer(videoRender);
            builder.start(new VideoEncoder.Callback() {
                @Override
                public void onProgress(int current, int total) {
                }

                @Override
                public void onComplete(boolean success) {
                    try {
                        long endTimeInMillis = System.currentTimeMillis();
                        Logger.info(TAG, "imageToVideoTime: " + (endTimeInMillis - startTimeInMillis));
                        if (success) {
                            try {
                                videoRender.release();
                            } catch (Exception e) {
                                Logger.debug(TAG, e + "");
                            }
                            mediaInfo.setVideoPath(videoPath.getAbsolutePath());
                            transcodeImageToVideo(mediaInfo);
                        } else {
                            runOnUiThread(() -> {
                                hideLoader();
                                finishButton.setEnabled(true);
                                AppUtils.showToast(context, context.getString(R.string.image_to_video_error));
                            });
                        }
                    } catch (Exception e) {
                        Logger.debug(TAG, e + "");
                    }
                }
            });
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Handles the finish tap. It first logs how many picks are images and videos, for example "2
     * Images" and "1 videos", and if counting throws, nothing further happens. It then disables
     * the finish button against repeat taps; onStart and the failure paths enable it again.
     */
    private void proceedWithSelection() {
        int imageCount = 0;
        int videoCount = 0;
        try {
            for (VideoProject item : getDisplayedItems()) {
                if (item.getVideo() != null) {
                    videoCount++;
                } else if (item.getImage() != null) {
                    imageCount++;
                }
            }
            AppUtils.logEvent(this, "Interaction", imageCount + " Images", videoCount + " videos", "", "SCR_Img_Video",
                    "", "", "", "", "", "", "", "", "", "", "131");
            try {
                GalleryUploadEvents.trackGalleryVideoImageSelect(this, prefs.getUserId(),
                        String.valueOf(imageCount), String.valueOf(videoCount), "", TAG);
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
            return;
        }
        try {

            finishButton.setEnabled(false);

            // A single pick outside the add-more-draft flow goes straight to the preview. An image
            // is first rendered with convertImageWithGradient, and a video with no clip length
            // gets its full duration. With "background_segment", the list is returned to the
            // caller instead.
            if (getDisplayedItems() != null && getDisplayedItems().size() == 1 && !getIntent().hasExtra("collection_add_more_video_draft")) {
                if (!getIntent().hasExtra("background_segment")) {
                    // Check if it's an image
                    if (getDisplayedItems().get(0).getImage() != null) {
                        convertImageWithGradient(this, getDisplayedItems().get(0));
                    }
                    // Check if it's a video
                    else if (getDisplayedItems().get(0).getVideo() != null) {
                        if (getDisplayedItems().get(0).getClipDuration() == 0) {
                            getDisplayedItems().get(0).setClipDuration(getDisplayedItems().get(0).getVideo().getDuration());
                        }
                        loadVideoFromPath(getDisplayedItems().get(0).getVideo().getPath());
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selected_files", selectedItems);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (!getDisplayedItems().isEmpty() && (getIntent().hasExtra("background_segment") || getIntent().hasExtra("photo_album"))) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selected_files", selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                processIndex = 0;
                processSelectedItems();
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Single-image path: renders the image to a video like convertImageToVideo, but shows and
     * hides its own loader, skips the transcode stage and passes the rendered file straight to
     * loadVideoFromPath. The renderer is released after the hand-off.
     */
    public void convertImageWithGradient(Context context, VideoProject mediaInfo) {
        try {
            showLoader();
            List<ImageMoment> moments = new ArrayList<>();
            moments.add(new ImageMoment(VideoImagePickerActivity.this, mediaInfo.getImage().getPath(), 2));
            MomentList values = new MomentList(moments);

            long startTimeInMillis = System.currentTimeMillis();
            VideoEncoder builder = new VideoEncoder(context);
            File videoPath = CardPathHelper.getImageVideoFile(context);
            builder.configure(720, 1280, 4000000, 30, 1, videoPath.getAbsolutePath());
            Movie movieConfig = MovieConfig.create(values, MovieConfig.AnimationType.GRADIENT, 3000);
            MovieRenderer videoRender = new MovieRenderer();
            videoRender.setMovie(movieConfig);
            builder.setRenderer(videoRender);
            builder.start(new VideoEncoder.Callback() {
                @Override
                public void onProgress(int current, int total) {
                }

                @Override
                public void onComplete(boolean success) {
                    try {
                        hideLoader();
                        long endTimeInMillis = System.currentTimeMillis();
                        Logger.info(TAG, "imageToVideoTime: " + (endTimeInMillis - startTimeInMillis));
                        if (success) {
                            loadVideoFromPath(videoPath.getPath());
                            try {
                                videoRender.release();
                            } catch (Exception e) {
                                Logger.debug(TAG, e + "");
                            }
                        } else {
                            runOnUiThread(() -> {
                                hideLoader();
                                finishButton.setEnabled(true);
                                AppUtils.showToast(context, context.getString(R.string.image_to_video_error));
                            });
                        }
                    } catch (Exception e) {
                        Logger.debug(TAG, e + "");
                    }
                }
            });
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Sets the finish button's state and label. With minCountKey it enables at selectionCount
     * picks or more: a requirement of 3 with 2 picked and a limit of 5 gives a dimmed, disabled
     * "Next(2/5)". Without it, any pick enables the button, and the label shows "/limit" only in
     * image-only mode.
     */
    private void updateFinishButton() {
        if (getIntent().hasExtra(AppConstants.minCountKey)) {
            // The count is selectedItems.size(), which in template mode includes empty slots;
            // refreshSelectionUi calls this method only outside template mode.
            if (selectedItems != null && selectedItems.size() >= selectionCount) {
                finishButton.setVisibility(View.VISIBLE);
                finishButton.setTextColor(getResources().getColor(R.color.colorAccent));
                finishButton.setText(getString(R.string.next) + "(" + selectedItems.size() + "/"
                        + photoCountLimit + ")");
                finishButton.setEnabled(true);
                finishButton.setAlpha(1f);
            } else {
                finishButton.setAlpha(.5f);
                finishButton.setEnabled(false);
                if (selectedItems == null) {
                    return;
                }
                finishButton.setText(getString(R.string.next) + "(" + selectedItems.size() + "/"
                        + photoCountLimit + ")");
            }
        } else if (selectedItems != null && selectedItems.size() > 0) {
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setTextColor(getResources().getColor(R.color.colorAccent));
            if (onlyImage) {
                finishButton.setText(getString(R.string.next) + "(" + selectedItems.size() + "/" + photoCountLimit + ")");
            } else {
                finishButton.setText(getString(R.string.next) + "(" + selectedItems.size() + ")");
            }
            finishButton.setEnabled(true);
            // A collection with fewer than two picks, or a draft below its limit, keeps the button
            // enabled but dims it to half opacity, unless the post goes to an existing collection.
            // onClick then shows the matching toast rather than proceeding.
            if ((isCollection && selectedItems.size() < 2) || isAddMoreDraftLimitReached()) {
                if (isAddingToExistingCollection()) {
                    finishButton.setAlpha(1f);
                } else {
                    finishButton.setAlpha(.5f);
                }
            } else {
                finishButton.setAlpha(1f);
            }
        } else {
            // With nothing picked, the button is hidden, except in image-only mode, where a grey
            // "Next(0/limit)" stays visible as a target count.
            finishButton.setEnabled(false);
            //  hide finish button unless only images can be picked
            if (!onlyImage) {
                finishButton.setVisibility(View.GONE);
            } else {
                finishButton.setVisibility(View.VISIBLE);
                finishButton.setTextColor(getResources().getColor(R.color.gray));
                finishButton.setText(getString(R.string.next) + "(" + 0 + "/" + photoCountLimit + ")");
            }
        }
    }

    /**
     * Builds the pager for the allowed media types, wires the click listeners and starts the
     * folder load. The static cap is reset to 10 and then narrowed by mode: the template clip
     * count, the image limit, photoCountLimit for video drafts or photo_counts launches, or 10 as
     * the default. Only a missing resource is caught here; other exceptions reach the caller.
     */
    private void setupViewPager() {
        try {
            if (isReplace) {
                reorderButton.setVisibility(View.GONE);
            } else {
                reorderButton.setVisibility(View.VISIBLE);
            }
            // pagerAdapter becomes non-null here, which stops onResume from building the pager a
            // second time.
            pagerAdapter = new PickerPagerAdapter(this, getSupportFragmentManager(), onlyImage, onlyVideo);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Switching tabs closes the folder dropdown, so it never stays open over the
                    // other page.
                    setFolderListVisible(false);
                }
            });
            closeButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            finishButton.setOnClickListener(this);
            folderButton.setVisibility(View.VISIBLE);
            folderButton.setOnClickListener(this);
            folderNameText.setText(getString(R.string.all));
            viewPager.setCurrentItem(0);
            loadFolderList();

            maxSelectionCount = 10;
            if (this.templateClips != null) {
                moreThanTenText.setText(R.string.up_to_10_video_images_can_be_selected_at_a_time);
                maxSelectionCount = templateClips.size();
            } else if (onlyImage) {
                setForImageView();
            } else if (onlyVideo && getIntent().hasExtra("collection_add_more_video_draft")) {
                moreThanTenText.setText(R.string.ten_videos_can_be_added);
                setForVideoView();
                // Example: a video-only draft with photo_counts 10 caps selection at 10 and uses
                // the "ten videos can be added" text.
                maxSelectionCount = photoCountLimit;
            } else if (onlyVideo) {
                moreThanTenText.setText(R.string.up_to_10_video_can_be_selected_at_a_time);
                setForVideoView();
            } else if (getIntent().hasExtra("from_campaign_music") && getIntent().hasExtra("photo_counts")) {
                maxSelectionCount = photoCountLimit;
            } else if (getIntent().hasExtra("photo_counts")) {
                maxSelectionCount = photoCountLimit;
                moreThanTenText.setVisibility(View.GONE);
            } else {
                moreThanTenText.setText(R.string.up_to_10_video_images_can_be_selected_at_a_time);
            }
        } catch (Resources.NotFoundException e) {
            Logger.debug(TAG, "" + e);
        }
    }


    /**
     * Shows or hides the folder list and its card together and turns the arrow: 180 degrees when
     * open, back to 0 when closed. The arrow rotation is animated.
     */
    public void setFolderListVisible(boolean visible) {
        try {
            if (visible) {
                folderRecycler.setVisibility(View.VISIBLE);
                folderListCard.setVisibility(View.VISIBLE);
                folderArrow.animate().rotation(180).start();
            } else {
                folderRecycler.setVisibility(View.GONE);
                folderListCard.setVisibility(View.GONE);
                folderArrow.animate().rotation(0).start();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * The card's visibility serves as the open/closed state, so the toggle cannot drift from what
     * is on screen.
     */
    private void toggleFolderList() {
        try {
            if (folderListCard.getVisibility() == View.VISIBLE) {
                setFolderListVisible(false);
            } else {
                setFolderListVisible(true);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Turns a content URI into a file path. A null cursor falls back to the URI's own path;
     * otherwise it reads the DATA column of the first row. Any exception during the lookup gives
     * an empty string. The cursor is closed in every case.
     */
    private String resolveContentUriPath(String dataUriString) {
        Uri uri = Uri.parse(dataUriString);
        Cursor cursor = getContentResolver().query(uri, null, null,
                null, null);
        try {
            if (cursor == null) {
                return uri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                return cursor.getString(idx);
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a VideoProject for a path, with a VideoItem, the duration and the full properties
     * taken from AppUtils.getVideoProperties; applyFolderData uses it for preselected paths.
     */
    private VideoProject createClipFromPath(String pathUrl) {
        VideoPropertiesModel model = AppUtils.getVideoProperties(this, pathUrl);
        VideoProject videoProjectMedia = new VideoProject();
        VideoItem mediaInfo = new VideoItem();
        mediaInfo.setDuration(model.getVideoDuration());
        mediaInfo.setPath(pathUrl);
        videoProjectMedia.setVideo(mediaInfo);
        videoProjectMedia.setVideoPath(pathUrl);
        videoProjectMedia.setDuration(model.getVideoDuration());
        videoProjectMedia.setProperties(model);
        return videoProjectMedia;
    }


    /**
     * On API 33 and above both media-read permissions must be granted; below that both
     * external-storage permissions. A single missing permission counts as not permitted.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * True only for the post type "AddNewPostInExistingCollection", which lifts the two-video
     * minimum for collections.
     */
    private boolean isAddingToExistingCollection() {
        return getIntent().hasExtra("collection_post_type") && getIntent().getStringExtra("collection_post_type").equals("AddNewPostInExistingCollection");
    }

    private void backAfterMediaPermission() {
        onBackPressed();
    }

    private void backAfterStoragePermission() {
        onBackPressed();
    }

    /**
     * Opens the collection preview with the picks, audio data and any collection extras, using ""
     * for missing strings. The privacy extra is copied only when present, with 1 as the read
     * default. The result comes back under code 7, and the method does nothing while the activity
     * is paused.
     */
    private void openCollectionPreview() {
        try {
            if (isResumed) {
                Intent intent = new Intent(this, CollectionPreviewActivity.class);
                intent.putParcelableArrayListExtra("selected_files", selectedItems);
                intent.putExtra("audio_model", audioModel);
                intent.putExtra("pick_sound_title", TextUtils.isEmpty(pickSoundTitle) ? "" : pickSoundTitle);
                intent.putExtra("videoSource", "");
                intent.putExtra("audioId", TextUtils.isEmpty(audioId) ? "" : audioId);
                intent.putExtra("audioType", TextUtils.isEmpty(audioType) ? "" : audioType);
                intent.putExtra("hash_tag_details", TextUtils.isEmpty(hashTagDetails) ? "" : hashTagDetails);
                if (getIntent().hasExtra("collection_post_type")) {
                    intent.putExtra("collection_post_type", getIntent().getStringExtra("collection_post_type"));
                }
                if (getIntent().hasExtra("collection_post_collection_id")) {
                    intent.putExtra("collection_post_collection_id",
                            getIntent().getStringExtra("collection_post_collection_id"));
                }
                if (getIntent().hasExtra("collection_post_collection_name")) {
                    intent.putExtra("collection_post_collection_name",
                            getIntent().getStringExtra("collection_post_collection_name"));
                }
                if (getIntent().hasExtra("collection_post_collection_privacy")) {
                    intent.putExtra("collection_post_collection_privacy",
                            getIntent().getIntExtra("collection_post_collection_privacy", 1));
                }
                startActivityForResult(intent, 7);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "" + e);
        }
    }

    /**
     * Same hand-off as openCollectionPreview but to the sound sync screen, again with code 7, so
     * onActivityResult handles both returns the same way.
     */
    private void openSoundSyncActivity() {
        try {
            if (isResumed) {
                Intent intent = new Intent(this, SoundSyncAndOriginalSoundActivity.class);
                intent.putParcelableArrayListExtra("selected_files", selectedItems);
                intent.putExtra("audio_model", audioModel);
                intent.putExtra("pick_sound_title", TextUtils.isEmpty(pickSoundTitle) ? "" : pickSoundTitle);
                intent.putExtra("videoSource", "");
                intent.putExtra("audioId", TextUtils.isEmpty(audioId) ? "" : audioId);
                intent.putExtra("audioType", TextUtils.isEmpty(audioType) ? "" : audioType);
                intent.putExtra("hash_tag_details", TextUtils.isEmpty(hashTagDetails) ? "" : hashTagDetails);
                if (getIntent().hasExtra("collection_post_type")) {
                    intent.putExtra("collection_post_type", getIntent().getStringExtra("collection_post_type"));
                }
                if (getIntent().hasExtra("collection_post_collection_id")) {
                    intent.putExtra("collection_post_collection_id",
                            getIntent().getStringExtra("collection_post_collection_id"));
                }
                if (getIntent().hasExtra("collection_post_collection_name")) {
                    intent.putExtra("collection_post_collection_name",
                            getIntent().getStringExtra("collection_post_collection_name"));
                }
                if (getIntent().hasExtra("collection_post_collection_privacy")) {
                    intent.putExtra("collection_post_collection_privacy",
                            getIntent().getIntExtra("collection_post_collection_privacy", 1));
                }
                startActivityForResult(intent, 7);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "" + e);
        }
    }

    /**
     * Collects one path per pick, preferring the video path (a converted image has one) and
     * falling back to the image path; empty paths are skipped. The photo-album extra is forwarded,
     * and the result comes back under code 200. Failures are swallowed.
     */
    private void openPhotoAlbumPreview() {
        try {
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                String path = "";
                if (selectedItems.get(i).getVideoPath() != null) {
                    path = selectedItems.get(i).getVideoPath();
                } else if (selectedItems.get(i).getImage() != null) {
                    path = selectedItems.get(i).getImage().getPath();
                }
                if (!path.isEmpty()) {
                    imageList.add(path);
                }
            }
            Intent intent = new Intent(this, PhotoAlbumPreviewActivity.class);
            intent.putStringArrayListExtra("imagelist", imageList);
            intent.putExtra("photo_album", (PhotoAlbumData) getIntent().getParcelableExtra("photo_album"));
            startActivityForResult(intent, 200);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the preview screen. When a path is given, the picks are replaced by one clip marked
     * trimmed, with duration, clipDuration and trimEnd all set to the file's length, for example
     * 12,000 each for a 12,000-long file. If building that clip fails, the current list is still
     * attached.
     */
    private void openCameraPreview(String videoPath, boolean fromCollection) {
        Intent intent;
        try {
            intent = new Intent(this, CameraPreviewActivity.class);
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
            return;
        }
        try {
            if (videoPath != null) {
                selectedItems.clear();
                VideoProject clip = new VideoProject();
                clip.setVideoPath(videoPath);
                VideoPropertiesModel model = AppUtils.getVideoProperties(this, videoPath);
                clip.setDuration(model.getVideoDuration());
                clip.setTrimmed(true);
                clip.setClipDuration(model.getVideoDuration());
                clip.setTrimEnd(model.getVideoDuration());
                selectedItems.add(clip);
                Logger.debug(TAG, "Total Duration " + model.getVideoDuration());
            }
            intent.putParcelableArrayListExtra("selected_files", selectedItems);
        } catch (Exception e) {
            try {
                Logger.error(TAG, e);
                intent.putParcelableArrayListExtra("selected_files", selectedItems);
            } catch (Exception ex) {
                Logger.debug(TAG, ex.toString());
                return;
            }
        }
        try {
            intent.putExtra(AppConstants.videoPathKey, videoPath);
            intent.putExtra("from_camera", false);
            intent.putExtra("come_after_sound_merge", false);
            intent.putExtra("pick_sound_title", TextUtils.isEmpty(pickSoundTitle) ? "" : pickSoundTitle);
            intent.putExtra("audioId", TextUtils.isEmpty(audioId) ? "" : audioId);
            intent.putExtra("audioType", TextUtils.isEmpty(audioType) ? "" : audioType);
            intent.putExtra("videoSource", "Gallery");
            intent.putExtra("hash_tag_details", TextUtils.isEmpty(hashTagDetails) ? "" : hashTagDetails);
            intent.putExtra("audio_model", audioModel);
            if (audioModel != null && !TextUtils.isEmpty(audioModel.getAudioPath())) {
                intent.putExtra("pick_sound_uri", audioModel.getAudioPath());
            } else {
                intent.putExtra("pick_sound_uri", "");
            }
            // A collection round trip (fromCollection) leaves out collection_post_type while still
            // forwarding the collection id, name and privacy.
            if (getIntent().hasExtra("collection_post_type") && !fromCollection) {
                intent.putExtra("collection_post_type", getIntent().getStringExtra("collection_post_type"));
            }
            if (getIntent().hasExtra("collection_post_collection_id")) {
                intent.putExtra("collection_post_collection_id",
                        getIntent().getStringExtra("collection_post_collection_id"));
            }
            if (getIntent().hasExtra("collection_post_collection_name")) {
                intent.putExtra("collection_post_collection_name",
                        getIntent().getStringExtra("collection_post_collection_name"));
            }
            if (getIntent().hasExtra("collection_post_collection_privacy")) {
                intent.putExtra("collection_post_collection_privacy",
                        getIntent().getIntExtra("collection_post_collection_privacy", 1));
            }
            startActivityForResult(intent, 7);
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Runs only while resumed and with a non-empty path. Videos longer than maxVideoDuration go to
     * the trimmer under code 5, whose returned path then opens the preview. Shorter ones open the
     * preview directly, after giving a single pick without a video path this file as its path.
     */
    private void loadVideoFromPath(String videoPath) {
        try {
            if (isResumed) {
                Logger.debug(TAG, "loadVideo: " + (videoPath == null));
                if (!TextUtils.isEmpty(videoPath)) {
                    // Videos longer than the limit go to the trimmer first
                    if (AppUtils.getVideoProperties(this, videoPath).getVideoDuration() > AppConstants.maxVideoDuration) {
                        Intent intent = new Intent(this, VideoTrimmerActivity.class);
                        intent.putExtra(AppConstants.videoPathKey, videoPath);
                        intent.putExtra(AppConstants.outputPathKey, CardPathHelper.getTrimOutputPath(this));
                        intent.putExtra("screen", "Gallery");
                        startActivityForResult(intent, 5);
                    } else {
                        if (selectedItems.size() == 1 && selectedItems.get(0).getVideoPath() == null) {
                            selectedItems.get(0).setVideoPath(videoPath);
                        }
                        openCameraPreview(videoPath, false);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Feeds one folder to the two pages. Preselected videos come first, each inserted at the
     * front, so [a, b] ends up as [b, a, ...]; folder videos with a preselected path are skipped
     * to avoid duplicates; images go to the image page. Only listContents.get(0) is read, and an
     * empty list throws and is logged.
     */
    private void applyFolderData(List<TagCollection> listContents) {
        // collectPreselectedPaths removes its extra as it reads, so preselected clips are merged
        // on the first load only; later folder clicks get an empty list.
        preselectedPaths = collectPreselectedPaths();
        try {
            List<VideoItem> list = new ArrayList<>();
            List<LocalMediaInfo> imglist = new ArrayList<>();
            for (String clipPath : preselectedPaths) {
                VideoProject clip = createClipFromPath(clipPath);
                VideoItem vData = new VideoItem();
                vData.setDuration(clip.getDuration());
                vData.setPath(clipPath);
                vData.setTitle("");
                vData.setFolderName("");
                vData.setThumbnailPath(clipPath);
                list.add(0, vData);
            }

            for (int index = 0; index < listContents.get(0).getItems().size(); index++) {
                if (listContents.get(0).getItems().get(index) != null) {
                    if (listContents.get(0).getItems().get(index) instanceof VideoItem) {
                        VideoItem item = (VideoItem) listContents.get(0).getItems().get(index);

                        if (preselectedPaths.contains(item.getPath())) {
                            continue;
                        } else {
                            list.add(item);
                        }
                    } else if (listContents.get(0).getItems().get(index) instanceof LocalMediaInfo) {
                        LocalMediaInfo item = (LocalMediaInfo) listContents.get(0).getItems().get(index);
                        imglist.add(item);
                    }
                }
            }

            if (pagerAdapter != null && pagerAdapter.videoFragment != null) {
                pagerAdapter.videoFragment.onItemsLoaded(list);
            }

            if (pagerAdapter != null && pagerAdapter.imageFragment != null) {
                pagerAdapter.imageFragment.onItemsLoaded(imglist);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "" + e);
        }
    }

    /**
     * The inline "up to 10" text is shown only when the cap is exactly 10; any other cap gets a
     * generic limit-reached toast instead.
     */
    public void showMoreThanTenMessage() {
        if (maxSelectionCount == 10) {
            moreThanTenText.setVisibility(View.VISIBLE);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.selection_limit_reached));
        }
    }

    /**
     * A folder with an empty slug leaves the current label unchanged.
     */
    public void updateFolderName(TagCollection folder) {
        try {
            if (folder != null && !TextUtils.isEmpty(folder.getSlug())) {
                folderNameText.setText(folder.getSlug());
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Central add/remove for a pick. Adding wraps the item in a new VideoProject, and in template
     * mode places it in the first empty slot, keeping that slot's id, or appends when none is
     * free. Example: with slots [A filled, B empty, C empty] a new video lands in B. Removing
     * empties the slot in template mode and deletes the entry otherwise; then the UI and both
     * pages are refreshed.
     */
    public void updateSelectedItem(boolean isSelected, Object item) {
        try {
            if (isSelected) {
                VideoProject clip = new VideoProject();
                if (item instanceof VideoItem) {
                    clip.setVideo((VideoItem) item);
                    clip.setVideoPath(((VideoItem) item).getPath());
                    clip.setDuration(((VideoItem) item).getDuration());
                    clip.setProperties(AppUtils.getVideoProperties(this, ((VideoItem) item).getPath()));
                    if (preselectedMetadata.containsKey(clip.getVideoPath())) {
                        clip.setExtraInfo(preselectedMetadata.get(clip.getVideoPath()));
                    }
                    // A video with a null path is wrapped but never added, so the list never holds
                    // a video clip without a path.
                    if (clip.getVideoPath() != null) {
                        if (isTemplateMode()) {
                            // Fill the first empty template slot, else append
                            int emptyIndex = -1;
                            for (int i = 0; i < selectedItems.size(); i++) {
                                VideoProject slot = selectedItems.get(i);
                                if (slot.getVideoPath() != null && !slot.getVideoPath().isEmpty()
                                        || slot.getImage() != null) {
                                    continue;
                                }
                                emptyIndex = i;
                                break;
                            }
                            if (emptyIndex != -1) {
                                String slotId = selectedItems.get(emptyIndex).getSlotId();
                                selectedItems.remove(emptyIndex);
                                clip.setSlotId(slotId);
                                selectedItems.add(emptyIndex, clip);
                            } else {
                                selectedItems.add(clip);
                            }
                        } else {
                            selectedItems.add(clip);
                        }
                    }
                } else if (item instanceof LocalMediaInfo) {
                    if (isTemplateMode()) {
                        // Fill the first empty template slot, else append
                        int emptyIndex = -1;
                        for (int i = 0; i < selectedItems.size(); i++) {
                            VideoProject slot = selectedItems.get(i);
                            if (slot.getImage() != null
                                    || slot.getVideoPath() != null && !slot.getVideoPath().isEmpty()) {
                                continue;
                            }
                            emptyIndex = i;
                            break;
                        }
                        if (emptyIndex != -1) {
                            String slotId = selectedItems.get(emptyIndex).getSlotId();
                            selectedItems.remove(emptyIndex);
                            clip.setImage((LocalMediaInfo) item);
                            clip.setSlotId(slotId);
                            selectedItems.add(emptyIndex, clip);
                        } else {
                            clip.setImage((LocalMediaInfo) item);
                            selectedItems.add(clip);
                        }
                    } else {
                        clip.setImage((LocalMediaInfo) item);
                        selectedItems.add(clip);
                    }
                }
                // Image-only with a limit of one: the first pick finishes immediately and skips
                // the UI refresh below.
                if (onlyImage && photoCountLimit == 1) {
                    finishWithSelectedFiles();
                    return;
                }
            } else {
                // findSelectedIndex matches by identity first, then by path, so a pick coming back
                // as a different object with the same path is still found.
                int index = findSelectedIndex(item);
                if (index != -1 && index < selectedItems.size()) {
                    if (isTemplateMode()) {
                        // Keep the template slot, only clear its media
                        String slotId = selectedItems.get(index).getSlotId();
                        selectedItems.remove(index);
                        VideoProject emptyClip = new VideoProject();
                        emptyClip.setSlotId(slotId);
                        selectedItems.add(index, emptyClip);
                    } else {
                        selectedItems.remove(index);
                    }
                }
            }
            refreshSelectionUi();
            // Both pages are told the same change; each page decides whether the item is one of
            // its own.
            if (pagerAdapter != null && pagerAdapter.videoFragment != null) {
                pagerAdapter.videoFragment.onItemSelectionChanged(item, isSelected);
            }
            if (pagerAdapter != null && pagerAdapter.imageFragment != null) {
                pagerAdapter.imageFragment.onItemSelectionChanged(item, isSelected);
            }
            try {
                // The inline limit text is hidden once there are 10 or fewer picks, whatever the
                // current cap is.
                if (selectedItems.size() <= 10) {
                    hideMoreThanTenMessage();
                }
            } catch (Exception e) {
                Logger.debug(TAG, e.toString());
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Entry point for taps in the picked-items strip. It unwraps the clip to its image (preferred)
     * or video and hands that to updateSelectedItem, so the pages can match their own items. A
     * clip with neither, such as an empty slot, is ignored.
     */
    @Override
    public void onObjectAction(int position, Object item, boolean isSelected) {
        try {
            if (item instanceof VideoProject) {
                MediaInfo media;
                if (((VideoProject) item).getImage() != null) {
                    media = ((VideoProject) item).getImage();
                } else {
                    if (((VideoProject) item).getVideo() == null) {
                        return;
                    }
                    media = ((VideoProject) item).getVideo();
                }
                updateSelectedItem(isSelected, media);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Returns the position of a media item in selectedItems: first whatever indexOfSelected finds,
     * then a path comparison that ignores case, so "/DCIM/A.mp4" matches "/dcim/a.mp4". Any
     * exception gives -1.
     */
    public int findSelectedIndex(Object item) {
        try {
            int index = indexOfSelected(item);
            if (index == -1) {
                // Fall back to matching by path
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (item instanceof VideoItem && selectedItems.get(i).getVideo() != null) {
                        if (selectedItems.get(i).getVideo().getPath().equalsIgnoreCase(((VideoItem) item).getPath())) {
                            return i;
                        }
                    } else if (item instanceof LocalMediaInfo && selectedItems.get(i).getImage() != null
                            && selectedItems.get(i).getImage().getPath().equalsIgnoreCase(((LocalMediaInfo) item).getPath())) {
                        return i;
                    }
                }
            }
            return index;
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
            return -1;
        }
    }

    /**
     * Same lookup as findSelectedIndex but against any list of VideoProject. An empty list gives
     * -1 at once, and an element that is not a VideoProject throws and also gives -1.
     */
    public int findIndexInList(Object item, List list) {
        try {
            if (list.size() == 0) {
                return -1;
            }
            int index = list.indexOf(item);
            if (index == -1) {
                // Fall back to matching by path
                for (int i = 0; i < list.size(); i++) {
                    VideoProject clip = (VideoProject) list.get(i);
                    if (item instanceof VideoItem && clip.getVideo() != null) {
                        if (clip.getVideo().getPath().equalsIgnoreCase(((VideoItem) item).getPath())) {
                            return i;
                        }
                    } else if (item instanceof LocalMediaInfo && clip.getImage() != null
                            && clip.getImage().getPath().equalsIgnoreCase(((LocalMediaInfo) item).getPath())) {
                        return i;
                    }
                }
            }
            return index;
        } catch (Exception e) {
            return -1;
        }
    }

    public void updateFolderAdapter(List list) {
        try {
            if (folderAdapter != null) {
                folderAdapter.setItems(list);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    // Read and driven by the transcode listener's completion step (VideoImagePickerActivity$VideoTranscodeListener$CompletionRunnable).
    static ArrayList<VideoProject> getSelectedItems(VideoImagePickerActivity activity) {
        return activity.selectedItems;
    }

    static int getProcessIndex(VideoImagePickerActivity activity) {
        return activity.processIndex;
    }

    /**
     * The transcode completion step uses this together with runProcessSelectedItems to move the
     * conversion loop to the next item.
     */
    static void setProcessIndex(VideoImagePickerActivity activity, int index) {
        activity.processIndex = index;
    }

    static void runProcessSelectedItems(VideoImagePickerActivity activity) {
        activity.processSelectedItems();
    }

    /**
     * Undoes the busy state of a failed conversion: hides the loader and re-enables finish so the
     * user can retry.
     */
    static void stopProcessing(VideoImagePickerActivity activity) {
        activity.hideLoader();
        activity.finishButton.setEnabled(true);
    }

    public int indexOfSelected(Object item) {
        return selectedItems.indexOf(item);
    }

    /**
     * In template mode this returns a fresh filtered copy that holds the same clip objects, so
     * changes to its elements reach selectedItems while adding to or removing from the copy do
     * not.
     */
    public List<VideoProject> getDisplayedItems() {
        if (isTemplateMode()) {
            return filterClipsWithMedia(selectedItems);
        }
        return selectedItems;
    }

    /**
     * When this activity is the task's root there is no caller to take a result, so MainActivity
     * is started instead; otherwise resultCode is set with an empty intent. Both paths finish.
     */
    @Override
    public void finishActivity(int resultCode) {
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            setResult(resultCode, new Intent());
        }
        finish();
    }

    /**
     * Reads the preselected clips from the launch intent and removes the extra, so only the first
     * call returns paths. Each clip's extra info is stored under its video path for
     * updateSelectedItem. A clip with a null path adds a null entry.
     */
    public ArrayList<String> collectPreselectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (getIntent().hasExtra("selected_files")) {
            ArrayList<VideoProject> files = getIntent().getParcelableArrayListExtra("selected_files");
            getIntent().removeExtra("selected_files");
            if (files != null) {
                for (VideoProject clip : files) {
                    paths.add(clip.getVideoPath());
                    preselectedMetadata.put(clip.getVideoPath(), clip.getExtraInfo());
                }
            }
        }
        Logger.info("preselected", "files " + paths.size());
        return paths;
    }

    public void hideMoreThanTenMessage() {
        moreThanTenText.setVisibility(View.GONE);
    }

    public boolean isTemplateMode() {
        return templateClips != null && !templateClips.isEmpty();
    }

    /**
     * Photo-album launches go to the album preview first; every other caller gets selectedItems
     * and item_index back with RESULT_OK.
     */
    private void finishWithSelectedFiles() {
        if (getIntent().hasExtra("photo_album")) {
            openPhotoAlbumPreview();
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selected_files", selectedItems);
            intent.putExtra("item_index", itemIndex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shows the loader, installs the folder-click handler, then loads folders asynchronously. A
     * click finds the stored folder with the same code and applies only that folder. The first
     * load result is copied into folderList, its first folder is applied and named, and the loader
     * is hidden; every result also refreshes the folder adapter and closes the list.
     */
    public void loadFolderList() {
        try {

            showLoader();
            setFolderSelectionListener(new FolderListAdapter.OnFolderClickListener() {
                @Override
                public void onFolderClick(TagCollection folder) {
                    try {
                        updateFolderName(folder);
                        setFolderListVisible(false);
                        for (TagCollection listedFolder : folderList) {
                            if (listedFolder.getCode().equals(folder.getCode())) {
                                List<TagCollection> list = new ArrayList<>();
                                list.add(listedFolder);
                                applyFolderData(list);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger.debug(TAG, "" + e);
                    }
                }
            });
            MediaFolderLoader.loadFolders(VideoImagePickerActivity.this, new FolderLoadCallback() {
                @Override
                public void onFoldersLoaded(List videoData) {
                    try {
                        // Only the first result sets folderList; later callbacks just refresh the
                        // adapter from the stored list.
                        if (folderList == null) {
                            hideLoader();
                            List<Object> list = new ArrayList<>();
                            for (TagCollection tag : (List<TagCollection>) videoData) {
                                list.addAll(tag.getItems());
                            }
                            List<TagCollection> listContents = new ArrayList<>();
                            listContents.addAll(videoData);
                            folderList = listContents;
                            if (folderList.size() > 0) {
                                applyFolderData(folderList);
                                updateFolderName(folderList.get(0));
                            }
                        }
                        if (folderList.size() > 0) {
                            updateFolderAdapter(folderList);
                            setFolderListVisible(false);
                        }

                    } catch (Exception e) {
                        Logger.debug(TAG, "" + e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.debug(TAG, "" + e);
        }
    }


    public void setFolderSelectionListener(FolderListAdapter.OnFolderClickListener listener) {
        try {
            if (folderAdapter != null) {
                folderAdapter.setListener(listener);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Handles the screens started here: 5 is the trimmer, 7 the preview and sound screens, 200 the
     * album preview and template editor, and 29 an item toggled from a page. A failure in any
     * branch is logged.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // An Item from Video/Image Fragment has been selected/deselected
            if (requestCode == 29 && resultCode == RESULT_OK) {

                if (data == null) {
                    return;
                }
                if (data.getParcelableExtra("video_file") instanceof VideoItem) {

                    int selPos = data.getIntExtra("selected_pos", -1);

                    VideoItem videoItem = data.getParcelableExtra("video_file");
                    int index = findSelectedIndex(videoItem);

                    // For a returned item: not in the list but marked selected means add it;
                    // marked selected with selected_pos minus 1 equal to its index means leave it;
                    // marked selected elsewhere means remove it and add it again. Example: index 2
                    // with selected_pos 3 changes nothing, while selected_pos 5 moves it.
                    if (index == -1 && videoItem.isSelected()) {
                        updateSelectedItem(true, videoItem);
                        return;
                    }

                    if (videoItem.isSelected() && selPos - 1 == index) {
                        return;
                    }

                    if (videoItem.isSelected() && selPos != index) {
                        videoItem.setSelected(true);
                        updateSelectedItem(false, videoItem);
                        updateSelectedItem(true, videoItem);
                        return;
                    } else {
                        updateSelectedItem(false, videoItem);
                    }

                } else if (data.getParcelableExtra("video_file") instanceof LocalMediaInfo) {

                    int selPos = data.getIntExtra("selected_pos", -1);

                    LocalMediaInfo imageItem = data.getParcelableExtra("video_file");
                    int index = findSelectedIndex(imageItem);

                    if (index == -1 && imageItem.isSelected()) {
                        updateSelectedItem(true, imageItem);
                        return;
                    }

                    if (imageItem.isSelected() && selPos - 1 == index) {
                        return;
                    }

                    if (imageItem.isSelected() && selPos != index) {
                        imageItem.setSelected(true);
                        updateSelectedItem(false, imageItem);
                        updateSelectedItem(true, imageItem);
                        return;
                    } else {
                        updateSelectedItem(false, imageItem);
                    }

                } else {
                    return;
                }

            }

            // View Pager Result
            else if (requestCode == 6 && resultCode == RESULT_OK) {
                return;
            } else if (requestCode == 5) {
                // The trimmer returns its output as the data URI; its path opens the preview.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    String filePath = data.getData().getPath();
                    openCameraPreview(filePath, false);
                }
            } else if (requestCode == 7) {
                // A returned video path reopens the preview, and an "is_collection" flag in the
                // result suppresses collection_post_type on that second launch.
                if (data != null && data.hasExtra(AppConstants.videoPathKey)) {
                    openCameraPreview(data.getStringExtra(AppConstants.videoPathKey), data.hasExtra("is_collection"));
                    return;
                } else if (data != null) {
                    // Coming back from the next screen restores the default cap of 10 unless the
                    // launch had a photo count.
                    if (!getIntent().hasExtra("photo_counts")) {
                        maxSelectionCount = 10;
                    }

                    List<VideoProject> templateItems = new ArrayList<>();
                    if (data.hasExtra("selected_files"))
                        templateItems = data.getParcelableArrayListExtra("selected_files");
                    if (templateItems != null) {
                        // Unselect items that were removed on the next screen
                        for (VideoProject clip : selectedItems) {
                            if (clip.getVideo() != null && findIndexInList(clip.getVideo(), templateItems) != -1)
                                continue;
                            else if (clip.getVideo() != null) {
                                clip.getVideo().setSelected(false);
                            } else if (clip.getImage() != null && findIndexInList(clip.getImage(), templateItems) != -1)
                                continue;
                            else if (clip.getImage() != null) {
                                clip.getImage().setSelected(false);
                            }
                        }
                    }
                    if (pagerAdapter != null && pagerAdapter.videoFragment != null) {
                        pagerAdapter.videoFragment.onItemsRefreshed();
                    }
                    if (pagerAdapter != null && pagerAdapter.imageFragment != null) {
                        pagerAdapter.imageFragment.onItemsRefreshed();
                    }
                    // selectedItems is rebuilt from the returned list, leaving out clips flagged
                    // as removed, so edits made on the next screen carry back here.
                    if (templateItems != null && templateItems.size() >= 0 && selectedItems != null) {
                        selectedItems.clear();
                        for (VideoProject templateClip : templateItems) {
                            if (!templateClip.isRemoved())
                                selectedItems.add(templateClip);
                        }
                    } else if (selectedItems != null) {
                        selectedItems.clear();
                    }
                    refreshSelectionUi();
                    if (pagerAdapter != null && pagerAdapter.videoFragment != null) {
                        pagerAdapter.videoFragment.onItemsRefreshed();
                    }
                    if (pagerAdapter != null && pagerAdapter.imageFragment != null) {
                        pagerAdapter.imageFragment.onItemsRefreshed();
                    }
                    try {
                        if (selectedItems.size() <= maxSelectionCount) {
                            hideMoreThanTenMessage();
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    return;
                } else if (resultCode == RESULT_OK && data == null) {
                    setResult(RESULT_OK);
                } else if (resultCode == RESULT_CANCELED && data == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    return;
                }
                finish();
            } else if (requestCode == 200) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Back first closes an open folder list. During a transcode, the first press only shows a
     * "making video" toast and stamps the time; a second press within throttleInterval cancels the
     * transcode and leaves. With neither, the screen finishes as canceled.
     */
    @Override
    public void onBackPressed() {
        try {
            if (folderListCard.getVisibility() == View.VISIBLE) {
                setFolderListVisible(false);
            } else if (transcodeTask != null && !transcodeTask.isDone()) {
                if (!isActionThrottled()) {
                    AppUtils.showToast(this, getString(R.string.making_video));
                } else {
                    transcodeTask.cancel(true);
                    finishActivity(RESULT_CANCELED);
                }
            } else {
                finishActivity(RESULT_CANCELED);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == closeButton) {
                finishActivity(RESULT_CANCELED);
            } else if (v == finishButton) {
                // Image-only: between 1 and limit minus 1 picks asks for confirmation, exactly the
                // limit finishes, and zero does nothing. Example: limit 4 with 2 picked shows the
                // dialog.
                if (onlyImage) {
                    if (selectedItems.size() > 0 && selectedItems.size() < photoCountLimit) {
                        showImageConfirmDialog();
                    } else if (selectedItems.size() == photoCountLimit) {
                        finishWithSelectedFiles();
                    }
                } else if ((isCollection && selectedItems.size() < 2) || isAddMoreDraftLimitReached()) {
                    if (isAddingToExistingCollection()) {
                        proceedWithSelection();
                    } else {
                        AppUtils.showToast(this, getString(R.string.select_2_videos));
                    }
                } else {
                    proceedWithSelection();
                }
            } else if (v == folderButton) {
                if (folderAdapter != null && folderAdapter.getItemCount() > 0) {
                    toggleFolderList();
                }
            } else if (v == nextButton) {
                // Template mode needs every slot filled. For each slot, a new clip copies the
                // template clip's timing, size, crop and audio fields and takes the picked media
                // path, preferring the image path. Slot order matches because selectedItems keeps
                // one entry per template clip.
                if (getDisplayedItems().size() == selectionCount) {
                    // Copy each template clip with the chosen media path
                    ArrayList<FeedItem> newClips = new ArrayList<FeedItem>();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        templateClip = new FeedItem();
                        templateClip.setIndex(templateClips.get(i).getIndex());
                        templateClip.setStartTime(templateClips.get(i).getStartTime());
                        templateClip.setEndTime(templateClips.get(i).getEndTime());
                        templateClip.setSlotKey(templateClips.get(i).getSlotKey());
                        templateClip.setMediaPath(selectedItems.get(i).getImage() != null ? selectedItems.get(i).getImage().getPath() : selectedItems.get(i).getVideoPath());
                        templateClip.setMediaType(templateClips.get(i).getMediaType());
                        templateClip.setCropInfo(templateClips.get(i).getCropInfo());
                        templateClip.setAlignMode(templateClips.get(i).getAlignMode());
                        templateClip.setMaterialId(templateClips.get(i).getMaterialId());
                        templateClip.setWidth(templateClips.get(i).getWidth());
                        templateClip.setHeight(templateClips.get(i).getHeight());
                        templateClip.setClipWidth(templateClips.get(i).getClipWidth());
                        templateClip.setClipHeight(templateClips.get(i).getClipHeight());
                        templateClip.setSourceStartTime(templateClips.get(i).getSourceStartTime());
                        templateClip.setTargetStartTime(templateClips.get(i).getTargetStartTime());
                        templateClip.setOriginalDuration(templateClips.get(i).getOriginalDuration());
                        templateClip.setDuration(templateClips.get(i).getDuration());
                        templateClip.setVolume(templateClips.get(i).getVolume());
                        templateClip.setSpeed(templateClips.get(i).getSpeed());
                        templateClip.setGroupId(templateClips.get(i).getGroupId());
                        newClips.add(templateClip);
                    }
                    // Single-clip replacement returns the last clip built, which is the only one
                    // when selectedType is 1.
                    if (selectedType == 1) {
                        returnTemplateClip(templateClip);
                        return;
                    }
                    // Other templates are prepared with ratio 9, which is also passed to the
                    // editor, and the editor returns under code 200.
                    EditorManager.getInstance().prepareTemplate(templateId, 9);
                    Intent intent = new Intent(this, TalneNorEditorActivity.class);
                    intent.putParcelableArrayListExtra("template.clip.list", newClips);
                    intent.putExtra("template.id", templateId);
                    intent.putExtra("template.name", templateName);
                    intent.putExtra("template.type", templateType);
                    intent.putExtra("template.ratio", 9);
                    startActivityForResult(intent, 200);
                } else {
                    AppUtils.showToast(this, String.format(getString(R.string.image_count_alert), templateClips.size()));
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Fresco is set up once per process, before the layout's image views are inflated.
            if (!Fresco.hasBeenInitialized()) Fresco.initialize(this);
            setContentView(R.layout.vw_activity_video_pick);
            initializeViews();
            // Without permission, the pager is built only later, from onRequestPermissionsResult
            // or onResume. Code 17 is the request code, with the permission array chosen by API
            // level.
            if (hasStoragePermission()) {
                setupViewPager();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= 33) {
                    requestPermissions(AppConstants.mediaPermissions, 17);
                } else {
                    requestPermissions(AppConstants.storagePermissions, 17);
                }
            }
            // The silent audio track is prepared at every start, whether or not permission is
            // held.
            prepareSilentAudioTrack();
        } catch (Exception e) {
            Logger.debug(TAG, "" + e);
        }
    }

    /**
     * Clearing isResumed blocks screen launches from callbacks that finish later; a transcode
     * still running is cancelled so it does not outlive the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            isResumed = false;
            if (transcodeTask != null && !transcodeTask.isDone()) {
                transcodeTask.cancel(true);
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }


    /**
     * Rechecks the permissions themselves rather than reading grantResults. When they are still
     * missing and either rationale check is false, which happens after a permanent denial, a
     * dialog offers the app settings (code 13) or goes back. Otherwise it goes back at once. When
     * granted, the pager is built.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (!hasStoragePermission()) {
                try {
                    if (Build.VERSION.SDK_INT >= 33) {

                        if ((!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES))) ||
                                (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO)))) {
                            // Offer to open the app settings
                            String title = getResources().getString(R.string.mandatory_permission);
                            String messgae = getResources().getString(R.string.settings_permission);
                            String positive = getResources().getString(R.string.go_to_setting);
                            String negative = getResources().getString(R.string.cancel);

                            ItemActionCallback actionCallback = new ItemActionCallback() {
                                @Override
                                public void onRefresh() {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 13);
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                }

                                @Override
                                public void onError() {
                                    onBackPressed();
                                }
                            };

                            AppDialogUtils.showPermissionDialog(this, title, messgae, positive,
                                    negative, actionCallback, true);

                        } else {
                            runOnUiThread(() -> backAfterMediaPermission());
                        }

                    } else {

                        if ((!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) ||
                                (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)))) {
                            // Offer to open the app settings
                            String title = getResources().getString(R.string.mandatory_permission);
                            String messgae = getResources().getString(R.string.settings_permission);
                            String positive = getResources().getString(R.string.go_to_setting);
                            String negative = getResources().getString(R.string.cancel);

                            ItemActionCallback actionCallback = new ItemActionCallback() {
                                @Override
                                public void onRefresh() {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 13);
                                    } catch (Exception e) {
                                        Logger.error(TAG, e);
                                    }
                                }

                                @Override
                                public void onError() {
                                    onBackPressed();
                                }
                            };

                            AppDialogUtils.showPermissionDialog(this, title, messgae, positive,
                                    negative, actionCallback, true);
                        } else {
                            runOnUiThread(() -> backAfterStoragePermission());
                        }
                    }
                    trackInteraction("No", "SCR_HashTagDetail", "App_Permissions");
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }
                try {
                    // The denial is reported to permission analytics with "No"; failures here are
                    // ignored.
                    PermissionAnalytics.trackPermissionsGranted(VideoImagePickerActivity.this, prefs.getUserId(), "No", permissions, TAG);
                } catch (Exception e) {
                }
            } else {
                try {
                    PermissionAnalytics.trackPermissionsGranted(VideoImagePickerActivity.this, prefs.getUserId(), "Yes", permissions, TAG);
                } catch (Exception e) {
                }
                try {
                    trackInteraction("Yes", "SCR_HashTagDetail", "App_Permissions");
                    setupViewPager();
                } catch (Exception ex) {
                    Logger.error(TAG, ex);
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Marks the screen resumed and builds the pager if it is missing but permission now exists,
     * for example after the user granted it in settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        if (pagerAdapter == null && hasStoragePermission()) {
            setupViewPager();
        }
    }

    /**
     * Re-enables finish on every start, because proceedWithSelection disables it before opening
     * the next screen and returning here would otherwise leave it dead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (finishButton != null) {
                finishButton.setEnabled(true);
            }
            AppUtils.logEvent(this, "Page Visit", "", "", "", "SCR_Img_Video",
                    "start", "", "", "", "", "", "", "", "", "", "131");
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            AppUtils.logEvent(this, "Page Visit", "", "", "", "SCR_Img_Video",
                    "exit", "", "", "", "", "", "", "", "", "", "131");
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Paths of preselected clips from the last applyFolderData call; empty after the first load
     * because the source extra is consumed.
     */
    ArrayList<String> preselectedPaths = new ArrayList<>();

    // Lets the selected clips be reordered by dragging
    ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Logger.debug(TAG, "onSwiped");
        }

        // The first argument holds the drag directions and the second the swipe directions; a
        // swipe only logs, so it changes no data.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return ItemTouchHelper.Callback.makeMovementFlags(2, 48);
        }

        // Swaps the two entries in selectedItems at the adapter positions, moves the row in the
        // adapter, and refreshes both pages so they redraw from the new order. In template mode
        // the slot ids move with their clips. It returns true even when the swap fails.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            try {
                Logger.info("aaaaaa", "-- " + viewHolder.getAdapterPosition() + "  ---   " + target.getAdapterPosition());
                Collections.swap(selectedItems, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                selectedAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                if (pagerAdapter != null) {
                    if (pagerAdapter.videoFragment != null) {
                        pagerAdapter.videoFragment.onItemsRefreshed();
                    }
                }
                if (pagerAdapter != null) {
                    if (pagerAdapter.imageFragment != null) {
                        pagerAdapter.imageFragment.onItemsRefreshed();
                    }
                }
            } catch (Exception ex) {
                Logger.debug(TAG, ex.toString());
            }
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }
    };

}
