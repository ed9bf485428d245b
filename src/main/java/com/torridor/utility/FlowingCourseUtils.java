/*
 * Finds a material by id by walking the static course tree held by HomeActivity, from courses to
 * modules to materials.
 */
package com.torridor.utility;

import com.torridor.newcode.activities.HomeActivity;

public class FlowingCourseUtils {

    /** The material of that id in the logged-in user's courses, or null. */
    public static MeterialUtility getMaterialByMaterialId(String materialId) {
        // The first match in that walk wins, so a duplicated id returns the earliest one; an empty
        // tree or no match returns null.
        for (CourseUtility course : HomeActivity.courseUtilities) {
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    if (material.getMaterial_id().equals(materialId)) {
                        return material;
                    }
                }
            }
        }
        return null;
    }
}
