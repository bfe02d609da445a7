/*
 * Routes a tap on a push notification by checking intent extras in a fixed order, type1 through
 * type8, and acting on the first one present. A missing intent or no matching extra leads to the
 * splash screen. type2 opens its value as a link, and type3 passes its value to InAppPrompt. Types
 * 4 to 6 are handed to AdDialog, type7 only closes, and type8 forwards its value as a deeplink
 * click to MapperActivity. Every branch calls finish.
 */
package com.app.batterysaver.firebase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import app.ads2.AdDialog;

import com.app.batterysaver.activity.SplashActivityV3;
import com.app.batterysaver.mapper.MapperActivity;

public class NotificationLauncher extends Activity {

    private void launchSplashAndFinish() {
        finish();
        startActivity(new Intent(this, SplashActivityV3.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        if (getIntent() == null) {
            System.out.println("<<<checking FireBase.onCreate MainActivity ");
            launchSplashAndFinish();
        } else if (intent.getStringExtra("type1") != null) {
            System.out.println("please see type 1");
            launchSplashAndFinish();
        } else if (intent.getStringExtra("type2") != null) {
            // If no app can open the type2 value, or starting fails, the splash screen is used
            // instead.
            try {
                System.out.println("please see type 2");
                Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(Uri.parse(intent.getStringExtra("type2")));
                startActivity(launchIntent);
                finish();
            } catch (Exception e) {
                System.out.println("please see type 2 excp");
                launchSplashAndFinish();
            }
        } else if (intent.getStringExtra("type3") != null) {
            System.out.println("please see type 3");
            Intent launchIntent = new Intent(this, InAppPrompt.class);
            launchIntent.putExtra("Utility.INAPP_Text", intent.getStringExtra("type3"));
            startActivity(launchIntent);
            finish();
        } else if (intent.getStringExtra(PushTypeKeys.type4Key) != null) {
            new AdDialog().handleType4Push(this);
            finish();
        } else if (intent.getStringExtra(PushTypeKeys.type5Key) != null) {
            new AdDialog().handleType5Push(this);
            finish();
        } else if (intent.getStringExtra(PushTypeKeys.type6Key) != null) {
            new AdDialog().handleType6Push(this);
            finish();
        } else if (intent.getStringExtra(PushTypeKeys.type7Key) != null) {
            finish();
        } else if (intent.getStringExtra(PushTypeKeys.type8Key) != null) {
            System.out.println("please see type 8 excp");
            // The value is read under the literal "type8" key, which matches PushTypeKeys.type8Key
            // only while that field keeps its current value.
            startActivity(new Intent(this, MapperActivity.class).putExtra("click_type", "deeplink")
                    .putExtra("click_value", intent.getStringExtra("type8")));
            finish();
        } else
            launchSplashAndFinish();
    }
}
