/*
 * Downloads a material's file in a background task, then opens it in ViewCertificateActivity, or
 * shows a toast if the download failed. Of the constructor's arguments only the context is kept,
 * and it is used to start the activity and to show the toast.
 */
package com.torridor.newcode.server;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.utils.Utils;
import com.torridor.quiz.ViewCertificateActivity;
import com.torridor.utility.MeterialUtility;

import java.io.File;

public class MaterialOpenController {
    private Context mContext;

    public MaterialOpenController(Context context, MixPanelManager mixPanelManager, DataBase dataBase) {
        this.mContext = context;
    }

    /** Downloads the url into the material's file off the main thread, then shows it. */
    public void downloadMedia(final MeterialUtility meterialUtility, final String url) {
        // The target path is worked out on the calling thread before the task starts, and it needs
        // WebServices.mLoginUtility to be set.
        final File file = Utils.getMaterialFile(mContext, meterialUtility);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Utils.download deletes a partial file when it fails, so false means there is
                // nothing to show.
                return Utils.download(url, file);
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                // onPostExecute runs on the main thread, where the activity start and the toast
                // take place.
                if (saved) {
                    Intent intent = new Intent(mContext, ViewCertificateActivity.class);
                    // The viewer gets the saved file's path and the material's title.
                    intent.putExtra("filename", file.getPath());
                    intent.putExtra("mat_name", meterialUtility.getTitle());
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Could not download " + meterialUtility.getTitle(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
