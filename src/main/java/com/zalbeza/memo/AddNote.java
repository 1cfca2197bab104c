/*
 * Creates a note, or edits one, on one screen. Started with a "position" extra, it loads that note
 * through DBHelper and works in edit mode. Without extras it works in new mode and fills in
 * today's date. Besides the date shown in the user's chosen format, it keeps a yyyyMMdd sort key
 * in Lb_DataOrdina, which the date picker rewrites. Saving checks that the text is not empty, then
 * updates or inserts and closes. The menu, chosen by mode, also offers delete, share, email and
 * making a deadline from the text.
 */
package com.zalbeza.memo;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class AddNote extends AppCompatActivity{
    // setto i valori dell'editText e del textView
    private EditText Tb_Nota;
    /**
     * Lb_DataOrdina holds the sort key that is saved with the note. Lb_Share only holds the text
     * built for sharing.
     */
    private TextView  DataNota,Lb_DataOrdina,Lb_Share;
    // formato data scelto
    private String formatoData;
    // nota corrente
    private Notas notas;
    /**
     * Set only in new mode, from formatoData, to format today's date.
     */
    private SimpleDateFormat mdformat;
    /**
     * Today's year, zero-based month and day, read in onCreate and used as the date picker's
     * starting date.
     */
    private int anno;
    private int mese;
    private int giorno;

    /**
     * Filled by the date picker and joined into the sort key.
     */
    private String annoOrd;
    private String meseOrd;
    private String giornoOrd;
    /**
     * 0 until onCreate runs, then 1 in edit mode or 2 in new mode. It decides both the menu shown
     * and whether saving updates or inserts.
     */
    private int statusButton = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* setto il tema come si richiede
        * devo fare attenzione all tema correnate che si richiede */
        SharedPreferences sharedPreferences = getSharedPreferences("COLOREBAR", 0);
        // setTheme runs before super.onCreate and setContentView so that the views are inflated
        // with the stored theme.
        Integer prefcolore = sharedPreferences.getInt("coloreBar", R.style.AppTheme);
        String bncolore = sharedPreferences.getString("colorBn","#1a237e");
        setTheme(prefcolore);
        super.onCreate(savedInstanceState);

        // creo la pagina
        setContentView(R.layout.activity_add_note);
        SharedPreferences  dataFormat = getSharedPreferences("DATAFORMATO",0);
        // "1", "2" and "3" select dd/MM/yyyy, MM/dd/yyyy and yyyy/MM/dd. "1" is used when nothing
        // is saved.
        formatoData = dataFormat.getString("dataformat","1");
        // richiediamo le condizioni correnti
        Calendar c = Calendar.getInstance();
        // recupero l'anno corrente
        anno = c.get(Calendar.YEAR);
        // recupero il mese corrente
        mese = c.get(Calendar.MONTH);
        // recupero il giono corrente
        giorno = c.get(Calendar.DAY_OF_MONTH);
        DataNota = (TextView) findViewById(R.id.Data_Nota);
        TextView lb_Stato = (TextView) findViewById(R.id.Lb_Stato);
        Lb_DataOrdina = (TextView) findViewById(R.id.Lb_DataOrdina);
        Lb_Share = (TextView) findViewById(R.id.Lb_Share);

        Tb_Nota = (EditText) findViewById(R.id.Tb_Nota);
        Button bn_CalendarData = (Button) findViewById(R.id.Bn_CalendarData);
        // imposto il colore al titolo della pagina come è stato richiesto dal user
        lb_Stato.setTextColor(Color.parseColor(bncolore));

        // richiedo gli extra passati all'activity
        Bundle b2 = getIntent().getExtras();

        DBHelper db = new DBHelper(this);
        // memorizzo il valore di b2
        if (b2 != null) {
            // recupero la posizione richiesta grazie all' id del valore della prima chiave
            int position = b2.getInt("position");
            // memorizzo i dati  dentro notas
            notas = db.getSingleNota(position);
            // inserisco i dati recuperati tra notas
            DataNota.setText(notas.getDatanota());
            Tb_Nota.setText(notas.getNotamemo());
            // In edit mode the note's stored sort key is kept until the picker or saving changes
            // it.
            Lb_DataOrdina.setText(notas.getOrdinanote());
            statusButton = 1;
            lb_Stato.setText(getString(R.string.titolo_updatenota)+ "  ");

        } else {
            statusButton = 2;
            lb_Stato.setText(getString(R.string.titolo_addnota)+ "  ");

            Calendar calendar = Calendar.getInstance();
            // scelto la modalità di localizzazzione

            switch (formatoData) {
                // Each of these three switches tests one value, so the formatoData value picks
                // exactly one pattern.
                case "1":
                    mdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN);
            }
            switch (formatoData) {
                case "2":
                    mdformat = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
            }
            switch (formatoData) {
                case "3":
                    mdformat = new SimpleDateFormat("yyyy/MM/dd", Locale.UK);
            }
            // applico la modelità del menu_choise_data == per la data recueprata
            String strDate = mdformat.format(calendar.getTime());

            String thisYear = String.valueOf(calendar.get(Calendar.YEAR));
            String thisMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String thisDay = String.valueOf(calendar.get(Calendar.DATE));

            // Month and day are padded to two digits. Month 3 and day 5 become "03" and "05", so
            // the key reads year followed by "0305".
            if (thisMonth.length() == 1) {
                thisMonth = "0" + thisMonth;
            }
            if (thisDay.length() == 1) {
                thisDay = "0" + thisDay;
            }
            String datacompleta = thisYear + "" + thisMonth + "" + thisDay;
            Lb_DataOrdina.setText(datacompleta);

            DataNota.setText(strDate);
        }
        // The picker writes both the shown date and the sort key.
        bn_CalendarData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apro la finestra di dialogo calendar
                apriCalendarDataNote();


            }
        });
    }
    /**
     * The dialog cannot be dismissed by tapping outside it. Ok deletes the note loaded in edit
     * mode, which also closes the screen, and then shows the toast through the application
     * context.
     */
    private void menuDeleteNota(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddNote.this);
        alertDialog.setTitle(R.string.msg_alert_delete_titolo); // Setting Dialog Title
        alertDialog.setMessage(R.string.msg_alert_delete_testo); // Setting Dialog Message
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_action_delete); // Setting Icon to Dialog
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteNota();
                MDToast.makeText(getApplicationContext(), getString(R.string.msg_pop_del_nota),
                        MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * An empty note is refused with an error on the field and a dialog, and nothing is saved.
     */
    private void menuSalvaNota(){
        // se nota è vuota ricevere un messaggio di pop up
        if (Tb_Nota.getText().length() == 0) {
            Tb_Nota.setError(getString(R.string.msg_err_nota));
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddNote.this);
            // Setting Dialog Title
            alertDialog.setTitle("Block Notes"); // Setting Dialog Title
            alertDialog.setMessage(R.string.msg_pop_no_nota); // Setting Dialog Message
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.ic_alarm_white); // Setting Icon to Dialog
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        } else {
            if (statusButton == 1){
                String ordina= Lb_DataOrdina.getText().toString();
                //controllo se la stringa recuperata è più lunga di 10
                if (ordina.length() >10){
                    //recupero il primo text ricevuto da DataNota
                    String dataN = DataNota.getText().toString();
                    String aa = "";
                    String mm = "";
                    String gg = "";
                    // recupero la data in modo valido secondo il formato richiesto
                    switch (formatoData) {
                        case "1":
                            aa = dataN.substring(6,10);
                            mm = dataN.substring(3,5);
                            gg = dataN.substring(0,2);
                    }
                    switch (formatoData) {
                        case "2":
                            aa = dataN.substring(6,10);
                            mm = dataN.substring(0,2);
                            gg = dataN.substring(3,5);
                    }
                    switch (formatoData) {
                        case "3":
                            aa = dataN.substring(0,4);
                            mm = dataN.substring(5,7);
                            gg = dataN.substring(8,10);
                    }

                    if (mm.length() == 1) {
                        mm = "0" + mm;
                    }
                    if (gg.length() == 1) {
                        gg = "0" + gg;
                    }
                    // convalido la data da inviare in lbdataordina
                    Lb_DataOrdina.setText(aa+mm+gg);
                    // aggiorno i dati
                    updateNota();
                }else{
                    updateNota();
                }
                // updateNota has already called finish. The toast still appears because it uses
                // the application context.
                MDToast.makeText(getApplicationContext(), getString(R.string.msg_pop_up_nota),
                        MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            }else{
                // altrimeni richamo la funzione SalvaNota()
                salvaNota();
                MDToast.makeText(getApplicationContext(), getString(R.string.msg_pop_add_nota),
                        MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            }
        }
    }
    /**
     * Copies the loaded note's id into a new Notas object holding the current fields. It needs
     * notas, so it only works in edit mode.
     */
    private void updateNota(){
        DBHelper db = new DBHelper(this);
        Notas newNota = new Notas();
        newNota.setIdnota(notas.getIdnota());
        newNota.setDatanota(DataNota.getText().toString());
        newNota.setNotamemo(Tb_Nota.getText().toString());
        newNota.setOrdinanote(Lb_DataOrdina.getText().toString());

        db.updateNota(newNota);
        finish();
    }
    /**
     * No id is set, so the database gives the new note its own id on insert.
     */
    private void salvaNota(){
        DBHelper db = new DBHelper(this);
        Notas newNota = new Notas();
        newNota.setDatanota(DataNota.getText().toString());
        newNota.setNotamemo(Tb_Nota.getText().toString());
        newNota.setOrdinanote(Lb_DataOrdina.getText().toString());

        db.insertNota(newNota);
        finish();

    }
    private void deleteNota(){
        DBHelper db = new DBHelper(this);
        db.deleteNota(notas);
        finish();
    }

    // richiedo il layout del menu nota
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onCreateOptionsMenu runs after onCreate has set statusButton. New mode gets
        // menu_memo_add and edit mode gets menu_note.
        if (statusButton == 2){
            getMenuInflater().inflate(R.menu.menu_memo_add, menu);
        }else {
            getMenuInflater().inflate(R.menu.menu_note, menu);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // elimino la nota
            case R.id.action_delete:
                menuDeleteNota();
                break;
            // apro l'activity share
            case R.id.action_share:

                // The shared text is the shown date, a line break, then the note text.
                String str = DataNota.getText().toString();
                Lb_Share.setText(str+" \n"+Tb_Nota.getText().toString());
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, Lb_Share.getText().toString());
                // definisco il tipo di testo da esportare
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Sharing to..."));
                break;
            // creo una scadenza dal testo della nota
            case R.id.menu_addMemo:
                // richiedo lo stato del valore per la schedulazione
                Intent intent2 = new Intent(AddNote.this,ScadenzeActivity.class);
                Bundle b2 = new Bundle();
                b2.putInt("status", 4);
                b2.putString("memonota",Tb_Nota.getText().toString());
                intent2.putExtras(b2);
                startActivity(intent2);
                break;
            case R.id.menu_salva:
                menuSalvaNota();
                break;
            case R.id.menu_send:
                sendEmail();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    // calendario data nota
    private void apriCalendarDataNote() {

        // The picker always opens on today's date from onCreate, not on the note's date.
        // monthOfYear is zero-based, so 1 is added.
        DatePickerDialog dd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // recupero il mese aggiungendo + 1 per correggere valore di partenza
                int mm = monthOfYear + 1;
                // se il giorno è minore di 10 aggiungo uno zero prima
                String gg;
                if (dayOfMonth < 10) {
                    gg = "0" + String.valueOf(dayOfMonth);
                }else {
                    gg = String.valueOf(dayOfMonth);
                }
                // controllo la lunghezza del mese + 1
                String mmg;
                if (mm < 10){
                    mmg = "0" + String.valueOf(mm);
                }else{
                    mmg = String.valueOf(mm);
                }

                try {
                    String dateInString ;
                    String dataCal ;
                    // applico la formattazzione richiesta ad ogni valore
                    switch (formatoData) {
                        case "1":
                            dateInString = gg + "/" + mmg + "/" + year;
                            DataNota.setText(dateInString);
                    }
                    switch (formatoData) {
                        case "2":
                            dateInString = mmg + "/" + gg + "/" + year;
                            DataNota.setText(dateInString);
                    }
                    switch (formatoData) {
                        case "3":
                            dateInString = year + "/" + mmg + "/" + gg;
                            DataNota.setText(dateInString);
                    }

                    annoOrd = String.valueOf(year);
                    meseOrd = mmg;
                    giornoOrd = gg;
                    // assegno i nuovi valori alla lb_DataOrdina
                    dataCal = annoOrd+meseOrd+giornoOrd;

                    // The key set here is 8 characters long, so a later save in edit mode keeps it
                    // as it is.
                    Lb_DataOrdina.setText(dataCal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, anno, mese, giorno);
        dd.setTitle("");
        dd.show();
        MDToast.makeText(getApplicationContext(), getString(R.string.msg_calendario),
                MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();

    }
    private void sendEmail() {
        Log.i("Send email", "");
        // One empty address fills each recipient list. The subject is the nota_del text plus the
        // shown date, and the body is the note.
        String[] TO = {""};
        String[] CC = {""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");


        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.nota_del)
                +" "+DataNota.getText().toString());
        emailIntent.putExtra(Intent.EXTRA_TEXT, Tb_Nota.getText().toString());

        // The screen closes once the chooser is started. If no app can handle the intent, an error
        // toast shows and the screen stays open.
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();

        } catch (ActivityNotFoundException ex) {
            MDToast.makeText(getApplicationContext(), getString(R.string.send_email_no),
                    MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }

}
