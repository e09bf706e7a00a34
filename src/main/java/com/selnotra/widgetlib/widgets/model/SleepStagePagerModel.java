/*
 * A page holder that cannot be changed: the four values are set once in the constructor and are
 * only read through the getters. Nothing here checks them for null.
 */
package com.selnotra.widgetlib.widgets.model;

import android.graphics.drawable.Drawable;

/**
 * One page of an information pager: image, header, title and content.
 */
public class SleepStagePagerModel {
    private final Drawable image;
    private final String header;
    private final String title;
    private final String content;

    public SleepStagePagerModel(Drawable image, String header, String title, String content) {
        this.image = image;
        this.header = header;
        this.title = title;
        this.content = content;
    }

    public Drawable getImage() {
        return image;
    }

    public String getHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
