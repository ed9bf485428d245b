/*
 * Lists the responses passed in res_list as numbered rows, and on a tap asks ApiCallUtils to
 * evaluate the chosen response for this material.
 */
package com.torridor.newcode.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torridor.WebServices.WebServices;
import com.torridor.newcode.models.VideoQuizAllResponseModel;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/** The evaluated responses "res_list" to a video quiz; a tap opens that response's evaluation. */
public class VideoQuizHistory extends ListActivity {
    /**
     * Row i was built from responses.get(i), so a tapped position maps straight back to its
     * response.
     */
    private ArrayList<VideoQuizAllResponseModel> responses;
    private MeterialUtility meterialUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responses = (ArrayList<VideoQuizAllResponseModel>) getIntent().getSerializableExtra("res_list");
        meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        // The material extra is required: it gives the title here and the material id on a tap.
        setTitle(meterialUtility.getTitle());
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < responses.size(); i++) {
            // Rows are numbered from 1, so the third response shows "Response 3".
            rows.add("Response " + (i + 1));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes responses directly, because the rows were built in the same order.
        ApiCallUtils.quizEvaluateApiCall(this, new WebServices(), responses.get(position).getResponseId(), meterialUtility.getMaterial_id());
    }
}
