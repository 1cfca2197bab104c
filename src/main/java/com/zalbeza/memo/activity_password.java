/*
 * Lists stored entries made of a description, a user name and a password through DBHelper, and
 * edits them in one dialog whose shape depends on statusLis. A row tap always enters mode 2 and
 * opens the dialog filled with that entry, offering update, cancel and delete. The menu's add
 * entry sets mode 1 for an empty dialog with save and cancel. Save, update and delete each write
 * through DBHelper, then finish and restart this activity, so onResume reloads the count and the
 * rows. Deletion passes through a confirmation dialog first.
 */
package com.zalbeza.memo;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

public class activity_password extends AppCompatActivity {

	private final Context c = this;
	/**
	 * Entry loaded by the edit dialog; updatePassword and deletePassword act on its id.
	 */
	private Password password;
	private TextView Lb_Stato,Lb_item_numero ;
	private EditText Tb_User, Tb_Password, Tb_Descrizione;
	private ListView listViewPsw;
	/**
	 * Index of the tapped row, used to fetch the Password from getAllPassword; it is a list
	 * position, not a database id.
	 */
	private int idPosition ;
	private int numeroPassword;
	/**
	 * creaFormInsert builds the add dialog for 1 and the edit dialog for 2, so callers set it
	 * before calling.
	 */
	private int statusLis = 0;
	private Integer Prefcolore;
	private SharedPreferences sharedPreferences;
	//----------- Apertura pagina ------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sharedPreferences= getSharedPreferences("COLOREBAR",Context.MODE_PRIVATE);
		Prefcolore = sharedPreferences.getInt("coloreBar",R.style.AppTheme) ;
		String bncolore = sharedPreferences.getString("colorBn","#1a237e") ;
		// The theme is set before super.onCreate so the inflated layout uses the saved style.
		this.setTheme(Prefcolore);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);

		Lb_Stato = findViewById(R.id.Lb_Stato);
		Lb_Stato.setTextColor(Color.parseColor(bncolore));
		Lb_item_numero = findViewById(R.id.Lb_item_numero);
		Lb_item_numero.setTextColor(Color.parseColor(bncolore));
		listViewPsw = findViewById(R.id.listView_Password);
//--------------- Apertura dialog -------
		listViewPsw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						idPosition = position;
						// Every tap enters edit mode; unlike the lists screen, there is no
						// separate step that opens the row.
						statusLis = 2;
						creaFormInsert();
					}
				});
	}

	//------------------- Aggiornamento -----------------------------------------------------------------------------------------------------------
	private void updatePassword() {
        DBHelper db = new DBHelper(this);
        Password newPassword =new Password ();
        // Copies the id of the entry shown in the dialog; the three fields are stored as typed,
        // without trimming or upper-casing.
        newPassword.setIdpsw(password.getIdpsw());
        newPassword.setNomepsw(Tb_Descrizione.getText().toString());
        newPassword.setUsertext(Tb_User.getText().toString());
        newPassword.setPasswordtext(Tb_Password.getText().toString());
        db.updatePassword(newPassword);
        // Restarting the activity makes onResume rebuild the rows and the counter from the
        // database.
        finish();
        startActivity(getIntent());
    }
	//-------------------- Salvataggio ------------------------------------------------------------------------------------------------------------
	private void savePassword() {
		DBHelper db = new DBHelper(this);
		Password newPassword =new Password ();
		newPassword.setNomepsw(Tb_Descrizione.getText().toString());
		newPassword.setUsertext(Tb_User.getText().toString());
		newPassword.setPasswordtext(Tb_Password.getText().toString());
		db.insertPassword(newPassword);
		finish();
		startActivity(getIntent());
	}
	//------------------ Cancellazione -------------------------------------------------------------------------------------------------------------
	private void deletePassword() {
		DBHelper db = new DBHelper(this);
		// password is set only by the edit dialog, which is the only path that reaches this
		// delete.
		db.deletePassword(password);
		finish();
		startActivity(getIntent());
	}

	//------------------ Ricezione DB --------------------------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		DBHelper db = new DBHelper(this);
		numeroPassword = db.richePass();
		// The counter shows the total in brackets, for example [ 5 ].
		Lb_item_numero.setText("[ "+ numeroPassword+ " ]");
		ArrayList<Password> listPassword = db.getAllPassword();
		Adapter_password adapter = new Adapter_password( this,listPassword);
		listViewPsw.setAdapter(adapter);
		super.onResume();
		
	}
	//--------------------Form------------------------------------------------------------------------------------------------------------------
	private void creaFormInsert(){
		
		// One layout serves both modes; the fields are looked up again each time because every
		// dialog inflates a new view.
		View mView = LayoutInflater.from(c).inflate(R.layout.input_dialog_box, null);
		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(c);
		alertDialogBuilderUserInput.setView(mView);
		DBHelper db = new DBHelper(this);

		if (statusLis == 1){
			Tb_Descrizione =mView.findViewById(R.id.Tb_Descrizione);
			Tb_User =mView.findViewById(R.id.Tb_User);
			Tb_Password = mView.findViewById(R.id.Tb_Password);
			alertDialogBuilderUserInput.setTitle(R.string.titolo_dialog_add).setIcon(R.drawable.ic_lock_open).setCancelable(false)
					.setPositiveButton(R.string.button_salva, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialogBox, int id) {
						// Only the description is required; an empty user name or password is
						// saved as an empty string.
						if (Tb_Descrizione.getText().toString().equals("")){
							MDToast.makeText(getApplicationContext(), getString(R.string.toast_no_psw), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
						} else {savePassword();}
					}	})
					.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialogBox, int id) {dialogBox.cancel();	}});
		}else if (statusLis == 2){
			Tb_Descrizione = mView.findViewById(R.id.Tb_Descrizione);
			Tb_Password = mView.findViewById(R.id.Tb_Password);
			Tb_User = mView.findViewById(R.id.Tb_User);
			// Picks the entry by list position, which relies on getAllPassword returning rows in
			// the order the adapter shows them.
			password = db.getAllPassword().get(idPosition);
			Tb_Descrizione.setText(password.getNomepsw() );
			Tb_User.setText(password.getUsertext());
			// The stored password is placed in the field as text so it can be edited.
			Tb_Password.setText(password.getPasswordtext());
			alertDialogBuilderUserInput.setTitle(R.string.titolo_dialog_up).setIcon(R.drawable.ic_lock_open).setCancelable(false).setPositiveButton(R.string.button_aggiorna, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogBox, int id) {updatePassword();	}
			}).setNeutralButton(R.string.button_cancel, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialogBox, int id) { dialogBox.cancel(); }})
					.setNegativeButton(R.string.button_delete, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialogBox, int id) {cancellaPsw();}});
		}
		AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
		alertDialogAndroid.show();
	}

	//----------------------Alert cancellazione -----------------------------------------------------------------------------------------------
	private void cancellaPsw() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.msg_alert_delete_titolo);
		alertDialog.setMessage(R.string.msg_testo_psw_delete);
		alertDialog.setCancelable(false);
		alertDialog.setIcon(R.drawable.ic_action_delete);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {//Pulsante Ok
		public void onClick(DialogInterface dialog, int which) {
		 	// Unlike the lists screen, no dependent rows are checked before deleting.
		 	deletePassword();
		} });
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.cancel();}});
		alertDialog.show();
	}

	//---------------------- Menu --------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_password_add, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
 // Only the save entry is handled; it sets mode 1 before creaFormInsert reads it.
 switch (item.getItemId()) {
			case R.id.menu_salva:
				statusLis = 1;
				creaFormInsert();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
