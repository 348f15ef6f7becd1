package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.PlaybackEvent
import com.meicam.sdk.NvsLiveWindow

/**
 * Turns the sticker screen's clicks into events for the screen to act on: 24 previews (plays or
 * pauses and refreshes the stickers), 28 plays or pauses, 20 goes on with the clips. Also keeps
 * the screen's live window.
 */
class WkStickerActivityViewModel : ViewModel() {
    private val clickEvent = MutableLiveData<PlaybackEvent>()
    lateinit var liveWindow: NvsLiveWindow

    fun getClickEvent(): LiveData<PlaybackEvent> = clickEvent

    fun onPreviewClick() {
        clickEvent.value = PlaybackEvent(24)
    }

    fun onPlayPauseClick() {
        clickEvent.value = PlaybackEvent(28)
    }

    fun onAddStickerClick() {
        clickEvent.value = PlaybackEvent(20)
    }
}
