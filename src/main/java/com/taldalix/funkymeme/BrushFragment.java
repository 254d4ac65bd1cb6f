/*
 * Inflates the brush sheet, then wires a horizontal palette list and two sliders so each user
 * action is forwarded at once to the BrushListener, with no brush state kept here. Palette entries
 * are color strings turned into ints by Color.parseColor. A tap on entry 0 goes through
 * ColorPickerDialog instead, and both the picker and the other entries end in reportColor. Until
 * setListener is called, every event is dropped.
 */
package com.taldalix.funkymeme;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.slider.Slider;
import com.taldalix.funkymeme.adapter.ColorAdapter;
import com.taldalix.funkymeme.util.colorpicker.ColorPickerDialog;

/**
 * Bottom sheet with the brush settings: a color list, an opacity slider (0-100) and a size slider
 * (1-100). Every change goes straight to the listener.
 */
public class BrushFragment extends BottomSheetDialogFragment {

    /**
     * May stay null; each callback checks it first, so nothing fails before a listener is set.
     */
    private BrushListener listener;

    public interface BrushListener {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    public void setListener(BrushListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_brush, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every string in this array must be accepted by Color.parseColor, or a tap on it throws
        // IllegalArgumentException.
        String[] palette = getResources().getStringArray(R.array.color_palette);
        RecyclerView colorList = view.findViewById(R.id.brush_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        ColorAdapter adapter = new ColorAdapter(requireContext(), palette);
        adapter.setOnColorClickListener((v, position, color) -> onColorClicked(position, color));
        colorList.setAdapter(adapter);

        Slider opacity = view.findViewById(R.id.brush_opacity);
        // The slider reports floats and the cast truncates, so 37.9 is sent as 37; fromUser is
        // ignored, so changes made in code are reported too.
        opacity.addOnChangeListener((slider, value, fromUser) -> {
            if (listener != null) listener.onOpacityChanged((int) value);
        });
        Slider size = view.findViewById(R.id.brush_size);
        size.addOnChangeListener((slider, value, fromUser) -> {
            if (listener != null) listener.onBrushSizeChanged((int) value);
        });
    }

    /** Position 0 is "more" and opens the free picker at that entry's color. */
    private void onColorClicked(int position, String color) {
        if (position == 0) {
            // The picker opens at entry 0's own color, and its result reaches the listener through
            // the same reportColor path as a plain palette tap.
            ColorPickerDialog picker = new ColorPickerDialog(requireContext(), Color.parseColor(color));
            picker.setAlphaSliderVisible(false);
            picker.setOnColorChangedListener(this::reportColor);
            picker.show();
        } else {
            reportColor(Color.parseColor(color));
        }
    }

    private void reportColor(int color) {
        if (listener != null) listener.onColorChanged(color);
    }
}
