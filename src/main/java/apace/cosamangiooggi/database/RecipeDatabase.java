/*
 * Gives singleton access to the bundled recipe SQLite database, with the table and name column
 * chosen by RecipeDbHelper from the device language. open must be called before any query, because
 * db is only set there; close releases it and clears the singleton. getRecipe builds a Recipe from
 * two reads: the ingredient string of the language table, and the preparation plus the basic-table
 * row. getAllIngredientNames walks every recipe through getRecipe to collect distinct ingredient
 * keys.
 */
package apace.cosamangiooggi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import apace.cosamangiooggi.core_classes.Recipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.StringTokenizer;

public class RecipeDatabase {
	
	private static RecipeDatabase istanza_DB = null;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private String tabella;
	private String colonna;
	private String tabellaBase;
	
	private RecipeDatabase(Context contesto, String nomeDB) {
	helper = new RecipeDbHelper(contesto, nomeDB);
	tabella = RecipeDbHelper.getTabella();
	colonna = RecipeDbHelper.getColonna();
	tabellaBase = RecipeDbHelper.getTabellabase();
	}

	/**
	 * Later calls return the existing instance and ignore their arguments, including a different
	 * database name.
	 */
	public static RecipeDatabase getInstance(Context contesto, String nomeDB) {
	if(istanza_DB==null)
	istanza_DB = new RecipeDatabase(contesto, nomeDB);
	return istanza_DB; 
	}
	
	// carica ingredienti normali
	private HashMap<String,String> loadIngredients(String ricetta){
		HashMap<String,String> ritorno = new HashMap<>();
		Cursor cursoreC;
		cursoreC = db.rawQuery("SELECT Ingredienti FROM "+tabella+" WHERE Nome = ?", new String[]{ricetta});
		// Reads only the first row that matches the name.
		cursoreC.moveToPosition(0);
		String buffer = cursoreC.getString(0);//la colonna Ingredienti è una sola, quindi: 0
		cursoreC.close();
		// voci separate da "~", ciascuna nella forma chiave@valore
		StringTokenizer recipeTokens = new StringTokenizer(buffer, "~");
		while(recipeTokens.hasMoreTokens()){
			String str = recipeTokens.nextToken();
			StringTokenizer innerTokens = new StringTokenizer(str, "@");
			while(innerTokens.hasMoreTokens()) {
				// Tokens are taken in key-then-value pairs, and a repeated key keeps its last
				// value; an entry without "@" has no second token, so nextToken throws
				// NoSuchElementException.
				ritorno.put(innerTokens.nextToken(), innerTokens.nextToken());
			}
		}
		return ritorno;
	}
	
	// carica preparazione normale e personale
	private HashMap<String,Object> loadPreparation(String ricetta){
		HashMap<String,Object> ritorno = new HashMap<>();
		Cursor cursoreC;
		cursoreC = db.rawQuery("SELECT Preparazione FROM "+tabella+" WHERE Nome = ?", new String[]{ricetta});
		cursoreC.moveToPosition(0);
		String s = cursoreC.getColumnName(0);
		// The preparation text is stored under its own column name.
		ritorno.put(s, cursoreC.getString(cursoreC.getColumnIndex(s)));
		cursoreC.close();
		// The second query matches the basic table's language-specific name column, so both
		// lookups use the same recipe name.
		cursoreC = db.rawQuery("SELECT * FROM " + tabellaBase + " WHERE " + colonna + " = ?", new String[]{ricetta});
		cursoreC.moveToPosition(0);
		// Copies the first ten columns of the basic row; Photo is read as a blob, with null stored
		// if that read throws SQLiteException, and every other column is read as a string.
		for(int i = 0; i<10; i++) {
			String columnName = cursoreC.getColumnName(i);
			if(columnName.equals("Photo")){
				try { ritorno.put(columnName, cursoreC.getBlob(cursoreC.getColumnIndex(columnName))); }
				catch( SQLiteException exception){ ritorno.put(columnName, null );}
				continue;
			}
			ritorno.put(columnName, cursoreC.getString(cursoreC.getColumnIndex(columnName)));
		}
		cursoreC.close();
		return ritorno;
	}
	
	public void close()
	{ 
	if(db!=null) db.close();
	// Clearing the singleton makes the next getInstance build a new helper, so callers must drop
	// this closed object.
	istanza_DB = null;
	helper = null;
	}	
	
	public ArrayList<String> getAllIngredientNames(){
		ArrayList<String> ritorno = new ArrayList<>();
		LinkedList<String> names = getAllRecipeNames();
		Iterator<String> iterator = names.iterator();
		Set<String> ingredients;
		Iterator<String> internalIterator;
		String buffer;
		while(iterator.hasNext()) {
			// Each name costs three queries through getRecipe.
			ingredients = getRecipe(iterator.next()).getIngredients().keySet();
			internalIterator = ingredients.iterator();
			while(internalIterator.hasNext()){
				buffer = internalIterator.next();
				// The list keeps ingredients in first-seen order without duplicates.
				if(!ritorno.contains(buffer))ritorno.add(buffer);
			}
		}
		return ritorno;
	}
	
	public LinkedList<String> getAllRecipeNames(){
		Cursor cursoreC = db.rawQuery("SELECT Nome FROM " + tabella, null);
		int conta;
		LinkedList<String> ritorno = new LinkedList<>();
		cursoreC.moveToPosition(0);
		conta = cursoreC.getCount();
		// The loop counts down getCount rows rather than testing moveToNext, so an empty table
		// gives an empty list without any read.
		while(conta>0){
			ritorno.add(cursoreC.getString(cursoreC.getColumnIndex("Nome")));
			cursoreC.moveToNext();
			conta--;
		}
		cursoreC.close();
		return ritorno;
	}
	
	public Recipe getRecipe(String ricetta){
		HashMap<String,Object> preparation = loadPreparation(ricetta);
		HashMap<String,String> ingredients = loadIngredients(ricetta);
		// colonna is passed along with both maps.
		return new Recipe(preparation, ingredients, colonna);
	}

	/**
	 * Must be called before any query method, since it is the only place db is assigned.
	 */
	public void open(){ db = helper.getWritableDatabase(); }
	
}
