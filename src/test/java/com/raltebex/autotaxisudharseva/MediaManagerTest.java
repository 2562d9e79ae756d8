/*
 * Checks MediaManager's image helpers on real encoded images, which needs NATIVE graphics so
 * Robolectric truly encodes and decodes pixels. jpeg writes a blank image of a given size to a
 * temp file. gallery makes the content resolver answer one URI with a one-column cursor, so the
 * path tests choose which column exists and whether a row does.
 */
package com.raltebex.autotaxisudharseva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.raltebex.autotaxisudharseva.util.AppUtil;
import com.raltebex.autotaxisudharseva.util.MediaManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaManagerTest {

	static String jpeg(int width, int height) throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	/** Makes the gallery answer the URI with one column and the given row, or none. */
	static BaseCursor gallery(Activity activity, Uri uri, final String column, final String... row) {
		BaseCursor cursor = new BaseCursor() {
			boolean closed;

			@Override
			public boolean moveToFirst() {
				// With no row values, moveToFirst reports no row, which is how the empty-result
				// case is built.
				return row.length > 0;
			}

			@Override
			public int getColumnIndex(String name) {
				// Any column other than the given one is reported missing with -1, as a real
				// cursor does.
				return name.equals(column) ? 0 : -1;
			}

			@Override
			public String getString(int index) {
				return row[index];
			}

			@Override
			public void close() {
				// Recorded so a test can see that the helper closed the cursor it was given.
				closed = true;
			}

			@Override
			public boolean isClosed() {
				return closed;
			}
		};
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
		return cursor;
	}

	@Test
	public void scalesDownLandscapeAndPortraitToFitTheBox() throws Exception {
		// A 4000x3000 image into a 1000x800 box: the width limit gives a quarter, so 1000x750, and
		// 750 fits under 800.
		Bitmap landscape = MediaManager.getScaledDownBitmapFromFilePath(jpeg(4000, 3000), 1000, 800);
		assertEquals(1000, landscape.getWidth());
		assertEquals(750, landscape.getHeight());
		// A portrait 3000x4000 image ends at 750x1000, taller than 800. So the two sizes act as
		// limits on the longer and shorter sides, not as a fixed width and height.
		Bitmap portrait = MediaManager.getScaledDownBitmapFromFilePath(jpeg(3000, 4000), 1000, 800);
		assertEquals(750, portrait.getWidth());
		assertEquals(1000, portrait.getHeight());
	}

	@Test
	public void rotatesByTheExifOrientation() throws Exception {
		String path = jpeg(40, 20);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// Without an orientation tag, the same Bitmap object comes back rather than a copy.
		assertSame(bitmap, MediaManager.rotateBitmap(path, bitmap));
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// Once a 90-degree turn is tagged, the 40x20 image comes back as 20x40.
		Bitmap rotated = MediaManager.rotateBitmap(path, bitmap);
		assertEquals(20, rotated.getWidth());
		assertEquals(40, rotated.getHeight());
	}

	@Test
	public void realPathComesFromTheGalleryOrTheUri() throws Exception {
		Activity activity = AppStart.launch();
		Uri photo = Uri.parse("content://com.example.gallery/images/7");
		String data = MediaStore.Images.ImageColumns.DATA;
		String name = MediaStore.Images.ImageColumns.DISPLAY_NAME;
		// With no cursor set for the URI, the result falls back to the URI's own path part,
		// /images/7.
		assertEquals("/images/7", MediaManager.getRealPathFromURI(photo, activity));
		gallery(activity, photo, data, "/sdcard/DCIM/7.jpg");
		assertEquals("/sdcard/DCIM/7.jpg", MediaManager.getRealPathFromURI(photo, activity));
		BaseCursor cursor = gallery(activity, photo, data, "/sdcard/DCIM/7.jpg");
		assertEquals("/sdcard/DCIM/7.jpg", AppUtil.getRealPathFromURI(activity, photo));
		assertTrue(cursor.isClosed());
		gallery(activity, photo, data);
		// An empty cursor gives null rather than the path fallback, and so does a cursor that
		// lacks the data column.
		assertNull(MediaManager.getRealPathFromURI(photo, activity));
		cursor = gallery(activity, photo, name, "7.jpg");
		assertNull(MediaManager.getRealPathFromURI(photo, activity));
		assertTrue(cursor.isClosed());
		gallery(activity, photo, name, "7.jpg");
		assertNull(AppUtil.getRealPathFromURI(activity, photo));
	}

	@Test
	public void bitmapGoesToBase64AndBack() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(1, 1, Color.RED);
		// The red pixel coming back exactly shows the round trip through Base64 loses nothing.
		byte[] png = MediaManager.decodeImage(AppUtil.BitMapToString(bitmap));
		Bitmap back = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(3, back.getWidth());
		assertEquals(Color.RED, back.getPixel(1, 1));
	}
}
