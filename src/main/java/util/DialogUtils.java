package util;

import android.content.Context;

import app.callback.DialogCallback;
import app.util.AppDialogUtils;
import callback.PostTypeCallback;

/** Dialogs of the camera screen. */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Asks whether a new video is posted alone or added to a collection. post_single maps to
     * onSingleVideo and add_more to onAddToCollection; onDismiss follows either, or comes alone on
     * back or an outside touch.
     */
    public static void showPostTypeDialog(Context context, final PostTypeCallback callback) {
        AppDialogUtils.showCollectionValidationDialog(context, new DialogCallback() {
            @Override public void onConfirm() { callback.onSingleVideo(); }
            @Override public void onCancel()  { callback.onAddToCollection(); }
            @Override public void onDismiss() { callback.onDismiss(); }
        });
    }
}
