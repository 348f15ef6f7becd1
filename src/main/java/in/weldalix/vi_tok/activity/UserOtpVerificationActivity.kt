/*
 * Runs a screen that checks a phone number or an email address with a four-digit one-time code.
 * Details from the launching intent choose the heading and which ApiCallManager endpoints are used
 * for validating and resending. The results come back through the OtpCallback and
 * MobileOtpCallback methods. ViewModel events drive submit, close and resend, and a countdown
 * decides when resend is offered. While the screen is started, an SMS Retriever broadcast can fill
 * in the code and submit it automatically, and a validated code ends the screen with RESULT_OK.
 */
package `in`.weldalix.vi_tok.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.analytics.ProfileEvents
import app.callback.MobileOtpCallback
import app.callback.OtpCallback
import app.collection.OtpViewModel
import app.databinding.OtpVerificationBaseBinding
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.SendOTPResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ValidateMobileOtpResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.util.AppUtils
import app.util.Logger
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.jet.wakau.R
import app.event.PlaybackEvent as OtpEvent
import java.util.regex.Pattern

/**
 * Implements both callback interfaces because every ApiCallManager call passes this activity as
 * the listener for its result.
 */
class UserOtpVerificationActivity : AppCompatActivity() , OtpCallback, MobileOtpCallback {

    private lateinit var binding: OtpVerificationBaseBinding
    private lateinit var viewModel: OtpViewModel
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Set in readIntentExtras as the country code and the number joined by a space, and used only
     * for the heading.
     */
    private lateinit var mobNo: String
    private lateinit var mobNoWithoutCountryCode: String
    private lateinit var countryCode: String
    /**
     * Filled with toString(), so a missing extra gives the text "null" rather than throwing.
     */
    private lateinit var emailId: String
    private var isForMobileVerification: Boolean = false
    private lateinit var userName: String
    private var prefs: Prefs? = null

    /**
     * The text watcher's literal 4 and the receiver's \d{4} pattern must change together with this
     * value.
     */
    private val otpLength =  4
    /**
     * The ViewModel must exist before setupListeners observes its events. Prefs must be created
     * before any resend event reaches the mobile branch, which dereferences prefs with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_otp_verification)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this).get(OtpViewModel::class.java)
        binding.setViewModel(viewModel)
        setupListeners()
        initPrefs()
        readIntentExtras()
        startResendTimer()
    }

    private fun setupListeners(){

        binding.otpPinView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled only at exactly four characters. For example, three digits
                // leave it disabled at half opacity.
                if (s != null && s.length == 4){
                    setSubmitEnabled(1F, true)
                }else{
                    setSubmitEnabled(0.5F, false)
                }
            }
        })

        // Observing with this activity as lifecycle owner delivers events only while the screen is
        // active.
        viewModel.events.observe(this){event->
            handleEvent(this,event)
        }
    }

    /**
     * A null event is ignored, as is any code other than 32, 20 and 33.
     */
    private  fun handleEvent(activity: UserOtpVerificationActivity, event: OtpEvent?){
        event?.let{ event->
            when(event.code){
                    // submit the entered OTP
                    32 ->{
                        activity.submitOtp()
                    }
                    // close the screen
                    20 ->{
                        activity.finish()
                    }
                    // request a new OTP and restart the timer
                    33 ->{
                        // The resend endpoint follows the verification kind read from the intent.
                        // The mobile path sends the number without its country code.
                        if (isForMobileVerification){
                            ApiCallManager.getInstance(activity)
                                .sendOtpWithContinue(1, mobNoWithoutCountryCode, AppUtils.loginTypeCode(
                                prefs!!.secretKey), activity)
                        }else{
                            ApiCallManager.getInstance(activity)
                                .sendEmailOtp(1, emailId, userName, AppUtils.loginTypeCode(
                                prefs?.secretKey), activity)
                        }
                        // After a resend the countdown is shown again and the resend text hidden,
                        // until the new timer's onFinish swaps them back.
                        binding.timerText.visibility = View.VISIBLE
                        binding.resendText.visibility = View.INVISIBLE
                        startResendTimer()
                    }
            }
        }
    }
    private fun initPrefs() {
        prefs = Prefs(this)

    }



    /**
     * Only logs that startSmsRetriever was accepted. Delivered messages arrive through
     * smsReceiver.
     */
    class OtpSuccessListener: OnSuccessListener<Void>{
        override fun onSuccess(aVoid: Void?) {
            logSuccess(aVoid)
        }

        fun logSuccess(aVoid: Void?) {
            Logger.info("addOnSuccessListener", "onSuccess")
        }
    }

    /**
     * The retriever is started and the receiver registered on every start, pairing with the
     * unregister in onStop. Registering with SmsRetriever.SEND_PERMISSION limits senders to
     * holders of that permission.
     */
    override fun onStart() {
        super.onStart()
        var client: SmsRetrieverClient = SmsRetriever.getClient(this)
        var task: Task<Void> = client.startSmsRetriever()
        task.addOnSuccessListener(OtpSuccessListener())
        task.addOnFailureListener{ exception ->
             logFailure(exception)
        }

        val intent = IntentFilter()
        intent.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
       registerReceiver(smsReceiver, intent, SmsRetriever.SEND_PERMISSION, null)
    }

    private fun logFailure(exception: Exception) {
        Logger.info("addOnSuccessListener", "onFailure")
    }

    override fun onStop() {
        super.onStop()
        // onStart registers the receiver again when the screen returns.
        try {
            // Unregistering a receiver that is not registered throws, and the empty catch absorbs
            // that.
            unregisterReceiver(smsReceiver)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * The isInitialized check is needed because reading an unset lateinit timer would throw. After
     * onStop has already unregistered the receiver, the second unregister throws and is absorbed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        try {
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun updateHeading(isForMobileVerification: Boolean, phoneNumber: String) {
        if (isForMobileVerification){
            binding.loadingAnimation.setAnimation("send_sms_animation.json")
            binding.errorText.text = resources.getString(R.string.verify_mobile_no)
            // For example, countryCode 91 and mobNo 12345 show the label followed by "+91 12345".
            binding.descriptionText.text = resources.getString(R.string.enter_otp_label)+" "+"+"+phoneNumber
        }else{
            binding.loadingAnimation.setAnimation("send_emailotp_animation.json")
            binding.errorText.text = resources.getString(R.string.verify_email_id)
            binding.descriptionText.text = resources.getString(R.string.email_otp_label)
        }
        binding.loadingAnimation.playAnimation()
    }



    /**
     * Sets alpha, enabled and clickable together so the button looks and acts the same way.
     */
    private fun setSubmitEnabled(alpha: Float, isEnable: Boolean){
        binding.submitText.alpha = alpha
        binding.submitText.isEnabled = isEnable
        binding.submitText.isClickable = isEnable

    }

    private fun startResendTimer(){
        // Runs for 46 seconds and ticks every second. Integer division shows whole seconds left,
        // so 12999 ms displays 12.
        countDownTimer = object : CountDownTimer(46000,1000){
            override fun onTick(millisUntilFinished: Long) {
                binding.timerText.text = (millisUntilFinished / 1000).toString()
            }
            override fun onFinish() {
                // The resend option appears only once the countdown has finished.
                binding.timerText.visibility = View.INVISIBLE
                binding.resendText.visibility = View.VISIBLE
            }

        }.start()
    }

    /**
     * Called both from the submit event and from the SMS receiver. With fewer or more than four
     * characters it does nothing at all.
     */
    private fun submitOtp(){
        if (binding.otpPinView.length() == otpLength){
            val isForMobileVerification = isForMobileVerification
            AppUtils.hideKeyboard(this)
            if (isForMobileVerification){
                // Mobile validation sends the bare number and the country code separately, along
                // with the web URL flag from prefs, which may be null.
                ApiCallManager.getInstance(this).validateOtpForVerification(
                    mobNoWithoutCountryCode,
                    binding.otpPinView.text.toString(), 1, prefs?.isWebUrlFlag,
                    countryCode, this)
            }else{
                ApiCallManager.getInstance(this).verifyEmailOtp(emailId,binding.otpPinView.text.toString(),1,this)
            }
        }
    }


    private fun readIntentExtras() {
        if (intent != null) {
            // Both mobNo and countryCode extras must be present, because the !! on the next two
            // lines throws otherwise.
            mobNo = intent?.getStringExtra("countryCode") + " " +  intent?.getStringExtra("mobNo")
            mobNoWithoutCountryCode = intent?.getStringExtra("mobNo")!!
            countryCode =  intent?.getStringExtra("countryCode")!!
            emailId = intent?.getStringExtra("emailId").toString()
            isForMobileVerification = intent.getBooleanExtra("isForMobileVerification",false)
            userName = intent?.getStringExtra("userName").toString()
            updateHeading(isForMobileVerification,mobNo)
        }
    }

    /**
     * Shows the server message and records a failure for the current verification kind. prefs must
     * already be set, since it is dereferenced with !!.
     */
    override fun onOtpError(message: String?) {
        AppUtils.showToast(this, message)
        ProfileEvents.trackVerificationClick(this, prefs!!.deviceId,
            if (isForMobileVerification)"Phone verification" else "email verification","Failure")
    }

    override fun onOtpValidated(response: ValidateMobileOtpResponse?) {
        AppUtils.showToast(this, if (isForMobileVerification) resources
            .getString(R.string.mob_verification_success) else resources
            .getString(R.string.email_verification_success))

        val intent = Intent()
        // The flag tells the caller whether the phone or the email was verified.
        intent.putExtra("isForMobileVerification",isForMobileVerification)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onOtpSent(response: SendOTPResponse?, code: Int) {

    }

    /**
     * Shows the message only and records no analytics event.
     */
    override fun onOtpError2(message: String?) {
        AppUtils.showToast(this, message)
    }


    /**
     * OTP receive broadcast receiver.
     */
    private val smsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Counts deliveries only for the log line.
        private var counter = 0
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                    Logger.info("SmsBrReceiver ", "SmsBrReceiver " + ++counter + "   " + System.currentTimeMillis())
                    val bundle = intent.extras
                    // A missing bundle or status makes the !! throw, and the outer catch silently
                    // drops the broadcast.
                    val status = bundle!![SmsRetriever.EXTRA_STATUS] as Status?
                    if (status!!.statusCode == CommonStatusCodes.SUCCESS) {
                        // Get SMS message contents
                        try {
                            var message = bundle[SmsRetriever.EXTRA_SMS_MESSAGE] as String?
                            var otp = ""
                            // Takes the first run of four digits. For "code 4821 valid" this gives
                            // "4821", and for "123456" it gives "1234".
                            val pattern: Pattern = Pattern.compile("(\\d{4})")
                            val matcher = pattern.matcher(message)
                            if (matcher.find()) {
                                otp = matcher.group(1)
                            }
                            // If the message has no four-digit run, otp stays empty and nothing is
                            // filled in. Otherwise the code goes into the pin view, which enables
                            // submit through the text watcher, and is then submitted directly.
                            if (otp.length == otpLength){
                                binding.otpPinView.setText(otp)
                                submitOtp()
                            }
                            Logger.debug("receiver", "Got OTP in message: $otp")
                        } catch (e: java.lang.Exception) {
                            Logger.error("SMSBrodCast", "onReceive: ", e)
                        }
                    }
                }
            } catch (ex: java.lang.Exception) {
            }
        }
    }

}
