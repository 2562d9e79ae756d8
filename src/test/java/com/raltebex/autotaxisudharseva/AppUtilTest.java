/*
 * Pins down AppUtil's behavior with worked examples: stored preferences, the network check, device
 * facts, text, number and date helpers, and the keyboard and toast helpers. Tests that need a
 * Context first start the app through AppStart.launch, which supplies the ANDROID_ID and network
 * names these checks depend on.
 */
package com.raltebex.autotaxisudharseva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.raltebex.autotaxisudharseva.util.AppUtil;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	@Test
	public void preferencesReadBackFromTheOnePrivateFile() throws Exception {
		Activity activity = AppStart.launch();
		// Before any save, a missing key reads as the empty string, 0 or false, never null.
		assertEquals("", AppUtil.getStringValueFromPrefrence(activity, "name"));
		assertEquals(0, AppUtil.getIntValueFromPrefrence(activity, "count"));
		assertFalse(AppUtil.getBooleanValueFromPrefrence(activity, "shown"));
		AppUtil.saveStringValueInPrefrence(activity, "name", "Ravi");
		AppUtil.saveIntValueInPrefrence(activity, "count", 3);
		AppUtil.saveBooleanValueInPrefrence(activity, "shown", true);
		assertEquals("Ravi", AppUtil.getStringValueFromPrefrence(activity, "name"));
		assertEquals(3, AppUtil.getIntValueFromPrefrence(activity, "count"));
		assertTrue(AppUtil.getBooleanValueFromPrefrence(activity, "shown"));
		// Three keys saved through three different setters all land in the one file
		// PREF_Sudhaar_Sewa, and nothing else is in it.
		assertEquals(3, activity.getSharedPreferences("PREF_Sudhaar_Sewa", Context.MODE_PRIVATE).getAll().size());
	}

	@Test
	public void onlyAConnectedWifiOrMobileNetworkCounts() throws Exception {
		Activity activity = AppStart.launch();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// launch leaves the mobile network connected, which is why disconnecting it alone makes
		// the check fail.
		assertTrue(AppUtil.isNetworkAvailable(activity));
		shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertFalse(AppUtil.isNetworkAvailable(activity));
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
		assertTrue(AppUtil.isNetworkAvailable(activity));
		// Wifi is still connected here and only its type name changes, so a connected network
		// named neither WIFI nor MOBILE does not count.
		ReflectionHelpers.setField(wifi, "mTypeName", "ETHERNET");
		assertFalse(AppUtil.isNetworkAvailable(activity));
	}

	@Test
	public void deviceFacts() throws Exception {
		Activity activity = AppStart.launch();
		assertEquals("3f2a9c51d04e7b86", AppUtil.getDeviceId(activity));
		assertEquals(Build.VERSION.RELEASE, AppUtil.getOs(activity));
		assertEquals(1, AppUtil.getAppVersion(activity));
		assertEquals("1.0", AppUtil.appVersion(activity));
		assertTrue(AppUtil.getDeviceSuperInfo().contains("\n OS API Level: " + Build.VERSION.SDK_INT));
		assertTrue(AppUtil.isCurrentVersionHoneycombAndAbove() && AppUtil.isCurrentVersionICSAndAbove()
				&& AppUtil.isCurrentVersionJellyBeanAPI16AndAbove() && AppUtil.isCurrentVersionJellyBeanAPI18AndAbove());
	}

	@Test
	public void textHelpers() {
		// isEmpty and containsData treat a lone space as empty, but isEmptyOrNull matches only
		// null and the empty string.
		assertTrue(AppUtil.isEmpty(" ") && AppUtil.isEmpty(null));
		assertFalse(AppUtil.containsData(" ") || AppUtil.isEmptyOrNull(" "));
		assertTrue(AppUtil.isEmptyOrNull(null) && AppUtil.isEmptyOrNull(""));
		// checkForNull is overloaded by type, and the casts pick the overload. Null gives an empty
		// string, Integer 0 or Long 0, and a String comes back trimmed.
		assertEquals("", AppUtil.checkForNull((Object) null));
		assertEquals(Integer.valueOf(0), AppUtil.checkForNull((Integer) null));
		assertEquals(Long.valueOf(0), AppUtil.checkForNull((Long) null));
		assertEquals("a", AppUtil.checkForNull(" a "));
		// The literal text null counts as empty here, as do null and blanks.
		assertTrue(AppUtil.checkForEmpty("null") && AppUtil.checkForEmpty(null) && AppUtil.checkForEmpty(" "));
		assertFalse(AppUtil.checkForEmpty("a"));
		assertEquals("", AppUtil.setStringNotNull(null));
		// Only the last character is removed, and only if it matches. So a,b,, loses one comma, a
		// keeps its a, and the empty string stays empty.
		assertEquals("a,b,", AppUtil.removeLastCharFromString("a,b,,", ','));
		assertEquals("a", AppUtil.removeLastCharFromString("a", ','));
		assertEquals("", AppUtil.removeLastCharFromString("", ','));
		// The input is trimmed and at most two decimals are kept. So 1.2345 gives 1.23, and 1.2 is
		// not padded to 1.20.
		assertEquals("1.23", AppUtil.distenceUpToTwoDecimalPlaces(" 1.2345 "));
		assertEquals("1.2", AppUtil.distenceUpToTwoDecimalPlaces("1.2"));
		// A bare year becomes the first of January in dd-MM-yyyy; a blank year gives null.
		assertEquals("01-01-1990", AppUtil.prepareDateOfBirth("1990"));
		assertNull(AppUtil.prepareDateOfBirth(" "));
		assertTrue(AppUtil.isCollectionEmpty(null) && AppUtil.isCollectionEmpty(Collections.emptyList()));
		assertFalse(AppUtil.isCollectionEmpty(Arrays.asList("a")));
		assertEquals("a-1", AppUtil.formatString("%s-%d", "a", 1));
	}

	@Test
	public void numberHelpers() {
		// 1 maps to true but 2 maps to false, so this is not a nonzero check.
		assertTrue(AppUtil.convertToBoolean(1));
		assertFalse(AppUtil.convertToBoolean(2));
		assertEquals(1, AppUtil.convertToInt(true));
		assertEquals(42, AppUtil.convertToInt("42"));
		// Parsing does not trim: a leading space makes the text invalid, and invalid text gives 0
		// instead of an exception.
		assertEquals(0, AppUtil.convertToInt(" 5"));
		// 9000000000 is beyond the int range, so this shows convertToLong parses a full long.
		assertEquals(9000000000L, AppUtil.convertToLong("9000000000"));
		assertEquals(0L, AppUtil.convertToLong("x"));
		assertEquals(2.5, AppUtil.convertToDouble("2.5"), 0);
		assertEquals(0, AppUtil.convertToDouble(null), 0);
		assertEquals(0, AppUtil.convertToDouble("x"), 0);
		assertEquals(0, AppUtil.parseDouble(null), 0);
		assertEquals(0, AppUtil.parseDouble("x"), 0);
	}

	@Test
	public void dateAndTimeHelpers() throws ParseException {
		// At GMT+05:30, local 1970-01-01 05:30 is epoch 0, which the lines below rely on. The
		// locale is fixed so that AM and PM read as expected.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		Locale.setDefault(Locale.US);
		assertEquals(0, AppUtil.formattedDateInMilliSeconds("yyyy-MM-dd HH:mm", "1970-01-01 05:30"));
		// Text that does not match the pattern gives 0 rather than throwing.
		assertEquals(0, AppUtil.formattedDateInMilliSeconds("yyyy-MM-dd HH:mm", "15/12/2026"));
		assertEquals("1970-01-01 05:30", AppUtil.formatMilliSeconds(0, "yyyy-MM-dd HH:mm"));
		assertNull(AppUtil.formatMilliSeconds(0, "not a pattern"));
		// 10:00 local at GMT+05:30 is 04:30 UTC.
		assertEquals("04:30", AppUtil.getUTCDateTime("HH:mm", "10:00", "HH:mm"));
		assertEquals("MM/dd/yyyy", AppUtil.getDateAndTimeFormatByLocale("ddMMyyyy"));
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), AppUtil.getCurrentDate("yyyy"));
		// Hour 0 shows as 12 AM, 12 as 12 PM and 13 as 01 PM, each with two-digit hour and minute.
		assertEquals("12:05 AM", AppUtil.conver24TimeInto12Time(0, 5));
		assertEquals("12:30 PM", AppUtil.conver24TimeInto12Time(12, 30));
		assertEquals("01:07 PM", AppUtil.conver24TimeInto12Time(13, 7));
		assertEquals("2026/12/15", AppUtil.convertCurrentDateFormatToRequiredDateFormat("dd-MM-yyyy", "yyyy/MM/dd", "15-12-2026"));
		// Text not in the source pattern gives null, unlike formattedDateInMilliSeconds, which
		// gives 0.
		assertNull(AppUtil.convertCurrentDateFormatToRequiredDateFormat("dd-MM-yyyy", "yyyy/MM/dd", "2026/12/15"));
	}

	@Test
	public void keyboardAndToasts() throws Exception {
		Activity activity = AppStart.launch();
		EditText field = (EditText) activity.findViewById(R.id.edit_mobile_no);
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		field.requestFocus();
		keyboard.showSoftInput(field, 0);
		// hide_keyboard is tried once with the field focused and once below with nothing focused;
		// the keyboard must close in both cases.
		AppUtil.hide_keyboard(activity);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		field.clearFocus();
		assertNull(activity.getCurrentFocus());
		keyboard.showSoftInput(field, 0);
		AppUtil.hide_keyboard(activity);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		// The boolean picks the length: true is short, false is long.
		AppUtil.makeToast(activity, "Saved", true);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		AppUtil.makeToast(activity, "Saved", false);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}
}
