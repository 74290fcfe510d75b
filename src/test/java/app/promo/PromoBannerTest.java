/*
 * Drives the promo banner under Robolectric with animation frames tied to a manual clock, so its
 * timing can be checked step by step. Launches of the main activity must add the banner after one
 * second, fade it in and out, and record a flag that keeps later launches bannerless. Other tests
 * cover a missing image, the locale-chosen click target and corner rounding.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import telrefen.warring.kingdom.btd.epic.tower.defense.premium.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {
    @Before
    public void playAnimationsWithTheClock() {
        // With the choreographer paused, frames advance only when the looper is idled, so alpha
        // depends on wait() rather than real time.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(10));
    }

    /** Moves the clock on frame by frame, so that the animations play as on a device. */
    private static void wait(int millis) {
        // Idles in 10 ms slices to match the frame delay; a value not divisible by 10 rounds up,
        // so wait(15) advances 20 ms.
        for (int waited = 0; waited < millis; waited += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static ViewGroup contentOf(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void bannerShowsOnceOverTheContentThenIsGone() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empty at 990 ms but filled 10 ms later, which places the banner's appearance between
        // those two points.
        wait(990);
        assertEquals(0, contentOf(activity).getChildCount());
        wait(10);

        ImageView banner = (ImageView) contentOf(activity).getChildAt(0);
        Bitmap image = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        assertEquals(320, image.getWidth());
        assertEquals(160, image.getHeight());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getLayoutParams().height);
        // Padding is a twentieth of the display, so a 480-pixel-wide display gives 24 pixels on
        // the left.
        assertEquals(activity.getDisplay().getWidth() / 20, banner.getPaddingLeft());
        assertEquals(activity.getDisplay().getHeight() / 20, banner.getPaddingBottom());
        assertEquals(0f, banner.getAlpha(), 0f);

        // Expected timeline from launch: partly faded in at 1.5 s, opaque by 2.5 s, fading out at
        // 5 s, and gone by 6 s.
        wait(500);
        assertTrue(banner.getAlpha() > 0f && banner.getAlpha() < 1f);
        wait(1000);
        assertEquals(1f, banner.getAlpha(), 0f);
        wait(2500);
        assertTrue(banner.getAlpha() > 0f && banner.getAlpha() < 1f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        wait(1000);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(activity.getSharedPreferences("test_key", Context.MODE_PRIVATE).getBoolean("first", true));

        // This second launch reads the flag the first banner cleared, so nothing may appear even
        // after six seconds.
        Activity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        wait(6000);
        assertEquals(0, contentOf(later).getChildCount());
    }

    /** An activity whose app has no assets at all. */
    public static class NoAssetsActivity extends Activity {
        @Override
        public Context getApplicationContext() {
            // Only the application context gets an empty AssetManager, so asset reads through it
            // find nothing while the activity still starts.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    return new AssetManager();
                }
            };
        }
    }

    @Test
    public void unreadableImageShowsNoBanner() {
        Activity activity = Robolectric.buildActivity(NoAssetsActivity.class).setup().get();
        // Called by hand because this activity, unlike MainActivity, starts no banner on create.
        PromoBanner.showPromoBanner(activity);
        wait(1000);
        assertEquals(0, contentOf(activity).getChildCount());
    }

    @Test
    public void clickOpensTheMirrorOfTheLanguage() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wait(1000);
        View banner = contentOf(activity).getChildAt(0);
        String[][] mirrors = {
                {"ru", "https://mirror-ru.example/"}, {"uk", "https://mirror-ru.example/"},
                {"be", "https://mirror-ru.example/"}, {"zh", "https://mirror-cn.example/"},
                {"en", "https://mirror.example/"}};
        for (String[] mirror : mirrors) {
            // The locale changes between clicks on the same view, so the address must be chosen at
            // click time; ru, uk and be share one mirror.
            Locale.setDefault(new Locale(mirror[0]));
            banner.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(mirror[0], mirror[1], opened.getDataString());
        }
    }

    @Test
    public void roundCornersGivesANewBitmapAndLeavesTheSource() {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.RGB_565);
        source.eraseColor(Color.RED);

        // The source is RGB_565 with no alpha, so a transparent top-left pixel shows the result is
        // a converted copy with its corner cut.
        Bitmap rounded = PromoBanner.roundCorners(source, 50);

        assertNotSame(source, rounded);
        assertEquals(Bitmap.Config.ARGB_8888, rounded.getConfig());
        assertEquals(200, rounded.getWidth());
        assertEquals(100, rounded.getHeight());
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Bitmap.Config.RGB_565, source.getConfig());
        assertEquals(Color.RED, source.getPixel(0, 0));
    }
}
