/*
 * Confirms that the package's launch intent resolves to MainActivity and that, one second after
 * launch, both helpers have left their marks in shared preferences.
 */
package telrefen.warring.kingdom.btd.epic.tower.defense.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app as the README does: the launcher activity, launched in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherActivityStartsTheBannerAndTheNotice() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, launch).setup();
        // One second matches the banner's delay, after which the first-run flag must already be
        // cleared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Only some true value is required in the check preferences, since no key is pinned here.
        assertTrue(context.getSharedPreferences("check", Context.MODE_PRIVATE).getAll().containsValue(true));
        assertFalse(context.getSharedPreferences("test_key", Context.MODE_PRIVATE).getBoolean("first", true));
    }
}
