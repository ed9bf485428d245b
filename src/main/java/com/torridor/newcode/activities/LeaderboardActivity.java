/*
 * Turns the leaderboard answer passed as an extra into one text row per entry.
 */
package com.torridor.newcode.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.torridor.WebServices.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The quiz's ranking from the answer "resp", in the server's order. */
public class LeaderboardActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Leaderboard");
        // A missing or unparsable answer has no data array, and the list is then empty.
        JSONArray ranking = new WebServices().isResultData(getIntent().getStringExtra("resp"));
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; ranking != null && i < ranking.length(); i++) {
            JSONObject row = ranking.optJSONObject(i);
            // Each row reads rank, name and score as text, so rank 1, name N and score 90 show "1.
            // N   90"; an absent key shows as empty.
            rows.add(row.optString("rank") + ". " + row.optString("name") + "   " + row.optString("score"));
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
