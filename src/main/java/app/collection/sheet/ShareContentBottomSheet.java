/*
 * Shows a bottom-sheet dialog that lets the user send a content item to an installed app, copy a
 * share link, or save the item, and the sourceScreen string passed to newInstance picks the
 * behaviour in each step. setupDialog reads the arguments and builds shareText by appending one
 * path, plus the device id when there is one, to the shareUrl builder. It then wires the three
 * controls and fills a five-column grid of apps, either from ContentCache or through LoadAppsTask.
 * Tapping an app runs onAppChosen or LoadAppsTask.onPackageSelected, which hide the sheet, log the
 * share through trackShare and pass the work to the host activity or to ShareUtils. onClick
 * handles close, copy and save, and the save path may ask for storage permission, which
 * onRequestPermissionsResult completes. Hiding or collapsing the sheet dismisses the dialog, as do
 * onStop and onPause, except while permissionPending is set.
 */
package app.collection.sheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ShareAppsAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jet.wakau.R;

import app.analytics.ChannelEvents;
import app.analytics.CreatorEvents;
import app.analytics.PermissionAnalytics;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.EventTracker;
import app.util.Logger;
import app.util.ShareUtils;

import in.weldalix.vi_tok.activity.CollectionPreviewActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.MyPersonalizedSongsActivity;
import in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity;
import in.weldalix.vi_tok.activity.TemplatePreviewActivity;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.jetcamera.templates.view.ThemePreviewActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraActivity;
import in.weldalix.vi_tok.jetcamera.view.activities.CameraPreviewActivity;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse;
import in.weldalix.vi_tok.services.VideoDownloadService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the single click listener for its close, copy-link and save controls, and
 * onClick tells them apart by comparing the view reference.
 */
public class ShareContentBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Assigned in setupDialog and used in onStart, onClick and the share handlers, so all of them
     * depend on setupDialog having run first; every setState(STATE_HIDDEN) ends in dismissal
     * through the callback registered in setupDialog.
     */
    private BottomSheetBehavior sheetBehavior;
    private RecyclerView recyclerView;
    private FrameLayout closeSheetButton;
    private LinearLayout copyLinkLayout, saveVideoLayout;
    private ContentListBean content;
    /**
     * sourceScreen is compared case-insensitively everywhere; shareText is built once in
     * setupDialog and stays null when sourceScreen matches none of its branches.
     */
    private String sourceScreen, shareText;
    /**
     * A fresh builder is created in each setupDialog call and then mutated by exactly one append,
     * so the final link is the base plus that single path.
     */
    private StringBuilder shareUrl;
    private Prefs prefs;
    private Dialog dialog;
    private TextView saveNameText;
    private ChannelDetailsResponse channelDetails;
    /**
     * Set while the system storage-permission dialog is showing, so that onPause, which fires when
     * that dialog covers the sheet, does not dismiss the sheet mid-request.
     */
    private boolean permissionPending;

    /**
     * The argument keys "Content" and "sourceScreen" must match the keys read back in setupDialog,
     * or content and sourceScreen will be null there.
     */
    public static ShareContentBottomSheet newInstance(ContentListBean content, String sourceScreen) {
        ShareContentBottomSheet fragment = new ShareContentBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Content", content);
        bundle.putString("sourceScreen", sourceScreen);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks the host screen to refresh before a share hands off: MainActivity reloads its home
     * feed, ProfileVideoPlayerActivity refreshes its current item, and any other host is left
     * unchanged.
     */
    public void hideHostSheet() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshHomeFeed();
        } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
            ((ProfileVideoPlayerActivity) getActivity()).refreshCurrentViewHolder();
        }
    }

    @Override
    public int getTheme() {
        // The style resource decides how the sheet's dialog window is drawn, including its
        // navigation-bar handling.
        return R.style.Theme_NoWiredStrapInNavigationBar;
    }

    @Override
    public void onClick(View view) {
        // Hiding the sheet is enough to close it, because the callback registered in setupDialog
        // dismisses the dialog on STATE_HIDDEN.
        if (view == closeSheetButton) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (view == copyLinkLayout) {
            // The share is logged under the name "Copy_link" before the sheet hides, so trackShare
            // still reads the current sourceScreen and content.
            trackShare("Copy_link");
            String text = shareText;
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard gets shareText exactly as setupDialog built it, message text and link
            // together; for preview sources that text is empty, which is why setupDialog hides
            // this control for them.
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            cm.setPrimaryClip(clip);
            AppUtils.showToast(getActivity(), getString(R.string.copied));
        } else if (view == saveVideoLayout) {
            // The save branches are tested in order and the first sourceScreen match wins, so the
            // download fallback at the end is reached only by sources not listed here.
            if (sourceScreen.equalsIgnoreCase("TemplateCard")) {

                // For a card, the image at the profile photo field is written to the gallery as a
                // JPEG whose file name carries the current time in milliseconds, so repeated saves
                // do not overwrite each other.
                EventTracker.saveImageToGallery(
                        getActivity(),
                        0,
                        this.content.getProfilePhoto(),
                        "Vidora",
                        "Vidora_" + System.currentTimeMillis() + ".jpg"
                );

                AppUtils.showToast(getActivity(), getString(R.string.card_saved_in_gallery));
                if (sheetBehavior != null) sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if (sourceScreen.equalsIgnoreCase("TemplateVideo")) {
                // For a template video, saving only closes the sheet; the bail-out avoids touching
                // a detached fragment or a sheet that was never set up.
                if (getActivity() == null || sheetBehavior == null) return;
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if(sourceScreen.equalsIgnoreCase("cameraActivity")) {
                // equalsIgnoreCase makes "cameraActivity" match the "CameraActivity" source used
                // in setupDialog; here the thumbnail URL is saved as a PNG with a timestamped
                // name.
                EventTracker.saveImageToGallery(
                        getActivity(),
                        0,
                        this.content.getThumbnailURL(),
                        "Vidora",
                        "Vidora_" + System.currentTimeMillis() + ".png"
                );
                AppUtils.showToast(getActivity(), getString(R.string.photo_saved_in_gallery));
                if (sheetBehavior != null) sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }else if (sourceScreen.equalsIgnoreCase("CameraShareActivity")) {
                // requireActivity throws when the fragment is detached, so this branch assumes the
                // sheet is still attached to its host.
                if (requireActivity() instanceof CameraActivity) {
                    ((CameraActivity) requireActivity()).saveProfilePhoto(this.content.getProfilePhoto(),this.content.getThumbnailURL());
                }
                if (sheetBehavior != null) sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if (sourceScreen.equalsIgnoreCase("CameraPreviewActivity") || sourceScreen.equalsIgnoreCase("ThemePreviewActivity")) {
                // The sheet hides before the host is called, and any exception from the host call
                // is logged rather than thrown, so a failed save does not crash the sheet.
                try {
                    if (sheetBehavior != null) sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    // The host type decides the action, so a MyPersonalizedSongsActivity host that
                    // opened the sheet with one of these two sources gets onContentSelected
                    // instead of a share.
                    if (getActivity() instanceof CameraPreviewActivity) {
                        ((CameraPreviewActivity) getActivity()).requestShare(content);
                    } else if (getActivity() instanceof ThemePreviewActivity) {
                        ((ThemePreviewActivity) getActivity()).startDefaultShare();
                    } else if (getActivity() instanceof MyPersonalizedSongsActivity) {
                        ((MyPersonalizedSongsActivity) getActivity()).onContentSelected(content);
                    }
                } catch (Exception e) {
                    Logger.logException("ShareContentBottomSheet", e);
                }
            } else if (sourceScreen.equalsIgnoreCase("CollectionPreviewActivity")) {
                // The host is cast to CollectionPreviewActivity without a type check, and any
                // exception from the cast or the save is caught and logged.
                try {
                    if (sheetBehavior != null) sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    ((CollectionPreviewActivity) getActivity()).saveVideoToGallery(content);
                } catch (Exception ex) {
                    Logger.logException("ShareContentBottomSheet", ex);
                }
            } else if (content.getIsAllowDownload() == 1 || content.getUserCode().equalsIgnoreCase(prefs.getDeviceId())) {
                // From Android 10 (API 29) on, this path does not ask for the legacy storage
                // permissions; below that, it saves only when AppUtils reports them granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || AppUtils.hasPermissions(getActivity(), AppConstants.storagePermissions)) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    trackShare("save_to_device");
                    saveVideo(getActivity());
                } else {
                    // Request code 2 routes the answer to the first branch of
                    // onRequestPermissionsResult, which finishes the save; the flag keeps onPause
                    // from dismissing the sheet while the dialog is up.
                    permissionPending = true;
                    requestPermissions(AppConstants.storagePermissions, 2);
                }
            } else
                AppUtils.showToast(getActivity(), getString(R.string.video_not_allowed));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates to the superclass; the sheet's content view is inflated and attached in
        // setupDialog instead.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        // Dismissing on pause closes the sheet whenever the host loses focus, for example when a
        // share target app opens, unless a storage permission request is still pending.
        if (!permissionPending) dialog.dismiss();
        // The superclass call comes after the dismissal check, so the dismissal happens while the
        // fragment is still in its resumed state.
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 comes from the save control in onClick; code 23 leads to a host-driven
        // download with an empty package name.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // Cleared first, so that a later onPause may dismiss the sheet again whatever the user
            // chose.
            permissionPending = false;
            // The grant is checked twice: AppUtils checks the live permission state for the whole
            // set, and grantResults[0] checks the first permission in this answer.
            if (AppUtils.hasPermissions(getActivity(), AppConstants.storagePermissions)) {
                try {
                    PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "Yes", permissions, "ShareBottomSheet");
                } catch (Exception e) {
                    // No stacktrace to print
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveVideo(getActivity());
                }
            } else {
                // On denial, the host is asked to run its own permission check, for example so it
                // can show an explanation; other hosts do nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).checkStoragePermissions();
                } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
                    ((ProfileVideoPlayerActivity) getActivity()).checkStoragePermissions();
                }
                try {
                    PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "No", permissions, "ShareBottomSheet");
                } catch (Exception e) {
                    // No stacktrace to print
                }
            }
            // Runs after both outcomes, so the sheet always closes once a code-2 answer arrives.
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (requestCode == 23) {
            if (AppUtils.hasPermissions(getActivity(), AppConstants.storagePermissions)) {
                try {
                    PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "yes", permissions, "ShareBottomSheet");
                } catch (Exception e) {
                    // No stacktrace to print
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // For code 23, only the two feed hosts can start the download, and the empty
                    // package name means no target app is chosen.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).startVideoDownload(content, shareText, "");
                    } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
                        ((ProfileVideoPlayerActivity) getActivity()).startVideoDownload(content, shareText, "");
                    }
                }
            } else {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).checkStoragePermissions();
                } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
                    ((ProfileVideoPlayerActivity) getActivity()).checkStoragePermissions();
                }
                try {
                    PermissionAnalytics.trackPermissionsGranted(getActivity(), prefs.getDeviceId(), "No", permissions, "ShareBottomSheet");
                } catch (Exception e) {
                    // No stacktrace to print
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet opens fully expanded at each start rather than at its peek height, and the
        // visit is logged after that.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        trackPageVisit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The exit is logged before the host is told to resume, and the dialog is dismissed last
        // so the sheet does not come back when the host returns from the background.
        trackExit();
        if (sourceScreen.equalsIgnoreCase("CameraPreviewActivity")) {
            // Preview hosts paused their own playback or effects while the sheet was open, and
            // these calls let them resume when it stops.
            if (getActivity() instanceof CameraPreviewActivity) {
                ((CameraPreviewActivity) getActivity()).resumeAfterDelay();
            }
        }
        if (sourceScreen.equalsIgnoreCase("CollectionPreviewActivity")) {
            if (getActivity() instanceof CollectionPreviewActivity) {
                ((CollectionPreviewActivity) getActivity()).scheduleFxRefresh();
            }
        }
        dialog.dismiss();
    }

    /**
     * setupDialog is marked restricted in the support library, hence the lint suppression; the
     * whole sheet is built here rather than in onCreateView.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The dialog is kept so onPause and onStop can dismiss it directly.
        this.dialog = dialog;
        View view = View.inflate(getContext(), R.layout.share_content_bottom_sheet, null);
        dialog.setContentView(view);
        // Worked example: sourceScreen "Feed", a content URL, id "abc", device id "d1" and a
        // different uploader gives shareText = <amazing-video string> + " \n" + base +
        // "/cid/abc/d1".
        shareUrl = new StringBuilder("https://api.vidora.example/share");
        prefs = new Prefs(getActivity());
        content = (ContentListBean) getArguments().getParcelable("Content");
        sourceScreen = getArguments().getString("sourceScreen");
        // The video-link path applies when the item has a content URL and the source is not one of
        // the four template or preview sources, which instead build their text below or leave it
        // empty.
        if (!TextUtils.isEmpty(content.getContentURL()) && !sourceScreen.equalsIgnoreCase("TemplateVideo") && !sourceScreen.equalsIgnoreCase("CameraPreviewActivity") && !sourceScreen.equalsIgnoreCase("ThemePreviewActivity") && !sourceScreen.equalsIgnoreCase("CollectionPreviewActivity")) {
            // When the item's user code equals this device id, the uploader is sharing their own
            // video, so the "my cool video" wording is used.
            if (content.getUserCode().equalsIgnoreCase(prefs.getDeviceId())) {
                // An empty device id drops the trailing "/<id>" segment, so the link carries only
                // the content id.
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.check_out_my_cool_video) + " \n" + shareUrl.append("/cid/" + content.get_id());
                } else {
                    shareText = getActivity().getString(R.string.check_out_my_cool_video) + " \n" + shareUrl.append("/cid/" + content.get_id() + "/" + prefs.getDeviceId());
                }
            } else {
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.check_out_this_amazing_video) + " \n" + shareUrl.append("/cid/" + content.get_id());
                } else {
                    shareText = getActivity().getString(R.string.check_out_this_amazing_video) + " \n" + shareUrl.append("/cid/" + content.get_id() + "/" + prefs.getDeviceId());
                }
            }
        } else {
            // Unlike the other branches, there is no empty-id check here, so the device id segment
            // is appended as it is.
            if (sourceScreen.equalsIgnoreCase("UserProfile")) {
                shareText = getActivity().getString(R.string.check_out_my_profile_on_wakau) + " \n" + shareUrl.append("/pid/" + content.getUserCode() + "/" + prefs.getDeviceId());
            } else if (sourceScreen.equalsIgnoreCase("CreatorProfile")) {
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.check_out_this_great_entertainer) + " \n" + shareUrl.append("/pid/" + content.getUserCode());
                } else {
                    shareText = getActivity().getString(R.string.check_out_this_great_entertainer) + " \n" + shareUrl.append("/pid/" + content.getUserCode() + "/" + prefs.getDeviceId());
                }
            } else if (sourceScreen.equalsIgnoreCase("HashTag")) {
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.tag_share_whats_app) + " \n" + shareUrl.append("/hid/" + content.getUserTag());
                } else {
                    shareText = getActivity().getString(R.string.tag_share_whats_app) + " \n" + shareUrl.append("/hid/" + content.getUserTag() + "/" + prefs.getDeviceId());
                }
            } else if (sourceScreen.equalsIgnoreCase("UseSound")) {
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getString(R.string.share_sound__text_part1) + " " + content.getMusicTitle() + " " + getString(R.string.share_sound_text_part2) + " \n" + shareUrl.append("/aid/" + content.getUserTag());
                } else {
                    shareText = getString(R.string.share_sound__text_part1) + " " + content.getMusicTitle() + " " + getString(R.string.share_sound_text_part2) + " \n" + shareUrl.append("/aid/" + content.getUserTag() + "/" + prefs.getDeviceId());
                }
            } else if (sourceScreen.equalsIgnoreCase("TemplateCard") || sourceScreen.equalsIgnoreCase("TemplateVideo")) {
                // The condition is reversed compared with the other branches, but the result is
                // the same pattern: "/tlid/template", plus "/<deviceId>" when there is one, with
                // no content id in the link.
                if (!TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.created_on_wakauapp) + " \n" + shareUrl.append("/tlid/template/" + prefs.getDeviceId());
                } else {
                    shareText = getActivity().getString(R.string.created_on_wakauapp) + " \n" + shareUrl.append("/tlid/template");
                }
            } else if (sourceScreen.equalsIgnoreCase("TemplateCarouselActivity")) {
                // The content id and the audio id are joined with a hyphen; id "t7" and audio "a3"
                // with no device id give the path "/tcdid/t7-a3".
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.checkout_these_great) + " " + content.getName() + " " + getString(R.string.cards_on_wakau) + " \n" + shareUrl.append("/tcdid/" + content.get_id() + "-" + content.getAudioId());
                } else {
                    shareText = getActivity().getString(R.string.checkout_these_great) + " " + content.getName() + " " + getString(R.string.cards_on_wakau) + " \n" + shareUrl.append("/tcdid/" + content.get_id() + "-" + content.getAudioId() + "/" + prefs.getDeviceId());
                }

            } else if (sourceScreen.equalsIgnoreCase("TemplateCategory")) {
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.checkout_these_great) + " " + content.getName() + " " + getString(R.string.cards_on_wakau) + " \n" + shareUrl.append("/tcid/" + content.get_id());
                } else {
                    shareText = getActivity().getString(R.string.checkout_these_great) + " " + content.getName() + " " + getString(R.string.cards_on_wakau) + " \n" + shareUrl.append("/tcid/" + content.get_id() + "/" + prefs.getDeviceId());
                }
            } else if (sourceScreen.equalsIgnoreCase("photoAlbum")) {
                // One of three message variants is picked at random; Math.random() returns a value
                // in [0, 1), so (int)(random * 3) is always 0, 1 or 2 and is a valid index.
                ArrayList<String> arrayList = new ArrayList<>();
                // The trimmed name is wrapped in asterisks, which some messaging apps show as
                // bold.
                arrayList.add(getString(R.string.msg_photo_album_first_start) + " *" + content.getName().trim() + "* ");
                arrayList.add(getString(R.string.msg_photo_album_second_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_photo_album_second_end));
                arrayList.add("*" + content.getName().trim() + "* " + getString(R.string.msg_photo_album_third));
                int index = (int) (Math.random() * 3.0);
                String assestStr = arrayList.get(index);
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = assestStr + " \n" + shareUrl.append("/photoalbumid/" + content.get_id());
                } else {
                    shareText = assestStr + " \n" + shareUrl.append("/photoalbumid/" + content.get_id() + "/" + prefs.getDeviceId());
                }
            } else if (sourceScreen.equalsIgnoreCase("ThemeShooting")) {
                // Same three message variants as the photo album, differing only in the
                // "/themeshootingid/" path segment.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(getString(R.string.msg_photo_album_first_start) + " *" + content.getName().trim() + "* ");
                arrayList.add(getString(R.string.msg_photo_album_second_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_photo_album_second_end));
                arrayList.add("*" + content.getName().trim() + "* " + getString(R.string.msg_photo_album_third));
                int index = (int) (Math.random() * 3.0);
                String assestStr = arrayList.get(index);
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = assestStr + " \n" + shareUrl.append("/themeshootingid/" + content.get_id());
                } else {
                    shareText = assestStr + " \n" + shareUrl.append("/themeshootingid/" + content.get_id() + "/" + prefs.getDeviceId());
                }
            } else if (sourceScreen.equalsIgnoreCase("UltraPro")) {
                // Same message variants again, with the "/ultraproid/" path segment.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(getString(R.string.msg_photo_album_first_start) + " *" + content.getName().trim() + "* ");
                arrayList.add(getString(R.string.msg_photo_album_second_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_photo_album_second_end));
                arrayList.add("*" + content.getName().trim() + "* " + getString(R.string.msg_photo_album_third));
                int index = (int) (Math.random() * 3.0);
                String assestStr = arrayList.get(index);
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = assestStr + " \n" + shareUrl.append("/ultraproid/" + content.get_id());
                } else {
                    shareText = assestStr + " \n" + shareUrl.append("/ultraproid/" + content.get_id() + "/" + prefs.getDeviceId());
                }
            } else if (sourceScreen.equalsIgnoreCase("Collection")) {
                // Collection and ChannelCollection both use the "/clid/" path and differ only in
                // the closing sentence of the message.
                if (!TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.checkout_this) + " *" + content.getName().trim() + "* " + getString(R.string.collection_on_wakau_it_has_some_great_videos) + " \n" + shareUrl.append("/clid/" + content.get_id() + "/" + prefs.getDeviceId());
                } else {
                    shareText = getActivity().getString(R.string.checkout_this) + " *" + content.getName().trim() + "* " + getString(R.string.collection_on_wakau_it_has_some_great_videos) + " \n" + shareUrl.append("/clid/" + content.get_id());
                }
            } else if (sourceScreen.equalsIgnoreCase("ChannelCollection")) {
                if (!TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.checkout_this) + " *" + content.getName().trim() + "* " + getString(R.string.collection_have_some_great_videos_on_wakau) + " \n" + shareUrl.append("/clid/" + content.get_id() + "/" + prefs.getDeviceId());
                } else {
                    shareText = getActivity().getString(R.string.checkout_this) + " *" + content.getName().trim() + "* " + getString(R.string.collection_have_some_great_videos_on_wakau) + " \n" + shareUrl.append("/clid/" + content.get_id());
                }
            } else if (sourceScreen.equalsIgnoreCase("ChannelDetails")) {
                // Channel links use the "/chid/" segment with the content id as the channel id.
                if (TextUtils.isEmpty(prefs.getDeviceId())) {
                    shareText = getActivity().getString(R.string.hey_have_you_check_out_this) + " *" + content.getName().trim() + "* " + getString(R.string.channel_on_wakau_it_has_some_collections) + " \n" + shareUrl.append("/chid/" + content.get_id());
                } else {
                    shareText = getActivity().getString(R.string.hey_have_you_check_out_this) + " *" + content.getName().trim() + "* " + getString(R.string.channel_on_wakau_it_has_some_collections) + " \n" + shareUrl.append("/chid/" + content.get_id() + "/" + prefs.getDeviceId());
                }
            } else if (sourceScreen.equalsIgnoreCase("CameraActivity")) {
                // Five message variants here, so (int)(random * 5) gives an index from 0 to 4.
                try {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(getString(R.string.msg_assets_first_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_assets_first_end));
                    arrayList.add(getString(R.string.msg_assets_sceond_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_assets_sceond_end));
                    arrayList.add(getString(R.string.msg_assets_third_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_assets_third_end));
                    arrayList.add(getString(R.string.msg_assets_fourth_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_assets_fourth_end));
                    arrayList.add(getString(R.string.msg_assets_fifth) + " " + getString(R.string.msg_assets_fifth_center) + " *" + content.getName().trim() + "* " + getString(R.string.msg_assets_fifth_end));
                    int index = (int) (Math.random() * 5.0);
                    String assestStr = arrayList.get(index);
                    if (TextUtils.isEmpty(prefs.getDeviceId())) {
                        shareText = assestStr + " \n" + shareUrl.append("/camid/" + content.get_id());
                    } else {
                        shareText = assestStr + " \n" + shareUrl.append("/camid/" + content.get_id() + "/" + prefs.getDeviceId());
                    }
                } catch (Exception e) {
                    // On any exception the first variant is used as a fixed message; when the
                    // device id is empty, the link follows the message after a single space
                    // instead of " \n".
                    if (TextUtils.isEmpty(prefs.getDeviceId())) {
                        shareText = getString(R.string.msg_assets_first_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_assets_first_end) + shareUrl.append(" /camid/" + content.get_id());
                    } else {
                        shareText = getString(R.string.msg_assets_first_start) + " *" + content.getName().trim() + "* " + getString(R.string.msg_assets_first_end) + " \n" + shareUrl.append("/camid/" + content.get_id() + "/" + prefs.getDeviceId());
                    }

                    Logger.logException("ShareContentBottomSheet", e);
                }

            } else if (sourceScreen.equalsIgnoreCase("CameraPreviewActivity") || sourceScreen.equalsIgnoreCase("ThemePreviewActivity") || sourceScreen.equalsIgnoreCase("CameraShareActivity") || sourceScreen.equalsIgnoreCase("CollectionPreviewActivity")) {
                shareText = "";
            }
        }
        LinearLayout bottomSheetLayout = dialog.findViewById(R.id.share_bottom_sheet);
        // The behavior is read from the parent of the inflated view, which is the bottom-sheet
        // container that the dialog set up when setContentView ran above.
        sheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        recyclerView = view.findViewById(R.id.share_recycler_view);
        closeSheetButton = view.findViewById(R.id.close_share_sheet_button);
        copyLinkLayout = view.findViewById(R.id.copy_link_layout);
        saveVideoLayout = view.findViewById(R.id.save_video_layout);
        saveNameText = view.findViewById(R.id.save_name);
        // Share targets are shown five per row.
        final int col_count = 5;
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), col_count);
        recyclerView.setLayoutManager(layoutManager);
        // The cached app list is reused unless the cache is empty or the source is a preview
        // screen, which needs apps that accept a video file and so is always queried fresh.
        if (ContentCache.getInstance().getCollectionItems() == null || sourceScreen.equalsIgnoreCase("CameraPreviewActivity") || sourceScreen.equalsIgnoreCase("CollectionPreviewActivity") || sourceScreen.equalsIgnoreCase("ThemePreviewActivity")) {
            ShareContentBottomSheet.LoadAppsTask loadAppsTask = new ShareContentBottomSheet.LoadAppsTask(getActivity());
            // The thread-pool executor lets the query run alongside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            loadAppsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Taps on the cached list go to onAppChosen, while LoadAppsTask's list uses
            // onPackageSelected, which also handles the three preview sources.
            ShareAppsAdapter adapter = new ShareAppsAdapter(getActivity(), ContentCache.getInstance().getCollectionItems(), this::onAppChosen);
            recyclerView.setAdapter(adapter);
        }
        closeSheetButton.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        saveVideoLayout.setOnClickListener(this);
        // Saving needs a content URL, except for a TemplateCard, which saves the image from its
        // profile photo field instead.
        if (TextUtils.isEmpty(content.getContentURL()) && !sourceScreen.equalsIgnoreCase("TemplateCard")) {
            saveVideoLayout.setVisibility(View.GONE);
        } else {
            saveVideoLayout.setVisibility(View.VISIBLE);
        }
        // A card has no link to copy, so only the save control stays, relabelled for cards.
        if (sourceScreen.equalsIgnoreCase("TemplateCard")) {
            copyLinkLayout.setVisibility(View.GONE);
            saveNameText.setText(getString(R.string.save_card));
        } else {
            copyLinkLayout.setVisibility(View.VISIBLE);
            saveNameText.setText(getString(R.string.save_video));
        }
        // Applied after the checks above and overriding them: preview sources always offer save
        // and never copy, matching their empty shareText.
        if (sourceScreen.equalsIgnoreCase("CameraPreviewActivity") || sourceScreen.equalsIgnoreCase("ThemePreviewActivity") || sourceScreen.equalsIgnoreCase("CameraShareActivity") || sourceScreen.equalsIgnoreCase("CollectionPreviewActivity")) {
            saveVideoLayout.setVisibility(View.VISIBLE);
            copyLinkLayout.setVisibility(View.GONE);
            saveNameText.setText(getString(R.string.save_video));
        }
        // Checked last, so this host overrides every earlier label and hides copy-link no matter
        // the source.
        if (getActivity() instanceof MyPersonalizedSongsActivity) {
            copyLinkLayout.setVisibility(View.GONE);
            saveNameText.setText(getString(R.string.save_audio));
        }
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View view, int state) {
                // Collapsing counts as closing: both states dismiss the dialog, which is how every
                // setState(STATE_HIDDEN) call in this class ends the sheet.
                if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                }
            }
        });
        sheetBehavior.removeBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {

            }
        });
    }

    /**
     * Handles a tap on an app from the cached list: the sheet hides, the app's visible label is
     * logged as the share name, and the item is routed by package name and host.
     */
    private void onAppChosen(ApplicationInfo applicationInfo) {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        trackShare(applicationInfo.loadLabel(getActivity().getPackageManager()).toString());
        // These three packages receive the media itself rather than a text link, but only when the
        // item has a content URL.
        if ((applicationInfo.packageName.equalsIgnoreCase("com.whatsapp") || applicationInfo.packageName.equalsIgnoreCase("com.instagram.android") || applicationInfo.packageName.equalsIgnoreCase("com.facebook.katana")) && !TextUtils.isEmpty(content.getContentURL())) {
            hideHostSheet();

            // The host type is checked before sourceScreen, so a card shared from MainActivity
            // goes to startVideoDownload and not to ShareUtils.shareFile.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).startVideoDownload(content, shareText, applicationInfo.packageName);
            } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
                ((ProfileVideoPlayerActivity) getActivity()).startVideoDownload(content, shareText, applicationInfo.packageName);
            } else if (getActivity() instanceof TemplatePreviewActivity) {
                ((TemplatePreviewActivity) getActivity()).onShareReady(applicationInfo.packageName, shareText);
            } else if (sourceScreen.equalsIgnoreCase("TemplateCard") || sourceScreen.equalsIgnoreCase("TemplateCarouselActivity")) {
                // Cards send the image at the profile photo field as a file, with shareText as the
                // accompanying text.
                ShareUtils.shareFile(getActivity(), content.getProfilePhoto(), shareText, applicationInfo.packageName);
            } else if (sourceScreen.equalsIgnoreCase("CameraShareActivity")) {
                ((CameraActivity) requireActivity()).shareContent(shareText, applicationInfo.packageName,
                        content.getProfilePhoto(),content.getThumbnailURL());
            }
        } else {
            // All other apps, and the three above when there is no content URL, get the text
            // share, except template and camera sources, which still send their own media.
            hideHostSheet();
            if (sourceScreen.equalsIgnoreCase("TemplateCard") || sourceScreen.equalsIgnoreCase("TemplateCarouselActivity")) {
                ShareUtils.shareFile(getActivity(), content.getProfilePhoto(), shareText, applicationInfo.packageName);
            } else if (sourceScreen.equalsIgnoreCase("TemplateVideo")) {
                ((TemplatePreviewActivity) getActivity()).onShareReady(applicationInfo.packageName, shareText);
            } else if (sourceScreen.equalsIgnoreCase("CameraShareActivity")) {
                ((CameraActivity) requireActivity()).shareContent(shareText, applicationInfo.packageName,
                        content.getProfilePhoto(),content.getThumbnailURL());
            } else {
                // The generic path passes an empty first argument, the built text, the chosen
                // package, the source and the profile photo to ShareUtils.shareToApp.
                ShareUtils.shareToApp(getActivity(), "", shareText, applicationInfo.packageName, sourceScreen, content.getProfilePhoto());
            }
        }
    }

    /**
     * An inner class, so it reads the fragment's sourceScreen, content, recyclerView and
     * sheetBehavior directly; it queries the share targets off the main thread and fills the grid
     * when done.
     */
    class LoadAppsTask extends AsyncTask<Void, Void, List<ApplicationInfo>> {
        Context context;

        public LoadAppsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ApplicationInfo> doInBackground(Void... voids) {
            // The query depends on the source: preview screens look for apps that accept a video
            // stream, and every other source looks for apps that accept plain text.
            List<ApplicationInfo> list = new ArrayList<>();

            if (sourceScreen.equalsIgnoreCase("CameraPreviewActivity") || sourceScreen.equalsIgnoreCase("CollectionPreviewActivity") || sourceScreen.equalsIgnoreCase("ThemePreviewActivity")) {
                PackageManager pm = context.getPackageManager();
                // For preview sources, the content URL is a local file path, which is turned into
                // a content URI.
                File videoFile = new File(content.getContentURL());
                // The authority is the app's package name plus ".provider" and must match the
                // FileProvider declared in the manifest, or getUriForFile throws.
                Uri videoUri = FileProvider.getUriForFile(
                        requireContext(),
                        requireActivity().getPackageName() + ".provider",
                        videoFile
                );
                Intent intent = new Intent(Intent.ACTION_SEND, null);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);

                // queryIntentActivities returns one entry per matching activity, so an app with
                // several send activities appears several times in the list.
                List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
                for (ResolveInfo resolve : appList)
                    list.add(resolve.activityInfo.applicationInfo);

            } else {
                Intent intent = new Intent(Intent.ACTION_SEND, null);
                intent.setType("text/plain");
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> resolveinfo = pm.queryIntentActivities(intent, 0);
                for (ResolveInfo resolve : resolveinfo) {
                    list.add(resolve.activityInfo.applicationInfo);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ApplicationInfo> list) {
            super.onPostExecute(list);

            // Move the most common share targets to the front, in this order
            PackageManager packageManager = context.getPackageManager();
            // Each loop moves only the first entry whose label matches, case-insensitively, and
            // then stops; missing labels are skipped. For a list [B, C, A] where A matches the
            // first label and B the fourth, the result is [A, B, C].
            List<ApplicationInfo> newList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).loadLabel(packageManager).toString().equalsIgnoreCase("WhatsApp")) {
                    newList.add(list.get(i));
                    list.remove(i);
                    break;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).loadLabel(packageManager).toString().equalsIgnoreCase("Facebook")) {
                    newList.add(list.get(i));
                    list.remove(i);
                    break;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).loadLabel(packageManager).toString().equalsIgnoreCase("Instagram")) {
                    newList.add(list.get(i));
                    list.remove(i);
                    break;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).loadLabel(packageManager).toString().equalsIgnoreCase("Gmail")) {
                    newList.add(list.get(i));
                    list.remove(i);
                    break;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).loadLabel(packageManager).toString().equalsIgnoreCase("messenger")) {
                    newList.add(list.get(i));
                    list.remove(i);
                    break;
                }
            }
            // Everything not promoted keeps its query order after the promoted entries, including
            // any second copy of a promoted app.
            newList.addAll(list);

            // Taps on this freshly built list go to onPackageSelected rather than onAppChosen.
            ShareAppsAdapter adapter = new ShareAppsAdapter(context, newList, this::onPackageSelected);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Mirrors onAppChosen and adds routes for CameraPreviewActivity, ThemePreviewActivity and
         * CollectionPreviewActivity, which are always loaded through this task.
         */
        private void onPackageSelected(ApplicationInfo applicationInfo) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            trackShare(applicationInfo.loadLabel(getActivity().getPackageManager()).toString());
            // The same three package names and content-URL test as in onAppChosen pick the media
            // path.
            if ((applicationInfo.packageName.equalsIgnoreCase("com.whatsapp") || applicationInfo.packageName.equalsIgnoreCase("com.instagram.android") || applicationInfo.packageName.equalsIgnoreCase("com.facebook.katana")) && !TextUtils.isEmpty(content.getContentURL())) {
                hideHostSheet();

                // The host type is checked first, so these branches apply only when the host is
                // not one of the three activities listed above them.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).startVideoDownload(content, shareText, applicationInfo.packageName);
                } else if (getActivity() instanceof ProfileVideoPlayerActivity) {
                    ((ProfileVideoPlayerActivity) getActivity()).startVideoDownload(content, shareText, applicationInfo.packageName);
                } else if (getActivity() instanceof TemplatePreviewActivity) {
                    ((TemplatePreviewActivity) getActivity()).onShareReady(applicationInfo.packageName, shareText);
                } else if (sourceScreen.equalsIgnoreCase("TemplateCard") || sourceScreen.equalsIgnoreCase("TemplateCarouselActivity")) {
                    ShareUtils.shareFile(getActivity(), content.getProfilePhoto(), shareText, applicationInfo.packageName);
                } else if (sourceScreen.equalsIgnoreCase("CameraPreviewActivity")) {
                    ((CameraPreviewActivity) getActivity()).shareToPackage(shareText, applicationInfo.packageName, content);
                } else if (sourceScreen.equalsIgnoreCase("ThemePreviewActivity")) {
                    ((ThemePreviewActivity) getActivity()).startShare(shareText, applicationInfo.packageName);
                } else if (sourceScreen.equalsIgnoreCase("CollectionPreviewActivity")) {
                    // A collection preview shares the local video at the content URL path, unlike
                    // cards, which share the profile photo.
                    ShareUtils.shareFile(getActivity(), content.getContentURL(), shareText,
                            applicationInfo.packageName);
                } else if (sourceScreen.equalsIgnoreCase("CameraShareActivity")) {
                    ((CameraActivity) requireActivity()).shareContent(shareText, applicationInfo.packageName,
                            content.getProfilePhoto(),content.getThumbnailURL());
                }


            } else {
                // Non-media apps still get the source's own file or host share for template,
                // preview and camera sources, and only the rest fall to the text share.
                hideHostSheet();
                if (sourceScreen.equalsIgnoreCase("TemplateCard") || sourceScreen.equalsIgnoreCase("TemplateCarouselActivity")) {
                    ShareUtils.shareFile(getActivity(), content.getProfilePhoto(), shareText, applicationInfo.packageName);
                } else if (sourceScreen.equalsIgnoreCase("TemplateVideo")) {
                    ((TemplatePreviewActivity) getActivity()).onShareReady(applicationInfo.packageName, shareText);
                } else if (sourceScreen.equalsIgnoreCase("CameraPreviewActivity")) {
                    ((CameraPreviewActivity) getActivity()).shareToPackage(shareText, applicationInfo.packageName, content);
                } else if (sourceScreen.equalsIgnoreCase("ThemePreviewActivity")) {
                    ((ThemePreviewActivity) getActivity()).startShare(shareText, applicationInfo.packageName);
                } else if (sourceScreen.equalsIgnoreCase("CollectionPreviewActivity")) {
                    ShareUtils.shareFile(getActivity(), content.getContentURL(), shareText, applicationInfo.packageName);
                } else if (sourceScreen.equalsIgnoreCase("CameraShareActivity")) {
                    ((CameraActivity) requireActivity()).shareContent(shareText, applicationInfo.packageName,
                            content.getProfilePhoto(),content.getThumbnailURL());
                } else {
                    // Same generic text share as in onAppChosen, with an empty first argument.
                    ShareUtils.shareToApp(getActivity(), "", shareText, applicationInfo.packageName, sourceScreen, content.getProfilePhoto());
                }

            }
        }

    }

    /**
     * Sends one generic share event, then a source-specific event for creator, user-profile,
     * channel and channel-collection sources; any exception is swallowed, so a logging failure
     * never blocks the share.
     */
    private void trackShare(String name) {
        try {
            AppUtils.sendAnalyticsEvent(getActivity(), "Interaction", name, "","" , "SCR_Share", "share_click", "", "", "", "", "", "", "", "", "", String.valueOf(131));

            if (sourceScreen.equalsIgnoreCase("CreatorProfile")) {
                CreatorEvents.trackShareProfile(getActivity(), name, prefs.getDeviceId(), "CreatorProfile Page", content.getUserCode(), " ", content.getIsPremium(), content.getUserTag());
            } else if (sourceScreen.equalsIgnoreCase("UserProfile")) {
                CreatorEvents.trackShareClick(getActivity(), name, prefs.getDeviceId());
            } else if (sourceScreen.equalsIgnoreCase("ChannelDetails")) {
                // The channel details come from ContentCache, and nothing is sent when the cache
                // holds none; a status of "1" is reported as "Yes" and anything else as "No".
                channelDetails = ContentCache.getInstance().getChannelDetails();
                if (channelDetails != null) {
                    String channel_status = "No";
                    if (channelDetails.getData().getStatus().equals("1"))
                        channel_status = "Yes";
                    ChannelEvents.logChannelShare(getActivity(), channelDetails.getData().getChannel_name(), channelDetails.getData().getChannel_description(),
                            channelDetails.getData().getCollection_count(), channelDetails.getData().getProfile_count(),
                            prefs.getDeviceId(), channelDetails.getData().get_id(), "", name, channelDetails.getData().getChannel_tag(),
                            channelDetails.getData().getFollower_count(), channelDetails.getData().getLike_count(), channelDetails.getData().getView_count(), "",
                            channel_status, "Channel Details page");
                }
            } else if (sourceScreen.equalsIgnoreCase("ChannelCollection")) {
                // A collection share combines the cached channel's fields with the item's own
                // name, count, views, tag and premium flag.
                channelDetails = ContentCache.getInstance().getChannelDetails();
                if (channelDetails != null) {
                    ChannelEvents.logCollectionShare(getActivity(), channelDetails.getData().getChannel_name(), channelDetails.getData().getChannel_description(),
                            channelDetails.getData().getCollection_count(), channelDetails.getData().getProfile_count(), channelDetails.getData().getFollower_count(),
                            channelDetails.getData().getLike_count(), channelDetails.getData().getView_count(),
                            content.getName(), content.getCollectionContentCount(),
                            content.getViewCount(), content.getUserTag(), "", content.getIsPremium(), prefs.getDeviceId(),
                            "", name, "Channel Details page");
                }
            }
        } catch (Exception e) {
            // No stacktrace to print
        }
    }

    /**
     * Does nothing but show a toast when there is no network; otherwise it passes the item's
     * title, id, URL and user name to VideoDownloadService as intent extras.
     */
    private void saveVideo(Context activity) {
        if (AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToast(activity, getString(R.string.saving_video));
            Intent downloadService = new Intent(activity, VideoDownloadService.class);
            downloadService.putExtra("videoName", content.getMusicTitle());
            downloadService.putExtra("videoId", content.get_id());
            downloadService.putExtra("videoUrl", content.getContentURL());
            downloadService.putExtra("userName", content.getUserName());
            // From Android 8 (API 26) on, a background start needs startForegroundService, and the
            // service must then call startForeground promptly or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(downloadService);
            } else getActivity().startService(downloadService);
        } else {
            AppUtils.showToast(activity, getString(R.string.please_check_internet_connection));
        }

    }

    /**
     * A missing id or name is sent as an empty string, and the source screen is sent as the event
     * label.
     */
    private void trackPageVisit() {
        String contentID = "";
        String contentName = "";
        if (!TextUtils.isEmpty(content.get_id()))
            contentID = content.get_id();
        if (!TextUtils.isEmpty(content.getName()))
            contentName = content.getName();
        AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", sourceScreen, "","" , "SCR_Share", "start", "", content.getUserCode(), contentID, contentName, "", "", "", "", "", String.valueOf(131));
    }

    private void trackExit() {
        // Only the action "exit" and the fixed screen name are filled in; every other field is
        // left empty.
        AppUtils.sendAnalyticsEvent(getActivity(), "Page Visit", "","","" , "SCR_Share", "exit", "", "", "", "", "", "", "", "", "", String.valueOf(131));
    }

    /**
     * A single-method callback type that takes the chosen app's ApplicationInfo.
     */
    public interface AppSelectListener {
        void onAppSelected(ApplicationInfo applicationInfo);
    }
}
