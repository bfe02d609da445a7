/*
 * Keeps one owned flag per product type in the private "premium" preferences; every getter
 * defaults to false, so a fresh install owns nothing until a setter writes true.
 */
package app.inapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user owns, one flag per product type, as the last purchase or restore left it.
 */
public class PremiumPreferences {
    private final SharedPreferences prefs;

    public PremiumPreferences(Context context) {
        prefs = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
    }

    public boolean isPro() {
        return prefs.getBoolean("pro", false);
    }

    public void setPro(boolean owned) {
        // apply() writes to disk in the background; a read right after sees the new value from
        // memory, but a crash before the write lands can lose it.
        prefs.edit().putBoolean("pro", owned).apply();
    }

    public boolean isWeekly() {
        return prefs.getBoolean("weekly", false);
    }

    public void setWeekly(boolean owned) {
        prefs.edit().putBoolean("weekly", owned).apply();
    }

    public boolean isMonthly() {
        return prefs.getBoolean("monthly", false);
    }

    public void setMonthly(boolean owned) {
        prefs.edit().putBoolean("monthly", owned).apply();
    }

    public boolean isHalfYear() {
        return prefs.getBoolean("halfYear", false);
    }

    public void setHalfYear(boolean owned) {
        prefs.edit().putBoolean("halfYear", owned).apply();
    }

    public boolean isYearly() {
        return prefs.getBoolean("yearly", false);
    }

    public void setYearly(boolean owned) {
        prefs.edit().putBoolean("yearly", owned).apply();
    }
}
