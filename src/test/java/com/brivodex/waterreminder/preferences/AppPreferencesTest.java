/*
 * Checks that AppPreferences stores the tour state so a new instance reads it back, and that
 * stored English AM/PM times still convert to 24-hour time under a device locale with other
 * markers.
 */
package com.brivodex.waterreminder.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivodex.waterreminder.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void tourStateIsWrittenAndReadBack() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // A fresh preference store starts with the tour not finished.
        assertFalse(prefs.isTourFinished());

        prefs.setNotificationTourPending(false);

        // Read through a new instance, so the value must have been written to storage, not only
        // held in the first object.
        assertTrue(new AppPreferences(RuntimeEnvironment.getApplication()).isTourFinished());
    }

    /** The stored times carry the English AM/PM; a device locale with other markers still reads them. */
    @Test
    public void storedTimesConvertUnderAnotherDeviceLocale() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        Locale locale = Locale.getDefault();
        // Changes the JVM default locale; the finally block puts it back so other tests are not
        // affected.
        Locale.setDefault(Locale.CHINA);
        try {
            // The default sleep time must convert to "22:00" even though its AM/PM marker is not
            // the Chinese one.
            assertEquals("22:00", AppUtils.to24HourTime(prefs.getSleepTime()));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
