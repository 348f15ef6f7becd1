package app.following

import app.callback.ItemActionCallback
import app.callback.ShowHideCallback

/**
 * No-op callback for callers needing an ItemActionCallback that ignore its results.
 * It is also a ShowHideCallback whose show and hide do nothing.
 */
class EmptyCallback : ItemActionCallback, ShowHideCallback {
    override fun onError() {
    }
    override fun onRefresh() {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }
}
