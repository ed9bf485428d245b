/*
 * Holds one course as a serializable node of the course tree: its name, a settable position and
 * its modules. The module list starts empty, and its getter returns the live list, not a copy.
 */
package com.torridor.utility;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseUtility implements Serializable {
    private String course_name;
    private int course_pos;
    private ArrayList<ModulesUtility> modulesUtilityArrayList = new ArrayList<>();

    public String getCourse_name() { return course_name; }

    public int getCourse_pos() { return course_pos; }

    public void setCourse_pos(int course_pos) { this.course_pos = course_pos; }

    public ArrayList<ModulesUtility> getModulesUtilityArrayList() { return modulesUtilityArrayList; }
}
