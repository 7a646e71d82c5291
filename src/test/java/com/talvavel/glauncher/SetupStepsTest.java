/*
 * Drives the two setup screens: LanguageActivity's marks, its link to the system language settings
 * and its next button, then TimezoneActivity's list. The list runs while a LoadingActivity is held
 * paused, so resuming it shows the hand-off to MainActivity.
 */
package com.talvavel.glauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.talvavel.glauncher.beans.AreaBean;
import com.talvavel.glauncher.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SetupStepsTest {

    /**
     * The de qualifier makes German the current language, so only its mark may show.
     */
    @Test
    @Config(qualifiers = "de")
    public void languageStepMarksCurrentLanguageAndMovesOn() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertOnlyVisibleMark(language, R.id.img_de);

        // Changing qualifiers alone tells the activity nothing. The locale broadcast, delivered
        // when the main looper is idled, lets it move the mark to Russian.
        RuntimeEnvironment.setQualifiers("ru");
        language.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyVisibleMark(language, R.id.img_ru);

        language.findViewById(R.id.con_more).performClick();
        Intent more = shadowOf(language).getNextStartedActivity();
        assertEquals("com.android.tv.settings.system.LanguageActivity", more.getComponent().getClassName());
        // More opens the TV settings language screen in a new task.
        assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        language.findViewById(R.id.next_button).performClick();
        assertEquals(TimezoneActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        // Next opens the time zone step and finishes the language one.
        assertTrue(language.isFinishing());
    }

    private static void assertOnlyVisibleMark(LanguageActivity language, int visible) {
        int[] marks = {R.id.img_ar, R.id.img_en, R.id.img_de, R.id.img_fr, R.id.img_es, R.id.img_it, R.id.img_pt, R.id.img_ru};
        for (int mark : marks) {
            // Every other mark must be GONE, not just INVISIBLE.
            assertEquals(mark == visible ? View.VISIBLE : View.GONE, language.findViewById(mark).getVisibility());
        }
    }

    @Test
    public void timezoneStepSetsZoneAndEndsSetup() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // setup runs create, start and resume, so the first-run defaults are applied. pause then
        // leaves it as it sits beneath the setup screens.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        loading.pause();
        TimezoneActivity timezone = Robolectric.buildActivity(TimezoneActivity.class).setup().get();
        ListView list = timezone.findViewById(R.id.timezone_list);
        // LoadingActivity switched the zone to Moscow before this screen read the list.
        assertEquals("Europe/Moscow", checkedZone(list));
        // Entry 0 pins the order the XML gives.
        assertEquals("Pacific/Honolulu", ((AreaBean) list.getItemAtPosition(0)).getId());

        int berlin = 0;
        // Finds Berlin by id rather than by a fixed row, so adding zones does not break the check.
        while (!((AreaBean) list.getItemAtPosition(berlin)).getId().equals("Europe/Berlin")) {
            berlin++;
        }
        list.performItemClick(list.getChildAt(berlin), berlin, berlin);
        // The tap must change both the system zone and the mark.
        assertEquals("Europe/Berlin", TimeZone.getDefault().getID());
        assertEquals("Europe/Berlin", checkedZone(list));

        timezone.findViewById(R.id.timezone_next).performClick();
        assertTrue(CacheUtils.getBoolean(timezone));
        assertTrue(timezone.isFinishing());

        // Resumed after next, it finds setup done and opens MainActivity.
        loading.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(loading.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.get().isFinishing());
    }

    private static String checkedZone(ListView list) {
        String checked = null;
        for (int i = 0; i < list.getCount(); i++) {
            AreaBean area = (AreaBean) list.getItemAtPosition(i);
            if (area.isChecked()) {
                // Fails on a second checked entry, so the helper also proves the mark is unique;
                // null means none is checked.
                assertEquals(null, checked);
                checked = area.getId();
            }
        }
        return checked;
    }
}
