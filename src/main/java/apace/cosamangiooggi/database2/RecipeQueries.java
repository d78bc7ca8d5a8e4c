/*
 * Builds the SQL strings and ContentValues that RecipeDatabase runs against the recipe table.
 * Lookups bind the name through a ? placeholder rather than splicing it into the text. The two
 * value builders differ only in whether Photo gets the recipe's photo bytes or its photo path.
 * joinEntries writes the ingredient map in the key@value~key@value form that
 * RecipeDatabase.parseEntries reads back.
 */
package apace.cosamangiooggi.database2;

import android.content.ContentValues;

import apace.cosamangiooggi.core_classes.Recipe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class RecipeQueries {

    /**
     * Example: {uova=2, sale=poco} gives "uova@2~sale@poco" in HashMap iteration order after the
     * trailing "~" is cut off. An empty map makes the cut substring(0, -1), which throws
     * StringIndexOutOfBoundsException. Keys and values must not contain "@" or "~" for
     * parseEntries to read them back unchanged.
     */
    private String joinEntries(HashMap<String, String> map) {
        Iterator it = map.entrySet().iterator();
        String result = "";
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String entry = (pair.getKey() + "@" + pair.getValue());
            result += (entry + "~");
        }
        return result.substring(0, result.length() - 1);
    }

    String selectColumn(String column, String table) {
        return String.format("SELECT %s FROM %s", column, table);
    }

    String selectAllWhere(String table, String column) {
        return String.format("SELECT * FROM %s WHERE %s = ?", table, column);
    }

    /**
     * Lists nine columns, all except Photo, by literal name.
     */
    String selectSummaryWhere(String table, String column) {
        return String.format(
                "SELECT Nome,Categoria,Num_ingredienti,Num_persone,tPrep,tCott,Preparazione,Ingredienti,Tipologia FROM %s WHERE %s = ?",
                table, column
        );
    }


    /**
     * Category, ingredient count, people count and prep time go through Integer.parseInt, so a
     * null or non-numeric value throws NumberFormatException before any write; cook time and type
     * are stored as given.
     */
    ContentValues toValues(Recipe rec) {
        ContentValues cv = new ContentValues();

        cv.put("Nome", rec.getName());
        cv.put("Photo", rec.getPhotoBytes());
        cv.put("Categoria", Integer.parseInt(rec.getCategory()));
        cv.put("Num_ingredienti", Integer.parseInt(rec.getIngredientCount()));
        cv.put("Num_persone", Integer.parseInt(rec.getPeopleCount()));
        cv.put("tPrep", Integer.parseInt(rec.getPrepTime()));
        cv.put("tCott", rec.getCookTime());
        cv.put("Preparazione", rec.getPreparation());
        cv.put("Ingredienti", joinEntries(rec.getIngredients()));
        cv.put("Tipologia", rec.getType());

        return cv;
    }

    ContentValues clearPhotoValues() {
        ContentValues cv = new ContentValues();

        // A zero-length blob, not SQL NULL.
        cv.put("Photo", new byte[0]);

        return cv;
    }

    ContentValues toValuesWithPhoto(Recipe rec) {
        ContentValues cv = new ContentValues();

        cv.put("Nome", rec.getName());
        cv.put("Photo", rec.getPhotoPath());
        cv.put("Categoria", Integer.parseInt(rec.getCategory()));
        cv.put("Num_ingredienti", Integer.parseInt(rec.getIngredientCount()));
        cv.put("Num_persone", Integer.parseInt(rec.getPeopleCount()));
        cv.put("tPrep", Integer.parseInt(rec.getPrepTime()));
        cv.put("tCott", rec.getCookTime());
        cv.put("Preparazione", rec.getPreparation());
        cv.put("Ingredienti", joinEntries(rec.getIngredients()));
        cv.put("Tipologia", rec.getType());

        return cv;
    }

    String keyWhereClause() {
        // Hardcodes the key column instead of using RecipeDbHelper's name field.
        return "Nome = ?";
    }


    /**
     * Table and column are literals here, matching the helper's current names.
     */
    String deleteStatement() {
        return String.format(
                "DELETE FROM %s WHERE %s = ?",
                "Ricette", "Nome"
        );
    }

}
