package com.taldalix.funkymeme.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text item on the picture, with the styling the text tools apply: alignment, typeface,
 * bold/italic/underline/strikethrough, colour, outline, shadow and a colour gradient.
 */
public class EditableText extends TextView {

    // Outline width used when a stroke colour is chosen before any width.
    private static final int DEFAULT_STROKE_WIDTH = 10;
    private static final int[] GRADIENT_COLORS = {0xFFFFEB3B, 0xFFFF5722, 0xFFE91E63};

    // The chosen typeface before bold/italic are applied, so toggling them can be undone.
    private Typeface baseTypeface;
    private int style = Typeface.NORMAL;
    private int strokeColor = Color.BLACK;
    private int strokeWidth;
    private int shadowRadius = 10;
    private boolean gradient;

    public EditableText(Context context) {
        super(context);
    }

    public void alignLeft() {
        setGravity(Gravity.START);
    }

    public void alignCenter() {
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void alignRight() {
        setGravity(Gravity.END);
    }

    public void setTextTypeFace(Typeface typeface) {
        baseTypeface = typeface;
        setTypeface(baseTypeface, style);
    }

    public void toggleBold() {
        style ^= Typeface.BOLD;
        setTypeface(baseTypeface, style);
    }

    public void toggleItalic() {
        style ^= Typeface.ITALIC;
        setTypeface(baseTypeface, style);
    }

    public void toggleUnderline() {
        setPaintFlags(getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
    }

    public void toggleStrikethrough() {
        setPaintFlags(getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * A plain colour replaces any gradient.
     */
    @Override
    public void setTextColor(int color) {
        gradient = false;
        getPaint().setShader(null);
        super.setTextColor(color);
    }

    public void setTextStrokeColor(int color) {
        strokeColor = color;
        if (strokeWidth == 0) {
            strokeWidth = DEFAULT_STROKE_WIDTH;
        }
        invalidate();
    }

    /**
     * Outline width in pixels; 0 removes the outline.
     */
    public void setTextStroke(int width) {
        strokeWidth = width;
        invalidate();
    }

    /**
     * Shadow in the given colour with the last radius set by setShadow.
     */
    public void setShadowColor(int color) {
        setShadow(shadowRadius, color);
    }

    /**
     * A radius of 0 removes the shadow.
     */
    public void setShadow(int radius, int color) {
        shadowRadius = radius;
        setShadowLayer(radius, radius / 4f, radius / 4f, color);
    }

    /**
     * Fills the text with a left-to-right gradient until a colour is set again.
     */
    public void applyGradient() {
        gradient = true;
        updateGradient();
        invalidate();
    }

    private void updateGradient() {
        getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, GRADIENT_COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the item's width, which changes with the text.
        if (gradient) {
            updateGradient();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is the same text layout drawn with a stroke paint, under the normal fill.
        if (strokeWidth > 0 && getLayout() != null) {
            TextPaint paint = getPaint();
            Shader shader = paint.getShader();
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader);
        }
        super.onDraw(canvas);
    }
}
