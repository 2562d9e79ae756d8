/*
 * Starts the app under Robolectric the way a device would and saves a picture of its first screen.
 * launch prepares the fake device before it reads the launcher intent from the manifest. The other
 * test classes call it first, so their screens start from the same device state.
 */
package com.raltebex.autotaxisudharseva;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start, not a test: Robolectric stands in for the phone. It creates the manifest's
 * Application and launcher screen, as a phone would, and renders the screen to target/screen.png.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The width and height must be nonzero: createBitmap throws if the view was never laid
		// out.
		View screen = launch().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The app's screen: " + png.getAbsolutePath());
	}

	/**
	 * Gives the phone what a phone has (its networks named as a phone names them, the mobile one
	 * connected, and an ANDROID_ID), then opens the manifest's launcher screen.
	 */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// There is no public setter for the type name, so it is overwritten by reflection.
		// AppUtilTest shows the network check fails once a connected network is named something
		// else, such as ETHERNET.
		for (NetworkInfo info : network.getAllNetworkInfo()) {
			ReflectionHelpers.setField(info, "mTypeName",
					info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		// AppUtilTest.deviceFacts expects getDeviceId to return exactly this value.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c51d04e7b86");
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent, so whichever activity the manifest marks as
		// launcher is the one started.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup drives create, start, post-create, resume and visible, so the returned activity is
		// already on screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
