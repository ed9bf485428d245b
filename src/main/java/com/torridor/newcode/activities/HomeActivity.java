/*
 * Lists the first course's modules and then, once the category request calls back, shows the
 * category names joined into one line. The course and module lists are static and are read in
 * onCreate, so they must already be filled, as WebServices.isLogined does.
 */
package com.torridor.newcode.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.adapters.MultiModuleAdapter;
import com.torridor.newcode.models.CategoryModel;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.ModulesUtility;

import java.util.ArrayList;

/** The first course's modules, the organisation's categories and the drawer. */
public class HomeActivity extends Activity implements ApiCallUtils.CategoryInterface {
    /**
     * Shared between screens; isLogined replaces the whole list rather than changing it in place.
     */
    public static ArrayList<CourseUtility> courseUtilities = new ArrayList<>();
    public static ArrayList<ModulesUtility> modulesUtilityArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // get(0) needs at least one course in the list.
        setTitle(courseUtilities.get(0).getCourse_name());
        RecyclerView recyclerView = findViewById(R.id.rv_modules);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MultiModuleAdapter(modulesUtilityArrayList, courseUtilities.get(0)));
        // The categories come back through this activity's getCategoryData, since it is the
        // callback.
        ApiCallUtils.getCategoryData(this, new WebServices());
    }

    @Override
    public void getCategoryData(ArrayList<CategoryModel> categoryModels) {
        // Names are joined with ", ", so categories Sales and HR show "Sales, HR", and an empty
        // list leaves the text empty.
        ArrayList<String> names = new ArrayList<>();
        for (CategoryModel category : categoryModels) {
            names.add(category.getCategory_name());
        }
        ((TextView) findViewById(R.id.tv_categories)).setText(TextUtils.join(", ", names));
    }
}
