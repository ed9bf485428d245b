/*
 * Shows a certificate's text, read from the local file path in the intent, in one TextView that
 * fills the screen, with the material name as the title.
 */
package com.torridor.quiz;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torridor.newcode.utils.Utils;

import java.io.FileInputStream;
import java.io.IOException;

/** Shows the certificate file "filename", titled "mat_name". */
public class ViewCertificateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("mat_name"));
        TextView textView = new TextView(this);
        // A missing or unreadable file raises an IOException (FileNotFoundException included) and
        // shows a fixed message instead.
        try {
            textView.setText(Utils.readText(new FileInputStream(getIntent().getStringExtra("filename"))));
        } catch (IOException e) {
            textView.setText("The certificate could not be opened");
        }
        setContentView(textView);
    }
}
