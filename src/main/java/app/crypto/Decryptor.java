package app.crypto;

import android.util.Base64;

/**
 * Opens the "data" field of a back-end envelope: the protocol carries the JSON payload Base64-encoded.
 */
public class Decryptor {
    /**
     * Base64.DEFAULT accepts line breaks and padding; malformed input throws
     * IllegalArgumentException, so callers must catch it.
     */
    public byte[] decrypt(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
