/*
 * Runs the app's settings screen. It shows and stores the date format, the alarm sound and the
 * repeat interval, and it shows the media volume. It also copies the memo database to and from
 * external storage, exports or shares the memo list as text, and shares the backup file. onCreate
 * reads the "COLOREBAR", "DATAFORMATO", "DATABACKUP" and "SUONOSEL" preference files, fills the
 * labels, puts today's date in the chosen format into dataBackup, and wires each button. A backup
 * runs chiediExport, exportDB, then regBackup; a restore runs chiediImport, backupOp, then
 * importDB, or moveFile followed by importDB.
 */
package com.zalbeza.memo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class settingActivity extends AppCompatActivity {

    /**
     * Starts as the stored last-backup text read in onCreate. onCreate then replaces it with
     * today's date in the chosen format, and regBackup stores that date as the new last-backup
     * value.
     */
    private String dataBackup;
    /**
     * Music-stream volume as a whole percentage, truncated by an int cast: a current level of 7
     * out of a maximum of 15 gives 0.466…, shown as 46.
     */
    private int volume;
    private int currentVolume;
    /**
     * Handle to the "SUONOSEL" file. Its "suonosel" key holds the chosen sound's label text, which
     * provaSuono matches case by case.
     */
    private SharedPreferences sezSuono;
    private String suonoSez;
    private TextView LbSuonoTxt;
    private TextView Lb_Backup;
    private TextView Lb_Volume;
    private TextView Lb_Alarm;
    private SharedPreferences BackupData;
    private SharedPreferences.Editor databackup;
    private SharedPreferences.Editor suono;
    private SharedPreferences.Editor formato;
    private SharedPreferences.Editor allarme;
    private SharedPreferences dataFormat;
    /**
     * Opens the same "SUONOSEL" file as sezSuono; only the "ripeti" key is read or written through
     * it.
     */
    private SharedPreferences repeat;
    /**
     * Replaced on every play. startSound's completion listener stops and releases the instance
     * that was playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * TextView used as the buffer in which printLista and fileLista build the memo text; both
     * clear it first.
     */
    private TextView printMemo;
    /**
     * One request code is shared by every permission request here, so onRequestPermissionsResult
     * handles them all in a single branch and cannot tell them apart.
     */
    private static final int PERMISSIONS_REQUEST = 200;
    /**
     * The activity used as a Context by backupOp. Inside onCreate, the local Calendar also named c
     * hides it.
     */
    private final Context c = this;
    /**
     * Restore source chosen in backupOp's dialog: 1 runs importDB and 2 runs moveFile. It is reset
     * to 1 each time the dialog opens, to match the button that is checked in advance.
     */
    private int checkBackup = 1;


    /**
     * Reads every stored setting, sets the labels and radio buttons, asks for the storage
     * permissions and attaches all listeners. The listeners share the AudioManager and the alpha
     * animation captured here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated
        // layout uses it; when nothing is stored, AppTheme is used.
        SharedPreferences  sharedPreferences     = getSharedPreferences("COLOREBAR", 0);
        int                prefcolore            = sharedPreferences.getInt("coloreBar", R.style.AppTheme);
        // Button text color as a color string. Color.parseColor throws IllegalArgumentException if
        // the stored text is not a valid color, and that would stop the screen from opening.
        String             bncolore              = sharedPreferences.getString("colorBn", "#1a237e");
        setTheme(prefcolore);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        dataFormat    = getSharedPreferences("DATAFORMATO", 0);
        // "1", "2" and "3" select day/month/year, month/day/year and year/month/day; the default
        // "1" applies when nothing is stored.
        String formatoData = dataFormat.getString("dataformat", "1");

        BackupData  = getSharedPreferences("DATABACKUP", 0);
        // Shown in Lb_Backup further down, before this field is overwritten with today's date.
        dataBackup  = BackupData.getString("DataBackup", getString(R.string.backup_no));

        Button    bn_color       = findViewById(R.id.bn_color);
        Button    bn_Backup      = findViewById(R.id.Bn_Backup);
        Button    bn_Restore     = findViewById(R.id.Bn_Restore);
        Button    bn_Print       = findViewById(R.id.Bn_Print);
        Button    bn_Share       = findViewById(R.id.Bn_Share);
        Button    bn_Share_Backup= findViewById(R.id.Bn_Share_Backup);
        Button    bn_Setting     = findViewById(R.id.Bn_Setting);
        Button    bn_Delete      = findViewById(R.id.Bn_Delete);
        Button    bn_Sound       = findViewById(R.id.Bn_Sound);
        Button    bn_Refresh     = findViewById(R.id.Bn_Refresh);
        Button    bn_Alarm       = findViewById(R.id.Bn_Alarm);
        Lb_Backup                = findViewById(R.id.Lb_Backup);
        TextView  lb_Versione    = findViewById(R.id.Lb_Versione);
        Lb_Volume                = findViewById(R.id.Lb_Volume);
        Lb_Alarm                 = findViewById(R.id.Lb_Alarm);

        bn_color.setTextColor(Color.parseColor(bncolore));
        bn_Backup.setTextColor(Color.parseColor(bncolore));
        bn_Restore.setTextColor(Color.parseColor(bncolore));
        bn_Print.setTextColor(Color.parseColor(bncolore));
        bn_Share.setTextColor(Color.parseColor(bncolore));
        bn_Share_Backup.setTextColor(Color.parseColor(bncolore));
        bn_Setting.setTextColor(Color.parseColor(bncolore));
        bn_Delete.setTextColor(Color.parseColor(bncolore));
        bn_Sound.setTextColor(Color.parseColor(bncolore));
        bn_Refresh.setTextColor(Color.parseColor(bncolore));
        bn_Alarm.setTextColor(Color.parseColor(bncolore));

        printMemo             = findViewById(R.id.Lb_Print);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        RadioButton GMA       = findViewById(R.id.GMA_Setting);
        RadioButton MGA       = findViewById(R.id.MGA_Setting);
        RadioButton AMG       = findViewById(R.id.AMG_Setting);

        LbSuonoTxt            = findViewById(R.id.LbSuonoTxt);

        Animation animAlpha   = AnimationUtils.loadAnimation(this, R.anim.alpha);

        //-- CONTROLLO PERMESSI SCRITTURA/LETTURA RUNTIME MARSHMALLOW --//

        int PermissionCheck1  = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read and write access are checked and requested separately, both under
        // PERMISSIONS_REQUEST; a request is made only for the one that is missing.
        if (PermissionCheck1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST);
        }

        int PermissionCheck2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST);
        }

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        assert audio != null;
        currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The division is done in double so the ratio is not truncated to 0: 10 out of 15 gives
        // 0.666…, and the cast below turns it into 66.
        double volx = currentVolume / (double) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = (int) (volx * 100);
        Lb_Volume.setText("Volume: " + String.valueOf(volume) + " %");

        String versionName = "1.5.8";

        // The label is built from the localized app_version string followed by the version text.
        String version = getString(R.string.app_version) + ": " + versionName;
        lb_Versione.setText(version);

        // --------   SUONO DA UTILIZZARE PER ALLARME    ---------------//
        sezSuono = getSharedPreferences("SUONOSEL", 0);
        // Defaults to "Sound #1" when no choice is stored. The text must match one of provaSuono's
        // cases for a test play to produce sound.
        suonoSez = sezSuono.getString("suonosel", "Sound #1");
        LbSuonoTxt.setText(suonoSez);


        //------ VISUALIZZO RIPETIZIONE ALLARME SE GIA IMPOSTATA --------//

        repeat    = getSharedPreferences("SUONOSEL", 0);
        // The repeat setting is stored as its full label text, so the label can show it unchanged;
        // with nothing stored, the five-minute text is shown.
        String allarmeSez = repeat.getString("ripeti", "Repeat alarm after 5 min");
        Lb_Alarm.setText(allarmeSez);


        //-- ULTIMO BACKUP ESEGUITO SUL DATABASE (verrà resettato al delete del dblistmemo) --//

        Lb_Backup.setText("[" + getString(R.string.ultimo_backup) + " " + dataBackup + "]");
        // Supplies the current time for the date formatting in the switch below.
        Calendar c = Calendar.getInstance();

        //-- FORMATO ATTUALE PER DATA  GMA/MGA/AMG --//

        switch (formatoData) {
            // Each case checks its radio button before the change listener is attached below, so
            // this does not write the preference back. Each case also formats today's date with
            // two-digit day and month and a four-digit year. Any other stored value checks no
            // button and leaves dataBackup holding the stored last-backup text.
            case "1":
                GMA.setChecked(true);
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
                dataBackup = formatter.format(c.getTime());
                break;
            case "2":
                MGA.setChecked(true);
                SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                dataBackup = formatter1.format(c.getTime());
                break;
            case "3":
                AMG.setChecked(true);
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);
                dataBackup = formatter2.format(c.getTime());
                break;
        }

        //-- SALVO IL FORMATO DATA SELEZIONATO --//
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Only stores the choice. dataBackup keeps the format read when the screen opened, so
            // a backup made later during the same visit records the date in that earlier format.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each branch opens an editor, writes one key and applies it asynchronously; the
                // three branches differ only in the stored code.
                if (checkedId == R.id.GMA_Setting) {
                    dataFormat = getSharedPreferences("DATAFORMATO", 0);
                    formato = dataFormat.edit();
                    formato.putString("dataformat", "1");
                    formato.apply();
                } else if (checkedId == R.id.MGA_Setting) {
                    dataFormat = getSharedPreferences("DATAFORMATO", 0);
                    formato = dataFormat.edit();
                    formato.putString("dataformat", "2");
                    formato.apply();
                } else if (checkedId == R.id.AMG_Setting) {
                    dataFormat = getSharedPreferences("DATAFORMATO", 0);
                    formato = dataFormat.edit();
                    formato.putString("dataformat", "3");
                    formato.apply();
                }
            }
        });

        //-- LISTENERS --//

        bn_Refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Re-reads the volume because it may have changed since onCreate, for example in
                // the system sound settings opened by bn_Setting. It then plays the stored sound
                // so the user hears it at that level.
                currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                double volx = currentVolume / (double) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volume = (int) (volx * 100);
                Lb_Volume.setText("Volume: " + String.valueOf(volume) + " %");
                provaSuono();
            }
        });

        bn_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);
                // Opens the system sound settings. The volume label is not refreshed on return;
                // bn_Refresh does that.
                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                startActivityForResult(intent,0);
            }
        });

        bn_Sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                // The popup stores the chosen alarm sound and plays it as a preview.
                showFilterPopup(v);
            }
        });

        bn_Alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                // The popup stores the chosen repeat interval.
                showFilterPopupAlarm(v);
            }
        });

        bn_Share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);
                // Shares the memo list as plain text.
                fileLista();

            }
        });

        bn_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);
                // menu_context replaces this screen. finish removes it, so coming back later goes
                // through onCreate and reads the theme and button color again.
                Intent intent = new Intent(getApplicationContext(), menu_context.class);
                startActivity(intent);
                finish();
            }
        });


        //---- ESPORTA DATI SU SDCARD ----//

        bn_Backup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(settingActivity.this);

                alertDialog.setTitle(R.string.msg_titolo_backup);
                alertDialog.setMessage(R.string.msg_testo_backup);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.mipmap.ic_launcher);

                alertDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Export goes through chiediExport, which checks write access
                                // first.
                                chiediExport();
                            }
                        });
                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                alertDialog.show();

            }
        });


        //---- RIPRISTINA BACKUP DA SDCARD ----//

        bn_Restore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(settingActivity.this);
                alertDialog.setTitle(R.string.msg_titolo_restore);
                alertDialog.setMessage(R.string.msg_testo_restore);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.mipmap.ic_launcher);

                alertDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restore goes through chiediImport, which checks read access
                                // before opening the source dialog.
                                chiediImport();
                            }
                        });
                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();
            }
        });

        //-- CREA UN FILE DI TESTO DELLA MEMOLISTA   --//
        bn_Print.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);
                // Writes the memo list to a text file through FileHelper.
                printLista();
            }
        });

        //-- SHARE DBLISTMEMO --//
        bn_Share_Backup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);
                // Offers the backup copy at memo/dblistmemo for sharing.
                dbCloud();
            }
        });

        bn_Delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                view.startAnimation(animAlpha);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(settingActivity.this);
                alertDialog.setTitle(R.string.erase_memo_folder);
                alertDialog.setMessage(R.string.msg_delete_file);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton(R.string.si,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the exported text and database files through FileHelper.
                                // It then resets both the label and the stored DataBackup to the
                                // backup_no text; this label lacks the brackets and prefix that
                                // onCreate adds.
                                FileHelper fileHelper = new FileHelper();
                                fileHelper.deleteFileTxt();
                                fileHelper.deleteFileDb();
                                Lb_Backup.setText(R.string.backup_no);
                                MDToast.makeText(settingActivity.this, getString(R.string.msg_cleaned), MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                                BackupData = getSharedPreferences("DATABACKUP", 0);
                                databackup = BackupData.edit();
                                databackup.putString("DataBackup", getString(R.string.backup_no));
                                databackup.apply();
                            }
                        });
                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();

            }
        });

    }

    /**
     * Plays the sound stored under "suonosel" in two steps: the label text is mapped to an index,
     * then the index picks the player. "Default sound" maps to 0, "Sound #1" to "Sound #9" map to
     * 1–9, and any other text maps to -1, which matches no case in the second switch and plays
     * nothing.
     */
    private void provaSuono() {
        sezSuono = getSharedPreferences("SUONOSEL", 0);
        suonoSez = sezSuono.getString("suonosel", "Sound #1");

        int sel;

        switch (suonoSez) {
            case "Sound #1":
                sel = 1;
                break;
            case "Sound #2":
                sel = 2;
                break;
            case "Sound #3":
                sel = 3;
                break;
            case "Sound #4":
                sel = 4;
                break;
            case "Sound #5":
                sel = 5;
                break;
            case "Sound #6":
                sel = 6;
                break;
            case "Sound #7":
                sel = 7;
                break;
            case "Sound #8":
                sel = 8;
                break;
            case "Sound #9":
                sel = 9;
                break;
            case "Default sound" :
                sel = 0;
                break;
            default:
                sel = -1;
                break;
        }

        switch (sel) {

            case 0 :

                // Index 0 plays the system's default notification sound through Ringtone, not
                // mediaPlayer, so startSound is not involved and nothing is released here.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
                break;

            case 1:
                // Each case loads its raw resource into a new player that replaces mediaPlayer.
                // startSound must follow so the new player is started and later released.
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_1);
                startSound();
                break;

            case 2:
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_2);
                startSound();
                break;

            case 3:
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_3);
                startSound();
                break;

            case 4:
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_4);
                startSound();
                break;
            case 5:
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_5);
                startSound();
                break;

            case 6:
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_6);
                startSound();
                break;

            case 7:
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_7);
                startSound();
                break;

            case 8:
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_8);
                startSound();
                break;

            case 9:
                mediaPlayer = MediaPlayer.create(this, R.raw.notifica_9);
                startSound();
                break;


        }
    }


    /**
     * Shows the repeat-interval menu. The chosen item's label text is both shown in Lb_Alarm and
     * stored under "ripeti" in "SUONOSEL", so onCreate can show it again on the next visit.
     */
    private void showFilterPopupAlarm(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_time, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                repeat = getSharedPreferences("SUONOSEL", 0);
                allarme = repeat.edit();
                // Returning true marks the click as handled; any item outside the five listed
                // returns false and leaves the stored value unchanged.
                switch (item.getItemId()) {
                    case R.id.menu_time:
                        Lb_Alarm.setText("Repeat alarm after 5 min");
                        allarme.putString("ripeti", "Repeat alarm after 5 min");
                        allarme.apply();
                        return true;

                    case R.id.menu_time1:
                        Lb_Alarm.setText("Repeat alarm after 10 min");
                        allarme.putString("ripeti", "Repeat alarm after 10 min");
                        allarme.apply();
                        return true;

                    case R.id.menu_time2:
                        Lb_Alarm.setText("Repeat alarm after 15 min");
                        allarme.putString("ripeti", "Repeat alarm after 15 min");
                        allarme.apply();
                        return true;

                    case R.id.menu_time3:
                        Lb_Alarm.setText("Repeat alarm after 30 min");
                        allarme.putString("ripeti", "Repeat alarm after 30 min");
                        allarme.apply();
                        return true;

                    case R.id.menu_time4:
                        Lb_Alarm.setText("Repeat alarm after 1 hour");
                        allarme.putString("ripeti", "Repeat alarm after 1 hour");
                        allarme.apply();
                        return true;

                    default:
                        return false;
                }

            }
        });

        popup.show();
    }

    /**
     * Shows the sound menu. Picking an item stores its label under "suonosel", shows it in
     * LbSuonoTxt and plays it at once as a preview. The stored texts are exactly those provaSuono
     * matches, so bn_Refresh later replays the same sound.
     */
    private void showFilterPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_sound, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                sezSuono = getSharedPreferences("SUONOSEL", 0);
                suono = sezSuono.edit();


                switch (item.getItemId()) {
                    case R.id.menu_sound:

                        // Like index 0 in provaSuono, the default choice plays the system
                        // notification sound through Ringtone instead of a raw resource.
                        LbSuonoTxt.setText("Default sound");

                        suono.putString("suonosel", "Default sound");

                        suono.apply();

                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                        r.play();

                        return true;

                    case R.id.menu_sound1:
                        // The player is created before the choice is saved and started after it,
                        // so the preview is the sound just stored.
                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_1);
                        suono.putString("suonosel", "Sound #1");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #1");
                        startSound();
                        return true;

                    case R.id.menu_sound2:
                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_2);
                        suono.putString("suonosel", "Sound #2");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #2");
                        startSound();
                        return true;

                    case R.id.menu_sound3:
                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_3);
                        suono.putString("suonosel", "Sound #3");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #3");
                        startSound();
                        return true;

                    case R.id.menu_sound4:
                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_4);
                        suono.putString("suonosel", "Sound #4");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #4");
                        startSound();

                        return true;

                    case R.id.menu_sound5:
                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_5);
                        suono.putString("suonosel", "Sound #5");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #5");
                        startSound();

                        return true;

                    case R.id.menu_sound6:
                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_6);
                        suono.putString("suonosel", "Sound #6");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #6");
                        startSound();

                        return true;

                    case R.id.menu_sound7:
                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_7);
                        suono.putString("suonosel", "Sound #7");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #7");
                        startSound();

                        return true;

                    case R.id.menu_sound8:

                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_8);
                        suono.putString("suonosel", "Sound #8");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #8");
                        startSound();

                        return true;

                    case R.id.menu_sound9:
                        mediaPlayer = MediaPlayer.create(settingActivity.this, R.raw.notifica_9);
                        suono.putString("suonosel", "Sound #9");
                        suono.apply();
                        LbSuonoTxt.setText("Sound #9");
                        startSound();

                        return true;

                    default:
                        return false;
                }

            }
        });

        popup.show();
    }

    /**
     * Opens MainActivity and finishes this screen instead of returning through the back stack, so
     * Back lands on the main screen even when this screen was reached another way.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * exportDB runs only when write access is already granted at the moment of the click.
     */
    private void chiediExport() {

        int  PermissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if ( PermissionCheck == PackageManager.PERMISSION_GRANTED) {

            exportDB();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST);
        }

    }

    /**
     * The source-choice dialog opens only when read access is already granted at the moment of the
     * click.
     */
    private void chiediImport() {


        int  PermissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if ( PermissionCheck == PackageManager.PERMISSION_GRANTED) {

            backupOp();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST);
        }

    }

    //-- ESPORTA DATA DA DB A FILE SDCARD --//

    private void exportDB(){

        // Copies the app's internal database file, dblistmemo, into a memo folder at the root of
        // external storage, creating the folder if it is absent. File joins the parent and child
        // paths and collapses the doubled separator, so the target is memo/dblistmemo under the
        // storage root.
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source;
        FileChannel destination;
        File folder = new File(Environment.getExternalStorageDirectory()
                + "/memo");
        if(!folder.exists()){
            folder.mkdir();


        }

        // Resolved under the data directory, this names the app's own database file; the package
        // name in the path must match the app's package.
        String currentDBPath = "/data/com.zalbeza.memo/databases/dblistmemo";
        String backupDBPath  = "//memo/dblistmemo";
        File currentDB = new File(data,currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // The whole file is copied from position 0 in one transfer. regBackup and the success
            // toast run only when no IOException occurs; otherwise only the stack trace is printed
            // and the stored backup date stays as it was.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
            regBackup();
            MDToast.makeText(this, getString(R.string.backup_toast) + " sdcard/memo/dblistmemo",MDToast.LENGTH_SHORT,MDToast.TYPE_SUCCESS).show();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Stores dataBackup, today's date formatted in onCreate, as the last-backup value and
     * refreshes Lb_Backup in the same bracketed form that onCreate uses.
     */
    private void regBackup() {

        BackupData = getSharedPreferences("DATABACKUP", 0);
        databackup = BackupData.edit();
        databackup.putString("DataBackup", dataBackup);
        databackup.apply();

        // Reading the value back right after apply returns the new value, because apply updates
        // the in-memory preferences at once and writes to disk later.
        dataBackup = BackupData.getString("DataBackup", getString(R.string.backup_no));

        //-- ULTIMO BACKUP ESEGUITO SUL DATABASE (verrà resettato al delete del dblistmemo)
        Lb_Backup.setText("[" + getString(R.string.ultimo_backup) + " " + dataBackup + "]");

    }


    //-- IMPORTA FILE DA SDCARD PER ACCEDERE AL BACKUP
    private void importDB(){

        // Copies memo/dblistmemo from external storage over the app's database file, the reverse
        // of exportDB.
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();

        String currentDBPath = "//data/com.zalbeza.memo/databases/dblistmemo";
        String backupDBPath  = "/memo/dblistmemo";
        File currentDB = new File(data,currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            // When external storage cannot be written, nothing is copied and no message appears.
            // When the backup file is missing, only the file_non_esiste toast is shown.
            if (sd.canWrite()) {
                if (backupDB.exists()) {
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    // Overwrites the live database with the full backup in a single transfer from
                    // position 0.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    MDToast.makeText(this, getString(R.string.restore_toast), MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();

                } else {
                    MDToast.makeText(this, getString(R.string.file_non_esiste),MDToast.LENGTH_LONG,MDToast.TYPE_SUCCESS).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-- RIPRISTINA DA FILE BACKUP (SE IMPORTATO) --//
    private void moveFile() {

        // Takes a dblistmemo file from the download folder of external storage and copies it into
        // memo. It then deletes the download copy and restores the copied file through importDB.
        File sd = Environment.getExternalStorageDirectory();
        String inputPath = sd + "/download/";
        String inputFile = "dblistmemo";
        String outputPath = sd + "/memo/";
        String outputFile = "dblistmemo";


        File fileOr = new File(inputPath + inputFile);
        try {
            if (fileOr.exists()) {

                // mkdirs creates memo and any missing parent folders.
                File dir  = new File(outputPath);
                if (!dir.exists()){
                    dir.mkdirs();
                }

                InputStream in = null;
                try {
                    in = new FileInputStream(inputPath + inputFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    MDToast.makeText(getApplicationContext(), getString(R.string.file_non_esiste), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                    return;
                }

                OutputStream out = new FileOutputStream(outputPath + outputFile);

                // Copies in 1024-byte chunks until read returns -1 at the end of the file. Each
                // write uses only the count actually read, so a 2500-byte file goes out as 1024,
                // 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                assert in != null;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                in.close();

                out.flush();
                out.close();

                // The download copy is deleted only after both streams are closed. An IOException
                // earlier in the copy skips both this delete and importDB.
                new File(inputPath + inputFile).delete();
                importDB();
            } else {
                MDToast.makeText(this, getString(R.string.file_non_esiste), MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks which restore source to use. The backup_fileMemo choice (checkBackup 1) restores the
     * existing memo copy through importDB; the other choice (2) first brings the file in from the
     * download folder through moveFile.
     */
    private void backupOp(){

        LayoutInflater li = LayoutInflater.from(c);
        View mView = li.inflate(R.layout.check_backup, null);
        AlertDialog.Builder alertDialogBackup = new AlertDialog.Builder(c);

        alertDialogBackup.setView(mView);
        RadioGroup radio_File = mView.findViewById(R.id.radio_File);
        RadioButton backup_fileMemo = mView.findViewById(R.id.backup_fileMemo);
        // backup_fileMemo is checked before the listener is attached, so checkBackup is set to 1
        // by hand on the next line.
        radio_File.check(backup_fileMemo.getId());
        checkBackup = 1;
        radio_File.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.backup_fileMemo){
                    checkBackup = 1;
                }else {
                    checkBackup = 2;
                }
            }
        });

        alertDialogBackup.setTitle(R.string.button_restore)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(R.string.button_restore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {

                        // checkBackup holds the radio choice at the moment Restore is pressed.
                        if (checkBackup == 1){
                            importDB();
                        }else if (checkBackup == 2){
                            moveFile();
                        }else{
                            MDToast.makeText(getApplicationContext(), getString(R.string.devi_fare_una_scelta), 0, MDToast.LENGTH_LONG).show();
                        }
                    }
                })

                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });

        // The dialog is built on c, the activity, so it is owned by this screen's window.
        AlertDialog alertDialogAndroid = alertDialogBackup.create();
        alertDialogAndroid.show();

    }

    //-- CONTROLLO PERMESSI UTENTE --//
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int... grantResults) {
        // Handles every request from this activity, since all of them share PERMISSIONS_REQUEST.
        // Only the first result is checked: a grant does nothing further, while a denial or an
        // empty result shows both the write and the read warning.
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // permission is not granted
                    MDToast.makeText(this, getString(R.string.toast_scrittuta), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    MDToast.makeText(this, getString(R.string.toast_lettura), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
                return;
            }
        }
    }


    //-- FORMATTO LE LISTA PER UN  FILE DI TESTO DA SALVARE IN TXT SULLA SDCARD-- /
    private void printLista() {
        // Builds the list in printMemo: the uppercased title and a dashed line, then for each memo
        // its date, title, body and another dashed line, each on its own line. For a single memo
        // that gives six lines.
        printMemo.setText("");
        DBHelper db = new DBHelper(this);
        String txtTitolo = getString(R.string.titolo_memo) + "\n";

        printMemo.append(txtTitolo.toUpperCase());
        printMemo.append("---------------------" + "\n");

        // Each field read calls getAllContacts again and takes item i from the list it returns.
        for (int i = 0; i < db.getAllContacts().size(); i++) {

            printMemo.append(db.getAllContacts().get(i).getDatamemo() + "\n");
            printMemo.append(db.getAllContacts().get(i).getTitolo() + "\n");
            printMemo.append(db.getAllContacts().get(i).getMemo() + "\n");
            printMemo.append("---------------------" + "\n");
        }

        // FileHelper.saveToFile writes the built text; its boolean result chooses between the
        // success toast and the warning.
        if(FileHelper.saveToFile(printMemo.getText().toString())){
            MDToast.makeText(this,getString(R.string.toast_salva_su_txt) + " sdcard/memo/data.txt",MDToast.LENGTH_SHORT,MDToast.TYPE_SUCCESS).show();
        }else {
            MDToast.makeText(this, "Error save file!!!", MDToast.LENGTH_SHORT,MDToast.TYPE_WARNING).show();
        }




    }

    //-- CONDIVIDE LA MEMOLISTA COME TESTO --//

    private void fileLista() {
        // Builds the same text as printLista, then hands it to a share chooser as plain text in
        // EXTRA_TEXT instead of saving it.
        printMemo.setText("");
        DBHelper db = new DBHelper(this);
        String txtTitolo = getString(R.string.titolo_memo) + "\n";

        printMemo.append(txtTitolo.toUpperCase());
        printMemo.append("---------------------" + "\n");

        for (int i = 0; i < db.getAllContacts().size(); i++) {

            printMemo.append(db.getAllContacts().get(i).getDatamemo() + "\n");
            printMemo.append(db.getAllContacts().get(i).getTitolo() + "\n");
            printMemo.append(db.getAllContacts().get(i).getMemo() + "\n");
            printMemo.append("---------------------" + "\n");
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, printMemo.getText().toString());


        shareIntent.setType("text/plain");

        // createChooser makes the user pick the receiving app each time, rather than reusing a
        // default.
        startActivity(Intent.createChooser(shareIntent, "Sharing with..."));

    }


    /**
     * Routes the player to the music stream before starting it; this is the stream whose level
     * Lb_Volume shows, so a preview sounds at that level.
     */
    private void startSound() {

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.start();
        // On completion the player is stopped and released, so each instance plays once and must
        // be recreated for the next play.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
            }
        });
    }


    //--- CONDIVIDE IL FILE DBLISTMEMO --//


    private void dbCloud() {

        File sd = Environment.getExternalStorageDirectory();
        String backupDBPath  = "memo/dblistmemo";
        File backupDB = new File(sd, backupDBPath);

        Uri uri = Uri.parse("file://" + backupDB);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is set to text/plain even though the stream holds the database file.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        startActivity(Intent.createChooser(intent, "Sharing with..."));
    }
}
