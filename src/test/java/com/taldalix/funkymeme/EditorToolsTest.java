/*
 * Exercises the meme editor screen through its own controls under Robolectric. Each test opens
 * EditImageActivity on the grey background picture, taps entries of the tool lists and dialogs by
 * adapter position, and then checks the editor view's children, drawn pixels, text attributes or
 * started intents. The click and dialog helpers run settle afterwards so queued main-thread work
 * finishes before the next check; slide and touch do not. Items added to the editor view are read
 * from child index 2 upward, because the view holds two children before anything is added.
 */
package com.taldalix.funkymeme;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.*;
import static android.view.MotionEvent.*;
import static com.taldalix.funkymeme.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.slider.Slider;
import com.taldalix.funkymeme.library.EditableText;
import com.taldalix.funkymeme.library.PhotoEditorView;
import com.taldalix.funkymeme.util.colorpicker.ColorPickerDialog;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * Exact ARGB values compared with drawn pixels: GREY is the background picture, and RED and
     * PINK are what positions 3 and 4 of the colour lists give in these tests.
     */
    private static final int GREY = 0xFF757575, RED = 0xFFF44336, PINK = 0xFFE91E63;
    private EditImageActivity a;
    private PhotoEditorView pev;
    private RecyclerView tools;

    @Before
    public void start() {
        setUpHost();
        // The relative path resolves against the working directory, so the test must run where the
        // stubs directory is.
        String grey = new File("stubs/data/storage/backgrounds/grey.png").getAbsolutePath();
        // The file path goes in the gallery extra, so the editor opens with that picture as its
        // source.
        a = Robolectric.buildActivity(EditImageActivity.class, new Intent()
                .putExtra("SELECT_GALLERY_IMAGE_CODE", grey)).setup().get();
        settle();
        pev = a.findViewById(R.id.photoEditorView);
        tools = a.findViewById(R.id.rvConstraintTools);
    }

    /**
     * Clicks the item view of an already bound holder; a position not laid out yet gives a null
     * holder and a NullPointerException here.
     */
    private static void tap(View list, int position) {
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        settle();
    }

    /**
     * Finds the slider in a dialog's or an activity's window and sets its value directly; no
     * settle is run afterwards.
     */
    private static void slide(Object from, int id, int value) {
        View v = from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((Activity) from).findViewById(id);
        ((Slider) v).setValue(value);
    }

    /**
     * Every event has down and event time 0 and y 100, so only the action and x differ between
     * calls.
     */
    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    /**
     * Draws the laid-out view into a new bitmap of the view's own size, so pixel coordinates are
     * the view's own.
     */
    private static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Counts only pixels exactly equal to the colour, so blended edge pixels are left out; tests
     * use the count to see whether a fill or stroke in that colour appears, grows or vanishes.
     */
    private static int count(View v, int colour) {
        Bitmap b = shot(v);
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == colour) n++;
        return n;
    }

    private static void done(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.text_input)).setText(text);
        press(d, BUTTON_POSITIVE);
    }

    private BottomSheetBehavior<View> sheet() {
        return BottomSheetBehavior.from(a.findViewById(R.id.bottom_sheet));
    }

    /**
     * Position 2 of the main tool list opens the text tools, and their list is looked up after
     * that tap.
     */
    private RecyclerView textTools() {
        tap(tools, 2);
        return a.findViewById(R.id.rvTextToolsView);
    }

    /**
     * Adds "Hello" through the first text tool and its dialog and returns the new item at child
     * index 2.
     */
    private EditableText addText(RecyclerView textTools) {
        tap(textTools, 0);
        done(getLatestDialog(), "Hello");
        return (EditableText) pev.getChildAt(2);
    }

    @Test
    public void brushDrawsStrokesInTheChosenColourOpacityAndSize() {
        touch(pev, ACTION_DOWN, 60);
        touch(pev, ACTION_UP, 260);
        // Without the Brush tool a touch draws nothing.
        assertEquals(GREY, shot(pev).getPixel(160, 100));

        // Position 4 opens the brush settings as a dialog; colour 3 is red, then opacity 50 and
        // size 40 are set before the stroke.
        tap(tools, 4);
        Dialog sheet = getLatestDialog();
        assertTrue(sheet.isShowing());
        tap(sheet.findViewById(R.id.brush_color_list), 3);
        slide(sheet, R.id.brush_opacity, 50);
        slide(sheet, R.id.brush_size, 40);
        touch(pev, ACTION_DOWN, 60);
        touch(pev, ACTION_MOVE, 160);
        touch(pev, ACTION_UP, 260);
        Bitmap picture = shot(pev);
        // Red at alpha 127 over grey, 40 px wide.
        assertColor(0xFFB45C56, picture.getPixel(160, 100), 3);
        // Row 117 is 17 px from the stroke's centre row 100, inside half the 40 px width; row 124
        // is 24 px away and stays grey.
        assertColor(0xFFB45C56, picture.getPixel(160, 117), 3);
        assertEquals(GREY, picture.getPixel(160, 124));
    }

    @Test
    public void emojiToolAddsTheTappedEmoji() {
        // Position 1 opens the emoji sheet. Its entries are drawn fully opaque, and tapping one
        // closes the sheet and adds that character as a text child, also at full alpha.
        tap(tools, 1);
        Dialog sheet = getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.emoji_list);
        assertEquals(255, Color.alpha(((TextView) list.getChildAt(0)).getCurrentTextColor()));
        tap(list, 0);
        assertFalse(sheet.isShowing());
        assertEquals("\uD83D\uDE00", ((TextView) pev.getChildAt(2)).getText().toString());
        assertEquals(255, Color.alpha(((TextView) pev.getChildAt(2)).getCurrentTextColor()));
        assertNotEquals(GREY, shot(pev).getPixel(160, 139));
    }

    @Test
    public void imageToolAsksForStorageThenAddsThePickedPicture() {
        String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        // Position 0 first asks for both storage permissions, which Robolectric records as a
        // started permission-request intent.
        tap(tools, 0);
        assertArrayEquals(storage, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // Request code 1 with both permissions denied must start nothing, so no picker opens.
        a.onRequestPermissionsResult(1, storage, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertNull(shadowOf(a).getNextStartedActivity());

        // The permissions are granted in the shadow application as well as in the result passed
        // back; only then does a chooser for image content start.
        shadowOf(a.getApplication()).grantPermissions(storage);
        a.onRequestPermissionsResult(1, storage, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Intent picked = new Intent().setData(Uri.fromFile(new File("stubs/data/storage/memes/red_circle.png")));
        // A cancelled result carrying the same data leaves just the two starting children;
        // RESULT_OK adds the picture, which needs a settle before it is drawn.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_CANCELED, picked);
        assertEquals(2, pev.getChildCount());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, picked);
        settle();
        assertEquals(0xFFE53935, shot(pev).getPixel(160, 139));
    }

    @Test
    public void textToolAddsTextAndATapEditsIt() {
        RecyclerView textTools = textTools();
        // The text tools list begins at the left edge of its parent.
        assertEquals(0, textTools.getLeft());
        tap(textTools, 0);
        Dialog add = getLatestDialog();
        // Colour 3 in the add dialog is red; the red pixel count confirms the colour reached the
        // drawn text.
        tap(add.findViewById(R.id.text_color_list), 3);
        done(add, "Hello");
        EditableText text = (EditableText) pev.getChildAt(2);
        assertEquals("Hello", text.getText().toString());
        assertTrue(count(text, RED) > 0);

        // A tap at x 5 inside the item, down then up, opens the edit dialog filled with the item's
        // current text.
        touch(text, ACTION_DOWN, 5);
        touch(text, ACTION_UP, 5);
        settle();
        Dialog edit = getLatestDialog();
        assertEquals("Hello", ((EditText) edit.findViewById(R.id.text_input)).getText().toString());
        // Colour 0 of the list opens the colour picker instead of choosing a colour, and pick sets
        // pure blue there.
        tap(edit.findViewById(R.id.text_color_list), 0);
        pick(0, 0, 255);
        done(edit, "Bye");
        // The count stays at three, so editing changes the tapped item in place instead of adding
        // one.
        assertEquals(3, pev.getChildCount());
        assertEquals("Bye", text.getText().toString());
        assertEquals(0xFF0000FF, text.getCurrentTextColor());
    }

    @Test
    public void textDoneWithEmptyTextAddsNothing() {
        // Done with an empty string leaves only the two starting children.
        tap(textTools(), 0);
        done(getLatestDialog(), "");
        assertEquals(2, pev.getChildCount());
    }

    @Test
    public void colorToolSetsTextColourStrokeColourAndStrokeSize() {
        RecyclerView textTools = textTools();
        EditableText text = addText(textTools);
        // Position 1 expands the bottom sheet with text colour, stroke colour and stroke size
        // controls that act on the added text.
        tap(textTools, 1);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet().getState());
        tap(a.findViewById(R.id.add_text_color_picker_recycler_view), 3);
        assertTrue(count(text, RED) > 0);
        tap(a.findViewById(R.id.stroke_color_picker_recycler_view), 4);
        // thin counts pink pixels at the starting stroke width; size 25 must give more of them and
        // size 0 none.
        int thin = count(text, PINK);
        assertTrue(thin > 0);
        slide(a, R.id.stroke_size_seekBar, 25);
        assertTrue(count(text, PINK) > thin);
        slide(a, R.id.stroke_size_seekBar, 0);
        assertEquals(0, count(text, PINK));
    }

    @Test
    public void fontToolSetsTypefaceStyleAndAlignment() {
        RecyclerView textTools = textTools();
        EditableText text = addText(textTools);
        // Position 2 shows the font list in the sheet and hides the colour and stroke layout.
        tap(textTools, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutFontList).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutColorStroke).getVisibility());
        Bitmap plain = shot(text);
        tap(a.findViewById(R.id.font_picker_recycler_view), 1);
        assertFalse(plain.sameAs(shot(text)));
        int[] buttons = {R.id.btn_bold, R.id.btn_italic, R.id.btn_underline, R.id.btn_strikethrough};
        // One click on each of the four buttons turns each style on once: bold and italic combine
        // into BOLD_ITALIC, and underline and strike-through set both paint flags.
        for (int id : buttons) a.findViewById(id).performClick();
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        int lines = Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
        assertEquals(lines, text.getPaintFlags() & lines);
        int[] aligns = {R.id.btn_right_aline, R.id.btn_center_aline, R.id.btn_left_aline};
        int[] gravities = {Gravity.END, Gravity.CENTER_HORIZONTAL, Gravity.START};
        for (int i = 0; i < 3; i++) {
            a.findViewById(aligns[i]).performClick();
            // The relative horizontal mask drops vertical gravity bits and compares START and END
            // as set, not as resolved left or right.
            assertEquals(gravities[i], text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        }
    }

    @Test
    public void gradientAndShadowToolsStyleTheText() {
        RecyclerView textTools = textTools();
        EditableText text = addText(textTools);
        // Position 3 puts a linear gradient shader on the text paint; position 4 shows the shadow
        // controls.
        tap(textTools, 3);
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);
        tap(textTools, 4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_shadow).getVisibility());
        tap(a.findViewById(R.id.shadow_color_picker_recycler_view), 3);
        assertEquals(RED, text.getShadowColor());
        // Changing the radius to 30 keeps the shadow colour chosen before it.
        slide(a, R.id.shadow_size_seekBar, 30);
        assertEquals(30, text.getShadowRadius(), 0);
        assertEquals(RED, text.getShadowColor());
    }

    @Test
    public void textStylingWithoutTextOnlySaysSo() {
        RecyclerView textTools = textTools();
        View last = null;
        // With no text added, each of tools 1 to 4 shows a snackbar with the same message.
        // assertNotSame checks that each tap shows a new snackbar view, and the bottom sheet must
        // stay hidden throughout.
        for (int tool = 1; tool <= 4; tool++) {
            tap(textTools, tool);
            TextView message = a.findViewById(com.google.android.material.R.id.snackbar_text);
            assertNotSame(last, message);
            assertEquals("Opps! you haven't created anything. Please click on \"Add\" button to create one",
                    message.getText().toString());
            last = message;
        }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet().getState());
    }

    @Test
    public void firstColourOfEachListOpensThePickerForItsTarget() {
        RecyclerView textTools = textTools();
        EditableText text = addText(textTools);
        // Colour 0 of each list opens the picker for that list's own target: text colour, then
        // stroke colour, then shadow colour.
        tap(textTools, 1);
        tap(a.findViewById(R.id.add_text_color_picker_recycler_view), 0);
        pick(0, 0, 255);
        assertEquals(0xFF0000FF, text.getCurrentTextColor());
        tap(a.findViewById(R.id.stroke_color_picker_recycler_view), 0);
        pick(0, 255, 0);
        assertTrue(count(text, 0xFF00FF00) > 0);
        a.onBackPressed();
        settle();
        tap(textTools, 4);
        tap(a.findViewById(R.id.shadow_color_picker_recycler_view), 0);
        pick(255, 0, 0);
        assertEquals(0xFFFF0000, text.getShadowColor());
    }

    /**
     * Sets the red, green and blue sliders of the newest dialog and presses OK, leaving the alpha
     * slider as it is.
     */
    private static void pick(int red, int green, int blue) {
        Dialog d = getLatestDialog();
        slide(d, R.id.slider_red, red);
        slide(d, R.id.slider_green, green);
        slide(d, R.id.slider_blue, blue);
        press(d, BUTTON_POSITIVE);
    }

    @Test
    public void colourPickerReportsOnOkOnlyAndHidesAlphaUnlessAsked() {
        // got stays 0 until the listener runs, so a zero after Cancel shows that Cancel reported
        // nothing.
        int[] got = {0};
        ColorPickerDialog d = new ColorPickerDialog(a, 0x80123456);
        d.setOnColorChangedListener(colour -> got[0] = colour);
        d.show();
        assertEquals(View.GONE, d.findViewById(R.id.slider_alpha).getVisibility());
        // Red 200 is 0xC8 and replaces the 0x12 of the starting colour. The second show still
        // displays it in the preview, so slider values outlive the dismissal.
        slide(d, R.id.slider_red, 200);
        press(d, BUTTON_NEGATIVE);
        assertEquals(0, got[0]);

        d.show();
        assertEquals(0x80C83456, ((ColorDrawable) d.findViewById(R.id.color_preview).getBackground()).getColor());
        press(d, BUTTON_POSITIVE);
        // The hidden alpha slider keeps the first colour's alpha.
        assertEquals(0x80C83456, got[0]);

        // Once the alpha slider is shown and set to 255, OK reports the same RGB with alpha 0xFF.
        d.setAlphaSliderVisible(true);
        assertEquals(View.VISIBLE, d.findViewById(R.id.slider_alpha).getVisibility());
        slide(d, R.id.slider_alpha, 255);
        d.show();
        press(d, BUTTON_POSITIVE);
        assertEquals(0xFFC83456, got[0]);
    }
}
