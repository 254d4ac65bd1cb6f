package com.taldalix.funkymeme;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.adapter.ColorAdapter;
import com.taldalix.funkymeme.util.colorpicker.ColorPickerDialog;

/**
 * Dialog for typing a text and choosing its color. The chosen color is shown on the typed text.
 * Done hands both to the listener, which is read at that moment, so callers set it right after
 * create(). An empty text only closes the dialog.
 */
public class TextDialog extends AlertDialog {

    private final EditText input;
    private int color;
    private OnTextAddListener listener;

    public interface OnTextAddListener {
        void onTextAdded(String text, int color);
    }

    /** Shows an empty dialog with white text, the usual meme text color. */
    public static TextDialog create(AppCompatActivity activity) {
        return create(activity, "", Color.WHITE);
    }

    /** Shows the dialog filled with an existing text and its color, for editing. */
    public static TextDialog create(AppCompatActivity activity, String text, int color) {
        TextDialog dialog = new TextDialog(activity, text, color);
        dialog.show();
        return dialog;
    }

    private TextDialog(AppCompatActivity activity, String text, int color) {
        super(activity);
        this.color = color;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text, null);
        input = view.findViewById(R.id.text_input);
        input.setText(text);
        input.setTextColor(color);

        String[] palette = activity.getResources().getStringArray(R.array.color_palette);
        RecyclerView colorList = view.findViewById(R.id.text_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ColorAdapter adapter = new ColorAdapter(getContext(), palette);
        adapter.setOnColorClickListener((v, position, colorString) -> onColorClicked(position, colorString));
        colorList.setAdapter(adapter);

        setView(view);
        setButton(BUTTON_POSITIVE, "Done", (dialog, which) -> onDone());
        // Open with the keyboard up, since typing is the first thing to do here.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setListener(OnTextAddListener listener) {
        this.listener = listener;
    }

    /** Position 0 is "more" and opens the free picker; the others are palette entries. */
    private void onColorClicked(int position, String colorString) {
        if (position == 0) {
            ColorPickerDialog picker = new ColorPickerDialog(getContext(), color);
            picker.setAlphaSliderVisible(false);
            picker.setOnColorChangedListener(this::setColor);
            picker.show();
        } else {
            setColor(Color.parseColor(colorString));
        }
    }

    private void setColor(int color) {
        this.color = color;
        input.setTextColor(color);
    }

    private void onDone() {
        String text = input.getText().toString();
        if (!text.isEmpty() && listener != null) {
            listener.onTextAdded(text, color);
        }
    }
}
