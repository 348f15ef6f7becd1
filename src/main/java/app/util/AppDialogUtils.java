/*
 * Builds and shows the app's modal dialogs through static methods. A show method inflates a layout
 * into a new title-less Dialog, fills its texts, binds its buttons to the caller's callback, sizes
 * the window to full width centred on a transparent background, and then shows it. Where a dialog
 * takes an ItemActionCallback, its confirm button usually dismisses and reports onRefresh, and its
 * cancel or close button dismisses and reports onError. Setup runs inside a catch that logs any
 * exception, so a missing view or bad argument ends with no dialog rather than a crash. The only
 * shared state is two static dialogs: activeDialog, written by showDismissableDialog and closed by
 * dismissActiveDialog, and firstDialog, closed by dismissDialog.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chaos.view.PinView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import in.weldalix.vi_tok.activity.VIWebViewActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.BlockReasonResponse;
import in.weldalix.vi_tok.model.apimodel.response.CampaignResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;
import in.weldalix.vi_tok.model.apimodel.response.ReportCategoryResponse;
import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;

import app.collection.sheet.StyledClickableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.BlockReasonCallback;
import app.callback.CampaignCallback;
import app.callback.CollectionBlockCallback;
import app.callback.ConsentResponseListener;
import app.callback.DialogCallback;
import app.callback.EmptyCallback;
import app.callback.ItemActionCallback;
import app.callback.MessageCallback;
import app.callback.ToggleCallback;

public abstract class AppDialogUtils {
    private static Dialog firstDialog;
    /**
     * Holds only the dialog from showDismissableDialog, and each call replaces it.
     * dismissActiveDialog reads this field; that dialog's listeners act on their own dialog.
     */
    private static Dialog activeDialog;

    /**
     * Shows header as the body of the consent dialog layout, with button labels from the caller.
     * Ok dismisses and then reports onRefresh; cancel dismisses and then reports onError. Back or
     * a touch outside closes it without either callback, because no cancel or key handling is
     * attached.
     */
    public static void showTwoButtonDialog(Context context, String ok, String cancel, String header, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            // The no-title feature has to be requested before setContentView, because Android
            // rejects feature requests once content is set. If the order were swapped, the catch
            // below would swallow that error and nothing would be shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_dialog_lay);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView description_text = dialog.findViewById(R.id.description_text);
            description_text.setText(header);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);
            cancel_dialog.setOnClickListener(view -> {
                // The dialog is dismissed before the callback runs, so a callback that throws
                // still leaves the dialog closed.
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            dialog.setOnDismissListener(dialog1 -> {
            });
            Window window = dialog.getWindow();
            // The window is sized after setContentView: MATCH_PARENT width with WRAP_CONTENT
            // height makes the dialog span the screen width while its height follows the layout.
            // The transparent decor background lets the layout's own drawable set the visible
            // shape.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Shares collection_private_dialog with showCollectionPrivateDialog and differs only in the
     * message string it puts in likes_des_txt. Ok reports onRefresh, close reports onError, and
     * back closes it silently.
     */
    public static void showPrivatePostDialog(Context context, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.collection_private_dialog);
            TextView ok = dialog.findViewById(R.id.ok);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            TextView likes_des_txt = dialog.findViewById(R.id.likes_des_txt);
            likes_des_txt.setText(R.string.you_will_miss_the_opportunity_to_get_your_post);
            close_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Same flow as showPrivatePostDialog on the same layout, with the collection-specific message
     * instead of the post one.
     */
    public static void showCollectionPrivateDialog(Context context, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.collection_private_dialog);
            TextView ok = dialog.findViewById(R.id.ok);
            TextView close_dialog = dialog.findViewById(R.id.close_dialog);
            TextView likes_des_txt = dialog.findViewById(R.id.likes_des_txt);
            likes_des_txt.setText(R.string.you_will_miss_the_opportunity_to_get_your_collection);
            close_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Shows complete with up to two substrings, views and viewsCount, drawn bold and coloured by
     * applyHighlightSpan. Because indexOf is used, only the first occurrence of each is styled,
     * and an empty or null substring is skipped by the isEmpty checks. The only button dismisses
     * and reports onError.
     */
    public static void showViewCountPopup(Context context, String complete, String views, String viewsCount, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_count_popup);
            TextView close_dialog = dialog.findViewById(R.id.close_view_dialog);
            TextView view_des_txt = dialog.findViewById(R.id.view_des_txt);
            // The SPANNABLE buffer type is needed because applyHighlightSpan casts getText() to
            // Spannable. With the default buffer that cast fails, the failure is logged, and the
            // text stays unstyled.
            view_des_txt.setText(complete, TextView.BufferType.SPANNABLE);
            if (!TextUtils.isEmpty(views)) {
                // Example: for complete "You got 120 views" and views "views", indexOf gives 12,
                // so the span covers 12 to 17, and viewsCount "120" covers 8 to 11. A substring
                // missing from complete yields start -1. That passes the length guard but makes
                // setSpan throw, which applyHighlightSpan logs.
                applyHighlightSpan(view_des_txt,
                        complete.indexOf(views),
                        complete.indexOf(views) + views.length());
            }
            if (!TextUtils.isEmpty(viewsCount)) {
                applyHighlightSpan(view_des_txt,
                        complete.indexOf(viewsCount),
                        complete.indexOf(viewsCount) + viewsCount.length());
            }
            close_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Same highlighting flow as showViewCountPopup, on the like_heart_popup layout with its own
     * close and text views.
     */
    public static void showLikeHeartPopup(Context context, String complete, String views, String viewsCount, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.like_heart_popup);
            TextView close_dialog = dialog.findViewById(R.id.close_like_dialog);
            TextView likes_des_txt = dialog.findViewById(R.id.likes_des_txt);
            likes_des_txt.setText(complete, TextView.BufferType.SPANNABLE);
            if (!TextUtils.isEmpty(views)) {
                applyHighlightSpan(likes_des_txt,
                        complete.indexOf(views),
                        complete.indexOf(views) + views.length());
            }
            if (!TextUtils.isEmpty(viewsCount)) {
                applyHighlightSpan(likes_des_txt,
                        complete.indexOf(viewsCount),
                        complete.indexOf(viewsCount) + viewsCount.length());
            }
            close_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * A single-button acknowledgement: the close text dismisses the dialog and reports onError,
     * and there is no positive path.
     */
    public static void showReportConfirmationDialog(Context context, final ItemActionCallback itemActionCallback) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.report_confirmation_dialog);
            dialog.findViewById(R.id.close_report_dialog_txt).setOnClickListener(v -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Asks for a free-text explanation of the chosen report category and passes the trimmed text
     * to messageCallback.onMessage. For any category other than Other, an empty string may be
     * submitted. Cancel dismisses without calling messageCallback, so the caller hears nothing
     * when the user backs out.
     */
    public static void showReportInputDialog(ReportCategoryResponse.DataBean reportCategoryData,
                                             Context context, MessageCallback messageCallback) {
        try {
            Dialog dialog = new Dialog(context);
            // The name is compared ignoring case, so "other" or "OTHER" also makes the comment
            // mandatory. A null category name throws here and is logged, and no dialog appears.
            boolean isOthers = reportCategoryData.getName().equalsIgnoreCase("Other");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.report_confirmation_input_dialog);
            TextView tvReason = dialog.findViewById(R.id.tvReason);
            EditText edtComment = dialog.findViewById(R.id.edtComment);
            tvReason.setText(reportCategoryData.getName());
            // For Other the hint is HTML rendered through Html.fromHtml: the explanation string in
            // one font colour, followed by an asterisk in another. Other categories get a plain
            // optional-explanation hint.
            String hint = "<font color=#888888>" + context.getString(R.string.explain_in_detail) + "</font> <font color=#ff2c59>*</font>";
            edtComment.setHint(isOthers ? Html.fromHtml(hint) : context.getString(R.string.explain_in_detail_optional));
            if (isOthers) {
                // Only for Other, every edit re-checks the trimmed text. The red background
                // appears as soon as the field becomes blank and clears once any non-space
                // character is typed.
                edtComment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (edtComment.getText().toString().trim().isEmpty())
                            edtComment.setBackgroundResource(R.drawable.button_drawable_red);
                        else edtComment.setBackgroundResource(R.drawable.button_drawable);
                    }
                });
            }
            dialog.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
                // Trimming happens before the check, so for Other an input of only spaces counts
                // as empty: the field turns red and the dialog stays open.
                String comment = edtComment.getText().toString().trim();
                if (isOthers && comment.isEmpty())
                    edtComment.setBackgroundResource(R.drawable.button_drawable_red);
                else {
                    dialog.dismiss();
                    messageCallback.onMessage(comment);
                }
            });

            dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Like showTwoButtonDialog but on user_concent_layout, where only the body and button labels
     * are set, so the header and its image keep their layout defaults. Note that here the callback
     * comes before header in the parameter list.
     */
    public static void showSimpleTwoButtonDialog(Context context, String ok, String cancel, final ItemActionCallback itemActionCallback, String header) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView description_text = dialog.findViewById(R.id.description_text);
            description_text.setText(header);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            dialog.setOnDismissListener(dialog1 -> {
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * A consent dialog with an optional header: a null or empty title hides both the header text
     * and its image. The message is a SpannableStringBuilder, so any styling the caller built into
     * it is shown as is.
     */
    public static void showUserConsentDialog(Context context, String title, SpannableStringBuilder message, String ok, String cancel, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);

            if (TextUtils.isEmpty(title)) {
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.GONE);
            } else {
                header_text.setText(title);
                imageView.setVisibility(View.VISIBLE);
                header_text.setVisibility(View.VISIBLE);
            }
            description_text.setText(message);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            // The key listener receives both the down and the up event of one back press; the
            // isShowing check lets only the first dismiss and report onError. Returning true for
            // every key consumes all key events, so the default back-cancel never runs and back is
            // reported only through this branch.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        itemActionCallback.onError();
                    }
                }
                return true;
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * A save-file dialog with its own layout. Title and styled message are set without any empty
     * check, so an empty title leaves the header blank rather than hidden. Back and outside
     * touches close it without a callback.
     */
    public static void showSaveFileDialog(Context context, String title, SpannableStringBuilder message, String ok, String cancel, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout_save_file);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView description_text = dialog.findViewById(R.id.description_text);
            TextView header_text = dialog.findViewById(R.id.header_text);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);
            description_text.setText(message);
            header_text.setText(title);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Same as showSaveFileDialog except that the message is a plain String rather than a styled
     * builder.
     */
    public static void showSaveFileDialogWithTitle(Context context, final String title, String message, String ok, String cancel, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout_save_file);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView description_text = dialog.findViewById(R.id.description_text);
            TextView header_text = dialog.findViewById(R.id.header_text);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);
            description_text.setText(message);
            header_text.setText(title);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * A consent-layout dialog stored in activeDialog so that dismissActiveDialog can close it from
     * elsewhere. With hideBackButton the cancel view is gone, and the button keeps its layout
     * label since no cancel text is set. Ok and the back key both report onRefresh, so in that
     * mode onRefresh is the only outcome. Touches outside never close it.
     */
    public static void showDismissableDialog(Context context, String title, boolean hideBackButton, String message, String ok, final ItemActionCallback itemActionCallback) {
        try {
            activeDialog = new Dialog(context);
            // If the listeners read activeDialog directly, a second call made while this dialog is
            // open would make this dialog's buttons and back key act on the newer dialog instead.
            final Dialog dialog = activeDialog;
            activeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activeDialog.setContentView(R.layout.user_concent_layout);
            activeDialog.setCanceledOnTouchOutside(false);
            ImageView imageView = activeDialog.findViewById(R.id.imageView);
            TextView ok_dialog = activeDialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = activeDialog.findViewById(R.id.cancel_dialog);
            TextView header_text = activeDialog.findViewById(R.id.header_text);
            TextView description_text = activeDialog.findViewById(R.id.description_text);
            ok_dialog.setText(ok);

            if (hideBackButton) {
                cancel_dialog.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(title)) {
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.GONE);
            } else {
                header_text.setText(title);
                imageView.setVisibility(View.VISIBLE);
                header_text.setVisibility(View.VISIBLE);
            }
            description_text.setText(message);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            activeDialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Unlike the other consent dialogs, back here reports onRefresh, the same
                    // result as ok. The isShowing check keeps the down and up events of one press
                    // from reporting twice.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        itemActionCallback.onRefresh();
                    }
                }
                return true;
            });
            Window window = activeDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            activeDialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Package-private read of the dialog from the latest showDismissableDialog call. It is null
     * before any such call and may return a dialog that is already dismissed.
     */
    static Dialog getActiveDialog() {
        return activeDialog;
    }

    /**
     * Sets title and message with no empty check, so an empty title leaves the header visible but
     * blank. Button labels stay as the layout defines them, and back closes the dialog without a
     * callback.
     */
    public static void showTitleMessageDialog(Context context, String title, String message, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            header_text.setText(title);
            description_text.setText(message);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Offers two choices: add_more dismisses and reports onCancel, and post_single dismisses and
     * reports onConfirm. The dismiss listener reports onDismiss on every close, including back, an
     * outside touch and both buttons, so a button click produces two callbacks.
     */
    public static void showCollectionValidationDialog(Context context, final DialogCallback dialogCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_collection_validation);
            TextView addMore = dialog.findViewById(R.id.add_more);
            TextView post = dialog.findViewById(R.id.post_single);
            addMore.setOnClickListener(view -> {
                dialog.dismiss();
                dialogCallback.onCancel();
            });
            post.setOnClickListener(view -> {
                dialog.dismiss();
                dialogCallback.onConfirm();
            });
            dialog.setOnDismissListener(dialog1 -> dialogCallback.onDismiss());
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Closes only the dialog from the latest showDismissableDialog call. It does nothing when none
     * was shown or that dialog is already closed, and the field keeps its reference afterwards.
     */
    public static void dismissActiveDialog() {
        try {
            if (null != activeDialog && activeDialog.isShowing())
                activeDialog.dismiss();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Heading, subheading and logo all come from res, with Glide loading the logo URL into ivLogo.
     * The ok button only dismisses, and back or outside touches close it too because it is
     * cancelable. A null res throws and is logged, so no dialog appears.
     */
    public static void showAccountCreationConsentDialog(Context context, String mobileNumber, String msg1, String msg2, SendOTPResponse res,
                                                        ItemActionCallback itemActionCallback, ConsentResponseListener loadListener) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_account_creation_user_consent);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView heading_text = dialog.findViewById(R.id.tvHeading);
            TextView sub_heading_txt = dialog.findViewById(R.id.tvSubHeading);
            ImageView iv_logo = dialog.findViewById(R.id.ivLogo);
            dialog.setCancelable(true);
            heading_text.setText(res.getMessage1());
            sub_heading_txt.setText(res.getMessage2());
            Glide.with(context)
                    .load(res.getLogoUrl())
                    .into(iv_logo);
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.setOnDismissListener(dialog1 -> {
            });

            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * A consent dialog whose header and image are hidden for a null or empty title. Back is routed
     * through the key listener to onError, the same result as cancel. The five-argument
     * showConfirmDialog delegates here.
     */
    public static void showConsentDialog(Context context, String title, String message, String ok, String cancel, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);

            if (TextUtils.isEmpty(title)) {
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.GONE);
            } else {
                header_text.setText(title);
                imageView.setVisibility(View.VISIBLE);
                header_text.setVisibility(View.VISIBLE);
            }
            description_text.setText(message);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        itemActionCallback.onError();
                    }
                }
                return true;
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * A non-cancelable notice: setCancelable(false) means back and outside touches do nothing. The
     * ok button carries the exit string and reports onRefresh. The cancel button reports onError
     * and is hidden when hideBackButton is set.
     */
    public static void showRootDetectedDialog(Context context, String title, String message, boolean hideBackButton, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            dialog.setCancelable(false);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            header_text.setText(title);
            ok_dialog.setText(context.getString(R.string.exit_app));

            // The body is first rendered from message as HTML. If message contains the "…know
            // more" marker, that rendering is replaced below by the raw message text with the
            // marker made tappable.
            description_text.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);
            if (message.contains("\u2026know more")) {
                try {
                    String s = "\u2026know more";
                    // The marker has no regex metacharacters, so the compiled pattern matches it
                    // literally, and find locates its first occurrence. For a message ending in
                    // the marker, the span covers the final 10 characters: the ellipsis plus "know
                    // more".
                    Pattern knowMorePattern = Pattern.compile(s);
                    Matcher matcher = knowMorePattern.matcher(message);
                    SpannableString ss = new SpannableString(message);
                    ClickableSpan knowMoreSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // Tapping replaces the whole body with the full-message string, which
                            // drops the span, so the link works only once.
                            description_text.setText(context.getString(R.string.root_detected_ful_msg));
                        }
                    };
                    if (matcher.find()) {
                        ss.setSpan(knowMoreSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        description_text.setText(ss);
                        // LinkMovementMethod routes taps to the ClickableSpan; without it the
                        // marker would still show but would not respond to touch.
                        description_text.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } catch (Exception e) {
                    Logger.logException("AppDialogUtils", e);
                }
            }
            if (hideBackButton) {
                cancel_dialog.setVisibility(View.GONE);
            }
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * setCancelable(false) stops an outside touch from closing the dialog. The key listener still
     * receives back before the cancel logic, however, and turns it into dismiss plus onError. Ok
     * reports onRefresh, and a null or empty title hides the header and image.
     */
    public static void showAlertDialog(Context context, String title, String message, String ok, String cancel, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            dialog.setCancelable(false);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);

            if (TextUtils.isEmpty(title)) {
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.GONE);
            } else {
                header_text.setText(title);
                imageView.setVisibility(View.VISIBLE);
                header_text.setVisibility(View.VISIBLE);
            }
            description_text.setText(message);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        itemActionCallback.onError();
                    }
                }
                return true;
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * isCancel decides whether an outside touch cancels the dialog, and that cancel reaches
     * onError through the cancel listener. Back is consumed by the key listener and also reports
     * onError. Because a plain dismiss does not fire the cancel listener, each way of closing
     * reports once.
     */
    public static void showPermissionDialog(Context context, String title, String message, String ok, String cancel,
                                           final ItemActionCallback itemActionCallback, boolean isCancel) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(isCancel);
            dialog.setContentView(R.layout.user_concent_layout);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);

            if (TextUtils.isEmpty(title)) {
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.GONE);
            } else {
                header_text.setText(title);
                imageView.setVisibility(View.VISIBLE);
                header_text.setVisibility(View.VISIBLE);
            }
            description_text.setText(message);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        itemActionCallback.onError();
                    }
                }
                return true;
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialog.dismiss();
                    itemActionCallback.onError();

                }
            });

            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * A consent dialog whose body is message with two tappable ranges added by setTermsLinks at
     * the fixed offsets 78–92 and 97–111. message must be at least 111 characters long and hold
     * the link words at exactly those positions. Otherwise setSpan throws, setTermsLinks logs it,
     * and the body text is never set.
     */
    public static void showConsentWithLinksDialog(Context context, String title, String message, String ok, String cancel, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);

            if (TextUtils.isEmpty(title)) {
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.GONE);
            } else {
                header_text.setText(title);
                imageView.setVisibility(View.VISIBLE);
                header_text.setVisibility(View.VISIBLE);
            }
            // Ends are exclusive, so characters 78 to 91 become the terms link and 97 to 110 the
            // privacy link.
            setTermsLinks(context, 78, 92, 97, 111,
                    description_text, dialog, message);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        itemActionCallback.onError();
                    }
                }
                return true;
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Same content handling as showConsentDialog but without a key listener, so back cancels the
     * dialog without reporting either callback.
     */
    public static void showInfoDialog(Context context, String title, String message, String ok, String cancel, final ItemActionCallback itemActionCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);

            if (TextUtils.isEmpty(title)) {
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.GONE);
            } else {
                header_text.setText(title);
                imageView.setVisibility(View.VISIBLE);
                header_text.setVisibility(View.VISIBLE);
            }
            description_text.setText(message);

            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * The consent dialog with the given title, body and labels: ok reports onRefresh, cancel onError.
     */
    public static void showConfirmDialog(Context context, String title, String message, String ok, String cancel, final ItemActionCallback itemActionCallback) {
        showConsentDialog(context, title, message, ok, cancel, itemActionCallback);
    }

    /**
     * A fixed confirmation: the body is the go-ahead question string, and the header and button
     * labels keep their layout defaults. Ok reports onRefresh, cancel reports onError, and back
     * closes the dialog silently.
     */
    public static void showConfirmDialog(Context context, final ItemActionCallback itemActionCallback) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            description_text.setText(context.getString(R.string.do_you_really_want_to_go_ahead));
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * The body is HTML: message, then the user name in bold black, then messageAfterName. A profile photo is
     * shown when present; otherwise initials appear over a random rounded background. A null name
     * throws and is logged, so no dialog appears.
     */
    public static void showRemoveFollowerDialog(Context context, String title, String message, String messageAfterName, String ok, String cancel,
                                                final ItemActionCallback itemActionCallback, FollowingResponse.DataBean.UsersListBean followingDataBean, int position) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.user_concent_layout_remove_follower);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            SimpleDraweeView follower_image = dialog.findViewById(R.id.follower_image);
            TextView follower_text = dialog.findViewById(R.id.follower_text);
            follower_image.setVisibility(View.VISIBLE);
            // When a profile photo exists, the initials view is hidden and the image view loads
            // its URI. Otherwise a random rounded drawable fills the image view and the initials
            // view is shown over it. The initials text is set in both cases.
            if (!TextUtils.isEmpty(followingDataBean.getProfilePhoto())) {
                follower_text.setVisibility(View.GONE);
                follower_image.setImageURI(Uri.parse(followingDataBean.getProfilePhoto()));
            } else {
                follower_text.setVisibility(View.VISIBLE);
                follower_image.setImageDrawable(AppUtils.getRandomRoundedBackground(context));
            }
            follower_text.setText(AppUtils.getInitial(followingDataBean.getName().trim()));
            ok_dialog.setText(ok);
            cancel_dialog.setText(cancel);
            if (TextUtils.isEmpty(title)) {
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.GONE);
            } else {
                header_text.setText(title);
                // The header image stays hidden even when a title is shown; only the header text
                // becomes visible.
                imageView.setVisibility(View.GONE);
                header_text.setVisibility(View.VISIBLE);
            }
            // Example: message "Remove", user name "user1" and messageAfterName "from followers?"
            // render as "Remove user1 from followers?", with user1 in bold black. The spaces
            // around the name come from this concatenation.
            description_text.setText(Html.fromHtml(message + " <font color='black'><b>"
                    + followingDataBean.getUserName() + "</b></font> " + messageAfterName));
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * An OTP entry dialog for mobileNumber. ivClose only dismisses; btnOkay verifies the PinView
     * code through OtpVerifyClickListener; send_otp_txt asks for a new code through
     * OtpSendClickListener. A successful verification dismisses the dialog and calls
     * emptyCallback.onEmptyAction.
     */
    public static void showOtpDialog(Context context, String mobileNumber, String requestId,
                                     final Boolean flag, final EmptyCallback emptyCallback) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.otp_dialog);
            // Outside touches cannot close the dialog, but back still cancels it, without any
            // callback.
            dialog.setCanceledOnTouchOutside(false);
            PinView pinView = dialog.findViewById(R.id.pin_view);
            TextView ok_dialog = dialog.findViewById(R.id.btnOkay);
            ImageView cancel_dialog = dialog.findViewById(R.id.ivClose);
            TextView error_otp_tv = dialog.findViewById(R.id.errorOtp);
            final TextView send_otp_txt = dialog.findViewById(R.id.send_otp_txt);
            final TextView text_timer = dialog.findViewById(R.id.text_timer);
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
            });
            // A 46,000 ms countdown ticking every 1,000 ms. Each tick shows the whole seconds left
            // by integer division, so 45,300 ms left reads "45s". When it ends, the resend link
            // appears and the countdown label is hidden.
            final CountDownTimer timer = new CountDownTimer(46000, 1000) {
                @Override
                public void onTick(long l) {
                    text_timer.setText(l / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    send_otp_txt.setVisibility(View.VISIBLE);
                    text_timer.setVisibility(View.GONE);
                }
            };
            // The countdown starts as soon as the dialog is built, and only its onFinish reveals
            // the resend link here.
            timer.start();
            // The same timer instance goes to the send listener. Its callback restarts the timer
            // after a successful resend and cancels it on failure.
            send_otp_txt.setOnClickListener(new OtpSendClickListener(context, mobileNumber, send_otp_txt, text_timer, timer, error_otp_tv));
            ok_dialog.setOnClickListener(new OtpVerifyClickListener(context, mobileNumber, pinView, flag, requestId, dialog, emptyCallback, error_otp_tv));
            dialog.setOnDismissListener(dialog1 -> {
            });

            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    // Makes the two given ranges open the terms of service and the privacy policy.
    public static void setTermsLinks(Context context, final int startTNC, final int endTNC, final int startPP,
                                     final int endPP, final TextView description_text, final Dialog dialog, String text) {
        try {

            // The spans are laid over a new SpannableString of text and then set on
            // description_text, replacing whatever it showed.
            SpannableString ss = new SpannableString(text);
            // Both spans open the same web view activity and differ only in the heading extra.
            // dialog may be null, and then it is left alone.
            ClickableSpan clickableSpanTermsAndCondition = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    try {
                        // Dismiss follows startActivity, so if starting fails, the exception is
                        // logged and the dialog stays open.
                        Intent intent = new Intent(context, VIWebViewActivity.class);
                        intent.putExtra(VIWebViewActivity.HEADING_EXTRA, context.getString(R.string.terms_of_service));
                        context.startActivity(intent);
                        if (null != dialog)
                            dialog.dismiss();
                    } catch (Exception e) {
                        Logger.logMessage("AppDialogUtils", "onMenuItemClick:Privacy Policy  ", e);
                    }
                }
            };

            ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, VIWebViewActivity.class);
                        intent.putExtra(VIWebViewActivity.HEADING_EXTRA, context.getString(R.string.privacy_policy));
                        context.startActivity(intent);
                        if (null != dialog)
                            dialog.dismiss();
                    } catch (Exception e) {
                        Logger.logMessage("AppDialogUtils", "onMenuItemClick:Privacy Policy  ", e);
                    }
                }
            };

            // Offsets are start-inclusive and end-exclusive, and they must lie within text with
            // start not after end. An out-of-range pair throws before setText runs; the outer
            // catch logs it and description_text is left unchanged.
            ss.setSpan(clickableSpanTermsAndCondition, startTNC, endTNC, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpanPrivacyPolicy, startPP, endPP, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            description_text.setText(ss);
            // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
            // taps.
            description_text.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Tells the user their post was removed and loads the reason for contentId asynchronously
     * through ApiCallManager. The header and button labels keep their layout defaults. The terms
     * text opens the terms web page and closes the dialog; ok reports onRefresh and cancel reports
     * onError.
     */
    public static void showBlockReasonDialog(Context context, final ItemActionCallback itemActionCallback, String contentId) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_blocked_content);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            TextView send_report_text = dialog.findViewById(R.id.block_reason_text);
            TextView privayc_text = dialog.findViewById(R.id.terms_of_service);
            ProgressBar progressBar = dialog.findViewById(R.id.reason_progress_bar);

            description_text.setText(context.getString(R.string.we_removed_your_post));

            // The progress bar stays visible until one of the two callbacks runs. On error it is
            // only hidden, and the reason view keeps its layout text.
            progressBar.setVisibility(View.VISIBLE);
            ApiCallManager.getInstance(context).fetchBlockReasons(new BlockReasonCallback() {
                @Override
                public void onBlockReasonsLoaded(BlockReasonResponse blockReasonResponse) {
                    progressBar.setVisibility(View.GONE);
                    send_report_text.setText(blockReasonResponse.getData().getBlockReason());
                }

                @Override
                public void onBlockReasonsError(String error) {
                    progressBar.setVisibility(View.GONE);
                }
            }, contentId);

            privayc_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed only after startActivity returns. A failed start is
                    // logged and leaves the dialog open.
                    try {
                        Intent intent = new Intent(context, VIWebViewActivity.class);
                        intent.putExtra(VIWebViewActivity.HEADING_EXTRA, context.getString(R.string.terms_of_service));
                        context.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {
                        Logger.logMessage("AppDialogUtils", "onMenuItemClick:Privacy Policy  ", e);
                    }
                }
            });

            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });

            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onRefresh();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Shows a moderated-collection notice with the reason passed in as blockreason. The terms text
     * opens the terms web page and closes the dialog. Back and outside touches close it without
     * calling collectionBlockCallback.
     */
    public static void showBlockedContentDialog(Context context, String blockreason, final CollectionBlockCallback collectionBlockCallback, String contentId) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_blocked_content);
            TextView ok_dialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            TextView header_text = dialog.findViewById(R.id.header_text);
            TextView description_text = dialog.findViewById(R.id.description_text);
            TextView block_reason_text = dialog.findViewById(R.id.block_reason_text);
            TextView privacy_text = dialog.findViewById(R.id.terms_of_service);

            description_text.setText(context.getString(R.string.collection_has_been_moderated_msg_second));
            header_text.setText(context.getString(R.string.collection_has_been_moderated));
            block_reason_text.setText(blockreason);
            // The ok_dialog view is labelled with the delete string and the cancel_dialog view
            // with the ok string. The handlers below follow the view, not the label: ok_dialog
            // reports onError(contentId), and cancel_dialog reports onDismiss.
            ok_dialog.setText(context.getString(R.string.delete));
            cancel_dialog.setText(context.getString(R.string.ok));

            privacy_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, VIWebViewActivity.class);
                        intent.putExtra(VIWebViewActivity.HEADING_EXTRA, context.getString(R.string.terms_of_service));
                        context.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {
                        Logger.logMessage("AppDialogUtils", "onMenuItemClick:Privacy Policy  ", e);
                    }
                }
            });
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                collectionBlockCallback.onDismiss();
            });
            ok_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                collectionBlockCallback.onError(contentId);
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Without hideBack, ok reports onRefresh and cancel reports onError. With hideBack, cancel is
     * gone and ok reports onError. An outside touch closes the dialog with no callback.
     */
    public static void showDiscardCollectionDialog(boolean hideBack, Context context, final ItemActionCallback itemActionCallback) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.discard_collection_dialog);
            dialog.setCanceledOnTouchOutside(true);
            TextView okDialog = dialog.findViewById(R.id.ok_dialog);
            TextView cancel_dialog = dialog.findViewById(R.id.cancel_dialog);
            // Visibility is set explicitly in both directions, so the layout's default for the
            // cancel view does not matter.
            cancel_dialog.setVisibility(hideBack ? View.GONE : View.VISIBLE);
            okDialog.setOnClickListener(view -> {
                dialog.dismiss();
                if (hideBack)
                    itemActionCallback.onError();
                else itemActionCallback.onRefresh();
            });
            cancel_dialog.setOnClickListener(view -> {
                dialog.dismiss();
                itemActionCallback.onError();
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Styles the range from start to end of the TextView's text with no underline, a fixed colour
     * and a bold typeface. It does this through a StyledClickableSpan whose draw state is
     * overridden. The TextView must hold Spannable text, as set with BufferType.SPANNABLE.
     */
    private static void applyHighlightSpan(final TextView tv, int startRangeLinkStart, int startRangeLinkEnd) {
        try {
            // The guard checks only the upper bounds. With text length 17, start 12 and end 17
            // pass while end 18 is skipped. A start of -1 from a failed indexOf passes, and
            // setSpan then throws, which the catch logs.
            if (startRangeLinkStart < tv.getText().length() && startRangeLinkEnd <= tv.getText().length()) {
                Spannable s = (Spannable) tv.getText();
                StyledClickableSpan fcs = new StyledClickableSpan(false) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#606060"));
                        ds.setTypeface(Typeface.create("Roboto-Regular", Typeface.BOLD));
                    }
                };
                s.setSpan(fcs, startRangeLinkStart, startRangeLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Asks whether to share or download with a watermark, picking the header string from
     * isFromShare. Yes dismisses and reports onLoadStarted. No reveals the bottom confirmation
     * views, reports onLoadFinished at once and dismisses two seconds later. The checkbox reports
     * its state through onToggled.
     */
    public static void showConfirmationDialog(Context context, boolean isFromShare, ToggleCallback loadListener) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ads_conformatino_layout);
            TextView yesDialog = dialog.findViewById(R.id.yes_dialog);
            TextView noDialog = dialog.findViewById(R.id.no_dialog);
            TextView headerText = dialog.findViewById(R.id.header_text);
            ImageView bottomView = dialog.findViewById(R.id.bottom_view);
            LinearLayout viewAb = dialog.findViewById(R.id.show_confirmation_ll);
            CheckBox checkBox = dialog.findViewById(R.id.check_confirmation);
            headerText.setText(isFromShare ? context.getString(R.string.msg_share_with_watermark) : context.getString(R.string.msg_download_with_watermark));
            noDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomView.setVisibility(View.VISIBLE);
                    viewAb.setVisibility(View.VISIBLE);
                    // Handler() binds to the looper of the thread handling the click. The delayed
                    // dismiss and re-hiding therefore run on that thread 2000 ms later, and each
                    // tap on no posts another such runnable.
                    Handler handlerCall = new Handler();
                    handlerCall.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            bottomView.setVisibility(View.GONE);
                            viewAb.setVisibility(View.GONE);
                        }
                    }, 2000);
                    // onLoadFinished fires immediately, while the confirmation views are still
                    // showing and before the delayed dismiss.
                    loadListener.onLoadFinished();
                }
            });
            yesDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    loadListener.onLoadStarted();
                }
            });
            // A one-element array lets both anonymous checkbox listeners read and update the last
            // reported state.
            final boolean[] lastToggled = {checkBox.isChecked()};
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click toggles the checkbox before its click listener runs, and the change
                    // listener has already recorded the new state by then. This comparison
                    // therefore keeps one click from reporting the same state twice.
                    if (checkBox.isChecked() != lastToggled[0]) {
                        lastToggled[0] = checkBox.isChecked();
                        loadListener.onToggled(lastToggled[0]);
                    }
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Runs on every change, whether clicked or set in code, and is the listener
                    // that normally reports onToggled.
                    lastToggled[0] = b;
                    loadListener.onToggled(b);
                }
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * A campaign result dialog. A claimable campaign gets the hurray heading and the claim-now
     * label, and its button reports onCampaignLoaded with the response; otherwise the button
     * reports onCampaignError. A null isVerified or s throws during unboxing or isEmpty and is
     * logged, so no dialog appears.
     */
    public static void showMusicCampaignDialog(CampaignResponse campaignResponse, Context context, SpannableStringBuilder description,
                                               CampaignCallback loadListener, Boolean isVerified, String s) {
        try {
            // getClaimNow is read only for a non-null response, so a null campaignResponse counts
            // as not claimable.
            final boolean isClaim = campaignResponse != null && campaignResponse.getClaimNow();
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.music_campaign_confirmation_dialog);
            TextView okDone = dialog.findViewById(R.id.tvOk);
            TextView tvDesc = dialog.findViewById(R.id.tvDesc);
            TextView tvHeading = dialog.findViewById(R.id.tvHeading);
            ImageView ivCheck = dialog.findViewById(R.id.ivCheck);
            TextView tvSpamAlert = dialog.findViewById(R.id.tvSpamAlert);
            // Later steps override earlier ones. isVerified false hides the heading and check and
            // shows the spam alert; then the alert follows whether s is non-empty; then a claim
            // hides it. The alert therefore shows only when s is non-empty and the campaign is not
            // claimable, and for an unverified claim the hurray text lands on a hidden heading.
            if (!isVerified) {
                tvHeading.setVisibility(View.GONE);
                ivCheck.setVisibility(View.GONE);
                tvSpamAlert.setVisibility(View.VISIBLE);
            } else {
                tvSpamAlert.setVisibility(View.GONE);
            }
            if (s.isEmpty()) {
                tvSpamAlert.setVisibility(View.GONE);
            } else {
                tvSpamAlert.setVisibility(View.VISIBLE);
            }
            tvDesc.setText(description);
            if (isClaim) {
                tvHeading.setText(context.getString(R.string.hurray));
                okDone.setText(context.getString(R.string.claim_now));
                tvDesc.setText(description);
                tvSpamAlert.setVisibility(View.GONE);
            }
            okDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (isClaim)
                        loadListener.onCampaignLoaded(campaignResponse);
                    else loadListener.onCampaignError();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

    /**
     * Closes firstDialog only when it is non-null and showing; any failure while dismissing is
     * logged.
     */
    public static void dismissDialog() {
        try {
            if (null != firstDialog && firstDialog.isShowing())
                firstDialog.dismiss();
        } catch (Exception e) {
            Logger.logException("AppDialogUtils", e);
        }
    }

}
