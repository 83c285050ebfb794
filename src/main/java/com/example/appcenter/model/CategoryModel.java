/*
 * Holds one category's id, name, is_active string and the AppInfo entries it offers. sub_category
 * starts as an empty list, but the setter accepts null, which CategoryAdapter.addApps checks for.
 */
package com.example.appcenter.model;

import app.model.AppInfo;

import java.util.ArrayList;

public class CategoryModel {
    public String id;
    public String name;
    public String is_active;
    public ArrayList<AppInfo> sub_category = new ArrayList<>();

    public CategoryModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public ArrayList<AppInfo> getSub_category() {
        return sub_category;
    }

    public void setSub_category(ArrayList<AppInfo> sub_category) {
        this.sub_category = sub_category;
    }
}
