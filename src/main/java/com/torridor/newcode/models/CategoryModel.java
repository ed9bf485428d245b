/*
 * One category, whose name WebServices.fill sets from the category_name key.
 */
package com.torridor.newcode.models;

public class CategoryModel {
    private String category_name;

    public String getCategory_name() { return category_name; }
}
