/*
 * Tests the launcher screen, which AppStart.launch opens as RegistrationActivity. A valid number
 * is saved, one SMS code is sent and verification opens. A short number or a refusal from the
 * server keeps the user here. register is shared with SmsVerifyActivityTest, which builds on this
 * flow.
 */
package com.raltebex.autotaxisudharseva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.raltebex.autotaxisudharseva.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

	/** Opens the launcher screen and continues with the number. */
	static RegistrationActivity register(String mobileNo) throws Exception {
		RegistrationActivity activity = (RegistrationActivity) AppStart.launch();
		((EditText) activity.findViewById(R.id.edit_mobile_no)).setText(mobileNo);
		activity.findViewById(R.id.btn_continue).performClick();
		return activity;
	}

	@Test
	public void startOpensRegistrationThroughTheAppsOwnApplication() throws Exception {
		RegistrationActivity activity = (RegistrationActivity) AppStart.launch();
		// launch runs the manifest's Application, so the AppController singleton is the same
		// object this screen uses.
		assertSame(AppController.getInstance(), activity.getApplication());
	}

	@Test
	public void tenDigitNumberIsSavedAndOpensVerification() throws Exception {
		final RegistrationActivity activity = register("9876543210");
		// The screen finishes after the server answers, so the test waits for that before reading
		// the next started screen.
		TestHelper.idleUntil(() -> activity.isFinishing());
		assertEquals(SmsVerifyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("9876543210", AppUtil.getStringValueFromPrefrence(activity, "pref_user_mobile"));
		// SmsVerifyActivityTest reads this one code back to verify the number.
		assertEquals(1, TestHelper.smsCodes("9876543210").length);
	}

	@Test
	public void shortNumberToastsAndSendsNothing() throws Exception {
		RegistrationActivity activity = register("987654321");
		// Nine digits is caught on the screen itself: a toast appears and no dialog is shown.
		assertEquals(activity.getString(R.string.invalid_mobile), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anotherStatusShowsTheServersMessage() throws Exception {
		// With its dash, this number reaches the server and is refused there; the server's message
		// is shown as given and the screen stays open.
		RegistrationActivity activity = register("98765-43210");
		assertEquals("Mobile number 98765-43210 is not a 10 digit number", TestHelper.alertMessage());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void permissionDialogClosesTheApp() throws Exception {
		RegistrationActivity activity = (RegistrationActivity) AppStart.launch();
		activity.showPermissionDialog(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.permission_message),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The negative button closes the app, and the screen is finishing once queued work has
		// run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
