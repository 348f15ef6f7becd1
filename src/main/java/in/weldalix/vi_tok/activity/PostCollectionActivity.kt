/*
 * Runs the screen where one or more videos are posted as a collection. onCreate inflates the
 * binding, builds PostCollectionViewModel from the videos named in the launching intent, and then
 * connects views to the view model's LiveData. Each observer hands its value to a small handler
 * method that updates the views. Tapping titleText checks permissions and opens CameraActivity, or
 * ends this screen with result 12. A chain of tap-target tips runs until Prefs flags mark it done,
 * each prompt's listener starting the next. Facebook and Google sign-in build a
 * RegisterUserRequest for ApiCallManager, and the DOB and OTP screens report back through
 * onActivityResult.
 */
package `in`.weldalix.vi_tok.activity

import app.adapters.TaggedUserListAdapter
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.callback.ItemActionCallback
import app.callback.RegisterUserCallback
import app.callback.UserRegistrationCallback
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.jet.wakau.R
import app.databinding.ScreenLayoutBinding
import factory.PostCollectionViewModelFactory
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal
import com.facebook.drawee.backends.pipeline.Fresco
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.customview.CustomLinearLayoutManager
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest
import `in`.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import android.view.animation.AccelerateDecelerateInterpolator
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import app.collection.sheet.LoginBottomSheet
import app.collection.sheet.RevealRipple
import com.tooltip.Tooltip
import tracking.ScreenTracker
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.AppUtils2
import app.util.Logger
import app.util.UserLanguageLoader
import app.collection.PostCollectionViewModel
import app.media.VideoProject

/**
 * The overrides onUserExistenceChecked, onRegisterUserRequested, onRegisterRequest and
 * onRegisterSuccess come from the two callback interfaces. registerUser passes this activity to
 * ApiCallManager as the callback that receives the outcome.
 */
class PostCollectionActivity : AppCompatActivity(), UserRegistrationCallback, RegisterUserCallback {

    /**
     * Assigned only inside initFromIntent, in whichever source branch matches. Any read before
     * that assignment throws UninitializedPropertyAccessException, so bindListeners must run after
     * initFromIntent.
     */
    private lateinit var postCollectionViewModel: PostCollectionViewModel
    /**
     * Nullable, but onCreate sets it right after setContentView and every method dereferences it
     * with !!. No handler may therefore run before onCreate has assigned it.
     */
    private var postCollectionBinding: ScreenLayoutBinding? = null
    /**
     * True while the per-video panel (recyclerView or bodyLayout) is showing. onTagTipDismissed
     * reads it to decide whether the copy-details tip follows the tag tip.
     */
    private var panelVisible = false
    /**
     * onDescriptionTextChanged shows this limit minus the current text length as the remaining
     * character count.
     */
    private val maxDescriptionLength = 200
    private var audioModel: AudioVideoModel? = null
    /**
     * Holds the most recently started tip sequence. scrollToBottom does nothing while it is null,
     * and onPause finishes and dismisses it; it is never reset to null afterwards.
     */
    private var tourSequence: MaterialTapTargetSequence? = null
    /**
     * The login sheet, looked up by the fragment tag "PostCollectionActivity" so an existing
     * instance is reused. onBackPressed and onActivityResult forward to it.
     */
    private var bottomSheet: LoginBottomSheet? = null
    private var prefs: Prefs? = null
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Registering in a field initializer runs during construction, which meets the rule that
     * registerForActivityResult be called before the activity is STARTED. Only a RESULT_OK from
     * the launched screen is copied into this activity's result and closes it; any other result
     * leaves this screen open.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            if (result.resultCode == RESULT_OK) {
                setResult(result.resultCode)
                finish()
            }
        } catch (e: Exception) {
            Logger.logException("CollectionPostCarousalViewModel", e)
        }
    }

    /**
     * Set when the intent carries a preset collection name, so the first name value that
     * onDescriptionEdited sees is not counted as a user edit.
     */
    private var hasPresetName = false
    /**
     * Kept so onBackPressed can dismiss a showing tooltip before it closes the screen.
     */
    private var tooltip: Tooltip? = null


    /**
     * The order matters. The binding must exist before the keyboard listener is added, and
     * initFromIntent must create the view model before bindListeners attaches observers to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco must be initialized before any of its views inflate, so the check runs before
        // setContentView; it runs only once per process.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
        val binding = DataBindingUtil.setContentView<ScreenLayoutBinding>(this, R.layout.activity_post_collection)
        binding.lifecycleOwner = this
        postCollectionBinding = binding
        // Prefs is created here and used with !! everywhere else, so no method that touches prefs
        // may run before onCreate.
        prefs = Prefs(this)
        registerKeyboardListener()
        initFromIntent()
        bindListeners()
    }

    /**
     * Observers use this activity as lifecycle owner. LiveData delivers the current value when an
     * observer starts, so values set during initFromIntent reach these handlers right away. A
     * failure here is logged, and any listeners after the failing call stay unregistered.
     */
    private fun bindListeners() {
        try {
            initPrivacyState()
            setupRecyclerLayout()
            postCollectionBinding!!.imageView.setOnClickListener { onBackClicked(it) }
            postCollectionBinding!!.titleText.setOnClickListener {
                // With permissions present, goes straight to navigateToCamera. Otherwise it
                // requests them with code 21, and onRequestPermissionsResult decides whether the
                // camera opens.
                if (hasRequiredPermissions()) navigateToCamera()
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Runtime requests exist only from API 23. From API 33 a different permission
                    // array from AppConstants is requested.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requestPermissions(AppConstants.cameraMediaPermissions, 21)
                    else requestPermissions(AppConstants.cameraStorageFullPermissions, 21)
                }
            }
            postCollectionBinding!!.tertiaryCheckBox.setOnClickListener { onCopyDetailsToggled(it) }
            postCollectionViewModel.thumbnailPath.observe(this) { loadCoverImage(it) }
            postCollectionViewModel.tagAdapter.observe(this) { setMentionResults(it) }
            // CompoundButton toggles its checked state before it runs its click listener. So by
            // the time onAllowOptionClicked runs, onPrivacyToggled has already written the new
            // value to isPublic.
            postCollectionBinding!!.secondaryCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onPrivacyToggled(
                    buttonView,
                    isChecked
                )
            }
            postCollectionBinding!!.secondaryCheckBox.setOnClickListener { onAllowOptionClicked(it) }
            postCollectionBinding!!.primaryCheckBox.setOnClickListener { onDownloadToggleClicked(it) }
            postCollectionViewModel.isContentPolicyAccepted.observe(this) { onFollowStateChanged(it) }
            postCollectionViewModel.collectionCategory.observe(this) { onDescriptionTextChanged(it) }
            postCollectionViewModel.isAllowDownload.observe(this) { onDownloadPermissionChanged(it) }
            postCollectionViewModel.collectionName.observe(this) { onDescriptionEdited(it) }
            postCollectionViewModel.termsSpannable.observe(this) { onHelperTextChanged(it) }
            postCollectionViewModel.isUploading.observe(this) { onUploadStateChanged(it) }
            postCollectionViewModel.isMultipleVideos.observe(this) { updatePanelState(it) }
            postCollectionViewModel.isTagLoading.observe(this) { setPrivacyHintState(it) }
            postCollectionViewModel.transcodeProgress.observe(this) { onUploadProgressChanged(it) }
            postCollectionViewModel.tagSearchQuery.observe(this) { onFilterTextChanged(it) }
            postCollectionViewModel.isTextEmpty.observe(this) { setProgressVisibility(it) }
            postCollectionViewModel.isEdited.observe(this) { onSubmitVisibilityChanged(it) }
            postCollectionViewModel.isDraftLoading.observe(this) { onSubmitDebounced(it) }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * The incoming value is ignored. Every emission of isDraftLoading disables leftLayout and
     * queues a re-enable 2000 ms later, so several emissions close together leave several pending
     * re-enables.
     */
    private fun onSubmitDebounced(enabled: Boolean?) {
        postCollectionBinding!!.leftLayout.isEnabled = false
        postCollectionBinding!!.leftLayout.postDelayed({ enableSubmitButton() }, 2000)
    }

    private fun enableSubmitButton() {
        postCollectionBinding!!.leftLayout.isEnabled = true
    }

    /**
     * Routes the on-screen back image through the same logic as the system back button.
     */
    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    /**
     * When isMultipleVideos is true, this asks to copy the first video's details to all videos.
     * Confirming switches to a single shared form. When it is false, it simply switches back to
     * per-video mode and unchecks the box.
     */
    private fun onCopyDetailsToggled(v: View) {
        val isMulti = postCollectionViewModel.isMultipleVideos.value == true
        if (isMulti) {
            try {
                val yesText = getString(R.string.yes)
                val noText = getString(R.string.no)
                var descriptionFilled = false
                // Only items from index 1 onward are checked, because the first video's
                // description is the one that gets copied. For example, descriptions ["a", "",
                // "b"] find index 2 filled and set the flag; ["a", "", ""] leave it false.
                postCollectionBinding!!.pageModel?.let { model ->
                    if (model.items!!.size > 0) {
                        for (i in model.items!!.indices) {
                            if (i >= 1) {
                                val filled = model.items!![i].getContentDescription().isNotEmpty()
                                if (filled) {
                                    descriptionFilled = true
                                    break
                                }
                            }
                        }
                    }
                }

                val title = getString(R.string.confirmation)
                val baseMessage =
                    getString(R.string.copy_details_from_first_video_to_all_videos_in_the_collection)
                val repostWarning = getString(R.string.all_description_will_be_deleted)

                val positiveLabel: String
                val negativeLabel: String
                val finalMessage: String

                // When any later video already has a description, the message gains the deletion
                // warning and the button labels switch from yes/no to yes_delete/no_cancel.
                if (descriptionFilled) {
                    positiveLabel = getString(R.string.yes_delete)
                    negativeLabel = getString(R.string.no_cancel)
                    finalMessage =
                        baseMessage + " \n \n " + repostWarning
                } else {
                    positiveLabel = yesText
                    negativeLabel = noText
                    finalMessage = baseMessage
                }
                AppDialogUtils.showConfirmDialog(
                    this,
                    title,
                    finalMessage,
                    positiveLabel,
                    negativeLabel,
                    object : ItemActionCallback {
                        // The onRefresh path commits the copy. It checks the box, turns off
                        // multi-video mode (the isMultipleVideos observer then shows infoCard),
                        // scrolls the list back to the first video and resets the view model's
                        // selection.
                        override fun onRefresh() {
                            postCollectionBinding!!.tertiaryCheckBox.isChecked = true
                            postCollectionViewModel.isMultipleVideos.value = false
                            postCollectionBinding!!.recyclerView.smoothScrollToPosition(0)
                            postCollectionViewModel.resetSelection()

                        }

                        // The onError path leaves multi-video mode as it was and unchecks the box
                        // that the click had toggled.
                        override fun onError() {
                            postCollectionBinding!!.tertiaryCheckBox.isChecked = false

                        }
                    })

            } catch (e: Exception) {
                Logger.logException("PostCollectionActivity", e)
            }
        } else {
            // Leaving copy mode needs no confirmation. Setting isMultipleVideos to true makes
            // updatePanelState show the per-video list again.
            postCollectionBinding!!.tertiaryCheckBox.isChecked = false
            postCollectionViewModel.isMultipleVideos.value = true

        }
    }

    /**
     * The single writer of isPublic from the checkbox. It runs on every checked-state change,
     * including those set from code such as the re-check in onAllowOptionClicked.
     */
    private fun onPrivacyToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        postCollectionViewModel.isPublic.value = isChecked
    }

    /**
     * Mirrors isContentPolicyAccepted onto overlayImage: follow_button_bg when true, the unchecked
     * drawable when false.
     */
    private fun setFollowCheckBackground(value: Boolean) {
        if (value) postCollectionBinding!!.overlayImage.background =
            resources.getDrawable(R.drawable.follow_button_bg)
        else postCollectionBinding!!.overlayImage.background = resources.getDrawable(R.drawable.unchecked)
    }

    /**
     * Runs after onPrivacyToggled has already stored the new state. A change to private (isPublic
     * false) shows a dialog; its onError re-checks the box, which fires onPrivacyToggled again and
     * restores isPublic to true.
     */
    private fun onAllowOptionClicked(v: View) {
        if (postCollectionViewModel.isPublic.value == false) {
            AppDialogUtils.showCollectionPrivateDialog(this, object : ItemActionCallback {
                override fun onRefresh() {
                }

                override fun onError() {
                    postCollectionBinding!!.secondaryCheckBox.isChecked = true
                }
            })
        }
    }

    /**
     * Writes the checkbox state to isAllowDownload and shows a toast when downloads are turned
     * off. It then marks the selected video's request as edited, only the first time, and redraws
     * that row.
     */
    private fun onDownloadToggleClicked(v: View) {
        try {
            val observable = postCollectionViewModel.isAllowDownload
            observable.value = (v as CheckBox).isChecked
            if (v.isChecked == false) {
                AppUtils.showToast(
                    this, getString(
                        R.string.turned_off_your_video_will_not_be_downloadable_by_other_users
                    )
                )
            }
            // The selected position comes back as a String and is parsed to an int. For example
            // "2" redraws row 2; a non-numeric value throws NumberFormatException, which is caught
            // and logged.
            val position = postCollectionViewModel.getSelectedPosition()
            if (position != null) {
                val adapter = postCollectionViewModel.getCollectionAdapter()
                if (adapter != null) {
                    val request = postCollectionViewModel.getCurrentRequest()
                    // The isEdited guard makes only the first download toggle on a given request
                    // call notifyItemChanged; later toggles change isAllowDownload without a
                    // redraw.
                    if (request != null && !request.isEdited()) {
                        request.setEdited(true)
                        adapter.notifyItemChanged(Integer.parseInt(position))
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * Called by the isContentPolicyAccepted observer.
     */
    private fun onFollowStateChanged(accepted: Boolean) {
        setFollowCheckBackground(accepted)
    }

    /**
     * The remaining count is the limit minus the length of collectionCategory. For example, 37
     * characters gives "163 character", and text longer than 200 characters gives a negative
     * count.
     */
    private fun onDescriptionTextChanged(category: String) {
        Logger.log("PostCollectionActivity", category)
        setCharacterCount(maxDescriptionLength - category.length)
    }

    /**
     * Only when there is more than one request does the current request get isAllowDownload 0 for
     * false or 1 otherwise. A null value falls into the else branch and also writes 1; with one
     * request or none, nothing is written.
     */
    private fun onDownloadPermissionChanged(newDownload: Boolean?) {
        try {
            if (newDownload == false) {
                val list = postCollectionViewModel.postVideoRequests
                if (list != null && list.size > 1) {
                    val req = postCollectionViewModel.getCurrentRequest()
                    req?.setIsAllowDownload(0)
                }
            } else {
                val list = postCollectionViewModel.postVideoRequests
                if (list != null && list.size > 1) {
                    val request = postCollectionViewModel.getCurrentRequest()
                    request?.setIsAllowDownload(1)
                }
            }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * The else belongs to the inner if. With a non-blank name and isNewCollection holding false, a
     * pending hasPresetName is cleared once; after that, each non-blank name marks isEdited true.
     * Blank names and new collections change nothing.
     */
    private fun onDescriptionEdited(name: String) {
        try {
            if (name.trim().toString().isNotEmpty() && postCollectionViewModel.isNewCollection.value == false) if (hasPresetName) hasPresetName = false
            else postCollectionViewModel.isEdited.value = true
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    private fun onHelperTextChanged(helper: SpannableString) {
        setHelperText(helper)
    }


    /**
     * Any value other than true, null included, hides the loading overlay.
     */
    private fun onUploadStateChanged(uploading: Boolean?) {
        if (uploading == true) showVideoCreateAnimation()
        else hideVideoCreateAnimation()
    }

    /**
     * true shows the per-video recyclerView and sets panelVisible; false shows the shared infoCard
     * and clears it.
     */
    private fun updatePanelState(multi: Boolean) {
        if (multi) showCollectionPanel()
         else showTitlePanel()
    }

    /**
     * Observer for isTagLoading: a true value shows cardContainer, anything else hides it.
     */
    private fun setPrivacyHintState(show: Boolean) {
        if (show) showPrivacyHint()
        else hidePrivacyHint()
    }

    private fun onUploadProgressChanged(progress: Double) {
        updateUploadProgress(progress)
    }

    private fun onFilterTextChanged(query: String) {
        filterMentions(query)
    }

    /**
     * Observer for isTextEmpty: true shows thumbImage, false removes it from layout with GONE.
     */
    private fun setProgressVisibility(visible: Boolean) {
        postCollectionBinding!!.thumbImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Observer for isEdited: submit (leftLayout) is shown only while there are edits.
     */
    private fun onSubmitVisibilityChanged(edited: Boolean) {
        setSubmitVisible(edited)
    }


    /**
     * Loads the thumbnail path into iconImage through AppUtils, with ic_place_holder as the
     * placeholder drawable.
     */
    private fun loadCoverImage(path: String?) {
        try {
            AppUtils.loadImageWithPlaceholder(
                this@PostCollectionActivity,
                postCollectionBinding!!.iconImage,
                path,
                R.drawable.ic_place_holder
            )
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * Binding the adapter also gives filterMentions a non-null userModel. Until the first
     * tagAdapter emission, filterMentions would throw on the !!.
     */
    private fun setMentionResults(adapter: TaggedUserListAdapter) {
        postCollectionBinding!!.userModel = adapter
    }

    private fun scrollDownFully() {
        postCollectionBinding!!.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Acts only while a tip sequence exists. The full scroll is posted so it runs after the
     * pending layout pass, and the scroll view is disabled so the tip's target stays in place;
     * onCoverTipDismissed and onPause re-enable it.
     */
    private fun scrollToBottom() {
        try {
            if (tourSequence != null) {
                postCollectionBinding!!.scrollView.post { scrollDownFully() }
                postCollectionBinding!!.scrollView.isEnabled = false
                AppUtils.hideKeyboard(this)
            }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * A 404 code means the account is blocked. The matching provider is signed out, chosen by
     * whether prefs.getSecretKey() equals "google" ignoring case; otherwise Facebook is logged
     * out. An alert follows whose onError sends the unblock email for the stored phone value.
     */
    override fun onUserExistenceChecked(checkUserAlreadyExistResponse: CheckUserAlreadyExistResponse) {
        try {
            if (checkUserAlreadyExistResponse.getCode() == 404) {
                if (prefs!!.getSecretKey().equals("google", true)) signOutOfGoogle()
                else logOutOfFacebook()
                AppDialogUtils.showAlertDialog(this,
                    getString(R.string.account_on_hold),
                    getString(R.string.account_on_hold_description),
                    getString(R.string.ok), getString(R.string.reach_us),
                    object : ItemActionCallback {
                        override fun onRefresh() {
                            return
                        }

                        override fun onError() {
                            try {
                                AppUtils.sendUnblockEmail(prefs!!.getUserPhone(), this@PostCollectionActivity)
                            } catch (_: Exception) {
                            }
                        }
                    })
            } else {
                // getLikeContentPrivacy 1 turns the data-saver flag on and 0 turns it off; any
                // other value leaves the stored flag as it was.
                if (checkUserAlreadyExistResponse.getData().getLikeContentPrivacy() == 1) prefs!!.setDataSaverEnabled(true)
                else if (checkUserAlreadyExistResponse.getData().getLikeContentPrivacy() == 0) prefs!!.setDataSaverEnabled(false)
                prefs!!.setLanguageSelected(true)
                // Copies four fields of the response data into Prefs under the setter names as
                // shown. onRegisterSuccess stores the same four fields in the same way.
                prefs!!.setUserPhone(checkUserAlreadyExistResponse.getData().getUserName())
                prefs!!.setAuthToken(checkUserAlreadyExistResponse.getData().getName())
                prefs!!.setDeviceId(checkUserAlreadyExistResponse.getData().getUserCode())
                prefs!!.setRefreshToken(checkUserAlreadyExistResponse.getData().getProfilePhoto())
                AppUtils.sendAnalyticsEvent(this, "Interaction", "Success", checkUserAlreadyExistResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", "131")
            }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * Waits 200 ms so the keyboard-driven layout change settles before the scroll distance is
     * read.
     */
    private fun scheduleScrollToDescription() {
        val scroll = postCollectionBinding!!.scrollView
        try {
            scroll.postDelayed({ smoothScrollToDescription(scroll) }, 200)
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * smoothScrollBy is relative, so the view moves down by searchEditText's y offset within its
     * parent from wherever it currently is.
     */
    private fun smoothScrollToDescription(scroll: ScrollView) {
        scroll.smoothScrollBy(0, postCollectionBinding!!.searchEditText.y.toInt())
    }

    /**
     * Runs the adapter's Filter asynchronously on the query from tagSearchQuery; results arrive
     * through the adapter itself.
     */
    private fun filterMentions(query: String) {
        postCollectionBinding!!.userModel!!.filter.filter(query)
    }

    /**
     * The text is always the count followed by " character", with no plural handling; for example
     * 1 gives "1 character".
     */
    private fun setCharacterCount(num: Int) {
        postCollectionBinding!!.subtitleText.text = "$num character"
    }

    private fun setHelperText(terms: SpannableString) {
        try {
            postCollectionBinding!!.captionText.text = terms
            postCollectionBinding!!.captionText.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * Colors the half-open range [start, end) with colorAccent. For example, start 9 and end 17
     * colors indices 9 to 16, eight characters. SPAN_INCLUSIVE_INCLUSIVE extends the color to text
     * later inserted at either edge. An end past the text length makes setSpan throw.
     */
    private fun createColoredText(text: String, start: Int, end: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@PostCollectionActivity, R.color.colorAccent)),
                start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return builder
    }
    /**
     * From API 33 this needs CAMERA and RECORD_AUDIO; below it, CAMERA plus both external-storage
     * permissions. All of them must be granted for true.
     */
    fun hasRequiredPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
                false
            } else {
                true
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                return false
            }
            return true
        }
    }

    /**
     * The request code is not checked, so the result of any permission request from this activity
     * ends here. If all needed permissions are now granted, the camera opens; otherwise a settings
     * dialog may appear.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (!hasRequiredPermissions()) {
                val title: String
                val message: String
                val positive: String
                val negative: String
                val cb: ItemActionCallback
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // shouldShowRequestPermissionRationale returns false for a permission that is
                    // granted or denied with "don't ask again". So the quiet return happens only
                    // when every listed permission is merely denied. For example, CAMERA granted
                    // with RECORD_AUDIO denied shows the dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        return
                    }

                    title = getString(R.string.mandatory_permission)
                    message = getString(R.string.settings_permission)
                    positive = getString(R.string.go_to_setting)
                    negative = getString(R.string.cancel)
                    cb = object : ItemActionCallback {
                        override fun onRefresh() {
                            try {
                                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri

                                // Opens this app's system settings page with request code 13. No
                                // branch of onActivityResult handles 13, so coming back changes
                                // nothing until the user taps titleText again.
                                startActivityForResult(intent, 13)
                            } catch (e: Exception) {
                                try {
                                    Logger.logException("PostCollectionActivity", e)
                                } catch (e: Exception) {
                                    Logger.logException("PostCollectionActivity", e)
                                }
                            }
                        }

                        override fun onError() {
                            return
                        }
                    }

                } else {
                    // Below API 33 the rationale check also covers RECORD_AUDIO, which
                    // hasRequiredPermissions does not require; the same false-for-granted rule
                    // decides between returning and showing the dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        return
                    }

                    title = getString(R.string.mandatory_permission)
                    message = getString(R.string.settings_permission)
                    positive = getString(R.string.go_to_setting)
                    negative = getString(R.string.cancel)
                    cb = object : ItemActionCallback {
                        override fun onRefresh() {
                            try {
                                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri

                                startActivityForResult(intent, 13)
                            } catch (e: Exception) {
                                try {
                                    Logger.logException("PostCollectionActivity", e)
                                } catch (e: Exception) {
                                    Logger.logException("PostCollectionActivity", e)
                                }
                            }
                        }

                        override fun onError() {
                            return
                        }
                    }

                }

                // title, message, positive, negative and cb are vals assigned in exactly one
                // branch, so the compiler guarantees they are set before this shared call.
                AppDialogUtils.showAlertDialog(this, title, message, positive, negative, cb)
            } else {
                // Reached only when hasRequiredPermissions returns true, whatever the outcome of
                // the individual grantResults.
                navigateToCamera()
            }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }

    }

    /**
     * Expects progress as a fraction. 0.456 becomes 45, since toInt truncates, and values above
     * 1.0 give more than 100.
     */
    private fun updateUploadProgress(progress: Double) {
        try {
            postCollectionBinding!!.summaryLayout.visibility = View.VISIBLE
            postCollectionBinding!!.progressBar.visibility = View.VISIBLE
            postCollectionBinding!!.progressBar.progress = (progress * 100).toInt()
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    private fun registerKeyboardListener() {
        try {
            // A global layout listener fires on every layout pass of the view tree, which includes
            // keyboard show and hide, so the handler must stay cheap and idempotent.
            postCollectionBinding!!.bottomLayout.viewTreeObserver.addOnGlobalLayoutListener { onKeyboardVisibilityChanged() }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }
    /**
     * The keyboard's height is guessed from the gap between screen height and the bottom of the
     * visible window frame. Any positive gap counts as the keyboard being open.
     */
    private fun onKeyboardVisibilityChanged() {
        val rect = Rect()
        postCollectionBinding!!.bottomLayout.getWindowVisibleDisplayFrame(rect)
        val screenHeight = postCollectionBinding!!.bottomLayout.context.resources.displayMetrics.heightPixels
        // For example, a 2400-pixel screen with the visible frame ending at 1500 gives 900, which
        // is treated as open; a frame ending at 2400 gives 0, which hides the hint card.
        val keypadHeight = screenHeight - rect.bottom

        if (keypadHeight > 0) {
            // Only when neither text field has focus does it scroll to searchEditText after 200 ms
            // and focus it after 500 ms. The later focus runs after the scroll has started.
            if (!postCollectionBinding!!.inputEditText.hasFocus() && !postCollectionBinding!!.searchEditText.hasFocus()) {
                scheduleScrollToDescription()
                postCollectionBinding!!.searchEditText.postDelayed({ focusDescriptionField() }, 500)
            }
        } else {
            hidePrivacyHint()
        }
    }

    /**
     * Places the cursor after the last character so typing continues at the end of any existing
     * text.
     */
    private fun focusDescriptionField() {
        postCollectionBinding!!.searchEditText.requestFocus()
        postCollectionBinding!!.searchEditText.setSelection(postCollectionBinding!!.searchEditText.text.length)
        postCollectionBinding!!.searchEditText.isCursorVisible = true
    }

    /**
     * The list in listRecycler uses CustomLinearLayoutManager, set here before any adapter data
     * arrives.
     */
    private fun setupRecyclerLayout() {
        val layoutManager = CustomLinearLayoutManager(this)
        postCollectionBinding!!.listRecycler.layoutManager = layoutManager
    }

    /**
     * When opened from UsersPostToAddCollectionActivity, this returns result 12 to the caller
     * instead of opening the camera. Every other source starts CameraActivity through
     * activityLauncher, so a RESULT_OK there also closes this screen.
     */
    private fun navigateToCamera() {
        val collectionAct = getIntent().getStringExtra("collection_post_source_activity")
        // A missing extra gives null, and Kotlin's null-safe equals returns false, so a missing
        // source always takes the camera branch.
        if (collectionAct.equals("UsersPostToAddCollectionActivity")) {
            setResult(12)
            finish()
        } else {
            val cameraIntent = Intent(this, CameraActivity::class.java)
            cameraIntent.putExtra("collection_post_source_activity", "PostVideoActivity")
            cameraIntent.putExtra("collection_post_audio_model", audioModel)
            cameraIntent.putParcelableArrayListExtra(
                "selected_files", getIntent().getParcelableArrayListExtra("selected_files")
            )
            cameraIntent.putExtra(AppConstants.handleBackstackKey, true)
            cameraIntent.putExtra("from_carousal", true)
            cameraIntent.putExtra("is_collection", true)
            // An existing collection passes its id from the intent, the current name from the view
            // model, and a fixed privacy value of 1. Anything else is sent as AddPostInCollection.
            if (getIntent().hasExtra("collection_post_type") && getIntent().getStringExtra("collection_post_type").equals(
                    "AddNewPostInExistingCollection"
                )) {
                cameraIntent.putExtra("collection_post_type", "AddNewPostInExistingCollection")
                cameraIntent.putExtra(
                    "collection_post_collection_id",
                    getIntent().getStringExtra("collection_post_collection_id")
                )
                cameraIntent.putExtra("collection_post_collection_name", postCollectionViewModel.collectionName.value)
                cameraIntent.putExtra("collection_post_collection_privacy", 1)
            } else cameraIntent.putExtra("collection_post_type", "AddPostInCollection")
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            activityLauncher.launch(cameraIntent)
        }
    }


    /**
     * Each source sends its videos differently: one PostVideoRequest, a list, or none with the
     * trending list. Every branch creates the view model from those inputs, and all but the
     * UsersPost branch tune the UI. Any exception is swallowed, which also skips setSettingsModel.
     */
    private fun initFromIntent() {
        try {
            if (getIntent().hasExtra("collection_post_audio_model")) audioModel =
                getIntent().getParcelableExtra("collection_post_audio_model")
            // getStringExtra may return null; Kotlin's String?.equals then yields false, so a
            // missing source falls through to the final else branch.
            if (getIntent().getStringExtra("collection_post_source_activity")
                    .equals("PostVideoActivity")
            ) {
                val request = getIntent().getParcelableExtra<PostVideoRequest>("collection_post_video_request")
                val list = ArrayList<PostVideoRequest>()
                list.add(request!!)
                val factory = PostCollectionViewModelFactory(
                    this, list, audioModel,
                    postCollectionBinding!!.searchEditText, null
                )
                postCollectionViewModel = ViewModelProvider(this, factory).get(PostCollectionViewModel::class.java)
                // list holds exactly one request here, so this condition is always true and the
                // four frames are always hidden.
                if (list.size <= 1) {
                    postCollectionBinding?.frameOne!!.visibility = View.GONE
                    postCollectionBinding?.frameTwo!!.visibility = View.GONE
                    postCollectionBinding?.frameThree!!.visibility = View.GONE
                    postCollectionBinding?.frameFour!!.visibility = View.GONE
                }
            } else if (getIntent().getStringExtra("collection_post_source_activity")
                    .equals("CollectionPostCarousalActivity")
            ) {
                val list = getIntent().getParcelableArrayListExtra<PostVideoRequest>(
                    "collection_post_video_list"
                )
                val factory = PostCollectionViewModelFactory(
                    this, list, audioModel,
                    postCollectionBinding!!.searchEditText, null
                )
                postCollectionViewModel = ViewModelProvider(this, factory).get(PostCollectionViewModel::class.java)
                // Passes the VideoProject list from delete_video_from_collection to
                // setSelectedItems before any other state is set.
                if (getIntent().hasExtra("delete_video_from_collection")) {
                    val deletedList = getIntent().getParcelableArrayListExtra<VideoProject>(
                        "delete_video_from_collection"
                    )
                    postCollectionViewModel.setSelectedItems(deletedList)
                }

                // list!! throws when collection_post_video_list is missing. Because of the
                // surrounding catch, the remaining setup and setSettingsModel are skipped.
                val size = list!!.size
                if (size <= 1) {
                    postCollectionBinding?.frameOne!!.visibility = View.GONE
                    postCollectionBinding?.frameTwo!!.visibility = View.GONE
                    postCollectionBinding?.frameThree!!.visibility = View.GONE
                    postCollectionBinding?.frameFour!!.visibility = View.GONE
                }
                // When posting into an existing collection, the name field and privacy checkbox
                // are locked, countText is hidden, and statusText shows the passed name. Only new
                // collections start the cover-photo tip tour.
                if (getIntent().hasExtra("collection_post_type") && getIntent().getStringExtra(
                        "collection_post_type"
                    ).equals("AddNewPostInExistingCollection")
                ) {
                    postCollectionViewModel.isCoverSelected.value = true
                    postCollectionBinding!!.inputEditText.isEnabled = false
                    postCollectionBinding!!.secondaryCheckBox.isEnabled = false
                    postCollectionBinding!!.countText.visibility = View.GONE
                    if (getIntent().hasExtra("collection_post_collection_name")) postCollectionBinding!!.statusText.text =
                        getIntent().getStringExtra("collection_post_collection_name")
                } else {
                    showCoverPhotoTips()
                }
                // Privacy 1 means public; any other value, or a missing extra, takes the other
                // path. For example, 0 sets isPublic false.
                if (getIntent().hasExtra("collection_post_collection_privacy")) postCollectionViewModel.isPublic.value = getIntent().getIntExtra(
                    "collection_post_collection_privacy",
                    1
                ) == 1

                // The preset name marks hasPresetName so its delivery to onDescriptionEdited is
                // not taken as an edit. isEdited is reset because setting the name is not a user
                // change.
                if (getIntent().hasExtra("collection_post_collection_name")) {
                    hasPresetName = true
                    postCollectionViewModel.collectionName.value = getIntent().getStringExtra("collection_post_collection_name")
                    postCollectionViewModel.isEdited.value = false
                }
                if (getIntent().hasExtra("collection_is_draft")) {
                    postCollectionViewModel.setDraftMode(getIntent().getBooleanExtra("collection_is_draft", false))
                }
                // A draft id also resets isEdited. Then collection_is_Update, if present,
                // overrides both resets with its own value, defaulting to true.
                if (getIntent().hasExtra("draft_id")) {
                    postCollectionViewModel.setDraftId(getIntent().getStringExtra("draft_id"))
                    postCollectionViewModel.isEdited.value = false
                }
                if (getIntent().hasExtra("collection_is_Update")) {
                    postCollectionViewModel.isEdited.value = getIntent().getBooleanExtra("collection_is_Update", true)
                }
                // Only this branch binds pageModel. onCopyDetailsToggled reads pageModel, so its
                // description check finds nothing for the other sources.
                postCollectionBinding!!.pageModel = postCollectionViewModel.getCollectionAdapter()
            } else if (getIntent().getStringExtra("collection_post_source_activity")
                    .equals("PreviewActivity")
                || getIntent().getStringExtra("collection_post_source_activity")
                    .equals("PreviewDynamicActivity")
            ) {
                val request = getIntent().getParcelableExtra<PostVideoRequest>("collection_post_video_request")
                val list = ArrayList<PostVideoRequest>()
                list.add(request!!)
                if (list.size <= 1) {
                    postCollectionBinding?.frameOne!!.visibility = View.GONE
                    postCollectionBinding?.frameTwo!!.visibility = View.GONE
                    postCollectionBinding?.frameThree!!.visibility = View.GONE
                    postCollectionBinding?.frameFour!!.visibility = View.GONE
                }
                val factory =
                    PostCollectionViewModelFactory(this, list, audioModel, postCollectionBinding!!.searchEditText, null)
                postCollectionViewModel = ViewModelProvider(this, factory).get(PostCollectionViewModel::class.java)
                if (getIntent().hasExtra("collection_post_type") && getIntent().getStringExtra(
                        "collection_post_type"
                    ).equals("AddNewPostInExistingCollection")
                ) {
                    postCollectionViewModel.isCoverSelected.value = true
                    // In this branch the collection's name and privacy come from the single
                    // request, not from intent extras. getCollectionPrivacy() == 1 means public.
                    postCollectionViewModel.collectionName.value = request.getCollectionName()
                    postCollectionViewModel.isPublic.value = request.getCollectionPrivacy() == 1
                    postCollectionBinding!!.countText.visibility = View.GONE
                    postCollectionBinding!!.inputEditText.isEnabled = false
                    postCollectionBinding!!.secondaryCheckBox.isEnabled = false
                    if (request.getCollectionName() != null) postCollectionBinding!!.statusText.text =
                        request.getCollectionName()
                } else {
                    showCoverPhotoTips()
                }
            } else if (getIntent().getStringExtra("collection_post_source_activity")
                    .equals("UsersPostToAddCollectionActivity")
            ) {
                // This source posts no videos of its own. The view model gets a null request list
                // and the trending list from ContentCache, and the submit and bottom bars are
                // hidden.
                val trendingAllList = ContentCache.getInstance().getTrendingList() as List<ContentListBean>?
                val factory = PostCollectionViewModelFactory(
                    this, null, audioModel,
                    postCollectionBinding!!.searchEditText, trendingAllList
                )
                postCollectionViewModel = ViewModelProvider(this, factory).get(PostCollectionViewModel::class.java)
                postCollectionViewModel.isNewCollection.value = true
                postCollectionBinding!!.countText.visibility = View.GONE
                postCollectionBinding!!.bottomBar.visibility = View.GONE
                postCollectionBinding!!.leftLayout.visibility = View.GONE
                postCollectionViewModel.isEdited.value = false
            } else {
                // The fallback source reads collection_post_more_video; a missing list makes
                // list!! throw, and the catch ends setup silently.
                val list = getIntent().getParcelableArrayListExtra<PostVideoRequest>(
                    "collection_post_more_video"
                )
                val factory =
                    PostCollectionViewModelFactory(this, list, audioModel, postCollectionBinding!!.searchEditText, null)
                postCollectionViewModel = ViewModelProvider(this, factory).get(PostCollectionViewModel::class.java)
                if (list!!.size <= 1) {
                    postCollectionBinding?.frameOne!!.visibility = View.GONE
                    postCollectionBinding?.frameTwo!!.visibility = View.GONE
                    postCollectionBinding?.frameThree!!.visibility = View.GONE
                    postCollectionBinding?.frameFour!!.visibility = View.GONE
                }
            }
            // Runs last so the layout binds to the fully prepared view model. A failure in any
            // earlier step skips it.
            postCollectionBinding?.setSettingsModel(postCollectionViewModel)
        } catch (e: Exception) {
        }
    }


    /**
     * Only a focal or non-focal press ends the copy-details tip. setCardPlayed stops showCopyDetailsTip from
     * showing it again.
     */
    private fun onCoverTipDismissed(prompt: MaterialTapTargetPrompt, state: Int) {
        if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            AppUtils.hideKeyboard(this)
            postCollectionBinding!!.scrollView.isEnabled = true
            prefs!!.setCardPlayed(true)
        }
    }

    /**
     * The upload overlay and its animation are shown together, and hideVideoCreateAnimation
     * reverses both.
     */
    private fun showVideoCreateAnimation() {
        postCollectionBinding!!.summaryLayout.visibility = View.VISIBLE
        AppUtils2.setLoadingAnimation(true, postCollectionBinding!!.loadingAnimation)
    }

    /**
     * Once Prefs records the tutorial as shown, the policy footer is hidden and the policy counts
     * as accepted. Otherwise the view model builds the policy text and acceptance starts false.
     */
    private fun initPrivacyState() {
        if (prefs!!.isTutorialShown()) {
            postCollectionBinding!!.footerLayout.visibility = View.GONE
            postCollectionViewModel.isContentPolicyAccepted.value = true
        } else {
            postCollectionViewModel.setupPolicyText()
            postCollectionViewModel.isContentPolicyAccepted.value = false
        }
    }

    /**
     * Shared-details mode: only infoCard shows, and panelVisible is cleared so the tag tip skips
     * the copy-details tip.
     */
    private fun showTitlePanel() {
        postCollectionBinding!!.infoCard.visibility = View.VISIBLE
        postCollectionBinding!!.recyclerView.visibility =View.GONE
        panelVisible = false
    }

    /**
     * Listener for the collection-name prompt. Either press moves the tour on to
     * showDescriptionTip after 100 ms on the main thread. The dismissing, dismissed and finishing
     * states only hide the keyboard and scroll, without starting the next tip.
     */
    private fun onDescriptionTipDismissed(prompt: MaterialTapTargetPrompt, state: Int) {
        when (state) {
            MaterialTapTargetPrompt.STATE_FOCAL_PRESSED -> {
                AppUtils.hideKeyboard(this)
                 scrollToBottom()
                // A new CoroutineScope is created for each press; nothing cancels it, so the
                // delayed tip starts even if the activity has paused in the meantime.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    showDescriptionTip()
                 }
            }
            MaterialTapTargetPrompt.STATE_DISMISSING, MaterialTapTargetPrompt.STATE_DISMISSED, MaterialTapTargetPrompt.STATE_FINISHING -> {
                AppUtils.hideKeyboard(this)
                scrollToBottom()
            }
            MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED -> {
                scrollToBottom()
                AppUtils.hideKeyboard(this)
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    showDescriptionTip()
                }
            }
        }
    }

    /**
     * Does nothing until getGoogleSignInClient has stored a client in googleSignInClient.
     */
    private fun signOutOfGoogle() {
        googleSignInClient?.signOut()
    }

    private fun hideVideoCreateAnimation() {
        postCollectionBinding!!.summaryLayout.visibility = View.GONE
        AppUtils2.setLoadingAnimation(false, postCollectionBinding!!.loadingAnimation)
    }

    private fun onHashtagTipDismissed(prompt: MaterialTapTargetPrompt, state: Int) {
        // The hashtag tip needs no follow-up; the tag tip comes next in the same sequence.
    }

    /**
     * Listener for the tag prompt, which ends the hashtag sequence. Either press shows the
     * copy-details tip when the per-video panel is visible. Other states return early and leave
     * the flag unset.
     */
    private fun onTagTipDismissed(prompt: MaterialTapTargetPrompt, state: Int) {
        when (state) {
            MaterialTapTargetPrompt.STATE_FOCAL_PRESSED -> {
                if(panelVisible)showCopyDetailsTip()
            }
            MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED -> {
                if(panelVisible)showCopyDetailsTip()
            }
            else -> return
        }
        // Reached only for a focal or non-focal press. Once set, showCoverPhotoTips no longer starts the tour.
        prefs!!.setCoverPhotoPending(true)
    }

    /**
     * Listener for the prompt built in showDescriptionTip. Either press hides the keyboard,
     * scrolls, and after 100 ms starts the two-prompt hashtag sequence.
     */
    private fun onMentionTipDismissed(prompt: MaterialTapTargetPrompt, state: Int) {
        when (state) {
            MaterialTapTargetPrompt.STATE_FOCAL_PRESSED -> {
                AppUtils.hideKeyboard(this)
                scrollToBottom()
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    showHashtagTips()
                }
            }
            MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED -> {
                scrollToBottom()
                AppUtils.hideKeyboard(this)
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    showHashtagTips()
                }
            }
        }
    }

    /**
     * Per-video mode: the list replaces infoCard, and panelVisible is set so the tour can include
     * the copy-details tip.
     */
    private fun showCollectionPanel() {
        postCollectionBinding!!.infoCard.visibility = View.GONE
        postCollectionBinding!!.recyclerView.visibility =View.VISIBLE
        panelVisible = true
    }

    fun showPrivacyHint() {
        postCollectionBinding!!.cardContainer.visibility = View.VISIBLE
    }

    fun hidePrivacyHint() {
        postCollectionBinding!!.cardContainer.visibility = View.GONE
    }

    /**
     * Hides bodyLayout and clears panelVisible, so a tag tip dismissed afterwards skips the
     * copy-details tip.
     */
    fun hideSecondaryPanel() {
        panelVisible = false
        postCollectionBinding!!.bodyLayout.visibility = View.GONE
    }

    fun showSecondaryPanel() {
        panelVisible = true
        postCollectionBinding!!.bodyLayout.visibility = View.VISIBLE
    }

    /**
     * Driven by isEdited, so the submit control exists in the layout only while there are unsaved
     * edits.
     */
    fun setSubmitVisible(visible: Boolean) {
        if (visible) postCollectionBinding!!.leftLayout.visibility = View.VISIBLE
        else postCollectionBinding!!.leftLayout.visibility = View.GONE
    }

    /**
     * Anchors the tooltip to arrowImage and keeps it in the tooltip field; onBackPressed dismisses
     * it first if it is still showing.
     */
    fun showPrivacyTooltip() {
        try {
            val arrow = postCollectionBinding!!.arrowImage
            tooltip = Tooltip.Builder(arrow)
                .setText(getString(R.string.public_to_private_collection_msg))
                .setCancelable(true)
                .setDismissOnClick(true)
                .setTextSize(R.dimen.sp12)
                .setBackgroundColor(resources.getColor(R.color.highlighted_text_color))
                .setCornerRadius(R.dimen.dp5)
                .setTextColor(resources.getColor(R.color.white))
                .show()
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }
    /**
     * The first prompt targets hashTag_symbol and the second tag_symbol, in one sequence. Only the
     * second prompt's listener continues the tour.
     */
    fun showHashtagTips() {
        AppUtils.hideKeyboard(this)
        val firstSequence = MaterialTapTargetSequence().addPrompt(
            MaterialTapTargetPrompt.Builder(this).setTarget(
                findViewById(
                    R.id.hashTag_symbol)
            ).setPrimaryText(
                createColoredText(getResources().getString(R.string.describe_the_videos_and_add_trending_hashtags),13, 22)
            ).setPrimaryTextSize(R.dimen.sp26).setPromptFocal(
                RectanglePromptFocal()
            ).setAutoDismiss(true).setAutoFinish(true).setFocalColour(
                getResources().getColor(R.color.transparent)
            ).setBackgroundColour(
                getResources().getColor(R.color.transparent_80)
            ).setPromptBackground(
                RevealRipple()
            ).setPromptStateChangeListener {
                    prompt, state -> onHashtagTipDismissed(prompt, state)
            }.setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL).setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL).create())
        // tourSequence is replaced with this sequence, so onPause and scrollToBottom act on it
        // from now on.
        tourSequence = firstSequence.addPrompt(
            MaterialTapTargetPrompt.Builder(this).setTarget(
                findViewById(
                    R.id.tag_symbol)
            ).setPrimaryText(
                createColoredText(getResources().getString(R.string.describe_the_videos_and_add_trending_tags),9, 17)
            ).setPrimaryTextSize(R.dimen.sp26).setPromptFocal(
                RectanglePromptFocal()
            ).setFocalColour(
                getResources().getColor(R.color.transparent)
            ).setBackgroundColour(
                getResources().getColor(R.color.transparent_80)
            ).setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL).setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL).setAutoFinish(true).setAutoDismiss(true).setPromptStateChangeListener {
                    prompt, state -> onTagTipDismissed(prompt, state)
            }.setPrimaryTextGravity(Gravity.CENTER).setPromptBackground(RevealRipple()).create()).show()
    }
    /**
     * Starts the tour with two prompts, one on the cover thumbnail card and one on the collection
     * name, until Prefs records the cover-photo flag. The name prompt's listener carries the tour
     * on to the description tip.
     */
    fun showCoverPhotoTips() {
        try {
            // onTagTipDismissed sets this flag once the hashtag sequence ends with a press. After
            // that, this method builds nothing.
            if (!prefs!!.isCoverPhotoPending()) {
                val firstSequence = MaterialTapTargetSequence().addPrompt(
                    MaterialTapTargetPrompt.Builder(this).setTarget(
                        findViewById(R.id.videoThumbCard)
                    ).setPrimaryText(
                        createColoredText(getResources().getString(R.string.give_a_cover_photo_to_your_collection), 9, 21)
                    ).setAnimationInterpolator(AccelerateDecelerateInterpolator()).setPrimaryTextSize(R.dimen.sp26).setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL).setSecondaryTextGravity(
                        Gravity.CENTER_HORIZONTAL
                    ).setFocalColour(getResources().getColor(R.color.transparent)).setBackgroundColour(
                        getResources().getColor(R.color.mainFragment_bg_color)
                    ).setPromptFocal(RectanglePromptFocal()).setAutoFinish(true).setAutoDismiss(true).setPromptBackground(
                        RevealRipple()
                    ).create()
                )
                tourSequence = firstSequence.addPrompt(
                    MaterialTapTargetPrompt.Builder(this).setTarget(
                        findViewById(R.id.collection_name)
                    ).setPrimaryText(createColoredText(getResources().getString(R.string.give_a_name_to_your_collection),10, 20)).setPrimaryTextSize(R.dimen.sp26).setAutoFinish(true).setPromptFocal(
                        RectanglePromptFocal()
                    ).setAutoDismiss(true).setFocalColour(
                        getResources().getColor(R.color.transparent)
                    ).setBackgroundColour(
                        getResources().getColor(R.color.transparent_80)
                    ).setPromptBackground(RevealRipple()).setPrimaryTextGravity(
                        Gravity.CENTER_HORIZONTAL
                    ).setSecondaryTextGravity(Gravity.CENTER_HORIZONTAL).setPromptStateChangeListener { prompt, state -> onDescriptionTipDismissed(prompt, state) }.setFocalPadding(R.dimen.dp20)
                .create()
                ).show()
            }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * Registers a login callback on the given button; callbackManager must be non-null or the !!
     * throws. On success, a Graph "me" request fetches the profile asynchronously, and
     * requestUserProfile turns it into a registration request.
     */
    fun setupFacebookLogin(facebook_login_button: LoginButton, callbackManager: CallbackManager?){
        facebook_login_button.registerCallback(callbackManager!!, object :
            FacebookCallback<LoginResult> {
            // Builds a RegisterUserRequest with login type 2. Missing name, email, gender or
            // birthday become empty strings, and the photo URL is built from the profile id. A
            // JSONException is swallowed, and no registration call is made.
            private fun requestUserProfile(
                activity: PostCollectionActivity,
                profile: JSONObject?,
                response: GraphResponse?
            ) {
                try {
                    val userId = profile!!.getString("id")
                    var profilePic: URL? = null
                    try {
                        // A malformed URL leaves profilePic null. The request then keeps the empty
                        // profile photo set below.
                        profilePic = URL(
                            "http://graph.facebook.com/" + userId + "/picture?type=large"
                        )
                    } catch (_: MalformedURLException) {
                    }
                    val name = if (profile.has("name")) profile.getString(
                        "name"
                    ) else ""
                    var email = ""
                    if (profile.has("email")) {
                        email =
                            profile.getString("email")
                        if (!TextUtils.isEmpty(email)) {
                            activity.prefs!!.setPasswordHash(email)
                        }
                    }
                    val gender = if (profile.has("gender")) profile.getString(
                        "gender"
                    ) else ""
                    val dobTemp = if (profile.has("birthday")) profile.getString(
                        "birthday"
                    ) else ""
                    val registerUserRequest = RegisterUserRequest()
                    registerUserRequest.setFirebaseToken("")
                    registerUserRequest.setProfilePhoto("")
                    registerUserRequest.setEmailId(email)
                    registerUserRequest.setGender(gender)
                    registerUserRequest.setLoginType(2)
                    registerUserRequest.setName(name)
                    if (profilePic != null) registerUserRequest.setProfilePhoto(
                        profilePic.toString()
                    )
                    registerUserRequest.setUserId(userId)
                    // The birthday is converted by AppUtils.convertSlashDateToDash before it is
                    // stored on the request.
                    val dob = AppUtils.convertSlashDateToDash(dobTemp)
                    registerUserRequest.setDateOfBirth(dob)
                    // Hands off to ApiCallManager, with this activity receiving the result through
                    // the registration callbacks.
                    activity.registerUser(registerUserRequest)
                } catch (_: JSONException) {
                }
            }

            override fun onSuccess(loginResult: LoginResult) {
                try {
                    Logger.log(
                        """PostCollectionActivity""",
                        "Facebook accessToken received"
                    )
                    val accessToken: AccessToken = loginResult.accessToken
                    val activity = this@PostCollectionActivity
                    // The Graph callback runs on the main thread once the asynchronous request
                    // completes, and passes the captured activity to requestUserProfile.
                    val request = GraphRequest.newMeRequest(
                        accessToken
                    ) { profile, response ->
                        run {
                            requestUserProfile(
                                activity,
                                profile,
                                response
                            )
                        }
                    }
                    // The fields parameter restricts the Graph response to these five keys, which
                    // are exactly the keys requestUserProfile reads.
                    val parameters = Bundle()
                    parameters.putString(
                        "fields",
                        "id,name,email,gender,birthday"
                    )
                    request.parameters = parameters
                    request.executeAsync()
                } catch (e: Exception) {
                    Logger.logException("PostCollectionActivity", e)
                }
            }
            // Records a cancelled result for the caller but keeps this screen open.
            override fun onCancel() {
                setResult(RESULT_CANCELED)
                Logger.log(
                    """PostCollectionActivity""",
                    "faceBookLogin onCancel: "
                )
            }
            override fun onError(error: FacebookException) {
                Logger.log(
                    """PostCollectionActivity""",
                    "faceBookLogin onError: $error"
                )
            }
        })
    }
    private fun logOutOfFacebook() {
        LoginManager.getInstance().logOut()
    }
    /**
     * Each call builds a new client that requests the email, and stores it so signOutOfGoogle can
     * sign it out later.
     */
    fun getGoogleSignInClient(): GoogleSignInClient {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        return googleSignInClient as GoogleSignInClient
    }
    /**
     * Opens DOBActivity with the request and code 27. The branch for 27 in onActivityResult either
     * sends the returned request or signs out.
     */
    override fun onRegisterUserRequested( registerUserRequest: RegisterUserRequest?) {
        try {
            val intent = Intent(this@PostCollectionActivity, DOBActivity::class.java)
            intent.putExtra("registerUser", registerUserRequest)
            startActivityForResult(intent, 27)
        } catch (e: java.lang.Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }
    /**
     * Replaces tourSequence with a one-prompt sequence on the description field. Its listener,
     * onMentionTipDismissed, moves on to the hashtag tips.
     */
    fun showDescriptionTip() {
        AppUtils.hideKeyboard(this)
        tourSequence = MaterialTapTargetSequence().addPrompt(
            MaterialTapTargetPrompt.Builder(this).setTarget(
                findViewById(R.id.description)
            ).setPrimaryText(createColoredText(getResources().getString(R.string.add_describe_the_video),6, 18)).setPrimaryTextSize(R.dimen.sp26)
            .setPromptFocal(RectanglePromptFocal()).setFocalColour(
                getResources().getColor(R.color.transparent)
            ).setBackgroundColour(
                getResources().getColor(R.color.transparent_80)
            ).setPrimaryTextGravity(Gravity.CENTER_HORIZONTAL).setSecondaryTextGravity(
                Gravity.CENTER_HORIZONTAL
            ).setAutoDismiss(true).setPromptBackground(RevealRipple()).setPromptStateChangeListener { prompt, state -> onMentionTipDismissed(prompt, state) }
                .setFocalPadding(R.dimen.dp20).create()
        ).show()
    }
    /**
     * Builds and shows the copy-details prompt only while Prefs has not marked the card as played.
     * onCoverTipDismissed marks it after the first press.
     */
    fun showCopyDetailsTip() {
        if(!prefs!!.isCardPlayed()) tourSequence = MaterialTapTargetSequence().addPrompt(
            MaterialTapTargetPrompt.Builder(this).setTarget(
                findViewById(R.id.userConsentCopyDetailLayout)
            ).setPrimaryText(
                createColoredText(getResources().getString(R.string.copy_details_to_all_videos_hint),20, 32)
            ).setPrimaryTextSize(R.dimen.sp26).setPromptFocal(RectanglePromptFocal()).setFocalColour(
                getResources().getColor(R.color.transparent)
            ).setAutoDismiss(true).setAutoFinish(true).setBackgroundColour(
                getResources().getColor(R.color.transparent_80)
            ).setPromptStateChangeListener { prompt, state -> onCoverTipDismissed(prompt, state) }.setPromptBackground(RevealRipple()).create()
        ).show()
    }
    /**
     * Starts EnterOtpActivity with code 26; the branch for 26 in onActivityResult handles its
     * "done" and "edit_number" replies.
     */
    fun openOtpScreen(mobileNumber: String?, isWhatsappUpdate: Boolean) {
        try {
            val intent = Intent(this, EnterOtpActivity::class.java)
            intent.putExtra("mobile_number", mobileNumber)
            intent.putExtra("whatsappConsent", isWhatsappUpdate)
            startActivityForResult(intent, 26)
        } catch (e: java.lang.Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }
    /**
     * Registration did not go through. Login type 1, which the Google path sets, signs out of
     * Google; any other type logs out of Facebook, so a failed attempt leaves no provider session
     * behind.
     */
    override fun onRegisterRequest(
        registerUserRequest: RegisterUserRequest,
        errorMessage: String?
    ) {
        try {
            AppUtils.sendAnalyticsEvent(this, "Page visit", "Failure", errorMessage, "", "SCR_PickSound", "login_click", "", "", "", "", "", "", "", "", "", "131")
            if (registerUserRequest.getLoginType() == 1) {
                signOutOfGoogle()
            } else logOutOfFacebook()
        } catch (e: java.lang.Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }
    fun registerUser(registerUserRequest: RegisterUserRequest?) {
        ApiCallManager.getInstance(this).registerUser(registerUserRequest, this)
    }
    /**
     * 1 or 0 from getLikeContentPrivacy sets the data-saver flag, and other values leave it
     * unchanged. The same four response fields as in onUserExistenceChecked are then stored.
     */
    override fun onRegisterSuccess(registerUserResponse: RegisterUserResponse) {
        try {
            AppUtils.sendAnalyticsEvent(this, "Interaction", "Success", registerUserResponse.getMessage(), "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", "131")
            if (registerUserResponse.getData().getLikeContentPrivacy() == 1) {
                prefs!!.setDataSaverEnabled(true)
            } else if (registerUserResponse.getData().getLikeContentPrivacy() == 0) {
                prefs!!.setDataSaverEnabled(false)
            }
            prefs!!.setLanguageSelected(true)
            prefs!!.setUserPhone(registerUserResponse.getData().getUserName())
            prefs!!.setAuthToken(registerUserResponse.getData().getName())
            prefs!!.setDeviceId(registerUserResponse.getData().getUserCode())
            prefs!!.setRefreshToken(registerUserResponse.getData().getProfilePhoto())
        } catch (e: java.lang.Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * Dismisses only a sheet that is currently visible; errors are ignored.
     */
    fun dismissBottomSheet() {
        try {
            if (bottomSheet != null && bottomSheet!!.isVisible) {
                bottomSheet!!.dismiss()
            }
        } catch (_: Exception) {
        }
    }
    /**
     * Reuses a sheet already registered under the tag, so a recreated activity does not stack a
     * second copy. It is shown only when not already added and not visible.
     */
    fun showEditNumberSheet() {
        try {
            val existing = supportFragmentManager.findFragmentByTag(
                "PostCollectionActivity"
            )
            bottomSheet = if (existing == null) LoginBottomSheet.newInstance("PostCollectionActivity")
            else existing as LoginBottomSheet
            if (bottomSheet?.isAdded!! == false && bottomSheet?.isVisible!! == false) {
                bottomSheet?.show(
                    getSupportFragmentManager(),
                    "PostCollectionActivity"
                )
            }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }
    /**
     * getResult(ApiException::class.java) throws ApiException for a failed or cancelled sign-in.
     * That is logged, and no registration is sent.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(
                ApiException::class.java
            )

            val registerUserRequest = RegisterUserRequest()
            registerUserRequest.setFirebaseToken("")
            registerUserRequest.setProfilePhoto("")
            registerUserRequest.setEmailId(account.email)
            registerUserRequest.setGender("")
            // Login type 1 marks a Google request. onRegisterRequest and the branch for code 27
            // use it to choose which provider to sign out.
            registerUserRequest.setLoginType(1)
            registerUserRequest.setName(account.displayName)
            if (account.photoUrl != null) registerUserRequest.setProfilePhoto(
                account.photoUrl.toString()
            )
            if (!TextUtils.isEmpty(account.email)) {
                prefs!!.setPasswordHash(account.email)
            }
            registerUserRequest.setUserId(account.id)
            registerUser(registerUserRequest)
        } catch (e: ApiException) {
            Logger.log(
                """PostCollectionActivity""",
                "handleSignInResult: $e"
            )
        }
    }

    /**
     * The bottom sheet sees every result first, whatever the request code. Codes 1, 26, 27 and 7
     * are then handled here, and other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            bottomSheet?.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // Code 1 is read as a Google sign-in result: success builds a registration
                    // request, and any other result code shows login_error.
                    val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
                    handleGoogleSignInResult(task)
                } else AppUtils.showToast(
                    this@PostCollectionActivity,
                    getString(
                        R.string.login_error
                    )
                )
            } else if (requestCode == 26) {
                if (resultCode == RESULT_OK) {
                    try {
                        if (data != null && data.hasExtra("type") && !TextUtils.isEmpty(
                                data.getStringExtra(
                                    "type"
                                )
                            )
                        ) {
                            // "done", compared ignoring case, loads languages when the server
                            // language extra is present. "edit_number" reopens the number sheet.
                            // Any other type, or a non-OK result, changes nothing except clearing
                            // the stored email on non-OK.
                            if (data.getStringExtra("type").equals("done", true)) {
                                if (data.hasExtra("server_lanuage_after_otp")) {
                                    val languageLoader = UserLanguageLoader(
                                        this@PostCollectionActivity,
                                        data.getStringExtra(
                                            "server_lanuage_after_otp"
                                        ),
                                        null
                                    )
                                    languageLoader.fetchLanguages()
                                }
                            } else if (data.getStringExtra("type")
                                    .equals("edit_number", true)
                            ) {
                                showEditNumberSheet()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log("PostCollectionActivity", e.toString())
                    }
                } else {
                    prefs!!.setUserEmail("")
                }
            } else if (requestCode == 27) {
                try {
                    // The DOB screen returns the request in dob_api_req either way. OK sends it to
                    // ApiCallManager; any other result signs out the provider chosen by its login
                    // type.
                    if (resultCode == RESULT_OK) {
                        if (data != null && data.hasExtra("dob_api_req")) {
                            val registerUserRequest =
                                data.getParcelableExtra<Parcelable>(
                                    "dob_api_req"
                                )!! as RegisterUserRequest
                            ApiCallManager.getInstance(this@PostCollectionActivity)
                                .registerUser(
                                    registerUserRequest, this@PostCollectionActivity
                                )
                        }
                    } else {
                        if (data != null && data.hasExtra("dob_api_req")) {
                            val registerUserRequest =
                                data.getParcelableExtra<Parcelable>(
                                    "dob_api_req"
                                )!! as RegisterUserRequest
                            if (registerUserRequest.getLoginType() == 1) {
                                signOutOfGoogle()
                            } else logOutOfFacebook()
                        }
                    }
                } catch (e: Exception) {
                    Logger.log(
                        "PostCollectionActivity",
                        e.toString()
                    )
                }
            } else if (requestCode == 7) {
                // A RESULT_OK under code 7 is passed on to this activity's caller, and the screen
                // closes.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        } catch (e: Exception) {
            Logger.log("PostCollectionActivity", "OnActivityResult fail")
        }
    }

    /**
     * The tour is stopped whenever the screen loses the foreground, and the scroll view locked by
     * scrollToBottom is unlocked. tourSequence keeps its old value.
     */
    override fun onPause() {
        super.onPause()
        if (tourSequence != null) {
            tourSequence!!.finish()
            tourSequence!!.dismiss()
            postCollectionBinding!!.scrollView.isEnabled = true
        }
    }

    /**
     * Back is handled in priority order: a visible bottom sheet is closed first, then a showing
     * tooltip. Only then does the screen finish with result 10; a null tooltip goes straight to
     * finishing.
     */
    override fun onBackPressed() {
        try {
            if (bottomSheet != null && bottomSheet!!.isVisible) {
                dismissBottomSheet()
            } else {
                tooltip?.let { tip ->
                    if (tip.isShowing()) {
                        tip.dismiss()
                    } else {
                        setResult(10)
                        finish()
                    }
                } ?: run {
                    setResult(10)
                    finish()
                }
            }
        } catch (e: Exception) {
            Logger.logException("PostCollectionActivity", e)
        }
    }

    /**
     * Re-evaluated on every resume: titleText is hidden when the intent already carries more than
     * 9 selected files. For example, 10 files hide it and 9 show it.
     */
    override fun onResume() {
        super.onResume()
        ScreenTracker.getInstance().trackScreen(this)
        if (intent.hasExtra("selected_files") && intent.getParcelableArrayListExtra<Parcelable>("selected_files") != null) {
            val list = intent.getParcelableArrayListExtra<Parcelable>("selected_files")
            if (list!!.size > 9) {
                postCollectionBinding!!.titleText.visibility = View.GONE
                return
            }
        }
        postCollectionBinding!!.titleText.visibility = View.VISIBLE
    }

    companion object

}
