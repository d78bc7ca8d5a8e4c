/*
 * Supplies the table and key-column names used by the database classes and opens the given
 * database file through SQLiteAssetHelper at version 1. Its upgrade rebuilds the recipe table with
 * the current column layout in a single transaction.
 */
package apace.cosamangiooggi.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class RecipeDbHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    /**
     * Read by RecipeDatabase, while RecipeQueries repeats the same literals, so renaming means
     * changing both places.
     */
    private static String tableName = "Ricette";
    private static String nameColumn = "Nome";

    static String getTableName() { return tableName; }

    static String getNameColumn() { return nameColumn; }

    public RecipeDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A target not above the current version skips the rebuild; onCreate is called in either
        // case.
        if (newVersion > oldVersion) {
            try {
                String createStmt = "CREATE TABLE Ricette_v2 " +
                        "(" + nameColumn + " TEXT NOT NULL, " +
                        "Photo TEXT, " +
                        "Categoria INTEGER NOT NULL, " +
                        "Num_ingredienti INTEGER NOT NULL, " +
                        "Num_persone INTEGER, " +
                        "tPrep INTEGER NOT NULL, " +
                        "tCott INTEGER, " +
                        "Preparazione TEXT NOT NULL, " +
                        "Ingredienti  TEXT NOT NULL, " +
                        "Tipologia TEXT," +
                        "PRIMARY KEY(" + nameColumn +")" +
                        ")";

                // Create, drop and rename share one transaction, so a failure leaves the old table
                // in place; rows of the old table are not copied into Ricette_v2.
                db.beginTransaction();
                db.execSQL(createStmt);
                db.execSQL("DROP TABLE Ricette");
                db.execSQL("ALTER TABLE Ricette_v2 RENAME TO Ricette");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Stamped only after the transaction has ended.
            db.setVersion(newVersion);
        }

        onCreate(db);
    }
}
