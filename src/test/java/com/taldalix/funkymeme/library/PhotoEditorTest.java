/*
 * Tests the photo editor library directly on a PhotoEditorView built inside a plain activity. A
 * PhotoEditor built over that view adds items, strokes and filters and saves files, and the checks
 * read pixels back from shot, which measures and lays out the view at 400 x 400 before drawing.
 * The source is a 200 x 100 solid picture, so a picture position maps to the screen by doubling it
 * and shifting it down 100. Added views and brush strokes share one undo and redo history.
 */
package com.taldalix.funkymeme.library;

import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.*;
import static com.taldalix.funkymeme.AppTestSupport.assertColor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.content.res.ResourcesCompat;

import com.taldalix.funkymeme.AppTestSupport;
import com.taldalix.funkymeme.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /**
     * Colour of the source picture; the filter results are checked against it.
     */
    private static final int PICTURE = 0xFF3366CC;
    private Activity activity;
    private PhotoEditorView view;
    private PhotoEditor editor;
    private Bitmap picture;

    @Before
    public void setUp() {
        AppTestSupport.setUpHost();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PhotoEditorView(activity, null);
        editor = new PhotoEditor.Builder(activity, view).build();
        picture = solid(200, 100, PICTURE);
        view.getSource().setImageBitmap(picture);
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // The picture is fitted into 400 x 400: it shows at y 100 to 300.
    private Bitmap shot() {
        view.measure(makeMeasureSpec(400, EXACTLY), makeMeasureSpec(400, EXACTLY));
        view.layout(0, 0, 400, 400);
        // Drawn over a fully transparent bitmap, so areas the view leaves empty read as 0.
        Bitmap shot = solid(400, 400, 0);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * shot runs first so the view has a size before the touches arrive. The drag runs from x 40 to
     * x 100 along y 150, so (70, 150) lies on the red stroke inside the picture.
     */
    private void stroke() {
        shot();
        editor.setBrushDrawingMode(true);
        editor.setBrushColor(Color.RED);
        view.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 40, 150, 0));
        view.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 100, 150, 0));
    }

    /**
     * Reads the source's current bitmap, which each filter replaces.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) view.getSource().getDrawable()).getBitmap();
    }

    /**
     * Records whichever callback saveAsFile makes; the field of a callback that never runs stays
     * null.
     */
    private static class Result implements PhotoEditor.OnSaveListener {
        String path;
        Exception error;

        public void onSuccess(String imagePath) { path = imagePath; }

        public void onFailure(Exception exception) { error = exception; }
    }

    private Result save(String name, SaveSettings settings) {
        Result result = new Result();
        // Saves into the activity's cache directory; a name with a missing subdirectory makes the
        // save fail.
        editor.saveAsFile(new File(activity.getCacheDir(), name).getPath(), settings, result);
        return result;
    }

    @Test
    public void undoAndRedoWalkOneHistoryOfItemsAndStrokes() {
        // Undo and redo with nothing done change nothing and leave the cache empty.
        editor.undo();
        editor.redo();
        assertTrue(editor.isCacheEmpty());
        // The 60 x 60 green item sits at the view centre (200, 200), away from the stroke at (70,
        // 150), so each pixel shows one history entry.
        editor.setBitmap(solid(60, 60, Color.GREEN));
        stroke();
        assertEquals(Color.GREEN, shot().getPixel(200, 200));
        assertEquals(Color.RED, shot().getPixel(70, 150));
        // Undo removes the newest entry first, the stroke and then the item. The cache is then
        // empty, yet redo brings both back in their first order.
        editor.undo();
        assertEquals(PICTURE, shot().getPixel(70, 150));
        assertEquals(Color.GREEN, shot().getPixel(200, 200));
        editor.undo();
        assertEquals(PICTURE, shot().getPixel(200, 200));
        assertTrue(editor.isCacheEmpty());
        editor.redo();
        assertEquals(Color.GREEN, shot().getPixel(200, 200));
        assertEquals(PICTURE, shot().getPixel(70, 150));
        editor.redo();
        assertEquals(Color.RED, shot().getPixel(70, 150));
        // A new item drops what was undone.
        editor.undo();
        editor.addEmoji("\u263A");
        editor.redo();
        assertEquals(PICTURE, shot().getPixel(70, 150));
    }

    @Test
    public void clearAllViewsRemovesItemsStrokesAndHistory() {
        // bare is the drawing before anything is added, to compare with the drawing after the
        // clear.
        Bitmap bare = shot();
        editor.addText("Hi", Color.BLACK);
        editor.setBitmap(solid(60, 60, Color.GREEN));
        stroke();
        editor.addEmoji("\u263A");
        // The undone emoji leaves a redo entry, so the undo and redo after clearAllViews show that
        // both directions of history were emptied.
        editor.undo();
        assertFalse(editor.isCacheEmpty());
        editor.clearAllViews();
        assertTrue(editor.isCacheEmpty());
        assertNull(editor.getCurrentTextView());
        editor.undo();
        editor.redo();
        assertEquals(2, view.getChildCount());
        assertTrue(bare.sameAs(shot()));
    }

    @Test
    public void filtersStartFromTheOriginalPicture() {
        // NEGATIVE subtracts each channel from 255, so 0x33, 0x66, 0xCC become 0xCC, 0x99, 0x33.
        editor.setFilterEffect(PhotoFilter.NEGATIVE);
        assertEquals(0xFFCC9933, shown().getPixel(5, 5));
        // BRIGHTNESS is applied to the original picture, not to the negative shown before it, and
        // NONE restores the original bitmap exactly.
        editor.setFilterEffect(PhotoFilter.BRIGHTNESS);
        assertEquals(0xFF6598FE, shown().getPixel(5, 5));
        editor.setFilterEffect(PhotoFilter.NONE);
        assertTrue(picture.sameAs(shown()));
        // A picture set after filtering is the new original.
        view.getSource().setImageBitmap(solid(200, 100, Color.RED));
        editor.setFilterEffect(PhotoFilter.NEGATIVE);
        assertEquals(Color.CYAN, shown().getPixel(5, 5));
        editor.setFilterEffect(PhotoFilter.NONE);
        assertEquals(Color.RED, shown().getPixel(5, 5));
    }

    @Test
    public void eachTextStyleChangesTheDrawnText() {
        // Two lines of unequal length let each alignment change the drawing.
        editor.addText("Ab\nAbcdefgh", Color.BLACK);
        EditableText text = editor.getCurrentTextView();
        Typeface font = ResourcesCompat.getFont(activity, R.font.en_amatic);
        Runnable[] styles = {text::alignRight, text::alignCenter, text::alignLeft, () -> text.setTextTypeFace(font),
                text::toggleBold, text::toggleItalic, text::toggleUnderline, text::toggleStrikethrough,
                text::toggleBold, text::toggleItalic, text::toggleUnderline, text::toggleStrikethrough,
                () -> text.setTextColor(Color.RED), () -> text.setTextStrokeColor(Color.BLUE), () -> text.setTextStroke(3),
                () -> text.setShadowColor(Color.GREEN), () -> text.setShadow(20, Color.GREEN), text::applyGradient};
        // shots[i + 1] is the drawing after styles[i], so shots[4] follows the font and shots[12]
        // follows the second round of toggles.
        Bitmap[] shots = new Bitmap[styles.length + 1];
        shots[0] = shot();
        for (int i = 0; i < styles.length; i++) {
            styles[i].run();
            shots[i + 1] = shot();
            assertFalse("style " + i, shots[i + 1].sameAs(shots[i]));
        }
        // Toggled twice, the four flags are off again.
        assertTrue(shots[12].sameAs(shots[4]));
        // Setting the colour after the gradient matches shots[17], the drawing before the
        // gradient, so a plain colour replaces the gradient.
        text.setTextColor(Color.RED);
        assertTrue(shot().sameAs(shots[17]));
        // Radius 0 gives shots[15], the drawing before both shadow calls. Stroke width 0 then
        // gives shots[13], the drawing before the stroke colour and width were set.
        text.setShadow(0, Color.GREEN);
        assertTrue(shot().sameAs(shots[15]));
        text.setTextStroke(0);
        assertTrue(shot().sameAs(shots[13]));
    }

    @Test
    public void saveAsFileDrawsTheItemsOrAnswersFailure() {
        editor.setBitmap(solid(60, 60, Color.GREEN));
        stroke();
        // Default settings save the shown picture at 400 x 200, with items drawn at screen
        // positions moved up 100: the item at (200, 100) and the stroke at (70, 50). The tolerance
        // of 6 allows for JPEG loss.
        Result result = save("edited.jpg", new SaveSettings.Builder().build());
        assertNull(result.error);
        Bitmap saved = BitmapFactory.decodeFile(result.path);
        assertEquals(400, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertColor(Color.GREEN, saved.getPixel(200, 100), 6);
        assertColor(Color.RED, saved.getPixel(70, 50), 6);
        assertColor(PICTURE, saved.getPixel(5, 5), 6);
        // Without clear views enabled, the items are kept after saving.
        assertFalse(editor.isCacheEmpty());

        // A path in a directory that does not exist reports onFailure and no path.
        result = save("missing/edited.jpg", new SaveSettings.Builder().build());
        assertNull(result.path);
        assertNotNull(result.error);
    }

    @Test
    public void saveSettingsClearTheViewsAndKeepTransparency() {
        // With a transparent source and transparency enabled, a PNG keeps alpha 0 where only the
        // picture shows.
        view.getSource().setImageBitmap(solid(200, 100, Color.TRANSPARENT));
        editor.setBitmap(solid(60, 60, Color.GREEN));
        shot();
        SaveSettings.Builder settings = new SaveSettings.Builder().setTransparencyEnabled(true);
        Bitmap saved = BitmapFactory.decodeFile(save("clear.png", settings.setClearViewsEnabled(true).build()).path);
        assertEquals(Color.TRANSPARENT, saved.getPixel(5, 5));
        // Cleared only after the items were drawn.
        assertEquals(Color.GREEN, saved.getPixel(200, 100));
        assertTrue(editor.isCacheEmpty());
        assertEquals(2, view.getChildCount());

        editor.setBitmap(solid(60, 60, Color.GREEN));
        // JPEG has no alpha channel, so even with transparency enabled the empty area comes out
        // near white. A PNG saved with transparency off is exactly white.
        saved = BitmapFactory.decodeFile(save("kept.jpg", settings.setClearViewsEnabled(false).build()).path);
        assertColor(Color.WHITE, saved.getPixel(5, 5), 6);
        saved = BitmapFactory.decodeFile(save("opaque.png", new SaveSettings.Builder().build()).path);
        assertEquals(Color.WHITE, saved.getPixel(5, 5));
        assertFalse(editor.isCacheEmpty());
    }
}
