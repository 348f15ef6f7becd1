package app.collection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import event.OtpEvent

/**
 * Turns the OTP screen's clicks into events; the screen observes events and acts on each code.
 */
class OtpViewModel : ViewModel() {
    val events = MutableLiveData<OtpEvent>()

    fun onLogoClick() {
        events.value = OtpEvent(20)
    }

    fun onSubmitClick() {
        events.value = OtpEvent(32)
    }

    fun onResendClick() {
        events.value = OtpEvent(33)
    }
}
