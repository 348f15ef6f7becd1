/*
 * Asks the user to confirm before anything else happens, keeping the activity, comment bean, list
 * position and dialog it was built with.
 */
package in.weldalix.vi_tok.activity;

import android.app.Dialog;
import android.view.View;

import com.jet.wakau.R;

import app.util.AppDialogUtils;

import in.weldalix.vi_tok.model.apimodel.CommentListBean;

class ConfirmClickListener implements View.OnClickListener {
    final CommentReplyRedirectionActivity activity;
    final CommentListBean bean;
    final int position;
    final Dialog dialog;

    ConfirmClickListener(CommentReplyRedirectionActivity activity, CommentListBean bean, int position, Dialog dialog) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The confirmation dialog's text comes from the activity's string resources, and this
        // listener, carrying its four captured values, is handed to ConfirmDialogCallback.
        AppDialogUtils.showTitleMessageDialog(activity, activity.getString(R.string.confirmation), activity.getString(R.string.do_you_really_want_to_go_ahead), new ConfirmDialogCallback(this));
    }
}
