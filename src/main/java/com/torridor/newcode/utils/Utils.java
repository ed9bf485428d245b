/*
 * Provides shape and colour helpers, an email check, timestamps, session renewal and material file
 * downloads. download and readText share copy, which moves bytes in chunks of 8192. download
 * writes into the per-user folder that getMaterialFile computes. downloadModule runs its downloads
 * on an AsyncTask background thread and reports the result on the main thread.
 */
package com.torridor.newcode.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Builds a drawable with a fill, a corner radius and a border; for example, radius 8 and
     * stroke 2 give rounded corners with a 2 px outline.
     */
    public static GradientDrawable createShapeByColor(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    public static int getColorPrimaryDark() {
        return Color.parseColor("#303F9F");
    }

    public static boolean isValidEmaillId(String email) {
        // Null or empty text is rejected before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getCurrentTimeStamp() {
        // Uses a 24-hour clock in the device's time zone; a new formatter is made for each call,
        // so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The server refused the session token: logs in again with the saved prefs, so that a new try works. */
    public static void callInvalidSession(Context context, String api) {
        // The login call is made with the shared DataBase and false as its last flag; the toast is
        // shown as soon as the call returns.
        ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), false);
        Toast.makeText(context, "Your session was renewed, please try again", Toast.LENGTH_SHORT).show();
    }

    /** Where a material's file is kept: the folder that ApiCallUtils.showCertificate reads. */
    public static File getMaterialFile(Context context, MeterialUtility meterialUtility) {
        // The path is the external files dir, then .JCBDB, the user id and the material title;
        // user 7 and title Intro give .../.JCBDB/7/Intro. It needs a logged-in user, because
        // mLoginUtility is read.
        return new File(context.getExternalFilesDir(null) + "/.JCBDB/" + WebServices.mLoginUtility.getUser_id()
                + "/" + meterialUtility.getTitle());
    }

    /** Saves each material file of the module off the main thread, then tells the user. */
    public static void downloadModule(final Context context, final ModulesUtility module, DataBase database, int position) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // Failures are counted instead of stopping the loop, so one bad file does not
                // block the rest; materials with an empty file_url are skipped and not counted.
                int failed = 0;
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    if (!TextUtils.isEmpty(material.getFile_url()) && !download(material.getFile_url(), getMaterialFile(context, material))) {
                        failed++;
                    }
                }
                return failed;
            }

            @Override
            protected void onPostExecute(Integer failed) {
                // For example, 2 failures in module M show "2 file(s) of M could not be
                // downloaded".
                Toast.makeText(context, failed == 0 ? module.getModule_name() + " is downloaded"
                        : failed + " file(s) of " + module.getModule_name() + " could not be downloaded", Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /** Saves what the url answers into the file; false, and no file, when that fails. */
    public static boolean download(String url, File file) {
        // The parent folders are created first; mkdirs returns false when they already exist, and
        // that result is not needed.
        file.getParentFile().mkdirs();
        // try-with-resources closes both streams, even when the copy fails.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            // Removes the partial file, so a failed download leaves no truncated copy.
            file.delete();
            return false;
        }
    }

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // The input is closed here, while the in-memory output needs no closing.
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the answer declares.
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop, and each pass writes only
        // the bytes actually read.
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
    }
}
