package com.taldalix.funkymeme.model;

/**
 * One canvas size offered on the template screen. The type is the platform id (50-57) that
 * SocialMediaAdapter turns into an icon and background; the ratio is in ConstraintLayout form,
 * such as "16:9".
 */
public class ImagePreset {
    private int type;
    private String name;
    private int width;
    private int height;
    private String ratio;

    public int getId() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlatformName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAspectRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}
