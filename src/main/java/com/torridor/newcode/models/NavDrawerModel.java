/*
 * One drawer entry: an id, a title and an icon resource; NavigationDrawerFragment recognises
 * entries by title.
 */
package com.torridor.newcode.models;

public class NavDrawerModel {
    private String id;
    private String title;
    private int imageId;

    public NavDrawerModel(String id, String title, int imageId) {
        this.id = id;
        this.title = title;
        this.imageId = imageId;
    }

    public String getTitle() { return title; }

    public int getImageId() { return imageId; }
}
