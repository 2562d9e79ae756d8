/*
 * Runs the SMS code check screen for the mobile number saved in preferences. The verify button
 * sends the typed code and the resend button asks for a new one. Both post the same
 * userRegistration JSON to the UserInterface endpoint through the shared Volley queue, and differ
 * only in the code and the resend flag. One progress dialog is shown before each request and
 * closed on every response, error and exception path. A successful verify moves on to
 * CheckGPSActivity and finishes this screen, while a resend only shows the server's message.
 */
package com.raltebex.autotaxisudharseva;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class SmsVerifyActivity extends Activity {

	/**
	 * Read once in onCreate from the PREF_USER_MOBILE preference, then shown on screen and sent
	 * unchanged as phoneNo by both requests.
	 */
	String mobileNo;
	EditText edit_otp;
	TextView textSentMobile;

	Button btnVerify, btnResend;

	ProgressDialog pDialog;
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_verify);

		// Built once and reused by both requests; touching outside does not dismiss it, so it
		// stays up until a callback or a catch block closes it.
		pDialog = new ProgressDialog(SmsVerifyActivity.this, R.style.MyAlertDialogStyle);
		pDialog.setCanceledOnTouchOutside(false);

		edit_otp = (EditText) findViewById(R.id.edit_otp);
		btnVerify = (Button) findViewById(R.id.btn_verify);
		btnResend = (Button) findViewById(R.id.btn_resend);
		textSentMobile = (TextView) findViewById(R.id.text_sent);

		mobileNo = AppUtil.getStringValueFromPrefrence(SmsVerifyActivity.this, AppConstants.PREF_USER_MOBILE);
		textSentMobile.setText(getString(R.string.sent_to) + " " + mobileNo);

		btnVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String OTP = edit_otp.getText().toString();
				// Only an empty field is rejected; the text is not trimmed, so spaces are accepted
				// and sent as the code.
				if (OTP.length() < 1) {
					Toast.makeText(getBaseContext(), getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show();
				} else {
					if (AppUtil.isNetworkAvailable(getApplicationContext())) {
						// The registered flag is written before the request is sent, so it is set
						// whatever the server answers.
						AppUtil.saveStringValueInPrefrence(SmsVerifyActivity.this, "registered", "1");
						// Resend flag "0" marks this as a check of the typed code rather than a
						// request for a new one.
						postHttpRequest(mobileNo, OTP, "0");
					} else {
						alert.showAlertInternetConnection(SmsVerifyActivity.this);
					}
				}

			}
		});

		btnResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtil.isNetworkAvailable(getApplicationContext())) {
					AppUtil.saveStringValueInPrefrence(SmsVerifyActivity.this, "registered", "1");
					// An empty code with resend flag "1" asks the server for a new code instead of
					// checking one.
					resendRequest(mobileNo, "", "1");
				} else {
					alert.showAlertInternetConnection(SmsVerifyActivity.this);
				}
			}
		});

	}

	/**
	 * Builds a body like {"MethodName":"userRegistration","Parameter":[{phoneNo, mobileUId,
	 * regOTP, resendOTP}]} and posts it as the single form field reqStr, so the server gets JSON
	 * inside a url-encoded form. The dialog is shown first, and any exception while building
	 * closes it and shows the server failure alert.
	 */
	public void postHttpRequest(String mobileNumber, String regOTP, String resendOTP) {
		pDialog.setMessage("Loading...");
		pDialog.show();
		try {
			JSONObject jObj = new JSONObject();
			JSONArray parameterArrayObj = new JSONArray();
			JSONObject jObjParameter = new JSONObject();
			jObjParameter.put("phoneNo", mobileNumber);
			jObjParameter.put("mobileUId", AppUtil.getDeviceId(this));
			jObjParameter.put("regOTP", regOTP);
			jObjParameter.put("resendOTP", resendOTP);
			parameterArrayObj.put(jObjParameter);

			jObj.put("MethodName", "userRegistration");
			jObj.put("Parameter", parameterArrayObj);

			StringRequest sr = new StringRequest(Request.Method.POST, AppConstants.BASE_URL + "UserInterface", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The dialog is closed before parsing, so every parse outcome, including an
					// exception, leaves it closed.
					pDialog.hide();
					pDialog.cancel();
					parserAndShowMessage(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pDialog.hide();
					pDialog.cancel();
					alert.showAlertServerFailed(SmsVerifyActivity.this);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					// jObj is captured from the enclosing method and serialized only when Volley
					// asks for the params.
					params.put("reqStr", jObj.toString());
					return params;
				}

				@Override
				public String getBodyContentType() {
					return "application/x-www-form-urlencoded";
				}
			};
			// One retry, with the timeout doubled by the default backoff multiplier: 60000 ms,
			// then 120000 ms, before the error listener runs.
			sr.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIME_OUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Queued under the tag userRegistration, the same tag the resend request uses.
			AppController.getInstance().addToRequestQueue(sr, "userRegistration");
		} catch (Exception e) {
			e.printStackTrace();
			pDialog.hide();
			pDialog.cancel();
			alert.showAlertServerFailed(SmsVerifyActivity.this);
		}

	}

	/**
	 * Expects a JSON object with status and message. A missing key makes getString throw, which
	 * lands in the catch and shows the same server failure alert as an empty response.
	 */
	private void parserAndShowMessage(String response) {
		try {
			if (AppUtil.isEmpty(response)) {
				alert.showAlertServerFailed(SmsVerifyActivity.this);
			} else {
				JSONObject jObj = new JSONObject(response);
				String status = jObj.getString("status");
				String msg = jObj.getString("message");
				// Compared ignoring case, so "OK" and "ok" both count as success.
				if (status.equalsIgnoreCase("ok")) {

					// Navigation waits until the user taps the success message; finish() then
					// removes this screen, so back does not return to it.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							Intent intent = new Intent(SmsVerifyActivity.this, CheckGPSActivity.class);
							startActivity(intent);
							finish();
						}
					};

					alert.showAlertMessage(SmsVerifyActivity.this, msg, listener);

				} else {
					// On failure the server's own message is preferred, with the generic alert
					// used when it is empty.
					if (!AppUtil.isEmpty(msg)) {
						alert.showAlertMessage(SmsVerifyActivity.this, msg);
					} else {
						alert.showAlertServerFailed(SmsVerifyActivity.this);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			alert.showAlertServerFailed(SmsVerifyActivity.this);
		}
	}

	/**
	 * Sends the same request as postHttpRequest, but with no retry, and hands the response to
	 * resendparseShowMessage.
	 */
	public void resendRequest(String mobileNumber, String regOTP, String resendOTP) {
		pDialog.setMessage("Loading...");
		pDialog.show();
		try {
			JSONObject jObj = new JSONObject();
			JSONArray parameterArrayObj = new JSONArray();
			JSONObject jObjParameter = new JSONObject();
			jObjParameter.put("phoneNo", mobileNumber);
			jObjParameter.put("mobileUId", AppUtil.getDeviceId(this));
			jObjParameter.put("regOTP", regOTP);
			jObjParameter.put("resendOTP", resendOTP);
			parameterArrayObj.put(jObjParameter);

			jObj.put("MethodName", "userRegistration");
			jObj.put("Parameter", parameterArrayObj);

			StringRequest sr = new StringRequest(Request.Method.POST, AppConstants.BASE_URL + "UserInterface", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					pDialog.hide();
					pDialog.cancel();
					resendparseShowMessage(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pDialog.hide();
					pDialog.cancel();
					alert.showAlertServerFailed(SmsVerifyActivity.this);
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
					return "application/x-www-form-urlencoded";
				}
			};
			// Zero retries, so there is a single 60000 ms attempt, unlike the verify request,
			// which retries once.
			sr.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addToRequestQueue(sr, "userRegistration");
		} catch (Exception e) {
			e.printStackTrace();
			pDialog.hide();
			pDialog.cancel();
			alert.showAlertServerFailed(SmsVerifyActivity.this);
		}

	}

	/**
	 * Mirrors parserAndShowMessage except that success only shows the message and stays on this
	 * screen, so the new code can be typed.
	 */
	private void resendparseShowMessage(String response) {
		try {
			if (AppUtil.isEmpty(response)) {
				alert.showAlertServerFailed(SmsVerifyActivity.this);
			} else {
				JSONObject jObj = new JSONObject(response);
				String status = jObj.getString("status");
				String msg = jObj.getString("message");
				if (status.equalsIgnoreCase("ok")) {

					alert.showAlertMessage(SmsVerifyActivity.this, msg);

				} else {
					if (!AppUtil.isEmpty(msg)) {
						alert.showAlertMessage(SmsVerifyActivity.this, msg);
					} else {
						alert.showAlertServerFailed(SmsVerifyActivity.this);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			alert.showAlertServerFailed(SmsVerifyActivity.this);
		}
	}

	/**
	 * Set by the first back press and cleared 2000 ms later; a second press inside that window
	 * exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	@Override public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			finish();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			// The Handler binds to the looper of the calling thread, the UI thread for
			// onBackPressed, so the reset runs there too.
			new Handler().postDelayed(new Runnable() {
				@Override public void run() {
					doubleBackToExitPressedOnce=false;
				}
			}, 2000);
		}
	}
}
