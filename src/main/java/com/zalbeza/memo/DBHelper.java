/*
 * Stores the app's data in one SQLite database of five tables: dated memos, notes, password
 * entries, named lists, and the items of those lists, which point to their list through idlista.
 * onCreate builds all five tables on a fresh install, and onUpgrade adds the tables missing from
 * older versions. Each section follows the same pattern. Insert, update and delete methods copy an
 * object's getters into ContentValues and report a boolean. Readers walk a Cursor into objects,
 * and counters use DatabaseUtils.queryNumEntries. Most write methods close the database after
 * their call, so the next call reopens it.
 */
package com.zalbeza.memo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";
	/**
	 * File name of the database, which the constructor passes to SQLiteOpenHelper together with
	 * DATABASE_VERSION.
	 */
	private static final String DATABASE = "dblistmemo";
	private static final String TABLE = "tbscadenze";	
	private static final String TABLE_NOTE = "tbnote";
	private static final String TABLE_PASSWORD = "tbpassword";
	private static final String TABLE_LISTA = "tblista";
	private static final String TABLE_CHECK = "tbcheck";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, with the stored
	 * version as oldVersion.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Primary key of the memo table; getAllContacts and getSingleScad read it as column 0 and
	 * parse it from its string form.
	 */
	private static final String KEY_MEMO = "id";
	private static final String TITOLO = "titolo";
	private static final String MEMO = "memo";
	private static final String DATASCAD = "datascad";
	/**
	 * Declared as a text column, so getAllContacts reads it back with getString whatever type
	 * getmillisec returns.
	 */
	private static final String MILLISEC = "millisec";
	private static final String DATAMEMO = "datamemo";
	/**
	 * First sort key in getAllContacts, so the text order of its values decides the memo order.
	 */
	private static final String DATAORDINA = "dataordina";  //se serve
	//campi tabella note
	private static final String DATANOTA = "datanota";
	private static final String NOTA = "notamemo";
	/**
	 * Sort key for notes; getAllNote and getAllCerca order by it descending.
	 */
	private static final String DATAORDINA_NOTE = "ordinanote";
	//campi tabella password
	private static final String NOME_PSW = "nomepsw";
	private static final String USER_TEXT = "usertext";
	private static final String PASSWORD_TEXT = "passwordtext";
	//campi tabelle liste
	private static final String NOME_LISTA = "nomelista";
	/**
	 * Column in the item table holding the owning list's id; getListaNome also uses it for
	 * tblista's own key, which has the same name.
	 */
	private static final String IDLISTA = "idlista";
	/**
	 * Integer position of an item inside its list; getAllCheck sorts by it and ultimoOrdine reads
	 * its maximum.
	 */
	private static final String PRIORITY_NUMBER = "prioritynumber";
	private static final String ITEM_LISTA = "itemlista";
	/**
	 * Integer checked flag: richeCheck counts rows with 0 and deleteCheckF removes rows with 1.
	 */
	private static final String ITEM_CHECK = "itemcheck";
	public DBHelper(Context context) { 
        super(context, DATABASE, null, DATABASE_VERSION);
    }
	 /**
	  * Runs when no database file exists yet. The column order written here fixes the positional
	  * indexes read by getAllContacts, getAllNote and the single-record getters, so columns added
	  * in the middle would shift those reads.
	  */
	 @Override
	    public void onCreate(SQLiteDatabase database) { 
	       	//Create table scadenze
	        database.execSQL("create table if not exists " + TABLE
	        		+ " (" + KEY_MEMO + " integer primary key autoincrement, " 
	        		+ TITOLO+ " text,"                            
	        		+ MEMO +" text,"
	        		+ DATASCAD + " text,"
	        		+ MILLISEC + " text,"
	        		+ DATAMEMO + " text,"
	        		+ DATAORDINA + " text"	        		
	        	+")");
	    
	        //Create table note
	        database.execSQL("create table if not exists " + TABLE_NOTE
	        		+ " (idnota integer primary key autoincrement, " 
	        		+ DATANOTA+ " text,"    
	        		+ NOTA +" text,"
	        		+ DATAORDINA_NOTE + " text"
	        	+")");
	        
	        //Create table password
	        database.execSQL("create table if not exists " + TABLE_PASSWORD
	        		+ " (idpsw integer primary key autoincrement, " 
	        		+ NOME_PSW + " text,"    
	        		+ USER_TEXT +" text,"
	        		+ PASSWORD_TEXT + " text"
	        	+")");
	        
	        //Create table liste
	        database.execSQL("create table if not exists " + TABLE_LISTA
	        		+ " (idlista integer primary key autoincrement, " 
	        		+ NOME_LISTA + " text"	        	
	        	+")");
	        
	        //Create table item lista
	        database.execSQL("create table if not exists " + TABLE_CHECK
	        		+ " (idchk integer primary key autoincrement, " 
	        		+ PRIORITY_NUMBER + " integer,"    
	        		+ ITEM_LISTA +" text,"
	        		+ ITEM_CHECK + " integer,"
	        		+ IDLISTA + " integer"
	        	+")");
	    }
	 
	 /**
	  * Brings an older schema up to date without dropping data. Version 1 gets the password table
	  * and then falls through into case 2, which adds the list and item tables; version 2 enters
	  * at case 2. Every statement uses create if not exists, so repeating a table on the
	  * fall-through path changes nothing. Example: oldVersion 1 runs five statements, oldVersion 2
	  * runs two, any other value runs none.
	  */
	 @Override
	 public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) { 
		    // case 1 prosegue nel case 2
		    switch(oldVersion) {
			    case 1:
			    	database.execSQL("create table if not exists " + TABLE_PASSWORD
			        		+ " (idpsw integer primary key autoincrement, " 
			        		+ NOME_PSW + " text,"    
			        		+ USER_TEXT +" text,"
			        		+ PASSWORD_TEXT + " text"
			        	+")");
			    	database.execSQL("create table if not exists " + TABLE_LISTA
			        		+ " (idlista integer primary key autoincrement, " 
			        		+ NOME_LISTA + " text"	        	
			        	+")");
			    	database.execSQL("create table if not exists " + TABLE_CHECK
			        		+ " (idchk integer primary key autoincrement, " 
			        		+ PRIORITY_NUMBER + " integer,"    
			        		+ ITEM_LISTA +" text,"
			        		+ ITEM_CHECK + " integer,"
			        		+ IDLISTA + " integer"
			        	+")");
			
    	
				case 2:
					database.execSQL("create table if not exists " + TABLE_LISTA
			        		+ " (idlista integer primary key autoincrement, " 
			        		+ NOME_LISTA + " text"	        	
			        	+")");
			    	database.execSQL("create table if not exists " + TABLE_CHECK
			        		+ " (idchk integer primary key autoincrement, " 
			        		+ PRIORITY_NUMBER + " integer,"    
			        		+ ITEM_LISTA +" text,"
			        		+ ITEM_CHECK + " integer,"
			        		+ IDLISTA + " integer"
			        	+")");
					break;
			default:break;
		    }
	 }
	
	 // Insert a contact into SQLite DB
	  public boolean insertContact(Contact queryValues) {
	    // Copies the six memo fields into a new row; the id column is left out, so SQLite assigns
	    // the next autoincrement key. true means the put, insert and close calls finished without
	    // throwing; an exception from any of them is swallowed and leaves the result false.
	    SQLiteDatabase database = this.getWritableDatabase();
	    boolean createSuccessful = false;
	    ContentValues values = new ContentValues();
	    try {
			    values.put(TITOLO, queryValues.getTitolo());
			    values.put(MEMO, queryValues.getMemo());
			    values.put(DATASCAD, queryValues.getDatascad());
			    values.put(MILLISEC, queryValues.getmillisec());
			    values.put(DATAMEMO, queryValues.getDatamemo());
			    values.put(DATAORDINA, queryValues.getDataordina());    
			    database.insert(TABLE, null, values);
			    database.close(); 
			    createSuccessful = true;
	    } catch(Exception e) {	    	}
	    return createSuccessful;
	  }
	 
	 /**
	  * Overwrites all six memo columns of the row whose id equals queryValues.getId(), bound as a
	  * string argument. The count of affected rows is not read, so an id that matches nothing
	  * still returns true.
	  */
	 public boolean updateContact(Contact queryValues) {
	    	boolean updateSuccessful = false;
	    	SQLiteDatabase database = this.getWritableDatabase();
	    	ContentValues values = new ContentValues();
	    	try {
		    	values.put(TITOLO, queryValues.getTitolo());
				values.put(MEMO, queryValues.getMemo());
				values.put(DATASCAD, queryValues.getDatascad());
				values.put(MILLISEC, queryValues.getmillisec());
				values.put(DATAMEMO, queryValues.getDatamemo());
				values.put(DATAORDINA, queryValues.getDataordina());
				database.update(TABLE, values,  KEY_MEMO  + " = ?", new String[] { String.valueOf(queryValues.getId()) });
		    	database.close(); 
		    	updateSuccessful = true;
	    	} catch(Exception e) {  	    	}
	    	return updateSuccessful;
	    }
	 
	 /**
	  * Removes the memo with the same id as the given object; only getId is read from it, so a
	  * Contact carrying just the id is enough. Success follows the same rule as updateContact.
	  */
	 public boolean deleteContact(Contact queryValues) {
	    	boolean deleteSuccessful = false;
	    	SQLiteDatabase database = this.getWritableDatabase();
	    	try {
		    database.delete(TABLE, KEY_MEMO + " = ?", new String[] { String.valueOf(queryValues.getId()) });
		    database.close(); 
		    deleteSuccessful = true;
	    	} catch(Exception e) {   	    	}
	    	return deleteSuccessful;
	    }
	 
	 // Get all product list view single record
	    public List<Contact> getAllContacts() {
	        // Reads every memo ordered by dataordina, then titolo. ASC is written for titolo, and
	        // dataordina uses the default ascending order. An empty table makes moveToFirst return
	        // false, so the loop is skipped and an empty list is returned.
	        List<Contact> contactList = new ArrayList<Contact>();
	        String selectQuery ="SELECT * FROM "+TABLE+" order by "+DATAORDINA+","+TITOLO+" ASC";
	        SQLiteDatabase database = this.getWritableDatabase();
	        Cursor cursor = database.rawQuery(selectQuery, null);
	        if (cursor.moveToFirst()) {
	            do {
	                Contact contact = new Contact();
	                // Columns are read by position, so indexes 0 to 6 must stay in the onCreate
	                // order: id, titolo, memo, datascad, millisec, datamemo, dataordina.
	                contact.setId(Integer.parseInt(cursor.getString(0)));
	                contact.setTitolo(cursor.getString(1));
	                contact.setMemo(cursor.getString(2));
	                contact.setDatascad(cursor.getString(3));
	                contact.setmillisec(cursor.getString(4));
	                contact.setDatamemo(cursor.getString(5));
	                contact.setDataordina(cursor.getString(6));
	                contactList.add(contact);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        return contactList;
	    }
	    
	 //Get Single record in View
	    public Contact getSingleScad(int id){
	    	// Fetches one memo by id, or returns null. When no row matches, moveToFirst leaves the
	    	// cursor before the first row, and the following getString throws; the catch turns
	    	// that into the null result.
	    	Contact c = null;
	    	SQLiteDatabase database = this.getReadableDatabase();
	    	try {
			    	Cursor cur = database.query(TABLE,new String[]{KEY_MEMO, TITOLO, MEMO,
			    	        DATASCAD,MILLISEC,DATAMEMO,DATAORDINA}, KEY_MEMO + "=?", new String[] { String.valueOf(id) }, null, null, null, null);  
			    	     if (cur != null)
			    	      cur.moveToFirst();
			    	     c = new Contact(Integer.parseInt(cur.getString(0)), cur.getString(1), cur.getString(2),
			    	       cur.getString(3),cur.getString(4),cur.getString(5),cur.getString(6));
			    	     cur.close();
			    	     
	    	} catch(Exception e) {	  }    
	    	    return c;
	    	}
	    
	  //Conta le scadenze
	    public int richeScadenze(){   
	    	// Runs a SELECT COUNT(*) over the memo table; the long result is narrowed to int.
	    	SQLiteDatabase database = this.getReadableDatabase();
	        int fullrows = (int) DatabaseUtils.queryNumEntries(database, TABLE);
	        return fullrows; 
			}
	    
	    //Ritorna l'id dell'ultimo record inserito
	    public int ultimoIdScadenze(){
	    	// Returns the largest memo id. Because the key is autoincrement, right after
	    	// insertContact this is the new row's id. On an empty table SQL MAX yields NULL.
	    	SQLiteDatabase db=this.getReadableDatabase();
	    	  Cursor cur=db.rawQuery("SELECT MAX("+KEY_MEMO+") FROM "+TABLE, null);
	    	  cur.moveToFirst();
	    	  int ID=cur.getInt(0);
	    	  cur.close(); 
	    	  return ID;
			}
	 
	 /**
	  * Removes a memo by raw row id. Unlike deleteContact, it returns false when no row matched:
	  * delete(99) on a table without id 99 gives norw 0 and false. It also returns false when
	  * SQLite throws. Only SQLiteException is caught, so other exceptions propagate. The database
	  * is closed only on the zero-row path.
	  */
	 public boolean delete(long rowId)//delete a particular contact
	    {
			boolean deleteSuccessful = true;
			SQLiteDatabase db = this.getWritableDatabase();
			try {
			    int norw = db.delete(TABLE, KEY_MEMO + "=?", new String[] { Long.toString(rowId) });
			    if (norw <= 0) {db.close(); deleteSuccessful = false; }
			} catch(SQLiteException e) { deleteSuccessful = false; }
		    
	    	    return deleteSuccessful;        
	    }

	 //*****************************************************************************************************
	 //Sezione gestione note
	 //*****************************************************************************************************
	 
	    //Conta le note
	    public int richeNote(){   
	    	// Counts note rows the same way as richeScadenze.
	    	SQLiteDatabase database = this.getReadableDatabase();
	        int fullrows = (int) DatabaseUtils.queryNumEntries(database, TABLE_NOTE);
	        return fullrows; 
			}
	
	    // Insert note si
	  public boolean insertNota(Notas queryValues) {
	    // Inserts a note with its date, text and sort key; SQLite assigns idnota. Success follows
	    // the same rule as insertContact.
	    SQLiteDatabase database = this.getWritableDatabase();
	    boolean createSuccessful = false;
	    ContentValues values = new ContentValues();
	    try {
			    values.put(DATANOTA, queryValues.getDatanota());
			    values.put(NOTA, queryValues.getNotamemo());
			    values.put(DATAORDINA_NOTE, queryValues.getOrdinanote());
			    database.insert(TABLE_NOTE, null, values);
			    database.close(); 
			    createSuccessful = true;
	    } catch(Exception e) {	    	}
	    return createSuccessful;
	  }
	 
	 /**
	  * Rewrites all three data columns of the note matched by getIdnota.
	  */
	 public boolean updateNota(Notas queryValues) {
	    	boolean updateSuccessful = false;
	    	SQLiteDatabase database = this.getWritableDatabase();
	    	ContentValues values = new ContentValues();
	    	try {
			    values.put(DATANOTA, queryValues.getDatanota());
			    values.put(NOTA, queryValues.getNotamemo());
			    values.put(DATAORDINA_NOTE, queryValues.getOrdinanote());
				database.update(TABLE_NOTE, values,  "idnota"  + " = ?", new String[] { String.valueOf(queryValues.getIdnota()) });
		    	database.close(); 
		    	updateSuccessful = true;
	    	} catch(Exception e) {  	    	}
	    	return updateSuccessful;
	    }
	 
	 /**
	  * Deletes the note whose idnota matches; a nonexistent id deletes nothing and still returns
	  * true.
	  */
	 public boolean deleteNota(Notas queryValues) {
	    	boolean deleteSuccessful = false;
	    	SQLiteDatabase database = this.getWritableDatabase();
	    	try {
		    database.delete(TABLE_NOTE, "idnota" + " = ?", new String[] { String.valueOf(queryValues.getIdnota()) });
		    database.close(); 
		    deleteSuccessful = true;
	    	} catch(Exception e) {   	    	}
	    	return deleteSuccessful;
	    }
	    
	 //Restituisce tutte le note
		 public List<Notas> getAllNote(){
		  // Lists notes with ordinanote descending, so the largest sort key comes first, with ties
		  // broken by note text ascending. Any exception replaces the list with null, so callers
		  // must handle both an empty list and null.
		  SQLiteDatabase db;
		  db = this.getWritableDatabase();
		  List<Notas> notes=new ArrayList<Notas>();
		  try {
			  // Table and column names are written out here rather than taken from the constants,
			  // so renaming a constant does not change this query. Positions 0 to 3 follow the
			  // tbnote definition in onCreate.
			  Cursor cur = db.rawQuery("select * from tbnote order by ordinanote DESC,notamemo ASC",null);
		      if (cur.moveToFirst()) {
				  do {
					  Notas con =new Notas();
					  con.setIdnota(Integer.parseInt(cur.getString(0)));
					  con.setDatanota(cur.getString(1));
					  con.setNotamemo(cur.getString(2));
					  con.setOrdinanote(cur.getString(3));
					  notes.add(con);
					  } while (cur.moveToNext());
				    }
			      cur.close();
		    } catch(Exception e) {
		    	notes=null;
		    }
		  return notes;
	    } 
	 
	//Ricerca dentro note 
		public List<Notas> getAllCerca(String nota_memo ){
		  // Finds notes whose text contains nota_memo anywhere, largest sort key first. The term
		  // is bound to the placeholder wrapped in % on both sides: searching latte builds %latte%
		  // and matches a note reading comprare latte oggi. A % or _ inside the term also acts as
		  // a LIKE wildcard, and SQLite's LIKE ignores case for ASCII letters.
		  SQLiteDatabase db;
		  db = this.getReadableDatabase();
		  ArrayList<Notas> notes=new ArrayList<Notas>();
		  try {
			  Cursor cur = db.rawQuery("select * from tbnote where notamemo" 
					  +  " "+ " LIKE  ? " + " order by ordinanote DESC" , new String[] { "%" + nota_memo + "%" });
		      // On an empty result isAfterLast is already true, so the loop body never runs and an
		      // empty list is returned.
		      cur.moveToFirst();
	        while (!cur.isAfterLast()) {
	        	Notas c = new Notas();
	                // Columns are looked up by name here, so this reader does not depend on column
	                // order.
	                c.setIdnota(cur.getInt(cur.getColumnIndex("idnota")));
	                c.setDatanota(cur.getString(cur.getColumnIndex("datanota")));
	                c.setNotamemo(cur.getString(cur.getColumnIndex("notamemo")));
	                c.setOrdinanote(cur.getString(cur.getColumnIndex("ordinanote")));
	                   notes.add(c); cur.moveToNext();
	                     }   cur.close();    } catch(Exception e) {
	         notes=null;}
	                return notes;
	            }
		
		 /**
		  * Same lookup pattern as getSingleScad, applied to notes. It returns the note whose
		  * idnota equals rowId, or null when none matches or a read throws.
		  */
		 public Notas getSingleNota(int rowId){
		    	Notas notas = null;
		    	SQLiteDatabase database = this.getReadableDatabase();
		    	try {
				    	Cursor cur = database.query(TABLE_NOTE,new String[]{"idnota", "datanota", "notamemo",
				    	        "ordinanote"}, "idnota"+ "=?", new String[] { String.valueOf(rowId) }, null, null, null, null);  
				    	     if (cur != null)
				    	      cur.moveToFirst();
				    	     notas = new Notas(Integer.parseInt(cur.getString(0)), cur.getString(1), cur.getString(2),
				    	       cur.getString(3));
				    	     cur.close();
		    	} catch(Exception e) {	  }    return notas;}

		 
    //********************************************************************************************************
	 //Sezione gestione password
	 //********************************************************************************************************
		public boolean insertPassword(Password queryValues) {
		    // Writes name, user text and password text from the Password object into a new
		    // tbpassword row; success follows the same rule as insertContact.
		    SQLiteDatabase database = this.getWritableDatabase();
		    boolean createSuccessful = false;
		    ContentValues values = new ContentValues();
		    try {
				    values.put(NOME_PSW, queryValues.getNomepsw());
				    values.put(USER_TEXT, queryValues.getUsertext());
				    values.put(PASSWORD_TEXT, queryValues.getPasswordtext());
				    database.insert(TABLE_PASSWORD, null, values);
				    database.close(); 
				    createSuccessful = true;
		    } catch(Exception e) {	    	}
		    return createSuccessful;
		  }
		
		/**
		 * Rewrites all three text columns of the entry matched by getIdpsw.
		 */
		public boolean updatePassword(Password queryValues) {
		    	boolean updateSuccessful = false;
		    	SQLiteDatabase database = this.getWritableDatabase();
		    	ContentValues values = new ContentValues();
		    	try {
				    values.put(NOME_PSW, queryValues.getNomepsw());
				    values.put(USER_TEXT, queryValues.getUsertext());
				    values.put(PASSWORD_TEXT, queryValues.getPasswordtext());
					database.update(TABLE_PASSWORD, values,  "idpsw"  + " = ?", new String[] { String.valueOf(queryValues.getIdpsw()) });
			    	database.close(); 
			    	updateSuccessful = true;
		    	} catch(Exception e) {  	    	}
		    	return updateSuccessful;
		    }
		
		/**
		 * Deletes the entry matched by getIdpsw and returns true unless a call throws.
		 */
		public boolean deletePassword(Password queryValues) {
		    	boolean deleteSuccessful = false;
		    	SQLiteDatabase database = this.getWritableDatabase();
		    	try {
			    database.delete(TABLE_PASSWORD, "idpsw" + " = ?", new String[] { String.valueOf(queryValues.getIdpsw()) });
			    database.close(); 
			    deleteSuccessful = true;
		    	} catch(Exception e) {   	    	}
		    	return deleteSuccessful;
		    }
		
		public ArrayList<Password> getAllPassword(){  //Restituisce tutte le password
			  SQLiteDatabase db;
			  // Returns every entry sorted by name ascending, read by column name; any exception
			  // turns the result into null.
			  db = this.getReadableDatabase();
			  ArrayList<Password> passwords=new ArrayList<Password>();
			  try {
				  Cursor cur = db.rawQuery("select * from tbpassword order by nomepsw ASC" , null);
			      cur.moveToFirst();
		        while (!cur.isAfterLast()) {
		        	Password c = new Password();
		                c.setIdpsw(cur.getInt(cur.getColumnIndex("idpsw")));
		                c.setNomepsw(cur.getString(cur.getColumnIndex("nomepsw")));
		                c.setUsertext(cur.getString(cur.getColumnIndex("usertext")));
		                c.setPasswordtext(cur.getString(cur.getColumnIndex("passwordtext")));
		                   passwords.add(c); cur.moveToNext();
		                     }   cur.close();    } catch(Exception e) {
		         passwords=null;}	                
		                return passwords;
		            }
		
		 //Conta le password
		    public int richePass(){   
		    	// Counts password entries.
		    	SQLiteDatabase database = this.getReadableDatabase();
		        int fullrows = (int) DatabaseUtils.queryNumEntries(database, TABLE_PASSWORD);
		        return fullrows; 
				}
	    
	    //********************************************************************************************************
		 //Sezione liste
		 //********************************************************************************************************
	    // Inserisce una lista
		  public boolean insertLista(Lista queryValues) {
		    // Creates a list holding just its name. The generated idlista is the value that rows
		    // in tbcheck store to belong to this list.
		    SQLiteDatabase database = this.getWritableDatabase();
		    boolean createSuccessful = false;
		    ContentValues values = new ContentValues();
		    try {
				    values.put(NOME_LISTA, queryValues.getNomelista());
				    database.insert(TABLE_LISTA, null, values);
				    database.close(); 
				    createSuccessful = true;
		    } catch(Exception e) {	    	}
		    return createSuccessful;
		  }
		 
		 /**
		  * Renames the list matched by getIdlista.
		  */
		 public boolean updateLista(Lista queryValues) {
		    	boolean updateSuccessful = false;
		    	SQLiteDatabase database = this.getWritableDatabase();
		    	ContentValues values = new ContentValues();
		    	try {
			    	values.put(NOME_LISTA, queryValues.getNomelista());
			    		//Filtro sulla query
						database.update(TABLE_LISTA, values,  "idlista"  + " = ?", new String[] { String.valueOf(queryValues.getIdlista()) });
				    	database.close(); 
				    	updateSuccessful = true;
		    	} catch(Exception e) {  	    	}
		    	return updateSuccessful;
		    }
		 
		 /**
		  * Deletes only the tblista row. Items in tbcheck pointing to that idlista are untouched,
		  * so deleteCheckAll must also be called to clear a list fully.
		  */
		 public boolean deleteLista(Lista queryValues) {
		    	boolean deleteSuccessful = false;
		    	SQLiteDatabase database = this.getWritableDatabase();
		    	try {
			    database.delete(TABLE_LISTA, "idlista" + " = ?", new String[] { String.valueOf(queryValues.getIdlista()) });
			    database.close(); 
			    deleteSuccessful = true;
		    	} catch(Exception e) {   	    	}
		    	return deleteSuccessful;
		    }
	    
	  //Restituisce tutte le liste
		    public ArrayList<Lista> getAllLista(){
				  // Returns all lists ordered by name ascending, or null after an exception.
				  SQLiteDatabase db;
				  db = this.getReadableDatabase();
				  ArrayList<Lista> liste=new ArrayList<Lista>();
				  try {
					  Cursor cur = db.rawQuery("select * from tblista order by nomelista ASC" , null);
				      cur.moveToFirst();
			        while (!cur.isAfterLast()) {
			        	Lista c = new Lista();
			                c.setIdlista(cur.getInt(cur.getColumnIndex("idlista")));
			                c.setNomelista(cur.getString(cur.getColumnIndex("nomelista")));			               
			                   liste.add(c); cur.moveToNext();
			                     }   cur.close();    } catch(Exception e) {
			         liste=null;}	                
			                return liste;
			            }
	  
		  //Conta le liste
			    public int richeListe(){   
			    	// Counts lists.
			    	SQLiteDatabase database = this.getReadableDatabase();
			        int fullrows = (int) DatabaseUtils.queryNumEntries(database, TABLE_LISTA);
			        return fullrows; 
					}
			    
			    //********************************************************************************************************
				 //Sezione check
				 //********************************************************************************************************
			    // Inserisce una voce della lista
				  public boolean insertCheck(Check queryValues) {
				    // Adds an item with its position, text, checked flag and owning list id,
				    // without looking up whether that list id exists in tblista.
				    SQLiteDatabase database = this.getWritableDatabase();
				    boolean createSuccessful = false;
				    ContentValues values = new ContentValues();
				    try {
						    values.put(PRIORITY_NUMBER, queryValues.getPrioritynumber());
						    values.put(ITEM_LISTA,queryValues.getItemlista());
						    values.put(ITEM_CHECK,queryValues.getItemcheck());
						    values.put(IDLISTA,queryValues.getIdlista());
						    database.insert(TABLE_CHECK, null, values);
						    database.close(); 
						    createSuccessful = true;
				    } catch(Exception e) {	    	}
				    return createSuccessful;
				  }
				  
				  /**
				   * Rewrites all four data columns of the item matched by getIdchk, so a change of
				   * position, text, flag or owning list all go through here.
				   */
				  public boolean updateCheck(Check queryValues) {
				    	boolean updateSuccessful = false;
				    	SQLiteDatabase database = this.getWritableDatabase();
				    	ContentValues values = new ContentValues();
				    	try {
					    	values.put(PRIORITY_NUMBER, queryValues.getPrioritynumber());
					    	values.put(ITEM_LISTA, queryValues.getItemlista());
					    	values.put(ITEM_CHECK, queryValues.getItemcheck());
					    	values.put(IDLISTA, queryValues.getIdlista());
					    		//Filtro sulla query
								database.update(TABLE_CHECK, values, "idchk" + " = ?", new String[] { String.valueOf(queryValues.getIdchk()) });
						    	database.close(); 
						    	updateSuccessful = true;
				    	} catch(Exception e) {  	    	}
				    	return updateSuccessful;
				    }
				  
				  /**
				   * Deletes one item, matched by getIdchk.
				   */
				  public boolean deleteCheck(Check queryValues) {
				    	boolean deleteSuccessful = false;
				    	SQLiteDatabase database = this.getWritableDatabase();
				    	try {
					    database.delete(TABLE_CHECK, "idchk" + " = ?", new String[] { String.valueOf(queryValues.getIdchk()) });
					    database.close(); 
					    deleteSuccessful = true;
				    	} catch(Exception e) {   	    	}
				    	return deleteSuccessful;
				    }
				  
				  /**
				   * Removes every checked item of list idLista in one statement, with the id
				   * joined into the WHERE text. Example: idLista 3 builds itemcheck =1 AND idlista
				   * =3.
				   */
				  public boolean deleteCheckF(Check queryValues,int idLista) {
				    	boolean deleteSuccessful = false;
				    	SQLiteDatabase database = this.getWritableDatabase();
				    	try {
					    database.delete(TABLE_CHECK,"itemcheck =1 AND idlista ="+idLista, null);
					    database.close(); 
					    deleteSuccessful = true;
				    	} catch(Exception e) {   	    	}
				    	return deleteSuccessful;
				    }
				  
				  /**
				   * Removes every item of list idLista whatever its flag; combined with
				   * deleteLista this clears a list.
				   */
				  public boolean deleteCheckAll(Check queryValues,int idLista) {
				    	boolean deleteSuccessful = false;
				    	SQLiteDatabase database = this.getWritableDatabase();
				    	try {
					    database.delete(TABLE_CHECK,"idlista ="+idLista, null);
					    database.close(); 
					    deleteSuccessful = true;
				    	} catch(Exception e) {   	    	}
				    	return deleteSuccessful;
				    }
				    
				  //Restituisce le voci di una lista
				    public ArrayList<Check> getAllCheck(int id){
						  // Returns the items of list id ordered by prioritynumber ascending, read
						  // by column name. An unknown id gives an empty list, and an exception
						  // gives null.
						  SQLiteDatabase db;
						  db = this.getReadableDatabase();
						  ArrayList<Check> checklist=new ArrayList<Check>();
						  try {
							  Cursor cur = db.rawQuery("select * from tbcheck where idlista =" +id + " order by prioritynumber ASC" , null);
						      cur.moveToFirst();
					        while (!cur.isAfterLast()) {
					        	Check c = new Check();
					        	c.setIdchk(cur.getInt(cur.getColumnIndex("idchk")));
					        	c.setPrioritynumber(cur.getInt(cur.getColumnIndex("prioritynumber")));
					        	c.setItemlista(cur.getString(cur.getColumnIndex("itemlista")));
					        	c.setItemcheck(cur.getInt(cur.getColumnIndex("itemcheck")));
					        	c.setIdlista(cur.getInt(cur.getColumnIndex("idlista")));		                
					                checklist.add(c); cur.moveToNext();
					                     }   cur.close();    } catch(Exception e) {
					                    	 checklist=null;}	                
					                return checklist;
					            }
				    
				    //Conta le voci non checkate della lista
				    public int richeCheck(int id){   
				    	// queryNumEntries builds SELECT COUNT(*) FROM followed by the given text,
				    	// so appending the WHERE clause to the table name filters the count.
				    	// Example: list 4 holding items flagged 0, 1 and 0 returns 2.
				    	SQLiteDatabase database = this.getReadableDatabase();
				        int fullrows = (int) DatabaseUtils.queryNumEntries(database, TABLE_CHECK +" where idlista =" +id + " and itemcheck =0" );
				        return fullrows; 
						}
				    
				    //Ritorna ultimo ordine e numerazione in lista
				    public int ultimoOrdine(int id){
				    	// Returns the highest prioritynumber in list id. Example: items at
				    	// positions 1, 2 and 5 give 5. For a list with no items, SQL MAX yields
				    	// NULL.
				    	SQLiteDatabase db=this.getReadableDatabase();
				    	  String MY_QUERY = "SELECT MAX("+PRIORITY_NUMBER+") FROM "+TABLE_CHECK+" where idlista =" +id;
				    	  Cursor cur=db.rawQuery(MY_QUERY, null);
				    	  cur.moveToFirst();
				    	  int IDP=cur.getInt(0);
				    	  cur.close(); 
				    	  return IDP;
						}
				    
				  //Recupera il nome di una della lista
					public String getListaNome(int idLista) {
					    // Returns the name of the list with that id, or the literal not found when
					    // no row matches. Both the cursor and the database are closed before
					    // returning.
					    String nLista = "not found";
					    SQLiteDatabase db = this.getReadableDatabase();					
					    Cursor cursor = db.
					    query(TABLE_LISTA, new String[] {NOME_LISTA}, IDLISTA + "=" + idLista, 
					    		null, null, null, null);
					    if (cursor.moveToFirst()) {
					    	nLista = cursor.getString(cursor.getColumnIndex(NOME_LISTA));
					    }
					    cursor.close(); db.close();
					    return nLista;

					}	
				    
}
