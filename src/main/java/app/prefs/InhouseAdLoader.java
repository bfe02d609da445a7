package app.prefs;

import android.content.Context;

import com.google.gson.Gson;

import app.crypto.Decryptor;
import app.request.ContentData;

/**
 * Reads the back end's replies ({"data": encoded payload}): an in-house ad into an InhouseAd, the
 * payload of a topics reply, and a reply worth keeping as the push token.
 */
public class InhouseAdLoader {

    public interface InhouseAdCallback {
        void onResponse(InhouseAd ad);
    }

    public interface PayloadCallback {
        void onResponse(String encResponse);
    }

    public interface LoadCallback {
        void onLoaded(String token);
    }

    /**
     * Hands on the reply's payload, still encoded; null when the reply carries none.
     */
    public void load(String raw, PayloadCallback callback) {
        callback.onResponse(payload(raw));
    }

    /**
     * Hands on the reply itself when it carries a payload (it is kept as it came), else null.
     */
    public void requestToken(String raw, LoadCallback callback) {
        // The whole reply is kept, not just its payload: {"data": "x"} yields that same JSON text.
        // A reply without "data" yields null.
        callback.onLoaded(payload(raw) == null ? null : raw);
    }

    private static String payload(String raw) {
        // For null or empty input, Gson returns null and reading .data throws. That exception,
        // like any parse failure, means no payload.
        try {
            return new Gson().fromJson(raw, ContentData.class).data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A reply that cannot be read gives an ad with no campType.
     */
    public void parse(Context context, String raw, InhouseAdCallback callback) {
        InhouseAd ad;
        try {
            Gson gson = new Gson();
            ContentData envelope = gson.fromJson(raw, ContentData.class);
            // Any exception from parsing the envelope or decrypting the payload falls to the
            // catch.
            ad = gson.fromJson(new String(new Decryptor().decrypt(envelope.data), "UTF-8"), InhouseAd.class);
        } catch (Exception e) {
            ad = new InhouseAd();
        }
        // The callback always runs exactly once, on the caller's thread.
        callback.onResponse(ad);
    }
}
