/*
 * Exercises the Settings screen of the home activity: water units, the daily goal, the reminder
 * message length and the reminder sound dialog with its media players. Setup silences media by
 * giving every source a default clip, seeds preferences and the database as the splash screen
 * would, then starts the home activity. Each test opens Settings through the drawer and finds the
 * fragment among the activity's fragments, then clicks views and idles the main looper after each
 * click so posted work completes. Results are checked in preferences, today's statistics row, the
 * home screen's text or the players' shadow state.
 */
package com.brivodex.waterreminder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.CalendarFragmentTest;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
    /**
     * Started fresh in setUp for each test, so no screen state carries between tests.
     */
    private HomeActivity activity;
    /**
     * Both stay null until openSettings runs; tests that use click or field must call it first.
     */
    private SettingsFragment settings;
    private View screen;

    @Before
    public void setUp() {
        // Robolectric plays no sound: every tone opens as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // What the splash screen leaves behind: settings, a 1000 ml bottle, a 2000 ml goal and the
        // locked trophy list.
        prefs.setAppSettingsJson("{}");
        // Amounts are stored as millilitre strings; 2000 ml is the goal the unit tests convert.
        prefs.setFinalBottleWaterMl("1000");
        prefs.setFinalSuggestedWaterMl("2000");
        CalendarFragmentTest.splashState(db);
        // Starting the activity after seeding matters: it reads these values at start.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen from the drawer's Settings row. */
    private void openSettings() {
        activity.findViewById(R.id.menu_settings).performClick();
        idle();
        // The Settings fragment is found by type; if none is present, settings and screen stay
        // null and later lookups throw.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                settings = (SettingsFragment) fragment;
                screen = fragment.getView();
            }
        }
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void switchingToOuncesAndBackKeepsTheGoalInMillilitres() {
        openSettings();
        click(R.id.Linear_Wateroz);
        // The 2000 ml goal shown in ounces: 2000 ÷ 29.57 ≈ 67.6, rounded to 68.
        assertEquals("68", field(R.id.edt_water_quantity).getText().toString());
        click(R.id.Linear_ml);
        click(R.id.Linear_save);

        // 68 oz come back as 2011 ml: the goal stays in millilitres, within one ounce.
        assertEquals(2000, Integer.parseInt(prefs.getFinalSuggestedWaterMl()), 30);
        // Switching back to millilitres must also clear the all-ounces flag.
        assertFalse(prefs.isAllOz());
    }

    @Test
    public void newGoalBecomesTodaysTargetAndShowsOnHome() {
        // A drink on Home writes today's statistics row.
        activity.findViewById(R.id.Linear_drink_btn).performClick();
        // Lets the drink's database write complete before Settings is opened.
        idle();
        openSettings();
        EditText goal = field(R.id.edt_water_quantity);
        goal.setText("2500");
        // Sending Done makes the screen take up the typed goal before Save is pressed.
        goal.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(R.id.Linear_save);

        // Same "yyyy/MM/dd" English date key the statistics rows use.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        assertEquals("2500", db.getStatisticsForDate(today).source);
        // Back returns to Home, which has to pick up the new goal when it shows again.
        activity.onBackPressed();
        idle();
        // Home shows what is left of the new goal after the 200 ml drink.
        assertEquals("2300", ((TextView) activity.findViewById(R.id.txt_ml)).getText().toString());
    }

    @Test
    public void messagePastTheLengthLimitIsCutToIt() {
        openSettings();
        // A 120-character message, 20 over the limit.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append('a');
        }
        field(R.id.edt_noti_msg).setText(text);
        click(R.id.Linear_save);

        // Save keeps only the first 100 characters.
        assertEquals(100, prefs.getNotificationMessage().length());
    }

    @Test
    public void soundPickedInTheDialogIsTheOneSaved() {
        openSettings();
        click(R.id.Linear_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.List_ringtone);
        // Row 3 of the ringtone list is picked through its main row view, as a tap would.
        list.getAdapter().getView(3, null, list).findViewById(R.id.Linear_Main).performClick();
        // Done confirms the pick; Save then stores it.
        dialog.findViewById(R.id.txt_done).performClick();
        click(R.id.Linear_save);

        assertEquals("Coin Fall", prefs.getNotificationSoundName());
        // The picked sound is stored as a resource path ending in the raw resource name.
        assertTrue(prefs.getNotificationSound().endsWith("/raw/coin_fall"));
    }

    @Test
    public void replacedPreviewAndAlarmPlayersAreReleased() {
        openSettings();
        // Reads the alarm player before the dialog opens; the dialog is expected to replace it.
        MediaPlayer alarm = settings.alarmPlayer;
        click(R.id.Linear_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.List_ringtone);
        list.getAdapter().getView(3, null, list).findViewById(R.id.Linear_Main).performClick();
        // Clicking a row starts a preview, kept in a static field so it can be captured here.
        MediaPlayer preview = SettingsFragment.previewPlayer;
        // Clicking another row's radio replaces the preview; the first preview must be released
        // then, not only when the dialog closes.
        list.getAdapter().getView(2, null, list).findViewById(R.id.radio_btn).performClick();
        dialog.findViewById(R.id.txt_done).performClick();

        // END is the shadow state a player reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
    }

    @Test
    public void previewOfAPickedSoundWhoseFileIsGoneDoesNotCrash() {
        // A tone picked from storage earlier, whose copied file has since been deleted.
        String gone = "/data/ringtones/rain.ogg.mp3";
        // Any player given this path throws on data-source setup, as a deleted file would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(gone)), new IOException("deleted"));
        prefs.setNotificationSoundName("Coin Fall");
        // The stored sound points at the missing file while its name still reads "Coin Fall".
        prefs.setNotificationSound(gone);
        openSettings();
        click(R.id.Linear_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.List_ringtone);
        list.getAdapter().getView(3, null, list).findViewById(R.id.Linear_Main).performClick();
        dialog.findViewById(R.id.txt_done).performClick();
        // Playing the missing file must not crash; the label stays as picked.
        click(R.id.img_play);

        assertEquals("Coin Fall", ((TextView) screen.findViewById(R.id.tv_Sound)).getText().toString());
    }
}
