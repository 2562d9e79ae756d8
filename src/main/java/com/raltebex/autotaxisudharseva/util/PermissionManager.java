/*
 * Thin wrappers over the support library's runtime permission calls. handleRequestForPermission
 * passes the permission array and request code unchanged to ActivityCompat.requestPermissions, and
 * the answer arrives later in the activity's onRequestPermissionsResult with the same code.
 * checkForPermission reports the current grant state of one permission.
 */
package com.raltebex.autotaxisudharseva.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

	public static void handleRequestForPermission(Activity activityContext, String[] permission, int requestCode) {
								requestForPermission(activityContext, permission, requestCode);
				}

	private static void requestForPermission(Activity activityContext,String[] permission,
			int requestCode) {
		
		ActivityCompat.requestPermissions(activityContext, permission, requestCode);
	}


	public static boolean checkForPermission(String Permission, Context activityContext) {

		// Any result other than PERMISSION_DENIED counts as granted.
		return ContextCompat.checkSelfPermission(activityContext, Permission) != PackageManager.PERMISSION_DENIED;

	}
}
