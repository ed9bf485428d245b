/*
 * Shows a message in an alert whose OK button has a null listener, so pressing it just dismisses
 * the alert.
 */
package com.torridor.utility;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

    public static void showDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
