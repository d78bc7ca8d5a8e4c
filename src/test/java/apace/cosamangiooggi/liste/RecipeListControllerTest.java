/*
 * Drives the recipe-list screens under Robolectric and checks three things: how a list reacts to
 * the result an opened recipe hands back, how RecipeAdapter replaces an entry, and which names
 * Preferiti lists for a set of favourite keys. Tests use AppTest's app and its names helper.
 * RecipeBookTest.open taps a named row and returns the intent it started. back then delivers a
 * result for that intent, so each open must come before its matching back.
 */
package apace.cosamangiooggi.liste;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import apace.cosamangiooggi.AppTest;
import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.RecipeAdapter;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.visualizza_ricetta.MostraRicetta;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static apace.cosamangiooggi.RecipeBookTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeListControllerTest extends AppTest {
    /**
     * Every field except the name is fixed, so entries differ by name alone.
     */
    private Recipe soup(String name) {
        HashMap<String, String> ingredients = new HashMap<>();
        ingredients.put("Lentils", "200 g");
        return new Recipe(name, "", "1", "1", "2", "10", "30", "Boil.", ingredients, "2");
    }

    /**
     * Feeds an OK result for the request intent straight into the activity through its shadow, as
     * if the opened screen had just finished with that result.
     */
    private static void back(Activity list, Intent opened, Intent result) {
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, result);
    }

    @Test
    public void comingBackAppliesRemovedFavouritesRenamesAndDeletions() {
        app.saveRecipe(soup("My soup"));
        // The favourites set is written before the activity is built, so the favourites tab opened
        // below starts with exactly these two built-in names.
        app.getSharedPreferences(app.getFavouritesKey(), 0).edit()
                .putStringSet(app.getFavouritesKey(), new HashSet<>(Arrays.asList("Tiramisu", "Minestrone"))).commit();
        Ricettario book = Robolectric.buildActivity(Ricettario.class).setup().get();

        book.findViewById(R.id.item_prefs).performClick();
        assertEquals(Arrays.asList("Tiramisu", "Minestrone"), names(book));
        // A "rimossaDaPreferiti" result drops only the opened row and leaves the other in place.
        back(book, open(book, "Tiramisu"), new Intent().putExtra("rimossaDaPreferiti", true));
        assertEquals(Arrays.asList("Minestrone"), names(book));
        back(book, open(book, "Minestrone"), new Intent().putExtra("rimossaDaPreferiti", true));
        assertEquals(0, names(book).size());
        assertEquals(View.VISIBLE, book.findViewById(R.id.layout_nofavrecipes).getVisibility());

        book.findViewById(R.id.item_edits).performClick();
        assertEquals(Arrays.asList("My soup"), names(book));
        Intent opened = open(book, "My soup");
        // The stored recipe is renamed before the result arrives, so the list can show the
        // "nomeNuova" name in place of the old row.
        app.updateRecipeTag(soup("Your soup"), "My soup");
        back(book, opened, new Intent().putExtra("modificata", true).putExtra("nomeNuova", "Your soup"));
        assertEquals(Arrays.asList("Your soup"), names(book));

        opened = open(book, "Your soup");
        // The personal recipe is deleted under its "+"-prefixed key and app.refresh runs before
        // the "eliminata" result is delivered.
        apace.cosamangiooggi.database2.RecipeDatabase.getInstance(app).deleteRecipe("+Your soup");
        app.refresh();
        back(book, opened, new Intent().putExtra("eliminata", true));
        assertEquals(0, names(book).size());
        assertEquals(View.VISIBLE, book.findViewById(R.id.layout_nopersonalrecipes).getVisibility());
        // The deleted personal recipe must not appear in the global tab either.
        book.findViewById(R.id.item_global).performClick();
        assertEquals(-1, names(book).indexOf("Your soup"));
    }

    @Test
    public void replacingRemovesEachOwnEntryOfBothNamesAtItsOwnRow() {
        ArrayList<Recipe> list = new ArrayList<>(Arrays.asList(soup("Your soup"), soup("My soup")));
        RecipeAdapter adapter = new RecipeAdapter(null, 0, list, false);
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) { removed.add(start); }
        });
        // Trace: the list is [Your soup, My soup] and the call replaces row 1 with a new "Your
        // soup". The old "Your soup" is removed at 0, then "My soup", now first, is removed at 0
        // too. Both removals report position 0, and one entry is left.
        adapter.replaceRecipe(soup("Your soup"), list.get(1));
        assertEquals(Arrays.asList(0, 0), removed);
        assertEquals(1, list.size());
    }

    @Test
    public void preferitiListsExactlyTheNamedRecipesSorted() {
        app.saveRecipe(soup("My soup"));
        // "+"-prefixed keys name personal recipes and bare keys name built-in ones. "Unknown"
        // matches nothing, and "+Minestrone" has no personal recipe, so both are dropped.
        Intent intent = new Intent().putExtra("ricettePreferite", new String[]{"Apple cake", "+My soup", "Unknown", "Tiramisu", "+Minestrone"});
        Preferiti preferiti = Robolectric.buildActivity(Preferiti.class, intent).setup().get();
        assertEquals(Arrays.asList("Tiramisu", "My soup", "Apple cake"), names(preferiti));

        Intent opened = open(preferiti, "My soup");
        // Opening a personal favourite starts MostraRicetta with the name without its "+" in
        // "ricetta" and "personale" set to true.
        assertEquals(MostraRicetta.class.getName(), opened.getComponent().getClassName());
        assertEquals("My soup", opened.getStringExtra("ricetta"));
        assertEquals(true, opened.getBooleanExtra("personale", false));
    }
}
