package app.collection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.PlaybackEvent

/**
 * Turns the OTP screen's clicks into events; the screen observes events and acts on each code.
 */
class OtpViewModel : ViewModel() {
    val events = MutableLiveData<PlaybackEvent>()

    fun onLogoClick() {
        events.value = PlaybackEvent(20)
    }

    fun onSubmitClick() {
        events.value = PlaybackEvent(32)
    }

    fun onResendClick() {
        events.value = PlaybackEvent(33)
    }
}
