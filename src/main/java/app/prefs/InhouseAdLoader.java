package app.prefs;

import android.content.Context;

import com.google.gson.Gson;

import app.crypto.Decryptor;
import app.request.ContentData;

/**
 * Turns the back end's in-house ad reply ({"data": encoded ad}) into an InhouseAd.
 */
public class InhouseAdLoader {

    public interface InhouseAdCallback {
        void onResponse(InhouseAd ad);
    }

    /**
     * A reply that cannot be read gives an ad with no campType.
     */
    public void parse(Context context, String raw, InhouseAdCallback callback) {
        InhouseAd ad;
        try {
            Gson gson = new Gson();
            ContentData envelope = gson.fromJson(raw, ContentData.class);
            ad = gson.fromJson(new String(new Decryptor().decrypt(envelope.data), "UTF-8"), InhouseAd.class);
        } catch (Exception e) {
            ad = new InhouseAd();
        }
        callback.onResponse(ad);
    }
}
