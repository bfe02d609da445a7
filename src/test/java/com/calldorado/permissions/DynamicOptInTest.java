/*
 * A Robolectric test walks the web opt-in screen the way its page would: it loads the bundled
 * HTML, then uses the JavascriptBridge exposed as "Android" to accept the terms and request the
 * contacts permission. It then returns the permission result and finishes. Last, it checks that
 * acceptance is stored, that the stats counted both the contacts accept and the settings-origin
 * terms accept, and what answer is stored for each permission.
 */
package com.calldorado.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DynamicOptInTest {

    @Test
    public void acceptedTermsAndPermissionAnswersAreRecordedAndReported() {
        // The application singleton is cleared so that opt-in state starts fresh.
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        DynamicOptIn optin = Robolectric.buildActivity(DynamicOptIn.class,
                new Intent(app, DynamicOptIn.class).putExtra("origin", Calldorado.OptinSource.SETTINGS.ordinal())).setup().get();
        ShadowWebView page = shadowOf(optin.webView);
        assertEquals("file:///android_asset/optin16-cdo50/index.html", page.getLastLoadedUrl());
        // Reporting progress 100 marks the page as loaded before its bridge is used.
        page.getWebChromeClient().onProgressChanged(optin.webView, 100);

        // what the page's "Accept" does
        JavascriptBridge android = (JavascriptBridge) page.getJavascriptInterface("Android");
        android.handleEulaResult(true);
        android.requestOptinPermissions(Manifest.permission.READ_CONTACTS);
        // Granted in the shadow before the result arrives, so any later check of the permission
        // agrees with it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The result 0 is PackageManager.PERMISSION_GRANTED; it is handed back to the page as the
        // second argument of permissionCallback.
        optin.onRequestPermissionsResult(2800, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        assertEquals("permissionCallback('android.permission.READ_CONTACTS', '0')", page.getLastEvaluatedJavascript());
        android.finishWithCallback();

        assertTrue(ViewUtils.isCalldoradoAccepted(app));
        SharedPreferences stats = app.getSharedPreferences(StatsReceiver.PREFS, 0);
        assertEquals(1, stats.getInt("optin_web_contacts_accept", 0));
        assertEquals(1, stats.getInt("eula_accepted_from_settings", 0));
        SharedPreferences reported = app.getSharedPreferences(CalldoradoPermissionHandler.PREFS, 0);
        // The -1 defaults make these checks fail if a key was never stored.
        assertEquals(0, reported.getInt(Manifest.permission.READ_CONTACTS, -1));
        assertEquals(1, reported.getInt(Manifest.permission.READ_PHONE_STATE, -1));
        assertTrue(optin.isFinishing());
    }
}
