package com.taldalix.funkymeme.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The editing area: the source picture, the brush drawing layer over it, and the items
 * PhotoEditor adds on top. Both layers fill the view; the picture is fitted and centred.
 */
public class PhotoEditorView extends RelativeLayout {

    private final ImageView source;
    private final BrushDrawingView brushDrawingView;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        brushDrawingView = new BrushDrawingView(context);
        addView(brushDrawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets text outlines and shadows spill past an item's bounds instead of being cut off.
        setClipChildren(false);
    }

    public ImageView getSource() {
        return source;
    }

    BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }
}
