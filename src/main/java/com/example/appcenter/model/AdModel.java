/*
 * Holds one promoted app's fields, with a no-argument constructor and getters and setters that
 * keep the snake_case field names. All fields start null. AppAdapter reads name, thumb_image and
 * package_name from it.
 */
package com.example.appcenter.model;

public class AdModel {
    public String app_link;
    public String thumb_image;
    public String full_thumb_image;
    public String package_name;
    public String name;

    public AdModel() {
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getFull_thumb_image() {
        return full_thumb_image;
    }

    public void setFull_thumb_image(String full_thumb_image) {
        this.full_thumb_image = full_thumb_image;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
