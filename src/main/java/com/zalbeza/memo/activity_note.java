/*
 * Lists all notes from DBHelper with a counter and a search box, and opens AddNote either from the
 * floating button or for a tapped note. onResume reloads the full list each time the screen
 * returns. Every change or submit in the search box replaces the adapter with the rows that
 * getAllCerca returns for that text. The theme and the label color come from the same COLOREBAR
 * preferences that the other screens read.
 */
package com.zalbeza.memo;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class activity_note extends AppCompatActivity {

	private ListView listView_Note;
	private List<Notas> listNote;
	private TextView Lb_item_numero;
	private Adapter_note adapter;

	//----------- Apertura pagina ------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences sharedPreferences= getSharedPreferences("COLOREBAR",Context.MODE_PRIVATE);
		Integer prefcolore = sharedPreferences.getInt("coloreBar",R.style.AppTheme) ;
		String bncolore = sharedPreferences.getString("colorBn","#1a237e") ;
		// Applied before super.onCreate so the views inflated by setContentView pick up the saved
		// theme.
		this.setTheme(prefcolore);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No extras are sent here, unlike a row tap, which passes the note's id.
				Intent intent = new Intent(activity_note.this, AddNote.class);
				startActivity(intent);
			}
		});
		TextView Lb_Stato = findViewById(R.id.Lb_Stato);
		Lb_Stato.setTextColor(Color.parseColor(bncolore));
		Lb_item_numero = findViewById(R.id.Lb_item_numero);
		Lb_item_numero.setTextColor(Color.parseColor(bncolore));
		//--------- Apertura nota ---------------------------------------------------------------------------

		listView_Note = findViewById(R.id.listView_Note);
		listView_Note.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(activity_note.this, AddNote.class);
								Bundle b = new Bundle();
								// The adapter's row id, not the list index, is sent under the key
								// position.
								int pos =(int) id ;
								b.putInt("position", pos);
								intent.putExtras(b);
								startActivity(intent);
							}
						});
        }

	//----------- Apertura DB -------------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		DBHelper db = new DBHelper(getApplicationContext());
		int numeroNote = db.richeNote();
		// The counter shows the total as, for example, [ 12 ], and it is not changed by later
		// searches.
		Lb_item_numero.setText("[ "+ numeroNote+ " ]");
		List<Notas> listNote = db.getAllNote();
		// The cast expects getAllNote to return an ArrayList; any other List type would throw
		// ClassCastException.
		adapter = new Adapter_note(this, (ArrayList<Notas>) listNote);
		listView_Note.setAdapter(adapter);
		super.onResume();
	}

	//-------- Uscita ---------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	//--------- Ricerca ----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cerca, menu);
		SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);
		final SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
		assert manager != null;
		search.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				DBHelper db = new DBHelper(getApplicationContext());
				// Each keystroke opens a DBHelper and swaps in a new adapter built from the
				// matching rows, so the list always mirrors the current text.
				listNote = db.getAllCerca(query);
				adapter = new Adapter_note(activity_note.this, (ArrayList<Notas>) listNote);
				listView_Note.setAdapter(adapter);
				// Returning false lets SearchView also run its default action after the submit.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				DBHelper db = new DBHelper(getApplicationContext());
				listNote = db.getAllCerca(newText);
				adapter = new Adapter_note(activity_note.this, (ArrayList<Notas>) listNote);
				listView_Note.setAdapter(adapter);
				return false;
			}
		});
		return true;
	}

}
