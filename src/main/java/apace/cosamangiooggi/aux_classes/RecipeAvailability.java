/*
 * Keeps a count of remaining recipes in private SharedPreferences held in static fields. A
 * constructor call must come first, since the static methods use the preferences it loads. The
 * count is seeded to 5 when no value is stored, and consumeRecipe lowers it by one.
 */
package apace.cosamangiooggi.aux_classes;

import android.content.Context;
import android.content.SharedPreferences;

public class RecipeAvailability {

	private static SharedPreferences preferenze;
	private static SharedPreferences.Editor editor;
	private Context context;
	
	public RecipeAvailability(Context context) {
		this.context = context;
		initPreferences();
		ensureInitialized();
	}

	private void ensureInitialized() {
		if (preferenze.getInt("val_ricAvail", -1)==-1)
			resetAvailable();
	}
	
	public static void consumeRecipe() {
		// Nothing stops the count from going below zero; a stored -1 matches the unset marker, so
		// the next construction resets the count to 5.
		int newAcquiredValue = getAvailable()-1; 
		editor = preferenze.edit();
		editor.clear();
		editor.putInt("val_ricAvail", newAcquiredValue);
		editor.apply();
	}
	
	public static int getAvailable() {
		return preferenze.getInt("val_ricAvail", 0);
	}
	
	private void initPreferences() {
		preferenze = context.getSharedPreferences("val_ricAvail", Context.MODE_PRIVATE);
	}
	
	public static void resetAvailable() {
		editor = preferenze.edit();
		editor.clear();
		int AVAILABLES = 5;
		editor.putInt("val_ricAvail", AVAILABLES);
		editor.apply();
	}
}
