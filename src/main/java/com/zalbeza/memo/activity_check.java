/*
 * Shows and edits the items of one checklist, whose id arrives in the launching intent's IDLISTA
 * extra. onCreate applies the saved theme and colours and wires item taps, and onResume queries
 * the database for the count and the items and fills the list view. Adding and editing share one
 * dialog built by creaFormInsert, whose mode comes from statusLis. Every save, update or delete
 * writes through a new DBHelper and then restarts the activity with its own intent, so onResume
 * reloads. The menu also exports unticked items as text, either to a share chooser or to
 * ScadenzeActivity as a memo.
 */
package com.zalbeza.memo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Activity for one checklist. Its state lives in fields shared by the menu handler, the dialog
 * callbacks and the database methods, not in arguments.
 */
public class activity_check extends AppCompatActivity {

    /**
     * Lb_printLista is used as a text buffer: riportaLista and riportaListaMemo build the export
     * text in it, and the share and memo actions read it back.
     */
    private TextView Lb_NomeLista, Lb_item_numero, Lb_printLista;

    /**
     * Inputs of the current add or edit dialog. creaFormInsert reassigns them each time it
     * inflates a new form, so they always point to the latest dialog.
     */
    private EditText Tb_Ordine, Tb_Voce;
    private CheckBox ListaCheck;
    private ListView listViewCheck;
    /**
     * Item loaded by the edit form; updateLista copies its id and deleteLista deletes it.
     */
    private Check lista;

    private Bundle  extras;

    /**
     * Dialog mode: 1 builds the add form and 2 the edit form. Some cancel handlers reset it to 0.
     */
    private int statusLis = 0;
    private int itemCount;
    /**
     * Checklist id from the IDLISTA extra; every query and every new or updated item is scoped by
     * it.
     */
    private int ListaID;
    /**
     * Index of the tapped row, used on a fresh getAllCheck result, so the adapter and that query
     * must return items in the same order.
     */
    private int IDposition;

    private final Context c = this;

    /**
     * 1 when the dialog's checkbox was ticked on save, otherwise 0; updateLista reads it.
     */
    private int checkNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Theme and colour are read before super.onCreate because setTheme only affects views
        // created after it. Defaults are AppTheme and a fixed hex string, and Color.parseColor
        // throws IllegalArgumentException if the stored string is not a valid colour.
        SharedPreferences sharedPreferences = getSharedPreferences("COLOREBAR", Context.MODE_PRIVATE);
        Integer prefcolore = sharedPreferences.getInt("coloreBar", R.style.AppTheme);
        String bncolore    = sharedPreferences.getString("colorBn", "#1a237e");

        setTheme(prefcolore);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        TextView lb_Stato = (TextView) findViewById(R.id.Lb_Stato) ;
        lb_Stato.setTextColor(Color.parseColor(bncolore));

        Lb_item_numero = (TextView) findViewById(R.id.Lb_item_numero);
        Lb_NomeLista   = (TextView) findViewById(R.id.Lb_NomeLista);
        TextView Lb_IDlista = (TextView) findViewById(R.id.Lb_idLista);
        Lb_printLista      = (TextView) findViewById(R.id.Lb_printLista);
        listViewCheck       = (ListView) findViewById(R.id.listView_Check);

        Lb_item_numero.setTextColor(Color.parseColor(bncolore));
        Lb_NomeLista.setTextColor(Color.parseColor(bncolore));

        DBHelper db = new DBHelper(this);

        extras = getIntent().getExtras();
        assert extras != null;
        // The restart in the save and delete paths reuses getIntent(), so this same extra is
        // present on every relaunch.
        ListaID = extras.getInt("IDLISTA");
        Lb_IDlista.setText(String.valueOf(extras.getInt("IDLISTA")));
        // The header is the lista string plus the name from the database. This label is later
        // upper-cased as the export title and shown in the delete-all confirmation.
        Lb_NomeLista.setText(getString(R.string.lista)+" "+db.getListaNome(extras.getInt("IDLISTA")));

        listViewCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap opens the form in edit mode for the tapped row.
                IDposition = position;
                statusLis=2;
                creaFormInsert();
            }
        });

    }

    //AGGIORNAMENTO RECORD
    private void updateLista(){
        DBHelper db = new DBHelper(this);
        Check newLista = new Check();
        // Keeps the id of the item opened in the edit form, so lista must have been set by
        // creaFormInsert in mode 2 before this runs.
        newLista.setIdchk(lista.getIdchk());
        // The order text must parse as an int, or Integer.parseInt throws NumberFormatException;
        // the dialog only checks that it is non-empty.
        newLista.setPrioritynumber(Integer.parseInt(Tb_Ordine.getText().toString()));
        newLista.setItemlista(Tb_Voce.getText().toString());
        newLista.setItemcheck(checkNum);
        newLista.setIdlista(ListaID);


        db.updateCheck(newLista);

        //visualizzo la classe
        finish();
        // finish plus startActivity with the same intent relaunches this screen with the same
        // IDLISTA, so onResume reloads the count and items from the database.
        startActivity(getIntent());
    }

    //SALVO RECORD DB
    private void saveLista(){

        DBHelper db = new DBHelper(this);
        Check newLista = new Check();
        newLista.setPrioritynumber(Integer.parseInt(Tb_Ordine.getText().toString()));
        newLista.setItemlista(Tb_Voce.getText().toString());
        // A new item is stored with itemcheck 0, so it counts as unticked and is included in the
        // exports.
        newLista.setItemcheck(0);
        newLista.setIdlista(ListaID);

        db.insertCheck(newLista);

        //visualizzo la classe
        finish();
        startActivity(getIntent());
    }

    private void deleteLista(){
        DBHelper db = new DBHelper(this);
        // Deletes the item held in lista, the one last opened in the edit form; only reached
        // through cancellaVoce from that form.
        db.deleteCheck(lista);

        //visualizzo la classe
        finish();
        startActivity(getIntent());
    }
    
    private void deleteListaCheck(){
        DBHelper db = new DBHelper(this);
        // Reached from the check_del_checked button in cancellaCheck; passes lista and the list id
        // to the helper.
        db.deleteCheckF(lista, ListaID);
        
        //visualizzo la classe
        finish();
        startActivity(getIntent());
    }
    
    private void deleteListaTutti(){
        DBHelper db = new DBHelper(this);
        // Reached only after the second confirmation in apriAlert.
        db.deleteCheckAll(lista, ListaID);

        //visualizzo la classe
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onResume() {

        DBHelper db = new DBHelper(this);
        // Runs after onCreate and again after each restart, so the count label and list reflect
        // the latest writes.
        itemCount = db.richeCheck(ListaID);
        // Share and Crea scadenza compare this text with "[ 0 ]" to detect a list with no unticked
        // items, so the format must stay the same.
        Lb_item_numero.setText("[ "+itemCount+" ]");

        //CARICO IL LISTVIEW
        ArrayList<Check> checklist =  db.getAllCheck(ListaID);
        // Adapter rows follow getAllCheck order, which is what the tap handler's position indexes
        // into.
        Adapter_check adapter =  new Adapter_check(this,checklist);
        listViewCheck.setAdapter(adapter);

        super.onResume();
    }

    //FORM INSERIMENTO VARIABILE
    private void creaFormInsert(){
        // Inflated with a null parent because the view is handed to the dialog builder.
        View mView = LayoutInflater
                .from(c)
                .inflate(R.layout.input_checklist,null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
        alertDialogBuilderUserInput.setView(mView);
        final TextView item_Lista;

        DBHelper db = new DBHelper(this);

        // Mode 1 fills the add form and mode 2 loads the tapped item. Any other value leaves the
        // builder with no fields or buttons.
        if (statusLis == 1) {
            Tb_Ordine = (EditText) mView.findViewById(R.id.Tb_Ordine);
            Tb_Voce   = (EditText) mView.findViewById(R.id.Tb_Voce);
            item_Lista= (TextView) mView.findViewById(R.id.Item_Lista);
            ListaCheck = (CheckBox) mView.findViewById(R.id.ListaCheck);
            
            item_Lista.setText(db.getListaNome(extras.getInt("IDLISTA")));
            // The order defaults to one past the highest order in the list; an empty list gives 1.
            Tb_Ordine.setText(String.valueOf(db.ultimoOrdine(ListaID) +1));
            Tb_Voce.requestFocus();
            // In add mode the checkbox is hidden and shrunk to a 1-pixel height so it takes almost
            // no space in the form.
            ListaCheck.setVisibility(View.INVISIBLE);
            ListaCheck.setHeight(1);

            alertDialogBuilderUserInput
                    .setTitle(R.string.add_list)
                    .setIcon(R.drawable.ic_editor)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_salva,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {

                                    // An empty item text is reported before an empty order.
                                    // AlertDialog buttons dismiss the dialog on click, so after a
                                    // message the form is closed and must be reopened.
                                    if (Tb_Voce.getText().length() == 0) {
                                        alertMSG(getString(R.string.toast_no_psw));
                                    }else if (Tb_Ordine.getText().length() == 0){
                                        alertMSG(getString(R.string.inserisci_ordine));
                                    }else {

                                        //SE IL CHECKLISTA E CAVEV --> 1 ALTRIMENTI 0
                                        if (ListaCheck.isChecked()) {
                                            checkNum = 1;
                                        } else {
                                            checkNum = 0;
                                        }

                                        saveLista();
                                    }


                                }
                            })
                    .setNegativeButton(R.string.button_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.cancel();
                                }
                            });
        }
        //PROVA UPDATE
        else if (statusLis == 2){
            Tb_Ordine  = (EditText) mView.findViewById(R.id.Tb_Ordine);
            Tb_Voce    = (EditText) mView.findViewById(R.id.Tb_Voce);
            item_Lista = (TextView) mView.findViewById(R.id.Item_Lista);
            ListaCheck = (CheckBox) mView.findViewById(R.id.ListaCheck);
            
            
            item_Lista.setText(Lb_NomeLista.getText().toString());
            // Re-queries the list and picks the tapped row; for example, tapping the third row
            // reads index 2.
            lista = db.getAllCheck(ListaID).get(IDposition);
            Tb_Ordine.setText(String.valueOf(lista.getPrioritynumber()));
            Tb_Voce.setText(lista.getItemlista());
            //CONTROLLO SE EG DIVERSO DA 1 O 0
            int checkItem = lista.getItemcheck();
            // Only an itemcheck of exactly 1 shows the box ticked with the check_da_fare label; 0
            // or any other value shows it unticked with check_fatto.
            if (checkItem == 1){
                ListaCheck.setChecked(true);
                ListaCheck.setText(R.string.check_da_fare);
            }else {
                ListaCheck.setChecked(false);
                ListaCheck.setText(R.string.check_fatto);
            }
            
            alertDialogBuilderUserInput
                    .setTitle(R.string.check_edit)
                    .setIcon(R.drawable.ic_editor)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_aggiorna,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {

                                    if (Tb_Voce.getText().length() == 0) {
                                        alertMSG(getString(R.string.toast_no_psw));
                                    }else if (Tb_Ordine.getText().length() == 0){
                                        alertMSG(getString(R.string.inserisci_ordine));
                                    }else {

                                        //SE IL CHECKLISTA E CAVEV --> 1 ALTRIMENTI 0
                                        if (ListaCheck.isChecked()) {
                                            checkNum = 1;
                                        } else {
                                            checkNum = 0;
                                        }

                                        updateLista();
                                    }

                                }
                            })
                    .setNeutralButton(R.string.button_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.cancel();
                                    statusLis = 0;
                                }
                            })
                    .setNegativeButton(R.string.button_delete,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    // Delete asks for confirmation first; lista is already set by
                                    // this edit form.
                                    cancellaVoce();
                                }
                            });
        }


        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    //CANCELLA VOCE
    private void cancellaVoce(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(R.string.msg_alert_delete_titolo);
        alertDialog.setMessage(R.string.check_delete);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_action_delete);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming deletes the item held in lista and restarts the screen.
                deleteLista();
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }
    
    //CANCELLA CHECKLISTA
    private void cancellaCheck(){
        // Offered by menu_delete: the check_del_checked button runs deleteListaCheck, the
        // check_del_tutti button opens a second confirmation in apriAlert, and the neutral button
        // closes.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(R.string.msg_alert_delete_titolo);
        alertDialog.setMessage(R.string.check_verificate);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_action_delete);

        alertDialog.setPositiveButton(R.string.check_del_checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteListaCheck();
            }
        });

        alertDialog.setNegativeButton(R.string.check_del_tutti, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                apriAlert();
            }
        });

        alertDialog.setNeutralButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    //CONFERMA CANCELLAZIONE
    private void apriAlert(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Memo CheckList");
        // The message starts with the header label, then the lista_delete text on a new line.
        alertDialog.setMessage(Lb_NomeLista.getText().toString()+"\n"+getString(R.string.lista_delete));
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_check_box_black_24dp);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //CANCELLO RECORD DB
                deleteListaTutti();

            }
        });

        alertDialog.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                statusLis = 0;
            }
        });

        alertDialog.show();
    }


    //MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_check, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        Bundle  b;

        switch (item.getItemId()) {

            case R.id.menu_addMemo:

                // This and menu_share test the label text rather than itemCount, so they depend on
                // the format set in onResume.
                if (Lb_item_numero.getText().equals("[ 0 ]")){
                    alertMSG(getString(R.string.msg_lista_vuota));
                }else {
                    // Fills Lb_printLista without a header, because the title travels separately
                    // in titolomemo.
                    riportaListaMemo();

                    intent = new Intent(this, ScadenzeActivity.class);
                    b = new Bundle();
                    // The title sent is the upper-cased header label, and the note is the text
                    // just built in Lb_printLista.
                    b.putInt("status", 3);
                    b.putString("titolomemo", Lb_NomeLista.getText().toString().toUpperCase());
                    b.putString("memonota", Lb_printLista.getText().toString());
                    intent.putExtras(b);
                    startActivity(intent);
                }
                break;

            case R.id.menu_aggiungi:
                statusLis = 1; //visualizzo il form di inserimento
                creaFormInsert();
                break;

            case R.id.menu_delete:
                // Deletion checks the row count, not the unticked count, so a list whose label
                // shows [ 0 ] can still reach the delete dialog.
                if (listViewCheck.getCount() == 0){
                    alertMSG(getString(R.string.msg_lista_vuota));
                }else {
                    cancellaCheck();
                }
                break;

            case R.id.menu_share:
                if (Lb_item_numero.getText().equals("[ 0 ]")){
                    alertMSG(getString(R.string.msg_lista_vuota));
                }else {
                    shareLista();
                }
                break;

            default:
                break;
        }
        // Every case ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }
    
    private void shareLista(){
        // Fills Lb_printLista with the header and unticked items, then sends that text as plain
        // text through the system chooser.
        riportaLista();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Lb_printLista.getText().toString());
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Sharing with..."));
    }

    /**
     * One-button message dialog used for all validation and empty-list warnings.
     */
    private void alertMSG(String strMSG){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Memo CheckList");
        alertDialog.setMessage(strMSG);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_check_box_black_24dp);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        alertDialog.show();

    }

    //TRASFERISCO LISTA IN Lb_printLista
    private void riportaLista(){
        // Cleared first so repeated exports do not pile up.
        Lb_printLista.setText("");
        //APRO IL DATABASE
        DBHelper db = new DBHelper(this);
        //RIPORTO LA TESTATA
        Lb_printLista.append(Lb_NomeLista.getText().toString().toUpperCase()+"\n");
        Lb_printLista.append("---------------------"+"\n");

        //RICAVO LISTA DA DATABASE
        for (int i = 0; i<db.getAllCheck(ListaID).size(); i++){
            // Only items with itemcheck 0 are exported. Each access runs getAllCheck again, so the
            // loop relies on the query returning the same rows each time.
            if ( db.getAllCheck(ListaID).get(i).getItemcheck()==0){
                Lb_printLista.append(db.getAllCheck(ListaID).get(i).getPrioritynumber()+ " - ");
                Lb_printLista.append(db.getAllCheck(ListaID).get(i).getItemlista()+ "\n");
            }
        }

    }


    //TRASFERISCO LISTA IN Lb_printLista --> classe ScadenzeActivity
    private void riportaListaMemo(){
        // Same filter and line format as riportaLista, but without the title and dashed line.
        Lb_printLista.setText("");
        //APRO IL DATABASE
        DBHelper db = new DBHelper(this);

        //RICAVO LISTA DA DATABASE
        for (int i = 0; i<db.getAllCheck(ListaID).size(); i++){
            if ( db.getAllCheck(ListaID).get(i).getItemcheck()==0){
                Lb_printLista.append(db.getAllCheck(ListaID).get(i).getPrioritynumber()+ " - ");
                Lb_printLista.append(db.getAllCheck(ListaID).get(i).getItemlista()+ "\n");
            }
        }

    }

}
