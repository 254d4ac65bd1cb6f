package com.taldalix.funkymeme.edittools;

/**
 * Editing tool ids; EditToolAdapter lists every one except ERASER.
 */
public enum EditToolType {

    // for paint
    BRUSH,

    TEXT,

    ERASER,

    FILTER,

    // for emoji
    EMOJI,

    // for image sticker
    STICKER
}
