/*
 * Collects the user's mobile number, saves it to preferences and registers it with the server,
 * moving on to SMS verification when the server answers ok. The click handler checks length and
 * network before postHttpRequest sends a form-encoded POST whose reqStr field holds the request
 * JSON. parserAndShowMessage then chooses between the next screen and an alert. Failures on every
 * path end in an alert from this activity's AlertDialogManager.
 */
package com.raltebex.autotaxisudharseva;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raltebex.autotaxisudharseva.util.AppConstants;
import com.raltebex.autotaxisudharseva.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationActivity extends Activity {
	Button btnContinue;
	EditText editMobileNo;
	ProgressDialog pDialog;
	AlertDialogManager alert=new AlertDialogManager();
	private String TAG = "Registration Screen ";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		
		pDialog = new ProgressDialog(RegistrationActivity.this, R.style.MyAlertDialogStyle);
		pDialog.setCanceledOnTouchOutside(false);
		
		editMobileNo = (EditText) findViewById(R.id.edit_mobile_no);
		btnContinue =  (Button) findViewById(R.id.btn_continue);
		
		btnContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mobileNumber = editMobileNo.getText().toString();
				// Only the length is checked: 9 characters are rejected, while 10 or more pass,
				// with no check that they are digits.
				if (mobileNumber.length() < 10) {
					Toast.makeText(getBaseContext(),
							getString(R.string.invalid_mobile),
							Toast.LENGTH_SHORT).show();
				}else {
					if (AppUtil.isNetworkAvailable(getApplicationContext())) {
						
						// The number is saved before the request, so it stays in preferences even
						// when registration later fails.
						AppUtil.saveStringValueInPrefrence(RegistrationActivity.this,
								AppConstants.PREF_USER_MOBILE, mobileNumber);
						
						postHttpRequest(mobileNumber);
					} else {
						alert.showAlertInternetConnection(RegistrationActivity.this);
					}
				}					
			}
		});

		// Called during onCreate, where getCurrentFocus() may be null; the catch then turns this
		// into a no-op.
		hideKeyboard();		

	}

	/**
	 * Offers only a Close button, which finishes this activity and the activities below it in the
	 * task that share its affinity. Because the dialog is not cancelable, the back key cannot
	 * dismiss it.
	 */
	public void showPermissionDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
		builder.setMessage(activity.getString(R.string.permission_message));
		builder.setCancelable(false);

		builder.setNegativeButton(R.string.close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ActivityCompat.finishAffinity(activity);
					}
				});

		builder.show();
	}
	
	/**
	 * Sends {"MethodName":"userRegistration","Parameter":[{phoneNo, mobileUId, regOTP,
	 * resendOTP}]} as a POST. The progress dialog stays up until a callback or the catch closes
	 * it.
	 */
	public void postHttpRequest(final String mobileNumber) {
		pDialog.setMessage("Loading...");
		pDialog.show();
		try {
			// Declared final because getParams, in the anonymous subclass below, reads it when
			// Volley builds the request body.
			final JSONObject jObj = new JSONObject();
			JSONArray parameterArrayObj = new JSONArray();
			
			JSONObject jObjParameter = new JSONObject();	
			jObjParameter.put("phoneNo", mobileNumber);
			jObjParameter.put("mobileUId", AppUtil.getDeviceId(RegistrationActivity.this));
			jObjParameter.put("regOTP", "");
			jObjParameter.put("resendOTP", "0");
			parameterArrayObj.put(jObjParameter);		
			
			jObj.put("MethodName", "userRegistration");
			jObj.put("Parameter", parameterArrayObj);

			StringRequest sr = new StringRequest(Request.Method.POST,
					"https://gps-service.example/GetGpsStatus/UserInterface",
					
					new Response.Listener<String>() {
						@Override
						public void onResponse(final String response) {
							
							// cancel() dismisses as well, so the spinner is fully closed before
							// the reply is handled.
							pDialog.hide();
							pDialog.cancel();
							parserAndShowMessage(response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							pDialog.hide();
							pDialog.cancel();
							alert.showAlertServerFailed(RegistrationActivity.this);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("reqStr", jObj.toString());

					return params;
				}

				@Override
				public String getBodyContentType() {

					// This content type matches the encoding Volley applies to the getParams map.
					return "application/x-www-form-urlencoded";
				}
			};
			// TIME_OUT (60 s), no retries.
			sr.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addToRequestQueue(sr, "userRegistration");

		} catch (Exception e) {
			// When building or queueing fails, no callback will ever run, so the spinner must be
			// closed here.
			e.printStackTrace();			
			pDialog.hide();
			pDialog.cancel();
			alert.showAlertServerFailed(RegistrationActivity.this);
		}
	}
	
	private void parserAndShowMessage(String response) {		
			try {
				
				// An empty reply is treated as a server failure rather than passed to the JSON
				// parser.
				if(AppUtil.isEmpty(response)) {
					alert.showAlertServerFailed(RegistrationActivity.this);					
				}else {
					JSONObject jObj = new JSONObject(response);					
					String status = jObj.getString("status");
					String msg = jObj.getString("message");					
					if (status.equalsIgnoreCase("ok")) {							
						// finish() removes this screen, so back from the verification screen does
						// not return here.
						Intent intent = new Intent(RegistrationActivity.this, SmsVerifyActivity.class);					
						startActivity(intent);
						finish();
					} else {					
						// The server's own message is preferred; a blank one falls back to the
						// generic failure alert.
						if(!AppUtil.isEmpty(msg)) {
							alert.showAlertMessage(RegistrationActivity.this, msg);
						}else {
							alert.showAlertServerFailed(RegistrationActivity.this);
						}						
					}
				}					

			} catch (Exception e) {
				// Malformed JSON, or a missing status or message key, is reported as a server
				// failure.
				e.printStackTrace();
				alert.showAlertServerFailed(RegistrationActivity.this);
			}
		
	}
	
	/**
	 * Same as in the GPS screen: with nothing focused, the null token's exception is swallowed and
	 * nothing happens.
	 */
	private void hideKeyboard(){
		try {
			InputMethodManager inputMgr = (InputMethodManager) this.getApplication()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(RegistrationActivity.this
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}		
	}	
}
