/*
 * Robolectric tests of the launcher, MainActivity and the Glide setup. The launcher test selects
 * each of three tabs and checks its title, that the title fits on one line, and the fragment the
 * pager holds for it. The theme test taps the first settings row and checks night mode both as the
 * AppCompat default and as pixels drawn from the window. The Glide test reads private Glide fields
 * through field() to check timeouts and cache sizes. resetNightMode runs around every test because
 * AppCompat's night mode and its set of live delegates are static.
 */
package com.taldalix.funkymeme.ui;

import static com.taldalix.funkymeme.AppTestSupport.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.google.android.material.tabs.TabLayout;
import com.taldalix.funkymeme.AppTestSupport;
import com.taldalix.funkymeme.R;
import com.taldalix.funkymeme.memes.MemeBackgroundFragment;
import com.taldalix.funkymeme.memes.MemeTemplateFragment;
import com.taldalix.funkymeme.memes.MemesFragment;
import com.taldalix.funkymeme.util.AppRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    // Night mode is app-wide: forget activities of earlier tests, which it would recreate, and reset it.
    @Before
    @After
    public void resetNightMode() throws Exception {
        AppTestSupport.setUpHost();
        ((Collection<?>) field(AppCompatDelegate.class, null, "sActivityDelegates")).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /**
     * Pass null as o for a static field; getDeclaredField looks only at c itself and not at its
     * superclasses, so an unknown name throws NoSuchFieldException and fails the test.
     */
    private static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void launcherShowsMemesTemplatesAndBackgrounds() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        String[] titles = {"Memes", "Templates", "Backgrounds"};
        Class<?>[] pages = {MemesFragment.class, MemeTemplateFragment.class, MemeBackgroundFragment.class};
        assertEquals(3, tabs.getTabCount());
        // Walks from the last tab down to the first, so the first tab, selected at start, is
        // reselected only after the pager has moved away from it.
        for (int i = 2; i >= 0; i--) {
            tabs.getTabAt(i).select();
            settle();
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            // Each title stays whole, on one line.
            assertEquals(1, ((TextView) tabs.getTabAt(i).view.getChildAt(1)).getLineCount());
            // ViewPager2's FragmentStateAdapter tags the fragment at position i as "f" followed by
            // its item id, which by default is the position.
            assertTrue(pages[i].isInstance(home.getSupportFragmentManager().findFragmentByTag("f" + i)));
        }
    }

    // The window's background near the bottom, as drawn.
    private static boolean dark(Activity a) {
        View d = a.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        // Samples 5 px above the bottom edge at mid-width: a white background has red 255, so
        // false; any red under 128 counts as dark.
        return Color.red(b.getPixel(d.getWidth() / 2, d.getHeight() - 5)) < 128;
    }

    private static void tapThemeSwitch(MainActivity main) {
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        settings.getListView().getChildAt(0).performClick();
        settle();
    }

    @Test
    public void mainActivityOpensTemplatesAndThemeSwitchSetsDarkMode() {
        // A recreated activity is only laid out when frames don't wait for the clock.
        ShadowChoreographer.setPaused(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.get().findViewById(R.id.btnTemplates).performClick();
        // Robolectric records the intent instead of launching the activity, so the started class
        // is checked by name.
        assertEquals(TemplateActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dark(main.get()));

        tapThemeSwitch(main.get());
        // Applied at once because the settings screen is resumed, and the window redraws dark.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(dark(main.get()));
        // The button's text stays light on its indigo.
        assertEquals(Color.WHITE, ((TextView) main.get().findViewById(R.id.btnTemplates)).getCurrentTextColor());
        tapThemeSwitch(main.get());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(dark(main.get()));

        // Changes while the settings are hidden wait for the next start of the launcher.
        main.pause();
        // commit writes synchronously, so the value is stored before the launcher is built below.
        PreferenceManager.getDefaultSharedPreferences(main.get()).edit().putBoolean("theme", true).commit();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        main.stop().destroy();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertTrue(dark(home));
    }

    @Test
    public void glideUsesTheAppModule() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Glide.with(home) instanceof AppRequestManager);
        Glide glide = Glide.get(home);
        // A single loader for GlideUrl means the OkHttp loader replaced Glide's default URL loader
        // instead of being added beside it.
        List<ModelLoader<GlideUrl, ?>> loaders = glide.getRegistry().getModelLoaders(new GlideUrl("https://example.com/a.png"));
        assertEquals(1, loaders.size());
        OkHttpClient client = (OkHttpClient) field(OkHttpUrlLoader.class, loaders.get(0), "client");
        assertEquals(20000, client.readTimeoutMillis());
        assertEquals(20000, client.connectTimeoutMillis());
        // 20L << 20 is 20 × 1,048,576 = 20,971,520 bytes (20 MiB), for the memory cache here and
        // the disk cache below.
        assertEquals(20L << 20, ((com.bumptech.glide.util.LruCache<?, ?>) field(Glide.class, glide, "memoryCache")).getMaxSize());
        // Follows Glide's private fields engine, diskCacheProvider and factory; if any name
        // differs, field() throws and the test fails.
        Object engine = field(Glide.class, glide, "engine");
        Object disk = field(engine.getClass(), engine, "diskCacheProvider");
        Object factory = field(disk.getClass(), disk, "factory");
        assertEquals(20L << 20, field(com.bumptech.glide.load.engine.cache.DiskLruCacheFactory.class, factory, "diskCacheSize"));
    }
}
