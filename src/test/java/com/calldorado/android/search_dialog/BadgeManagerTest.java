package com.calldorado.android.search_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WicDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BadgeManagerTest {

    @Test
    public void badgeLeftByTheAftercallGoesBackOnATapAndClosesOnHome() {
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        CallerIdActivity aftercall = Robolectric.setupActivity(CallerIdActivity.class);
        BadgeManager.create(aftercall);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent badge = shadowOf(aftercall).getNextStartedActivity();
        assertTrue(badge.getBooleanExtra("isBadge", false));
        WicDialogActivity window = Robolectric.buildActivity(WicDialogActivity.class, badge).setup().get();
        View layout = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(layout.findViewById(1001));
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(CallerIdActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences(StatsReceiver.PREFS, 0).getInt("aftercall_back_badge_shown", 0));

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isFinishing());
    }
}
