/*
 * Robolectric tests that start EditImageActivity with one string extra and then drive it through
 * clicks, touches, back presses and permission results. They check the shown picture, filters,
 * undo and redo, saves to the media store, the share flow, start-up dialogs and rotateBitmap. Each
 * test first sets up the host through AppTestSupport.setUpHost. After each action,
 * AppTestSupport.settle runs the main looper, so that downloads, saves and other posted work
 * finish before anything is asserted. The small helpers read the shown bitmap, tap rows of the
 * RecyclerView strips, and query the media store rows that saves create.
 */
package com.taldalix.funkymeme;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taldalix.funkymeme.library.PhotoEditorView;
import com.taldalix.funkymeme.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {
    private static final String PICTURE = "stubs/data/storage/memes/blue_square.png";
    /**
     * Every save is expected to add one row under this uri, so savedRows counts the saves a test
     * has made.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registered in place of the media provider, it makes every insert throw; the failure test
     * expects this exact message to reach the screen.
     */
    public static class FullStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new IllegalStateException("No space left on device");
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.setUpHost();
    }

    /**
     * setup takes the activity through create, start and resume; settle then lets the picture load
     * before the caller looks at it.
     */
    private static EditImageActivity open(String extra, String value) {
        Intent intent = new Intent().putExtra(extra, value);
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        AppTestSupport.settle();
        return activity;
    }

    private static EditImageActivity openPicture() {
        return open("SELECT_GALLERY_IMAGE_CODE", PICTURE);
    }

    /**
     * Casts the source drawable without a check, so it only suits tests where a picture is
     * expected; the failed-download test reads getDrawable directly instead.
     */
    private static Bitmap shown(EditImageActivity a) {
        PhotoEditorView view = a.findViewById(R.id.photoEditorView);
        return ((BitmapDrawable) view.getSource().getDrawable()).getBitmap();
    }

    /**
     * position is a child index among the rows currently laid out, not an adapter position, so it
     * only reaches rows already on screen.
     */
    private static void tap(EditImageActivity a, int listId, int position) {
        ((RecyclerView) a.findViewById(listId)).getChildAt(position).performClick();
        AppTestSupport.settle();
    }

    private static void click(EditImageActivity a, int id) {
        a.findViewById(id).performClick();
        AppTestSupport.settle();
    }

    private static void back(EditImageActivity a) {
        a.onBackPressed();
        AppTestSupport.settle();
    }

    /**
     * A strip counts as in when its left edge lies inside the root's width; a strip slid out sits
     * at or past the right edge.
     */
    private static boolean stripIn(EditImageActivity a, int id) {
        return a.findViewById(id).getLeft() < a.findViewById(R.id.rootView).getWidth();
    }

    // A horizontal stroke, in the brush's default black, across the middle of the editing area.
    private static void stroke(EditImageActivity a) {
        // Brush mode is switched on first so the touches draw on the brush layer; the line runs
        // from x 0 to the full width at half the height.
        a.editor.setBrushDrawingMode(true);
        View v = a.findViewById(R.id.photoEditorView);
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, v.getWidth(), y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth(), y, 0));
    }

    /**
     * Mostly opaque with a channel sum under 120: the default black brush sums to 0, while a pure
     * blue of (0, 0, 255) sums to 255 and does not count.
     */
    private static boolean dark(int color) {
        return Color.alpha(color) > 200 && Color.red(color) + Color.green(color) + Color.blue(color) < 120;
    }

    /**
     * Depth-first search for a TextView with exactly this text; a hidden match gives false for
     * that branch, and the loop then keeps searching its siblings.
     */
    private static boolean showsText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v.isShown();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (showsText(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    private static Cursor savedRows(EditImageActivity a) {
        return a.getContentResolver().query(IMAGES, null, null, null, null);
    }

    /**
     * getShownDialogs also keeps dialogs that were later dismissed, so tests can find the progress
     * dialog and check that it has closed; fails if none was ever shown.
     */
    private static ProgressDialog progress() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog)
                return (ProgressDialog) d;
        throw new AssertionError("no progress dialog");
    }

    // White, with a red 10 x 10 block in the top-left corner.
    private static Bitmap marked(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The single red corner makes every rotation or flip visible, because it lands in a
        // different corner each time.
        new Canvas(b).drawRect(0, 0, 10, 10, red);
        return b;
    }

    private static boolean red(int color) {
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    @Test
    public void memeIsDownloadedAndItsExifOrientationUndone() throws Exception {
        File bucket = tmp.newFolder();
        File jpeg = new File(bucket, "m.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            marked(40, 20).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is written into the file itself, so only code that reads the EXIF
        // data can undo it.
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Points storage at the temporary folder, where the test expects the path m.jpg of the gs
        // uri to be found.
        System.setProperty("firebase.storage.dir", bucket.getPath());

        Bitmap shown = shown(open("SELECT_MEME", "gs://sample-bucket.example/m.jpg"));

        assertFalse(progress().isShowing());
        // orientation 6 is turned 90 degrees clockwise: the red corner goes to the top right
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // A 90 degree clockwise turn maps (x, y) of the 40 x 20 picture to (19 - y, x), so the red
        // block at 0..9, 0..9 moves to x 10..19, y 0..9: (15, 5) is red and (5, 5) is not.
        assertTrue(red(shown.getPixel(15, 5)));
        assertFalse(red(shown.getPixel(5, 5)));
    }

    @Test
    public void failedDownloadOnlyClosesTheProgressDialog() {
        // The file does not exist, so the download fails; the editor must stay open with no
        // picture set.
        EditImageActivity a = open("SELECT_MEME", "gs://sample-bucket.example/memes/missing.png");

        assertFalse(progress().isShowing());
        assertNull(((PhotoEditorView) a.findViewById(R.id.photoEditorView)).getSource().getDrawable());
        assertFalse(a.isFinishing());
    }

    @Test
    public void galleryPictureIsShown() {
        // The same file, decoded directly, serves as the reference for size and colour.
        Bitmap file = BitmapFactory.decodeFile(PICTURE);

        Bitmap shown = shown(openPicture());

        assertEquals(file.getWidth(), shown.getWidth());
        assertEquals(file.getPixel(90, 90), shown.getPixel(90, 90));
    }

    @Test
    public void filterStripSlidesInFiltersThePictureAndBackHidesIt() {
        EditImageActivity a = openPicture();
        int before = shown(a).getPixel(90, 90);
        assertFalse(stripIn(a, R.id.rvFilterView));

        // Tool row 3 opens the filter strip.
        tap(a, R.id.rvConstraintTools, 3);
        assertTrue(stripIn(a, R.id.rvFilterView));
        // Both strips cover the whole height of the tools strip they slide over.
        for (int strip : new int[]{R.id.rvFilterView, R.id.rvTextToolsView})
            assertEquals(a.findViewById(R.id.rvConstraintTools).getHeight(), a.findViewById(strip).getHeight());
        tap(a, R.id.rvFilterView, 3);
        // Filter row 3 is Negative, matching the order NONE, GRAYSCALE, SEPIA, NEGATIVE of
        // PhotoFilter.
        assertEquals("Negative", ((TextView) ((RecyclerView) a.findViewById(R.id.rvFilterView)).getChildAt(3)).getText());
        // The Negative matrix maps each colour channel c to 255 - c, so the RGB bits become
        // 0xFFFFFF minus the original; for example 0x0000FF turns into 0xFFFF00. Alpha is masked
        // off.
        assertEquals(0xFFFFFF - (before & 0xFFFFFF), shown(a).getPixel(90, 90) & 0xFFFFFF);

        back(a);
        assertFalse(stripIn(a, R.id.rvFilterView));
        assertFalse(a.isFinishing());
    }

    @Test
    public void undoAndRedoTakeBackAndRestoreItemsAndStrokes() {
        EditImageActivity a = openPicture();
        PhotoEditorView v = a.findViewById(R.id.photoEditorView);
        stroke(a);
        a.onEmojiSelected("X");
        // Three children: the source picture and the brush layer that PhotoEditorView always
        // holds, plus the emoji.
        assertEquals(3, v.getChildCount());

        // Undo takes back the newest change first, the emoji and then the stroke; redo restores
        // them in the order they were added.
        click(a, R.id.imgUndo);
        assertEquals(2, v.getChildCount());
        assertTrue(dark(drawn(v)));
        click(a, R.id.imgUndo);
        assertFalse(dark(drawn(v)));
        click(a, R.id.imgRedo);
        assertTrue(dark(drawn(v)));
        click(a, R.id.imgRedo);
        assertEquals(3, v.getChildCount());
    }

    // The editing area's pixel on the stroke's line, left of the centred items.
    private static int drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // x 5 lies on the stroke's line but to the left of the centred items, so the pixel shows
        // only the stroke or the picture.
        return b.getPixel(5, v.getHeight() / 2);
    }

    @Test
    public void saveWritesTheEditedPictureToTheMediaStore() {
        EditImageActivity a = openPicture();
        // Permission is granted first, so the save runs at once and no request is made.
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        stroke(a);

        click(a, R.id.imgSave);

        Cursor rows = savedRows(a);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // An IS_PENDING of 0 means the row was finished after writing; the DATA column gives the
        // file path to decode.
        assertEquals(0, rows.getInt(rows.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_PENDING)));
        Bitmap saved = BitmapFactory.decodeFile(rows.getString(rows.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
        assertTrue(dark(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        // The stroke crosses only the middle, so the corner must keep the picture's colour.
        assertFalse(dark(saved.getPixel(5, 5)));
        assertTrue(showsText(a.getWindow().getDecorView(), "Image Saved Successfully"));
        // After a save the shown picture is the saved one, with the stroke flattened into it at
        // the same width.
        Bitmap base = shown(a);
        assertEquals(saved.getWidth(), base.getWidth());
        assertTrue(dark(base.getPixel(base.getWidth() / 2, base.getHeight() / 2)));
    }

    @Test
    public void saveWithoutPermissionRequestsItAndSavesOnceGranted() {
        EditImageActivity a = openPicture();

        click(a, R.id.imgSave);
        // Without the permission, the save only requests it and writes nothing.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, savedRows(a).getCount());

        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Request code 52 with result 0 (PERMISSION_GRANTED) is taken as the user's answer, and
        // the save then runs.
        a.onRequestPermissionsResult(52, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{0});
        AppTestSupport.settle();
        assertEquals(1, savedRows(a).getCount());
    }

    @Test
    public void failedMediaStoreInsertShowsItsMessage() {
        // Registered under the same "media" authority, it replaces the provider that setUpHost set
        // up.
        Robolectric.setupContentProvider(FullStore.class, "media");
        EditImageActivity a = openPicture();
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        click(a, R.id.imgSave);

        assertTrue(showsText(a.getWindow().getDecorView(), "No space left on device"));
        assertFalse(progress().isShowing());
    }

    @Test
    public void shareSavesOnceAndSendsTheSavedUri() {
        EditImageActivity a = openPicture();
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        // the second share sends the same file without saving again
        for (int i = 0; i < 2; i++)
            assertEquals(1, shareAndCountSaved(a));
        // After a new item, and after a filter, the share saves and sends the picture again.
        a.editor.addText("Hi", Color.WHITE);
        // Each new edit makes the next share save again, so the row count rises by one each time.
        assertEquals(2, shareAndCountSaved(a));
        tap(a, R.id.rvConstraintTools, 3);
        tap(a, R.id.rvFilterView, 3);
        assertEquals(3, shareAndCountSaved(a));
        // A later Save only saves.
        click(a, R.id.imgSave);
        // The fourth row comes from Save alone; no chooser is started.
        assertEquals(4, savedRows(a).getCount());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Shares, and gives the number of saved rows once the sent uri is seen to be the newest one.
    private static int shareAndCountSaved(EditImageActivity a) {
        click(a, R.id.imgShare);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming in the share dialog saves the picture (unless it is already saved) and then
        // starts the chooser.
        confirm.findViewById(R.id.btnYes).performClick();
        AppTestSupport.settle();

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Cursor rows = savedRows(a);
        rows.moveToLast();
        // The uri that is sent must carry the id of the newest row, so a share after an edit sends
        // the fresh save, not an older one.
        assertEquals(rows.getLong(rows.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)),
                ContentUris.parseId(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        return rows.getCount();
    }

    @Test
    public void shareDialogRestoredWithoutItsListenerIsClosed() {
        Intent intent = new Intent().putExtra("SELECT_GALLERY_IMAGE_CODE", PICTURE);
        ActivityController<EditImageActivity> c = Robolectric.buildActivity(EditImageActivity.class, intent).setup();
        click(c.get(), R.id.imgShare);
        Bundle state = new Bundle();
        // The share confirmation is still open when the activity is torn down with its state
        // saved.
        c.pause().stop().saveInstanceState(state).destroy();
        EditImageActivity a = Robolectric.buildActivity(EditImageActivity.class, intent).setup(state).get();
        AppTestSupport.settle();
        // The recreated dialog has lost its listener, so the activity must close it rather than
        // leave it on screen.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog"));
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void backClosesOneLayerAtATimeThenAsksBeforeLeaving() {
        EditImageActivity a = openPicture();
        a.editor.addText("Hi", Color.WHITE);
        // Tool row 2 opens the text strip; text tool row 1 then expands the bottom sheet, and tool
        // row 3 slides the filter strip in on top.
        tap(a, R.id.rvConstraintTools, 2);
        tap(a, R.id.rvTextToolsView, 1);
        tap(a, R.id.rvConstraintTools, 3);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(a.findViewById(R.id.bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        // Each back press closes only the newest layer: the sheet, then the filter strip, then the
        // text strip.
        back(a);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertTrue(stripIn(a, R.id.rvFilterView));
        back(a);
        assertFalse(stripIn(a, R.id.rvFilterView));
        assertTrue(stripIn(a, R.id.rvTextToolsView));
        back(a);
        assertFalse(stripIn(a, R.id.rvTextToolsView));
        // on this wide screen the tools strip keeps the whole width after the text strip
        assertEquals(a.findViewById(R.id.rootView).getWidth(), a.findViewById(R.id.rvConstraintTools).getWidth());
        back(a);
        // With edits and no layer left open, back asks whether to save instead of leaving; the
        // neutral button leaves without saving.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(ask.getWindow().getDecorView(), a.getString(R.string.msg_save_image)));
        assertFalse(a.isFinishing());
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppTestSupport.settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithoutEditsLeaves() {
        EditImageActivity a = openPicture();
        back(a);
        // With no edits, back leaves at once, with no dialog.
        assertTrue(a.isFinishing());
    }

    @Test
    public void startShowsRatingDialogBannerAndBouncingShare() {
        EditImageActivity a = openPicture();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog);
        assertTrue(rating.isShowing());
        assertTrue(showsText(rating.getWindow().getDecorView(), "May be Later"));
        assertTrue(((ViewGroup) a.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);

        View share = a.findViewById(R.id.imgShare);
        Animation bounce = share.getAnimation();
        // setUpHost pauses the frames, so the animation moves only when its transformation is
        // asked for a given time.
        assertEquals(2000, bounce.getDuration());
        // frames as the window would draw them, the last one past the end of the round
        Transformation t = new Transformation();
        long now = SystemClock.uptimeMillis();
        bounce.getTransformation(now, t);
        // True while the round is running; at 2001 ms the round is over, and settle lets its end
        // start the next round.
        assertTrue(bounce.getTransformation(now + 1000, t));
        bounce.getTransformation(now + 2001, t);
        AppTestSupport.settle();
        // each round ends by starting the next
        assertNotSame(bounce, share.getAnimation());
    }

    @Test
    public void rotateBitmapUndoesEachExifOrientation() {
        // orientation, then the size and a point inside the red corner afterwards
        int[][] cases = {{2, 40, 20, 35, 5}, {3, 40, 20, 35, 15}, {4, 40, 20, 5, 15}, {5, 20, 40, 5, 5},
                {6, 20, 40, 15, 5}, {7, 20, 40, 15, 35}, {8, 20, 40, 5, 35}};
        for (int[] c : cases) {
            Bitmap r = EditImageActivity.rotateBitmap(marked(40, 20), c[0]);
            String m = "orientation " + c[0];
            assertEquals(m, c[1], r.getWidth());
            assertEquals(m, c[2], r.getHeight());
            assertTrue(m, red(r.getPixel(c[3], c[4])));
        }
        // 0, 1 and 9 fall outside the orientations that need undoing, so the same bitmap must come
        // back.
        for (int o : new int[]{0, 1, 9}) {
            Bitmap source = marked(40, 20);
            assertSame(source, EditImageActivity.rotateBitmap(source, o));
        }
    }
}
