package util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jet.wakau.R;

import app.util.Logger;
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
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_collection_validation);
            TextView addMore = dialog.findViewById(R.id.add_more);
            TextView post = dialog.findViewById(R.id.post_single);
            addMore.setOnClickListener(view -> {
                dialog.dismiss();
                callback.onAddToCollection();
            });
            post.setOnClickListener(view -> {
                dialog.dismiss();
                callback.onSingleVideo();
            });
            dialog.setOnDismissListener(dialog1 -> callback.onDismiss());
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundResource(R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            Logger.logException("DialogUtils", e);
        }
    }
}
