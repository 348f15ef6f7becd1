package app.following

import app.callback.ShowHideCallback

/**
 * A ShowHideCallback whose show and hide do nothing.
 */
class EmptyCallback: ShowHideCallback {
    override fun onShow() {
    }

    override fun onHide() {
    }
}
