/*
 * Keeps one shared handle to the recipe SQLite database and converts between its rows and Recipe
 * objects. getInstance hands out a single cached object whose helper is built at once, but the
 * SQLiteDatabase stays null until openDatabase runs, so that call must precede any read or write.
 * close drops the handle and the cached instance, so the next getInstance builds a fresh object
 * that must be opened again. Writes run inside begin/mark-successful/end transactions, SQL text
 * and ContentValues come from RecipeQueries, and the ingredient column is turned into a map by
 * parseEntries.
 */
package apace.cosamangiooggi.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;

import apace.cosamangiooggi.core_classes.Recipe;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class RecipeDatabase {

    /**
     * Cached single instance, created lazily and reset to null by close.
     */
    private static RecipeDatabase instance = null;

    private RecipeDbHelper helper;
    /**
     * Null until openDatabase assigns the writable handle; every query and write method
     * dereferences it without a check.
     */
    private SQLiteDatabase database;
    private String tableName;
    private String nameColumn;
    private RecipeQueries queries;

    /**
     * Table and key-column names are copied once from the helper's static fields.
     */
    private RecipeDatabase(Context c) {
        helper = new RecipeDbHelper(c, "personaldb.db");
        tableName = RecipeDbHelper.getTableName();
        nameColumn = RecipeDbHelper.getNameColumn();
        queries = new RecipeQueries();
    }

    /**
     * Splits on "~" into entries and each entry on "@" into key and value, e.g.
     * "uova@2~farina@200g" gives {uova=2, farina=200g}; StringTokenizer skips empty tokens, so ""
     * gives an empty map and "~~" adds nothing.
     */
    private HashMap<String, String> parseEntries(String serialized) {
        HashMap<String, String> result = new HashMap<>();
        StringTokenizer st = new StringTokenizer(serialized, "~");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(s, "@");
            // An entry with more than two parts is read in pairs: "a@b@c" puts a=b, then c with an
            // empty value.
            while (st2.hasMoreTokens()) {
                String key = st2.nextToken();
                // A key with no value after it, as in "sale@", hits NoSuchElementException and
                // maps to an empty string.
                try { String value = st2.nextToken();
                    result.put(key, value);
                } catch (NoSuchElementException nseEx) {
                    result.put(key, "");
                }
            }
        }
        return result;
    }

    /**
     * Later calls ignore the Context argument and return the cached object.
     */
    public static RecipeDatabase getInstance(Context c) {
        if (instance == null) {
            instance = new RecipeDatabase(c);
        }
        return instance;
    }

    /**
     * After this, the object's helper is null, so reopening it fails; a new object must come from
     * getInstance.
     */
    public void close() {
        if (database != null) { database.close(); }
        instance = null;
        helper = null;
    }

    public void deleteRecipe(String nm) {
        String delQuery = queries.deleteStatement();
        // The key is nm without its first character, e.g. "#Pasta" targets the row named "Pasta";
        // an empty nm throws StringIndexOutOfBoundsException before the transaction begins.
        String[] keyValue = { nm.substring(1) };
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached, so an exception from execSQL rolls the delete back.
            database.beginTransaction();
            database.execSQL(delQuery, keyValue);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void upgradeSchema() {
        // The helper rebuilds the table only while the stored version is below 10; stamping 10
        // afterwards makes later calls pass equal versions and skip the rebuild.
        helper.onUpgrade(database, database.getVersion(), 10);
        database.setVersion(10);
    }

    /**
     * Overwrites Photo for the row with this exact name with the empty blob from clearPhotoValues;
     * findRecipe calls it before its second read.
     */
    public void clearPhoto(String name) {
        try {
            database.beginTransaction();
            String clause = queries.keyWhereClause();
            String[] keyValue = { String.valueOf(name) };
            database.update(
                    tableName,
                    queries.clearPhotoValues(),
                    clause,
                    keyValue
            );
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public LinkedList<String> getAllNames() {
        String query = queries.selectColumn(nameColumn, tableName);
        Cursor cursor = database.rawQuery(query, null);
        LinkedList<String> nameList = new LinkedList<>();
        // The loop counts down from the row count instead of testing moveToNext, so an empty
        // result skips reading and returns an empty list.
        int size = cursor.getCount();
        cursor.moveToPosition(0);

        while (size > 0) {
            String recipeName = cursor.getString(cursor.getColumnIndex(nameColumn));
            nameList.add(recipeName);
            cursor.moveToNext();
            size--;
        }

        cursor.close();
        return nameList;
    }

    /**
     * Fills the variables by position in the column order of the helper's CREATE TABLE, reading
     * column 1 as raw bytes. With no matching row, position 0 does not exist and the first
     * getString throws. Returns null if name, preparation or ingredient count came back null.
     */
    public Recipe findRecipe(String name) {
        String nm = ""; byte[] phbytes = new byte[0]; String cat = "";
        String ing = ""; String pers = ""; String tprep = ""; String tcott = "";
        String prep = ""; String ingr=""; String tip = "";
        Cursor cur;

        cur = database.rawQuery(queries.selectAllWhere(tableName, nameColumn), new String[]{ name });

        boolean goToSummary = false;
        // Declared outside the loop so its value survives the exception and the second pass knows
        // where to resume.
        int colIndex = 0;

        try {
            cur.moveToPosition(0);
            for(; colIndex < 10; colIndex++) {
                switch (colIndex) {
                    case 0: nm = cur.getString(colIndex);
                        break;
                    case 1: phbytes = cur.getBlob(colIndex);
                        break;
                    case 2: cat = cur.getString(colIndex);
                        break;
                    case 3: ing = cur.getString(colIndex);
                        break;
                    case 4: pers = cur.getString(colIndex);
                        break;
                    case 5: tprep = cur.getString(colIndex);
                        break;
                    case 6: tcott = cur.getString(colIndex);
                        break;
                    case 7: prep = cur.getString(colIndex);
                        break;
                    case 8: ingr = cur.getString(colIndex);
                        break;
                    // An IllegalStateException from this column leaves tip null instead of
                    // aborting the read.
                    case 9: try { tip = cur.getString(colIndex); }
                            catch (IllegalStateException isEx) { tip = null; }
                        break;
                    default:
                        break;
                }

            }
            cur.close();

        } catch (SQLiteBlobTooBigException sqle) {
            // The close after the loop is skipped on this path, so the cursor is closed here.
            cur.close();
            goToSummary = true;
        }
        if (goToSummary) {
            // The photo is too large to read: clear it and read again without the photo column
            clearPhoto(name);
            cur = database.rawQuery(queries.selectSummaryWhere(tableName, nameColumn), new String[]{ name });
            cur.moveToPosition(0);
            // Continues from the column at which the first read stopped
            for(; colIndex < 10; colIndex++) {
                switch (colIndex) {
                    case 0: nm = cur.getString(colIndex);
                        break;
                    case 1: phbytes = cur.getBlob(colIndex);
                        break;
                    case 2: cat = cur.getString(colIndex);
                        break;
                    case 3: ing = cur.getString(colIndex);
                        break;
                    case 4: pers = cur.getString(colIndex);
                        break;
                    case 5: tprep = cur.getString(colIndex);
                        break;
                    case 6: tcott = cur.getString(colIndex);
                        break;
                    case 7: prep = cur.getString(colIndex);
                        break;
                    case 8: ingr = cur.getString(colIndex);
                        break;
                    case 9: tip= null; try { tip = cur.getString(colIndex); }
                            catch (IllegalStateException isEx) { tip = null; }
                        break;
                    default:
                        break;
                }

            }
            cur.close();
        }

        // parseEntries never returns null, so only nm, prep and ing can make the check below fail.
        HashMap<String, String> ingredienti = parseEntries(ingr);

        if (nm != null && prep != null && ing != null && ingredienti != null)
            return new Recipe(nm, phbytes, cat, ing, pers, tprep, tcott, prep, ingredienti, tip);
        else
            return null;

    }


    /**
     * Same positional read as findRecipe, but column 1 is read with getString and passed to the
     * Recipe constructor that takes a String, with no catch for an oversized value.
     */
    public Recipe findRecipeSummary(String name) {
        String nm = ""; String ph = ""; String cat = ""; String ing = "";
        String pers = ""; String tprep = ""; String tcott = ""; String prep = "";
        String ingr="";  String tip = "";
        Cursor cur;

        cur = database.rawQuery(queries.selectAllWhere(tableName, nameColumn), new String[]{ name });

        cur.moveToPosition(0);
        for(int colIndex = 0; colIndex < 10; colIndex++) {
            switch (colIndex) {
                case 0: nm = cur.getString(colIndex);
                    break;
                case 1: ph = cur.getString(colIndex);
                    break;
                case 2: cat = cur.getString(colIndex);
                    break;
                case 3: ing = cur.getString(colIndex);
                    break;
                case 4: pers = cur.getString(colIndex);
                    break;
                case 5: tprep = cur.getString(colIndex);
                    break;
                case 6: tcott = cur.getString(colIndex);
                    break;
                case 7: prep = cur.getString(colIndex);
                    break;
                case 8: ingr = cur.getString(colIndex);
                    break;
                case 9: tip = null; try { tip = cur.getString(colIndex); }
                        catch (IllegalStateException isEx) { tip = null; }
                    break;
                default:
                    break;
            }

        }
        cur.close();

        HashMap<String, String> ingredienti = parseEntries(ingr);

        if (nm != null && prep != null && ing != null && ingredienti != null)
            return new Recipe(nm, ph, cat, ing, pers, tprep, tcott, prep, ingredienti, tip);
        else
            return null;

    }


    /**
     * insertOrThrow raises SQLException rather than returning -1, e.g. on a duplicate Nome primary
     * key, and the transaction then rolls back; Photo gets the recipe's photo bytes.
     */
    public void insertRecipe(Recipe rec) {
        try {
            database.beginTransaction();
            database.insertOrThrow(tableName, null, queries.toValues(rec));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Differs from insertRecipe only in storing the recipe's photo path string in Photo.
     */
    public void insertRecipeWithPhoto(Recipe rec) {
        try {
            database.beginTransaction();
            database.insertOrThrow(tableName, null, queries.toValuesWithPhoto(rec));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void openDatabase() {
        // Must run before any other method except getInstance and close.
        database = helper.getWritableDatabase();
    }

    /**
     * Matches by oldRecipeName and rewrites every column, Nome included, so a different name in
     * rec renames the row; Photo gets the photo bytes.
     */
    public void updateRecipe(Recipe rec, String oldRecipeName) {
        try {
            database.beginTransaction();
            String clause = queries.keyWhereClause();
            String[] keyValue = { String.valueOf(oldRecipeName) };
            database.update(
                    tableName,
                    queries.toValues(rec),
                    clause,
                    keyValue
            );
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * As updateRecipe, but Photo receives the photo path instead of the bytes.
     */
    public void updateRecipeWithPhoto(Recipe rec, String oldRecipeName) {
        try {
            database.beginTransaction();
            String clause = queries.keyWhereClause();
            String[] keyValue = { String.valueOf(oldRecipeName) };
            database.update(
                    tableName,
                    queries.toValuesWithPhoto(rec),
                    clause,
                    keyValue
            );
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
