package `in`.weldalix.vi_tok.jetcamera.view.activities

import app.adapter.CarouselAdapter

/**
 * Notifies the adapter that the item at the scroll view's current position changed.
 */
internal class AdapterPageRefresher(
    private val adapter: CarouselAdapter,
    private val activity: CameraActivity
) : Runnable {
    /**
     * Rebinds only the current item, read when run() executes, not when it was posted.
     */
    override fun run() {
        adapter.notifyItemChanged(
            activity.activityCameraBinding.newcarouse.getCurrentItem()
        )
    }
}
