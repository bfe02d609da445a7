package app.core;

import android.content.Context;

import com.app.batterysaver.R;

/**
 * The caller-ID module's texts, read from the app's string resources.
 */
public class ResourceStrings {
    private static ResourceStrings instance;

    public final String noResultText;

    private ResourceStrings(Context context) {
        noResultText = context.getString(R.string.cdo_no_result);
    }

    public static synchronized ResourceStrings getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceStrings(context.getApplicationContext());
        }
        return instance;
    }
}
