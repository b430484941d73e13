/*
 * Plain data holder for one achievement entry: an int id, two int images, a title, a description,
 * a share text, an enabled flag and a text for the disabled state. Nothing is validated. The
 * no-argument constructor leaves the ints at 0, the flag false and the strings null until setters
 * fill them.
 */
package com.brivodex.waterreminder.model;

public class Achievement_Model {
    private int archiveID;
    private int archiveImage;
    private String archiveDescription;
    private String archiveTitle;
    private int disable_img;
    private boolean is_enable;
    private String disableText;

    public Achievement_Model() {
    }

    /**
     * An ordinary instance field even though it is declared between the constructors. Its
     * capitalised name lets the constructor assign it without this.
     */
    private String ShareText;

    public Achievement_Model(int archiveID, int archiveImage, String archiveDescription, String archiveTitle, int disable_img, boolean is_enable, String disableText, String shareText) {
        this.archiveID = archiveID;
        this.archiveImage = archiveImage;
        this.archiveDescription = archiveDescription;
        this.archiveTitle = archiveTitle;
        this.disable_img = disable_img;
        this.is_enable = is_enable;
        this.disableText = disableText;
        ShareText = shareText;
    }

    public String getArchiveDescription() {
        return archiveDescription;
    }

    public int getArchiveID() {
        return archiveID;
    }

    public int getArchiveImage() {
        return archiveImage;
    }

    public String getArchiveTitle() {
        return archiveTitle;
    }

    public String getDisableText() {
        return disableText;
    }

    public int getDisable_img() {
        return disable_img;
    }

    public String getShareText() {
        return ShareText;
    }

    /**
     * This and isIs_enable return the same field. The second name follows the JavaBean getter
     * pattern for a boolean field called is_enable.
     */
    public boolean is_enable() {
        return is_enable;
    }

    public boolean isIs_enable() {
        return is_enable;
    }

    public void setArchiveDescription(String archiveDescription) {
        this.archiveDescription = archiveDescription;
    }

    public void setArchiveID(int archiveID) {
        this.archiveID = archiveID;
    }

    public void setArchiveImage(int archiveImage) {
        this.archiveImage = archiveImage;
    }

    public void setArchiveTitle(String archiveTitle) {
        this.archiveTitle = archiveTitle;
    }

    public void setDisableText(String disableText) {
        this.disableText = disableText;
    }

    public void setDisable_img(int disable_img) {
        this.disable_img = disable_img;
    }

    public void setIs_enable(boolean is_enable) {
        this.is_enable = is_enable;
    }

    public void setShareText(String shareText) {
        ShareText = shareText;
    }
}
