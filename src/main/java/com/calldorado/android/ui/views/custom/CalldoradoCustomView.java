package com.calldorado.android.ui.views.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.util.ViewUtils;

public class CalldoradoCustomView extends View {
    public static String TAG = CalldoradoCustomView.class.getName();

    private Context calldoradoContext;

    private ViewGroup container;

    public CalldoradoCustomView(Context context) {
        super(context);
    }

    /**
     * Hook for subclasses, does nothing by default.
     */
    public void onAttached() {

    }

    /**
     * Hook for subclasses, does nothing by default.
     */
    public void onDetached() {

    }

    /**
     * Hook for subclasses, does nothing by default.
     */
    public void onShow() {

    }

    /**
     * Hook for subclasses, does nothing by default.
     */
    public void onHide() {

    }

    /**
     * Gets a feature config value
     *
     * @param key the key of the feature config
     * @param def the default value, will also be used to determine value type
     * @return value of the feature config, or null for an unsupported type
     */
    public Object getFeatureConfig(String key, Object def) {
        // Values live in the private "feature_config" preferences file, so every instance
        // built on the same context reads and writes the same store.
        SharedPreferences prefs = getContext().getSharedPreferences("feature_config", Context.MODE_PRIVATE);
        // The type of def picks the getter; a stored value of a different type under the same key
        // makes that getter throw ClassCastException.
        if (def instanceof Integer) {
            return prefs.getInt(key, (int) def);
        } else if (def instanceof String) {
            return prefs.getString(key, (String) def);
        } else if (def instanceof Boolean) {
            return prefs.getBoolean(key, (boolean) def);
        } else if (def instanceof Long) {
            return prefs.getLong(key, (long) def);
        } else if (def instanceof Float) {
            return prefs.getFloat(key, (float) def);
        }
        // A null def, or a type outside int, String, boolean, long and float, returns null without
        // reading the store.
        return null;
    }

    /**
     * Sets a feature config value
     *
     * @param key   the key of the feature config
     * @param value the new value of the feature config
     */
    public void setFeatureConfig(String key, Object value) {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("feature_config",
                Context.MODE_PRIVATE).edit();
        // A value of any other type, or null, writes nothing, yet the commit below still runs.
        if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        }
        // commit writes synchronously, so a getFeatureConfig call made right after this one sees
        // the new value.
        editor.commit();
    }

    public Context getCalldoradoContext() {
        return calldoradoContext;
    }

    protected String getContactName() {
        // The String default makes this read the key as a String, giving "" when the key is
        // absent.
        return (String) getFeatureConfig("contact_name", "");
    }

    public LinearLayout getLinearViewGroup() {
        // Each call builds a new LinearLayout; the class never holds on to it.
        return new LinearLayout(getContext());
    }

    protected String getPhoneNumber() {
        return (String) getFeatureConfig("phone_number", "");
    }

    public RelativeLayout getRelativeViewGroup() {
        return new RelativeLayout(getContext());
    }

    /**
     * Hook for subclasses, does nothing by default.
     */
    public void onReset() {

    }

    public void setCalldoradoContext(Context calldoradoContext) {
        this.calldoradoContext = calldoradoContext;
    }

    public void setSnackBarContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Converts a dp value to pixels
     *
     * @param dp , the number to be converted
     * @return the converted int
     */
    protected int toPixels(int dp) {
        // For example 12 dp on a 2.0 density screen gives 24 px.
        return ViewUtils.dpToPx(dp, getContext());
    }
}
