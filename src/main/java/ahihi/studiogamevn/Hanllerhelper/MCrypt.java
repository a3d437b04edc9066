/*
 * Encrypts and decrypts short strings with AES in CBC mode, deriving the key from a passphrase by
 * hashing it. encrypt picks a random IV on each call and puts it in front of the ciphertext;
 * decrypt splits that prefix off again. Both must therefore be given the same key string.
 */
package ahihi.studiogamevn.Hanllerhelper;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC/PKCS5Padding; the output is Base64(IV + ciphertext) so it fits in a preference string.
public class MCrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private MCrypt() {
    }

    // 128-bit key: the first 16 bytes of SHA-256 of the key string.
    private static SecretKeySpec makeKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    public static String encrypt(String key, String text) throws Exception {
        // A fresh IV per call means encrypting the same text twice gives different strings, so
        // stored values can only be compared after decrypting them.
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, makeKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws Exception {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        // PKCS5 padding makes real output at least 32 bytes: encrypting "0" pads one byte to a
        // 16-byte block, giving 16 + 16 bytes. Input no longer than the IV cannot hold even one
        // block.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("encrypted data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, makeKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, "UTF-8");
    }
}
