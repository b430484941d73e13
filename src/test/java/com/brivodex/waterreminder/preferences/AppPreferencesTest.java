package com.brivodex.waterreminder.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void tourStateIsWrittenAndReadBack() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isTourFinished());

        prefs.setNotificationTourPending(false);

        assertTrue(new AppPreferences(RuntimeEnvironment.getApplication()).isTourFinished());
    }
}
