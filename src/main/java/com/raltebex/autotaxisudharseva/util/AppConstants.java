/*
 * Holds app-wide constants: the server base URL and request timeout used by network calls, the
 * preference key for the saved mobile number, permission arrays with their request codes, and
 * image size and quality settings.
 */
package com.raltebex.autotaxisudharseva.util;

import android.Manifest;

public class AppConstants {

	public static final int REQUEST_CAMERA = 1;

	/**
	 * In milliseconds, so 60 * 1000 is one minute; it is the per-attempt timeout given to Volley's
	 * DefaultRetryPolicy.
	 */
	public static final int TIME_OUT = 60 * 1000;

	/**
	 * Ends in a slash so callers append endpoint names directly, as with UserInterface.
	 */
	public static final String BASE_URL = "https://service.example/GetGpsStatus/";
	public static final String PREF_USER_MOBILE = "pref_user_mobile";

	public static final int REQUEST_LOCATION = 3;
	public static final String[] PERMISSION_FINE_LOCATION = { Manifest.permission.ACCESS_FINE_LOCATION };

	public static final int REQUEST_READ_STORAGE = 4;
	public static final String[] PERMISSION_READ_EXTERNAL_STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	public static final String[] PERMISSION_CAMERA = { Manifest.permission.CAMERA };
	public static final int REQUEST_SEND_IMAGE = 1001;
	public static final int REQUEST_TAKE_PICTURE = 1002;
	public static final int REQUEST_SEND_FILE = 1003;
	public static final int PICK_IMAGE_REQUEST = 1004;

	public static final int IMAGE_QTY = 100;
	public static final int IMAGE_HIEIGHT = 400;
	public static final int IMAGE_WIDTH = 240;

}
