/*
 * Holds registration fields and an apimodel LocaleBean, and can travel between Android components
 * as a Parcel. writeToParcel flattens nine fields in a fixed order, and the protected constructor,
 * reached through CREATOR, reads them back in that same order. That order differs from the order
 * the fields are declared in. The accessors only store and return values.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import android.os.Parcel;
import android.os.Parcelable;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class RegisterUserRequest implements Parcelable {
    private String deviceId;
    private String firebaseToken;
    private String name;
    private String dateOfBirth;
    private String emailId;
    private String gender;
    private String userId;
    private LocaleBean locale;

    /**
     * This constructor leaves the fields null or 0 until setters fill them.
     */
    public RegisterUserRequest() {
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getGender() {
        return gender;
    }

    public LocaleBean getLocale() {
        return locale;
    }

    /**
     * loginType is a primitive int, so it returns 0 when never set.
     */
    public int getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getUserId() {
        return userId;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * These two fields are declared below the accessors that use them, which Java allows. Both are
     * parcelled like the others: profilePhoto as a string and loginType as the only int.
     */
    private String profilePhoto;
    private int loginType;

    /**
     * The reads run from name first to deviceId last, matching writeToParcel. Swapping two string
     * reads would exchange their values silently, because a Parcel has no field names.
     */
    protected RegisterUserRequest(Parcel in) {
        name = in.readString();
        dateOfBirth = in.readString();
        emailId = in.readString();
        gender = in.readString();
        userId = in.readString();
        profilePhoto = in.readString();
        loginType = in.readInt();
        firebaseToken = in.readString();
        deviceId = in.readString();
    }

    /**
     * Android finds this static field by name. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<RegisterUserRequest> CREATOR = new Creator<RegisterUserRequest>() {
        @Override
        public RegisterUserRequest createFromParcel(Parcel in) {
            return new RegisterUserRequest(in);
        }

        @Override
        public RegisterUserRequest[] newArray(int size) {
            return new RegisterUserRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(dateOfBirth);
        dest.writeString(emailId);
        dest.writeString(gender);
        dest.writeString(userId);
        dest.writeString(profilePhoto);
        dest.writeInt(loginType);
        dest.writeString(firebaseToken);
        dest.writeString(deviceId);
    }
}
