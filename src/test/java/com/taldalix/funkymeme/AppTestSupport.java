package com.taldalix.funkymeme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.funkymeme.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * What the tests share with the start: the host set up as StartApp does it, and a way to let posted
 * work (stand-in callbacks, Glide's threads, the save thread) come back to the main looper.
 */
public final class AppTestSupport {

    /**
     * Points the stand-ins at stubs/data, registers the media store and makes frames wait for the
     * clock, as on a device, so that the editor's endless bounce can't spin inside one idle.
     */
    public static void setUpHost() {
        ShadowChoreographer.setPaused(true);
        // Robolectric resets the clock but not the animation time of an earlier test, which would
        // hold scrolls still until the clock caught up; read outside a frame, it follows the clock.
        AnimationUtils.currentAnimationTimeMillis();
        System.setProperty("firestore.json", "stubs/data/firestore.json");
        System.setProperty("firebase.storage.dir", "stubs/data/storage");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Runs the main looper, with background threads given time to post back. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The two colors agree in each channel (alpha, red, green, blue) to within tolerance. */
    public static void assertColor(int expected, int actual, int tolerance) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 255, actual >>> shift & 255, tolerance);
        }
    }

    /** Whether the grid shows its rows, each with its thumbnail (R.id.imgView) set. */
    public static boolean thumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.imgView)).getDrawable() == null) return false;
        return grid.getChildCount() > 0;
    }
}
