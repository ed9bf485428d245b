/*
 * Holds one module of a course as the login answer gives it: id, name, type, image, completion
 * percentage kept as text, the type and name of its course, and its materials. The material list
 * starts empty, and its getter returns the live list that FlowingCourseUtils walks when it
 * searches by material id.
 */
package com.torridor.utility;

import java.io.Serializable;
import java.util.ArrayList;

public class ModulesUtility implements Serializable {
    private String module_id;
    private String module_name;
    private String module_type;
    private String module_image;
    private String completion_per;
    private String course_type;
    private String course_name;
    private ArrayList<MeterialUtility> meterialUtilityArrayList = new ArrayList<>();

    public String getModule_id() { return module_id; }

    public String getModule_name() { return module_name; }

    public String getModule_type() { return module_type; }

    public String getModule_image() { return module_image; }

    public String getCompletion_per() { return completion_per; }

    public String getCourse_type() { return course_type; }

    public String getCourse_name() { return course_name; }

    public ArrayList<MeterialUtility> getMeterialUtilityArrayList() { return meterialUtilityArrayList; }
}
