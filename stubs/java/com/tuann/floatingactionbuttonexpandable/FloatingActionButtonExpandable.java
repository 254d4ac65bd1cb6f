// Stand-in for the floatingactionbuttonexpandable library's button: Material's extended floating
// action button, collapsing to its icon and expanding to show its text.
package com.tuann.floatingactionbuttonexpandable;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class FloatingActionButtonExpandable extends ExtendedFloatingActionButton {
    public FloatingActionButtonExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse(boolean withAnimation) {
        if (withAnimation)
            shrink();
        else
            setExtended(false);
    }

    public void expand(boolean withAnimation) {
        if (withAnimation)
            extend();
        else
            setExtended(true);
    }
}
