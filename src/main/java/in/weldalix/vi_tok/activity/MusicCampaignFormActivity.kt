/*
 * Runs a form where the user types a name of 2 to 10 characters and, unless the stored login type
 * is "Mobile", a phone number with a country dial code, while previewing a sound through a
 * MediaPlayer with a seek bar and a mute toggle. Button actions reach the activity as
 * PlaybackEvent codes from MusicCampaignViewModel.getSongStatus() and are handled in
 * handleActionEvent. Submitting either asks for song creation with the stored phone or sends an
 * OTP with the typed one. When the view model's sound id changes, AudioTrimmerActivity opens with
 * request code 38, and an OK result from it is handed to this activity's caller. onResume builds
 * the player from the cached URL or fetches it, and onPause releases it.
 */
package `in`.weldalix.vi_tok.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CountryListAdapter
import app.analytics.AudioPageEvents
import app.callback.CountryCallback
import app.database.DBManager
import app.databinding.EditorLayoutBinding
import app.event.PlaybackEvent
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import app.viewmodel.MusicCampaignViewModel
import com.jet.wakau.R
import com.moengage.core.analytics.MoEAnalyticsHelper
import `in`.weldalix.vi_tok.model.apimodel.response.CountryResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Implements CountryCallback so that CountryListAdapter, given this activity as its callback, can
 * report the picked country through onCountrySelected.
 */
class MusicCampaignFormActivity : LoginBaseActivity(), CountryCallback {
    private lateinit var binding: EditorLayoutBinding

    /**
     * Set by the country list's scroll listener. While it is true, typing in the country search
     * field does not filter the list.
     */
    private var isScrolling = false
    /**
     * A new dialog is built on every call to showCountryCodeDialog, and onCountrySelected
     * dismisses it if it is showing.
     */
    private var countryCodeDialog: Dialog? = null
    private lateinit var viewModel: MusicCampaignViewModel
    /**
     * Stays null until a sound detail response arrives. onResume uses it to choose between
     * preparing the player and fetching the detail.
     */
    private var audioUrl: String? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Main-looper handler that runs progressRunnable. stopAudio removes its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds MediaPlayer positions in milliseconds as doubles and is truncated to Int when written
     * to the seek bar.
     */
    private var currentPosition = 0.0
    private var duration = 0.0
    /**
     * Flipped by the mute event and reset to false in preparePlayer, because a fresh player starts
     * at full volume.
     */
    private var isMuted = false
    /**
     * Stays 0 until the first play/pause sets the seek bar max to the player duration. After that
     * the max is not set again.
     */
    private var maxSetFlag = 0
    /**
     * Set when either field gains focus. Only the phone field's focus handler checks it. It is
     * cleared by resetForm and by a coroutine 100 ms after startFocusListeners runs.
     */
    private var isFocusHandled = false
    /**
     * Phone length bounds. They are loaded from prefs in setupCountryCode and replaced by the
     * picked country's min_digit and max_digit.
     */
    private var minDigit: Int = 0
    private var maxDigit: Int = 0
    /**
     * Set only on a mobile-login submit. If it is null or empty when the sound id changes, the
     * trimmer opens with an empty title.
     */
    private var personalizedName :String ?=null

    /**
     * Sets the hint to the note string followed by the quoted input in bold, or a bold 'Name'
     * placeholder when the input is empty. For input "Ava", the text becomes note + " 'Ava'", and
     * only " 'Ava'" is bold.
     */
    private fun updateNoteText(userInput: String) {
        binding.hintText.text = if (userInput.isNotEmpty()) {
            SpannableStringBuilder().apply {
                append(getString(R.string.personalized_song_note))
                // Recording the length before the append makes the span start right after the
                // note, so only the quoted part, with its leading space, is bolded.
                val start = length
                append(" '$userInput'")
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            SpannableStringBuilder().apply {
                append(getString(R.string.personalized_song_note))
                val start = length
                append(" 'Name'")
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Starting turns on looping so the loader keeps playing until a later call pauses it. Errors
     * from the animation view are logged and not rethrown.
     */
    private fun setLoadingAnimation(start: Boolean) {
        try {
            if (start) {
                binding.loaderAnimation.playAnimation()
                binding.loaderAnimation.loop(true)
            } else {
                binding.loaderAnimation.pauseAnimation()
            }
        } catch (e: Exception) {
            Logger.exception("MusicCampaignFormActivity", e)
        }
    }

    /**
     * Builds a full-screen dialog listing countries, with a search field that filters the adapter.
     * The adapter reports a pick back to this activity through CountryCallback. Any exception
     * during setup is logged, and the dialog is then not shown.
     */
    private fun showCountryCodeDialog() {
        try {
            val layoutManager: RecyclerView.LayoutManager
            countryCodeDialog = Dialog(this)
            countryCodeDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            countryCodeDialog!!.setContentView(R.layout.country_code_layout)
            val recyclerViewCountryList: RecyclerView =
                countryCodeDialog!!.findViewById(R.id.recyclerview_country_code)
            val edtCountrySearch: EditText =
                countryCodeDialog!!.findViewById(R.id.edt_country_search)
            val rlCountryNotFound: RelativeLayout =
                countryCodeDialog!!.findViewById(R.id.rl_country_not_found)

            var dataBean = DBManager.getInstance(this).countryList
            // Falls back to the bundled default list when the database has none.
            if (dataBean == null)
                dataBean = AppUtils.getDefaultCountryList()

            layoutManager = LinearLayoutManager(this)
            val countryQuestionList: List<CountryResponse.DataBean.CountryListBean> = dataBean!!.data.country_list
            val countryListAdapter =
                CountryListAdapter(this, countryQuestionList, this)
            recyclerViewCountryList.layoutManager = layoutManager
            recyclerViewCountryList.adapter = countryListAdapter

            recyclerViewCountryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Dragging and settling both count as scrolling, so only the idle state lets
                    // searches filter.
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                }
            })
            edtCountrySearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    try {
                        if (!isScrolling) {
                            countryListAdapter.filter.filter(s)
                            val handler = Handler(Looper.getMainLooper())
                            // The item count is read 200 ms after filtering starts, and only then
                            // is the "not found" view shown or hidden. For example, a search
                            // matching nothing shows rlCountryNotFound.
                            handler.postDelayed({
                                val visibility = if (countryListAdapter.itemCount > 0)
                                    View.GONE
                                else
                                    View.VISIBLE
                                rlCountryNotFound.visibility = visibility
                            }, 200)
                        }
                    } catch (e: Exception) {
                        Logger.error("MusicCampaignFormActivity", "beforeTextChanged: ", e)
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })

            // The dialog window fills the screen in both directions.
            countryCodeDialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            countryCodeDialog!!.window!!.setGravity(Gravity.CENTER)
            countryCodeDialog!!.show()
        } catch (e: Exception) {
            Logger.error("MusicCampaignFormActivity", "permissionDialog: ", e)
        }
    }

    /**
     * Once posted, it updates the seek bar from the player position and reposts itself every 100
     * ms until stopAudio removes it.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            currentPosition = mediaPlayer!!.currentPosition.toDouble()
            binding.progressSeekBar.progress = currentPosition.toInt()
            handler.postDelayed(this, 100) // Update every 100 ms
        }
    }

    /**
     * Required by CountryCallback. Nothing here reacts to the flag.
     */
    override fun onFlagChanged(isUgc: Boolean) {}

    /**
     * Stops and releases the player, stops progress updates and shows the play icon again. Called
     * from onPause. onResume then builds a new player from audioUrl.
     */
    private fun stopAudio() {
        try {
            mediaPlayer?.apply {
                stop()
                release()
            }
            handler.removeCallbacks(progressRunnable)
            binding.moreButton.setImageResource(R.drawable.ic_rounded_play)
        } catch (e: Exception) {
            Logger.exception("MusicCampaignFormActivity", e)
        }
    }

    /**
     * Focusing a field scrolls the form to the bottom, then, once layout has run, scrolls to 5 px
     * below imageView's bottom edge. The name field's handler always runs. The phone field's
     * handler runs only while isFocusHandled is false.
     */
    private fun startFocusListeners() {
        binding.titleEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                isFocusHandled = true
                binding.titleEditText.isCursorVisible = true
                binding.searchEditText.isCursorVisible = false
                binding.titleEditText.requestFocus()
                binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                binding.scrollView.post {
                    binding.scrollView.scrollTo(0, binding.imageView.bottom + 5)
                }
            }
        }
        binding.searchEditText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && !isFocusHandled) {
                isFocusHandled = true
                binding.searchEditText.requestFocus()
                binding.titleEditText.isCursorVisible = false
                binding.searchEditText.isCursorVisible = true
                binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                binding.scrollView.post {
                    binding.scrollView.scrollTo(0, binding.imageView.bottom + 5)
                }
            }
        }
        // Clears the flag 100 ms after the listeners are installed, so a focus event during that
        // window does not leave the phone handler blocked.
        CoroutineScope(Dispatchers.Main).launch {
            delay(100)
            isFocusHandled = false
        }
    }

    /**
     * Checks the name first, then the phone, and returns false at the first failure, so only one
     * error label shakes and only one toast appears. For example, " a " trims to "a", fails the
     * two-character rule and shows durationText.
     */
    private fun checkFormValid(): Boolean {
        val isNameValid = (binding.titleEditText.text.toString().trim().isNotEmpty() && binding.titleEditText.text.toString().trim().length >=2)
        if (!isNameValid) {
            binding.durationText.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(this, R.anim.shake)
            binding.durationText.startAnimation(animation)
            AppUtils.showToast(this, resources.getString(R.string.min_check_name_validation))
            return false
        }
        // The phone is checked only when the login type is not mobile. With minDigit 10 and
        // maxDigit 10, "98765" fails and shows volumeText.
        if (!isMobileLogin()) {
            val isValid = (binding.searchEditText.text.toString().trim().length >= minDigit) && binding.searchEditText.text.toString().trim().length <= maxDigit
            if (!isValid) {
                binding.volumeText.visibility = View.VISIBLE
                val animation = AnimationUtils.loadAnimation(this, R.anim.shake)
                binding.volumeText.startAnimation(animation)
                AppUtils.showToast(this, resources.getString(R.string.phone_length_validation))
                return false
            }
        }

        return true
    }

    private fun setupInputListeners() {
        // Routes every PlaybackEvent from the view model into handleActionEvent for the activity's
        // lifecycle.
        viewModel.getSongStatus().observe(this, handleActionEvent)
        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No operation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the untrimmed length out of 10, matching the LengthFilter(10)
                // set in setNameLengthFilter. The submit view is enabled only from 2 characters.
                val characterCount = s!!.length
                val isValid = characterCount >= 2
                binding.durationText.visibility = if (isValid) View.GONE else View.VISIBLE
                binding.imageView.isClickable = isValid
                binding.imageView.isEnabled = isValid
                binding.currentTimeText.text = "${s.length} / 10"
                updateNoteText(binding.titleEditText.text.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {
                // No operation
            }
        })
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No operation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For a non-mobile login, the error hides only when the trimmed length equals
                // maxDigit exactly. Otherwise, any text longer than one character shows the error.
                // With maxDigit 10, five digits show volumeText and ten hide it.
                if (!isMobileLogin()) {
                    val isValid = (binding.searchEditText.text.toString().trim().length == maxDigit)
                    if (isValid) {
                        binding.volumeText.visibility = View.GONE
                        return
                    }
                }
                val currentLength = s!!.length
                if (currentLength <= 1) return else binding.volumeText.visibility =
                    View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                // No operation
            }
        })
        // Returns false so the EditText still handles the touch itself. The listener only moves
        // the visible cursor and focus.
        binding.titleEditText.setOnTouchListener { view, event ->
            binding.searchEditText.isCursorVisible = false
            binding.titleEditText.isCursorVisible = true
            binding.titleEditText.requestFocus()
            false
        }
        binding.searchEditText.setOnTouchListener { view, event ->
            binding.searchEditText.isCursorVisible = true
            binding.titleEditText.isCursorVisible = false
            binding.searchEditText.requestFocus()
            false
        }
    }

    private fun setupCountryCode() {
        // These limits hold until a country is picked. onCountrySelected then overwrites both and
        // stores them via setRetryLimit/setPageLimit.
        maxDigit = getPrefs().getRetryLimit()
        minDigit = getPrefs().getPageLimit()
        // Replaces the field's filters so input stops at maxDigit characters.
        binding.searchEditText.filters = arrayOf(InputFilter.LengthFilter(maxDigit))
        // Shows the stored dial code with a leading "+".
        binding.timerText.text = "+${getPrefs().getCountryCode()}"
    }

    /**
     * Releases any previous player and builds a new one for audioUrl. prepare() is synchronous, so
     * this returns only after the stream is ready or has failed. On failure, the player is
     * released and the field set to null, so later play events do nothing.
     */
    private fun preparePlayer() {
        try {
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer().apply {
                // The field holds the new player at once, so the catch releases it if setup throws.
                mediaPlayer = this
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                // Both callers in this class invoke it only when audioUrl is non-null.
                audioUrl?.let {
                    setDataSource(it)
                    prepare()
                }
            }
            binding.progressSeekBar.progress = 0
            isMuted = false
            // On completion, the button goes back to the play icon.
            mediaPlayer?.setOnCompletionListener {
                binding.moreButton.setImageResource(R.drawable.ic_rounded_play)
            }
        } catch (e: Exception) {
            Logger.exception("MusicCampaignFormActivity", e)
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Case-sensitive comparison of the stored login type with "Mobile".
     */
    private fun isMobileLogin(): Boolean {
        return getPrefs().getLoginType().equals("Mobile")
    }

    /**
     * Hides both error labels and clears the focus flag. Callers clear the field text themselves.
     */
    private fun resetForm() {
        binding.volumeText.visibility = View.GONE
        binding.durationText.visibility = View.GONE
        isFocusHandled = false
    }

    // When a space is typed, trims the current name and keeps the selection
    private val nameFilter = InputFilter { source, start, end, dest, dstart, dend ->
        try {
            if (source == " ") {
                val selectionStart = binding.titleEditText.selectionStart
                val selectionEnd = binding.titleEditText.selectionEnd
                val v = binding.titleEditText
                val s = binding.titleEditText.text.toString()
                var st = 0
                var first = true
                var len = s.length - 1
                // Two-phase trim. While first is true, st moves forward past characters with codes
                // up to 32. After the first non-space, len moves backward until a non-space, then
                // the loop breaks. For "  Ann ", st=2 and len=4, giving "Ann". For "   ", st ends
                // at 3 with len 2, giving "".
                while (st <= len) {
                    val value = if (first) s[st].code else s[len].code
                    if (value <= 32) {
                        if (first) st++ else len--
                    } else {
                        if (first) first = false else break
                    }
                }
                val subbedVal = s.subSequence(st, len + 1).toString()
                v.setText(subbedVal)
                binding.titleEditText.setSelection(selectionStart, selectionEnd)
                null
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.exception("MusicCampaignFormActivity", e)
            null
        }
    }

    /**
     * Assigning the array replaces any filters from the layout. nameFilter runs before the
     * 10-character length limit.
     */
    private fun setNameLengthFilter() {
        val lengthFilter = InputFilter.LengthFilter(10)
        binding.titleEditText.filters = arrayOf(nameFilter, lengthFilter)
    }



    private fun setupEditorAction() {
        // Done hides the keyboard and consumes the action. Any other action returns false, so
        // default handling still applies.
        binding.titleEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard(this)
                true
            } else false
        }
    }

    private fun updateMobileVisibility() {
        // For a mobile login, the phone section is hidden, because submitting then uses the stored
        // phone from prefs.
        if (isMobileLogin()) {
            binding.headerLayout.visibility = View.GONE
            binding.rootLayout.visibility = View.GONE
        } else {
            binding.headerLayout.visibility = View.VISIBLE
            binding.rootLayout.visibility = View.VISIBLE
        }
    }

    private fun observeViewModel() {
        viewModel.getSoundDetail().observe(this) { response ->
            try {
                // A null response throws on `!!`, and the empty catch ignores it, leaving audioUrl
                // and the player unchanged.
                audioUrl = response!!.data.audioURL
                audioUrl?.let { preparePlayer() }
            } catch (e: Exception) {
            }
        }
        viewModel.getLoading().observe(this) { loader ->
            if (loader == true) {
                binding.contentLayout.visibility = View.VISIBLE
                setLoadingAnimation(true)
            } else {
                setLoadingAnimation(false)
            }
        }
        // LiveData delivers its current value to a new observer. Capturing that value and skipping
        // one delivery of the same instance (checked with ===) keeps a value that was already set
        // from opening the trimmer again. A null initial value disables the skip.
        val initialSoundId = viewModel.getSoundId().value
        var skipInitial = initialSoundId != null
        viewModel.getSoundId().observe(this) { soundId->
            if (skipInitial) {
                skipInitial = false
                if (soundId === initialSoundId) return@observe
            }
            try {
                // A null personalizedName throws here, and the catch then opens the trimmer with
                // an empty title.
                if (personalizedName!!.isNotEmpty()){
                    openAudioTrimmer(soundId, personalizedName!!)
                }else{
                    openAudioTrimmer(soundId, "")
                }
            }
            catch (e:Exception){
                openAudioTrimmer(soundId, "")
            }
        }
    }

    /**
     * Dispatches PlaybackEvent codes. Null events are ignored, and codes not listed do nothing.
     */
    private val handleActionEvent = Observer<PlaybackEvent?> { actionEvent ->

        actionEvent?.let {
            when (it.code) {
                // go back
                20 -> {
                    finish()
                }

                // reset the form
                29 -> {
                    binding.titleEditText.setText(null)
                    binding.searchEditText.setText(null)
                    resetForm()
                }

                // request completed
                65 -> {
                    // The trimmed name is read before the field is cleared, because it is sent to
                    // MoEngage and analytics afterwards.
                    val name = binding.titleEditText.text.toString().trim()
                    binding.titleEditText.setText(null)
                    binding.searchEditText.setText(null)
                    binding.contentLayout.visibility = View.GONE
                    setLoadingAnimation(false)
                    resetForm()
                    MoEAnalyticsHelper.setUserAttribute(
                        this,
                        "Bheem personalised name",
                        name
                    )
                    AudioPageEvents.trackBheemSongSubmit(this, getPrefs().getUserSessionId(), getPrefs().getTrackingInfo(), getPrefs().getSecretKey())
                }

                // request failed
                66 -> {
                    binding.titleEditText.setText(null)
                    binding.contentLayout.visibility = View.GONE
                    setLoadingAnimation(false)
                }


                // submit
                64 -> {
                    // Invalid forms stop here, with the error already shown by checkFormValid.
                    if (checkFormValid()) {
                        if (isUserLoggedIn()) {
                            // The submit view is disabled and re-enabled 1 s later by the
                            // coroutine, whatever the request's outcome, which blocks rapid repeat
                            // submits.
                            binding.imageView.isEnabled = false
                            if (isMobileLogin()) {
                                binding.contentLayout.visibility = View.VISIBLE
                                setLoadingAnimation(true)
                                val name = binding.titleEditText.text.toString().trim()
                                personalizedName = name
                                val isUgc =  if(isMobileLogin()) Prefs(this).isWebUrlFlag() else binding.checkBox.isChecked
                                viewModel.requestSongCreation(this, name, isUgc, getPrefs().getUserPhone())
                            } else {
                                // For a non-mobile login, the name, typed phone, checkbox state
                                // and stored country code go to the OTP request.
                                viewModel.sendOtpForSong(
                                    this,
                                    binding.titleEditText.text.toString().trim(),
                                    binding.searchEditText.text.toString().trim(),
                                    binding.checkBox.isChecked,
                                    getPrefs().getCountryCode()
                                )
                            }
                            CoroutineScope(Dispatchers.Main).launch {
                                delay(1000)
                                binding.imageView.isEnabled = true
                            }

                        } else {
                            showLoader()
                        }
                    }
                }


                // play / pause
                28 -> {
                    // With no player, the branch exits the let, so the seek bar is left untouched.
                    val player = mediaPlayer ?: return@let
                    mediaPlayer?.let {
                        if (it.isPlaying) {
                            it.pause()
                            binding.moreButton.setImageResource(R.drawable.ic_rounded_play)
                        } else {
                            it.start()
                            binding.moreButton.setImageResource(R.drawable.exo_controls_pause)
                        }
                    }
                    duration = player.duration.toDouble()
                    currentPosition = player.currentPosition.toDouble()
                    // The seek bar max is taken from the duration only on the first play/pause.
                    if (maxSetFlag == 0) {
                        binding.progressSeekBar.max = duration.toInt()
                        maxSetFlag = 1
                    }
                    binding.progressSeekBar.progress = currentPosition.toInt()
                    // Posts the progress runnable on every press, whether the press plays or
                    // pauses.
                    handler.postDelayed(progressRunnable, 100)
                }

                // mute / unmute
                67 -> {
                    mediaPlayer?.let {
                        // Volume 0 on both channels mutes, and 1 restores full level. The flag
                        // flips only when a player exists.
                        if (!isMuted) {
                            it.setVolume(0f, 0f)
                            binding.muteButton.setImageResource(R.drawable.ic_volume_mute)
                        } else {
                            it.setVolume(1f, 1f)
                            binding.muteButton.setImageResource(R.drawable.ic_volume_up)
                        }
                        isMuted = !isMuted
                    }
                }

                // country code picker
                68 -> {
                    showCountryCodeDialog()
                }

            }
        }

        // This listener is assigned each time the observer receives an event, replacing the
        // previous one. It is not installed before the first event.
        binding.progressSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                try {
                    // p2 is the from-user flag, so only user drags seek the player. Programmatic
                    // progress updates from progressRunnable do not seek.
                    if (mediaPlayer != null) if (p2) {
                        mediaPlayer?.seekTo(p1)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
    }

    /**
     * A touch-down outside the focused EditText clears its focus and hides the keyboard. Raw
     * screen coordinates are compared with the view's global visible rect. The event is always
     * passed to super, so the tap still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
                val view = currentFocus
                if (view is EditText) {
                    val outRect = Rect()
                    view.getGlobalVisibleRect(outRect)
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        view.clearFocus()
                        val inputMethodManager =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            }
        } catch (e: Exception) {
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears the phone field, because the old digits may not fit the new limits, then closes the
     * picker. A null bean throws on `!!`, and the outer catch logs it, leaving the previous limits
     * and code in place.
     */
    override fun onCountrySelected(position: Int, bean: CountryResponse.DataBean.CountryListBean?) {
        try {
            Logger.info("MusicCampaignFormActivity", "onSelectCountry: Selected country position: $position")
            binding.searchEditText.setText("")
            try {
                if (countryCodeDialog != null && countryCodeDialog!!.isShowing) {
                    countryCodeDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            bean!!
            if (!TextUtils.isEmpty(bean.country_short_code.toString())) {
                AppUtils.saveCountryPrefs(
                    this,
                    bean.country_short_code.toString().uppercase(Locale.getDefault())
                )
            }
            // The dial code is saved to prefs and AppConstants.countryDialCode, and the limits to
            // prefs, so setupCountryCode restores them on the next launch.
            getPrefs().setCountryCode(bean.country_code.toString())
            AppConstants.countryDialCode = bean.country_code.toString()
            minDigit = bean.min_digit
            maxDigit = bean.max_digit
            getPrefs().setRetryLimit(maxDigit)
            getPrefs().setPageLimit(minDigit)
            binding.searchEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxDigit))
            binding.timerText.text = "+${getPrefs().getCountryCode()}"
        } catch (e: Exception) {
            Logger.exception("MusicCampaignFormActivity", e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data for request 38, the code used by openAudioTrimmer, is
        // forwarded to this activity's caller and closes the form. Any other result keeps the form
        // open.
        if (resultCode == RESULT_OK && requestCode == 38 && data != null) {
            setResult(RESULT_OK, data)
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this@MusicCampaignFormActivity, R.layout.activity_music_campaign_form)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this)[MusicCampaignViewModel::class.java]
        binding.setViewModel(viewModel)
        // Runs after viewModel is created, because setupInputListeners observes
        // viewModel.getSongStatus().
        setupCountryCode()
        setupInputListeners()
        observeViewModel()
        startFocusListeners()
        // Shows the placeholder note before any name is typed.
        updateNoteText("")
        setupEditorAction()
        setNameLengthFilter()
        updateMobileVisibility()
    }

    override fun onPause() {
        super.onPause()
        // Releasing the player here means audio never continues once the activity leaves the
        // foreground.
        stopAudio()
    }

    override fun onResume() {
        super.onResume()

        // With a cached URL, the player is rebuilt at once. Otherwise, the detail is fetched, and
        // the getSoundDetail observer prepares the player when it arrives.
        audioUrl?.let {
            preparePlayer()
        } ?: viewModel.fetchSoundDetail(this)
    }

    override fun onStart() {
        super.onStart()
        // Records a page-visit event every time the activity becomes visible, using the session
        // id, tracking info and key from prefs.
        AudioPageEvents.trackBheemPageVisit(this, getPrefs().getUserSessionId(), getPrefs().getTrackingInfo(), getPrefs().getSecretKey())
    }

    /**
     * Starts the trimmer for a sound id, with an empty audio path, the given title,
     * "DeeplinkAudio" as the screen extra and a video_length of 0. Request code 38 ties its result
     * to onActivityResult.
     */
    fun openAudioTrimmer(audioId : String?, songName : String) {
        val intent = Intent(this, AudioTrimmerActivity::class.java)
        intent.putExtra("video_length", 0)
        val audioModel = AudioVideoModel()
        audioModel.audioPath = ""
        audioModel.audioTitle = songName
        audioModel.stringAudioId = audioId
        intent.putExtra("screen", "DeeplinkAudio")
        intent.putExtra("audio_model", audioModel)
        startActivityForResult(intent, 38)
    }

    companion object

}
