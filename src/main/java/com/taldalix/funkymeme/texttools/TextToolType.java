/*
 * Names the text tools; TextToolAdapter offers five of these eleven values.
 */
package com.taldalix.funkymeme.texttools;

public enum TextToolType {

    ADD_TEXT,
    COLOR,
    FONT,
    LEFT_ALINE,
    CENTER_ALINE,
    RIGHT_ALINE,
    TEXT_GRADIENT,
    SHADOW,
    UNDERLINE,
    THROUGH,
    BLUR
}
