package app.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class used to sign requests.
 */
public final class RequestSigner {

    /**
     * Signs an ID together with a timestamp using HMAC-SHA512.
     *
     * @param publishId the ID to sign
     * @param timeInSec the timestamp in seconds
     * @param secret secret that is the Hex-encoded HMAC key
     * @return a string composed of the data to sign concatenated with the Base64-encoded signature
     */
    public static String sign(String publishId, long timeInSec, String secret)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {

        Mac mac = Mac.getInstance("HmacSHA512");
        SecretKey key = new SecretKeySpec(hexToBytes(secret), "HmacSHA512");
        mac.init(key);

        // The signed text is the ID and the seconds joined by a dot. For example, abc at 1000
        // gives abc.1000.
        String dataToSign = String.format(Locale.ROOT, "%s.%d", publishId, timeInSec);
        byte[] bytes = mac.doFinal(dataToSign.getBytes("UTF-8"));

        // The final signature is <data_to_sign>.<base64_signature>
        return String.format("%s.%s", dataToSign,
                Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
    }

    /**
     * Convert a hex-encoded string to a byte-array.
     */
    public static byte[] hexToBytes(String hexString) {
        // Each pair of hex digits gives one byte, so "0aff" becomes {0x0a, -1}. An odd trailing
        // digit is ignored, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hexString.length() / 2];
        int i = 0;
        int j = 0;
        while (i < bytes.length) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(j, j + 2), 16);
            i++;
            j += 2;
        }
        return bytes;
    }

}
