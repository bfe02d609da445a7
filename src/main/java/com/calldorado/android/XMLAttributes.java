package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.calldorado.data.OverlayResult;

import java.io.ByteArrayOutputStream;

/**
 * Look attributes of the caller-ID screens that the host app or the server sets: the custom
 * icon, a value string and the layout overlay.
 */
public class XMLAttributes {
    private static XMLAttributes instance;

    private final Context context;
    private final SharedPreferences prefs;
    private String overlay;

    private XMLAttributes(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cdo_xml_attributes", Context.MODE_PRIVATE);
        overlay = prefs.getString("overlay", null);
    }

    public static synchronized XMLAttributes getInstance(Context context) {
        if (instance == null) {
            instance = new XMLAttributes(context.getApplicationContext());
        }
        return instance;
    }

    public void setCustomIcon(String icon) {
        prefs.edit().putString("customIcon", icon).apply();
    }

    public void setValue(String value) {
        prefs.edit().putString("value", value).apply();
    }

    public void applyOverlay(OverlayResult result) {
        overlay = result.getOverlay();
    }

    public void storeOverlay(OverlayResult result) {
        prefs.edit().putString("overlay", result.getOverlay()).putInt("overlayVersion", result.getVersion()).apply();
    }

    /**
     * The host app's icon as PNG bytes.
     */
    public byte[] getAppIconBytes() {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Side padding of a list row, in dp.
     */
    public int getRowPadding() {
        return 16;
    }

    /**
     * Margin before a row's check box, in dp.
     */
    public int getCheckBoxMargin() {
        return 8;
    }
}
