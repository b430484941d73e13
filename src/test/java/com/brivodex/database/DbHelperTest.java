/*
 * Robolectric tests for DbHelper against a real SQLite file in the test application. They cover
 * saving and updating a day's statistics, listing reminders in clock order, and upgrading a
 * version 3 database whose statistics table may or may not already have the newer columns. Each
 * test reads the data back through the helper that wrote it.
 */
package com.brivodex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.brivodex.log.model.ReminderEntry;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * Built on the Robolectric application context, so it opens its database file under that
     * application's database path.
     */
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    @Test
    public void dayIntakeIsSavedUpdatedAndReadBack() {
        assertTrue(db.insertStatistics(new WaterSettings(15, 3, 2026, "1500", "0", "2000", "2026/03/15", "{}")));
        // 75 is 1500 of the 2000 target as a whole percentage.
        assertEquals(75, db.getStatisticsForDate("2026/03/15").cupsLogged);

        // The update passes 2500 consumed, 125 percent and a target of 2000 for the same date.
        assertTrue(db.updateStatistics(2500, 125, "2026/03/15", 2000, false, "{\"consume\":2500}"));
        // The row is read back once and checked field by field. It is then written out with Gson,
        // where the log text is expected under the member "updated" rather than the field's own
        // name.
        WaterSettings day = db.getStatisticsForDate("2026/03/15");
        assertEquals("2500", day.label);
        // overtaken holds the amount past the target, 2500 - 2000 = 500, as a string.
        assertEquals("500", day.overtaken);
        assertEquals("2000", day.source);
        assertEquals(125, day.cupsLogged);
        assertEquals("{\"consume\":2500}", day.log);
        assertEquals(15, day.day);
        // The day logs go up to the server as this object written out by Gson.
        assertEquals("{\"consume\":2500}", JsonParser.parseString(new Gson().toJson(day)).getAsJsonObject().get("updated").getAsString());
    }

    @Test
    public void remindersAreListedInTimeOrder() {
        // The insertion order, 9 PM then 12 AM then 11 am, differs from the expected order, so the
        // listing must sort rather than return rows as stored.
        db.insertNotification(new ReminderEntry(true, 9, "PM", 5));
        db.insertNotification(new ReminderEntry(false, 12, "AM", 15));
        db.insertNotification(new ReminderEntry(true, 11, "am", 30));

        ArrayList<ReminderEntry> list = db.getAllNotifications();
        assertEquals(3, list.size());
        // 12 AM sorts before 11 AM, so midnight comes first. date and time are joined to form the
        // clock string, and the hour is zero padded, as "09" in the last entry.
        assertEquals("12:15 AM", list.get(0).date + " " + list.get(0).time);
        // The entry inserted with lowercase "am" reads back as "AM".
        assertEquals("11:30 AM", list.get(1).date + " " + list.get(1).time);
        assertEquals("09:05 PM", list.get(2).date + " " + list.get(2).time);
        assertFalse(list.get(0).enabled);
        assertTrue(list.get(2).enabled);
        assertTrue(db.hasNotificationAt(11, 30, "am"));
    }

    /** Upgrade from version 3: a table onCreate made already has the columns, an older one lacks them. */
    @Test
    public void upgradeRunsWhetherOrNotTheStatisticsColumnsExist() {
        // The file is written straight to the helper's database path, so the helper opens it on
        // its next call.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("waterdrink_db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // onCreate builds the full current schema, so the upgrade must cope with columns that
        // already exist.
        db.onCreate(old);
        // Marking the file as version 3 makes the helper's next open run its upgrade from there.
        old.setVersion(3);
        old.close();
        assertTrue(db.insertStatistics(new WaterSettings(15, 3, 2026, "1500", "0", "2000", "2026/03/15", "{}")));

        // The helper is closed before the file is deleted, so its next call opens the new file
        // rather than an old handle.
        db.close();
        SQLiteDatabase.deleteDatabase(file);
        old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This older table has only these eight columns; the final assertion reads the log back,
        // so the upgrade must add the missing column.
        old.execSQL("CREATE TABLE tbl_statistics (statistics_id integer primary key AUTOINCREMENT, statistics_day integer,"
                + " statistics_month integer, statistics_year integer, statistics_water_percentage integer,"
                + " statistics_consumed varchar(10), statistics_target varchar(10), statistics_date date)");
        old.setVersion(3);
        old.close();
        assertTrue(db.insertStatistics(new WaterSettings(16, 3, 2026, "1500", "0", "2000", "2026/03/16", "{}")));
        assertEquals("{}", db.getStatisticsForDate("2026/03/16").log);
    }
}
