/*
 * Tests RecipeEditor, which holds a recipe being written, reports the fields missing for a dish
 * type, and saves a new personal recipe into the app. The editor comes from getInstance, so fill
 * calls reset before setting a complete recipe. Each test then changes single fields to trigger
 * one rule.
 */
package apace.cosamangiooggi.nuova_ricetta;

import android.app.Activity;

import apace.cosamangiooggi.AppTest;
import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NameValue;
import apace.cosamangiooggi.aux_classes.RecipeAvailability;
import apace.cosamangiooggi.core_classes.Recipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeEditorTest extends AppTest {

    private final RecipeEditor editor = RecipeEditor.getInstance();

    private void fill(String name, NameValue... ingredients) {
        editor.reset();
        editor.setName(name);
        editor.setDishType(1);
        editor.setPrepTime(10);
        editor.setCategory("2");
        editor.setIngredients(new ArrayList<>(List.of(ingredients)));
        editor.setPreparation("Impastare.");
    }

    @Test
    public void missingFieldsFollowTheDishType() {
        // The name is a placeholder string from the app's own resources, which isNameValid
        // rejects. The single empty NameValue counts as no ingredient.
        fill(app.getString(R.string.info_piano_add_recipe_2), new NameValue("", ""));
        assertFalse(editor.isNameValid(app));
        editor.setPrepTime(0);
        editor.setDishType(3);
        // With dish type 3, an empty category is not reported. Only prep time and the ingredient
        // rule appear, each followed by "\n".
        editor.setCategory("");
        assertEquals(app.getString(R.string.must_tprep) + "\n" + app.getString(R.string.must_oneingredient) + "\n",
                editor.getMissingFieldsMessage(app));
        // Dish type 0 does require a category, so its message appears once type changes.
        editor.setDishType(0);
        assertTrue(editor.getMissingFieldsMessage(app).contains(app.getString(R.string.must_categoria)));
    }

    @Test
    public void saveCleansTheNameAndTheIngredientsAndUsesOneFreeRecipe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The name carries a "+" and quotes. The ingredients carry "~", "@", padding spaces, and
        // an "olio" that is repeated once "@" is stripped.
        fill("+pane \"di\" 'casa'", new NameValue("uo~va", "2@"), new NameValue(" Sale ", " q.b. "),
                new NameValue("olio", "1"), new NameValue("olio@", "1"));
        editor.saveNewRecipe(activity);
        // "+pane \"di\" 'casa'" loses the prefix and quotes and gets a capital first letter,
        // becoming "Pane di casa".
        assertEquals("Pane di casa", shadowOf(activity).getResultIntent().getStringExtra("nomeNuova"));
        Recipe saved = app.getRecipe("Pane di casa", true);
        // Names lose "~" and "@" and are trimmed and capitalised, and amounts are trimmed and lose
        // "@". "olio@" merges into "Olio", so four rows give three entries.
        assertEquals(Map.of("Uova", "2", "Sale", "q.b.", "Olio", "1"), saved.getIngredients());
        assertEquals("3", saved.getIngredientCount());
        // One save uses one free recipe, taking the count from five to four.
        assertEquals(4, RecipeAvailability.getAvailable());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A name that differs only in case is a duplicate. The save toasts an error, keeps the
        // activity open, uses no free recipe and leaves the first recipe's preparation as it was.
        fill("pane di casa", new NameValue("Farina", "1 kg"));
        editor.saveNewRecipe(activity);
        assertEquals(app.getString(R.string.error_nomeDuplicato), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(4, RecipeAvailability.getAvailable());
        assertEquals("Impastare.", app.getRecipe("Pane di casa", true).getPreparation());
    }
}
