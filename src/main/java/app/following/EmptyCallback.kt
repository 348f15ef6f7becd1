package app.following

import app.callback.ItemActionCallback

/**
 * No-op callback for callers needing an ItemActionCallback that ignore its results.
 */
class EmptyCallback : ItemActionCallback {
    override fun onError() {
    }
    override fun onRefresh() {
    }
}
