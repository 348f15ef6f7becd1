/*
 * Hosts a three-tab template pager and drives social login for it through Google or Facebook. A
 * sign-in result from either provider becomes a RegisterUserRequest, which registerUser hands to
 * ApiCallManager.checkUserAlreadyExist with this activity as the callback. The callback overrides
 * then finish the flow: a 404 code blocks the account, existing data is copied into Prefs, or the
 * DOB screen opens and its result triggers registration. Child screens report back through
 * onActivityResult by request code: 1 is Google, 26 is OTP, 27 is DOB, 200 is the photo album and
 * 7 finishes with OK. The fields currentTab, bottomSheetFragment and shareContentSheet are shared
 * across these paths so that tabs and sheets can be restored or dismissed.
 */
package `in`.weldalix.vi_tok.activity

import app.adapters.TemplatePagerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.callback.ItemActionCallback
import app.callback.RegisterUserCallback
import app.callback.UserRegistrationCallback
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
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import app.databinding.TemplateLandingBinding
import com.facebook.drawee.backends.pipeline.Fresco
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest
import `in`.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import org.json.JSONException
import org.json.JSONObject
import app.collection.sheet.LoginBottomSheet
import app.collection.sheet.ShareContentBottomSheet
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.util.UserLanguageLoader
import java.net.MalformedURLException
import java.net.URL

class TemplateLandingActivity() : AppCompatActivity(), View.OnClickListener, UserRegistrationCallback, RegisterUserCallback {
    /**
     * Pager index to return to when login on the favourites tab fails or is abandoned. Only the
     * tab listener in onCreate writes it, and it never holds favTabIndex.
     */
    private var currentTab = 0
    /**
     * Screen that asked for login, set by setScreenName; onActivityResult compares it with
     * "favTemplates" after OTP to pick the tab to show.
     */
    private var currentScreen = ""
    /**
     * Stays null until getGoogleSignInClient runs, so signOutGoogle does nothing before then.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    private var bottomSheetFragment: LoginBottomSheet? = null
    private lateinit var binding: TemplateLandingBinding // ViewBinding for layout
    private var pagerAdapter: TemplatePagerAdapter? = null // ViewPager adapter
    private lateinit var prefs: Prefs // SharedPreferences for app settings
    /**
     * Pager position of the favourites tab, compared against the pager's current item when login
     * fails or is reset.
     */
    private val favTabIndex = 2
    private var shareContentSheet: ShareContentBottomSheet? = null
    /**
     * Read from the "audio_model" intent extra in onCreate and exposed through getAudioModel; it
     * stays null when the extra is absent.
     */
    private var audioModel: AudioVideoModel? = null

    /**
     * Used on the paths that undo a login whose provider was not Google, decided by loginType or
     * by the stored secret key.
     */
    private fun logOutFacebook() {
        LoginManager.getInstance().logOut()
    }

    companion object

    /**
     * Handles result of Google Sign-In.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the sign-in task failed, so the catch below skips
            // registration entirely and only logs.
            val account = completedTask.getResult(ApiException::class.java)
            val registerUserRequest = RegisterUserRequest()
            // Populate user details from Google account
            registerUserRequest.setFirebaseToken("")
            registerUserRequest.setProfilePhoto("")
            registerUserRequest.setEmailId(account.email)
            registerUserRequest.setGender("")
            // Login type 1 marks a Google request; onRegisterRequest and the DOB cancel path test
            // this value to pick which provider to sign out of.
            registerUserRequest.setLoginType(1)
            registerUserRequest.setName(account.displayName)
            // The profile photo defaults to the empty string set above and is replaced only when
            // the account has a photo URL.
            if (account.photoUrl != null) {
                registerUserRequest.setProfilePhoto(account.photoUrl.toString())
            }
            // If email available, update prefs
            if (!TextUtils.isEmpty(account.email)) {
                // Written only for a non-empty email, so an account without an email leaves the
                // stored value as it was.
                prefs.setPasswordHash(account.email)
            }
            registerUserRequest.setUserId(account.id)
            // Call register user API
            registerUser(registerUserRequest)


        } catch (e: ApiException) {
            Logger.log("TemplateLandingActivity", "handleSignInResult: $e")
        }
    }

    /**
     * Signs out from Google account.
     */
    private fun signOutGoogle() {
        // The safe call is needed because the client only exists once getGoogleSignInClient has
        // been called.
        if (googleSignInClient != null) googleSignInClient!!.signOut()
    }

    /**
     * Decides which tab to show first based on source screen.
     */
    private fun selectInitialTab() {
        try {
            // The "sourceScreen" extra picks the first page: "Discover" or "Deeplink" opens page
            // 1, and "standardTemplate" opens page 0. Any other value, or no extra, leaves the
            // pager on its adapter default.
            if (intent.hasExtra("sourceScreen") && (intent.getStringExtra("sourceScreen")
                    .equals("Discover") || intent.getStringExtra("sourceScreen").equals("Deeplink"))
            ) {
                binding.templateViewPager.setCurrentItem(1)
            } else if (intent.hasExtra("sourceScreen") && (intent.getStringExtra("sourceScreen")
                    .equals("Discover") || intent.getStringExtra("sourceScreen").equals("standardTemplate"))
            ) {
                binding.templateViewPager.setCurrentItem(0)
            }
        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * Dismisses share content bottom sheet if visible.
     */
    private fun dismissShareContentSheet() {
        try {
            if (shareContentSheet != null && shareContentSheet!!.isVisible) {
                shareContentSheet!!.dismiss()
            }
        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * Stores the screen name and shows the login sheet.
     */
    fun setScreenName(screenName: String) {
        // Recording the screen before the sheet opens lets the OTP result later choose between the
        // favourites tab and page 1.
        currentScreen = screenName
        showLoginSheet()
    }

    /**
     * Sets up Facebook login with callback.
     */
    fun setupFacebookLogin(facebook_login_button: LoginButton, callbackManager: CallbackManager?) {
        // callbackManager must be non-null, or the !! throws here before any callback is
        // registered.
        facebook_login_button.registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Logger.log("TemplateLandingActivity", "Facebook login success")
                val request =
                    GraphRequest.newMeRequest(loginResult.accessToken) { profile: JSONObject?, response: GraphResponse? ->
                        try {
                            val userId = profile!!.getString("id")
                            var url: URL? = null
                            try {
                                // Builds the profile picture URL from the user id. A
                                // MalformedURLException leaves url null, so no photo is sent.
                                url = URL("http://graph.facebook.com/$userId/picture?type=large")
                            } catch (e: MalformedURLException) {

                            }
                            // Each optional field that is missing from the profile becomes an
                            // empty string, so the request is still sent without it.
                            val name = if (profile.has("name")) profile.getString("name") else ""
                            val email = if (profile.has("email")) profile.getString("email") else ""
                            val gender = if (profile.has("gender")) profile.getString("gender") else ""
                            val birthday = if (profile.has("birthday")) profile.getString("birthday") else ""
                            if (!TextUtils.isEmpty(email)) {
                                prefs.setPasswordHash(email)
                            }
                            val registerRequest = RegisterUserRequest()
                            registerRequest.setFirebaseToken("")
                            registerRequest.setProfilePhoto("")
                            registerRequest.setEmailId(email)
                            registerRequest.setGender(gender)
                            // Login type 2 marks a Facebook request; any type other than 1 is
                            // undone through logOutFacebook.
                            registerRequest.setLoginType(2)
                            registerRequest.setName(name)
                            if (url != null) {
                                registerRequest.setProfilePhoto(url.toString())
                            }
                            registerRequest.setUserId(userId)
                            // The birthday is passed through AppUtils.convertSlashDateToDash even
                            // when it is the empty string.
                            registerRequest.setDateOfBirth(AppUtils.convertSlashDateToDash(birthday))
                            registerUser(registerRequest)
                        } catch (e: JSONException) {
                        }

                    }

                val parameters = Bundle()
                // Only these five fields are asked of the graph API, and the lambda above reads
                // exactly these.
                parameters.putString("fields", "id,name,email,gender,birthday")
                request.parameters = parameters
                request.executeAsync()
            }

            override fun onCancel() {
                // Sets this activity's result to RESULT_CANCELED without finishing it, so a caller
                // sees the cancel only if the user later leaves.
                setResult(RESULT_CANCELED)
                Logger.log("TemplateLandingActivity", "faceBookLogin onCancel: ")
            }

            override fun onError(e: FacebookException) {
                Logger.log("TemplateLandingActivity", "faceBookLogin onError: $e")
            }
        })

    }

    /**
     * Returns Google sign-in client.
     */
    fun getGoogleSignInClient(): GoogleSignInClient {
        // Each call builds a new client with the email scope requested and replaces the stored
        // one, so later sign-outs act on the newest client.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        return googleSignInClient!!
    }

    /**
     * Shows login bottom sheet.
     */
    fun showLoginSheet() {
        try {
            // Looks up an existing sheet by tag first, so repeated calls reuse one fragment
            // instead of stacking new ones.
            var fragment = supportFragmentManager
                .findFragmentByTag("TemplateLandingActivity")

            if (fragment == null) {
                fragment = LoginBottomSheet.newInstance("TemplateLandingActivity")
            }

            // A fragment of another type under this tag makes the cast throw; the catch below logs
            // that and no sheet is shown.
            bottomSheetFragment = fragment as LoginBottomSheet?
            if (!bottomSheetFragment!!.isAdded && !bottomSheetFragment!!.isVisible) {
                bottomSheetFragment!!.show(
                    supportFragmentManager, "TemplateLandingActivity"
                )
            }
        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * Starts the OTP screen with request code 26; onActivityResult reads its "type" extra to
     * continue the login flow.
     */
    fun openEnterOtpScreen(mobileNumber: String?, whatsappConsent: Boolean) {
        val intent = Intent(this, EnterOtpActivity::class.java)
        intent.putExtra("mobile_number", mobileNumber)
        intent.putExtra("whatsappConsent", whatsappConsent)
        startActivityForResult(intent, 26)
    }

    /**
     * Shows share content sheet for sharing content.
     */
    fun showShareContentSheet(contentList: ContentListBean?, sheetTitle: String?) {
        try {
            // When a sheet with the "shareContent" tag already exists, it is reused as it is, and
            // the contentList and sheetTitle passed here are ignored.
            var fragment =
                supportFragmentManager.findFragmentByTag("shareContent")
            shareContentSheet = if (fragment == null) {
                ShareContentBottomSheet.newInstance(contentList, sheetTitle)
            } else {
                fragment as ShareContentBottomSheet?
            }
            if (!shareContentSheet!!.isAdded && !shareContentSheet!!.isVisible) {
                shareContentSheet!!.show(
                    supportFragmentManager,
                    "shareContent"
                )
            }
        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * Returns audio model.
     */
    fun getAudioModel(): AudioVideoModel? {
        return audioModel
    }

    /**
     * Called after successful registration.
     */
    override fun onRegisterSuccess(registerUserResponse: RegisterUserResponse) {
        try {
            AppUtils.sendAnalyticsEvent(
                this, "Interaction", "Success",
                registerUserResponse.getMessage(), "", "SCR_Login",
                "login_click", "", "", "",
                "", "", "", "", "", "", "131"
            )
            // likeContentPrivacy 1 enables data saver and 0 disables it. Any other value leaves
            // the stored setting unchanged, so a value of 2 changes nothing.
            if (registerUserResponse.getData()
                    .getLikeContentPrivacy() == 1
            ) prefs.setDataSaverEnabled(
                true
            ) else if (registerUserResponse.getData()
                    .getLikeContentPrivacy() == 0
            ) prefs.setDataSaverEnabled(false)
            prefs.setLanguageSelected(true)

            // Copies four fields of the response data into Prefs under the setters shown, one
            // field to each setter.
            prefs.setUserPhone(registerUserResponse.getData().getUserName())
            prefs.setAuthToken(registerUserResponse.getData().getName())
            prefs.setDeviceId(registerUserResponse.getData().getUserCode())
            prefs.setRefreshToken(registerUserResponse.getData().getProfilePhoto())

        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * Called when checking if user exists.
     */
    override fun onUserExistenceChecked(checkUserAlreadyExistResponse: CheckUserAlreadyExistResponse) {
        try {
            // Runs before the code check, so both fragments drop their pending state whether the
            // account turns out blocked or not.
            pagerAdapter?.getPersonalisedFragment()?.clearRefreshPending()
            pagerAdapter?.getFavouritesFragment()?.resetLandingFlag()
            // Code 404 is treated as a blocked account. The pager returns to the last
            // non-favourites tab, the provider session is dropped, and a dialog is shown.
            if (checkUserAlreadyExistResponse.getCode() == 404) {
                // Block alert dialog
                binding.templateViewPager.setCurrentItem(currentTab)
                // The provider is chosen by the stored secret key: "google" in any letter case
                // signs out of Google, and anything else logs out of Facebook.
                if (prefs.getSecretKey().equals("google", true)) {
                    signOutGoogle()
                } else {
                    logOutFacebook()
                }
                AppDialogUtils.showConsentDialog(
                    this,
                    getString(R.string.account_on_hold),
                    getString(R.string.account_on_hold_description),
                    getString(R.string.ok),
                    getString(R.string.reach_us),
                    object : ItemActionCallback {
                        override fun onRefresh() {
                        }

                        // The dialog's second action arrives as onError here and sends an unblock
                        // email using the stored user phone value. Any failure in it is ignored.
                        override fun onError() {
                            try {
                                AppUtils.sendUnblockEmail(prefs.getUserPhone(), this@TemplateLandingActivity)
                            } catch (e: Exception) {
                            }
                        }
                    })
            } else {
                // Same privacy-to-data-saver mapping and Prefs copy as onRegisterSuccess, followed
                // by a forced reload of templates and albums with the new login.
                if (checkUserAlreadyExistResponse.getData()
                        .getLikeContentPrivacy() == 1
                ) prefs.setDataSaverEnabled(
                    true
                ) else if (checkUserAlreadyExistResponse.getData()
                        .getLikeContentPrivacy() == 0
                ) prefs.setDataSaverEnabled(false)
                prefs.setLanguageSelected(true)

                prefs.setUserPhone(checkUserAlreadyExistResponse.getData().getUserName())
                prefs.setAuthToken(checkUserAlreadyExistResponse.getData().getName())
                prefs.setDeviceId(checkUserAlreadyExistResponse.getData().getUserCode())
                prefs.setRefreshToken(checkUserAlreadyExistResponse.getData().getProfilePhoto())
                pagerAdapter?.getPersonalisedFragment()?.loadTemplates(true)
                pagerAdapter?.getFavouritesFragment()?.loadAlbums(true)

                AppUtils.sendAnalyticsEvent(
                    this, "Interaction", "Success",
                    checkUserAlreadyExistResponse.getMessage(), "", "SCR_Login",
                    "login_click", "", "", "",
                    "", "", "", "", "", "", "131"
                )
            }

        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * Opens the DOB screen before registering the user.
     */
    override fun onRegisterUserRequested(registerUserRequest: RegisterUserRequest?) {
        try {
            // Passes the pending request to the DOB screen under request code 27; that screen
            // returns it in "dob_api_req" to either register or undo the login.
            val intent = Intent(this, DOBActivity::class.java)
            intent.putExtra("registerUser", registerUserRequest)
            startActivityForResult(intent, 27)
        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * Called when register request fails.
     */
    override fun onRegisterRequest(registerUserRequest: RegisterUserRequest, errorMessage: String?) {
        try {
            AppUtils.sendAnalyticsEvent(
                this, "Page visit", "Failure",
                errorMessage, "", "SCR_PickSound",
                "login_click", "", "", "", "", "", "", "", "", "", "131"
            )
            // Undoes the provider login for a failed request: type 1 signs out of Google, and any
            // other type logs out of Facebook.
            if (registerUserRequest.getLoginType() == 1) {
                signOutGoogle()
            } else {
                logOutFacebook()
            }
        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * Receives result from child activities.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Forwards every result to the login sheet first, so the sheet sees codes such as the
            // Google one even though they are also handled below.
            if (bottomSheetFragment != null) {
                bottomSheetFragment!!.onActivityResult(requestCode, resultCode, data)
            }

            // Refresh personalized templates if data is passed
            if (data != null) {
                if (data.hasExtra("assetData")) {
                    val uriList = data.getSerializableExtra("assetData") as ArrayList<Any?>
                    pagerAdapter?.getStandardFragment()?.setFavoriteAlbums(uriList)
                } else if (data.hasExtra("personalizedTemplateData")) {
                    pagerAdapter?.getTemplateCategoryFragment()?.refreshList()
                }
            }
            // Handling photo album result
            if (requestCode == 200) {
                if (resultCode == RESULT_OK) {
                    val intent = Intent()
                    intent.putExtra("photo_album", "photo_album")
                    setResult(RESULT_OK, intent)
                    finish()
                }
                return
            }
            // Handling Google login result
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    val task =
                        GoogleSignIn.getSignedInAccountFromIntent(data)
                    handleSignInResult(task)
                } else {
                    if (binding.templateViewPager.getCurrentItem() == favTabIndex) {
                        binding.templateViewPager.setCurrentItem(currentTab)
                    }
                    AppUtils.showToast(this, getString(R.string.login_error))
                }
                return
            }

            // Handling OTP result
            if (requestCode == 26) {
                if (resultCode == RESULT_OK) {
                    try {
                        // Result type returned by the OTP screen
                        if (data != null && data.hasExtra("type") && !TextUtils.isEmpty(data.getStringExtra("type"))) {
                            if (data.getStringExtra("type").equals("done", true)) {
                                if (currentScreen == "favTemplates") {
                                    binding.templateViewPager.setCurrentItem(favTabIndex)
                                    pagerAdapter?.getFavouritesFragment()?.loadAlbums(true)
                                } else {
                                    if (binding.templateViewPager.getCurrentItem() != 1) {
                                        binding.templateViewPager.setCurrentItem(1)
                                    }
                                }
                                if (data.hasExtra("server_lanuage_after_otp")) {
                                    // The extra key is spelled "server_lanuage_after_otp" and must
                                    // match the key the OTP screen writes.
                                    UserLanguageLoader(this, data.getStringExtra("server_lanuage_after_otp"), null).fetchLanguages()
                                }
                            } else if (data.getStringExtra("type").equals("edit_number", true)) {
                                showLoginSheet()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log("TemplateLandingActivity", e.toString())
                    }
                } else {
                    // Leaving OTP without RESULT_OK clears the stored user email.
                    prefs.setUserEmail("")
                }
                return
            }
            // Handling DOB result
            if (requestCode == 27) {
                if (resultCode == RESULT_OK) {
                    try {
                        if (data != null) {
                            if (data.hasExtra("dob_api_req")) {
                                val request = data.getParcelableExtra<RegisterUserRequest>("dob_api_req")
                                // A confirmed DOB sends the returned request to
                                // ApiCallManager.registerUser, whose outcome arrives in
                                // onRegisterSuccess or onRegisterRequest.
                                ApiCallManager.getInstance(this).registerUser(request!!, this)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log("TemplateLandingActivity", e.toString())
                    }
                } else {
                    try {
                        if (data != null) {
                            if (data.hasExtra("dob_api_req")) {
                                val request = data.getParcelableExtra<RegisterUserRequest>("dob_api_req")
                                // A cancelled DOB step undoes the provider login, using the
                                // loginType of the returned request to choose which one.
                                if (request!!.getLoginType() == 1) {
                                    signOutGoogle()
                                } else {
                                    logOutFacebook()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.log("TemplateLandingActivity", e.toString())
                    }
                }
                return
            }

            // Code 7 with RESULT_OK finishes this activity with RESULT_OK. Other result codes fall
            // through with no action.
            if (requestCode == 7 && resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
                return
            }
        } catch (e: Exception) {
            Logger.log("TemplateLandingActivity", "OnActivityResult fail")
        }
    }

    override fun onBackPressed() {
        // Back presses are handled in order: the login sheet closes first, then an active loading
        // overlay blocks exit with a toast, then the share sheet closes. Only when none applies
        // does the activity finish.
        if (bottomSheetFragment != null && bottomSheetFragment!!.isVisible) {
            dismissLoginSheet()
        } else if (binding.progressLayout.getVisibility() == View.VISIBLE) {
            AppUtils.showToast(this, getString(R.string.preparing_your_template))
        }else if (shareContentSheet != null && shareContentSheet!!.isVisible) {
            dismissShareContentSheet()
        } else {
            finish()
        }
    }

    /**
     * Handles click events.
     */
    override fun onClick(v: View?) {
        if (v == binding.backButton) {
            onBackPressed()
        }
    }

    /**
     * Activity creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }

        // ViewBinding and UI setup
        binding = TemplateLandingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize prefs
        prefs = Prefs(this)

        // Setup audioModel (if passed from Intent)
        if (intent != null && intent.hasExtra("audio_model")) {
            // The model is read only when the "audio_model" extra is present, so getAudioModel
            // returns null otherwise.
            audioModel = intent.getParcelableExtra("audio_model")
        }

        // Setup ViewPager adapter
        pagerAdapter = TemplatePagerAdapter(this, supportFragmentManager,1)
        binding.templateViewPager.setAdapter(pagerAdapter)

        binding.tabLayout.setupWithViewPager(binding.templateViewPager)
        binding.tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // currentTab is written only here, so it holds the last selected tab other than
                // favourites. The Google failure path, the 404 path and resetTab all return the
                // pager to it.
                if (tab?.position != favTabIndex) currentTab = binding.templateViewPager.getCurrentItem()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        binding.backButton.setOnClickListener(this)
        // Runs last, after the adapter and tab listener are set, so the initial page selection is
        // recorded in currentTab.
        selectInitialTab()
    }

    /**
     * Activity lifecycle callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.log("TemplateLandingActivity", "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Logger.log("TemplateLandingActivity", "onPause")
    }

    override fun onResume() {
        super.onResume()
        Logger.log("TemplateLandingActivity", "onResume")
    }

    override fun onStart() {
        super.onStart()
        Logger.log("TemplateLandingActivity", "onStart")
    }

    override fun onStop() {
        super.onStop()
        Logger.log("TemplateLandingActivity", "onStop")
        // Removes the share sheet on stop with commitAllowingStateLoss, because onStop can run
        // after the state is saved and a plain commit would then throw. The field keeps its
        // reference.
        try {
            if (shareContentSheet != null) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.remove(shareContentSheet!!).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            Logger.logException("TemplateLandingActivity", e)
        }
    }

    /**
     * UI helper methods.
     */
    fun showLoadingOverlay() {
        try {
            // Making this overlay visible also makes onBackPressed block exit until
            // hideLoadingOverlay runs.
            binding.progressLayout.setVisibility(View.VISIBLE)
        } catch (e: Exception) {
        }
    }

    /**
     * Closes the login sheet and, if the pager is on favourites, returns it to the last other tab.
     */
    fun resetTab() {
        if (bottomSheetFragment != null && bottomSheetFragment!!.isVisible) {
            bottomSheetFragment!!.dismiss()
        }
        if (binding.templateViewPager.getCurrentItem() == favTabIndex) {
            binding.templateViewPager.setCurrentItem(currentTab)
        }
    }

    fun registerUser(registerUserRequest: RegisterUserRequest?) {
        // Every login path ends here. The request is first checked for an existing user, and the
        // result returns through the callback overrides above.
        val apiCallManager = ApiCallManager.getInstance(this)
        apiCallManager.checkUserAlreadyExist(registerUserRequest, this)
    }

    fun hideLoadingOverlay() {
        try {
            binding.progressLayout.setVisibility(View.GONE)
        } catch (e: Exception) {
        }
    }

    /**
     * Dismiss bottom sheet if visible.
     */
    fun dismissLoginSheet() {
        if (bottomSheetFragment != null && bottomSheetFragment!!.isVisible) {
            bottomSheetFragment!!.dismiss()
        }
    }




}
