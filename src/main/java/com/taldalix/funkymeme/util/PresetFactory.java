/*
 * Builds the fixed list of image size presets, each with a numeric type code, a display name, a
 * pixel width and height, and a ratio label. getImagePresets creates a new list and new
 * ImagePreset objects on each call, so callers may change what they get without affecting later
 * calls. Presets are added grouped by type code in the order 51, 50, 55, 56, 52, 53, 54, 57, and
 * that is their order in the returned list, 26 entries in all.
 */
package com.taldalix.funkymeme.util;

import com.taldalix.funkymeme.model.ImagePreset;

import java.util.ArrayList;

public class PresetFactory {

    /**
     * The ratio strings are set by hand beside the sizes and are never computed from them, so
     * changing a width or height leaves the label as it was. Names repeat across type codes
     * (Square, Portrait, Profile, Geofilter), so a name alone does not identify a preset.
     */
    public static ArrayList<ImagePreset> getImagePresets() {
        ArrayList<ImagePreset> imagePresets = new ArrayList<>();

        // The single imagePreset variable is reused, so each block must start with new
        // ImagePreset(); without that, the setters would change the object already added to the
        // list.
        ImagePreset imagePreset = new ImagePreset();
        imagePreset.setType(51);
        imagePreset.setName("Square");
        imagePreset.setWidth(1080);
        imagePreset.setHeight(1080);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(51);
        imagePreset.setName("Horizontal");
        imagePreset.setWidth(1080);
        imagePreset.setHeight(608);
        imagePreset.setRatio("1.91:1");
        imagePresets.add(imagePreset);


        // 1080 by 1350 divides by 270 to 4 by 5, matching its 4:5 label.
        imagePreset = new ImagePreset();
        imagePreset.setType(51);
        imagePreset.setName("Portrait");
        imagePreset.setWidth(1080);
        imagePreset.setHeight(1350);
        imagePreset.setRatio("4:5");
        imagePresets.add(imagePreset);


        // 1080 by 1920 divides by 120 to 9 by 16.
        imagePreset = new ImagePreset();
        imagePreset.setType(51);
        imagePreset.setName("Story");
        imagePreset.setWidth(1080);
        imagePreset.setHeight(1920);
        imagePreset.setRatio("9:16");
        imagePresets.add(imagePreset);

        // Type 50 begins here; Square and Profile Picture in this group both use 2048 by 2048, so
        // width and height do not tell them apart either.
        imagePreset = new ImagePreset();
        imagePreset.setType(50);
        imagePreset.setName("Square");
        imagePreset.setWidth(2048);
        imagePreset.setHeight(2048);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(50);
        imagePreset.setName("Landscape");
        imagePreset.setWidth(2048);
        imagePreset.setHeight(1149);
        imagePreset.setRatio("16:9");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(50);
        imagePreset.setName("Portrait");
        imagePreset.setWidth(2048);
        imagePreset.setHeight(3072);
        imagePreset.setRatio("9:16");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(50);
        imagePreset.setName("Profile Picture");
        imagePreset.setWidth(2048);
        imagePreset.setHeight(2048);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);

        imagePreset = new ImagePreset();
        imagePreset.setType(50);
        imagePreset.setName("Page Cover");
        imagePreset.setWidth(1958);
        imagePreset.setHeight(745);
        imagePreset.setRatio("16:9");
        imagePresets.add(imagePreset);

        // 1640 by 922 is about 1.779 to 1, close to 16 / 9 ≈ 1.778, so the 16:9 label is
        // approximate.
        imagePreset = new ImagePreset();
        imagePreset.setType(50);
        imagePreset.setName("Group Cover");
        imagePreset.setWidth(1640);
        imagePreset.setHeight(922);
        imagePreset.setRatio("16:9");
        imagePresets.add(imagePreset);

        imagePreset = new ImagePreset();
        imagePreset.setType(50);
        imagePreset.setName("Event Cover");
        imagePreset.setWidth(1000);
        imagePreset.setHeight(524);
        imagePreset.setRatio("16:9");
        imagePresets.add(imagePreset);

        imagePreset = new ImagePreset();
        imagePreset.setType(55);
        imagePreset.setName("Profile Pic");
        imagePreset.setWidth(400);
        imagePreset.setHeight(400);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);


        // 1500 by 500 divides by 500 to 3 by 1.
        imagePreset = new ImagePreset();
        imagePreset.setType(55);
        imagePreset.setName("Header");
        imagePreset.setWidth(1500);
        imagePreset.setHeight(500);
        imagePreset.setRatio("3:1");
        imagePresets.add(imagePreset);


        // 1200 by 675 divides by 75 to 16 by 9.
        imagePreset = new ImagePreset();
        imagePreset.setType(55);
        imagePreset.setName("Post");
        imagePreset.setWidth(1200);
        imagePreset.setHeight(675);
        imagePreset.setRatio("16:9");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(56);
        imagePreset.setName("Channel Icon");
        imagePreset.setWidth(800);
        imagePreset.setHeight(800);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);


        // 2560 by 1440 divides by 160 to 16 by 9, as does the 1280 by 720 preset below, divided by
        // 80.
        imagePreset = new ImagePreset();
        imagePreset.setType(56);
        imagePreset.setName("Channel Cover");
        imagePreset.setWidth(2560);
        imagePreset.setHeight(1440);
        imagePreset.setRatio("16:9");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(56);
        imagePreset.setName("Video thumb");
        imagePreset.setWidth(1280);
        imagePreset.setHeight(720);
        imagePreset.setRatio("16:9");
        imagePresets.add(imagePreset);

        // Type 52 holds two presets; Profile here has the same 400 by 400 size as type 55's
        // Profile Pic.
        imagePreset = new ImagePreset();
        imagePreset.setType(52);
        imagePreset.setName("Profile");
        imagePreset.setWidth(400);
        imagePreset.setHeight(400);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(52);
        imagePreset.setName("Banner");
        imagePreset.setWidth(1584);
        imagePreset.setHeight(396);
        imagePreset.setRatio("3:1");
        imagePresets.add(imagePreset);


        // Within type 53, Profile and Border Cover both use 600 by 600.
        imagePreset = new ImagePreset();
        imagePreset.setType(53);
        imagePreset.setName("Profile");
        imagePreset.setWidth(600);
        imagePreset.setHeight(600);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(53);
        imagePreset.setName("Pin");
        imagePreset.setWidth(1000);
        imagePreset.setHeight(1500);
        imagePreset.setRatio("16:9");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(53);
        imagePreset.setName("Border Cover");
        imagePreset.setWidth(600);
        imagePreset.setHeight(600);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);


        // Both type 54 presets are 1080 by 1920, so only the name tells them apart.
        imagePreset = new ImagePreset();
        imagePreset.setType(54);
        imagePreset.setName("Image Ad");
        imagePreset.setWidth(1080);
        imagePreset.setHeight(1920);
        imagePreset.setRatio("9:16");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(54);
        imagePreset.setName("Geofilter");
        imagePreset.setWidth(1080);
        imagePreset.setHeight(1920);
        imagePreset.setRatio("6:13");
        imagePresets.add(imagePreset);


        imagePreset = new ImagePreset();
        imagePreset.setType(57);
        imagePreset.setName("Avatar");
        imagePreset.setWidth(128);
        imagePreset.setHeight(128);
        imagePreset.setRatio("1:1");
        imagePresets.add(imagePreset);


        // 1280 by 1920 divides by 640 to 2 by 3.
        imagePreset = new ImagePreset();
        imagePreset.setType(57);
        imagePreset.setName("Geofilter");
        imagePreset.setWidth(1280);
        imagePreset.setHeight(1920);
        imagePreset.setRatio("2:3");
        imagePresets.add(imagePreset);

        // The list is returned as a mutable ArrayList that belongs to the caller.
        return imagePresets;
    }
}
