/*
 * Finds the module whose id matches the mod_id extra in the course extra, and lists that module's
 * materials.
 */
package com.torridor.newcode.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torridor.newcode.adapters.MultiModuleMaterialAdapter;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.ModulesUtility;

/** All materials of the module mod_id of the course. */
public class ModuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseUtility course = (CourseUtility) getIntent().getSerializableExtra("course");
        String moduleId = getIntent().getStringExtra("mod_id");
        // The list is built in code and set as the whole content view below.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Ids are compared with equals, so every module needs a non-null id. If none matches, the
        // list has no adapter and the title stays as it was; if several match, the last one wins.
        for (ModulesUtility module : course.getModulesUtilityArrayList()) {
            if (module.getModule_id().equals(moduleId)) {
                setTitle(module.getModule_name());
                // position defaults to 0 when the extra is absent.
                recyclerView.setAdapter(new MultiModuleMaterialAdapter(module.getMeterialUtilityArrayList(), course,
                        getIntent().getIntExtra("position", 0), moduleId));
            }
        }
        setContentView(recyclerView);
    }
}
