/*
 * Loads the profile into the form on start. It keeps the state that ties the form to the requests:
 * the user name as loaded, which contact is being verified, the values last verified, and a picked
 * photo copied into the cache. Saving goes through the user-name check when the name changed; then
 * updateProfile seals the fields with the encryptor and attaches any picked photo. On a decrypted
 * 200 reply it stores the new values in Prefs and closes with RESULT_OK. Both verify labels follow
 * their text fields through one shared TextWatcher, and request results arrive through the
 * implemented callback interfaces.
 */
package in.weldalix.vi_tok.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.api.ApiManager;
import app.callback.OtpCallback;
import app.callback.RemoveProfilePhotoCallback;
import app.callback.UserNameCallback;
import app.callback.UserProfileCallback;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CheckUserNameExistResponse;
import in.weldalix.vi_tok.model.apimodel.response.RemoveProfilePhotoResponse;
import in.weldalix.vi_tok.model.apimodel.response.SendOTPResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserProfileDetailsResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's name, user name and photo (users/updateProfile_1_1, multipart), and
 * removes the photo (users/removeProfilePhoto_1_0). A changed user name is checked with
 * users/checkUserNameAvailable_1_0 first, and a taken one is refused. A new mobile number or email is verified
 * here: its OTP is sent, then UserOtpVerificationActivity takes the code and hands back which one was verified.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener,
        UserProfileCallback, UserNameCallback, RemoveProfilePhotoCallback, OtpCallback {
    private static final String TAG = "EditProfileActivity";
    /**
     * Request codes for the photo picker and the verification screen; onActivityResult uses them
     * to tell the two results apart.
     */
    private static final int PICK_PHOTO = 31;
    private static final int VERIFY = 32;

    private Prefs prefs;
    private EditText nameView;
    private EditText userNameView;
    private TextView errorView;
    private EditText mobileView;
    private EditText emailView;
    /**
     * Records which contact the last OTP request was for. It is passed to the verification screen,
     * which hands it back with its result.
     */
    private boolean verifyingMobile;
    /**
     * Starts empty, so a save made before the profile has loaded treats any non-empty user name as
     * changed and checks it.
     */
    private String loadedUserName = "";
    /**
     * Hold the values last confirmed for mobile and email. Null means that contact is not
     * verified, so its label shows Verify for any text.
     */
    private String verifiedMobile;
    private String verifiedEmail;
    /**
     * Set only after a picked image was copied in full. It is uploaded with the next save and
     * cleared when the photo is removed.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        prefs = new Prefs(this);
        nameView = findViewById(R.id.editProfileName);
        userNameView = findViewById(R.id.editProfileUserName);
        errorView = findViewById(R.id.editProfileError);
        mobileView = findViewById(R.id.editProfileMobile);
        emailView = findViewById(R.id.editProfileEmail);
        // The stored name fills the field at once and is replaced when the profile arrives.
        nameView.setText(prefs.getUserFullName());
        for (int id : new int[]{R.id.editProfileBack, R.id.changePhotoButton, R.id.removePhotoButton, R.id.editProfileSave,
                R.id.editProfileVerifyMobile, R.id.editProfileVerifyEmail}) {
            findViewById(id).setOnClickListener(this);
        }
        // One watcher serves both contact fields, and every edit recomputes both labels.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showVerified();
            }
        };
        mobileView.addTextChangedListener(watcher);
        emailView.addTextChangedListener(watcher);
        // The profile is fetched by device id, and the result comes back through
        // onUserProfileLoaded or onUserProfileError.
        ApiCallManager.getInstance(this).fetchUserProfile(prefs.getDeviceId(), this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editProfileBack) {
            finish();
        } else if (id == R.id.changePhotoButton) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO);
        } else if (id == R.id.removePhotoButton) {
            ApiCallManager.getInstance(this).removeProfilePhoto(this);
        } else if (id == R.id.editProfileSave) {
            // Clears any earlier taken-name error before a new attempt.
            errorView.setVisibility(View.GONE);
            String userName = userNameView.getText().toString().trim();
            // The comparison ignores case, so changing only the letter case of the loaded name
            // skips the availability check. An empty name also skips the check, and updateProfile
            // then leaves it out of the request.
            if (!TextUtils.isEmpty(userName) && !userName.equalsIgnoreCase(loadedUserName)) {
                ApiCallManager.getInstance(this).checkUserNameExist(userName, this);
            } else {
                updateProfile();
            }
        } else if (id == R.id.editProfileVerifyMobile) {
            // The number must be exactly ten characters after trimming; its characters are not
            // checked to be digits here.
            if (mobileView.getText().toString().trim().length() != 10) {
                AppUtils.showToast(this, getString(R.string.phone_length_validation));
                return;
            }
            // Set before the request, so onOtpSent tells the verification screen which kind of
            // contact it is for.
            verifyingMobile = true;
            ApiCallManager.getInstance(this).sendOtpWithContinue(1, mobileView.getText().toString().trim(),
                    AppUtils.loginTypeCode(prefs.getSecretKey()), this);
        } else if (id == R.id.editProfileVerifyEmail) {
            // Matches the trimmed text against the platform's email pattern.
            if (!Patterns.EMAIL_ADDRESS.matcher(emailView.getText().toString().trim()).matches()) {
                AppUtils.showToast(this, getString(R.string.err_msg_email));
                return;
            }
            verifyingMobile = false;
            // The email OTP request also carries the name currently in the form.
            ApiCallManager.getInstance(this).sendEmailOtp(1, emailView.getText().toString().trim(),
                    nameView.getText().toString().trim(), AppUtils.loginTypeCode(prefs.getSecretKey()), this);
        }
    }

    /** The OTP is on its way (200): the verification screen takes it. Any other code shows the server's message. */
    @Override
    public void onOtpSent(SendOTPResponse response, int screenFrom) {
        if (screenFrom != 200) {
            AppUtils.showToast(this, response.getMessage());
            return;
        }
        Intent intent = new Intent(this, UserOtpVerificationActivity.class);
        intent.putExtra("countryCode", prefs.getCountryCode());
        // Both contact fields are sent along, and isForMobileVerification marks which one the code
        // is for.
        intent.putExtra("mobNo", mobileView.getText().toString().trim());
        intent.putExtra("emailId", emailView.getText().toString().trim());
        intent.putExtra("userName", nameView.getText().toString().trim());
        intent.putExtra("isForMobileVerification", verifyingMobile);
        startActivityForResult(intent, VERIFY);
    }

    @Override
    public void onOtpError2(String errorMessage) {
        AppUtils.showToast(this, errorMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VERIFY && resultCode == RESULT_OK && data != null) {
            // The flag comes from the result and defaults to email. The value recorded is that
            // field's trimmed text at the moment the result arrives.
            if (data.getBooleanExtra("isForMobileVerification", false)) {
                verifiedMobile = mobileView.getText().toString().trim();
            } else {
                verifiedEmail = emailView.getText().toString().trim();
            }
            showVerified();
        }
        // A verification result also reaches this line and returns here, since only a picked photo
        // goes on.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // The picked content is copied into a cache file with a millisecond timestamp in its name,
        // so each pick gets a new file to upload.
        File file = new File(getCacheDir(), "profile_photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            // photoFile changes only after the whole copy succeeds. On any failure the previous
            // pick stays and the error is logged.
            photoFile = file;
            ((ImageView) findViewById(R.id.editProfilePhoto)).setImageURI(Uri.fromFile(file));
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onUserProfileLoaded(UserProfileDetailsResponse response) {
        // A response without data leaves the form unchanged.
        if (response.getData() == null) return;
        UserProfileDetailsResponse.DataBean data = response.getData();
        nameView.setText(data.getName());
        loadedUserName = data.getUserName() == null ? "" : data.getUserName();
        userNameView.setText(loadedUserName);
        // The verified values are set before the fields' text. That way, the watcher fired by
        // setText already compares against them and shows Verified for verified contacts.
        verifiedMobile = data.getIsMobileVerified() == 1 ? data.getMobileNo() : null;
        verifiedEmail = data.getIsEmailVerified() == 1 ? data.getEmailId() : null;
        mobileView.setText(data.getMobileNo());
        emailView.setText(data.getEmailId());
        AppUtils.loadImageWithPlaceholder(this, findViewById(R.id.editProfilePhoto), data.getProfilePhoto(), R.drawable.ic_profile_bg);
    }

    /** Each row's label reads Verified while its value is the one last verified, and Verify once it differs. */
    private void showVerified() {
        ((TextView) findViewById(R.id.editProfileVerifyMobile)).setText(mobileView.getText().toString().trim()
                .equals(verifiedMobile) ? R.string.verified : R.string.verify);
        ((TextView) findViewById(R.id.editProfileVerifyEmail)).setText(emailView.getText().toString().trim()
                .equals(verifiedEmail) ? R.string.verified : R.string.verify);
    }

    @Override
    public void onUserProfileError() {
        Logger.e(TAG, "profile details not loaded");
    }

    /** The user name is free: the profile is sent. */
    @Override
    public void onUserNameChecked(CheckUserNameExistResponse response) {
        updateProfile();
    }

    /** Any answer but 200 (a taken name, or no answer) refuses the change. */
    @Override
    public void onUserNameCheckStarted() {
        errorView.setText(R.string.profile_user_name_taken);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProfilePhotoRemoved(RemoveProfilePhotoResponse response) {
        // Clears both the stored photo and any picked file, so the next save does not upload the
        // old pick.
        prefs.setProfilePhoto("");
        photoFile = null;
        ((ImageView) findViewById(R.id.editProfilePhoto)).setImageResource(R.drawable.ic_profile_bg);
    }

    @Override
    public void onRemovePhotoError() {
        Logger.e(TAG, "profile photo not removed");
    }

    private void updateProfile() {
        try {
            final String name = nameView.getText().toString().trim();
            final String userName = userNameView.getText().toString().trim();
            JSONObject fields = new JSONObject();
            fields.put("userCode", prefs.getDeviceId());
            fields.put("name", name);
            // An empty user name is not sent at all.
            if (!TextUtils.isEmpty(userName)) fields.put("userName", userName);
            // The encryption helper returns JSON whose param1, param2 and param3 become the three
            // form parts. A missing key throws, and the error is logged below.
            JSONObject sealed = new JSONObject(AppUtils.getEncryptedMultipartRequest(this, fields, JetEncryptor.getInstance()));
            // The locale part is sent as plain JSON, outside the sealed fields.
            JSONObject locale = new JSONObject();
            locale.put("version", "2.6");
            locale.put("platform", AppConstants.platform);
            locale.put("country", AppConstants.countryCode);
            locale.put("language", AppConstants.languageCode);
            MultipartBody.Part photo = null;
            // Without a picked photo, the photo part is null.
            if (photoFile != null) {
                photo = MultipartBody.Part.createFormData("profilePhoto", photoFile.getName(),
                        RequestBody.create(MediaType.parse("image/*"), photoFile));
            }
            MediaType form = MediaType.parse("multipart/form-data");
            Call<WakauEncryptedResponse> call = ApiManager.getApiService(this).updateProfile(
                    AppUtils.getBearerToken(this, JetEncryptor.getInstance()), photo,
                    RequestBody.create(form, sealed.getString("param1")),
                    RequestBody.create(form, sealed.getString("param2")),
                    RequestBody.create(form, sealed.getString("param3")),
                    RequestBody.create(MediaType.parse("application/json"), locale.toString()));
            call.enqueue(new Callback<WakauEncryptedResponse>() {
                @Override
                public void onResponse(Call<WakauEncryptedResponse> call, Response<WakauEncryptedResponse> response) {
                    try {
                        WakauEncryptedResponse body = response.body();
                        if (body == null || body.getData() == null) return;
                        // The reply's data is decrypted with the API hash key and parsed as JSON.
                        // Its code and message are read from there, not from the HTTP status.
                        JsonObject reply = JsonParser.parseString(CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), body.getData())).getAsJsonObject();
                        // A code other than 200 keeps the screen open and shows the server's
                        // message.
                        if (reply.get("code").getAsInt() != 200) {
                            AppUtils.showToast(EditProfileActivity.this, reply.get("message").getAsString());
                            return;
                        }
                        // The values stored are the ones captured when the request was built, not
                        // the fields' current text. The user name is stored even when it is empty.
                        prefs.setName(name);
                        prefs.setUserName(userName);
                        JsonObject data = reply.getAsJsonObject("data");
                        // The stored photo changes only when the reply holds a non-null
                        // profilePhoto.
                        if (data != null && data.has("profilePhoto") && !data.get("profilePhoto").isJsonNull()) {
                            prefs.setProfilePhoto(data.get("profilePhoto").getAsString());
                        }
                        AppUtils.showToast(EditProfileActivity.this, getString(R.string.changes_saved_successfully));
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                }

                @Override
                public void onFailure(Call<WakauEncryptedResponse> call, Throwable t) {
                    // Network failures are only logged; the screen stays open with no message.
                    Logger.e(TAG, t);
                }
            });
        } catch (Exception e) {
            // Errors while building the request, such as a JSON error, are logged and nothing is
            // sent.
            Logger.e(TAG, e);
        }
    }
}
