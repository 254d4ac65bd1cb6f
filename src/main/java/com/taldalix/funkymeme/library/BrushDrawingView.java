package com.taldalix.funkymeme.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer over the source picture. While drawing is enabled each touch gesture becomes
 * a stroke in the current colour, opacity and size; otherwise touches pass through to the picture.
 */
class BrushDrawingView extends View {

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undoneStrokes = new ArrayList<>();
    private boolean drawingEnabled;
    private int color = Color.BLACK;
    private int alpha = 255;
    private int size = 25;
    // Told about each finished stroke, so PhotoEditor can record it for undo.
    private Runnable onStrokeFinished;

    BrushDrawingView(Context context) {
        super(context);
        setTag(EditorItem.BRUSH_DRAWING);
    }

    void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    void setColor(int color) {
        this.color = color;
    }

    /**
     * Opacity in percent, 0 to 100.
     */
    void setOpacity(int opacity) {
        alpha = opacity * 255 / 100;
    }

    void setSize(int size) {
        this.size = size;
    }

    void setOnStrokeFinished(Runnable onStrokeFinished) {
        this.onStrokeFinished = onStrokeFinished;
    }

    void undo() {
        undoneStrokes.add(strokes.remove(strokes.size() - 1));
        invalidate();
    }

    void redo() {
        strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
        invalidate();
    }

    /**
     * Forgets undone strokes once a new edit is made.
     */
    void clearRedo() {
        undoneStrokes.clear();
    }

    void clearAll() {
        strokes.clear();
        undoneStrokes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokes.add(new Stroke(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no movement still leaves a dot.
                strokes.get(strokes.size() - 1).path.lineTo(x + 0.1f, y);
                onStrokeFinished.run();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * One stroke with the paint settings it was drawn with.
     */
    private class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(float x, float y) {
            path.moveTo(x, y);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setStrokeWidth(size);
        }
    }
}
