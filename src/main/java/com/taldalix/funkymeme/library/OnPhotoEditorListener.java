package com.taldalix.funkymeme.library;

import android.view.View;

/**
 * Callbacks from PhotoEditor to the screen that hosts it.
 */
public interface OnPhotoEditorListener {

    /**
     * A text item was tapped; rootView is that item, to be passed back to PhotoEditor.addTextItem.
     */
    void onEditTextChangeListener(View rootView, String text, int colorCode);

    void onAddViewListener(EditorItem editorItem, int numberOfAddedViews);

    void onRemoveViewListener(EditorItem editorItem, int numberOfAddedViews);

    /**
     * An item was touched and may now be dragged.
     */
    void onStartViewChangeListener(EditorItem editorItem);

    void onStopViewChangeListener(EditorItem editorItem);

    /**
     * The source picture itself was tapped.
     */
    void onImageClick();

    /**
     * A text item became the current one; colorCode is its text colour.
     */
    void onTextColorSelected(int colorCode);
}
