/*
 * Shows the detail screen for one hashtag: its name and image, an optional description that can be
 * expanded and collapsed, a post count, and a ViewPager of video tabs filled by VideoTabsAdapter.
 * onCreate inflates the layout, then bindViews reads the intent extras and finds the views, and
 * setupListeners fills the header and wires the copy, camera, share and back controls. The public
 * bindTagDetails supplies the count, description, image and analytics id; the click handlers later
 * send that id with their analytics events. The camera path runs through a permission check, the
 * permission result callback and launchCamera. A successful camera result finishes this screen
 * with RESULT_OK.
 */
package in.weldalix.vi_tok.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.VideoTabsAdapter;
import app.analytics.HashTagEvents;
import app.analytics.PermissionAnalytics;
import app.callback.ItemActionCallback;
import app.collection.sheet.ShareContentBottomSheet;
import app.util.AppConstants;
import app.util.AppDialogUtils;
import app.util.AppUtils;
import app.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jet.wakau.R;

import com.facebook.drawee.backends.pipeline.Fresco;

import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.services.PostVideoService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

public class HashTagsDetailActivity extends AppCompatActivity {
    private TextView headerText, hashtagName, postCount, tagDescription,tagDescriptionMore;
    private ImageView copyHashtag,backButton;
    private ViewPager hashtagViewPager;
    private TabLayout tabLayout;
    private VideoTabsAdapter pagerAdapter;
    private FrameLayout openCamera, shareLayout;
    /**
     * tagName always carries a leading "#" after bindViews, unless it is null or empty.
     * showShareSheet strips the first character again.
     */
    private String tagName, tagImage, description,postsText ;
    private RelativeLayout descriptionLayout;
    private AppBarLayout appBarLayout;
    private SimpleDraweeView hashtagImage;
    private ShareContentBottomSheet shareFragment;
    private ScrollView moreLayout;
    /**
     * analyticsId stays null until bindTagDetails runs, so click events sent before then carry
     * null.
     */
    public String sourceScreen, analyticsId;
    private Prefs prefs;
    /**
     * Hint animations. Each one is hidden for good once its button is tapped, because the tap
     * stores a flag in prefs that setupListeners reads on the next launch.
     */
    private LottieAnimationView shareLottie,cameraLottie;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Fresco is set up once per process, before the layout's image views are inflated.
        if(!Fresco.hasBeenInitialized()){
            Fresco.initialize(this);
        }
        setContentView( R.layout.activity_hash_tag_details );
        // bindViews must run first: setupListeners reads tagName, prefs and every view field that
        // bindViews sets.
        bindViews();
        setupListeners();
    }

    /**
     * Renders the description field. Blank text hides both layouts, and 80 characters or fewer
     * show as plain text. Longer text builds two versions: a collapsed one (first 80 characters
     * plus " ...More") in tagDescription, and a full one (text plus " ...Less") in
     * tagDescriptionMore. The clickable suffixes swap descriptionLayout and moreLayout. Any
     * exception is logged, and the layouts stay as they were.
     */
    private void setupDescription() {
        try {
            if (!TextUtils.isEmpty( description )) {
                descriptionLayout.setVisibility( View.VISIBLE );
                // Always starts collapsed, even when called again with a new description.
                moreLayout.setVisibility( View.GONE );

                // The 80-character limit must stay in step with substring(0,80) and the fixed
                // 81–88 span on ssMore. For example, a 120-character text shows characters 0–79, a
                // space at 80, and "...More" at 81–87.
                if(description.length()>80) {
                    SpannableString ssLess = new SpannableString( description+" ...Less" );
                    ClickableSpan clickableLess = new ClickableSpan() {
                        @Override
                        public void onClick( @NonNull View view ) {
                            try {
                                descriptionLayout.setVisibility( View.VISIBLE );
                                moreLayout.setVisibility( View.GONE );
                            } catch (Exception e) {
                            }
                        }
                    };
                    SpannableString ssMore = new SpannableString( description.substring(0,80)+" ...More");
                    ClickableSpan clickableMore = new ClickableSpan() {
                        @Override
                        public void onClick( @NonNull View view ) {
                            try {
                                descriptionLayout.setVisibility( View.GONE );
                                moreLayout.setVisibility( View.VISIBLE );
                            } catch (Exception e) {
                            }
                        }
                    };
                    // Spans cover the "...More" / "...Less" suffixes
                    ssMore.setSpan( clickableMore, 81, 88, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                    // The "Less" text is the full description followed by " ...Less". The suffix
                    // therefore starts at description.length() + 1. For example, a 100-char
                    // description gives 100 chars plus a space, then "...Less" at 101–107, so the
                    // span is 101–108.
                    ssLess.setSpan( clickableLess, description.length() + 1, description.length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                    tagDescription.setText( ssMore );
                    // Without LinkMovementMethod, the TextView would not deliver taps to the
                    // ClickableSpan, and the suffix would not toggle.
                    tagDescription.setMovementMethod( LinkMovementMethod.getInstance() );
                    tagDescriptionMore.setText( ssLess );
                    tagDescriptionMore.setMovementMethod( LinkMovementMethod.getInstance() );
                }
                else {
                    // Short text has no span and no expanded view, so moreLayout stays gone.
                    tagDescription.setText( description );
                }
            } else {
                descriptionLayout.setVisibility( View.GONE );
                moreLayout.setVisibility( View.GONE );
            }
        } catch (Exception e) {
            Logger.logException( HashTagsDetailActivity.class.getSimpleName(), e );
        }
    }
    /**
     * Besides the click listeners, this also sets the title, the optional image and the tab
     * adapter, and restores the hint visibility from prefs.
     */
    private void setupListeners() {
        hashtagName.setText(tagName);
        headerText.setText(getResources().getString(R.string.hashtag));
        if (!TextUtils.isEmpty(tagImage)) {
            Uri imageUri = Uri.parse(tagImage);
            hashtagImage.setImageURI(imageUri);
        }
        // The adapter receives the "#"-prefixed tag name and this activity.
        pagerAdapter = new VideoTabsAdapter(getSupportFragmentManager(), tagName, this);

        hashtagViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(hashtagViewPager);
        copyHashtag.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                try {
                    // The copied text includes the "#" prefix. The toast appears even when no
                    // clipboard service is returned.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(getString(R.string.tag_copy), tagName);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }
                    AppUtils.showToast(HashTagsDetailActivity.this, getString(R.string.tag_copy));
                }catch (Exception e){
                }
                try{
                   // Analytics failures are swallowed so they cannot affect the copy action.
                   AppUtils.logEvent(HashTagsDetailActivity.this,"Interaction" ,tagName,analyticsId,"","SCR_Hashtag", "Click_Copy_Hashtag","", "","", "", "", "","", "", ""
                            , String.valueOf(131));
                }catch (Exception exception){
                }
            }
        } );
        openCamera.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Disabling the button blocks double taps. onResume enables it again, and
                // launchCamera does too when it refuses because an upload is running.
                openCamera.setEnabled(false);
                cameraLottie.setVisibility(View.INVISIBLE);
                // Stores the flag that keeps the camera hint hidden on later visits.
                prefs.setChatTimeoutEnabled(true);
               // If the permissions are already held, the camera opens at once. Otherwise the
               // request uses code 17, and onRequestPermissionsResult handles it without checking
               // the code.
               if(hasRequiredPermissions()) {
                    launchCamera(HashTagsDetailActivity.this);
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                   // API 33+ requests camera and microphone, older versions the storage set too. Below API
                   // 23 nothing is requested here, so a false check on those versions leads to
                   // nothing.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                       requestPermissions(AppConstants.cameraAudioPermissions, 17);
                   }else {
                       requestPermissions(AppConstants.cameraRecordStoragePermissions, 17);
                   }
                }
                try {
                    AppUtils.logEvent(HashTagsDetailActivity.this, "Interaction", tagName, analyticsId, "", "SCR_Hashtag", "click_create_Video_hashtag", ""
                            , "", "", "", "", "", "", "", "", String.valueOf(131));
                    // Both events fire on every tap, whether or not the camera actually opens.
                    HashTagEvents.trackClickOnJoinHashtag(HashTagsDetailActivity.this, prefs.getDeviceId(),
                            "HashTagDetailActivity", sourceScreen,
                            tagName, analyticsId);
                } catch (Exception exception) {
                }
            }
        } );
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        shareLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Debounce: the share button is disabled for 500 ms so rapid taps cannot open the
                // sheet twice.
                shareLayout.setEnabled(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (shareLayout!=null) {
                            shareLayout.setEnabled(true);
                        }
                    }
                }, 500);
                shareLottie.setVisibility(View.INVISIBLE);
                // Stores the flag that keeps the share hint hidden on later visits.
                prefs.setShareTextEnabled(true);
                showShareSheet();
                try{
                    AppUtils.logEvent(HashTagsDetailActivity.this,"Interaction" ,tagName,analyticsId,"","SCR_Hashtag", "Share_hashtag","", "","", "", "", "","", "", ""
                        , String.valueOf(131));
                    HashTagEvents.trackClickOnHashTagShare(HashTagsDetailActivity.this, prefs.getDeviceId(),
                            "HashTagDetailActivity", sourceScreen,
                            tagName, analyticsId);
                }catch (Exception exception){
                }
            }
        });
        if (prefs.isShareTextEnabled()) {
            shareLottie.setVisibility(View.INVISIBLE);
        } else {
            shareLottie.setVisibility(View.VISIBLE);
        }
        if (prefs.isChatTimeoutEnabled()) {
            cameraLottie.setVisibility(View.INVISIBLE);
        } else {
            cameraLottie.setVisibility(View.VISIBLE);
        }

        // Show the tag name in the header once the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is expanded and falls to minus the total scroll
                // range when it is fully collapsed. With a range of 300, an offset of -300 sums to
                // 0 and shows the tag name, while -299 sums to 1 and shows the generic header.
                if (verticalOffset + appBarLayout.getTotalScrollRange() <= 0) {
                    headerText.setText(hashtagName.getText().toString().trim());
                } else {
                    headerText.setText(getResources().getString(R.string.hashtag));
                }
            }
        });
    }

    /**
     * Opens the camera with the "#"-prefixed tag and a source marker, under request code 15, which
     * onActivityResult watches for.
     */
    private void launchCamera( HashTagsDetailActivity hashTagsDetailActivity ) {
        // No camera while PostVideoService reports an upload in progress; a toast is shown
        // instead and the camera button is enabled again.
        if(!PostVideoService.isUploading) {
            // The passed activity serves only as the Intent's context; the extras come from this
            // instance's fields.
            Intent intent = new Intent(hashTagsDetailActivity, CameraActivity.class);
            intent.putExtra( "hash_tag_details", tagName);
            intent.putExtra( "camera_source", "HashTagDetail");
            startActivityForResult( intent, 15 );
        }
        else {
            AppUtils.showToast(hashTagsDetailActivity,getString( R.string.wait_for_video_upload ));
            openCamera.setEnabled(true);
        }
    }

    /**
     * Reads the tag, source screen and image from the intent and adds a missing "#" prefix. For
     * example, "dance" becomes "#dance", while "#dance" is unchanged. A null or empty tag is left
     * as is.
     */
    private void bindViews() {
        // prefs is created here, so every later use of prefs depends on bindViews having run.
        prefs = new Prefs(this);
        tagName = getIntent().getStringExtra("tag_name");
        sourceScreen = getIntent().getStringExtra("sourceScreen");
        tagImage = getIntent().getStringExtra("tag_image");
        if (!TextUtils.isEmpty(tagName) && !tagName.startsWith("#")) {
            tagName = "#" + tagName;
        }
        headerText = findViewById( R.id.header_text );
        hashtagName = findViewById( R.id.hastag_name );
        postCount = findViewById( R.id.post_count );
        tagDescription = findViewById( R.id.tag_description );
        tagDescriptionMore = findViewById( R.id.tag_description_more );
        copyHashtag = findViewById( R.id.copy_lashtag );
        hashtagImage = findViewById( R.id.hashtag_image );
        hashtagViewPager = findViewById( R.id.hashtag_viewpager );
        tabLayout = findViewById( R.id.tab_layout );
        backButton = findViewById( R.id.back_button );
        openCamera = findViewById( R.id.open_camera );
        shareLayout = findViewById( R.id.hashtag_share_layout );
        descriptionLayout = findViewById( R.id.description_layout );
        appBarLayout = findViewById( R.id.hash_tag_app_bar_layout );
        moreLayout = findViewById( R.id.more_layout );
        shareLottie = findViewById( R.id.lottie_share);
        cameraLottie = findViewById( R.id.lottie_camera );
    }

    /**
     * Opens the share bottom sheet for this tag, using the name without "#" and the current image.
     * A sheet already registered under "shareContent" is reused instead of creating a second one.
     * A null or empty tagName makes substring throw, and the catch only logs it.
     */
    public void showShareSheet() {
        try {
            ContentListBean contentdata = new ContentListBean();
            contentdata.setUserTag(tagName.substring(1));
            contentdata.setProfilePhoto(tagImage);
            Fragment shareFragmentSheet = getSupportFragmentManager().findFragmentByTag("shareContent");
            if (shareFragmentSheet == null) {
                shareFragment = ShareContentBottomSheet.newInstance(contentdata, "HashTag");
            } else {
                shareFragment = (ShareContentBottomSheet) shareFragmentSheet;
            }
            // Shows the sheet only when it is not already attached, so repeated taps do not add it
            // twice.
            if (!shareFragment.isAdded() && !shareFragment.isVisible()) {
                shareFragment.show(getSupportFragmentManager(), "shareContent");
            }
        } catch (Exception e){
            Logger.logException( HashTagsDetailActivity.class.getSimpleName(), e );
        }
    }
    /**
     * Public entry for the tag details. It stores the description and analyticsId, builds the
     * post-count label, refreshes the description, and toggles the count and image. The label uses
     * "posts" when AppUtils.isPluralCount accepts the count. Otherwise it uses "post" when
     * parseCount gives 1 or less, and "posts" for anything larger. For example, "1" becomes "1
     * post" when isPluralCount rejects it.
     */
    public void bindTagDetails(String count, String description, String tagImage, String analyticsId, int flag) {
        this.description = description;
        this.analyticsId = analyticsId;
        if(AppUtils.isPluralCount(count))
            postsText = count+" "+getString(R.string.posts);
        else if(AppUtils.parseCount(count)<=1)
            postsText = count+" "+getString(R.string.post);
        else
            postsText = count+" "+getString(R.string.posts);

        // The guard skips the description refresh if the views are not bound yet; the stored
        // description is still kept.
        if(tagDescription!=null)
            setupDescription();

        // Only flag 1 shows the count; any other value hides it.
        if(flag==1) {
            if(postCount!=null) {
                postCount.setText(postsText);
                postCount.setVisibility(View.VISIBLE);
            }
        }else{
            if(postCount!=null)
                postCount.setVisibility(View.GONE);
        }

        // An empty image argument keeps the image from the intent. A non-empty one also replaces
        // tagImage, so later share sheets use it.
        if (!TextUtils.isEmpty(tagImage)) {
            this.tagImage = tagImage;
            Uri imageUri = Uri.parse(tagImage);
            hashtagImage.setImageURI(imageUri);
        }
    }

    /**
     * On API 33 and above only camera and microphone count. Below that, both storage permissions
     * are also required. This matches the version split in the request made by the camera click
     * handler.
     */
    private boolean hasRequiredPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                (androidx.core.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) :
                (androidx.core.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Returns false as soon as the permission is granted, whatever the rationale flag says.
     */
    private boolean isPermanentlyDenied(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }
    /**
     * Sends the "Yes"/"No" outcome in the same field position where other events send the tag
     * name.
     */
    private void trackPermissionResult(final String granted, final String screen_name, final String event) {
        AppUtils.logEvent(this, "Interaction", granted, "", "",
                screen_name, event, "", "", "",
                "", "", "", "", "", "", String.valueOf(131));
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only a successful camera result (code 15) closes this screen and passes RESULT_OK up. A
        // return from settings (code 13) and a cancelled camera are ignored.
        if( requestCode == 15 && RESULT_OK == resultCode){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(!hasRequiredPermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)   {
                // A false rationale means the user chose "don't ask again", or the permission was
                // never asked for. One denied required permission with a false rationale is enough
                // to send the user to app settings.
                if (isPermanentlyDenied(Manifest.permission.CAMERA) || isPermanentlyDenied(Manifest.permission.RECORD_AUDIO)) {
                    String alertTitle = getString(R.string.mandatory_permission);
                    String alertDescription = getString(R.string.settings_permission);
                    String actionButton = getString(R.string.go_to_setting);
                    String negativeButton = getString(R.string.cancel);
                    // "Go to settings" opens this app's system settings page under code 13; cancel
                    // does nothing.
                    ItemActionCallback itemActionCallback = new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                            try {
                                final Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                                intent.setData( Uri.fromParts( "package", getPackageName(), null ) );
                                startActivityForResult( intent, 13 );
                            } catch (Exception e) {
                                Logger.logException(HashTagsDetailActivity.class.getSimpleName(), e);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    };
                    AppDialogUtils.showConsentDialog(this, alertTitle, alertDescription, actionButton, negativeButton, itemActionCallback);
                }
            } else {
                // Before API 33, any one of the four permissions being permanently denied is
                // enough to show the settings dialog.
                if (isPermanentlyDenied(Manifest.permission.CAMERA) || isPermanentlyDenied(Manifest.permission.RECORD_AUDIO) ||
                        isPermanentlyDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE) || isPermanentlyDenied(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    String alertTitle = getString( R.string.mandatory_permission);
                    String alertDescription = getString(R.string.settings_permission);
                    String actionButton = getString( R.string.go_to_setting);
                    String negativeButton = getString( R.string.cancel);
                    ItemActionCallback itemActionCallback = new ItemActionCallback() {
                        @Override
                        public void onRefresh() {
                            try {
                                final Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                                intent.setData( Uri.fromParts( "package", getPackageName(), null ) );
                                startActivityForResult( intent, 13 );
                            } catch (Exception e) {
                                Logger.logException(HashTagsDetailActivity.class.getSimpleName(), e);
                            }
                        }
                        @Override
                        public void onError() {
                        }
                    };
                    AppDialogUtils.showConsentDialog(this, alertTitle, alertDescription, actionButton, negativeButton, itemActionCallback);
                }
            }
            try{
                PermissionAnalytics.trackPermissionsGranted(this,prefs.getDeviceId(), "No", permissions, "HashTagDetailActivity");
            }catch (Exception e) {
            }
            trackPermissionResult("No", "SCR_HashTagDetail", "App_Permissions");
        } else {
            try{
                PermissionAnalytics.trackPermissionsGranted(this,prefs.getDeviceId(), "Yes", permissions, "HashTagDetailActivity");
            }catch (Exception e) {
            }
            trackPermissionResult("Yes", "SCR_HashTagDetail", "App_Permissions");
            // After a grant, the camera opens directly without another tap.
            launchCamera(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with the disable in the camera click handler, so the button works again
        // whenever the screen returns to the foreground.
        openCamera.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
            // The share sheet is removed when the screen stops, so showShareSheet builds a fresh
            // one next time. commitAllowingStateLoss avoids the exception a plain commit throws
            // once the state has been saved.
            if (shareFragment != null)
                getSupportFragmentManager().beginTransaction().remove(shareFragment).commitAllowingStateLoss();
        }catch (Exception e){
            Logger.logException( HashTagsDetailActivity.class.getSimpleName(), e );
        }

    }

}
