/*
 * Carries out a confirmed delete by calling the activity's deleteReply with the bean and position
 * stored in a ConfirmClickListener.
 */
package in.weldalix.vi_tok.activity;

import app.callback.ItemActionCallback;

class ConfirmDialogCallback implements ItemActionCallback {
    final ConfirmClickListener clickListener;

    ConfirmDialogCallback(ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onRefresh() {
        clickListener.activity.deleteReply(clickListener.activity, clickListener.bean,clickListener.position);
        // The dialog reference may be null, so it is dismissed only when present.
        if (clickListener.dialog != null)
            clickListener.dialog.dismiss();
    }

    @Override
    public void onError() {

    }
}
