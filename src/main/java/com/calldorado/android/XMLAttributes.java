package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.util.Base64;

import com.calldorado.data.OverlayResult;

import java.io.ByteArrayOutputStream;

/**
 * Look attributes of the caller-ID screens that the host app or the server sets: the custom
 * icon, a value string and the layout overlay.
 */
public class XMLAttributes {
    /**
     * One per process. It holds the application context, so no activity is kept alive by it.
     */
    private static XMLAttributes instance;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * The overlay in use. It starts from the stored one, and applyOverlay changes it in memory
     * only.
     */
    private String overlay;

    private XMLAttributes(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cdo_xml_attributes", Context.MODE_PRIVATE);
        overlay = prefs.getString("overlay", null);
    }

    /**
     * Synchronized, so two threads asking at once still get one instance.
     */
    public static synchronized XMLAttributes getInstance(Context context) {
        if (instance == null) {
            instance = new XMLAttributes(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The app icon beside the caller is the drawable named by getAppIconName, or else the bytes of
     * getAppIconBytes.
     */
    public boolean useAppIconResource() {
        // Defaults to true: the drawable named by getAppIconName is used unless the host app says
        // otherwise.
        return prefs.getBoolean("useAppIconResource", true);
    }

    public String getAppIconName() {
        return prefs.getString("appIconName", "ic_launcher");
    }

    public boolean isUseLogo() {
        return getLogo() != null;
    }

    /**
     * Null when no logo is stored. Base64.decode throws IllegalArgumentException on text that is
     * not Base64.
     */
    public byte[] getLogo() {
        String logo = prefs.getString("logo", null);
        return logo == null ? null : Base64.decode(logo, Base64.DEFAULT);
    }

    public float getNoteHeaderTextSize() {
        return prefs.getFloat("noteHeaderTextSize", 14);
    }

    public float getNoteTextSize() {
        return prefs.getFloat("noteTextSize", 12);
    }

    /**
     * The defaults below apply only until the host app or the server stores a value.
     */
    public int getSpamBackgroundColor() {
        return prefs.getInt("spamBackgroundColor", Color.rgb(183, 28, 28));
    }

    public int getQuickActionBackgroundColor() {
        return prefs.getInt("quickActionBackgroundColor", Color.rgb(13, 71, 161));
    }

    public int getTextColor() {
        return prefs.getInt("textColor", Color.WHITE);
    }

    public int getSpamTextColor() {
        return prefs.getInt("spamTextColor", Color.WHITE);
    }

    public int getAccentTextColor() {
        return prefs.getInt("accentTextColor", Color.rgb(255, 213, 79));
    }

    public void setCustomIcon(String icon) {
        prefs.edit().putString("customIcon", icon).apply();
    }

    public void setValue(String value) {
        prefs.edit().putString("value", value).apply();
    }

    /**
     * Lasts for this process only; storeOverlay is what keeps an overlay across restarts.
     */
    public void applyOverlay(OverlayResult result) {
        overlay = result.getOverlay();
    }

    public void storeOverlay(OverlayResult result) {
        // The overlay and its version go in one edit so they are written together. apply() writes
        // in the background.
        prefs.edit().putString("overlay", result.getOverlay()).putInt("overlayVersion", result.getVersion()).apply();
    }

    /**
     * The icon bytes the host app stored, or else its launcher icon as PNG bytes.
     */
    public byte[] getAppIconBytes() {
        String stored = prefs.getString("appIconBytes", null);
        if (stored != null) {
            return Base64.decode(stored, Base64.DEFAULT);
        }
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // A drawable with no intrinsic size, such as a plain colour, reports -1. Math.max keeps
        // the bitmap at 1x1 or larger, since createBitmap rejects sizes of 0 or less.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Side padding of a list row, in dp.
     */
    public int getRowPadding() {
        // Fixed values, not read from the preferences.
        return 16;
    }

    /**
     * Margin before a row's check box, in dp.
     */
    public int getCheckBoxMargin() {
        return 8;
    }

    /**
     * Sizes of the older contact panel: minimum height, logo size (dp) and text sizes (sp).
     */
    public int getMinHeight() {
        return 80;
    }

    public int getLogoWidth() {
        return 50;
    }

    public int getLogoHeight() {
        return 50;
    }

    public float getNameTextSize() {
        return 18;
    }

    public float getExpandedNameTextSize() {
        return 22;
    }

    public float getNumberTextSize() {
        return 14;
    }
}
