/*
 * Hosts an opt-in flow drawn by a bundled HTML page in a WebView, picking an EEA or standard page
 * and exposing a JavascriptBridge built around this activity to the page's script under the name
 * Android. Its public methods request runtime permissions, record EULA results and stats, and end
 * the flow through finishWithCallback; a back press ends it through onBackPressed. System results
 * arrive in onRequestPermissionsResult, which maps each one to a status code (0 granted, 1 denied,
 * 2 denied with no further prompt), stores it in a per-permission digit string in default
 * preferences, echoes it to the page and sends stats. Flags in the conversion_prefs file stop
 * first-time events from repeating, and the eulaShown flag decides what the lifecycle callbacks
 * report.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class DynamicOptIn extends Activity {
	private static final String LOG_TAG = "DynamicOptIn";
	/**
	 * Package-private so DialogResponseRunnable can run script in it; it stays null if onCreate
	 * throws before the findViewById call.
	 */
	WebView webView;
	private String cdoUrl;
	private LinearLayout loadingLayout, tryAgainLayout;
	private TextView progressText;
	/**
	 * Set the first time progress reaches 100, so the load handling and its stats run only once
	 * per activity instance.
	 */
	private boolean pageLoaded = false;
	/**
	 * backBlockMillis and lastBackPressTime form a window in which onBackPressed ignores presses;
	 * optinSource holds the launch origin's enum ordinal, defaulting to APP_OPEN.
	 */
	private int backBlockMillis = 0, optinSource;
	private long lastBackPressTime = 0;
	/**
	 * eulaShown is true while the EULA page is on screen and drives the EULA stats in onResume and
	 * onPause; only setPermissionState writes the three request flags, and it leaves at most one
	 * of them true.
	 */
	private boolean eulaShown, phoneStateRequested, contactsRequested, locationRequested = false;
	/**
	 * Read in onCreate; onStop, sendPermissionStats and others dereference it, so they rely on
	 * onCreate having got past its first line.
	 */
	private ClientConfig clientConfig;


	/**
	 * Any failure during setup reports an empty permission result and finishes the activity rather
	 * than showing a half-built screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			clientConfig = CalldoradoApplication.getInstance(DynamicOptIn.this).getClientConfig();
			clientConfig.setOptinCreatedTime(System.currentTimeMillis());
			// Logs the milliseconds between the init start time stored in the config and this
			// activity's creation.
			CalldoradoLog.d("timing", "optin create activity " + (clientConfig.getOptinCreatedTime() - clientConfig.getInitStartTime()));

			if (getIntent() != null) {
				// The origin is stored as an ordinal; handleEulaResult compares it with
				// OptinSource ordinals to pick the acceptance stat.
				optinSource = getIntent().getIntExtra("origin", Calldorado.OptinSource.APP_OPEN.ordinal());
				CalldoradoLog.d(LOG_TAG, "Started from " + getIntent().getStringExtra("from"));
			}

			// EEA mode selects a separate bundled page; onTryAgain reloads whichever URL is chosen
			// here.
			if (CalldoradoApplication.getInstance(DynamicOptIn.this).isEeaMode()) {
				cdoUrl = "file:///android_asset/optin16-cdo50/index_eea.html";
			} else {
				cdoUrl = "file:///android_asset/optin16-cdo50/index.html";
			}
			CalldoradoLog.d(LOG_TAG, "cdoUrl = " + cdoUrl);
			FrameLayout fl = (FrameLayout) FrameLayout.inflate(this, R.layout.cdo_activity_dynamic_optin, null);

			if (Calldorado.useLightBackground(DynamicOptIn.this)) {
				fl.setBackgroundColor(Color.WHITE);
			} else {
				fl.setBackgroundColor(Color.parseColor("#e3dcd8"));
			}

			loadingLayout = fl.findViewById(R.id.activity_dynamic_optin_loading_ll);
			tryAgainLayout = fl.findViewById(R.id.activity_dynamic_optin_tryagain_ll);
			progressText = fl.findViewById(R.id.spinner_progress_tv);
			webView = fl.findViewById(R.id.activity_dynamic_optin_wv);

			webView.loadUrl(cdoUrl);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);

			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			// The bridge object becomes reachable from the page's JavaScript under the global name
			// Android.
			webView.addJavascriptInterface(new JavascriptBridge(DynamicOptIn.this), "Android");

			webView.setWebChromeClient(new WebChromeClient() {
				// Progress 100 counts as the page being loaded; the pageLoaded guard keeps this
				// block from running again if 100 is reported more than once.
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (newProgress == 100 && !pageLoaded) {
						tryAgainLayout.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						pageLoaded = true;
						clientConfig.setOptinActive(true);

						clientConfig.setPageLoadedTime(System.currentTimeMillis());
						CalldoradoLog.d("timing", "web page loaded " + (clientConfig.getPageLoadedTime() - clientConfig.getInitStartTime()));

						// "first_eula_accept" is sent from sendStat()
						SharedPreferences stats = getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);
						// First-time events go only to new users and only once, because the flag
						// is stored right after sending.
						if (!stats.getBoolean("firstTimeOptinShownSent", false) && clientConfig.isNewUser()) {
							StatsReceiver.broadcastStats(DynamicOptIn.this, "first_optin_shown", null);
							// commit writes synchronously, so the flag is on disk before any later
							// check reads it.
							stats.edit().putBoolean("firstTimeOptinShownSent", true).commit();
						}
						StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_shown", null);
						// This flag is set by markOptinEventsSent, not here, so
						// first_optin_web_shown is sent on each load until the flow ends through
						// finishWithCallback or back.
						if (!stats.getBoolean("firstTimeOptinEventAlreadySent", false) && clientConfig.isNewUser()) {
							StatsReceiver.broadcastStats(DynamicOptIn.this, "first_optin_web_shown", null);
						}
						if (!ViewUtils.isEulaEnabled(DynamicOptIn.this)) {
							StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_shown_campaign", null);
							// firstTimeOptinWithoutEula is likewise set by markOptinEventsSent,
							// and only while the EULA is disabled.
							if (!stats.getBoolean("firstTimeOptinWithoutEula", false) && clientConfig.isNewUser()) {
								StatsReceiver.broadcastStats(DynamicOptIn.this, "first_optin_shown_campaign", null);
							}
						}

						// Marks the EULA page as visible for onResume and onPause;
						// setPermissionState, handleEulaResult and onDestroy clear it.
						eulaShown = true;
						StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_eula_shown", null);
					}
					// Updates the loading overlay on every progress step, e.g. 42%.
					progressText.setText(newProgress + "%");
				}
			});

			webView.setWebViewClient(new WebViewClient() {
				// Shows the load error as a toast
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// A load error only produces this toast; it does not switch to the try-again
					// layout.
					Toast.makeText(DynamicOptIn.this, "Webview errorcode=" + errorCode + ", error message=" + description,
							Toast.LENGTH_LONG).show();
				}
			});

			// The loading overlay stays visible until progress first reaches 100.
			loadingLayout.setVisibility(View.VISIBLE);
			setContentView(fl);
		} catch (Exception e) {
			e.printStackTrace();
			// Reports an empty permission result with a tag that identifies this failure path.
			CalldoradoPermissionHandler.handlePermissionResult(DynamicOptIn.this, new String[0], new int[0], "optin exception 1");

			finish();
		}
	}

	/**
	 * Re-sends the EULA shown stat when the user comes back while the EULA page is still up; the
	 * first send happens on page load.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CalldoradoLog.d(LOG_TAG, "onResume ()");
		if (eulaShown) {
			StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_eula_shown", null);
		}
	}

	/**
	 * Reports permission results to the permission handler; it is static and takes a Context, so
	 * it works with the application context that finishWithCallback passes after finish().
	 */
	public static void sendPermissionCallback(Context context, String[] permissions, int[] results) {
		CalldoradoLog.d(LOG_TAG, "sendCallBack()");
		if (permissions != null && results != null) {
			CalldoradoPermissionHandler.handlePermissionResult(context, permissions, results, "opt sendCallback() 2");
		} else {
			// With either array null, the results are rebuilt from what the app holds now: phone
			// state, contacts and coarse location, plus the overlay settings action and call log
			// when they apply.
			ArrayList<String> fullPermissionList = new ArrayList<>();

			fullPermissionList.add(Manifest.permission.READ_PHONE_STATE);
			fullPermissionList.add(Manifest.permission.READ_CONTACTS);
			fullPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

			if (ViewUtils.isOverlayPermissionNeeded(context)) {
				// The overlay settings action string is added as an entry of its own and checked
				// with canDrawOverlay below instead of as a runtime permission.
				fullPermissionList.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			}

			// Call log is only added above Android 8.1 (API 27) and only when the manifest
			// declares it.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
				if (ViewUtils.isPermissionDeclared(context, Manifest.permission.READ_CALL_LOG)) {
					fullPermissionList.add(Manifest.permission.READ_CALL_LOG);
				}
			}
			// Filtering runs before the arrays are sized, so their length matches the list after
			// filtering.
			PermissionUtil.filterPermissions(fullPermissionList);

			String[] permissionsArray = new String[fullPermissionList.size()];
			int[] grantResultsArray = new int[fullPermissionList.size()];

			CalldoradoLog.d(LOG_TAG, "fullPermissionList.size() = " + fullPermissionList.size());

			for (int i = 0; i < fullPermissionList.size(); i++) {
				switch (fullPermissionList.get(i)) {
					case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
						CalldoradoLog.d(LOG_TAG, "case: " + Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						permissionsArray[i] = fullPermissionList.get(i);

						if (PermissionUtil.canDrawOverlay(context)) {
							grantResultsArray[i] = PackageManager.PERMISSION_GRANTED;
						} else {
							// 1 marks not granted, the code savePermissionStatus uses for a plain
							// denial; e.g. phone state held and contacts not gives results
							// starting [0, 1].
							grantResultsArray[i] = 1;
						}
						break;
					default:
						CalldoradoLog.d(LOG_TAG, "case: " + fullPermissionList.get(i));
						permissionsArray[i] = fullPermissionList.get(i);
						if (PermissionUtil.hasPermission(context, fullPermissionList.get(i))) {
							grantResultsArray[i] = PackageManager.PERMISSION_GRANTED;
						} else {
							grantResultsArray[i] = 1;
						}
						break;
				}
			}
			CalldoradoPermissionHandler.handlePermissionResult(context, permissionsArray, grantResultsArray, "opt sendCallback() 1");
		}
	}

	/**
	 * Launches the system dialog for all given permissions, then sends the shown stat for only the
	 * first recognised permission in array order and returns; e.g. [READ_CONTACTS,
	 * READ_PHONE_STATE] sends only optin_web_contacts_shown. Results come back in
	 * onRequestPermissionsResult under request code 2800.
	 */
	public final void requestOptinPermissions(String[] permissions) {
		Log.d(LOG_TAG, "requestPermissions: " + permissions.toString());
		ActivityCompat.requestPermissions(DynamicOptIn.this, permissions, 2800);
		if (permissions != null) {
			for (String permission : permissions) {
				if (permission != null) {
					if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
						CalldoradoLog.d(LOG_TAG, "Permission READ_PHONE_STATE active");
						// Recording the active request also clears eulaShown, so pause and resume
						// stop reporting the EULA page.
						setPermissionState(Manifest.permission.READ_PHONE_STATE);

						StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_phone_shown", null);
						// The call log stat depends on the whole array containing READ_CALL_LOG,
						// checked through its string form, and is reached only when phone state is
						// the first recognised entry.
						if (Arrays.toString(permissions).contains(Manifest.permission.READ_CALL_LOG)) {
							StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_calllog_shown", null);
							markCallLogShown();
						}
						return;
					} else if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
						CalldoradoLog.d(LOG_TAG, "Permission READ_CONTACTS active");
						setPermissionState(Manifest.permission.READ_CONTACTS);

						StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_contacts_shown", null);
						return;
					} else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
						CalldoradoLog.d(LOG_TAG, "Permission ACCESS_COARSE_LOCATION active");
						setPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION);
						StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_location_shown", null);
						return;
					}
				}
			}
		}
	}

	/**
	 * Sends first_calllog_shown at most once, tracked by a flag in the client config, and only
	 * when call log is supported.
	 */
	private void markCallLogShown() {
		if (clientConfig != null && !clientConfig.isFirstCallLogShownSent() && ViewUtils.isCallLogSupported(this)) {
			clientConfig.setFirstCallLogShownSent();
			StatsReceiver.broadcastStats(DynamicOptIn.this, "first_calllog_shown", null);
		}
	}

	/**
	 * Same as requestOptinPermissions but for one permission; READ_CALL_LOG records the phone
	 * state request flag and also sends the call log shown stat.
	 */
	public final void requestSinglePermission(String permission) {
		ActivityCompat.requestPermissions(DynamicOptIn.this, new String[]{permission}, 2800);
		if (permission != null) {
			if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
				CalldoradoLog.d(LOG_TAG, "Permission single READ_PHONE_STATE active");
				setPermissionState(Manifest.permission.READ_PHONE_STATE);
				StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_phone_shown", null);
				return;
			} else if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
				CalldoradoLog.d(LOG_TAG, "Permission single READ_CONTACTS active");
				setPermissionState(Manifest.permission.READ_CONTACTS);
				StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_contacts_shown", null);
				return;
			} else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				CalldoradoLog.d(LOG_TAG, "Permission single ACCESS_COARSE_LOCATION active");
				setPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION);
				StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_location_shown", null);
				return;
			} else if (permission.equalsIgnoreCase(Manifest.permission.READ_CALL_LOG)) {
				CalldoradoLog.d(LOG_TAG, "Permission single READ_CALL_LOG active");
				setPermissionState(Manifest.permission.READ_PHONE_STATE);
				StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_calllog_shown", null);

				markCallLogShown();
			}
		}
	}

	/**
	 * Follows up on the launch origin once the flow ends. When the handler says the settings
	 * action applies, the settings opt-in event is sent only if the user has not yet taken that
	 * action; otherwise a launch whose from extra equals the SETTINGS source name gets the
	 * settings opt-in handling.
	 */
	private void handleOptinSource() {

		if (CalldoradoPermissionHandler.shouldHandleSettingsAction(this)) {

			boolean isSettingsPreferenceReceiverEnabled = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("hasUserTakenActionSettings", false);
			if (!isSettingsPreferenceReceiverEnabled) {
				ViewUtils.sendSettingsOptinEvent(getApplicationContext(), LOG_TAG);
			}
		} else {
			if (getIntent() != null && getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals(Calldorado.OptinSource.SETTINGS.toString())) {
				ViewUtils.handleSettingsOptin(getApplicationContext());
			}
		}
	}

	/**
	 * Builds a stat name from the permission and status code: optin_web_, then a permission part,
	 * then accept (0), deny (1) or neverask (2); e.g. READ_CONTACTS with 1 gives
	 * optin_web_contacts_deny. Each stat also gets a _campaign copy while the EULA is disabled.
	 */
	private void sendPermissionStats(String permission, int result) {

		// An unmatched permission keeps only this prefix, and a status other than 0, 1 or 2 leaves
		// the permission part without a suffix, e.g. optin_web_location_.
		String statMessage = "optin_web_";

		if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
			statMessage = "optin_web_";
			String phoneStatMessage = "phone_";
			if (result == PackageManager.PERMISSION_GRANTED) {
				phoneStatMessage = phoneStatMessage + "accept";

			} else if (result == 1) {
				phoneStatMessage = phoneStatMessage + "deny";
			} else if (result == 2) {
				phoneStatMessage = phoneStatMessage + "neverask";
			}
			statMessage = statMessage + phoneStatMessage;
		}

		if (permission.equals(Manifest.permission.READ_CONTACTS)) {
			statMessage = statMessage + "contacts_";

			if (result == PackageManager.PERMISSION_GRANTED) {
				statMessage = statMessage + "accept";

			} else if (result == 1) {
				statMessage = statMessage + "deny";
			} else if (result == 2) {
				statMessage = statMessage + "neverask";
			}
		}

		if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			statMessage = statMessage + "location_";

			if (result == PackageManager.PERMISSION_GRANTED) {
				statMessage = statMessage + "accept";

			} else if (result == 1) {
				statMessage = statMessage + "deny";
			} else if (result == 2) {
				statMessage = statMessage + "neverask";
			}
		}

		if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
			statMessage = statMessage + "calllog_";

			if (result == PackageManager.PERMISSION_GRANTED) {
				statMessage = statMessage + "accept";

			} else if (result == 1) {
				statMessage = statMessage + "deny";
			} else if (result == 2) {
				statMessage = statMessage + "neverask";
			}
		}

		// A call log result whose permission is not declared in the manifest sends no stats at
		// all.
		if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
			if (!ViewUtils.isPermissionDeclared(this, Manifest.permission.READ_CALL_LOG)) {
				return;
			}
		}

		Log.d(LOG_TAG, "fillStats: " + statMessage);
		sendStat(statMessage, "");
		if (!ViewUtils.isEulaEnabled(this)) {
			sendStat(statMessage + "_campaign", "");
		}
		SharedPreferences stats = getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);
		// First-time stats go only to new users before markOptinEventsSent sets the flag, and only
		// for accepts: optin_web_phone_accept becomes first_phone_accept.
		if (!stats.getBoolean("firstTimeOptinEventAlreadySent", false) && clientConfig.isNewUser()) {
			String result2ndStatMessage = null;
			if (result == PackageManager.PERMISSION_GRANTED) {
				result2ndStatMessage = "accept";
			} else if (result == 1) {
				result2ndStatMessage = "deny";
			} else if (result == 2) {
				result2ndStatMessage = "neverask";
			}
			if ("accept".equals(result2ndStatMessage)) {
				statMessage = "first_" + statMessage.replace("optin_web_", "");
				sendStat(statMessage, "");
				if (!ViewUtils.isEulaEnabled(DynamicOptIn.this)) {
					sendStat(statMessage + "_campaign", "");
				}
			}
		}
	}

	/**
	 * Sets the first-time flags so first_optin_web_shown, first-time accept stats and
	 * first_eula_accept are not sent again; finishWithCallback and onBackPressed call it when the
	 * flow ends.
	 */
	private void markOptinEventsSent() {
		// Block the first_optin_web ot _campaign event from being sent more than once.
		SharedPreferences stats = getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);
		stats.edit().putBoolean("firstTimeOptinEventAlreadySent", true).commit();
		if (!ViewUtils.isEulaEnabled(DynamicOptIn.this)) {
			stats.edit().putBoolean("firstTimeOptinWithoutEula", true).commit();
		}

		stats.edit().putBoolean("firstTimeEulaAccepted", true).commit();
	}

	/**
	 * Handles request code 2800 only and maps each result to a stored status: granted becomes 0; a
	 * denial becomes 1 when the system would still show a rationale, and otherwise 2, the code the
	 * stats call neverask.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 2800) {
			// An empty result array means the request was interrupted, so nothing is stored.
			if (grantResults == null || grantResults.length <= 0) {
				return;
			}
			CalldoradoLog.d(LOG_TAG, "onRequestPermissionsResult permissions = " + Arrays.toString(permissions) + ", grantResults = " + Arrays.toString(grantResults));
			Log.d(LOG_TAG, "onRequestPermissionsResult: permissions = " + Arrays.toString(permissions) + ", grantResults = " + Arrays.toString(grantResults));
			for (int i = 0; i < grantResults.length; i++) {
				// ANSWER_PHONE_CALLS results are neither stored nor reported.
				if (Manifest.permission.ANSWER_PHONE_CALLS.equals(permissions[i])) {
					continue;
				}
				// 0 and -1 are the platform's granted and denied values; any other value is
				// ignored.
				if (grantResults[i] == 0) {
					if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
						ViewUtils.logEvent(DynamicOptIn.this, "cdo_phone_accepted", ViewUtils.LogTarget.firebase, "phone permission accepted in cdo");
					}

					if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
						// A contacts grant triggers the extra handling only after the user has
						// taken the settings action.
						boolean isSettingsPreferenceReceiverEnabled = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("hasUserTakenActionSettings", false);
						if (isSettingsPreferenceReceiverEnabled) {
							ViewUtils.handleContactsGranted(getApplicationContext());
						}
					}
					savePermissionStatus(permissions[i], PackageManager.PERMISSION_GRANTED);

				} else if (grantResults[i] == -1) {
					// A denial without a rationale is stored as 2 only for permissions the
					// manifest declares; an undeclared one stays 1.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
						savePermissionStatus(permissions[i], 1);
					} else {
						if (!ViewUtils.isPermissionDeclared(getApplicationContext(), permissions[i])) {
							savePermissionStatus(permissions[i], 1);
						} else {
							savePermissionStatus(permissions[i], 2);
						}
					}
				}
			}
		}
	}

	/**
	 * Keeps one digit per permission in a string, at the index the permission handler assigns,
	 * defaulting to "000"; e.g. status 2 at index 1 turns "000" into "0" + "2" + "0" = "020". A
	 * permission with no index, or one past the string's end, gets no digit, no page callback and
	 * no stats.
	 */
	private void savePermissionStatus(String permission, int status) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		String doNotAskAgainStatus = prefs.getString("permissionDeniedDoNotAskAgainStatus", "000");

		int permIndex = CalldoradoPermissionHandler.getPermissionIndex(permission);
		if (permIndex != -1 && permIndex < doNotAskAgainStatus.length()) {
			StringBuilder newDoNotAskAgainStatus = new StringBuilder();
			newDoNotAskAgainStatus.append(doNotAskAgainStatus.substring(0, permIndex));
			newDoNotAskAgainStatus.append(status);
			// The tail is appended only when the changed digit is not the last one in the string.
			if (permIndex < doNotAskAgainStatus.length() - 1) {
				newDoNotAskAgainStatus.append(doNotAskAgainStatus.substring(permIndex + 1));
			}

			doNotAskAgainStatus = newDoNotAskAgainStatus.toString();

			notifyWebPermission(permission, status);

			prefs.edit().putString("permissionDeniedDoNotAskAgainStatus", doNotAskAgainStatus).commit();

			sendPermissionStats(permission, status);
		}

		// Above API 27 the call log status is also kept as its own string value, with its own
		// stats call.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
			if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
				prefs.edit().putString("newCallLogPermissionStatus", String.valueOf(status)).commit();
				sendPermissionStats(permission, status);
			}
		}
	}

	/**
	 * Calls the page's permissionCallback with both values as quoted strings, e.g.
	 * permissionCallback('android.permission.READ_CONTACTS', '1').
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void notifyWebPermission(String permissionSingle, int permissionStatus) {
		// Reports the permission result to the web page
		webView.evaluateJavascript("permissionCallback('" + permissionSingle + "', '" + permissionStatus + "')", null);
	}

	/**
	 * Ends the flow: closes the activity, marks first-time events sent, records the opt-in as not
	 * declined when terms are accepted but permissions are incomplete, follows up on the launch
	 * source, then either completes the permission flow or reports current permission state.
	 */
	public final void finishWithCallback() {
		// finish() only schedules the close, so the steps below still run with this activity as
		// context.
		finish();

		markOptinEventsSent();

		if (ViewUtils.isCalldoradoAccepted(DynamicOptIn.this)) {
			// checkPermissionsComplete also clears the request and EULA flags through
			// setPermissionState("none").
			if (!checkPermissionsComplete()) {
				clientConfig.setOptinDeclined(false);
			}
		}

		handleOptinSource();

		// When the overlay permission is needed, holding phone state alone completes the flow;
		// otherwise the required-permission check decides, and an incomplete state is reported
		// with null arrays so sendPermissionCallback rebuilds the results.
		if (ViewUtils.isOverlayPermissionNeeded(DynamicOptIn.this)) {

			if (getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				CalldoradoPermissionHandler.completePermissionFlow(DynamicOptIn.this, true);
			} else {

				CalldoradoLog.d(LOG_TAG, "sending callback11");
				sendPermissionCallback(getApplicationContext(), null, null);
			}
		} else {
			if (OptinPermissionCheck.hasRequiredPermissions(this)) {
				CalldoradoPermissionHandler.completePermissionFlow(DynamicOptIn.this, true);
			} else {

				CalldoradoLog.d(LOG_TAG, "sending callback12");
				sendPermissionCallback(getApplicationContext(), null, null);
			}
		}
	}

	/**
	 * Records which permission request is active; every branch clears eulaShown, and any other
	 * name, including "none", clears all flags.
	 */
	private void setPermissionState(String permission) {

		switch (permission) {
			case Manifest.permission.READ_PHONE_STATE:
				eulaShown = false;
				phoneStateRequested = true;
				contactsRequested = false;
				locationRequested = false;
				break;

			case Manifest.permission.READ_CONTACTS:
				eulaShown = false;
				phoneStateRequested = false;
				contactsRequested = true;
				locationRequested = false;
				break;

			case Manifest.permission.ACCESS_COARSE_LOCATION:
				eulaShown = false;
				phoneStateRequested = false;
				contactsRequested = false;
				locationRequested = true;
				break;

			case "none":
				eulaShown = false;
				phoneStateRequested = false;
				contactsRequested = false;
				locationRequested = false;
				break;

			default:
				eulaShown = false;
				phoneStateRequested = false;
				contactsRequested = false;
				locationRequested = false;
				break;
		}
	}

	/**
	 * Broadcasts the stat; for optin_web_eula_accepted it first sends first_eula_accept once to
	 * new users, guarded by a flag that onPause and markOptinEventsSent also set.
	 */
	public final void sendStat(String statName, String logLevel) {
		CalldoradoLog.d(LOG_TAG, "sendStats: " + statName + ", loglevel: " + logLevel);

		SharedPreferences stats = getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);

		if (statName != null && statName.equals("optin_web_eula_accepted")) {
			if (!stats.getBoolean("firstTimeEulaAccepted", false) && clientConfig.isNewUser()) {
				stats.edit().putBoolean("firstTimeEulaAccepted", true).commit();
				CalldoradoLog.d(LOG_TAG, "Sending stat first_eula_accept");
				StatsReceiver.broadcastStats(DynamicOptIn.this, "first_eula_accept", logLevel);
			}
		}

		StatsReceiver.broadcastStats(DynamicOptIn.this, statName, logLevel);
	}

	/**
	 * Reads the config again instead of using the field cached in onCreate.
	 */
	public final boolean isNewUser() {
		ClientConfig clientConfig = CalldoradoApplication.getInstance(DynamicOptIn.this).getClientConfig();
		return clientConfig.isNewUser();
	}

	/**
	 * Joins the granted names, each followed by a comma, e.g. [READ_CONTACTS, READ_PHONE_STATE]
	 * with [true, false] gives the contacts name plus ","; when the array lengths differ an empty
	 * string is saved.
	 */
	public final void reportGrantedPermissions(String[] permissions, boolean[] grantResults) {
		String grantedPermissions = "";
		if (permissions.length == grantResults.length) {
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i]) {
					grantedPermissions += permissions[i] + ",";
				}
			}
		}
		ViewUtils.saveGrantedPermissions(this, grantedPermissions);
	}

	/**
	 * Saves the EULA choice and clears eulaShown; on acceptance it sends one stat for the launch
	 * origin, when it is one of the four listed sources, plus one that tells install from update
	 * by the new-user flag.
	 */
	public final void handleEulaResult(boolean accepted) {
		eulaShown = false;

		ClientConfig cc = CalldoradoApplication.getInstance(DynamicOptIn.this).getClientConfig();
		ViewUtils.setEulaAccepted(DynamicOptIn.this, accepted, true, LOG_TAG);

		if (accepted) {
			String firebaseEvent = null;
			if (optinSource == Calldorado.OptinSource.APP_OPEN.ordinal()) {
				firebaseEvent = "eula_accepted_from_app_open";
			} else if (optinSource == Calldorado.OptinSource.RE_OPTIN_DIALOG.ordinal()) {
				firebaseEvent = "eula_accepted_from_dialog";
			} else if (optinSource == Calldorado.OptinSource.RE_OPTIN_NOTIFICATION.ordinal()) {
				firebaseEvent = "eula_accepted_from_notification";
			} else if (optinSource == Calldorado.OptinSource.SETTINGS.ordinal()) {
				firebaseEvent = "eula_accepted_from_settings";
			}

			if (firebaseEvent != null) {
				sendStat(firebaseEvent, "uitest");
			}

			if (clientConfig.isNewUser()) {
				sendStat("eula_accepted_after_install", "uitest");
			} else {
				sendStat("eula_accepted_after_update", "uitest");
			}
		}
		CalldoradoLog.d(LOG_TAG, "isCountryInEEA " + ViewUtils.isCountryInEea(DynamicOptIn.this));
		CalldoradoLog.d(LOG_TAG, "isEEAModeEnabled " + ViewUtils.isEeaModeEnabled(DynamicOptIn.this));
		CalldoradoLog.d(LOG_TAG, "isEEATermsAccepted " + cc.isEeaTermsAccepted());
	}

	/**
	 * Clears all request flags first, so afterwards the lifecycle callbacks no longer report the
	 * EULA page.
	 */
	public final boolean checkPermissionsComplete() {
		setPermissionState("none");
		return CalldoradoPermissionHandler.hasAllPermissions(DynamicOptIn.this);
	}

	public final void setLastBackPressTime(long time) {
		lastBackPressTime = time;
	}

	/**
	 * Back ends the flow normally only once terms are accepted; otherwise onBackPressed records
	 * the opt-in as declined.
	 */
	public final boolean canFinishOptin() {
		return ViewUtils.isCalldoradoAccepted(DynamicOptIn.this);
	}

	public final void setBackBlockMillis(int millis) {
		backBlockMillis = millis;
	}

	/**
	 * Checks whether the CDO opt-in is enabled.
	 *
	 * @return whether the CDO opt-in is enabled
	 */
	public final boolean isOptinEnabled() {
		return ViewUtils.isOptinEnabled(getApplicationContext());
	}

	/**
	 * Presses inside the block window are ignored, e.g. lastBackPressTime 1000, backBlockMillis
	 * 3000 and now 2500 gives 1500 < 3000, so nothing more happens; the event flags are marked
	 * before this check, so a blocked press marks them too.
	 */
	@Override
	public void onBackPressed() {
		markOptinEventsSent();
		long millis = System.currentTimeMillis();
		if (millis - lastBackPressTime < backBlockMillis) {
			CalldoradoLog.d(LOG_TAG, "Back blocked!");
			return;

		} else if (!canFinishOptin()) {
			// Declining sets the EULA as rejected; the third argument differs between EEA and
			// standard mode.
			if (CalldoradoApplication.getInstance(DynamicOptIn.this).isEeaMode()) {
				ViewUtils.setEulaAccepted(DynamicOptIn.this, false, true, LOG_TAG);
			} else {
				ViewUtils.setEulaAccepted(DynamicOptIn.this, false, false, LOG_TAG + " 2");
			}
			CalldoradoApplication.getInstance(DynamicOptIn.this).getClientConfig().setOptinDeclined(true);
		}
		StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_click_back", null);

		// An empty result is reported before the activity closes, as in the onCreate failure path.
		CalldoradoPermissionHandler.handlePermissionResult(DynamicOptIn.this, new String[0], new int[0], "opt onBackPressed()");
		handleOptinSource();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		CalldoradoLog.d(LOG_TAG, "onPause ()");

		// Set on every pause, so sendStat can send first_eula_accept only if the EULA is accepted
		// before any opt-in screen has paused.
		getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE).edit().putBoolean("firstTimeEulaAccepted", true).commit();

		if (eulaShown) {
			StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_eula_away", null);
		}

		super.onPause();
	}

	/**
	 * Cleared on stop; within one instance it is set true only once, on the first full page load.
	 */
	@Override
	protected void onStop() {
		clientConfig.setOptinActive(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		eulaShown = false;
		super.onDestroy();
	}

	/**
	 * Shows the loading overlay and reloads the chosen page only when a network is available;
	 * otherwise it just shows a toast.
	 */
	public void onTryAgain(View v) {
		if (ViewUtils.isNetworkAvailable(DynamicOptIn.this)) {
			loadingLayout.setVisibility(View.VISIBLE);
			tryAgainLayout.setVisibility(View.GONE);
			webView.loadUrl(cdoUrl);
		} else {
			Toast.makeText(DynamicOptIn.this, "No network available", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a query-style string of device facts, e.g.
	 * lang=en&sdkInt=30&targetSdk=30&cdoVersion=...&newUser=true&width=1080&height=1857.
	 */
	public final String buildDeviceInfoParams() {
		CalldoradoLog.d(LOG_TAG, "getDeviceInfo");
		// Takes the first two letters of the default locale's language part, e.g. en_US gives en.
		String lang = Locale.getDefault().toString().split("_")[0].substring(0, 2);
		int sdkInt = android.os.Build.VERSION.SDK_INT;
		int targetSdkVersion = ViewUtils.getTargetSdkVersion(DynamicOptIn.this);
		CalldoradoApplication cdoApp = CalldoradoApplication.getInstance(DynamicOptIn.this);
		String cdoVersion = CalldoradoApplication.getCdoVersion();
		boolean newUser = cdoApp.getClientConfig().isNewUser();

		String deviceInfoParams = "lang=" + lang + "&" +
				"sdkInt=" + sdkInt + "&" +
				"targetSdk=" + targetSdkVersion + "&" +
				"cdoVersion=" + cdoVersion + "&" +
				"newUser=" + newUser;

		CalldoradoLog.d(LOG_TAG, "getDeviceInfo params:" + deviceInfoParams);
		// Screen size is optional: if reading it fails, the string is returned without width and
		// height.
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;

			Rect rect = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			// The top of the visible frame is taken as the status bar height and subtracted, e.g.
			// 1920 - 63 = 1857.
			int statusBarHeight = rect.top; // status bar height

			height = height - statusBarHeight;

			deviceInfoParams += "&width=" + width + "&height=" + height;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceInfoParams;
	}

	/**
	 * Toasts the message only when a debug config is set, so without one nothing is shown.
	 */
	public final void showMessage(String message) {
		if (clientConfig != null && clientConfig.isDebugConfigSet()) {
			Toast.makeText(DynamicOptIn.this, message, Toast.LENGTH_SHORT).show();
		}
	}
}
