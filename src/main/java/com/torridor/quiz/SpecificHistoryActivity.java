/*
 * Lists one material's published quiz attempts as text rows under a header button that asks the
 * server for that material's leaderboard. The material arrives serialized under "meterial_utility"
 * and the raw answer under "resp". WebServices.isResultData turns the answer into the array of
 * attempts, and the button click reuses the same material and WebServices object.
 */
package com.torridor.quiz;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.utility.MeterialUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The user's published attempts at the quiz "meterial_utility", from the answer "resp". */
public class SpecificHistoryActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check, so the intent must carry the material, whose title becomes the
        // screen title.
        final MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        setTitle(meterialUtility.getTitle());
        final WebServices webServices = new WebServices();
        JSONArray attempts = webServices.isResultData(getIntent().getStringExtra("resp"));
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < attempts.length(); i++) {
            JSONObject attempt = attempts.optJSONObject(i);
            // optString turns a missing score or date into empty text rather than throwing, so a
            // row still appears with a blank part.
            rows.add("Score: " + attempt.optString("score") + "   " + attempt.optString("date"));
        }
        Button leaderboard = new Button(this);
        leaderboard.setText("Leaderboard");
        leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiCallUtils.leaderboardApiCall(SpecificHistoryActivity.this, webServices, DataBase.getInstance(SpecificHistoryActivity.this), meterialUtility);
            }
        });
        // The header takes list position 0, so attempt rows start at position 1 in the list's
        // adapter.
        getListView().addHeaderView(leaderboard);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
