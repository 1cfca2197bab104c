/*
 * Shows all lists stored through DBHelper and lets the user open, add, rename or delete them, with
 * statusLis deciding what a tap on a row does. onResume reloads the count and the rows each time
 * the screen returns. A tap in mode 0 opens activity_check for that row's id, while the menu's
 * edit entry switches to mode 2 so the next tap opens an edit dialog instead. Saving, renaming and
 * deleting all write through DBHelper, then finish and restart this activity, which rebuilds the
 * list and brings statusLis back to 0. Deleting first checks that the list has no check items.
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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

public class activity_lista extends AppCompatActivity {

	private final Context c = this;
	private Lista lista;
	private TextView Lb_ElencoLista ,Lb_item_numero;
	/**
	 * Screen mode: 0 means a tap opens the list's items, 1 makes creaFormInsert build the add
	 * dialog, and 2 means a tap opens the edit dialog for that row.
	 */
	private int statusLis = 0;
	/**
	 * Number of check items counted for idPos when the delete confirmation opens; it is read
	 * later, when Ok is pressed.
	 */
	private int num;
	private EditText Tb_Descrizione;
	private ListView listViewLista;
	/**
	 * IDposition is the tapped row's index and picks the Lista out of getAllLista; idPos is the
	 * adapter's row id, sent to activity_check and to richeCheck.
	 */
	private int IDposition;
	private int idPos;

	//------------ Chiamata Pagina --------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sharedPreferences= getSharedPreferences("COLOREBAR",Context.MODE_PRIVATE);
		Integer prefcolore = sharedPreferences.getInt("coloreBar",R.style.AppTheme) ;
		String bncolore = sharedPreferences.getString("colorBn","#1a237e") ;
		// The saved theme must be applied before super.onCreate and setContentView so the inflated
		// views use it; AppTheme is the fallback when nothing is stored.
		this.setTheme(prefcolore);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);
		Lb_ElencoLista = findViewById(R.id.Lb_ElencoLista);
		TextView Lb_Stato = findViewById(R.id.Lb_Stato);
		// Color.parseColor throws IllegalArgumentException on a string it cannot read, so colorBn
		// must hold a color in a form like the default #1a237e.
		Lb_Stato.setTextColor(Color.parseColor(bncolore));
		Lb_item_numero = findViewById(R.id.Lb_item_numero);
		Lb_item_numero.setTextColor(Color.parseColor(bncolore));
		Lb_ElencoLista.setTextColor(Color.parseColor(bncolore));
		//----- Apertura elemento
		listViewLista = findViewById(R.id.listView_Lista);
		listViewLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Position and id are stored on every tap, so the edit dialog and the
							// delete check use the row tapped last.
							IDposition = position;
							idPos = (int) id;
							if (statusLis == 0) {
								IDposition = position;
								idPos = (int) id;
								Intent intent = new Intent(activity_lista.this, activity_check.class);
								Bundle b = new Bundle();
								b.putInt("IDLISTA", idPos);
								intent.putExtras(b);
								startActivity(intent);
							} else if (statusLis == 2) {
								// In edit mode the tap opens the edit form instead of the list's
								// items.
								creaFormInsert();
							}
						}
					});
        }

	//----------- Aggiornamento -------------------------------------------------------------------------------------------------------
	private void updateLista() {
		DBHelper db = new DBHelper(this);
		Lista newLista = new Lista();
		// Keeps the id of the Lista loaded in creaFormInsert so the update targets that row; the
		// new name is upper-cased like new entries.
		newLista.setIdlista(lista.getIdlista());
		newLista.setNomelista(Tb_Descrizione.getText().toString().toUpperCase());
		db.updateLista(newLista);
		// Finishing and relaunching with the same intent rebuilds the activity, which reloads the
		// rows in onResume and resets statusLis to 0.
		finish();
		startActivity(getIntent());
	}

	//------------ Salvataggio ---------------------------------------------------------------------------------------------------------
	private void saveLista() {
		DBHelper db = new DBHelper(this);
		Lista newLista = new Lista();
		newLista.setNomelista(Tb_Descrizione.getText().toString().toUpperCase());
		db.insertLista(newLista);
		finish();
		startActivity(getIntent());
	}
	//--------------- Cancella ----------------------------------------------------------------------------------------------------------
	private void deleteLista() {
		DBHelper db = new DBHelper(this);
		// lista is the row loaded by the edit dialog, so this delete depends on creaFormInsert
		// having run in mode 2.
		db.deleteLista(lista);
		finish();
		startActivity(getIntent());
	}

	//---------------- String ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		DBHelper db = new DBHelper(this);
		// The count fills the bracketed counter, for example 3 gives [ 3 ], and zero switches the
		// heading to the empty-list message.
		int numeroListe = db.richeListe();
		Lb_item_numero.setText("[ "+ numeroListe+ " ]");
		if (numeroListe == 0){
			Lb_ElencoLista.setText(getString(R.string.lista_no_list));
		}else {Lb_ElencoLista.setText(getString(R.string.lista_elenco));}
		ArrayList<Lista> categoria = db.getAllLista();
		Adapter_lista adapter = new Adapter_lista( this,categoria);
		// A new adapter is built on every resume, so changes made in activity_check or on this
		// screen show up on return.
		listViewLista.setAdapter(adapter);
		super.onResume();
	}

	//----------------- Form di inserimento -------------------------------------------------------------------------------------------
	private void creaFormInsert(){
		View mView = LayoutInflater.from(c).inflate(R.layout.input_lista, null);
		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
		alertDialogBuilderUserInput.setView(mView);
		final DBHelper db = new DBHelper(this);
		if (statusLis == 1) {
			Tb_Descrizione = mView.findViewById(R.id.Tb_Descrizione);
			// Typing is in capitals; saveLista also upper-cases the text, so pasted lowercase text
			// is stored the same way.
			Tb_Descrizione.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
			alertDialogBuilderUserInput.setTitle(R.string.add_lista).setIcon(R.drawable.ic_editor).setCancelable(false)
				.setPositiveButton(R.string.button_salva, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialogBox, int id) {
						// An empty name is rejected with a toast and the mode goes back to 0; the
						// button still closes the dialog, so the user has to reopen the form.
						if (Tb_Descrizione.getText().length() == 0){
							MDToast.makeText(getApplicationContext(), getString(R.string.toast_no_psw), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
							statusLis = 0;
						} else {
							saveLista();
						}}
					}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialogBox, int id) {dialogBox.cancel(); statusLis = 0;}});
		}else if (statusLis == 2){
			Tb_Descrizione = mView.findViewById(R.id.Tb_Descrizione);
			// Picks the Lista by list position, which relies on getAllLista returning rows in the
			// same order the adapter shows them; a position past the end throws
			// IndexOutOfBoundsException.
			lista = db.getAllLista().get(IDposition);
			Tb_Descrizione.setText(lista.getNomelista());
			alertDialogBuilderUserInput.setTitle(R.string.lista_edit).setIcon(R.drawable.ic_editor).setCancelable(false)
				.setPositiveButton(R.string.button_aggiorna, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogBox, int id) {
						updateLista();
						}	})
		        .setNeutralButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialogBox, int id) { dialogBox.cancel(); statusLis = 0; }})
		        .setNegativeButton(R.string.button_delete, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialogBox, int id) {cancellaLista();}});
		}
		AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
		alertDialogAndroid.show();
	}

	//--------------- Cancellazione ------------------------------------------------------------------------------------------------------
	private void cancellaLista() {
		DBHelper db = new DBHelper(this);
		// The item count is taken as the confirmation opens, and it uses the adapter id, not the
		// position.
		num = db.richeCheck(idPos);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.msg_alert_delete_titolo);
		alertDialog.setMessage(R.string.lista_delete);
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_action_delete);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {//Pulsante Ok
			public void onClick(DialogInterface dialog, int which) {
				// Only a list with zero items is deleted; otherwise the dialog closes and
				// apriAlertCheck explains why, and the list stays.
				if (num == 0) {
					deleteLista();
					statusLis = 0;
				} else {dialog.cancel(); apriAlertCheck();} } });
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.cancel();}});
		alertDialog.show();
	}

	//----------------- Alert apri ---------------------------------------------------------------------------------------------------------------------------
	private  void apriAlert(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Memo CheckList");
		alertDialog.setMessage(R.string.lista_select);
		alertDialog.setIcon(R.drawable.ic_editor);
		alertDialog.setCancelable(false);
		// Ok arms edit mode, so from then on a row tap opens the edit dialog instead of
		// activity_check.
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {statusLis = 2;MDToast.makeText(getApplicationContext(), getString(R.string.lista_select), MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();}});
		alertDialog.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.cancel(); statusLis = 0;}});
		alertDialog.show();
	}

	//---------------- Alert voci presenti ---------------------------------------------------------------------------------------------------------------
	private void apriAlertCheck() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.msg_alert);
		alertDialog.setMessage(R.string.lista_voci);
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_editor);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.cancel(); statusLis = 0;}});
		alertDialog.show();
	}

	//-------------- Menu -------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_lista, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Add sets mode 1 before building the form because creaFormInsert picks its title and
			// buttons from statusLis; edit only asks the user to pick a row.
			case R.id.menu_aggiungi:
				statusLis = 1;
				creaFormInsert();
				break;
			case R.id.menu_modifica:
				apriAlert();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
