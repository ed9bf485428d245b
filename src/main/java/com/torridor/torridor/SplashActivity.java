package com.torridor.torridor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import com.torridor.newcode.utils.APIUtility;

/** The launcher: sets up the prefs and the device id, then opens the login screen. */
public class SplashActivity extends Activity {
    public static SharedPreferences mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPref = getSharedPreferences("torridor", MODE_PRIVATE);
        APIUtility.DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
