/*
 * Stores a water-intake app's data in one SQLite file with three tables: reminder times with an
 * on/off status, statistics rows holding consumed, target, percentage, overtaken amount, log and
 * server id for a date, and user settings as four strings. Each query or write method opens the
 * database itself, runs its statement and closes the handle before returning, so no connection
 * stays open between calls. The write methods keep that handle in the public database field.
 * Statistics rows are found by their date string: insertStatistics adds one, and updateStatistics,
 * updateServerDataId and replaceStatistics rewrite every row with that date. Reminder hour types
 * are upper-cased both when stored and when looked up, so a caller's casing does not affect
 * matching. onUpgrade brings older statistics tables up to the columns these methods read and
 * write.
 */
package com.brivodex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivodex.log.AppLog;
import com.brivodex.log.model.IndexedValue;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.log.model.StringQuad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * As an SQLiteOpenHelper subclass, onCreate runs the first time the database file is opened and
 * does not yet exist, and onUpgrade runs when the stored schema version is lower than
 * DATABASE_VERSION.
 */
public final class DbHelper extends SQLiteOpenHelper {
    /**
     * File name under the app's database directory; changing it makes the helper open and create a
     * different, empty database.
     */
    private static final String DATABASE_NAME = "waterdrink_db";
    /**
     * Raising this number makes existing installs run onUpgrade the next time the database is
     * opened; new installs go through onCreate only.
     */
    private static final int DATABASE_VERSION = 4;

    // Table Name
    private static final String TABLE_NOTIFICATION = "table_notification";
    /**
     * Table names are joined into raw SQL strings without quoting, so they must stay valid bare
     * identifiers.
     */
    private static final String TABLE_STATISTICS = "tbl_statistics";
    private static final String TABLE_USER = "user_tbl";

    // Column Name
    private static final String COLUMN_ID = "notification_id";
    private static final String COLUMN_HOUR = "notification_hour";
    private static final String COLUMN_MIN = "notification_min";
    private static final String COLUMN_HOUR_TYPE = "notification_hour_type";
    private static final String COLUMN_STATUS = "notification_status";

    //STATISTICS COLUMN NAME
    private static final String COLUMN_STATISTICS_ID = "statistics_id";
    /**
     * Stays NULL until a server id is written, and getStatisticsWithoutServerId selects rows by
     * that NULL.
     */
    private static final String COLUMN_STATISTICS_SERVER_DATA_ID = "statistics_server_data_id";
    private static final String COLUMN_STATISTICS_DAY = "statistics_day";
    private static final String COLUMN_STATISTICS_MONTH = "statistics_month";
    private static final String COLUMN_STATISTICS_YEAR = "statistics_year";
    /**
     * Holds consumed * 100 / target rounded to a whole number; the readers copy it into the
     * cupsLogged field.
     */
    private static final String COLUMN_WATER_PERCENTAGE = "statistics_water_percentage";
    /**
     * Consumed, target and overtaken are stored as text: some readers parse them with
     * Integer.parseInt, and others let SQLite convert them through Cursor.getInt.
     */
    private static final String COLUMN_CONSUMED = "statistics_consumed";
    private static final String COLUMN_TARGET = "statistics_target";
    private static final String COLUMN_OVERTAKEN = "statistics_overtaken";
    /**
     * Exact string key for the update, replace and lookup methods; ordering by it compares the
     * stored values as SQLite sorts them.
     */
    private static final String COLUMN_STATISTICS_DATE = "statistics_date";
    private static final String COLUMN_STATISTICS_LOG = "statistics_log";

    //USER COLUMN NAME
    private static final String COLUMN_USER_TABLE_ID = "user_tbl_id";
    /**
     * Each user-table column holds one opaque string that is passed through unchanged by
     * getUserSettings, saveUserSettings and updateAchievementData.
     */
    private static final String COLUMN_SET_MY_WATER_DATA = "setMyWaterData";
    private static final String COLUMN_USER_SET_WATER_NOTIFICATION_DATA = "user_set_water_notification_data";
    private static final String COLUMN_USER_SET_WATER_ACHIEVEMENT_DATA = "user_set_water_achievement_data";
    private static final String COLUMN_USER_SET_SHOW_LABEL_DATA = "user_set_showlabel_data";


    /**
     * Reassigned by each write method to a fresh handle from getWritableDatabase and closed before
     * that method returns, so it holds a closed handle once any of them has run.
     */
    public SQLiteDatabase database;
    /**
     * Kept from the constructor; the constructor uses the same argument to log the database path.
     */
    private Context context;

    /**
     * Creating the helper opens nothing; the file is created or upgraded on the first
     * getWritableDatabase or getReadableDatabase call in one of the methods below.
     */
    public DbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        AppLog.logError("statistics_Lib", "DbHelper");
        this.context = context;
        AppLog.logError("statistics_Lib", context.getDatabasePath(DATABASE_NAME).toString());
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // Reminder table: hour and minute as small integers, the hour type as upper-cased text,
        // and a status where 1 means on and any other value means off.
        final String SQL_CREATE_TABLE = "CREATE Table If NOT EXISTS " + TABLE_NOTIFICATION + " ( " +

                COLUMN_ID + " integer primary key AUTOINCREMENT, " +
                COLUMN_HOUR + " int(3), " +
                COLUMN_MIN + " int(3), " +
                COLUMN_HOUR_TYPE + " varchar(10), " +
                COLUMN_STATUS + " int(1))";

        // Statistics table with one row per logged day; day, month and year duplicate the date in
        // numeric form for getStatisticsForDay.
        final String CREATE_STATISTICS_TABLE = "CREATE Table If NOT EXISTS " + TABLE_STATISTICS + " ( " +
                COLUMN_STATISTICS_ID + " integer primary key AUTOINCREMENT, " +
                COLUMN_STATISTICS_SERVER_DATA_ID + " integer, " +
                COLUMN_STATISTICS_DAY + " integer, " +
                COLUMN_STATISTICS_MONTH + " integer, " +
                COLUMN_STATISTICS_YEAR + " integer, " +
                COLUMN_WATER_PERCENTAGE + " integer, " +
                COLUMN_CONSUMED + " varchar(10), " +
                COLUMN_TARGET + " varchar(10), " +
                COLUMN_OVERTAKEN + " varchar(10), " +
                COLUMN_STATISTICS_DATE + " date, " +
                COLUMN_STATISTICS_LOG + " varchar)";

        // User settings table, kept to one row by saveUserSettings, which deletes all rows before
        // inserting.
        final String CREATE_USER_TABLE = "CREATE Table If Not EXISTS " + TABLE_USER + " (" +
                COLUMN_USER_TABLE_ID + " integer primary key AUTOINCREMENT, " +
                COLUMN_SET_MY_WATER_DATA + " varchar, " +
                COLUMN_USER_SET_WATER_NOTIFICATION_DATA + " varchar, " +
                COLUMN_USER_SET_WATER_ACHIEVEMENT_DATA + " varchar, " +
                COLUMN_USER_SET_SHOW_LABEL_DATA + " varchar) ";

        // All three tables are made on first creation, and IF NOT EXISTS keeps each statement
        // harmless if a table is already present.
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE);

        sqLiteDatabase.execSQL(CREATE_STATISTICS_TABLE);
        sqLiteDatabase.execSQL(CREATE_USER_TABLE);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {

        // Creating the user table with IF NOT EXISTS lets this step run on any upgrade, whatever
        // version the device is coming from.
        String CREATE_USER_TABLE = "CREATE Table If Not EXISTS " + TABLE_USER + " (" +
                COLUMN_USER_TABLE_ID + " integer primary key AUTOINCREMENT, " +
                COLUMN_SET_MY_WATER_DATA + " varchar, " +
                COLUMN_USER_SET_WATER_NOTIFICATION_DATA + " varchar, " +
                COLUMN_USER_SET_WATER_ACHIEVEMENT_DATA + " varchar, " +
                COLUMN_USER_SET_SHOW_LABEL_DATA + " varchar) ";

        db.execSQL(CREATE_USER_TABLE);
        // These three statements add the statistics columns that the reads and writes below use
        // for server id, overtaken amount and log. SQLite's ADD takes one column per statement.
        // Each runs only where the column is missing, since a table made by onCreate has them all.
        Cursor columns = db.rawQuery("SELECT * FROM " + TABLE_STATISTICS + " LIMIT 0", null);
        // A LIMIT 0 query returns no rows, but the cursor still reports the table's full column
        // list, which is all the checks below need.
        List<String> names = Arrays.asList(columns.getColumnNames());
        columns.close();
        if (!names.contains(COLUMN_STATISTICS_SERVER_DATA_ID))
            db.execSQL("ALTER TABLE " + TABLE_STATISTICS + " ADD " + COLUMN_STATISTICS_SERVER_DATA_ID + " integer");
        if (!names.contains(COLUMN_OVERTAKEN))
            db.execSQL("ALTER TABLE " + TABLE_STATISTICS + " ADD " + COLUMN_OVERTAKEN + " varchar(10)");
        if (!names.contains(COLUMN_STATISTICS_LOG))
            db.execSQL("ALTER TABLE " + TABLE_STATISTICS + " ADD " + COLUMN_STATISTICS_LOG + " varchar");

    }

    /**
     * Returns true when at least one reminder row has this hour, minute and hour type, whatever
     * its status; it returns false when none match or the query fails. Hour and minute go into the
     * SQL as integer literals and the hour type is bound as an argument. Through String.valueOf, a
     * null hour type becomes the text "NULL" rather than throwing.
     */
    public final boolean hasNotificationAt(int mHour, int mMin, String hour_type) {
        boolean has = false;
        AppLog.logError("DB", "noti_time => " + mHour + ":" + mMin + " " + hour_type);
        String selectQuery = "SELECT count(*) FROM " + TABLE_NOTIFICATION + " where " + COLUMN_HOUR + " = " + mHour +
                " AND " + COLUMN_MIN + " = " + mMin +
                " AND " + COLUMN_HOUR_TYPE + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // Hour type is upper-cased to match the form insertNotification stores. count(*) always
        // yields one row, so getInt(0) is the number of matches.
        final Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(hour_type).toUpperCase()});
        try {
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {
                has = true;
                AppLog.logError("in db", " available");
            } else {
                has = false;
                AppLog.logError("in db", " not available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return has;
    }

    /**
     * Like hasNotificationAt, but only rows with status 1 count, so the result is true only for a
     * reminder that exists and is switched on. Unlike hasNotificationAt, a null hour_type throws
     * on toUpperCase before the try block is entered.
     */
    public final boolean isNotificationOn(int mHour, int mMin, String hour_type) {
        boolean has = false;
        AppLog.logError("InDB", "getalert--> hour == " + mHour + " min == " + mMin + " hour_type == " + hour_type);
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION + " where " + COLUMN_HOUR + " = " + mHour +
                " AND " + COLUMN_MIN + " = " + mMin +
                " AND " + COLUMN_HOUR_TYPE + " = ?" +
                " AND " + COLUMN_STATUS + " = 1";
        AppLog.logError("getAlertttt", ": ----- " + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        // The hour type is upper-cased to match how insertNotification stores it.
        final Cursor cursor = db.rawQuery(selectQuery, new String[]{hour_type.toUpperCase()});
        AppLog.logError("getAlertttt", ": cursor----- " + cursor.getCount());
        try {
            int count = 0;

            // With SELECT *, column 0 is notification_id, which AUTOINCREMENT starts at 1. Any
            // matching row therefore makes the running sum positive, and has ends up true.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    count = count + cursor.getInt(0);
                    if (count > 0) {
                        has = true;
                        AppLog.logError("in db", " available");
                    } else {
                        has = false;
                        AppLog.logError("in db", " not available");
                    }
                } while (cursor.moveToNext());
            } else {
                // No matching row means the reminder is either absent or switched off; the query
                // does not say which.
                has = false;
                AppLog.logError("in db", " cursor1not move to first not available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return has;
    }

    /**
     * Sets every reminder row's status to is_on in a single update with no WHERE clause. Returns
     * true only when at least one row changed, so an empty table gives false.
     */
    public final boolean updateAllNotificationStatus(int is_on) {
        boolean result = false;
        AppLog.logError("IN_DB", "  is_on => " + is_on);
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, is_on);
        // SQLiteDatabase.update returns the number of rows it changed, not a row id, so id > 0
        // means at least one row matched.
        long id = database.update(TABLE_NOTIFICATION, values, null, null);
        database.close();
        if (id > 0) {
            result = true;
            AppLog.logError("IN_DB", "updateALLNotification_status");
        } else {
            AppLog.logError("IN_DB", "not updateALLNotification_status");
            result = false;
        }
        return result;
    }

    /**
     * Changes the status of the reminders with this hour, minute and upper-cased hour type. All
     * three values are bound as string arguments, and the result is true when at least one row
     * matched.
     */
    public final boolean updateNotificationStatus(int hour, int min, String hour_type, int is_on) {
        boolean result = false;
        AppLog.logError("IN_DB", "Hour => " + hour + "  min => " + min + "   hour_Type => " + hour_type + "  is_on => " + is_on);
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, is_on);
// updating row

        long id = database.update(TABLE_NOTIFICATION, values, COLUMN_HOUR + " = ? AND " + COLUMN_MIN + " = ? AND " + COLUMN_HOUR_TYPE + " = ?",
                new String[]{String.valueOf(hour), String.valueOf(min), hour_type.toUpperCase()});
        database.close();
        if (id > 0) {
            result = true;
            AppLog.logError("IN_DB", "updateNotification_status");
        } else {
            AppLog.logError("IN_DB", "not updateNotification_status");
            result = false;
        }
        return result;
    }

    /**
     * Loads every reminder, turns each row into a ReminderEntry with a zero-padded "hh:mm" date,
     * the stored hour type and an enabled flag, then sorts the list by clock time. If a row fails
     * partway, the exception is logged and the entries read so far are still sorted and returned.
     */
    public final ArrayList<ReminderEntry> getAllNotifications() {
        ArrayList<ReminderEntry> notificationArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION;
        final Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {

                    ReminderEntry data = new ReminderEntry();
                    String minStr = null;
                    int mins = cursor.getInt(cursor.getColumnIndex(COLUMN_MIN));
                    int hours = cursor.getInt(cursor.getColumnIndex(COLUMN_HOUR));
                    // Zero-pads to two digits so date fits the "hh:mm" pattern used for
                    // sorting: 9 and 5 become "09:05".
                    minStr = mins < 10 ? "0" + mins : String.valueOf(mins);
                    String hourStr = hours < 10 ? "0" + hours : String.valueOf(hours);
                    data.date = hourStr + ":" + minStr;
                    // time and message both receive the stored hour type; the comparator below
                    // joins time to the date before parsing.
                    data.time = cursor.getString(cursor.getColumnIndex(COLUMN_HOUR_TYPE));
                    int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
                    data.hour = cursor.getInt(cursor.getColumnIndex(COLUMN_HOUR));
                    data.minute = cursor.getInt(cursor.getColumnIndex(COLUMN_MIN));
                    data.message = cursor.getString(cursor.getColumnIndex(COLUMN_HOUR_TYPE));
                    AppLog.logError("InDb", "is_on => " + status);
                    // Only status 1 counts as enabled, so any other stored value, such as 0, reads
                    // as off.
                    if (status == 1) {
                        data.enabled = true;
                    } else {
                        data.enabled = false;
                    }
                    notificationArrayList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();

        }
        // Built per call, so this SimpleDateFormat is used by one sort only. The "a" field needs
        // an English AM/PM marker after the time, and Locale.ENGLISH fixes the marker text
        // regardless of the device language.
        final SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Collections.sort(notificationArrayList, new Comparator<ReminderEntry>() {

            // Parses "date time" strings and compares them as times of day. For example, "09:05
            // PM" and "10:30 AM" parse to 21:05 and 10:30, so the 10:30 AM entry sorts first. A
            // string that fails to parse makes the pair compare as equal, and because
            // Collections.sort is stable, such pairs keep the order they were read in.
            private int compareByDateTime(final ReminderEntry firstValue, final ReminderEntry secondValue) {
                final String first = firstValue.date + " " + firstValue.time;
                final String second = secondValue.date + " " + secondValue.time;
                try {
                    return format.parse(first).compareTo(format.parse(second));
                } catch (final ParseException e) {
                    return 0;
                }
            }

            @Override
            public int compare(final ReminderEntry o1, final ReminderEntry o2) {
                return compareByDateTime(o1, o2);
            }

        });
        return notificationArrayList;
    }

    /**
     * Adds one reminder with the hour type upper-cased so the lookups above can find it. The
     * status column is filled from alert.repeatMode. insert returns -1 on failure and otherwise a
     * row id of at least 1, so id > 0 means the row was stored.
     */
    public final boolean insertNotification(ReminderEntry alert) {
        boolean result = false;
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_HOUR, alert.hour);
        values.put(COLUMN_MIN, alert.minute);
        values.put(COLUMN_HOUR_TYPE, alert.message.toUpperCase());
        values.put(COLUMN_STATUS, alert.repeatMode);
        long id = database.insert(TABLE_NOTIFICATION, null, values);

        database.close();
        if (id > 0) {
            result = true;
            AppLog.logError("in db", "insertLocal_noti");
        } else {
            AppLog.logError("in db", "not insertLocal_noti");
            result = false;

        }
        return result;
    }

    /**
     * Adds a statistics row from a WaterSettings object, computing the percentage from its label
     * (consumed) and source (target) strings. A label that is not an integer throws
     * NumberFormatException to the caller before anything is written. No existing-date check is
     * made here, so callers use hasStatisticsForDate first if they want one row per date.
     */
    public final boolean insertStatistics(WaterSettings dataDTObject) {
        boolean result = false;
        AppLog.logError("insertStatisticsDetail", " --> ");
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Example: label "1500" and source "2000" give 150000 / 2000 = 75.0, which rounds to a
        // water level of 75.
        double doubleconsumed = (Integer.parseInt(dataDTObject.label) * 100);
        AppLog.logError("double Value", String.valueOf(doubleconsumed));
        float floats = (float) doubleconsumed;
        float percent = 0;
        try {
            // If the target fails to parse, the catch leaves percent at 0 and the row is still
            // inserted with that level.
            percent = floats / Integer.parseInt(dataDTObject.source);
        } catch (Exception e) {
        }
        AppLog.logError("float Value", String.valueOf(percent));
        int waterLevel = Math.round(percent);
        AppLog.logError("InDB", "waterLevel --> " + waterLevel + " ---   consumed -- " + dataDTObject.label + " -- target -- " + dataDTObject.source);
        values.put(COLUMN_STATISTICS_DAY, dataDTObject.day);
        values.put(COLUMN_STATISTICS_MONTH, dataDTObject.month);
        values.put(COLUMN_STATISTICS_YEAR, dataDTObject.year);
        values.put(COLUMN_WATER_PERCENTAGE, waterLevel);
        values.put(COLUMN_CONSUMED, dataDTObject.label);
        values.put(COLUMN_OVERTAKEN, dataDTObject.overtaken);
        values.put(COLUMN_TARGET, dataDTObject.source);
        values.put(COLUMN_STATISTICS_DATE, dataDTObject.date);
        values.put(COLUMN_STATISTICS_LOG, dataDTObject.log);
        // With a server id of 0 the column is left out and stays NULL, which puts the new row into
        // getStatisticsWithoutServerId's result.
        if (dataDTObject.serverDataId != 0) {
            values.put(COLUMN_STATISTICS_SERVER_DATA_ID, dataDTObject.serverDataId);
        }
        long id = database.insert(TABLE_STATISTICS, null, values);
        database.close();
        if (id > 0) {
            result = true;

        } else {

            result = false;
        }
        return result;
    }

    /**
     * Rewrites consumed, percentage, log and overtaken on every row whose date string equals date,
     * and rewrites the target only when is_update_target is set. The percentage is passed in
     * already computed rather than derived here. Returns true when at least one row matched.
     */
    public final boolean updateStatistics(int consumed, int percentage, String date, int target, boolean is_update_target, final String logText) {

        boolean result = false;
        AppLog.logError("IN_DB", "consumed => " + consumed + "  per => " + percentage + "   Date => " + date);
        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONSUMED, String.valueOf(consumed));
        // Consumed and percentage are put as strings; SQLite's integer affinity on the percentage
        // column stores numeric text as an integer.
        values.put(COLUMN_WATER_PERCENTAGE, String.valueOf(percentage));
        values.put(COLUMN_STATISTICS_LOG, logText);
        // Overtaken is the amount past the target, never negative: consumed 2300 with target 2000
        // stores "300", and consumed 1800 stores "0".
        int diff = consumed - target;
        if (diff <= 0) {
            diff = 0;
        }
        values.put(COLUMN_OVERTAKEN, String.valueOf(diff));
        // Even when the target is not rewritten, the target argument is still used above to
        // compute overtaken.
        if (is_update_target) {
            AppLog.logError("IN_DB", "is_update_target --> " + is_update_target + "  ---- " + target);
            values.put(COLUMN_TARGET, String.valueOf(target));
        }
// updating row
        long id = database.update(TABLE_STATISTICS, values, COLUMN_STATISTICS_DATE + " = ?",
                new String[]{date});
        database.close();
        if (id > 0) {
            result = true;
            AppLog.logError("IN_DB", "UpdateStatisticsDetail");
        } else {
            AppLog.logError("IN_DB", "not UpdateStatisticsDetail");
            result = false;
        }
        return result;
    }

    // **Updating statistics with server row id.

    public final boolean updateServerDataId(String date, int server_id) {

        boolean result = false;

        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATISTICS_SERVER_DATA_ID, server_id);
        // Writes the server id onto every row with this date. Since an int is written, the rows no
        // longer match the IS NULL query in getStatisticsWithoutServerId.
        long id = database.update(TABLE_STATISTICS, values, COLUMN_STATISTICS_DATE + " = ?",
                new String[]{date});
        database.close();
        if (id > 0) {
            result = true;
            AppLog.logError("IN_DB", "UpdateStatisticsDetail");
        } else {
            AppLog.logError("IN_DB", "not UpdateStatisticsDetail");
            result = false;
        }
        return result;
    }

    /**
     * Overwrites all columns of the rows whose date equals date with the values from
     * statisticsData, including its own date, so the row's date key can change. The server id is
     * always written here, so a value of 0 leaves the column non-null, unlike insertStatistics.
     * The percentage is recomputed with the same consumed * 100 / target rule.
     */
    public final boolean replaceStatistics(String date, WaterSettings statisticsData) {
        boolean result = false;

        database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        float perc = 0;
        // A non-numeric label throws here before the update runs; a non-numeric target leaves the
        // percentage at 0 through the catch below.
        double doubleConsumed = (Integer.parseInt(statisticsData.label) * 100);
        float floats = (float) doubleConsumed;
        try {
            perc = floats / Integer.parseInt(statisticsData.source);

        } catch (Exception e) {
        }
        int waterLevel = Math.round(perc);
        values.put(COLUMN_STATISTICS_DAY, statisticsData.day);
        values.put(COLUMN_STATISTICS_MONTH, statisticsData.month);
        values.put(COLUMN_STATISTICS_YEAR, statisticsData.year);
        values.put(COLUMN_WATER_PERCENTAGE, waterLevel);
        values.put(COLUMN_CONSUMED, statisticsData.label);
        values.put(COLUMN_OVERTAKEN, statisticsData.overtaken);
        values.put(COLUMN_TARGET, statisticsData.source);
        values.put(COLUMN_STATISTICS_DATE, statisticsData.date);
        values.put(COLUMN_STATISTICS_LOG, statisticsData.log);
        values.put(COLUMN_STATISTICS_SERVER_DATA_ID, statisticsData.serverDataId);
        long id = database.update(TABLE_STATISTICS, values, COLUMN_STATISTICS_DATE + " = ?",
                new String[]{date});
        database.close();
        if (id > 0) {
            result = true;
            AppLog.logError("IN_DB", "UpdateStatisticsDetail");
        } else {
            AppLog.logError("IN_DB", "not UpdateStatisticsDetail");
            result = false;
        }
        return result;
    }

    /**
     * Returns the first row stored for this date as a WaterSettings object, or a default object
     * when no row is found. When no row matches, reading column 0 of the empty cursor throws; the
     * catch logs it, and the untouched default object is returned.
     */
    public final WaterSettings getStatisticsForDate(String date) {

        String selectQuery = "SELECT * FROM " + TABLE_STATISTICS + " where " + COLUMN_STATISTICS_DATE + " = ?";
        WaterSettings statisticsData = new WaterSettings();
        SQLiteDatabase db = this.getWritableDatabase();
        final Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        try {
            cursor.moveToFirst();
            // Column 0 is statistics_id, which is positive for any stored row, so this test passes
            // whenever a row was found.
            if (cursor.getInt(0) > 0) {
                AppLog.logError("in db", " available");
                statisticsData.id = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_ID));
                statisticsData.serverDataId = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_SERVER_DATA_ID));
                statisticsData.day = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_DAY));
                statisticsData.month = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_MONTH));
                statisticsData.year = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_YEAR));
                // The stored percentage comes back in cupsLogged, not in a field of its own.
                statisticsData.cupsLogged = cursor.getInt(cursor.getColumnIndex(COLUMN_WATER_PERCENTAGE));
                statisticsData.label = cursor.getString(cursor.getColumnIndex(COLUMN_CONSUMED));
                statisticsData.source = cursor.getString(cursor.getColumnIndex(COLUMN_TARGET));
                statisticsData.date = cursor.getString(cursor.getColumnIndex(COLUMN_STATISTICS_DATE));
                statisticsData.overtaken = cursor.getString(cursor.getColumnIndex(COLUMN_OVERTAKEN));
                statisticsData.log = cursor.getString(cursor.getColumnIndex(COLUMN_STATISTICS_LOG));

            } else {
                AppLog.logError("in db", " not available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return statisticsData;
    }

    /**
     * Returns true when a statistics row exists for this date string, and false for none or on a
     * query error.
     */
    public final boolean hasStatisticsForDate(String date) {
        boolean has = false;
        String selectQuery = "SELECT * FROM " + TABLE_STATISTICS + " where " + COLUMN_STATISTICS_DATE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        final Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});
        try {
            cursor.moveToFirst();
            // Checking getCount first keeps getInt(0) from running on an empty cursor.
            if (cursor.getCount() != 0) {
                if (cursor.getInt(0) > 0) {
                    has = true;
                    AppLog.logError("in db", " available");
                } else {
                    has = false;
                    AppLog.logError("in db", " not available");
                }
            } else {
                // Returning inside try still runs the finally block, so the cursor and database
                // are closed on this path too.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return has;
    }

    /**
     * Finds statistics by numeric day, month and year instead of the date string; the three ints
     * are joined into the SQL as literals. If nothing matches, a default WaterSettings object is
     * returned.
     */
    public final WaterSettings getStatisticsForDay(int day, int Month, int year) {

        String selectQuery = "SELECT * FROM " + TABLE_STATISTICS + " where " + COLUMN_STATISTICS_DAY + " = " + day +
                " AND " + COLUMN_STATISTICS_MONTH + " = " + Month +
                " AND " + COLUMN_STATISTICS_YEAR + " = " + year;

        WaterSettings statisticsData = new WaterSettings();
        SQLiteDatabase db = this.getWritableDatabase();
        final Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                // Each pass overwrites the same object, so with several rows for one day the last
                // one read wins. The server id, overtaken and log fields are not filled here.
                do {
                    statisticsData.id = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_ID));
                    statisticsData.day = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_DAY));
                    statisticsData.month = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_MONTH));
                    statisticsData.year = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_YEAR));
                    statisticsData.cupsLogged = cursor.getInt(cursor.getColumnIndex(COLUMN_WATER_PERCENTAGE));
                    statisticsData.label = cursor.getString(cursor.getColumnIndex(COLUMN_CONSUMED));
                    statisticsData.source = cursor.getString(cursor.getColumnIndex(COLUMN_TARGET));
                    statisticsData.date = cursor.getString(cursor.getColumnIndex(COLUMN_STATISTICS_DATE));


                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        return statisticsData;
    }

    /**
     * Lists the statistics rows that have no server id yet, each as a new WaterSettings object.
     * This covers rows inserted with serverDataId 0 that updateServerDataId or replaceStatistics
     * have not since touched.
     */
    public final ArrayList<WaterSettings> getStatisticsWithoutServerId() {
        ArrayList<WaterSettings> statisticsList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // IS NULL is required because "= NULL" never matches in SQL.
        String selectQuery = "SELECT * FROM " + TABLE_STATISTICS + " where " + COLUMN_STATISTICS_SERVER_DATA_ID + " IS NULL ";
        final Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    WaterSettings statisticsData = new WaterSettings();
                    statisticsData.id = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_ID));
                    statisticsData.day = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_DAY));
                    statisticsData.month = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_MONTH));
                    statisticsData.year = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_YEAR));
                    statisticsData.cupsLogged = cursor.getInt(cursor.getColumnIndex(COLUMN_WATER_PERCENTAGE));
                    statisticsData.label = cursor.getString(cursor.getColumnIndex(COLUMN_CONSUMED));
                    statisticsData.source = cursor.getString(cursor.getColumnIndex(COLUMN_TARGET));
                    statisticsData.date = cursor.getString(cursor.getColumnIndex(COLUMN_STATISTICS_DATE));
                    statisticsData.overtaken = cursor.getString(cursor.getColumnIndex(COLUMN_OVERTAKEN));
                    statisticsData.log = cursor.getString(cursor.getColumnIndex(COLUMN_STATISTICS_LOG));
                    AppLog.logError("getStatisticsDetail", " -> " + "===without serverId" + cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_ID)) + " day-> " + cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_DAY)));
                    statisticsList.add(statisticsData);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return statisticsList;

    }

    /**
     * Returns every statistics row in the order SQLite yields them, since there is no ORDER BY.
     * Only id, day, month, year, percentage, consumed, target and date are filled in.
     */
    public final ArrayList<WaterSettings> getAllStatistics() {
        ArrayList<WaterSettings> statisticsList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_STATISTICS;
        final Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    WaterSettings statisticsData = new WaterSettings();
                    statisticsData.id = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_ID));
                    statisticsData.day = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_DAY));
                    statisticsData.month = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_MONTH));
                    statisticsData.year = cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_YEAR));
                    statisticsData.cupsLogged = cursor.getInt(cursor.getColumnIndex(COLUMN_WATER_PERCENTAGE));
                    statisticsData.label = cursor.getString(cursor.getColumnIndex(COLUMN_CONSUMED));
                    statisticsData.source = cursor.getString(cursor.getColumnIndex(COLUMN_TARGET));
                    statisticsData.date = cursor.getString(cursor.getColumnIndex(COLUMN_STATISTICS_DATE));
                    AppLog.logError("getStatisticsDetail", " -> " + cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_ID)) + " day-> " + cursor.getInt(cursor.getColumnIndex(COLUMN_STATISTICS_DAY)));
                    statisticsList.add(statisticsData);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return statisticsList;
    }

    /**
     * Reads the user settings into a StringQuad. If the table is empty, its fields keep whatever
     * defaults StringQuad gives them.
     */
    public final StringQuad getUserSettings() {
        StringQuad userSettings = new StringQuad();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_USER;
        final Cursor cursor = db.rawQuery(selectQuery, null);
        AppLog.logError("getttingggg data ", "" + cursor.getCount());
        try {
            // Each row overwrites the same object, so the last row read wins; saveUserSettings
            // keeps the table at one row.
            if (cursor.moveToFirst()) {
                do {
                    userSettings.myWaterData = cursor.getString(cursor.getColumnIndex(COLUMN_SET_MY_WATER_DATA));
                    userSettings.notificationData = cursor.getString(cursor.getColumnIndex(COLUMN_USER_SET_WATER_NOTIFICATION_DATA));
                    userSettings.achievementData = cursor.getString(cursor.getColumnIndex(COLUMN_USER_SET_WATER_ACHIEVEMENT_DATA));
                    userSettings.showLabelData = cursor.getString(cursor.getColumnIndex(COLUMN_USER_SET_SHOW_LABEL_DATA));

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return userSettings;
    }

    /**
     * Replaces the stored settings with the four strings in userSettings, leaving the table with
     * exactly one row when the insert succeeds.
     */
    public final void saveUserSettings(StringQuad userSettings) {
        SQLiteDatabase db = this.getWritableDatabase();
        String Query = "SELECT * FROM " + TABLE_USER;
        Cursor cursor = db.rawQuery(Query, null);
        // Clearing every existing row before inserting is what keeps the table to one row;
        // skipping it would grow a row per save.
        if (cursor.getCount() > 0) {
            db.delete(TABLE_USER, null, null);
        }
        cursor.close();

        ContentValues values = new ContentValues();
        values.put(COLUMN_SET_MY_WATER_DATA, userSettings.myWaterData);
        values.put(COLUMN_USER_SET_WATER_NOTIFICATION_DATA, userSettings.notificationData);
        values.put(COLUMN_USER_SET_WATER_ACHIEVEMENT_DATA, userSettings.achievementData);
        values.put(COLUMN_USER_SET_SHOW_LABEL_DATA, userSettings.showLabelData);
        // Returns the new row id, or -1 on failure; it is only logged, so the caller gets no
        // failure signal.
        long insert = db.insert(TABLE_USER, null, values);
        AppLog.logError("inserttttteddd", " ==== " + String.valueOf(insert));
        db.close();

    }

    /**
     * Sets the achievement string on every user row. An empty table gives false, because this only
     * updates and never inserts; saveUserSettings must have run first.
     */
    public final boolean updateAchievementData(String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_SET_WATER_ACHIEVEMENT_DATA, value);

        long id = db.update(TABLE_USER, values, null, null);
        db.close();

        return id > 0;
    }

    /**
     * Returns (consumed amount, date) pairs for every statistics row, ordered by the stored date
     * value. index holds the parsed consumed amount and value holds the date string.
     */
    public final ArrayList<IndexedValue> getConsumptionHistory() {
        ArrayList<IndexedValue> consumptionData = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + COLUMN_STATISTICS_DATE + " , " + COLUMN_CONSUMED + " FROM " + TABLE_STATISTICS + " order by " + COLUMN_STATISTICS_DATE;
        final Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    IndexedValue data = new IndexedValue();
                    // A consumed value that Integer.parseInt rejects throws; the catch ends the
                    // loop, and the pairs read before that row are still returned.
                    data.index = Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_CONSUMED)));
                    data.value = cursor.getString(cursor.getColumnIndex(COLUMN_STATISTICS_DATE));
                    consumptionData.add(data);

                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return consumptionData;
    }

    /**
     * Sums consumed over the 30 rows with the greatest date values and returns 0 for an empty
     * table. It counts rows, not calendar days, so gaps in logging make the span longer than 30
     * days.
     */
    public final int getLastMonthConsumed() {
        int total = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + COLUMN_CONSUMED + " FROM " + TABLE_STATISTICS + " order by " + COLUMN_STATISTICS_DATE + " DESC  LIMIT 30";
        final Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {

                    // getInt relies on SQLite converting the varchar consumed value to an integer,
                    // so no NumberFormatException is raised here.
                    total = total + (cursor.getInt(cursor.getColumnIndex(COLUMN_CONSUMED)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        AppLog.logError("INDB", "getlastmonthConsumed -> " + String.valueOf(total));
        return total;

    }

    /**
     * Same as getLastMonthConsumed but over the last 7 rows by date. Example: three rows with
     * consumed "2000", "1500" and "1800" sum to 5300.
     */
    public final int getLastWeekConsumed() {
        int total = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + COLUMN_CONSUMED + " FROM " + TABLE_STATISTICS + " order by " + COLUMN_STATISTICS_DATE + " DESC  LIMIT 7";
        final Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {

                    total = total + (cursor.getInt(cursor.getColumnIndex(COLUMN_CONSUMED)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        AppLog.logError("INDB", "getlastweekConsumed -> " + String.valueOf(total));
        return total;

    }

    /**
     * Same rule over the last 90 rows by date; rows, not days, bound the window.
     */
    public final int getLast90DaysConsumed() {
        int total = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT " + COLUMN_CONSUMED + " FROM " + TABLE_STATISTICS + " order by " + COLUMN_STATISTICS_DATE + " DESC  LIMIT 90";
        final Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {

                    total = total + (cursor.getInt(cursor.getColumnIndex(COLUMN_CONSUMED)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        AppLog.logError("INDB", "getlast90daysConsumed -> " + String.valueOf(total));
        return total;
    }

    /**
     * Sums consumed over every statistics row, returning 0 for an empty table. Integer.parseInt is
     * not inside a try here, so a null or non-numeric consumed value throws NumberFormatException
     * to the caller.
     */
    public final int getTotalConsumed() {
        int consumed = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_STATISTICS;
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor.moveToFirst()) {
            do {
                consumed += Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_CONSUMED)));
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return consumed;
    }

    /**
     * Returns the smallest stored date value, or "" when the statistics table is empty.
     */
    public final String getEarliestDate() {
        String date = "";
        SQLiteDatabase db = this.getReadableDatabase();
        // LIMIT 1 means the loop below runs at most once.
        String selectQuery = "SELECT " + COLUMN_STATISTICS_DATE + " FROM " + TABLE_STATISTICS + " ORDER BY " + COLUMN_STATISTICS_DATE + " ASC LIMIT 1";
        final Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                date = cursor.getString(cursor.getColumnIndex(COLUMN_STATISTICS_DATE));
                AppLog.logError("getLowetstDate", " -> " + date);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return date;
    }

    /**
     * Counts the statistics rows whose consumed amount is at least the target, parsing both
     * strings.
     */
    public final int countTargetReached() {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT * FROM " + TABLE_STATISTICS;
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String target = cursor.getString(cursor.getColumnIndex(COLUMN_TARGET));
                String consumed = cursor.getString(cursor.getColumnIndex(COLUMN_CONSUMED));
                // Rows where either value is an empty string are skipped. For example, consumed
                // "2000" with target "2000" counts, while consumed "1999" with target "2000" does
                // not.
                if (!target.isEmpty() && !consumed.isEmpty()) {
                    if (Integer.parseInt(consumed) >= Integer.parseInt(target)) {
                        count++;
                    }
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Deletes every reminder row. Passing a null WHERE clause makes delete return the number of
     * rows removed, so the result is true when at least one row was deleted and false for an empty
     * table.
     */
    public final boolean deleteAllNotifications() {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.delete(TABLE_NOTIFICATION, null, null);
        db.close();

        if (id > 0) {
            result = true;
            AppLog.logError("IN_DB", "DeleteNotificationtbl ");
        } else {
            AppLog.logError("IN_DB", "not DeleteNotificationtbl");
            result = false;
        }
        return result;
    }

}
