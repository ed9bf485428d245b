/*
 * Shows the course name from the intent as the title and the module's name as the only text.
 */
package com.torridor.newcode.capsule.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torridor.utility.ModulesUtility;

/** A capsule module's introduction: its name under the course's. */
public class IntroductionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("courseName"));
        TextView textView = new TextView(this);
        // The module extra must be present, because it is cast and read straight away.
        textView.setText(((ModulesUtility) getIntent().getSerializableExtra("module")).getModule_name());
        setContentView(textView);
    }
}
