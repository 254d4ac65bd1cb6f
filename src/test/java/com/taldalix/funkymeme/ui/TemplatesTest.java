/*
 * Robolectric tests of the template list, the template editor and the grid spacing decoration.
 * presets() builds TemplateActivity and lays its list out tall so every card has a bound view
 * holder. openEditor() starts TemplateEditorActivity with a 300 × 200 size, and the checks read
 * pixels of the bitmap behind imgSample. pick() and touch() drive the colour picker dialog and the
 * angle slider the way a user would, and the drawn colours are compared against START, END or the
 * picked colours.
 */
package com.taldalix.funkymeme.ui;

import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.*;
import static com.taldalix.funkymeme.AppTestSupport.*;
import static com.taldalix.funkymeme.R.drawable.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.google.android.material.slider.Slider;
import com.taldalix.funkymeme.*;
import com.taldalix.funkymeme.adapter.ColorAdapter;
import com.taldalix.funkymeme.model.ImagePreset;
import com.taldalix.funkymeme.util.*;
import com.taldalix.funkymeme.util.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    // Indexed by platform id - 50.
    private static final int[] ICONS = {ic_facebook, ic_instagram, ic_linkedin, ic_pinterest, ic_snapchat, ic_twitter,
            ic_youtube, ic_tumblr};
    private static final int[] BACKGROUNDS = {bg_template_facebook, bg_template_intsagram, bg_template_linkedin,
            bg_template_pinterest, bg_template_snapchat, bg_template_twitter, bg_template_youtube, bg_template_tumblr};
    /**
     * The editor's default start and end gradient colours as the assertions expect; in plain Color
     * mode the first sample is filled with END.
     */
    private static final int START = 0xFFF0D212, END = 0xFFF07305;
    private TemplateEditorActivity editor;

    private static void layOut(View view, int height) {
        // EXACTLY specs force a 300 px width and the given height whatever the view's layout
        // params ask; layout then places it at the origin.
        view.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(height, EXACTLY));
        view.layout(0, 0, 300, height);
    }

    private RecyclerView presets() {
        setUpHost();
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.template);
        // Tall enough for every card to be bound at once.
        layOut(list, 20000);
        return list;
    }

    private static View card(RecyclerView list, int position) {
        // Gives null for a position with no bound holder, which would throw here; that is why
        // presets() lays the list out 20000 px tall.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void openEditor() {
        setUpHost();
        // The extras size the drawn canvas, 300 × 200, so (299, 199) in the checks is its
        // bottom-right pixel.
        Intent intent = new Intent().putExtra("width", 300).putExtra("height", 200);
        editor = Robolectric.buildActivity(TemplateEditorActivity.class, intent).setup().get();
        settle();
    }

    private Bitmap sample() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgSample)).getDrawable()).getBitmap();
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
        settle();
    }

    private void pick(int opener, int color) {
        // An opener of 0 means the dialog is already open, as after tapping palette item 0.
        if (opener != 0) tap(opener);
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((Slider) dialog.findViewById(R.id.slider_red)).setValue(Color.red(color));
        ((Slider) dialog.findViewById(R.id.slider_green)).setValue(Color.green(color));
        ((Slider) dialog.findViewById(R.id.slider_blue)).setValue(Color.blue(color));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void touch(Slider slider, int action, float degrees) {
        // Maps an angle onto a track that stands for 0 to 360 degrees: with 20 px side padding and
        // a 200 px track, 90 degrees lands at 20 + 200 × 90 / 360 = 70 px.
        float x = slider.getTrackSidePadding() + slider.getTrackWidth() * degrees / 360;
        // obtain's arguments: down time 0, event time 0, the action, x, the slider's vertical
        // middle, and meta state 0.
        slider.dispatchTouchEvent(obtain(0, 0, action, x, slider.getHeight() / 2f, 0));
    }

    @Test
    public void listsThePresets() {
        RecyclerView list = presets();
        assertEquals(26, list.getAdapter().getItemCount());
        int i = 0;
        for (ImagePreset preset : PresetFactory.getImagePresets()) {
            View card = card(list, i++);
            // Preset ids start at 50, so this is the index into ICONS and BACKGROUNDS.
            int platform = preset.getId() - 50;
            ImageView background = card.findViewById(R.id.image);
            TextView name = card.findViewById(R.id.tvPlatformname);
            assertEquals(ICONS[platform], shadowOf(((ImageView) card.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
            assertEquals(BACKGROUNDS[platform], shadowOf(background.getBackground()).getCreatedFromResId());
            assertEquals(preset.getPlatformName(), name.getText().toString());
            assertEquals(preset.getAspectRatio(), ((TextView) card.findViewById(R.id.tvSize)).getText().toString());
            // Only index 4, whose icon is ic_snapchat, draws its name in black.
            assertEquals(platform == 4 ? Color.BLACK : Color.WHITE, name.getCurrentTextColor());
            String[] ratio = preset.getAspectRatio().split(":");
            // Height = width × second ratio term / first term; a "16:9" card 300 px wide should be
            // 168.75 px high, within 1 px.
            assertEquals(background.getWidth() * Float.parseFloat(ratio[1]) / Float.parseFloat(ratio[0]), background.getHeight(), 1f);
        }
    }

    @Test
    public void tapOpensTheEditorAfterTheInterstitial() {
        RecyclerView list = presets();
        TemplateActivity activity = (TemplateActivity) list.getContext();
        card(list, 1).performClick();
        // The loaded interstitial is showing: the editor waits for its dismissal.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The interstitial stub posts its shown and dismissed callbacks to the main looper; once
        // they run, the editor is started.
        settle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateEditorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1080, opened.getIntExtra("width", 0));
        assertEquals(608, opened.getIntExtra("height", 0));
        // The ad was used up, so the next tap opens the editor at once.
        card(list, 24).performClick();
        assertEquals(128, shadowOf(activity).getNextStartedActivity().getIntExtra("height", 0));
    }

    @Test
    public void editorDrawsAndAppliesTheBackground() {
        openEditor();
        assertColor(END, sample().getPixel(0, 0), 6);
        // In Color mode the preview keeps its room and the palette scrolls below it.
        assertTrue(editor.findViewById(R.id.imgSample).getHeight() > 100);
        assertTrue(editor.findViewById(R.id.rvColor).canScrollVertically(1));
        tap(R.id.btnLinearGradient);
        // Angle 0: start colour on the left, end colour from x = height onwards.
        assertColor(START, sample().getPixel(0, 100), 6);
        assertColor(END, sample().getPixel(250, 100), 6);
        tap(R.id.btnRadialGradient);
        // The radial gradient has the start colour near the top-left corner and reaches the end
        // colour at the far, bottom-right corner.
        assertColor(START, sample().getPixel(10, 10), 6);
        assertColor(END, sample().getPixel(299, 199), 6);

        tap(R.id.btnApply);
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), opened.getComponent().getClassName());
        // The extra carries the path of the saved image; decoding it checks that the file has the
        // requested 300 × 200 size and the radial gradient.
        Bitmap written = BitmapFactory.decodeFile(opened.getStringExtra("SELECT_GALLERY_IMAGE_CODE"));
        assertEquals(300, written.getWidth());
        assertEquals(200, written.getHeight());
        assertColor(START, written.getPixel(10, 10), 6);
        assertColor(END, written.getPixel(299, 199), 6);
        // The in-app review request left the screen running.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void paletteAndPickersSetTheColours() {
        openEditor();
        RecyclerView palette = editor.findViewById(R.id.rvColor);
        // Item 3 of the palette fills the whole sample with its colour.
        palette.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertColor(0xFFBF048D, sample().getPixel(150, 100), 6);
        // Item 0 opens the colour picker, so pick is called with opener 0.
        palette.findViewHolderForAdapterPosition(0).itemView.performClick();
        pick(0, Color.BLUE);
        assertColor(Color.BLUE, sample().getPixel(150, 100), 6);

        tap(R.id.btnLinearGradient);
        pick(R.id.btnSingleStartColor, Color.RED);
        pick(R.id.btnSingleEndColor, Color.GREEN);
        assertColor(Color.RED, sample().getPixel(0, 100), 6);
        assertColor(Color.GREEN, sample().getPixel(299, 100), 6);
        tap(R.id.btnRadialGradient);
        pick(R.id.btnRadialStartColor, Color.CYAN);
        pick(R.id.btnRadialEndColor, Color.MAGENTA);
        assertColor(Color.CYAN, sample().getPixel(10, 10), 6);
        assertColor(Color.MAGENTA, sample().getPixel(299, 199), 6);
    }

    @Test
    public void sliderRedrawsAtTheAngleTheDragEndsOn() {
        openEditor();
        tap(R.id.btnLinearGradient);
        Slider slider = editor.findViewById(R.id.seekBar);
        touch(slider, ACTION_DOWN, 0);
        touch(slider, ACTION_UP, 90);
        assertEquals(90, slider.getValue(), 1);
        // 90 degrees: top to bottom, each row one colour.
        assertColor(START, sample().getPixel(0, 0), 6);
        assertColor(END, sample().getPixel(0, 199), 6);
        assertColor(sample().getPixel(0, 100), sample().getPixel(299, 100), 6);
    }

    @Test
    public void gridSpacingInsetsEachColumn() {
        openEditor();
        for (boolean edge : new boolean[]{true, false}) {
            RecyclerView grid = new RecyclerView(editor);
            GridLayoutManager layout = new GridLayoutManager(editor, 3);
            grid.setLayoutManager(layout);
            grid.setAdapter(new ColorAdapter(editor, "#000000 #111111 #222222 #333333 #444444 #555555".split(" ")));
            grid.addItemDecoration(new GridSpacingItemDecoration(3, 30, edge));
            // 2000 px tall lays out both rows, so children 0 to 5 exist in adapter order.
            layOut(grid, 2000);
            // Spacing 30 over 3 columns: with edges, left = 30 - column × 10 gives 30, 20, 10 and
            // right = (column + 1) × 10 gives 10, 20, 30, each pair summing to 40; without edges,
            // left = column × 10 gives 0, 10, 20 and right = 20, 10, 0, summing to 20.
            int[] left = edge ? new int[]{30, 20, 10} : new int[]{0, 10, 20};
            for (int i = 0; i < 6; i++) {
                View item = grid.getChildAt(i);
                assertEquals(left[i % 3], layout.getLeftDecorationWidth(item));
                assertEquals((edge ? 40 : 20) - left[i % 3], layout.getRightDecorationWidth(item));
                // Edges: the first row gets the top edge; without, later rows get the gap.
                assertEquals((i < 3) == edge ? 30 : 0, layout.getTopDecorationHeight(item));
                // Every item gets a 30 px bottom with edges and none without.
                assertEquals(edge ? 30 : 0, layout.getBottomDecorationHeight(item));
            }
        }
    }
}
