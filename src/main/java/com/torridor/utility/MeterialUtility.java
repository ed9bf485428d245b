package com.torridor.utility;

import java.io.Serializable;

/**
 * One material of a module, as the LOGIN answer lists it. material_type is one of QUIZ, VIDEO_QUIZ,
 * SCORM and CERTIFICATE; file_url is empty where the server makes the file on demand.
 */
public class MeterialUtility implements Serializable {
    private String material_id;
    private String assign_material_id;
    private String title;
    private String material_type;
    private String file_url;

    public String getMaterial_id() { return material_id; }

    public String getAssign_material_id() { return assign_material_id; }

    public String getTitle() { return title; }

    public String getMaterial_type() { return material_type; }

    public String getFile_url() { return file_url; }
}
