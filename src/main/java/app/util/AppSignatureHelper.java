/*
 * Derives a short hash from the app's package name and its signing certificates, and saves it
 * through Prefs as the OTP hash. saveAppSignature reads the signatures from PackageManager and
 * passes each one to computeHash, which returns an 11-character string.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class AppSignatureHelper extends ContextWrapper {

    private Context context;

    public AppSignatureHelper(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Hashes "<package> <signature chars>" with SHA-256, keeps the first 9 bytes and
     * Base64-encodes them without padding. Nine bytes give exactly 12 characters, which are cut to
     * 11. Any exception is logged and yields null.
     */
    private static String computeHash(String packageName, String signatureChars) {
        String appInfo = packageName + " " + signatureChars;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            final int HASH_BYTES = 9;
            byte[] hashSignature = Arrays.copyOfRange(digest.digest(), 0, HASH_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            final int NUM_BASE64_CHARS = 11;
            return base64Hash.substring(0, NUM_BASE64_CHARS);
        } catch (Exception e) {
            Logger.logFailure("AppSignatureHelper", "hash: ", e);
            return null;
        }
    }

    public void saveAppSignature() {
        try {
            String packageName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Every signature is written to the same preference, so with several signatures only
            // the last hash remains. A null from computeHash is still passed on to setOtpHash.
            for (Signature signature : signatures) {
                String hash = AppSignatureHelper.computeHash(packageName, signature.toCharsString());
                new Prefs(context).setOtpHash(hash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logFailure("AppSignatureHelper", "Unable to find package to obtain hash.", e);
        }
    }
}
