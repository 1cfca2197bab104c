/*
 * Exercises settingActivity and the preferences it writes, as other screens then see them. The
 * settings covered are the theme colour, date format, alarm sound, repeat time, volume, and the
 * backup, restore, delete and text export of the database on external storage. Setup registers the
 * nine notification sounds with ShadowMediaPlayer and records every player created. It also links
 * the device database path to Robolectric's database folder, so file copies from that path reach
 * the live data. Deadlines are saved through ScadenzeActivity and read back as titles, which shows
 * which database a restore left in place.
 */
package com.zalbeza.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(ctx);
    /**
     * Shadows of every MediaPlayer created during a test, in creation order, so a test can count
     * previews and check their state.
     */
    private final List<ShadowMediaPlayer> played = new ArrayList<>();
    /**
     * Backups and the text export land under memo/ in this directory; its download/ folder is the
     * other restore source.
     */
    private final File sd = Environment.getExternalStorageDirectory();
    // where the app's databases lie on a device, which settingActivity backs up and restores
    private final File deviceDbs = new File(Environment.getDataDirectory(), "data/com.zalbeza.memo/databases");

    @Before
    public void soundsAndFiles() throws Exception {
        // Each raw resource notifica_1 to notifica_9 gets media info for ShadowMediaPlayer under
        // its android.resource URI: 1000 ms long, with no preparation delay.
        for (int sound = 1; sound <= 9; sound++) {
            int id = ctx.getResources().getIdentifier("notifica_" + sound, "raw", ctx.getPackageName());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        // the device's layout: the databases folder at that path is the one DBHelper writes
        deviceDbs.getParentFile().mkdirs();
        // createSymbolicLink fails when the path already exists, so any link from an earlier test
        // is removed first.
        Files.deleteIfExists(deviceDbs.toPath());
        // The link makes the device path resolve to the folder holding dblistmemo, so a backup
        // copied from it, or a restore copied onto it, touches the database DBHelper opens.
        Files.createSymbolicLink(deviceDbs.toPath(), ctx.getDatabasePath("dblistmemo").getParentFile().toPath());
        // Both storage permissions start granted; the permission test denies write itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Saves a deadline with only a title typed, through the screen a user would use.
     */
    private static void saveDeadline(String titolo) {
        ScadenzeActivity screen = Ui.start(ScadenzeActivity.class);
        Ui.type(screen, R.id.Tb_Titolo, titolo);
        Ui.menu(screen, R.id.menu_salva);
    }

    /**
     * Titles of all deadline rows in the order getAllContacts returns them; the restore checks
     * compare this against a list.
     */
    private List<String> deadlines() {
        List<String> titles = new ArrayList<>();
        for (Contact contact : db.getAllContacts()) {
            titles.add(contact.getTitolo());
        }
        return titles;
    }

    @Test
    public void aThemeButtonStoresThemeAndColourThatEveryScreenUses() {
        settingActivity settings = Ui.start(settingActivity.class);
        Ui.tap(settings, R.id.bn_color);
        menu_context colours = Ui.start(menu_context.class, Ui.started(settings));
        Ui.tap(colours, R.id.red);
        assertEquals(settingActivity.class.getName(), Ui.started(colours).getComponent().getClassName());
        assertEquals(R.style.AppTheme_Red, ctx.getSharedPreferences("COLOREBAR", 0).getInt("coloreBar", 0));

        // A screen started after the choice resolves colorPrimary from the red style and uses the
        // same colour for Lb_Stato.
        MainActivity main = Ui.start(MainActivity.class);
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(Color.parseColor("#b71c1c"), primary.data);
        assertEquals(Color.parseColor("#b71c1c"), ((TextView) main.findViewById(R.id.Lb_Stato)).getCurrentTextColor());

        // Leaving settings with back starts MainActivity rather than only closing.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), Ui.started(settings).getComponent().getClassName());
    }

    @Test
    public void theChosenDateFormatIsUsedByNewNotesAndDeadlines() {
        settingActivity settings = Ui.start(settingActivity.class);
        // GMA is checked by default; picking MGA makes new notes and new deadlines fill in today's
        // date month first, and a reopened settings screen still shows MGA.
        assertTrue(((RadioButton) settings.findViewById(R.id.GMA_Setting)).isChecked());
        Ui.tap(settings, R.id.MGA_Setting);
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.UK).format(Calendar.getInstance().getTime());
        assertEquals(today, Ui.text(Ui.start(AddNote.class), R.id.Data_Nota));
        assertEquals(today, Ui.text(Ui.start(ScadenzeActivity.class), R.id.Data_Scad));
        assertTrue(((RadioButton) Ui.start(settingActivity.class).findViewById(R.id.MGA_Setting)).isChecked());
    }

    @Test
    public void soundRepeatVolumeAndSystemSettings() {
        settingActivity settings = Ui.start(settingActivity.class);
        assertEquals("Sound #1", Ui.text(settings, R.id.LbSuonoTxt));
        // Choosing a sound from the popup shows it, stores it under suonosel and starts a preview
        // player.
        Ui.tap(settings, R.id.Bn_Sound);
        Ui.popupItem("Sound #3");
        assertEquals("Sound #3", Ui.text(settings, R.id.LbSuonoTxt));
        assertEquals("Sound #3", ctx.getSharedPreferences("SUONOSEL", 0).getString("suonosel", ""));
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());

        Ui.tap(settings, R.id.Bn_Alarm);
        // The repeat choice is stored as the whole label text.
        Ui.popupItem("1 hour");
        assertEquals("Repeat alarm after 1 hour", Ui.text(settings, R.id.Lb_Alarm));
        assertEquals("Repeat alarm after 1 hour", ctx.getSharedPreferences("SUONOSEL", 0).getString("ripeti", ""));

        ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        // Music volume 15 shows as 100 %, so 15 is the stream's top level here; refresh also
        // creates and starts a second player.
        Ui.tap(settings, R.id.Bn_Refresh);
        assertEquals("Volume: 100 %", Ui.text(settings, R.id.Lb_Volume));
        assertEquals(2, played.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(1).getState());

        Ui.tap(settings, R.id.Bn_Setting);
        assertEquals(Settings.ACTION_SOUND_SETTINGS, Ui.started(settings).getAction());
    }

    @Test
    public void theDatabaseIsBackedUpSharedRestoredAndTheBackupDeleted() throws Exception {
        saveDeadline("Bollo");
        saveDeadline("Tasse");
        settingActivity settings = Ui.start(settingActivity.class);
        assertEquals("[" + ctx.getString(R.string.ultimo_backup) + " " + ctx.getString(R.string.backup_no) + "]", Ui.text(settings, R.id.Lb_Backup));
        // Backup asks for confirmation, copies dblistmemo to memo/ and stamps the label with
        // today's date as dd/MM/yyyy.
        Ui.tap(settings, R.id.Bn_Backup);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        File backup = new File(sd, "memo/dblistmemo");
        assertTrue(backup.exists());
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY).format(Calendar.getInstance().getTime());
        assertEquals("[" + ctx.getString(R.string.ultimo_backup) + " " + today + "]", Ui.text(settings, R.id.Lb_Backup));

        Ui.tap(settings, R.id.Bn_Share_Backup);
        assertEquals(Uri.parse("file://" + backup), Ui.chosen(settings).getParcelableExtra(Intent.EXTRA_STREAM));

        // A third deadline added after the backup must vanish on restore, which proves the file
        // replaced the live database.
        saveDeadline("Affitto");
        assertEquals(3, deadlines().size());
        Ui.tap(settings, R.id.Bn_Restore);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // Restore asks twice; leaving the second dialog's choice as it is restores from memo/.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Bollo", "Tasse"), deadlines());
        assertEquals(ctx.getString(R.string.restore_toast), ShadowToast.getTextOfLatestToast());

        // the backup, downloaded on this device
        File download = new File(sd, "download/dblistmemo");
        download.getParentFile().mkdirs();
        // Moving the file out of memo/ leaves download/ as the only copy.
        Files.move(backup.toPath(), download.toPath());
        saveDeadline("Affitto");
        Ui.tap(settings, R.id.Bn_Restore);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        ((RadioButton) Ui.dialog().findViewById(R.id.backup_fileDownload)).setChecked(true);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(download.exists());
        assertTrue(backup.exists());
        assertEquals(Arrays.asList("Bollo", "Tasse"), deadlines());
        // the next restore offers memo/ again, and that is what it restores from
        saveDeadline("Affitto");
        Ui.tap(settings, R.id.Bn_Restore);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Bollo", "Tasse"), deadlines());

        // A data.txt export is made first, so the delete can be seen to remove it along with the
        // backup.
        FileHelper.saveToFile("scadenze");
        Ui.tap(settings, R.id.Bn_Delete);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(backup.exists());
        assertFalse(new File(sd, "memo/data.txt").exists());
        assertEquals(ctx.getString(R.string.backup_no), Ui.text(settings, R.id.Lb_Backup));
        assertEquals(ctx.getString(R.string.msg_cleaned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoringWithoutABackupOrBackingUpWithoutPermissionChangesNothing() throws Exception {
        saveDeadline("Bollo");
        settingActivity settings = Ui.start(settingActivity.class);
        Ui.tap(settings, R.id.Bn_Restore);
        // With no file in download/, the restore shows file_non_esiste and the live rows stay as
        // they were.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        ((RadioButton) Ui.dialog().findViewById(R.id.backup_fileDownload)).setChecked(true);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.file_non_esiste), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Bollo"), deadlines());

        // With write denied, the backup makes no file; the request result is then fed by hand with
        // code 200 and -1, which is PERMISSION_DENIED, and the screen answers with toast_lettura.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.tap(settings, R.id.Bn_Backup);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(sd, "memo/dblistmemo").exists());
        settings.onRequestPermissionsResult(200, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        assertEquals(ctx.getString(R.string.toast_lettura), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDeadlinesAreExportedToDataTxtAndSharedAsText() throws Exception {
        db.insertContact(new Contact(0, "Bollo", "auto", ctx.getString(R.string.msg_no_avviso), "0", "05/01/2030", "20300105"));
        settingActivity settings = Ui.start(settingActivity.class);
        // A SCADENZE header, then one block per deadline between dashed rules: the date, then
        // Bollo and auto from the row.
        String expected = "SCADENZE\n---------------------\n05/01/2030\nBollo\nauto\n---------------------\n";

        // Bn_Print writes the text to memo/data.txt and toasts the path as sdcard/memo/data.txt;
        // Bn_Share then sends the same text through a chooser.
        Ui.tap(settings, R.id.Bn_Print);
        assertEquals(expected, new String(read(new File(sd, "memo/data.txt")), StandardCharsets.UTF_8));
        assertEquals(ctx.getString(R.string.toast_salva_su_txt) + " sdcard/memo/data.txt", ShadowToast.getTextOfLatestToast());

        Ui.tap(settings, R.id.Bn_Share);
        assertEquals(expected, Ui.chosen(settings).getStringExtra(Intent.EXTRA_TEXT));
    }
}
