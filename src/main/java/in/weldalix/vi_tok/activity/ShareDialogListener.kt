/*
 * DialogInterface whose cancel and dismiss only write a log line under the
 * CollectionPreviewActivity tag; neither one closes a dialog itself.
 */
package `in`.weldalix.vi_tok.activity

import android.content.DialogInterface
import app.util.Logger

class ShareDialogListener : DialogInterface {
    override fun cancel() {
        Logger.log("CollectionPreviewActivity","on Share Content cancel click")
    }

    override fun dismiss() {
        Logger.log("CollectionPreviewActivity","on share Content Dismiss click")
    }
}
