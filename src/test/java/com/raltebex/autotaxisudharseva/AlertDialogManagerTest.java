/*
 * Shows each kind of AlertDialogManager alert over the launched start screen. It checks the title,
 * message and OK label, then presses OK and expects the dialog to be gone. A second test passes
 * its own click listener and expects OK to reach it exactly once. Each test gets a running
 * activity from AppStart.launch and the dialog just shown from TestHelper.alert.
 */
package com.raltebex.autotaxisudharseva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogManagerTest {

	/**
	 * Reads a view inside the dialog as text; if the id is missing, findViewById gives null and
	 * getText throws.
	 */
	static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Checks the alert's title, message and OK, then presses OK. */
	static void assertAlert(Activity activity, int title, String message) throws Exception {
		AlertDialog dialog = TestHelper.alert();
		assertEquals(activity.getString(title), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
		assertEquals(message, text(dialog, android.R.id.message));
		assertEquals(activity.getString(R.string.btn_ok),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so the dismissal has taken effect before isShowing is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eachAlertShowsItsTitleMessageAndOk() throws Exception {
		Activity activity = AppStart.launch();
		AlertDialogManager alert = new AlertDialogManager();
		alert.showAlertInternetConnection(activity);
		// Each alert is checked and closed before the next is shown, so every check sees a fresh
		// dialog.
		assertAlert(activity, R.string.connection_error_heading, activity.getString(R.string.connection_error_message));
		alert.showAlertMessage(activity, "Vehicle not found");
		assertAlert(activity, R.string.message, "Vehicle not found");
		alert.showAlertServerFailed(activity);
		assertAlert(activity, R.string.message, activity.getString(R.string.server_error_message));
	}

	@Test
	public void okCallsTheCallersListener() throws Exception {
		Activity activity = AppStart.launch();
		final List<Integer> clicks = new ArrayList<Integer>();
		// This overload takes the caller's listener, so pressing OK inside assertAlert is what
		// should record the click.
		new AlertDialogManager().showAlertMessage(activity, "Verified", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicks.add(which);
				dialog.dismiss();
			}
		});
		assertAlert(activity, R.string.message, "Verified");
		assertEquals(1, clicks.size());
	}
}
