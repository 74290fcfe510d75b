/*
 * Checks the download notice toast through repeated launches of the main activity, each returning
 * the toast it produced. The launch count carries over within a test, so the notice appears only
 * from the third launch, and its text depends on the locale's country rather than its language.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Base64;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import telrefen.warring.kingdom.btd.epic.tower.defense.premium.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadNoticeTest {
    /** Launches the app once and returns the text of the toast that the launch showed, if any. */
    private static String toastOfLaunch() {
        // Resetting first means a null result belongs to this launch alone, not to an earlier
        // toast.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void longToastShowsFromTheThirdLaunchOn() {
        assertNull(toastOfLaunch());
        assertNull(toastOfLaunch());
        assertNotNull(toastOfLaunch());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertNotNull(toastOfLaunch());
    }

    @Test
    public void textIsChosenByCountry() {
        toastOfLaunch();
        toastOfLaunch();
        // The first two launches are spent so that the next ones toast; Russia and Ukraine must
        // give the same text whatever the language, while another country or no country gives a
        // different one.
        Locale.setDefault(new Locale("ru", "RU"));
        String russian = toastOfLaunch();
        Locale.setDefault(new Locale("en", "UA"));
        assertEquals(russian, toastOfLaunch());

        Locale.setDefault(new Locale("ru", "US"));
        String other = toastOfLaunch();
        assertNotEquals(russian, other);
        Locale.setDefault(new Locale("ru"));
        assertEquals(other, toastOfLaunch());
    }

    @Test
    public void decodeBase64GivesBackTheEncodedText() {
        String text = "Привет, 世界";
        String base64 = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        assertEquals(text, DownloadNotice.decodeBase64(base64));
    }
}
