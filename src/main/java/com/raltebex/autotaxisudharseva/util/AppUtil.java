/*
 * Static helpers shared across the app, with no instance state. The only shared state is one
 * private SharedPreferences file: the save methods write it through getEditor, and the get methods
 * read it back with defaults of empty string, 0 or false. The other helpers cover network and
 * OS-level checks, lenient conversions that return 0, empty or false instead of throwing, and date
 * and time formatting built on SimpleDateFormat, Android DateFormat and Calendar. Many methods
 * catch their own exceptions and turn them into a default or a null result, so callers check
 * return values rather than catch.
 */
package com.raltebex.autotaxisudharseva.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * General app helpers: preferences, device info, conversions and date formatting.
 */
public class AppUtil {
	/**
	 * Name of the one preferences file that every save and get method opens in private mode.
	 * Changing it leaves values saved under the old name unreachable.
	 */
	private static final String PREF_NAME = "PREF_Sudhaar_Sewa";

	public static final String LOG_TAG = "Log_Sudhaar_Sewa_App";
	public static final String ERROR_TAG = "ERROR_Sudhaar_Sewa_App";

    /**
     * Returns true when at least one network whose type name is WIFI or MOBILE (case ignored) is
     * connected. Other network types are not counted, so a device connected only through them gets
     * false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        boolean isAvailable = false;
        boolean HaveConnectedWifi = false;
        boolean HaveConnectedMobile = false;


        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network entry sets its own flag, and the loop does not stop at the first match, so
        // both flags can end up true.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    HaveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    HaveConnectedMobile = true;
        }

        if (HaveConnectedWifi || HaveConnectedMobile) {
            isAvailable = true;
        }

        return isAvailable;
    }

    /**
     * Returns the Settings.Secure ANDROID_ID string exactly as the platform supplies it. Nothing
     * is stored or cached in this class.
     */
    public static String getDeviceId(final Context context) {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

    }

     /**
      * The context parameter is unused. The result is the user-visible release string, such as
      * "8.0", not the numeric API level.
      */
     public static String getOs(final Context context) {

        return Build.VERSION.RELEASE;

    }
	 
	 /**
	  * Returns the integer versionCode of this app's own package, or 0 if the package manager
	  * cannot find it. appVersion further down returns the versionName string instead.
	  */
	 public static int getAppVersion(final Context context){
		  int version = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
             version = pInfo.versionCode;
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    return version;  
     }
	
	/**
	 * True on API 16 or higher.
	 */
	public static boolean isCurrentVersionJellyBeanAPI16AndAbove() {
        boolean isCurrentVersionJellyBeanAndAbove = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            isCurrentVersionJellyBeanAndAbove = true;
        }
        return isCurrentVersionJellyBeanAndAbove;
    }
	/**
	 * Each save opens a fresh editor from the same file and calls commit, which writes
	 * synchronously on the calling thread before returning.
	 */
	public static void saveIntValueInPrefrence(Context mContext,String key,int value) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putInt(key, value);
		editor.commit();
	}

	
	
	/**
	 * SharedPreferences treats a null value as removal of the key, so a later read returns the
	 * empty-string default.
	 */
	public static void saveStringValueInPrefrence(Context mContext,String key,String value) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString(key, value);
		editor.commit();
	}
	
	
	public static void saveBooleanValueInPrefrence(Context mContext,String key,boolean value) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Reads the same private file, PREF_NAME, that getEditor writes.
	 */
	public static String getStringValueFromPrefrence(Context mContext,String key) {
		final SharedPreferences shp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		// A missing key gives the empty string, so a stored empty string and an absent key cannot
		// be told apart.
		return shp.getString(key, "");
		
	}

	public static int getIntValueFromPrefrence(Context mContext,String key){
		final SharedPreferences shp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		
		// A missing key yields 0, the same as a saved 0.
		return shp.getInt(key, 0);

	}

    /**
     * True for null or a zero-length string. Unlike isEmpty and containsData, whitespace-only text
     * such as " " counts as non-empty here.
     */
    public static boolean isEmptyOrNull(String responseStr){
        if(responseStr == null|| responseStr.equalsIgnoreCase("")){
            return true;
        }else {
            return false;
        }
    }
	
	public static boolean  getBooleanValueFromPrefrence(Context mContext,String key){
		final SharedPreferences shp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		
		// A missing key gives false, the same as a saved false.
		return shp.getBoolean(key, false);

	}
	 
    /**
     * Opens the same file the readers use. The caller must commit the returned editor or nothing
     * is stored.
     */
    private static SharedPreferences.Editor getEditor(Context mContext){
    	  final SharedPreferences shp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    			   return shp.edit();
    }
    
    
    
    
    
    /**
     * True on API 14 or higher.
     */
    public static boolean isCurrentVersionICSAndAbove() {
        boolean isAboveVersion = false;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                isAboveVersion = true;
            }

        } catch (Exception e) {
        }
        return isAboveVersion;
    }


    /**
     * True on API 11 or higher.
     */
    public static boolean isCurrentVersionHoneycombAndAbove() {
        boolean isAboveVersion = false;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                isAboveVersion = true;
            }

        } catch (Exception e) {
        }
        return isAboveVersion;
    }
    /**
     * <p>
     * Check if anything exists in collection or not.
     * </p>
     *
     * <pre>
     * AppUtil.isCollectionEmpty(null)             = true
     * AppUtil.isCollectionEmpty([])               = true
     * AppUtil.isCollectionEmpty(["a"])            = false
     * </pre>
     *
     * @param list the List to check, may be null
     * @return {@code true} if the data is empty
     */
    public static <T> boolean isCollectionEmpty(List<T> list) {
        boolean isCollectionEmpty = true;
        if (list != null && list.size() > 0) {
            isCollectionEmpty = false;
        }
        return isCollectionEmpty;
    }
    /**
     * Checks whether the string holds anything besides whitespace
     *
     * @param data
     *            - String to be checked, may be null
     * @return - false if the string is null or blank
     */
    public static boolean containsData(final String data) {
        boolean containsData = true;
        if (data == null || data.trim().equals("")) {
            containsData = false;
        }
        return containsData;
    }

    /**
     * Never returns null: null becomes "", and anything else is trimmed, so " ab " gives "ab".
     */
    public static String setStringNotNull(final String stringRes){
        return (stringRes == null) ? "" : stringRes.trim();
    }
    /**
     * True for null, empty or whitespace-only text. For example, "  " gives true here but false
     * from isEmptyOrNull.
     */
    public static boolean isEmpty(final String data) {
        return !containsData(data);
    }

    /**
     * The overload is chosen by the argument's static type. A String argument picks the String
     * version below, which also trims. An argument typed Object gets "" for null and is otherwise
     * returned unchanged.
     */
    public static Object checkForNull(final Object value) {
        return value == null ? "" : value;
    }
    public static boolean isNotNull(Object value) {
        return value != null;
    }

	
	  /**
	   * Null becomes 0, so the returned Integer is never null.
	   */
	  public static Integer checkForNull(final Integer value) {
		
	      return value == null ? 0 : value;
	    }
	  
	  public static Long checkForNull(final Long value) {

	      return value == null ? 0L : value;
	    }
	    public static String checkForNull(final String value) {
	        return value == null ? "" : AppUtil.trimString(value);
	    }
     
	  
	    /**
	     * Treats the four-letter text "null" as empty, as well as null, empty and whitespace-only
	     * text. The value == null test runs before trimString, which dereferences its argument.
	     */
	    @SuppressLint("NewApi")
		public static boolean checkForEmpty(final String value) {
	        return "null".equals(value) || value == null || AppUtil.trimString(value).isEmpty();
	    }
	    /**
	     * Throws NullPointerException on null, which is why the callers in this class test for
	     * null first.
	     */
	    public static String trimString(final String value) {
	        return value.trim();
	    }
     
	    
	    /**
	     * Only 1 maps to true; 0, 2 and -1 all give false.
	     */
	    public static Boolean convertToBoolean(final int intValue) {
	        Boolean booleanValue = false;
	        if (intValue == 1) {
	            booleanValue = true;
	        }
	        return booleanValue;
	    }

	    public static int convertToInt(final boolean value) {
	        return value ? 1 : 0;
	    }

	    /**
	     * Non-numeric, null or out-of-range text gives 0; for example, "12a" and "3000000000" both
	     * give 0. Integer.parseInt does not trim, so " 5" also gives 0.
	     */
	    public static int convertToInt(final String data) {
	        int convertedData = 0;
	        try {
	            convertedData= Integer.parseInt(data);

	        } catch (final NumberFormatException e) {
	        }
	        return convertedData;
	    }
	    /**
	     * Same rules as the int version but with long range, so "3000000000" parses here.
	     */
	    public static long convertToLong(final String data) {
	        long convertedData = 0;
	        try {
	            convertedData= Long.parseLong(data);

	        } catch (final NumberFormatException e) {
	        }
	        return convertedData;
	    }

	    /**
	     * Blank input returns 0 before any parsing. Double.parseDouble itself ignores leading and
	     * trailing whitespace, so " 2.5 " gives 2.5.
	     */
	    public static double convertToDouble(String data) {
	        double convertedData = 0;
	        try {
	            if(containsData(data)) {
	                convertedData = Double.parseDouble(data);
	            }
	        } catch (NumberFormatException e) {
	        }
	        return convertedData;
	    }
 
	    /**
	     * Double.parseDouble throws NullPointerException rather than NumberFormatException on
	     * null, so null is tested before the try block.
	     */
	    public static double parseDouble(String data) {
            double valueInDouble = 0.0;
            if(data != null){
            try {
                valueInDouble = Double.parseDouble(data);
            } catch (NumberFormatException e){
            }
            }
            return valueInDouble;
        }

	    /**
	     * Formats with the default locale, so the decimal separator in %f output follows the
	     * device setting.
	     */
	    public static String formatString(String containerString, Object... values){
	    	return String.format(containerString,values);
	    }
	    
	    
	    /**
	     * Parses in the device's default time zone and locale, so the same text gives different
	     * millisecond values on devices in different zones.
	     */
	    public static long formattedDateInMilliSeconds(String dateFormat,String date){
	    	
	    	
	    	 Date time = null;
	    	 SimpleDateFormat simpleDateFormat = null;
			try {
				 simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
				 time = simpleDateFormat.parse(date);
			} catch (ParseException exception) {
				exception.printStackTrace();
				// A date that does not match the format gives 0, as convertToLong does.
				return 0;
			}
		return time.getTime(); 
	    	
	    }
	    
	    /**
	     * Returns null if the pattern is invalid, because the IllegalArgumentException from
	     * SimpleDateFormat is caught. Formatting also uses the default time zone.
	     */
	    public static String formatMilliSeconds(long milliSeconds,String format){
	    	String formattedDate = null;
	    	try {
	    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
	        formattedDate = simpleDateFormat.format(milliSeconds);}
	    	catch (Exception exception) {
				exception.printStackTrace();
			}
	    	
	    	
			return formattedDate;
	    	
	    }
	    
	 
	    /**
	     * Reads the DATA column of the first row and then closes the cursor. A result without that
	     * column gives null.
	     */
	    public static String getRealPathFromURI(Context context, Uri contentUri) {
	        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
	        cursor.moveToFirst();
	        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
	        String path = idx >= 0 ? cursor.getString(idx) : null;
	        cursor.close();
	        return path;
	    } 
	    
	    /**
	     * 
	     * @param requireFormat
	     * Format required for UTC
	     * @param formmattedTime
	     * TimeString on which UTC is to be calculated
	     * @param formattedTimeFormat
	     * Format in which the provided time is present
	     * @return 
	     * UTC Time in string
	     * @throws ParseException
	     */
		public static String getUTCDateTime(String requireFormat,
				String formmattedTime, String formattedTimeFormat) throws ParseException {
			// The input is parsed in the device's default time zone, since parseTime sets none,
			// and then formatted in GMT. The output therefore shifts by the local offset: 10:00 at
			// UTC+05:30 becomes 04:30.
			Date utcTime = parseTime(formmattedTime,
					formattedTimeFormat);

			SimpleDateFormat simpleDataFormat = new SimpleDateFormat(
					requireFormat, Locale.ENGLISH);
			simpleDataFormat.setTimeZone(TimeZone.getTimeZone("gmt"));

			return simpleDataFormat.format(utcTime);

		}
		
		/**
		 * The English locale lets month names and am/pm markers in the input parse whatever the
		 * device language is.
		 */
		private static Date parseTime(String formmattedTime,
				String formattedTimeFormat) throws ParseException {
			SimpleDateFormat simpleDataFormat = new SimpleDateFormat(
					formattedTimeFormat, Locale.ENGLISH);
			return simpleDataFormat.parse(formmattedTime);
		}
		
		/**
		 * Upper-cases the markers, so "10:30 am" becomes "10:30 AM".
		 */
		private static String formatTimeToAppStandard(String timeInString) {

			return timeInString.replace("am", "AM").replace("pm", "PM");
		}
		
		@SuppressLint("NewApi")
	    public static String getDateAndTimeFormatByLocale(String dateFormatForEnglishLocale){
            String format = dateFormatForEnglishLocale;
            if(isCurrentVersionJellyBeanAPI18AndAbove()){
            format =DateFormat.getBestDateTimePattern(Locale.getDefault(), dateFormatForEnglishLocale);
            }
			return format;
	    }
	    
	    
	    /**
	     * True on API 18 or higher.
	     */
	    public static boolean isCurrentVersionJellyBeanAPI18AndAbove() {
	        boolean isCurrentVersionJellyBeanAndAbove = false;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
	            isCurrentVersionJellyBeanAndAbove = true;
	        }
	        return isCurrentVersionJellyBeanAndAbove;
	    }
		
		
		
			 /**
			  * Formats the current moment with Android's DateFormat in the device time zone. That
			  * call returns a CharSequence, which is cast to String.
			  */
			 public static String getCurrentDate(String format){
				 Calendar calendar = Calendar.getInstance();
				 return (String) DateFormat.format(format, calendar);
			 }
			 
			/**
			* Cut a distance string down to two decimal places
			* @param distence
			*/
			 
			public static String distenceUpToTwoDecimalPlaces(String distence){
					// Truncates rather than rounds, so "12.3456" becomes "12.34". The text is cut
					// only when a dot is present and at least two characters follow it, so "12.3"
					// and "12" come back trimmed but otherwise unchanged. Null or blank input is
					// returned as is.
					if(AppUtil.containsData(distence)){
						distence = distence.trim();
				 		int index = distence.indexOf(".");	
				 		int stringLength = distence.length();
						int endIndex = index+3;
						if(index!=-1&&(endIndex >stringLength)==false){
							distence = distence.substring(0,endIndex);
						}
						
					}
					return distence;
			} 
			
			 
				/**
				 * Compresses to PNG and then encodes to Base64 with DEFAULT flags, which puts line
				 * breaks into the output. MediaManager.decodeImage reverses the Base64 step.
				 * Returns "" if encoding fails, and writes the encoded text to the debug log.
				 */
				public static String BitMapToString(Bitmap bitmap){
			        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
			        // PNG is lossless, so the quality value has no effect on the bytes.
			        bitmap.compress(Bitmap.CompressFormat.PNG,AppConstants.IMAGE_QTY, baos);
			        byte [] b=baos.toByteArray();
			        String temp="";
			        try{
			            temp= Base64.encodeToString(b, Base64.DEFAULT);
			        }catch(Exception e){
			            e.printStackTrace();
			        }
			        Log.d("===>",temp);
			        return temp;
			    }
				
				/**
				 * Converts 24-hour input to a two-digit 12-hour string: 0:05 gives "12:05 AM",
				 * 12:30 gives "12:30 PM", and 15:07 gives "03:07 PM".
				 */
				public static String conver24TimeInto12Time(int hours,int minuts){
					
				 String s;
				     DecimalFormat formatter = new DecimalFormat("00");
				     String aFormatted = formatter.format(minuts);
				     if(hours < 12)
				     {
				    	 String aFormattedhours = formatter.format(hours==0?12:hours);
				        s = aFormattedhours+":"+aFormatted+" AM";
				     }
				     else
				     {
				    	 String aFormattedhours = formatter.format(hours!=12?hours-12:hours);
				        s = aFormattedhours+":"+ aFormatted+" PM";
				     }
				     
				     return s;
				}




				/**
				 * Parses formattedDate with the first pattern and re-formats it with the second,
				 * both in the default locale and time zone. For example, dd/MM/yyyy to yyyy-MM-dd
				 * turns day-first text into year-first text. Returns null when parsing fails.
				 */
				public static String convertCurrentDateFormatToRequiredDateFormat(String currentFormattedDate,String requiredDateFormat,String formattedDate){
					SimpleDateFormat simpleCurrentDateFormat;
					SimpleDateFormat simpleRequiredDateFormat;
					Date time;
					String requiredFormattedDate = null;
					try {
						simpleCurrentDateFormat = new SimpleDateFormat(currentFormattedDate, Locale.getDefault());
						time = simpleCurrentDateFormat.parse(formattedDate);
						simpleRequiredDateFormat = new SimpleDateFormat(requiredDateFormat, Locale.getDefault());
						requiredFormattedDate = simpleRequiredDateFormat.format(time);
					} catch (ParseException e) {
						e.printStackTrace();
					}

		    	 
		     
		     return requiredFormattedDate;
				}
				
				/**
				 * Uses the window token of the focused view. When nothing has focus, a new
				 * unattached View stands in, and its token is null. Any exception is swallowed, so
				 * the call never throws to the caller.
				 */
				public static void hide_keyboard(Activity activity){
				    try {
				        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				        View view = activity.getCurrentFocus();
				        if (view == null) view = new View(activity);
				        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				    } catch (Exception e) {
				    }
				}
				
				/**
				 * Removes only one trailing match: "a,b," with ',' gives "a,b", and "a,," gives
				 * "a,". For empty or null input, length or charAt throws, the exception is caught,
				 * and the input comes back unchanged.
				 */
				public static String removeLastCharFromString(String string,char charToremove){
					
					String value =  string;
					try {
						String finalValue = string;
					int lastCharPos = finalValue.length()-1;
					char choosenChar = finalValue.charAt(lastCharPos);
					if(choosenChar==charToremove){
						finalValue = finalValue.substring(0, (finalValue.length()-1));
					}
					value =finalValue;
					}catch (Exception e) {
						
					}
					return value;
				}

	/**
	 * Builds a day-month-year text for the first of January of the given year, so "2000" gives
	 * "01-01-2000". Blank or null input gives null.
	 */
	public static String prepareDateOfBirth(String year) {
		String completeDateOfBirth = null;
		if(!AppUtil.isEmpty(year)){
			completeDateOfBirth = "01" +"-"+ "01"+"-"+ year;
		}

		return completeDateOfBirth;
	}

	/**
	 * Toast.makeText must be called on a thread with a Looper, normally the main thread.
	 */
	public static void makeToast(Context mContext,String msg,boolean durationShort){
		if (durationShort)
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}


	/**
	 * Get detailed information about the device
	 * @return The Phone Device Information as a String
	 */

	public static String getDeviceSuperInfo(){
		// Builds multi-line text in which each entry starts with a newline. If reading any field
		// throws, the whole text is replaced by the fallback message.
		String deviceInfo;
		Log.i("NextBus","==>getDeviceSuperInfo");
		try {
			deviceInfo = "";
			deviceInfo += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
			deviceInfo += "\n OS API Level: " + Build.VERSION.SDK_INT;
			deviceInfo += "\n Device: " + Build.DEVICE;
			deviceInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
			deviceInfo += "\n BRAND: " + Build.BRAND;
			deviceInfo += "\n MANUFACTURER: " + Build.MANUFACTURER;
			deviceInfo += "\n SERIAL: " + Build.SERIAL;
		} catch (Exception e) {
			Log.e("NextBus", "Error getting Device INFO");
			deviceInfo = "Device info not available";
		}
		return deviceInfo;
	}



	/**
	 * Returns this app's versionName, such as "1.0", while getAppVersion returns the numeric
	 * versionCode.
	 */
	public static String appVersion(Context mContext){
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}
     
}
