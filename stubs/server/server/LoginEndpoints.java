// Stand-in for the backend's account verification service (not served): verify or change the mobile number or email.
package server;

import com.google.gson.JsonObject;

import static server.UserEndpoints.text;

/**
 * Verification of the logged-in user's mobile number or email (UserOtpVerificationActivity):
 * users/mobileUpdateSendOTP_1_0 puts a fresh OTP for the number in the server's outbox (the SMS stand-in);
 * mobileOtpVerification_1_0 accepts only that OTP and then gives the user that number, verified.
 * users/sendEmailOTP_1_1 mails an OTP (Store.mailbox, the mail stand-in); users/validateEmailOTP_1_0 accepts only
 * that OTP and then gives the user that email, verified. A wrong code is refused with 400.
 */
final class LoginEndpoints {

    private LoginEndpoints() {
    }

    static void register(WakauServer server) {
        Store store = server.store;
        server.handle("api/users/mobileUpdateSendOTP_1_0", ex -> {
            JsonObject request = ex.open();
            ex.user();
            String mobileNo = text(request, "mobileNo");
            String countryCode = text(request, "countryCode");
            if (mobileNo.isEmpty()) throw ex.fail(400, "Mobile number missing");
            String otp = Store.newOtp();
            store.pendingOtps.put(countryCode + " " + mobileNo, otp);
            server.send(new WakauServer.Sms(countryCode, mobileNo, otp));
            ex.sealed(Exchange.payload(200, "OTP sent", null));
        });
        server.handle("api/mobileOtpVerification_1_0", ex -> {
            JsonObject request = ex.open();
            Store.User user = ex.user();
            String mobileNo = text(request, "mobileNo");
            String countryCode = text(request, "countryCode");
            String key = countryCode + " " + mobileNo;
            String otp = text(request, "otp");
            if (otp.isEmpty() || !otp.equals(store.pendingOtps.get(key))) throw ex.fail(400, "Invalid OTP");
            store.pendingOtps.remove(key);
            user.mobileNo = mobileNo;
            user.countryCode = countryCode;
            user.isMobileVerified = 1;
            ex.sealed(Exchange.payload(200, "Mobile number verified", null));
        });
        server.handle("api/users/sendEmailOTP_1_1", ex -> {
            JsonObject request = ex.open();
            ex.user();
            String emailId = text(request, "emailId");
            if (emailId.isEmpty()) throw ex.fail(400, "Email missing");
            String otp = Store.newOtp();
            store.pendingEmailOtps.put(emailId, otp);
            store.mailbox.add(new String[]{emailId, otp});
            ex.sealed(Exchange.payload(200, "OTP sent", null));
        });
        server.handle("api/users/validateEmailOTP_1_0", ex -> {
            JsonObject request = ex.open();
            Store.User user = ex.user();
            String emailId = text(request, "emailId");
            String otp = text(request, "otp");
            if (otp.isEmpty() || !otp.equals(store.pendingEmailOtps.get(emailId))) throw ex.fail(400, "Invalid OTP");
            store.pendingEmailOtps.remove(emailId);
            user.emailId = emailId;
            user.isEmailVerified = 1;
            ex.sealed(Exchange.payload(200, "Email verified", null));
        });
    }
}
