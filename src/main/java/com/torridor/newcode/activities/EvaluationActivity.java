/*
 * Shows each evaluated answer from the intent as one plain list row, under the material's title.
 */
package com.torridor.newcode.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.torridor.newcode.models.VideoQuizAllResponseModel;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/** The evaluated answers "res" of one response to the video quiz "meterial_utility". */
public class EvaluationActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The material extra may be absent, and the title then falls back to "Evaluation".
        MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        setTitle(meterialUtility != null ? meterialUtility.getTitle() : "Evaluation");
        // ArrayAdapter renders each row with the Answer's toString.
        ArrayList<VideoQuizAllResponseModel.Answer> answers = (ArrayList<VideoQuizAllResponseModel.Answer>) getIntent().getSerializableExtra("res");
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, answers));
    }
}
