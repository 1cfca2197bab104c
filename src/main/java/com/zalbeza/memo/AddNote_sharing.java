/*
 * A note editor screen that can be opened empty or pre-filled with plain text shared from another
 * app through an ACTION_SEND intent. onCreate applies the theme and label colour saved in
 * preferences, then fills two date fields with today's date: a display string in the user's chosen
 * format and a compact year-month-day sort key. The date-picker dialog rewrites both fields
 * together. The options menu saves the note through DBHelper and closes the screen, asks for
 * confirmation before deleting, or sends the date and text out through a share chooser.
 */
package com.zalbeza.memo;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddNote_sharing extends AppCompatActivity {


    /**
     * Holds the yyyyMMdd key that is stored as the note's ordering value, so notes sort by date as
     * plain strings.
     */
    private TextView Lb_DataOrdina;
    /**
     * Shows the same date in the format chosen in preferences, and this text is saved as the
     * note's date.
     */
    private TextView DataNota;
    private EditText Tb_Nota;
    private TextView Lb_Share;

    // gestione data e ordinamento
    private String annoOrd;
    private String meseOrd;
    private String giornoOrd;
    /**
     * Today's date, read once in onCreate and used only as the date picker's starting point; mese
     * is Calendar's zero-based month.
     */
    private int anno;
    private int mese;
    private int giorno;

    // gestione formato data
    private String formatoData;

    // var data formato
    private SimpleDateFormat mdformat;
    /**
     * Fixed at 0, so menuSalvaNota takes the insert branch and onCreateOptionsMenu inflates
     * menu_note.
     */
    private final int statusButton = 0;

    private Notas notas;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // gestione scelta Colore
        SharedPreferences prefcol = getSharedPreferences("COLOREBAR", MODE_PRIVATE);
        // The stored value is a theme style resource id, with AppTheme as the default; setTheme
        // runs before super.onCreate and setContentView so the layout is inflated with that theme.
        Integer prefcolore = prefcol.getInt("coloreBar", R.style.AppTheme);
        String bncolore = prefcol.getString("colorBn", "#1a237e");
        setTheme(prefcolore);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);


        // formato data pref
        SharedPreferences prefdata = getSharedPreferences("DATAFORMATO", MODE_PRIVATE);
        // "1" means day/month/year, "2" month/day/year and "3" year/month/day, matching the three
        // switches below and in the date picker.
        this.formatoData = prefdata.getString("dataformat", "1");
        SharedPreferences.Editor formato = prefdata.edit();
        formato.apply();


        final Calendar c = Calendar.getInstance();
        this.anno = c.get(Calendar.YEAR);
        this.mese = c.get(Calendar.MONTH);
        this.giorno = c.get(Calendar.DAY_OF_MONTH);

        this.DataNota = (TextView) findViewById(R.id.Data_Nota);
        final TextView lb_Stato = (TextView) findViewById(R.id.Lb_Stato);
        this.Lb_DataOrdina = (TextView) findViewById(R.id.Lb_DataOrdina);
        this.Lb_Share = (TextView) findViewById(R.id.Lb_Share);
        this.Tb_Nota = (EditText) findViewById(R.id.Tb_Nota);
        final Button bn_CalendarData = (Button) findViewById(R.id.Bn_CalendarData);

        lb_Stato.setTextColor(Color.parseColor(bncolore));

        lb_Stato.setText(getString(R.string.titolo_addnota) + "  ");


        //  gestione visualizzazione data formato
        Calendar calendar = Calendar.getInstance();

        // Each switch sets mdformat only when its own value matches, so the three together pick a
        // single pattern.
        switch (formatoData) {
            case "1":
                mdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN);
                break;
        }
        switch (formatoData) {
            case "2":
                mdformat = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                break;
        }
        switch (formatoData) {
            case "3":
                mdformat = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);
                break;
        }
        String strDate = mdformat.format(calendar.getTime());
        String thisYear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1; the padding below makes both parts two
        // digits wide, e.g. month index 2 and day 9 give "03" and "09".
        String thisMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String thisDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (thisMonth.length() == 1) {
            thisMonth = "0" + thisMonth;
        }
        if (thisDay.length() == 1) {
            thisDay = "0" + thisDay;
        }

        // Year, month and day joined with no separator, e.g. year followed by "0309", so string
        // order equals date order.
        this.Lb_DataOrdina.setText(thisYear + "" + thisMonth + "" + thisDay);
        this.DataNota.setText(strDate);


        // gestione funzionalita Share... ricevi Intent
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Any other launch, or a shared type other than text/plain, leaves the note field empty.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent

            }
        }


        // setOnclick sul pulsante Calendario date
        bn_CalendarData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apriCalendarDataNote();
            }
        });

    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by tapping outside; Ok runs deleteNota,
     * which closes the screen, and then shows a success toast through the application context,
     * while NO only closes the dialog.
     */
    private void menuDeleteNota() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddNote_sharing.this);
        alertDialog.setTitle(R.string.msg_alert_delete_titolo);
        alertDialog.setMessage(R.string.msg_alert_delete_testo);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_action_delete);
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNota();
                        MDToast.makeText(getApplicationContext(), getString(R.string.msg_pop_del_nota), MDToast.LENGTH_SHORT,
                                MDToast.TYPE_SUCCESS).show();
                    }
                });

        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    private void menuSalvaNota() {
        // An empty note is refused with a field error and an information dialog; nothing is
        // written and the screen stays open.
        if (Tb_Nota.getText().length() == 0) {
            Tb_Nota.setError("Devi inserire una Nota!");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddNote_sharing.this);
            alertDialog.setTitle("Block Notes");
            alertDialog.setMessage(R.string.msg_pop_no_nota);
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.ic_alarm_white);
            alertDialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            alertDialog.show();

        } else {
            if (this.statusButton == 1) {
                updateNota(); // UPDATE NOTA
                MDToast.makeText(getApplicationContext(), getString(R.string.msg_pop_up_nota), MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

            } else {
                salvaNota(); // SALVA NOTA
                MDToast.makeText(getApplicationContext(), getString(R.string.msg_pop_add_nota), MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

            }
        }
    }

    /**
     * Builds a fresh Notas that carries the id of the held notas plus the current date, text and
     * sort key, hands it to DBHelper.updateNota, then closes the screen.
     */
    private void updateNota() {
        DBHelper db = new DBHelper(this);
        Notas newNota = new Notas();

        newNota.setIdnota(notas.getIdnota());
        newNota.setDatanota(this.DataNota.getText().toString());
        newNota.setNotamemo(this.Tb_Nota.getText().toString());
        newNota.setOrdinanote(this.Lb_DataOrdina.getText().toString());

        db.updateNota(newNota);

        finish();

    }

    /**
     * Builds a Notas with no id from the displayed date, note text and sort key, inserts it
     * through DBHelper, then closes the screen; the caller's toast still appears because it uses
     * the application context.
     */
    private void salvaNota() {

        DBHelper db = new DBHelper(this);
        Notas newNota = new Notas();

        newNota.setDatanota(this.DataNota.getText().toString());
        newNota.setNotamemo(this.Tb_Nota.getText().toString());
        newNota.setOrdinanote(this.Lb_DataOrdina.getText().toString());

        db.insertNota(newNota);
        finish();
    }

    private void deleteNota() {
        DBHelper db = new DBHelper(this);
        db.deleteNota(notas);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(this.statusButton == 2){
            getMenuInflater().inflate(R.menu.menu_memo_add, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_note, menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_salva:
                menuSalvaNota();
                break;
            case R.id.action_delete:
                menuDeleteNota();
                break;
            case R.id.action_share:
                // Share text is the displayed date, a line break, then the note; it is placed in
                // Lb_Share and read back from there for the intent.
                String str = this.DataNota.getText().toString();
                String nota = this.Tb_Nota.getText().toString();
                this.Lb_Share.setText(str + " \n" + nota);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.Lb_Share.getText().toString());
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Sharing to..."));
                break;
        }

        // Every item, handled or not, also goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);

    }

    private void apriCalendarDataNote() {


        // The picker always opens at the date captured in onCreate, not at a date chosen earlier
        // in the dialog.
        DatePickerDialog dd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                String dateInString, gg, mm;
                // The picker's month is zero-based, so it is raised by 1 before padding; e.g.
                // dayOfMonth 7 and monthOfYear 0 give gg "07" and mm "01", so format "1" shows
                // "07/01/" followed by the year.
                monthOfYear = monthOfYear + 1;
                if (dayOfMonth < 10) {
                    gg = "0" + String.valueOf(dayOfMonth);
                } else {
                    gg = String.valueOf(dayOfMonth);
                }
                if (monthOfYear < 10) {
                    mm = "0" + String.valueOf(monthOfYear);
                } else {
                    mm = String.valueOf(monthOfYear);
                }


                try {

                    switch (formatoData) {
                        case "1":

                            dateInString = gg + "/" + mm + "/" + year;
                            DataNota.setText(dateInString);
                            break;
                    }
                    switch (formatoData) {
                        case "2":

                            dateInString = mm + "/" + gg + "/" + year;
                            DataNota.setText(dateInString);
                            break;
                    }
                    switch (formatoData) {
                        case "3":

                            dateInString = year + "/" + mm + "/" + gg;
                            DataNota.setText(dateInString);
                            break;
                    }

                    // PER ORDINAMENTO
                    annoOrd = String.valueOf(year);
                    meseOrd = mm;
                    giornoOrd = gg;

                    Lb_DataOrdina.setText(annoOrd + meseOrd + giornoOrd);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, this.anno, this.mese, this.giorno);
        dd.setTitle("");

        dd.show();
        // The hint toast is shown at the same time as the dialog.
        MDToast.makeText(getApplicationContext(), getString(R.string.msg_calendario), MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();

    }

    /**
     * Copies the shared text into the note field; a missing EXTRA_TEXT leaves the field as it was.
     */
    private void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            // Update UI to reflect text being shared

            this.Tb_Nota.setText(sharedText);

        }
    }
}
