package platform.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the user credentials for the KBU header.
 */
public final class CryptoUtil {
    /**
     * NO_WRAP keeps the output on one line, as a header value needs.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
