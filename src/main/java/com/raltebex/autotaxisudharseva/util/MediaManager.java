package com.raltebex.autotaxisudharseva.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.IOException;

/**
 * Static helpers for decoding, rotating and locating gallery images.
 */
public class MediaManager {

		 /**
	     * Method would scale down bitmap from provided file path
	     * 
	     * @param filePath
	     *            Path of bitmap which is to be scaled down
	     * @param requiredHeight
	     *            Required Height for bitmap
	     * @param requiredWidth
	     *            Required Width for bitmap
	     * @return Return bitmap after scaling down
	     */
	    public static Bitmap getScaledDownBitmapFromFilePath(String filePath, int requiredHeight,
	            int requiredWidth) {
	        BitmapFactory.Options options = getBitmapOptions();
	        BitmapFactory.decodeFile(filePath, options);

	        final int width = options.outWidth;
	        final int height = options.outHeight;

	        options = getBitmapOptions(width, height, requiredHeight, requiredWidth);
	        return BitmapFactory.decodeFile(filePath, options);
	    }

	   	    
	    private static BitmapFactory.Options getBitmapOptions() {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        return options;
	    }
	    
	    
	    
	    /**
	     * Only the 90, 180 and 270 tags are applied; flipped or transposed orientations are left
	     * as they are. A missing path, missing tag or read error returns the bitmap unchanged.
	     */
	    public static Bitmap rotateBitmap(String filePath, Bitmap selectedBitmap) {
	        if (selectedBitmap != null && filePath != null) {
	            try {
	                ExifInterface exif = new ExifInterface(filePath);
	                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
	                        ExifInterface.ORIENTATION_NORMAL);
	                int rotate = 0;

	                switch (exifOrientation) {
	                    case ExifInterface.ORIENTATION_ROTATE_90:
	                        rotate = 90;
	                        break;
	                    case ExifInterface.ORIENTATION_ROTATE_180:
	                        rotate = 180;
	                        break;
	                    case ExifInterface.ORIENTATION_ROTATE_270:
	                        rotate = 270;
	                        break;
	                }

	                if (rotate != 0) {
	                    int w = selectedBitmap.getWidth();
	                    int h = selectedBitmap.getHeight();

	                    Matrix matrix = new Matrix();
	                    matrix.postRotate(rotate);

	                    selectedBitmap = Bitmap
	                            .createBitmap(selectedBitmap, 0, 0, w, h, matrix, false);
	                }
	            } catch (IOException ex) {
	                ex.printStackTrace();
	            }
	        }
	        return selectedBitmap;
	    }
	    /**
	     * Method would calculate sample size of bitmap to be scaled down and
	     * return created options of bitmap
	     * 
	     * @param width
	     *            Current width of bitmap
	     * @param height
	     *            Current height of bitmap
	     * @param requiredHeight
	     *            Required Height for bitmap
	     * @param requiredWidth
	     *            Required Width for bitmap
	     * @return Return options to create bitmap with scaling down
	     */
	    private static BitmapFactory.Options getBitmapOptions(int width, int height, int requiredHeight,
	            int requiredWidth) {
	        // For a portrait source the required box is swapped, so the longer side is compared
	        // against the larger limit.
	        if (width < height) {
	            int switchHeight = requiredHeight;
	            requiredHeight = requiredWidth;
	            requiredWidth = switchHeight;
	        }

	        BitmapFactory.Options options = new BitmapFactory.Options();
	        int inSampleSize = 1;

	        // The sample size doubles until both sides fit. Example: 4000x3000 with requiredHeight
	        // 1000 and requiredWidth 800 gives 4, which produces about 1000x750.
	        while (width / inSampleSize > requiredHeight || height / inSampleSize > requiredWidth) {
	            inSampleSize *= 2;
	        }

	        options.inSampleSize = inSampleSize;
	        options.inJustDecodeBounds = false;
	        return options;
	    }

	    /**
	     *
	     * @param contentURI
	     * URI of the media file in the gallery
	     * @param mContext
	     * Context of the activity
	     * @return
	     * Return Null if data not found
	     */

	    public static String getRealPathFromURI(Uri contentURI,Context mContext) {
	        String result;
	        Cursor cursor = mContext.getContentResolver().query(contentURI, null, null, null, null);
	        // An empty cursor, or one without a data column, gives null. The cursor is always closed.
	        if (cursor == null) { // No provider result, fall back to the URI path
	            result = contentURI.getPath();
	        } else {
	            if (cursor.moveToFirst()) {
	                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
	                result = idx >= 0 ? cursor.getString(idx) : null;
	            } else {
	                result = null;
	            }
	            cursor.close();
	        }
	        return result;
	    }

	public static byte[] decodeImage(String imageString) {
		// Base64.decode throws IllegalArgumentException on malformed input.
		return Base64.decode(imageString,Base64.DEFAULT);
	}

}
