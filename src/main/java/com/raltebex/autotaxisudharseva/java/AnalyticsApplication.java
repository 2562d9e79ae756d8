/*
 * Hands out one analytics Tracker per Application. The first call creates it for TRACKING_ID and
 * later calls return that same object. The method is synchronized, so two first calls at once
 * cannot create two trackers.
 */
package com.raltebex.autotaxisudharseva.java;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The Application that hands out the app's one analytics Tracker.
 */
public class AnalyticsApplication extends Application {
	// No analytics property is set up for this app; the analytics stand-in only logs the hits.
	private static final String TRACKING_ID = "UA-00000000-0";
	private Tracker mTracker;

	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
		}
		return mTracker;
	}
}
