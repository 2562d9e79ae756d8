/*
 * Lets Robolectric screen tests wait for answers that reach the main looper asynchronously, then
 * read the alert that shows them or the verification codes logged for a mobile number. alert and
 * alertMessage both wait through idleUntil, so either can fail the test once its time runs out.
 */
package com.raltebex.autotaxisudharseva;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the screen tests share: waiting for the GPS service stand-in's answer, the alert that
 * shows it, and the codes that the stand-in sends by SMS.
 */
class TestHelper {

	/** Runs the main looper, where Volley delivers answers, until done holds; 15 s at most. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		// 300 rounds of idling plus a 50 ms sleep make the 15 s limit; done is checked before each
		// round, so a condition that already holds returns without idling.
		for (int i = 0; i < 300 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("no answer in time", done.call());
	}

	/** Waits for an AlertDialogManager alert and returns it. */
	static AlertDialog alert() throws Exception {
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String alertMessage() throws Exception {
		return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
	}

	/** The codes that the stand-in has sent to the number, read from its output, oldest first. */
	static String[] smsCodes(String mobileNo) throws Exception {
		// The number plus ": " must match exactly, and the last six characters are taken because
		// sendCode prints a zero-padded six-digit code.
		return Files.readAllLines(Paths.get("target/gps-service.log")).stream()
				.filter(line -> line.startsWith("SMS to " + mobileNo + ": "))
				.map(line -> line.substring(line.length() - 6)).toArray(String[]::new);
	}
}
