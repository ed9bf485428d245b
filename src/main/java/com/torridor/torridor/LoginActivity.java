/*
 * Logs the user in from the email and password fields. A click checks connectivity, builds the
 * form pairs and runs a GenericApiCall against APIUtility.LOGIN. When the answer is a success and
 * WebServices.isLogined accepts it, the credentials go into the shared prefs, the raw answer is
 * stored in the database and HomeActivity replaces this screen. An error answer shows the server's
 * message in a dialog. mPref is the static set in SplashActivity.onCreate, so that screen has to
 * run first.
 */
package com.torridor.torridor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.DialogUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

import static com.torridor.torridor.SplashActivity.mPref;

public class LoginActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When offline, the click stops here with a toast and no call is made.
        if (!WebServices.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        // The email is trimmed, but the password is sent exactly as typed, so leading or trailing
        // spaces count.
        final String email = ((EditText) findViewById(R.id.et_email)).getText().toString().trim();
        final String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        ArrayList<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        nameValuePairList.add(new BasicNameValuePair("email", email));
        nameValuePairList.add(new BasicNameValuePair("password", password));
        nameValuePairList.add(new BasicNameValuePair("push_token", "Android"));
        nameValuePairList.add(new BasicNameValuePair("device_type", "Android"));
        // DEVICEID is the static that SplashActivity fills from ANDROID_ID.
        nameValuePairList.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        new GenericApiCall(this, APIUtility.LOGIN, nameValuePairList, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object result) {
                // A success status alone is not enough: isLogined must also accept the answer, or
                // a generic dialog shows.
                if (new WebServices().isLogined((String) result)) {
                    // commit() writes synchronously, so the saved id and password are stored
                    // before HomeActivity starts.
                    mPref.edit().putString("id", email).putString("pass", password).commit();
                    DataBase.getInstance(LoginActivity.this).addLoginData(email, password, (String) result);
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from home
                    // does not return to it.
                    finish();
                } else {
                    DialogUtils.showDialog(LoginActivity.this, "Something went wrong! Please contact to Admin.");
                }
            }

            @Override
            public void onError(ErrorModel error) {
                // The message is the server's own, or the fixed no-answer text when the answer was
                // not JSON.
                DialogUtils.showDialog(LoginActivity.this, error.getErrorDescription());
            }
        }).execute();
    }
}
