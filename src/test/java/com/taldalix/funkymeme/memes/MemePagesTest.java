/*
 * Tests the launcher's three pages, memes, templates and backgrounds, which are tabs of
 * HomeActivity whose grids are filled from the data file named by the firestore.json system
 * property. The first call to page builds the launcher. Tests wait for each grid's thumbnails,
 * compare the drawn centre of each cell with the matching thumbnail file, and check which editor
 * intent a tap starts. The failure tests point the property at a missing or malformed file and
 * count toasts, which add up across pages within one test.
 */
package com.taldalix.funkymeme.memes;

import static com.taldalix.funkymeme.AppTestSupport.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.taldalix.funkymeme.AppTestSupport;
import com.taldalix.funkymeme.EditImageActivity;
import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.ui.HomeActivity;
import com.taldalix.funkymeme.ui.MainActivity;
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MemePagesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Built on first use by page and kept for the whole test; setting it to null makes the next
     * page call build a new launcher.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        AppTestSupport.setUpHost();
    }

    private View page(int i) {
        if (home == null) home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((TabLayout) home.get().findViewById(R.id.tabs)).getTabAt(i).select();
        settle();
        // Finds the page's fragment by the tag "f" followed by the position.
        return home.get().getSupportFragmentManager().findFragmentByTag("f" + i).getView();
    }

    private RecyclerView grid(int i) {
        RecyclerView rv = page(i).findViewById(R.id.rvMeme);
        // Settles up to 40 times until every row shows its thumbnail. The grid is returned either
        // way, and the pixel checks fail if the thumbnails never came.
        for (int n = 0; n < 40 && !AppTestSupport.thumbnailsShown(rv); n++) settle();
        return rv;
    }

    // Centre pixel of each cell as drawn, and the number of distinct columns.
    private static int[] cells(RecyclerView rv, int columns) {
        Bitmap b = Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888);
        rv.draw(new Canvas(b));
        settle(); // the first frame starts the cross-fade
        rv.draw(new Canvas(b));
        // Each cell centre comes from its image view's drawing rect moved into grid coordinates.
        // The number of distinct left edges is the column count: 2 for memes and templates, 3 for
        // backgrounds.
        int[] c = new int[rv.getChildCount()];
        java.util.Set<Integer> lefts = new java.util.HashSet<>();
        for (int i = 0; i < c.length; i++) {
            View v = rv.getChildAt(i).findViewById(R.id.imgView);
            Rect r = new Rect();
            v.getDrawingRect(r);
            rv.offsetDescendantRectToMyCoords(v, r);
            lefts.add(r.left);
            c[i] = b.getPixel(r.centerX(), r.centerY());
        }
        assertEquals(columns, lefts.size());
        return c;
    }

    private static int[] thumbs(String... names) {
        int[] c = new int[names.length];
        for (int i = 0; i < c.length; i++)
            c[i] = BitmapFactory.decodeFile("stubs/data/storage/" + names[i] + "_thumb.png").getPixel(32, 32);
        return c;
    }

    private String opened() {
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Returns null when no activity was started. Any started activity must be the editor, and
        // its SELECT_MEME extra is returned.
        if (intent == null) return null;
        assertEquals(EditImageActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("SELECT_MEME");
    }

    // The interstitial takes a page's first tap; the editor opens with the tapped item after it.
    private void tapOpensAfterTheAd(RecyclerView rv, int position, String meme) {
        rv.getChildAt(position).performClick();
        assertNull(opened());
        settle();
        assertEquals("gs://sample-bucket.example/" + meme + ".png", opened());
    }

    @Test
    @Config(qualifiers = "h400dp") // short enough for the grid to scroll
    public void memesPage() {
        RecyclerView rv = grid(0);
        // The four memes fill two columns in the data file's order.
        assertArrayEquals(thumbs("memes/yellow_square", "memes/green_circle", "memes/blue_square", "memes/red_circle"), cells(rv, 2));

        tapOpensAfterTheAd(rv, 0, "memes/yellow_square");
        // A second tap on the same page opens the editor at once, because the ad takes only the
        // page's first tap.
        rv.getChildAt(1).performClick();
        assertEquals("gs://sample-bucket.example/memes/green_circle.png", opened());

        FloatingActionButtonExpandable fab = page(0).findViewById(R.id.fab);
        // Scrolling down 20 shrinks the expandable button and scrolling back restores its full
        // width; a click then starts MainActivity.
        int wide = fab.getWidth();
        rv.scrollBy(0, 20);
        settle();
        assertTrue(fab.getWidth() < wide);
        rv.scrollBy(0, -20);
        settle();
        assertEquals(wide, fab.getWidth());
        fab.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void templatesPage() {
        RecyclerView rv = grid(1);
        assertArrayEquals(thumbs("templates/teal_square", "templates/orange_circle", "templates/purple_square"), cells(rv, 2));
        tapOpensAfterTheAd(rv, 2, "templates/purple_square");
    }

    @Test
    public void backgroundsPage() {
        RecyclerView rv = grid(2);
        assertArrayEquals(thumbs("backgrounds/pink", "backgrounds/navy", "backgrounds/grey"), cells(rv, 3));
        tapOpensAfterTheAd(rv, 1, "backgrounds/navy");
    }

    private void assertFailed(int i, int toasts) {
        View v = page(i);
        assertEquals(View.GONE, v.findViewById(R.id.progressBar).getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
        if (toasts > 0)
            assertEquals(home.get().getString(R.string.toast_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableDataToastsOnEveryPageAndMemesRetryOnResume() {
        // Points the data at a file in the temporary folder that does not exist.
        System.setProperty("firestore.json", new File(tmp.getRoot(), "missing.json").getPath());
        // Each page hides its progress bar and adds one toast, giving totals of 1, 2 and 3.
        assertFailed(0, 1);
        assertFailed(1, 2);
        assertFailed(2, 3);
        assertNull(((RecyclerView) page(0).findViewById(R.id.rvMeme)).getAdapter());

        // After pointing back at the sample data, pause and resume make the memes page fetch again
        // and list all four.
        System.setProperty("firestore.json", "stubs/data/firestore.json");
        home.pause().resume();
        assertEquals(4, grid(0).getAdapter().getItemCount());
    }

    @Test
    public void failuresArrivingAfterTheLauncherIsGoneAreDropped() {
        System.setProperty("firestore.json", new File(tmp.getRoot(), "missing.json").getPath());
        for (int i = 0; i < 3; i++) {
            // Null forces a new launcher for each page. The test passes when settle delivers the
            // late failures to the destroyed launcher without throwing.
            home = null;
            page(i);
            // the page fetches again on resume, and the launcher closes before the answer comes
            home.pause().resume().pause().stop().destroy();
            settle();
        }
    }

    @Test
    public void badMemeAndMissingTemplatesAndBackgrounds() throws Exception {
        File json = tmp.newFile("firestore.json");
        // a name that is not a string fails the mapping of the memes
        Files.write(json.toPath(), "{\"collections\":{\"memes\":{\"m\":{\"id\":1,\"name\":5}}}}".getBytes());
        System.setProperty("firestore.json", json.getPath());
        assertFailed(0, 1);
        assertFailed(1, 1); // no templates is no error
        // With no templates, the grid gets no adapter.
        assertNull(((RecyclerView) page(1).findViewById(R.id.rvMeme)).getAdapter());
        // Missing backgrounds, unlike missing templates, raise the second toast.
        assertFailed(2, 2);
    }
}
