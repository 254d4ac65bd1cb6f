package com.taldalix.funkymeme.memes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.taldalix.funkymeme.AppTestSupport;
import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.adapter.MainPagerAdapter;
import com.taldalix.funkymeme.firebase.StickerBean;
import com.taldalix.funkymeme.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the launcher in Robolectric, the host, set up by AppTestSupport with the
 * stand-ins pointed at the sample data in stubs/data. It prints what the Memes page lists and saves
 * the screen as target/start-screen.png. Not a test: surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.setUpHost();

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        // Thumbnails are decoded on Glide's threads and posted back to the main looper; on a cold
        // start on a busy machine that takes more than one settle, so wait (up to 60 s) for them.
        long deadline = System.currentTimeMillis() + 60_000;
        do {
            AppTestSupport.settle();
        } while (!thumbnailsSet(pager) && System.currentTimeMillis() < deadline);
        MemesFragment memes = ((MainPagerAdapter) pager.getAdapter()).firstFragment;
        System.out.println("Memes page lists " + memes.stickers.size() + " memes:");
        for (StickerBean sticker : memes.stickers) {
            System.out.println("  " + sticker.getName() + "  (" + sticker.getOriginal() + ")");
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts the thumbnails' cross-fade; the picture is the frame after it.
        screen.draw(new Canvas(picture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + file.getAbsolutePath());
    }

    /** Whether the Memes page shows its rows, each with its thumbnail set. */
    private static boolean thumbnailsSet(ViewPager2 pager) {
        MemesFragment memes = ((MainPagerAdapter) pager.getAdapter()).firstFragment;
        return memes != null && memes.getView() != null
                && AppTestSupport.thumbnailsShown(memes.getView().findViewById(R.id.rvMeme));
    }
}
