package com.ellalin.pojos;

import android.graphics.Bitmap;

/**
 * A child of the signed-in account, as the account service keeps it. The photo is downloaded
 * separately from photoUrl and kept here only in memory.
 */
public class Child {
    private String id;
    private String firstName;
    private String photoUrl;
    private transient Bitmap childPhoto;

    public Child(String firstName) {
        this.firstName = firstName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Bitmap getChildPhoto() {
        return childPhoto;
    }

    public void setChildPhoto(Bitmap childPhoto) {
        this.childPhoto = childPhoto;
    }
}
