/*
 * Base activity that turns a Google or Facebook sign-in into a RegisterUserRequest, asks the
 * server about that user through ApiCallManager, and saves the returned session values in Prefs. A
 * Google result comes back through onActivityResult with request code 1 and goes to
 * handleGoogleSignInResult. A Facebook login goes from the button callback to a Graph "me" request
 * and then handleMeResponse. Both paths end in registerUser, whose server answer arrives in
 * onUserExistenceChecked, or in onRegisterUserRequested, which opens the date-of-birth screen;
 * that screen's result then drives a full registerUser call answered by onRegisterSuccess or
 * onRegisterRequest. Prefs, the Google client and the login sheet are created lazily and shared by
 * all these handlers, so getGoogleSignInClient must run before a Google sign-out has any effect.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.callback.FlagCallback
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
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest
import `in`.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import org.json.JSONException
import org.json.JSONObject
import app.collection.sheet.LoginBottomSheet
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.util.UserLanguageLoader
import java.net.MalformedURLException
import java.net.URL

abstract class LoginBaseActivity : AppCompatActivity(), UserRegistrationCallback, RegisterUserCallback,
    FlagCallback {

    /**
     * Set only by getGoogleSignInClient; while it is still null, signOutGoogle does nothing.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Cache filled on first use by getPrefs, so every handler works on the same Prefs instance.
     */
    private var prefs: Prefs? = null
    /**
     * Set by showLoader; onActivityResult forwards every result to it while it is non-null.
     */
    private var loadingDialog: LoginBottomSheet? = null

    companion object


    /*****************************************************************************
     * sign out user from Google
     *****************************************************************************/
    private fun signOutGoogle() {
        // The safe call makes this a no-op when no client has been built yet.
        googleSignInClient?.signOut()
    }

    /*****************************************************************************
     * sign out from Facebook
     *****************************************************************************/
    private fun signOutFacebook() {
        LoginManager.getInstance().logOut()
    }

    /*****************************************************************************
     * handle google sign in result
     *****************************************************************************/
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        // getResult throws ApiException when the sign-in failed; the catch below only logs it, so
        // no request is sent and the user stays signed out.
        try {
            val request =
                completedTask.getResult(ApiException::class.java)
            val registerUserRequest = RegisterUserRequest()
            registerUserRequest.firebaseToken = ""
            registerUserRequest.profilePhoto = ""
            registerUserRequest.emailId = request.email
            registerUserRequest.gender = ""
            // loginType 1 marks a Google login; onRegisterRequest and the cancelled date-of-birth
            // branch read it to choose which provider to sign out.
            registerUserRequest.loginType = 1
            registerUserRequest.name = request.displayName
            // The account photo is optional, so profilePhoto keeps the empty string set above when
            // there is none.
            if (request.photoUrl != null) {
                registerUserRequest.profilePhoto = request.photoUrl.toString()
            }
            // The email is saved through setPasswordHash only when it is non-empty, so a blank
            // value never overwrites an earlier one.
            if(!TextUtils.isEmpty(request.email)) {
                getPrefs().setPasswordHash(request.email)
            }
            registerUserRequest.userId = request.id
            // Starts the server existence check; its answer comes back in onUserExistenceChecked.
            registerUser(registerUserRequest)
        } catch (e: ApiException) {
            Logger.w("WakauBaseActivity",  "handleSignInResult: $e")
        }
    }

    /*****************************************************************************
     * show the login bottom sheet if it is not already showing
     *****************************************************************************/
    fun showLoader() {
        try {
            // Looks up any sheet already added under the same tag, so repeated calls reuse it
            // instead of stacking a second sheet.
            val f: Fragment? =
                supportFragmentManager.findFragmentByTag("WakauBaseActivity")
            loadingDialog = if (f == null) {
                LoginBottomSheet.newInstance("WakauBaseActivity")
            } else {
                f as LoginBottomSheet?
            }
            // The sheet is shown only when it is neither added nor visible; any exception on this
            // path is logged and the sheet is not shown.
            if (!loadingDialog?.isAdded!!) {
                if (!loadingDialog?.isVisible!!) loadingDialog?.show(
                    supportFragmentManager,
                    "WakauBaseActivity"
                )
            }
        } catch (e: Exception) {
            Logger.e("WakauBaseActivity", e)
        }
    }

    /*****************************************************************************
     * open OTP verification screen
     *****************************************************************************/
    fun openOtpScreen(mobileNumber: String?, whatsappConsent: Boolean) {
        try {
            // Launched with request code 26; the OTP screen's "type" extra is read in the code-26
            // branch of onActivityResult.
            val intent = Intent(this, EnterOtpActivity::class.java)
            intent.putExtra("mobile_number", mobileNumber)
            intent.putExtra("whatsappConsent", whatsappConsent)
            startActivityForResult(intent, 26)
        } catch (e: Exception) {
            Logger.e("WakauBaseActivity", e)
        }
    }

    override fun onRegisterSuccess(registerUserResponse: RegisterUserResponse) {
        try {
            // Sends an analytics success event with the server's message; the trailing "131" value
            // is passed as it stands.
            AppUtils.sendAnalyticsEvent(this,"Interaction","Success",registerUserResponse.message,"","SCR_Login","login_click","","" ,"","","","","","","","131")

            // A likeContentPrivacy of 1 turns data saver on and 0 turns it off; any other value
            // leaves the saved setting unchanged.
            if(registerUserResponse.data.likeContentPrivacy == 1){
                getPrefs().setDataSaverEnabled(true)
            }else if(registerUserResponse.data.likeContentPrivacy == 0){
                getPrefs().setDataSaverEnabled(false)
            }

            // This flag is what isUserLoggedIn returns, so after this line the user counts as
            // logged in.
            getPrefs().setLanguageSelected(true)
            // The response fields are stored as they stand: userName under the phone key, name
            // under the auth token, userCode under the device id and profilePhoto under the
            // refresh token.
            getPrefs().setUserPhone(registerUserResponse.data.userName)
            getPrefs().setAuthToken(registerUserResponse.data.name)
            getPrefs().setDeviceId(registerUserResponse.data.userCode)
            getPrefs().setRefreshToken(registerUserResponse.data.profilePhoto)
            // Dispatches through FlagCallback with the flag just saved, which is always true at
            // this point; onFlagChanged is not overridden in this class.
            onFlagChanged(getPrefs().isLanguageSelected())
        } catch (e: Exception) {
            Logger.e("WakauBaseActivity", e)
        }
    }

    override fun onUserExistenceChecked(checkUserAlreadyExistResponse: CheckUserAlreadyExistResponse) {
        try {
            // A 404 code takes the blocked-account path: nothing is saved, and the provider
            // session is signed out, Google when the saved secret key equals "google" ignoring
            // case and Facebook otherwise.
            if(checkUserAlreadyExistResponse.code == 404){ // block user
                if (getPrefs().getSecretKey().equals("google",true)){
                    signOutGoogle()
                }else{
                    signOutFacebook()
                }
                // In the dialog's callback onRefresh does nothing, while onError sends an unblock
                // email for the saved phone value; failures of that email call are swallowed.
                AppDialogUtils.showConsentDialog(this,getString(R.string.account_on_hold),getString(R.string.account_on_hold_description),getString(R.string.ok),getString(R.string.reach_us),object :ItemActionCallback{
                    override fun onRefresh() {

                    }

                    override fun onError() {
                        try {
                            AppUtils.sendUnblockEmail(getPrefs().getUserPhone(),this@LoginBaseActivity)
                        }catch (_:Exception){

                        }
                    }

                })
            }else {
                // Same saving order as onRegisterSuccess: the data-saver flag, the logged-in flag
                // and session fields first, then onFlagChanged, then the analytics event.
                if (checkUserAlreadyExistResponse.data.likeContentPrivacy == 1) {
                    getPrefs().setDataSaverEnabled(true)
                } else if (checkUserAlreadyExistResponse.data.likeContentPrivacy == 0) {
                    getPrefs().setDataSaverEnabled(false)
                }

                getPrefs().setLanguageSelected(true)
                getPrefs().setUserPhone(checkUserAlreadyExistResponse.data.userName)
                getPrefs().setAuthToken(checkUserAlreadyExistResponse.data.name)
                getPrefs().setDeviceId(checkUserAlreadyExistResponse.data.userCode)
                getPrefs().setRefreshToken(checkUserAlreadyExistResponse.data.profilePhoto)
                onFlagChanged(getPrefs().isLanguageSelected())
                AppUtils.sendAnalyticsEvent(
                    this,
                    "Interaction",
                    "Success",
                    checkUserAlreadyExistResponse.message,
                    "",
                    "SCR_Login",
                    "login_click",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "131"
                )
            }
        } catch (e: Exception) {
            Logger.e("WakauBaseActivity", e)
        }
    }

    override fun onRegisterUserRequested(request: RegisterUserRequest?) {
        try {
            // Opens the date-of-birth screen with the request as a Parcelable extra and request
            // code 27; the request comes back in the "dob_api_req" extra.
            val intent = Intent(this, DOBActivity::class.java)
            intent.putExtra("registerUser",request)
            startActivityForResult(intent, 27)
        } catch (e: Exception) {
            Logger.e("WakauBaseActivity", e)
        }
    }

    override fun onRegisterRequest(
        registerUserRequest: RegisterUserRequest,
        message: String?
    ) {
        try{
            // Logs a failure event with the given message and then signs out of the provider that
            // produced the request: loginType 1 means Google, any other value means Facebook.
            AppUtils.sendAnalyticsEvent(this,"Page visit","Failure",message,"","SCR_PickSound","login_click","","" ,"","","","","","","","131")
            if (registerUserRequest.loginType == 1) {
                signOutGoogle()
            } else {
                signOutFacebook()
            }
        } catch (e: Exception) {
            Logger.e("WakauBaseActivity", e)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Pass the activity result to the login bottom sheet
        try {
            // Every result is forwarded to the sheet first, whatever its request code, before the
            // codes handled here are checked.
            if (loadingDialog != null) {
                loadingDialog?.onActivityResult(requestCode, resultCode, data)
            }
            // Request code 1 carries the Google sign-in intent; any result other than RESULT_OK
            // only shows a toast.
            if (requestCode == 1) {
                //for google login response
                if (resultCode == RESULT_OK) {
                    val task: Task<GoogleSignInAccount> =
                        GoogleSignIn.getSignedInAccountFromIntent(data)
                    handleGoogleSignInResult(task)
                } else {
                    AppUtils.showToast(this,getString(R.string.login_error))
                }
            } else if (requestCode == 26) {
                if (resultCode == RESULT_OK) {
                    try {
                        if (data != null) {
                            // With RESULT_OK the "type" extra decides the next step: "done" loads
                            // languages from "server_lanuage_after_otp" when that extra exists,
                            // and "edit_number" reopens the login sheet; both matches ignore case.
                            if (data.hasExtra("type") && !TextUtils.isEmpty(
                                    data.getStringExtra(
                                        "type"
                                    )
                                )
                            ) {
                                if (data.getStringExtra("type")
                                        .equals(
                                            "done",
                                            true
                                        )
                                ) {
                                    if (data.hasExtra("server_lanuage_after_otp")) {
                                        UserLanguageLoader(
                                            this,
                                            data.getStringExtra(
                                                "server_lanuage_after_otp"
                                            ), null
                                        ).fetchLanguages()
                                    }
                                } else if (data.getStringExtra("type").equals(
                                        "edit_number",
                                        true
                                    )
                                ) {
                                    showLoader()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.w("WakauBaseActivity",  e.toString())
                    }
                } else {
                    // Any non-OK result from the OTP screen clears the saved email to an empty
                    // string.
                    getPrefs().setUserEmail("")
                }
            } else if (requestCode == 27) { // continue from DOB
                if (resultCode == RESULT_OK) {
                    try {
                        if (data != null && data.hasExtra("dob_api_req")) {
                            // A missing Parcelable makes !! throw and a different type makes the
                            // cast throw; both are caught and logged below and nothing is sent.
                            val request =
                                data.getParcelableExtra<Parcelable>("dob_api_req")!! as RegisterUserRequest
                            // Unlike registerUser, this sends the full registration call with this
                            // activity as the callback, so the reply arrives in onRegisterSuccess
                            // or onRegisterRequest.
                            ApiCallManager.getInstance(this)
                                .registerUser(request, this)

                        }
                    } catch (e: Exception) {
                        Logger.w("WakauBaseActivity",
                            e.toString()
                        )
                    }
                } else {
                    try {
                        if (data != null && data.hasExtra("dob_api_req")) {
                            val request =
                                data.getParcelableExtra<Parcelable>("dob_api_req")!! as RegisterUserRequest
                            // When the date-of-birth screen is not confirmed, the provider session
                            // is closed so the next attempt starts from a fresh sign-in.
                            if (request.loginType == 1) {
                                signOutGoogle()
                            } else {
                                signOutFacebook()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.w("WakauBaseActivity",
                            e.toString()
                        )
                    }
                }
            } else if (requestCode == 7 && resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        } catch (_: Exception) {
            Logger.w("WakauBaseActivity", "OnActivityResult fail")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the Prefs cache early while the activity is being created.
        getPrefs()
    }

    /*****************************************************************************
     * check on the server whether the user already exists
     *
     *****************************************************************************/
    fun registerUser(registerUserRequest: RegisterUserRequest) {
        // Passes this activity as the callback, so the answer reaches onUserExistenceChecked or
        // onRegisterUserRequested.
        ApiCallManager.getInstance(this).checkUserAlreadyExist(registerUserRequest,this)
    }

    /*****************************************************************************
     * check if the user is already logged in
     *
     *****************************************************************************/
    fun isUserLoggedIn(): Boolean {
        // Logged-in state is only the language-selected flag, which both success handlers set to
        // true.
        return getPrefs().isLanguageSelected()
    }

    /*****************************************************************************
     * setup facebook login
     *
     *****************************************************************************/
    fun setupFacebookLogin(facebookLoginButton: LoginButton, callbackManager: CallbackManager?) {
        try {
            // A null callbackManager makes !! throw here; the outer catch logs it and no Facebook
            // callback is registered.
            facebookLoginButton.registerCallback(callbackManager!!,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        Logger.w("WakauBaseActivity",
                            "Facebook accessToken received"
                        )
                        // The Graph "me" request runs asynchronously, and its profile JSON goes to
                        // handleMeResponse.
                        val request: GraphRequest =
                            GraphRequest.newMeRequest(loginResult.accessToken) { profile, response ->
                                handleMeResponse(this@LoginBaseActivity, profile, response)
                            }
                        // fields to fetch for the user
                        val parameters = Bundle()
                        // Only these profile fields are asked for; any that come back missing fall
                        // back to empty strings in handleMeResponse.
                        parameters.putString("fields", "id,name,email,gender,birthday")
                        request.parameters = parameters
                        request.executeAsync()
                    }

                    override fun onCancel() {
                        // A cancel only sets RESULT_CANCELED for the caller; the activity stays
                        // open.
                        setResult(RESULT_CANCELED)
                        Logger.w("WakauBaseActivity",
                            "faceBookLogin onCancel: "
                        )
                    }

                    override fun onError(e: FacebookException) {
                        Logger.w("WakauBaseActivity",
                            "faceBookLogin onError: $e"
                        )
                    }
                    fun handleMeResponse(
                        activity: LoginBaseActivity,
                        profile: JSONObject?,
                        response: GraphResponse?
                    ) {
                        try {
                            val id = profile!!.getString("id")
                            var profile_pic: URL? = null
                            try {
                                // The picture URL is built from the profile id alone; if it cannot
                                // be parsed, profilePhoto keeps its empty default.
                                profile_pic = URL("http://graph.facebook.com/$id/picture?type=large")
                            } catch (e: MalformedURLException) {
                                e.printStackTrace()
                            }
                            val name =
                                if (profile.has("name")) profile.getString("name") else ""
                            var email = ""
                            if (profile.has("email")) {
                                email = profile.getString("email")
                                // As with Google, the email is saved through setPasswordHash only
                                // when it is non-empty.
                                if(!TextUtils.isEmpty(email))
                                    activity.getPrefs().setPasswordHash(email)
                            }
                            val gender =
                                if (profile.has("gender")) profile.getString("gender") else ""
                            val dob =
                                if (profile.has("birthday")) profile.getString("birthday") else ""
                            val registerRequest = RegisterUserRequest()
                            registerRequest.firebaseToken = ""
                            registerRequest.profilePhoto = ""
                            registerRequest.emailId = email
                            registerRequest.gender = gender
                            // loginType 2 marks a Facebook login; the sign-out checks send every
                            // value other than 1 to Facebook.
                            registerRequest.loginType = 2
                            registerRequest.name = name
                            if (profile_pic != null) {
                                registerRequest.profilePhoto = profile_pic.toString()
                            }
                            registerRequest.userId = id
                            // The birthday string, empty when absent, goes through
                            // AppUtils.convertSlashDateToDash before it is sent.
                            registerRequest.dateOfBirth =
                                AppUtils.convertSlashDateToDash(dob)
                            activity.registerUser(registerRequest)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        } catch (e: Exception) {
            Logger.e("WakauBaseActivity", e)
        }
    }

    /*****************************************************************************
     *  get google sign in client
     *
     *****************************************************************************/
    fun getGoogleSignInClient(): GoogleSignInClient? {
        try {
            // requestEmail makes the account email available to handleGoogleSignInResult.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
            // Each call builds a new client and replaces the field; if building fails, the earlier
            // value, possibly null, is returned.
            googleSignInClient = GoogleSignIn.getClient(this, gso)
        } catch (_: Exception) {
        }
        return googleSignInClient
    }

    /*****************************************************************************
     * get prefs on every activity
     *
     *****************************************************************************/
    fun getPrefs(): Prefs {
        try {
            // Returns the cached instance; if building Prefs from the activity throws, it is built
            // from the application context instead.
            if(prefs != null) return prefs as Prefs
            prefs = Prefs(this)
            return prefs as Prefs
        }catch (_:Exception){
            prefs = Prefs(applicationContext)
            return prefs as Prefs
        }
    }
}
