/*
 * Main screen: it lists the saved deadlines with their count and opens the other screens. The
 * theme and label colour are read from the COLOREBAR preferences before the layout is built.
 * onResume rebuilds the count and the list from DBHelper each time the screen comes back. The
 * floating button starts ScadenzeActivity with no extras, so a new deadline is created, while a
 * row tap sends status 5 and the row id so that deadline is opened for editing.
 */
package com.zalbeza.memo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

	private ListView listView_Scadenze;
	private TextView Lb_item_numero;

	//----------- Apertura pagina ------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be applied before super.onCreate and setContentView so the inflated
		// views use it; with no saved preferences AppTheme and the colour #1a237e are used.
		SharedPreferences sharedPreferences= getSharedPreferences("COLOREBAR",Context.MODE_PRIVATE);
		Integer prefcolore = sharedPreferences.getInt("coloreBar",R.style.AppTheme) ;
		String bncolore = sharedPreferences.getString("colorBn","#1a237e") ;
		this.setTheme(prefcolore);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivity.this, ScadenzeActivity.class));
			}
		});
		TextView Lb_Stato = findViewById(R.id.Lb_Stato);
		// Color.parseColor throws IllegalArgumentException if the string saved under colorBn is
		// not a valid colour.
		Lb_Stato.setTextColor(Color.parseColor(bncolore));
		Lb_item_numero = findViewById(R.id.Lb_item_numero);
		Lb_item_numero.setTextColor(Color.parseColor(bncolore));
		//--------- Apertura scadenza: stesso modo della notifica (status 5, idExp) -----------------------------
		listView_Scadenze = findViewById(R.id.listView_Scadenze);
		listView_Scadenze.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ScadenzeActivity.class);
				intent.putExtra("status", 5);
				// The adapter's long item id is narrowed to int; ScadenzeActivity reads it as the
				// record id only because status is 5.
				intent.putExtra("idExp", (int) id);
				startActivity(intent);
			}
		});
	}

	//----------- Apertura DB -------------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		DBHelper db = new DBHelper(getApplicationContext());
		// The count and the adapter are built here and not in onCreate, so a deadline saved or
		// deleted on another screen appears as soon as this screen resumes.
		Lb_item_numero.setText("[ "+ db.richeScadenze()+ " ]");
		listView_Scadenze.setAdapter(new Adapter_scadenze(this, db.getAllContacts()));
		super.onResume();
	}

	//--------- Menu -------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_note:
				startActivity(new Intent(this, activity_note.class));
				break;
			case R.id.menu_password:
				startActivity(new Intent(this, activity_password.class));
				break;
			case R.id.menu_liste:
				startActivity(new Intent(this, activity_lista.class));
				break;
			// calendario e impostazioni tornano aprendo una nuova MainActivity
			case R.id.menu_calendario:
				startActivity(new Intent(this, activity_calendar.class));
				// finish drops this instance, so coming back from the calendar or the settings,
				// which starts a new MainActivity, leaves only one main screen on the stack.
				finish();
				break;
			case R.id.menu_impostazioni:
				startActivity(new Intent(this, settingActivity.class));
				finish();
				break;
		}
		// Whether or not a case matched, the value returned is the superclass's.
		return super.onOptionsItemSelected(item);
	}
}
