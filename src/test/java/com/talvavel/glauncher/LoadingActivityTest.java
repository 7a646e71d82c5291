/*
 * Checks the two routes LoadingActivity takes. The first start opens LanguageActivity and applies
 * defaults once; a finished setup opens MainActivity.
 */
package com.talvavel.glauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.talvavel.glauncher.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartOpensLanguageAndAppliesDefaultsOnce() {
        // Starting from a zone other than Moscow makes the switch on first start visible.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertEquals(LanguageActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // It stays unfinished below the language step, so it can route again when resumed.
        assertFalse(loading.isFinishing());
        // The first-start marker is written as 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("isFirstBoot", 0));
        assertEquals("Europe/Moscow", TimeZone.getDefault().getID());
        // The first start also sets the system clock format to 24 hours.
        assertEquals("24", Settings.System.getString(app.getContentResolver(), Settings.System.TIME_12_24));

        // The defaults are applied on the first start only.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // A second start reads the marker saved by the first, so Tokyo must survive.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
    }

    @Test
    public void finishedSetupOpensHome() {
        // Writing the setup-done flag first sends LoadingActivity straight to MainActivity.
        CacheUtils.putBoolean(app, true);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }
}
