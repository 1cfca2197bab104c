/*
 * Loads the deadline chosen by the extras, or starts a blank one dated today, and lets the user
 * set a due date and an alarm date and time through dialogs. The field scadenza holds the due date
 * and millisec holds the alarm instant between the dialogs and the save. Saving writes the row
 * through DBHelper using the label texts as they are shown. It then schedules a repeating
 * RTC_WAKEUP broadcast to Notification_recever whose request code is the deadline id, or cancels
 * that broadcast when no alarm is set. Finally it refreshes the home widget list and closes the
 * screen. Deleting removes the row, cancels the same alarm and refreshes the widget.
 */
package com.zalbeza.memo;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen for adding, editing or deleting a deadline and its alarm. A deadline is opened with
 * status 5 and its id in "idExp" (notification, main list) or with its id under "100000" (widget);
 * otherwise a new one starts, filled from "titolomemo" and "memonota" when a checklist or a note
 * sends them.
 */
public class ScadenzeActivity extends AppCompatActivity {
    private EditText Tb_Titolo, Tb_Memo;
    /**
     * These labels show the due date, its yyyyMMdd sort key and the alarm text; salvaScadenza
     * stores their text as it is, so changing how they are formatted changes what goes into the
     * database.
     */
    private TextView DataScad, Lb_Allarme, Lb_DataOrdina;
    // formato data scelto
    private String formatoData;
    // scadenza corrente, null se nuova
    private Contact contact;
    // ora dell'avviso in millisecondi, 0 senza avviso
    private long millisec = 0;
    /**
     * Due date being edited; it starts at the current instant, and the picker changes only its
     * year, month and day.
     */
    private final Calendar scadenza = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Mode 0 is MODE_PRIVATE; the theme is set before super.onCreate so it takes effect on
        // this screen.
        SharedPreferences sharedPreferences = getSharedPreferences("COLOREBAR", 0);
        Integer prefcolore = sharedPreferences.getInt("coloreBar", R.style.AppTheme);
        String bncolore = sharedPreferences.getString("colorBn", "#1a237e");
        setTheme(prefcolore);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scadenze);
        // A missing or unknown value falls to the dd/MM/yyyy pattern in formato.
        formatoData = getSharedPreferences("DATAFORMATO", 0).getString("dataformat", "1");
        TextView lb_Stato = (TextView) findViewById(R.id.Lb_Stato);
        Tb_Titolo = (EditText) findViewById(R.id.Tb_Titolo);
        Tb_Memo = (EditText) findViewById(R.id.Tb_Memo);
        DataScad = (TextView) findViewById(R.id.Data_Scad);
        Lb_DataOrdina = (TextView) findViewById(R.id.Lb_DataOrdina);
        Lb_Allarme = (TextView) findViewById(R.id.Lb_Allarme);
        lb_Stato.setTextColor(Color.parseColor(bncolore));

        Bundle b = getIntent().getExtras();
        // getInt returns 0 when status is absent, so a record is loaded only for status 5 or when
        // a "100000" key is present. The lookup takes idExp first and falls back to the value
        // under "100000", which is itself 0 when that key is also missing.
        if (b != null && (b.getInt("status") == 5 || b.containsKey("100000"))) {
            // getSingleScad gives null for a missing id: the screen then starts a new deadline
            contact = new DBHelper(this).getSingleScad(b.getInt("idExp", b.getInt("100000")));
        }
        if (contact != null) {
            lb_Stato.setText(getString(R.string.titolo_updatescad) + "  ");
            Tb_Titolo.setText(contact.getTitolo());
            Tb_Memo.setText(contact.getMemo());
            DataScad.setText(contact.getDatamemo());
            Lb_DataOrdina.setText(contact.getDataordina());
            Lb_Allarme.setText(contact.getDatascad());
            // The stored alarm time is kept, so saving an edit without touching the alarm either
            // schedules the same instant again or, when the value is 0, cancels it. A stored value
            // that is not a decimal number makes parseLong throw NumberFormatException.
            millisec = Long.parseLong(contact.getmillisec());
        } else {
            lb_Stato.setText(getString(R.string.titolo_addscad) + "  ");
            // A new deadline starts on today's date and today's sort key.
            mostraScadenza();
            Lb_Allarme.setText(R.string.msg_no_avviso);
            // Extras that lack these keys give null, which setText shows as empty text.
            if (b != null) {
                // status 3 (checklist) manda titolo e testo, status 4 (nota) solo il testo
                Tb_Titolo.setText(b.getString("titolomemo"));
                Tb_Memo.setText(b.getString("memonota"));
            }
        }

        findViewById(R.id.Bn_CalendarData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apriCalendarData();
            }
        });
        findViewById(R.id.Bn_Allarme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apriAllarme();
            }
        });
    }

    // "1" dd/MM/yyyy, "2" MM/dd/yyyy, "3" yyyy/MM/dd, come in AddNote
    private SimpleDateFormat formato(String ora) {
        // This is a String switch, and the ora suffix appends a time pattern. For 5 January 2030,
        // format "1" gives 05/01/2030, "2" gives 01/05/2030 and "3" gives 2030/01/05.
        switch (formatoData) {
            case "2":
                return new SimpleDateFormat("MM/dd/yyyy" + ora, Locale.UK);
            case "3":
                return new SimpleDateFormat("yyyy/MM/dd" + ora, Locale.UK);
            default:
                return new SimpleDateFormat("dd/MM/yyyy" + ora, Locale.ITALIAN);
        }
    }

    // data mostrata e chiave di ordinamento yyyyMMdd (sempre 8 cifre)
    private void mostraScadenza() {
        DataScad.setText(formato("").format(scadenza.getTime()));
        // Because the key always has the same width, text order equals date order: for example
        // 20300105 sorts after 20291231.
        Lb_DataOrdina.setText(new SimpleDateFormat("yyyyMMdd", Locale.UK).format(scadenza.getTime()));
    }

    private void apriCalendarData() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar's, so they are passed unchanged;
                // the hour and minute of scadenza are left as they were.
                scadenza.set(year, monthOfYear, dayOfMonth);
                mostraScadenza();
            }
        }, scadenza.get(Calendar.YEAR), scadenza.get(Calendar.MONTH), scadenza.get(Calendar.DAY_OF_MONTH)).show();
    }

    // avviso: prima la data, poi l'ora
    private void apriAllarme() {
        // A new Calendar is made on each call, starting at now, so both pickers open on the
        // current date and time. Dismissing either dialog leaves millisec and the label as they
        // were.
        final Calendar allarme = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                allarme.set(year, monthOfYear, dayOfMonth);
                // The time dialog opens only after a date has been confirmed, and it uses 24-hour
                // mode.
                new TimePickerDialog(ScadenzeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        allarme.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        allarme.set(Calendar.MINUTE, minute);
                        // Seconds and milliseconds are zeroed so the alarm fires exactly on the
                        // chosen minute. For example, picking 4 January 2030 and 09:30 with format
                        // "1" shows 04/01/2030 09:30.
                        allarme.set(Calendar.SECOND, 0);
                        allarme.set(Calendar.MILLISECOND, 0);
                        millisec = allarme.getTimeInMillis();
                        Lb_Allarme.setText(formato(" HH:mm").format(allarme.getTime()));
                    }
                }, allarme.get(Calendar.HOUR_OF_DAY), allarme.get(Calendar.MINUTE), true).show();
            }
        }, allarme.get(Calendar.YEAR), allarme.get(Calendar.MONTH), allarme.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void salvaScadenza() {
        // An empty title stops the save before anything is written and keeps the screen open.
        if (Tb_Titolo.getText().length() == 0) {
            Tb_Titolo.setError(getString(R.string.msg_err_titolo));
            MDToast.makeText(getApplicationContext(), getString(R.string.msg_err_titolo),
                    MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
            return;
        }
        DBHelper db = new DBHelper(this);
        // A new record is built with id 0; an edit keeps the loaded id so that updateContact
        // targets the same row.
        Contact nuova = new Contact(contact == null ? 0 : contact.getId(), Tb_Titolo.getText().toString(),
                Tb_Memo.getText().toString(), Lb_Allarme.getText().toString(), String.valueOf(millisec),
                DataScad.getText().toString(), Lb_DataOrdina.getText().toString());
        int id;
        if (contact == null) {
            db.insertContact(nuova);
            // The new row's id is read back after the insert, because it becomes both the alarm
            // request code and the idExp extra.
            id = db.ultimoIdScadenze();
        } else {
            db.updateContact(nuova);
            id = contact.getId();
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A positive millisec schedules a repeating wake-up alarm, and AlarmManager fires at once
        // an alarm whose start time has already passed. Zero cancels any alarm registered under
        // this id; PendingIntent matching ignores extras, so the intent without extras still finds
        // it.
        if (millisec > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, millisec, intervallo(), pendingAllarme(id, nuova));
        } else {
            alarmManager.cancel(pendingAllarme(id, null));
        }
        // The widget list is told to reload so it reflects the saved change.
        aggiornaWidget();
        MDToast.makeText(getApplicationContext(), getString(R.string.msg_scad_salva),
                MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
        finish();
    }

    private void menuDeleteScadenza() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ScadenzeActivity.this);
        alertDialog.setTitle(R.string.msg_alert_delete_titolo);
        // contact cannot be null here, because the delete item is visible only for a loaded
        // record.
        alertDialog.setMessage(contact.getTitolo());
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_action_delete);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The row is deleted first, then its alarm is cancelled through the same id-based
                // request code, so no reminder remains for a deadline that is gone.
                new DBHelper(ScadenzeActivity.this).deleteContact(contact);
                ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pendingAllarme(contact.getId(), null));
                aggiornaWidget();
                MDToast.makeText(getApplicationContext(), getString(R.string.msg_scad_del),
                        MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                finish();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and leaves the record untouched.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    // intervallo di ripetizione scelto in settingActivity ("ripeti")
    private long intervallo() {
        // The stored value is compared with fixed English texts. Any other value, or no value,
        // gives 5 minutes; for example "Repeat alarm after 10 min" gives 600000 ms.
        String ripeti = getSharedPreferences("SUONOSEL", 0).getString("ripeti", "Repeat alarm after 5 min");
        switch (ripeti) {
            case "Repeat alarm after 10 min":
                return 10 * 60000L;
            case "Repeat alarm after 15 min":
                return AlarmManager.INTERVAL_FIFTEEN_MINUTES;
            case "Repeat alarm after 30 min":
                return AlarmManager.INTERVAL_HALF_HOUR;
            case "Repeat alarm after 1 hour":
                return AlarmManager.INTERVAL_HOUR;
            default:
                return 5 * 60000L;
        }
    }

    // l'avviso va a Notification_recever con gli extra che legge; l'id della scadenza fa da request code
    private PendingIntent pendingAllarme(int id, Contact scad) {
        Intent intent = new Intent(this, Notification_recever.class);
        if (scad != null) {
            intent.putExtra("idExp", id);
            intent.putExtra("myTitolo", scad.getTitolo());
            intent.putExtra("myMemo", scad.getMemo());
            intent.putExtra("dataMemo", scad.getDatamemo());
        }
        // The deadline id is the request code, so each deadline has one alarm slot.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the new ones.
        return PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void aggiornaWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Every placed MemoWidget reloads its list; when no widget is placed, the id array is
        // empty.
        manager.notifyAppWidgetViewDataChanged(
                manager.getAppWidgetIds(new ComponentName(this, MemoWidget.class)), R.id.widget_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scadenze, menu);
        // si elimina solo una scadenza già salvata
        menu.findItem(R.id.action_delete).setVisible(contact != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_salva:
                salvaScadenza();
                break;
            case R.id.action_delete:
                menuDeleteScadenza();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
