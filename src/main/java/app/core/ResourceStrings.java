package app.core;

import android.content.Context;

import com.app.batterysaver.R;

/**
 * The caller-ID module's texts, read from the app's string resources.
 */
public class ResourceStrings {
    private static ResourceStrings instance;

    public final String noResultText;
    public final String updateTitle;
    public final String updateText;
    public final String reoptinTitle;
    public final String reoptinText;
    public final String reoptinTextEnabled;
    public final String reoptinActionText;
    public final String reoptinActionTextEnabled;

    private ResourceStrings(Context context) {
        noResultText = context.getString(R.string.cdo_no_result);
        updateTitle = context.getString(R.string.cdo_update_title);
        updateText = context.getString(R.string.cdo_update_text);
        reoptinTitle = context.getString(R.string.cdo_reoptin_title);
        reoptinText = context.getString(R.string.cdo_reoptin_text);
        reoptinTextEnabled = context.getString(R.string.cdo_reoptin_text_enabled);
        reoptinActionText = context.getString(R.string.cdo_reoptin_action);
        reoptinActionTextEnabled = context.getString(R.string.cdo_reoptin_action_enabled);
    }

    public static synchronized ResourceStrings getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceStrings(context.getApplicationContext());
        }
        return instance;
    }
}
