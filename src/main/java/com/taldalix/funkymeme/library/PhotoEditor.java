package com.taldalix.funkymeme.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Edits the picture in a PhotoEditorView: adds text, emoji and image items that can be dragged,
 * draws brush strokes, applies colour filters, keeps undo/redo history and saves the result.
 */
public class PhotoEditor {

    private final Context context;
    private final PhotoEditorView parentView;
    private final BrushDrawingView brushDrawingView;
    // Added items and finished strokes, oldest first. A stroke is recorded as brushDrawingView.
    private final List<View> addedViews = new ArrayList<>();
    private final List<View> redoViews = new ArrayList<>();
    private OnPhotoEditorListener listener;
    private EditableText currentTextView;
    // The picture before filtering, and the filtered one now shown in the source.
    private Bitmap originalBitmap;
    private Bitmap filteredBitmap;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        brushDrawingView = parentView.getBrushDrawingView();
        brushDrawingView.setOnStrokeFinished(() -> addToHistory(brushDrawingView));
        parentView.getSource().setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick();
            }
        });
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    /**
     * While on, touches on the picture draw strokes. Adding an item turns it off.
     */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.setDrawingEnabled(brushDrawingMode);
    }

    public void setBrushColor(int color) {
        brushDrawingView.setColor(color);
    }

    /**
     * Brush opacity in percent, 0 to 100.
     */
    public void setOpacity(int opacity) {
        brushDrawingView.setOpacity(opacity);
    }

    public void setBrushSize(int size) {
        brushDrawingView.setSize(size);
    }

    /**
     * Adds a text item in the centre and makes it the current one.
     */
    public void addText(String text, int colorCode) {
        EditableText textView = new EditableText(context);
        textView.setText(text);
        textView.setTextColor(colorCode);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        int padding = dpToPx(12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTag(EditorItem.TEXT);
        addItem(textView);
        currentTextView = textView;
    }

    /**
     * Changes the text and colour of an existing text item, as passed to onEditTextChangeListener.
     */
    public void addTextItem(View view, String text, int colorCode) {
        EditableText textView = (EditableText) view;
        textView.setText(text);
        textView.setTextColor(colorCode);
    }

    public void addEmoji(String emojiUnicode) {
        TextView emojiView = new TextView(context);
        emojiView.setText(emojiUnicode);
        emojiView.setTextColor(Color.BLACK);
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        emojiView.setTag(EditorItem.EMOJI);
        addItem(emojiView);
    }

    /**
     * Adds the bitmap as an image item, fitted within 200 dp.
     */
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(dpToPx(200));
        imageView.setMaxHeight(dpToPx(200));
        imageView.setTag(EditorItem.IMAGE);
        addItem(imageView);
    }

    /**
     * The text item last added or tapped, or null when there is none on the picture.
     */
    public EditableText getCurrentTextView() {
        return currentTextView != null && currentTextView.getParent() != null ? currentTextView : null;
    }

    private void addItem(View view) {
        brushDrawingView.setDrawingEnabled(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(view, params);
        view.setOnTouchListener(new ItemTouchListener());
        addToHistory(view);
    }

    private void addToHistory(View view) {
        addedViews.add(view);
        redoViews.clear();
        brushDrawingView.clearRedo();
        if (listener != null) {
            listener.onAddViewListener((EditorItem) view.getTag(), addedViews.size());
        }
    }

    /**
     * Removes the last added item or stroke.
     */
    public void undo() {
        if (addedViews.isEmpty()) {
            return;
        }
        View view = addedViews.remove(addedViews.size() - 1);
        if (view == brushDrawingView) {
            brushDrawingView.undo();
        } else {
            parentView.removeView(view);
        }
        redoViews.add(view);
        if (listener != null) {
            listener.onRemoveViewListener((EditorItem) view.getTag(), addedViews.size());
        }
    }

    /**
     * Puts back the last item or stroke removed by undo.
     */
    public void redo() {
        if (redoViews.isEmpty()) {
            return;
        }
        View view = redoViews.remove(redoViews.size() - 1);
        if (view == brushDrawingView) {
            brushDrawingView.redo();
        } else {
            parentView.addView(view);
        }
        addedViews.add(view);
        if (listener != null) {
            listener.onAddViewListener((EditorItem) view.getTag(), addedViews.size());
        }
    }

    /**
     * True when no item or stroke is on the picture.
     */
    public boolean isCacheEmpty() {
        return addedViews.isEmpty();
    }

    /**
     * Removes every added item and stroke, and the undo/redo history.
     */
    public void clearAllViews() {
        for (View view : addedViews) {
            if (view != brushDrawingView) {
                parentView.removeView(view);
            }
        }
        addedViews.clear();
        redoViews.clear();
        brushDrawingView.clearAll();
        currentTextView = null;
    }

    /**
     * Shows the source picture through the filter. Filters always start from the unfiltered
     * picture, so they don't stack; NONE shows it unchanged.
     */
    public void setFilterEffect(PhotoFilter filter) {
        ImageView source = parentView.getSource();
        Drawable drawable = source.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        // A picture set on the source since the last filter becomes the new original.
        if (shown != filteredBitmap) {
            originalBitmap = shown;
        }
        filteredBitmap = filter.apply(originalBitmap);
        source.setImageBitmap(filteredBitmap);
    }

    /**
     * Draws the picture with its items and strokes, cropped to the picture, into a file at path:
     * PNG when the name ends in .png, JPEG otherwise. The listener is answered before returning.
     */
    public void saveAsFile(String path, SaveSettings saveSettings, OnSaveListener onSaveListener) {
        RectF area = pictureArea();
        int width = Math.round(area.width());
        int height = Math.round(area.height());
        if (width <= 0 || height <= 0) {
            onSaveListener.onFailure(new IOException("The editor has no size yet"));
            return;
        }
        boolean png = path.toLowerCase(Locale.ROOT).endsWith(".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no transparency, so it always gets the white background.
        if (!png || !saveSettings.isTransparencyEnabled()) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.translate(-area.left, -area.top);
        parentView.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            onSaveListener.onFailure(e);
            return;
        }
        if (saveSettings.isClearViewsEnabled()) {
            clearAllViews();
        }
        onSaveListener.onSuccess(path);
    }

    /**
     * Where the picture is shown inside parentView; the whole view when there is no picture.
     */
    private RectF pictureArea() {
        ImageView source = parentView.getSource();
        Drawable drawable = source.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, parentView.getWidth(), parentView.getHeight());
        }
        RectF area = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        source.getImageMatrix().mapRect(area);
        area.offset(source.getLeft() + source.getPaddingLeft(), source.getTop() + source.getPaddingTop());
        return area;
    }

    private int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Drags an item, and treats a touch that doesn't move as a tap.
     */
    private class ItemTouchListener implements View.OnTouchListener {

        private final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        private float downX;
        private float downY;
        private float startTranslationX;
        private float startTranslationY;
        private boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            EditorItem item = (EditorItem) view.getTag();
            // Raw coordinates, since the view itself moves under the finger.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTranslationX = view.getTranslationX();
                    startTranslationY = view.getTranslationY();
                    moved = false;
                    if (listener != null) {
                        listener.onStartViewChangeListener(item);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    moved |= Math.hypot(dx, dy) > touchSlop;
                    if (moved) {
                        view.setTranslationX(startTranslationX + dx);
                        view.setTranslationY(startTranslationY + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onStopViewChangeListener(item);
                    }
                    if (!moved && item == EditorItem.TEXT) {
                        onTextTapped((EditableText) view);
                    }
                    break;
            }
            return true;
        }
    }

    private void onTextTapped(EditableText textView) {
        currentTextView = textView;
        if (listener != null) {
            int color = textView.getCurrentTextColor();
            listener.onTextColorSelected(color);
            listener.onEditTextChangeListener(textView, textView.getText().toString(), color);
        }
    }

    public interface OnSaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    public static class Builder {

        private final Context context;
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
