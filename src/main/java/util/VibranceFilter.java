/*
 * create derives the AES key once from the password and salt and keeps a copy of the IV; encrypt
 * and decrypt then build a fresh Cipher on each call with that key and IV, so one instance serves
 * any number of calls.
 */
package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The reversible cipher Prefs keeps its sealed values in: AES/CBC/PKCS5Padding with a key derived from a
 * password and salt (PBKDF2WithHmacSHA1, 1000 rounds, 256 bits) and a fixed IV; the stored form is Base64
 * (NO_WRAP). An empty text stays empty both ways. Failures throw IllegalStateException.
 */
public class VibranceFilter {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int ROUNDS = 1000;
    private static final int KEY_BITS = 256;

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /**
     * Private, so instances come only from create, which does the key derivation.
     */
    private VibranceFilter(SecretKeySpec key, byte[] iv) {
        this.key = key;
        this.iv = new IvParameterSpec(iv);
    }

    public static VibranceFilter create(String password, String salt, byte[] iv) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ROUNDS, KEY_BITS);
            // The derived key is 256 bits, 32 bytes, which selects AES-256 for the SecretKeySpec.
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // The IV array is cloned, so later changes to the caller's array do not alter the IV
            // used here.
            return new VibranceFilter(new SecretKeySpec(keyBytes, "AES"), iv.clone());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cipher setup failed", e);
        }
    }

    public String encrypt(String plain) {
        // Null comes back as null and empty as empty, with no cipher work.
        if (plain == null || plain.isEmpty()) return plain;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // The text is encrypted as UTF-8 bytes, and NO_WRAP keeps the Base64 result on one
            // line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public String decrypt(String sealed) {
        if (sealed == null || sealed.isEmpty()) return sealed;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Base64.decode throws IllegalArgumentException on malformed input, and a wrong key or
            // corrupted data usually fails the padding check as a GeneralSecurityException; the
            // catch below maps both to the same exception.
            return new String(cipher.doFinal(Base64.decode(sealed, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }
}
