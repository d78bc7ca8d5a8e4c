/*
 * Tests RecipeDatabase on a freshly opened store: rows read back field by field, updated and
 * deleted by name. A second test runs the first-load migration, in which GlobalVars.loadRecipes
 * exports stored photo bytes to MediaStore and records this in PREFS_MIGRATO. The shared instance
 * is closed before and after each test, so getInstance opens it anew.
 */
package apace.cosamangiooggi.database2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeDatabaseTest {

    private final GlobalVars app = (GlobalVars) RuntimeEnvironment.getApplication();
    private RecipeDatabase db;

    @Before
    public void setUp() {
        RecipeDatabase.getInstance(app).close();
        db = RecipeDatabase.getInstance(app);
        db.openDatabase();
    }

    @After
    public void tearDown() {
        RecipeDatabase.getInstance(app).close();
    }

    @Test
    public void rowsKeepTheirFieldsAndAreUpdatedAndDeletedByName() {
        // Only this test calls upgradeSchema, before the inserts that use photo paths.
        db.upgradeSchema();
        // An empty quantity and "q.b." check that unusual quantity values come back unchanged.
        HashMap<String, String> ingredients = new HashMap<>(Map.of("Farina", "200 g", "Uova", "", "Sale", "q.b."));
        db.insertRecipeWithPhoto(new Recipe("Pane", "/foto.jpg", "1", "3", "4", "10", "30", "Cuocere.", ingredients, "02"));
        db.insertRecipeWithPhoto(new Recipe("Torta", "", "3", "3", "8", "20", "40", "Infornare.", ingredients, ""));
        Recipe read = db.findRecipeSummary("Pane");
        // Every stored field but the name is read back in constructor order.
        assertEquals(List.of("/foto.jpg", "1", "3", "4", "10", "30", "Cuocere.", "02"), List.of(read.getPhotoPath(), read.getCategory(),
                read.getIngredientCount(), read.getPeopleCount(), read.getPrepTime(), read.getCookTime(), read.getPreparation(), read.getType()));
        assertEquals(ingredients, read.getIngredients());

        HashMap<String, String> fewer = new HashMap<>(Map.of("Farina", "1 kg"));
        // Updating by the old name renames Pane to Pane nero and replaces its three ingredients
        // with one.
        db.updateRecipeWithPhoto(new Recipe("Pane nero", "/nero.jpg", "2", "1", "2", "15", "35", "Cuocere.", fewer, "5"), "Pane");
        // Updating a name that is not stored adds no row: only Pane nero and Torta remain.
        db.updateRecipeWithPhoto(new Recipe("Altro", "", "2", "1", "2", "15", "35", "x", fewer, "5"), "Assente");
        // Sorted first, so the check does not rely on the order getAllNames returns.
        assertEquals(List.of("Pane nero", "Torta"), db.getAllNames().stream().sorted().toList());
        Recipe renamed = db.findRecipeSummary("Pane nero");
        assertEquals(List.of("/nero.jpg", "2", "15"), List.of(renamed.getPhotoPath(), renamed.getPeopleCount(), renamed.getPrepTime()));
        assertEquals(fewer, renamed.getIngredients());

        // deleteRecipe takes the name with a leading plus; the missing "+Assente" deletes nothing
        // and does not throw.
        db.deleteRecipe("+Pane nero");
        db.deleteRecipe("+Assente");
        assertEquals(List.of("Torta"), db.getAllNames());
    }

    @Test
    public void firstRunExportsStoredPhotosAndLaterRunsLoadSummaries() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // insertRecipe stores the photo as bytes, the form the migration exports.
        db.insertRecipe(new Recipe("Vecchia", jpeg.toByteArray(), "1", "1", "2", "10", "5", "Bollire.",
                new HashMap<>(Map.of("Riso", "100 g")), "4"));
        // The first MediaStore insert is expected to get id 1, so its output stream is registered
        // in advance to capture what gets written.
        Uri exported = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(exported, written);

        // The first load migrates: hasMigrato is set and the photo path becomes the MediaStore
        // uri. The other fields survive, bytes are written and the app's pictures folder stays
        // empty.
        app.loadRecipes();
        assertTrue(app.getSharedPreferences("PREFS_MIGRATO", 0).getBoolean("hasMigrato", false));
        Recipe migrated = app.getRecipe("Vecchia", true);
        assertEquals(List.of(exported.toString(), "Bollire.", "2", "5"), List.of(migrated.getPhotoPath(),
                migrated.getPreparation(), migrated.getPeopleCount(), migrated.getCookTime()));
        assertEquals(Map.of("Riso", "100 g"), migrated.getIngredients());
        assertTrue(written.size() > 0);
        assertEquals(0, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);

        // A second load does not export again: there is still one insert, and the recipe keeps its
        // path but has no bytes.
        app.loadRecipes();
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertNull(app.getRecipe("Vecchia", true).getPhotoBytes());
        assertEquals(exported.toString(), app.getRecipe("Vecchia", true).getPhotoPath());
    }
}
