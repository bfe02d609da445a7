/*
 * Helpers that open the permission prompt screen and check whether this app may read usage
 * statistics.
 */
package com.app.batterysaver.permissionpromp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtils {
	
	
	public static void launchPermissionPrompt(Context context, String title) {
		// NEW_TASK lets a context that is not an activity, such as a service, start the screen.
		context.startActivity(new Intent(context, PermissionActivity.class).putExtra("_permission_title", title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hasUsageStatsAccess(Context context) {
		// Below Lollipop the app op is not checked, and access is reported as denied.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return false;
		
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		// The check uses this app's own uid and package. For example, MODE_IGNORED or MODE_ERRORED
		// leaves granted false.
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
		boolean granted = mode == AppOpsManager.MODE_ALLOWED;
		// In default mode the decision falls back to the regular permission check
		if (mode == AppOpsManager.MODE_DEFAULT) {
			granted = context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
		}
		return granted;
	}
}
