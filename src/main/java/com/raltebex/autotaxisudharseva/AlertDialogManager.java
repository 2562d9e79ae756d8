/*
 * Shows one-button alerts for the activities, routing the connection, message and server-failure
 * helpers into two builder overloads. The alertDialog field is the only state and acts as a guard.
 * The four-argument builder stores the dialog it shows, and that dialog's OK button clears it
 * again. The listener overload checks the guard but never fills it, so its dialogs do not block
 * later alerts.
 */
package com.raltebex.autotaxisudharseva;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds single-button alerts in the app's dialog style. Each call creates a new dialog from the
 * Context passed in, so that Context must be an Activity that can show windows. While an alert of
 * the first showAlertDialogSingleButton is open, further calls show nothing.
 */
public class AlertDialogManager {
	/**
	 * Non-null while a dialog from the four-argument builder is on screen. Because those dialogs
	 * are not cancelable, only their OK button resets this to null.
	 */
	Dialog alertDialog=null;

	public void showAlertInternetConnection(Context context) {
        showAlertDialogSingleButton(context, context.getString(R.string.connection_error_heading), context.getString(R.string.connection_error_message), context.getString(R.string.btn_ok));
    }
	
	public void showAlertMessage(Context context, String message) {
		 showAlertDialogSingleButton(context, context.getString(R.string.message), message, context.getString(R.string.btn_ok));
	}
	
	public void showAlertMessage(Context context, String message, DialogInterface.OnClickListener dailogListener) {
		 showAlertDialogSingleButton(context, context.getString(R.string.message), message, context.getString(R.string.btn_ok), dailogListener);
	}	
	
	public void showAlertServerFailed(Context context) {
        showAlertDialogSingleButton(context, context.getString(R.string.message), context.getString(R.string.server_error_message), context.getString(R.string.btn_ok));
    }	
	
    public void showAlertDialogSingleButton(Context context, String title, String message, String btnMessage){
        if(alertDialog==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(btnMessage, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	// The field is cleared before dismissing; if it were not, every later call on
                	// this manager would see a non-null field and show nothing.
                	alertDialog=null;
                    dialog.dismiss();
                }
            });
            // show() creates and displays the dialog in one step, and the returned instance is
            // what the guard remembers.
            alertDialog = builder.show();
        }
    }
    
    public void showAlertDialogSingleButton(Context context, String title, String message, String btnMessage, DialogInterface.OnClickListener dailogListner){
        if(alertDialog==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(btnMessage, dailogListner);
            // The returned dialog is not kept, so alertDialog stays null. The AlertDialog button
            // closes the dialog itself, and the caller's listener only adds its own action.
            builder.show();
        }
    }
    

}
