package com.taldalix.funkymeme.library;

/**
 * The kinds of item the editor adds over the picture; passed to the listener with each change.
 */
public enum EditorItem {
    BRUSH_DRAWING,
    TEXT,
    EMOJI,
    IMAGE
}
