package com.taldalix.funkymeme.util.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.slider.Slider;
import com.taldalix.funkymeme.R;

/**
 * Picks a colour with one slider per channel and shows it in a preview swatch. OK reports the
 * picked colour to the listener; Cancel closes without reporting. The alpha slider is hidden
 * unless setAlphaSliderVisible(true), and while hidden the alpha of the initial colour is kept.
 */
public class ColorPickerDialog extends AlertDialog {

    private final View preview;
    private final Slider alphaSlider;
    private final Slider redSlider;
    private final Slider greenSlider;
    private final Slider blueSlider;
    private OnColorChangedListener listener;

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        // Inflated with the dialog's own themed context, which the Material sliders need.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_color_picker, null);
        preview = view.findViewById(R.id.color_preview);
        alphaSlider = view.findViewById(R.id.slider_alpha);
        redSlider = view.findViewById(R.id.slider_red);
        greenSlider = view.findViewById(R.id.slider_green);
        blueSlider = view.findViewById(R.id.slider_blue);

        alphaSlider.setValue(Color.alpha(initialColor));
        redSlider.setValue(Color.red(initialColor));
        greenSlider.setValue(Color.green(initialColor));
        blueSlider.setValue(Color.blue(initialColor));
        preview.setBackgroundColor(initialColor);

        Slider.OnChangeListener updatePreview = (slider, value, fromUser) -> preview.setBackgroundColor(getColor());
        alphaSlider.addOnChangeListener(updatePreview);
        redSlider.addOnChangeListener(updatePreview);
        greenSlider.addOnChangeListener(updatePreview);
        blueSlider.addOnChangeListener(updatePreview);

        setView(view);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> {
            if (listener != null) listener.onColorChanged(getColor());
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> { });
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSlider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** The colour the sliders currently describe. */
    private int getColor() {
        return Color.argb((int) alphaSlider.getValue(), (int) redSlider.getValue(),
                (int) greenSlider.getValue(), (int) blueSlider.getValue());
    }
}
