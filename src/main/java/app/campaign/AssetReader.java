package app.campaign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.prefs.AppConstants;

/**
 * The campaigns' file store: reads a bundled asset as text (null when it is missing) and opens a
 * campaign's link, a web URL or a page of the app (a deep link through MapperActivity).
 */
public class AssetReader {
    private final Context context;

    public AssetReader(Context context) {
        this.context = context;
    }

    public String readAsset(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at the end of the stream. For a non-empty
            // buffer, read never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // An exception such as no app handling the URL is logged and swallowed, so the caller
            // gets no signal.
            e.printStackTrace();
        }
    }

    public void openDeepLink(Context context, String pageId) {
        // Nothing catches here, so a missing handler for OPEN_ACTION throws to the caller.
        context.startActivity(new Intent(AppConstants.OPEN_ACTION).addCategory(context.getPackageName())
                .putExtra("click_type", "deeplink").putExtra("click_value", pageId));
    }
}
