/*
 * Opens the recipe database shipped as an app asset at version 22 with a forced upgrade. It picks
 * the Italian table and name column when the default locale's language is "it", and the English
 * ones otherwise. These names are static, so they reflect the locale at the most recent
 * construction.
 */
package apace.cosamangiooggi.database;

import android.content.Context;

import java.util.Locale;

class RecipeDbHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

	private static String nomecolonna;
	private static String tabella;
	
	RecipeDbHelper(Context context, String name) {
		super(context, name, null, 22);
		setForcedUpgrade();
		initLocale();
	}
	
	private void initLocale(){
		Locale l = Locale.getDefault();
		if(l.getLanguage().equals("it")){
			nomecolonna = "Name_IT";
			tabella = "Ricette_IT";
		} else {
			nomecolonna = "Name_EN";
			tabella = "Ricette_EN";
		}
	}
	
	static String getColonna(){ return  nomecolonna; }
	
	static String getTabella(){ return tabella; }
	
	static String getTabellabase() { return "Ricette_Basic"; }
	
}
