/*
 * Runs a song-campaign flow and exposes its state as LiveData. The flow starts in sendOtpForSong,
 * which checks the network and requests an OTP. When the OTP dialog reports its action,
 * requestSongCreation saves the campaign and sets loading to true. A successful save goes to
 * createPersonalizedSong, which clears loading and shows a result dialog whose callback publishes
 * soundId; a failed save shows an error dialog instead. Separately, fetchSoundDetail loads details
 * for the campaign song id read at construction. songStatus, loading and soundId are written with
 * setValue, which LiveData only allows on the main thread, while soundDetail uses postValue.
 */
package app.viewmodel

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.PlaybackEvent
import com.jet.wakau.R
import app.analytics.PageEvents
import app.callback.CampaignCallback
import app.callback.CampaignCallback2
import app.callback.EmptyCallback
import app.callback.OtpCallback
import app.callback.SoundDetailCallback
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.MusicCampaignFormActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.AppCampaignDetails
import `in`.weldalix.vi_tok.model.apimodel.response.CampaignResponse
import `in`.weldalix.vi_tok.model.apimodel.response.SendOTPResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UseSoundDetailResponse

class MusicCampaignViewModel() : ViewModel() {

    private var songStatus: MutableLiveData<PlaybackEvent> = MutableLiveData()
    /**
     * Stays null if AppUtils.getCampaignDetails throws, and fetchSoundDetail then fails at its !!
     * and posts null.
     */
    private var campaignDetails: AppCampaignDetails? = null
    private var soundDetail: MutableLiveData<UseSoundDetailResponse?> = MutableLiveData()
    private var soundId: MutableLiveData<String?> = MutableLiveData()
    private var loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Campaign details are read only once, when the ViewModel is created, so later changes are not
     * seen; loading starts as false.
     */
    init {
        loadCampaignDetails()
        loading.value = false
    }

    /**
     * Any exception is swallowed here, so the only sign of failure is a null campaignDetails.
     */
    private fun loadCampaignDetails() {
        try {
            campaignDetails = AppUtils.getCampaignDetails()
        } catch (e: Exception) {

        }
    }

    /**
     * Each notify method sets songStatus to a PlaybackEvent with a fixed code; setValue delivers
     * it at once to active observers.
     */
    fun notifyCampaignStart() {
        songStatus.setValue(PlaybackEvent(20))
    }

    /**
     * Only songStatus is exposed as read-only LiveData; the other getters return the mutable
     * objects, so callers can write to them too.
     */
    fun getSongStatus(): LiveData<PlaybackEvent> {
        return songStatus
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getSoundDetail(): MutableLiveData<UseSoundDetailResponse?> {
        return soundDetail
    }

    /**
     * If campaignDetails is null, the !! throws inside the try; that and an error callback are
     * logged and post null to soundDetail.
     */
    fun fetchSoundDetail(context: Context) {
        try {
            ApiCallManager.getInstance(context)
                .fetchSoundDetail(object : SoundDetailCallback {
                    override fun onSoundDetailLoaded(response: UseSoundDetailResponse?) {
                        // postValue can be called from any thread; if several posts happen before
                        // the main thread runs, observers receive only the last value.
                        getSoundDetail().postValue(response)
                    }

                    override fun onSoundDetailError(errorMessage: String?) {
                        Logger.error("MusicCampaignViewModel", Exception(errorMessage))
                        getSoundDetail().postValue(null)
                    }
                }, campaignDetails!!.campaignSongId)
        } catch (e: Exception) {
            Logger.error("MusicCampaignViewModel", e)
            getSoundDetail().postValue(null)
        }
    }

    fun getSoundId(): MutableLiveData<String?> {
        return soundId
    }

    fun notifyShareSuccess() {
        songStatus.setValue(PlaybackEvent(68))
    }

    fun notifyShareFailed() {
        songStatus.setValue(PlaybackEvent(67))
    }

    fun notifyDownloadStarted() {
        songStatus.setValue(PlaybackEvent(28))
    }

    fun notifyDownloadFailed() {
        songStatus.setValue(PlaybackEvent(64))
    }

    /**
     * Picks between two dialog texts: when response.claimNow is true the "created… Get it now"
     * text is used, otherwise the "shall deliver it soon" text. songName is trimmed in both, so "
     * Song 1 " appears as "Song 1".
     */
    fun createPersonalizedSong(response: CampaignResponse, songName: String, mobile: String, context: Context) {
        val spannable = SpannableStringBuilder()
            .append("We are excited to work on your\n")
            .append("Personalized B'day song for '")
            .append(songName.trim())
            .append("'\nWe shall deliver it soon.")

        val dialogText = if (response.claimNow) {
            SpannableStringBuilder()
                .append("We have created your personalized song for ")
                .append(songName.trim())
                .append(", Get it now, on")
        } else spannable

        // loading is cleared before the dialog is shown, so any progress UI bound to it is hidden
        // behind the dialog.
        loading.setValue(false)

        AppDialogUtils.showMusicCampaignDialog(
            response,
            context,
            dialogText,
            object : CampaignCallback {
                // This response is the one the dialog passes back and shadows the outer parameter;
                // its soundId is what observers of soundId receive.
                override fun onCampaignLoaded(response: CampaignResponse) {
                    getSoundId().setValue(response.soundId)
                    // The page visit is logged only when the context is a
                    // MusicCampaignFormActivity, because getPrefs is called on that type.
                    if (context is MusicCampaignFormActivity) {
                        PageEvents.logBirthdayPageVisit(
                            context,
                            context.getPrefs().getUserId(),
                            songName
                        )
                    }
                }

                override fun onCampaignError() {
                    songStatus.setValue(PlaybackEvent(65))
                }
            },
            true, mobile
        )
    }

    /**
     * Saves the campaign with the song name, mobile and isSaveUser flag. On success, control
     * passes to createPersonalizedSong with the same context and mobile. On error, loading is
     * cleared and the server message is shown in a dialog that has no response.
     */
    fun requestSongCreation(context: Context, songName: String, isSaveUser: Boolean, mobile: String) {
        ApiCallManager.getInstance(context)
            .saveCampaign(
                songName,
                mobile,
                isSaveUser,
                object : CampaignCallback2 {
                    override fun onCampaignLoaded(response: CampaignResponse) {
                        createPersonalizedSong(response, songName, mobile, context)
                    }

                    override fun onCampaignError(message: String) {
                        loading.setValue(false)
                        val spanUp = SpannableStringBuilder().append(message)
                        AppDialogUtils.showMusicCampaignDialog(null, context, spanUp, object : CampaignCallback {
                            override fun onCampaignLoaded(response: CampaignResponse?) {

                            }

                            override fun onCampaignError() {
                                songStatus.setValue(PlaybackEvent(29))
                            }
                        }, false, mobile)
                        // Set after the error dialog has been shown; the dialog's own error
                        // callback may later set code 29.
                        songStatus.setValue(PlaybackEvent(66))
                    }
                }
            )
    }

    /**
     * When the device is offline, only a toast is shown and no request is made. The OTP request
     * uses type 3, and countryCode is passed only to the OTP dialog. Song creation starts only
     * from that dialog's action, with number used as the mobile. Exceptions thrown while the
     * request is being set up are logged and dropped.
     */
    fun sendOtpForSong(context: Context, etSongName: String, number: String, isSaveUser: Boolean, countryCode: String) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                ApiCallManager.getInstance(context).sendLoginOtp(
                    number,
                    3,
                    object : OtpCallback {
                        override fun onOtpSent(response: SendOTPResponse?, type: Int) {
                            AppUtils.showToast(context, response!!.message)
                            AppDialogUtils.showOtpDialog(context, number, countryCode, isSaveUser, object : EmptyCallback {
                                override fun onEmptyAction() {
                                    requestSongCreation(context, etSongName, isSaveUser, number)
                                    getLoading().setValue(true)
                                }
                            })
                        }

                        // On an OTP error only the message is shown as a toast; loading and
                        // songStatus are left unchanged.
                        override fun onOtpError2(message: String?) {
                            AppUtils.showToast(context, message)
                        }
                    }
                )
            } else {
                AppUtils.showToast(context, context.getString(R.string.please_check_internet_connection))
            }
        } catch (e: Exception) {
            Logger.error("MusicCampaignViewModel", e)
        }
    }

    companion object
}
