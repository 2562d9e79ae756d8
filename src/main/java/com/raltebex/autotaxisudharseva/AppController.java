/*
 * Keeps the running Application in a static for the screens to reach, and builds one Volley queue
 * lazily on the first request. Every request is tagged as it is queued.
 */
package com.raltebex.autotaxisudharseva;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.raltebex.autotaxisudharseva.java.AnalyticsApplication;

/**
 * The app's Application: the analytics Tracker and one Volley request queue shared by the screens.
 */
public class AppController extends AnalyticsApplication {
	private static AppController mInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until the platform has created the Application and this line
		// has run.
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		req.setTag(tag);
		mRequestQueue.add(req);
	}
}
