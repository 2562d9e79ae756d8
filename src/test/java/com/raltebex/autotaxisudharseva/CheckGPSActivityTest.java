/*
 * Drives the GPS check screen: it enters a vehicle number, presses the check button, and reads the
 * status badge, the last-received time and the message line. The first test writes
 * target/vehicles.csv with one row per case before the screen opens, and each row's age is
 * expected to decide the badge. gpsScreen launches the start screen first so the device setup from
 * AppStart is in place. Other tests cover input checks, an unknown vehicle, no network and the
 * screen-view hits.
 */
package com.raltebex.autotaxisudharseva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckGPSActivityTest {

	static CheckGPSActivity gpsScreen() throws Exception {
		AppStart.launch();
		return Robolectric.setupActivity(CheckGPSActivity.class);
	}

	static void check(CheckGPSActivity activity, String vehicleNo) {
		((EditText) activity.findViewById(R.id.edit_vehicle_no)).setText(vehicleNo);
		activity.findViewById(R.id.btn_gps).performClick();
	}

	static String text(CheckGPSActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Checks the vehicle and returns the badge once the answer has filled it. */
	static Button badge(final CheckGPSActivity activity, String vehicleNo) throws Exception {
		check(activity, vehicleNo);
		// The answer arrives later. The screen clearing the input is taken as the sign it has been
		// shown, so waiting on that keeps the badge from being read early.
		TestHelper.idleUntil(() -> text(activity, R.id.edit_vehicle_no).isEmpty());
		assertEquals("Vehicle No. " + vehicleNo, text(activity, R.id.text_vehicle_no));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_gps_status).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.img_bottom).getVisibility());
		return (Button) activity.findViewById(R.id.btn_gps_status);
	}

	static int shapeColor(Button badge) {
		// The timed states use a GradientDrawable background, while the no-data state uses a
		// ColorDrawable, so this cast suits only the former.
		return ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor();
	}

	static int color(CheckGPSActivity activity, int id) {
		return activity.getResources().getColor(id);
	}

	@Test
	public void eachGpsStatusPaintsItsBadge() throws Exception {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		// Times are taken in UTC and written as yyyy-MM-dd HH:mm:ss, the form each row carries.
		LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
		// Ages of ten minutes, five hours and three days give the fresh, same-day and stale cases;
		// the fourth row has no position and no time.
		String recent = now.minusMinutes(10).format(format), today = now.minusHours(5).format(format),
				old = now.minusDays(3).format(format);
		Files.write(Paths.get("target/vehicles.csv"), ("GJ01AB0001,23.02,72.57," + recent + "\n"
				+ "GJ01AB0002,23.02,72.57," + today + "\nGJ01AB0003,23.02,72.57," + old + "\nGJ01AB0004,,,\n")
				.getBytes());
		CheckGPSActivity activity = gpsScreen();

		Button badge = badge(activity, "GJ01AB0001");
		assertEquals("ACTIVE", badge.getText().toString());
		assertEquals(color(activity, R.color.white), badge.getCurrentTextColor());
		assertEquals(0xFF2E7D32, shapeColor(badge));
		assertEquals(recent, text(activity, R.id.tv_gps_received));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_gps_msg).getVisibility());

		badge = badge(activity, "GJ01AB0002");
		assertEquals("ACTIVE", badge.getText().toString());
		// The text is still ACTIVE, as in the fresh case; the difference is black text on orange
		// and a warning line in orange.
		assertEquals(color(activity, R.color.black), badge.getCurrentTextColor());
		assertEquals(color(activity, R.color.Orange), shapeColor(badge));
		assertEquals(today, text(activity, R.id.tv_gps_received));
		assertEquals(activity.getString(R.string.incative_y_gps), text(activity, R.id.tv_gps_msg));
		assertEquals(color(activity, R.color.Orange),
				((TextView) activity.findViewById(R.id.tv_gps_msg)).getCurrentTextColor());

		badge = badge(activity, "GJ01AB0003");
		assertEquals("INACTIVE", badge.getText().toString());
		assertEquals(color(activity, R.color.Red), shapeColor(badge));
		assertEquals(old, text(activity, R.id.tv_gps_received));
		assertEquals(activity.getString(R.string.incative_gps), text(activity, R.id.tv_gps_msg));
		// Only the stale badge is expected to carry a fading AlphaAnimation.
		assertTrue(badge.getAnimation() instanceof AlphaAnimation);

		badge = badge(activity, "GJ01AB0004");
		assertEquals("NOT AVAILABLE", badge.getText().toString());
		// With no data the background is a plain color, not a shape, and the time reads N/A.
		assertEquals(color(activity, R.color.gray), ((ColorDrawable) badge.getBackground()).getColor());
		assertEquals("N/A", text(activity, R.id.tv_gps_received));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_gps_msg).getVisibility());
	}

	@Test
	public void unknownVehicleShowsTheServersMessage() throws Exception {
		CheckGPSActivity activity = gpsScreen();
		check(activity, "XX00ZZ9999");
		// The alert repeats the server's text for the vehicle, and the status block stays hidden
		// because no answer filled it.
		assertEquals("Vehicle XX00ZZ9999 is not registered for GPS", TestHelper.alertMessage());
		assertEquals(View.GONE, activity.findViewById(R.id.rel_gps_status).getVisibility());
	}

	@Test
	public void emptyOrShortNumberToastsAndSendsNothing() throws Exception {
		CheckGPSActivity activity = gpsScreen();
		check(activity, "");
		assertEquals(activity.getString(R.string.error_vehicle_empty), ShadowToast.getTextOfLatestToast());
		// GJ01AB1 has seven characters and is rejected for length.
		check(activity, "GJ01AB1");
		assertEquals(activity.getString(R.string.error_vehicle_length), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_bottom).getVisibility());
		// Both bad inputs stop at a toast: the bottom image stays and no dialog of any kind was
		// shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void noNetworkShowsTheConnectionAlert() throws Exception {
		CheckGPSActivity activity = gpsScreen();
		for (NetworkInfo info : ((ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.getAllNetworkInfo()) {
			// Every network is disconnected, so the network check fails and the connection alert
			// is expected instead of a result.
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		check(activity, "GJ01AB0001");
		assertEquals(activity.getString(R.string.connection_error_message), TestHelper.alertMessage());
	}

	@Test
	public void eachResumeSendsOneScreenView() throws Exception {
		AppStart.launch();
		ActivityController<CheckGPSActivity> screen = Robolectric.buildActivity(CheckGPSActivity.class).setup();
		// setup counts as one resume and pause-resume as a second, so two screen-view hits are
		// expected.
		screen.pause().resume();
		// Hits are counted by the Analytics tag and this screen's name, so hits logged while the
		// start screen launched are left out.
		assertEquals(2, ShadowLog.getLogsForTag("Analytics").stream()
				.filter(log -> log.msg.endsWith("screenview hit, screen: Check GPS Screen")).count());
	}
}
