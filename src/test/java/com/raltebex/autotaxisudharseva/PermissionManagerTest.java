/*
 * Checks that PermissionManager asks the activity for the camera permission under the app's
 * request code, and that its check follows what the platform has granted. Robolectric grants
 * nothing by default, so the check stays false until grantPermissions runs on the Application.
 */
package com.raltebex.autotaxisudharseva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.raltebex.autotaxisudharseva.util.AppConstants;
import com.raltebex.autotaxisudharseva.util.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

	@Test
	public void requestReachesTheActivityAndAGrantIsSeen() throws Exception {
		Activity activity = AppStart.launch();
		assertFalse(PermissionManager.checkForPermission(Manifest.permission.CAMERA, activity));
		PermissionManager.handleRequestForPermission(activity, AppConstants.PERMISSION_CAMERA,
				AppConstants.REQUEST_CAMERA);
		// The recorded request shows that the code and the permission array reached the activity
		// unchanged.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(AppConstants.REQUEST_CAMERA, request.requestCode);
		assertArrayEquals(AppConstants.PERMISSION_CAMERA, request.requestedPermissions);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		assertTrue(PermissionManager.checkForPermission(Manifest.permission.CAMERA, activity));
	}
}
