/*
 * Tests the code-entry screen as registration opens it, with the intent RegistrationActivity
 * started, so the screen has the number just registered. Codes come from TestHelper.smsCodes, one
 * for each code sent to that number. After a resend, the second code is accepted.
 */
package com.raltebex.autotaxisudharseva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsVerifyActivityTest {

	/** Registers the number from the start and opens the screen that registration opens. */
	static SmsVerifyActivity verification(String mobileNo) throws Exception {
		final RegistrationActivity registration = RegistrationActivityTest.register(mobileNo);
		TestHelper.idleUntil(() -> registration.isFinishing());
		// The recorded next intent is what carries the number into the sent-to line.
		return Robolectric.buildActivity(SmsVerifyActivity.class,
				shadowOf(registration).getNextStartedActivity()).setup().get();
	}

	static void verify(SmsVerifyActivity activity, String code) {
		((EditText) activity.findViewById(R.id.edit_otp)).setText(code);
		activity.findViewById(R.id.btn_verify).performClick();
	}

	@Test
	public void codeFromTheSmsOpensTheGpsCheckThroughTheMessagesOk() throws Exception {
		SmsVerifyActivity activity = verification("9876500001");
		assertEquals("Verification code sent to 9876500001",
				((TextView) activity.findViewById(R.id.text_sent)).getText().toString());
		verify(activity, TestHelper.smsCodes("9876500001")[0]);
		assertEquals("Mobile number 9876500001 is verified", TestHelper.alertMessage());
		// Nothing starts until OK is pressed; the GPS screen then opens from the alert's listener
		// and this screen finishes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		TestHelper.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CheckGPSActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongCodeShowsTheServersMessageAndEmptyCodeToasts() throws Exception {
		SmsVerifyActivity activity = verification("9876500002");
		// Counting the dialogs shown so far lets the test prove the empty code opened none.
		int dialogs = ShadowDialog.getShownDialogs().size();
		verify(activity, "");
		assertEquals(activity.getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Appending a digit makes the code wrong but not empty, so it reaches the server rather
		// than the toast.
		verify(activity, TestHelper.smsCodes("9876500002")[0] + "1");
		assertEquals("Wrong verification code", TestHelper.alertMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void resendSendsANewCode() throws Exception {
		SmsVerifyActivity activity = verification("9876500003");
		activity.findViewById(R.id.btn_resend).performClick();
		assertEquals("Verification code sent again to 9876500003", TestHelper.alertMessage());
		String[] codes = TestHelper.smsCodes("9876500003");
		assertEquals(2, codes.length);
		TestHelper.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		verify(activity, codes[1]);
		assertEquals("Mobile number 9876500003 is verified", TestHelper.alertMessage());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		// Built directly with no intent, since only the back handling is exercised.
		SmsVerifyActivity activity = Robolectric.setupActivity(SmsVerifyActivity.class);
		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// After exactly 2000 ms the first press no longer counts, so the next press only toasts
		// again; the third press follows at once and leaves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
