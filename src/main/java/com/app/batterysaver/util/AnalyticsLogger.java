/*
 * Sends a named event to Firebase Analytics, with one parameter whose key and value both equal the
 * event name.
 */
package com.app.batterysaver.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
	public static void logAnalyticsEvent(Context context, String name) {
		Bundle params = new Bundle();
		params.putString(name, name);
		FirebaseAnalytics.getInstance(context).logEvent(name, params);
	}
}
