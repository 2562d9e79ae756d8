/*
 * Lets a user enter a vehicle registration number and shows the GPS status the server reports for
 * it. A button click checks the input length and network availability, then checkGPSStatus sends a
 * GET request with the request JSON in the query string. The Volley callbacks arrive later on the
 * main thread and restyle the status panel or show an alert. The vehicleNumber field carries the
 * typed text into the response handler, which uses it to label the result. Every resume sends a
 * screen view to the analytics tracker.
 */
package com.raltebex.autotaxisudharseva;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raltebex.autotaxisudharseva.java.AnalyticsApplication;
import com.raltebex.autotaxisudharseva.util.AppConstants;
import com.raltebex.autotaxisudharseva.util.AppUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckGPSActivity extends Activity {
	Button btnGps,  btn_gps_status;
	TextView tv_gps_received, tv_gps_msg, tvLocation, tvVehicleNo;
	RelativeLayout relGpsStatus, relBottom;
	EditText editVehicleNo;
	ImageView imgBottom;
	ProgressDialog pDialog;
	private Tracker mTracker;
	private String TAG = "AutoTaxiSudharSeva App";
	/**
	 * Overwritten on every click, valid or not, and read again in onResponse. The label therefore
	 * shows whatever was typed at the last click before the reply arrived.
	 */
	String vehicleNumber = "";
	String name = "Check GPS Screen";
	/**
	 * This instance is per activity, so its one-alert-at-a-time guard covers only alerts raised
	 * from this screen.
	 */
	AlertDialogManager alert=new AlertDialogManager();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_gps);

		// Obtain the shared Tracker instance.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		
		// One progress dialog is created here and reused for every request; touches outside it do
		// not close it while a request is pending.
		pDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
		pDialog.setCanceledOnTouchOutside(false);
		
		editVehicleNo = (EditText) findViewById(R.id.edit_vehicle_no);
		btn_gps_status = (Button) findViewById(R.id.btn_gps_status);
		tv_gps_received = (TextView) findViewById(R.id.tv_gps_received);
		tv_gps_msg = (TextView) findViewById(R.id.tv_gps_msg);
		relGpsStatus = (RelativeLayout) findViewById(R.id.rel_gps_status);
		btnGps = (Button) findViewById(R.id.btn_gps);
		tvVehicleNo = (TextView) findViewById(R.id.text_vehicle_no);
		
		// The screen starts with both result panels hidden and the placeholder image shown; the
		// short-input branch restores this same state.
		relGpsStatus.setVisibility(View.GONE);
		
		imgBottom = (ImageView) findViewById(R.id.img_bottom);
		relBottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		relBottom.setVisibility(View.GONE);
		imgBottom.setVisibility(View.VISIBLE);
		
		btnGps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vehicleNumber = editVehicleNo.getText().toString();
				
				// Only the length is checked, with no trimming. An empty field gives one message,
				// and 1 to 7 characters give another: "MH12AB1" (7) is rejected, while "MH12AB12"
				// (8) is sent.
				if (vehicleNumber.length() < 1) {
					Toast.makeText(getBaseContext(),
							getString(R.string.error_vehicle_empty),
							Toast.LENGTH_SHORT).show();
				} else if (vehicleNumber.length() < 8) {
					Toast.makeText(getBaseContext(),
							getString(R.string.error_vehicle_length),
							Toast.LENGTH_SHORT).show();					
					// Only this branch resets the panels; an empty input leaves any earlier result
					// on screen.
					relGpsStatus.setVisibility(View.GONE);
					relBottom.setVisibility(View.GONE);
					imgBottom.setVisibility(View.VISIBLE);
				} else {
					// Without a network the progress dialog is never shown, and only the
					// connection alert appears.
					if (AppUtil.isNetworkAvailable(getApplicationContext())) {
						hideKeyboard();
						checkGPSStatus(vehicleNumber);
					} else {
						alert.showAlertInternetConnection(CheckGPSActivity.this);
					}
				}				
				
			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		mTracker.setScreenName(name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * Builds {"Parameter":[{"vehicleRegNo":...}],"MethodName":"getGpsStatus"} and queues a GET
	 * request. The progress dialog shown here stays up until one of the two callbacks hides it.
	 */
	private void checkGPSStatus(String vehicleNo) {
		
		pDialog.setMessage("Please wait...");
		pDialog.show();

		// If the try block throws, the empty catch leaves this string empty, and the request goes
		// out with nothing after the "?".
		String jsonData = "";

		try {

			JSONArray jsonArr = new JSONArray();
			JSONObject pnObj = new JSONObject();

			pnObj.put("vehicleRegNo", vehicleNo);
			jsonArr.put(pnObj);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Parameter", jsonArr);
			jsonObject.put("MethodName", "getGpsStatus");

			// URL-encoding escapes the braces, quotes and spaces of the JSON so it fits in a query
			// value.
			jsonData = "reqStr="
					+ URLEncoder.encode(jsonObject.toString(), "UTF-8");

		} catch (Exception e) {

		}
		StringRequest strReq = new StringRequest(Request.Method.GET,"https://gps-service.example/GetGpsStatus/UserInterface?"+jsonData, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);
						
						// The spinner is hidden before parsing, so success, server messages and
						// parse errors all remove it.
						pDialog.hide();
						
						try {
							JSONObject jsonResponse = new JSONObject(response);
							// getString throws when a key is missing, which sends the reply to the
							// catch below as a server failure.
							String status = jsonResponse.getString("status");
							String message = jsonResponse.getString("message");
												
							// The status match ignores case, so "OK" and "ok" both count; any
							// other status shows the server's message instead.
							if (status.equalsIgnoreCase("ok")) {
								
								relGpsStatus.setVisibility(View.VISIBLE);
								relBottom.setVisibility(View.VISIBLE);
								imgBottom.setVisibility(View.GONE);
								tvVehicleNo.setText(getString(R.string.vehicle_no) +" "+vehicleNumber);
								// The input is cleared after success, while vehicleNumber keeps
								// the number used in the label above.
								editVehicleNo.setText("");
								
								JSONArray payloadArray = jsonResponse
										.getJSONArray("gpsDetails");

								// The loop runs exactly once and reads only the first entry. An
								// empty gpsDetails array makes getJSONObject(0) throw, and the
								// reply is then reported as a server failure.
								for (int i = 0; i < 1; i++) {

									JSONObject json_obj = payloadArray
											.getJSONObject(i);

									json_obj.getString("lastLat");

									json_obj.getString("lastLon");									
									
									String dateTimeReceived = json_obj
											.getString("datastampdate");									
									
									String gpsStatus = json_obj
											.getString("gpsStatus");
									// Any blinking left from an earlier status-3 result is stopped
									// first; otherwise it would continue under the new status.
									btn_gps_status.clearAnimation();
									// Status codes map to styles: "1" is green with no message,
									// "2" is orange with a warning, "3" is red and blinking, and
									// anything else shows gray with "N/A".
									if(gpsStatus.equalsIgnoreCase("1")){
										btn_gps_status.setText("ACTIVE");
										tv_gps_msg.setText("");
										tv_gps_msg.setVisibility(View.GONE);
										btn_gps_status.setTextColor(getResources().getColor(R.color.white));
										btn_gps_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gps_status_green));
										tv_gps_received.setText(dateTimeReceived);

									}else if(gpsStatus.equalsIgnoreCase("2")){
										btn_gps_status.setText("ACTIVE");
										btn_gps_status.setTextColor(getResources().getColor(R.color.black));
										btn_gps_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gps_status_orange));
										tv_gps_received.setText(dateTimeReceived);
										tv_gps_msg.setTextColor(getResources().getColor(R.color.Orange));
										tv_gps_msg.setText(getString(R.string.incative_y_gps));
										tv_gps_msg.setVisibility(View.VISIBLE);
										
									}else if(gpsStatus.equalsIgnoreCase("3")){
										btn_gps_status.setText("INACTIVE");
										btn_gps_status.setTextColor(getResources().getColor(R.color.white));
										btn_gps_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gps_status_red));
										tv_gps_received.setText(dateTimeReceived);
										tv_gps_msg.setTextColor(getResources().getColor(R.color.Red));
										tv_gps_msg.setText(getString(R.string.incative_gps));
										tv_gps_msg.setVisibility(View.VISIBLE);
										
										// Alpha goes from 1 to 0 over 500 ms, then reverses,
										// forever, giving a one-second blink cycle. It runs until
										// clearAnimation is called on the next result.
										Animation anim = new AlphaAnimation(1.0f, 0.0f);
										anim.setDuration(500); //You can manage the blinking time with this parameter
										anim.setInterpolator(new LinearInterpolator());
										anim.setRepeatCount(Animation.INFINITE);
										anim.setRepeatMode(Animation.REVERSE);
										btn_gps_status.startAnimation(anim);
										
									}else{
										btn_gps_status.setText("NOT AVAILABLE");
										btn_gps_status.setTextColor(getResources().getColor(R.color.black));
										btn_gps_status.setBackgroundColor(getResources().getColor(R.color.gray));
										tv_gps_received.setText("N/A");
										tv_gps_msg.setText("");
										tv_gps_msg.setVisibility(View.GONE);
									}

								}								
								

							} else{
								// Only the status panel is hidden here; relBottom and imgBottom
								// keep whatever state they had before.
								relGpsStatus.setVisibility(View.GONE);
								alert.showAlertMessage(CheckGPSActivity.this, message);								
							}
							
						} catch (Exception e) {
							// Malformed JSON, missing keys and an empty gpsDetails array all end
							// up here.
							e.printStackTrace();
							relGpsStatus.setVisibility(View.GONE);
							alert.showAlertServerFailed(CheckGPSActivity.this);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						pDialog.hide();
						// cancel() also dismisses the dialog, so after hide() it releases the
						// spinner fully.
						pDialog.cancel();
						alert.showAlertServerFailed(CheckGPSActivity.this);
					}
				});
		// TIME_OUT (60 s) and no retries, so a slow server gives a single error callback instead
		// of repeated requests.
		strReq.setRetryPolicy(new DefaultRetryPolicy(AppConstants.TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "GPS Request");

	}
	
	/**
	 * getCurrentFocus() returns null when no view has focus. The resulting exception is swallowed,
	 * so the call then does nothing.
	 */
	private void hideKeyboard(){
		try {
			InputMethodManager inputMgr = (InputMethodManager) this.getApplication()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(CheckGPSActivity.this
					.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}		
	}
	
	
}
