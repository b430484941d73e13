/*
 * Holds one selectable ringtone as a title, a URI kept as a String and a selection flag that
 * setIs_Selected can toggle. The URI is never parsed here, so whoever reads it must turn it into a
 * Uri.
 */
package com.brivodex.waterreminder.model;

public class RingTone_Model {
    public RingTone_Model(boolean is_Selected, String title, String uri_) {
        this.is_Selected = is_Selected;
        this.Title = title;
        this.Uri_Ringtone = uri_;
    }

    private String Uri_Ringtone;
    private String Title;

    public String getUri_Ringtone() {
        return Uri_Ringtone;
    }

    public String getTitle() {
        return Title;
    }

    public boolean is_Selected() {
        return is_Selected;
    }

    private boolean is_Selected;

    public void setIs_Selected(boolean is_Selected) {
        this.is_Selected = is_Selected;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setUri_Ringtone(String uri_Ringtone) {
        Uri_Ringtone = uri_Ringtone;
    }
}
