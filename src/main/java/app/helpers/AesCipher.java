/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, exchanging them as Base64
 * text without line breaks. encrypt draws a fresh 16-byte IV, puts it in front of the ciphertext
 * and encodes the whole; decrypt splits the first 16 decoded bytes off as the IV and decrypts the
 * rest under the same key string. Both get their Cipher from createCipher, and both catch every
 * exception, print its stack trace and return null, so callers must check for null.
 */
package app.helpers;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Only the first 16 UTF-8 bytes of the key string form the key, so the cipher always runs as
     * AES-128 and characters past those bytes have no effect.
     */
    private static Cipher createCipher(int encryptMode, byte[] ivBytes,
                                       String aesKey) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        String algoMode = "AES/CBC/PKCS5Padding";
        Cipher cipher = Cipher.getInstance(algoMode);

        byte[] keyBytes = aesKey.getBytes("utf-8");
        byte[] keySliceBytes = Arrays.copyOfRange(keyBytes, 0, 16);
        SecretKeySpec secretKey = new SecretKeySpec(keySliceBytes, "AES");

        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        cipher.init(encryptMode, secretKey, ivSpec);
        return cipher;
    }

    public static String decrypt(String aesKey, String ciphertextEncoded) {
        try {
            byte[] ciphertextAndIv = Base64.decode(ciphertextEncoded, Base64.NO_WRAP);
            // The decoded layout is IV then ciphertext: a 5-byte plaintext pads to 16 bytes, so
            // the decoded array is 32 bytes long and bytes 16 to 31 go to doFinal.
            byte[] ivBytes = Arrays.copyOfRange(ciphertextAndIv, 0, 16);
            byte[] ciphertextBytes = Arrays.copyOfRange(ciphertextAndIv, 16, ciphertextAndIv.length);

            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, ivBytes, aesKey);
            byte[] stringBytes = cipher.doFinal(ciphertextBytes);

            return new String(stringBytes, "utf-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

    }

    public static String encrypt(String aesKey, String plaintext) {
        try {
            byte[] ivBytes = randomIv();
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, ivBytes, aesKey);
            byte[] encryptedBytes = cipher.doFinal(plaintext.getBytes("utf-8"));
            byte[] ivAndEncryptedBytes = concat(ivBytes, encryptedBytes);

            return Base64.encodeToString(ivAndEncryptedBytes, Base64.NO_WRAP);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

    }

    /**
     * Returns a followed by b; with a of 16 bytes and b of 32 bytes, index 20 takes b[4].
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] ab = new byte[a.length + b.length];

        for (int i = 0; i < ab.length; i++) {
            ab[i] = i < a.length ? a[i] : b[i - a.length];
        }

        return ab;
    }

    private static byte[] randomIv() {
        byte[] ivBytes = new byte[16];
        new SecureRandom().nextBytes(ivBytes);
        return ivBytes;
    }
}
