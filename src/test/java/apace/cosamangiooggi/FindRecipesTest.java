/*
 * Runs the ingredient search from start to finish. The test goes from Home to RicercaRicetta,
 * filters and picks ingredients, and checks the intent sent to Trovate and the ranked list it
 * shows. It then opens a recipe in MostraRicetta, marks it as a favourite, and checks both
 * Trovate's favourites filter and the favourites file on disk. Robolectric does not launch
 * activities by itself, so each next screen is built from the intent the previous one started.
 */
package apace.cosamangiooggi;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.liste.Trovate;
import apace.cosamangiooggi.visualizza_ricetta.MostraRicetta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static apace.cosamangiooggi.RecipeBookTest.open;
import static apace.cosamangiooggi.AppTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindRecipesTest {

    /**
     * Clicks each row whose item equals the text. With no match nothing happens, so a misspelt
     * name shows up only in the later count checks.
     */
    private static void tap(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i).equals(item)) list.performItemClick(null, i, i);
    }

    private static String text(MostraRicetta activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickIngredientsFindRecipesOpenOneAndKeepItAsFavourite() throws Exception {
        // AsyncTask work runs on the calling thread, so loaded data is ready before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.btn_findrecipes_home).performClick();
        // Lets the click's queued main-looper work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        RicercaRicetta search = Robolectric.buildActivity(RicercaRicetta.class, shadowOf(home).getNextStartedActivity()).setup().get();

        ListView possible = search.findViewById(R.id.list_ingredientiPossibili);
        ListView selected = search.findViewById(R.id.list_ingredientiSelezionati);
        SearchView filter = search.findViewById(R.id.searchView);
        View findButton = search.findViewById(R.id.btn_avviaRicerca);
        List<String> names = ((GlobalVars) home.getApplication()).getAllIngredientNames();
        // Sorted in natural order, because the possible-ingredients list is expected to start with
        // the same name.
        names.sort(null);
        assertEquals(names.size(), possible.getCount());
        assertEquals(names.get(0), possible.getItemAtPosition(0));
        assertEquals(View.GONE, findButton.getVisibility());

        filter.setQuery("TOMATO", false);
        // The query matches regardless of case: "TOMATO" leaves two entries, with Tinned tomatoes
        // first.
        assertEquals(2, possible.getCount());
        assertEquals("Tinned tomatoes", possible.getItemAtPosition(0));
        // Tapping Tomatoes twice still leaves one selected entry, so a repeat tap adds no
        // duplicate.
        tap(possible, "Tomatoes");
        tap(possible, "Tomatoes");
        assertEquals(1, selected.getCount());
        assertEquals(View.VISIBLE, findButton.getVisibility());
        // Clearing the query brings back the full list, so Mozzarella and Salmon can be found.
        filter.setQuery("", false);
        tap(possible, "Mozzarella");
        tap(possible, "Salmon");
        // Tapping a selected item removes it: Tomatoes, Mozzarella and Salmon, minus Salmon,
        // leaves two.
        tap(selected, "Salmon");
        assertEquals(2, selected.getCount());

        findButton.performClick();
        Intent found = shadowOf(search).getNextStartedActivity();
        // The picked names go out in picking order as the string array extra stringheIngredienti.
        assertEquals(Arrays.asList("Tomatoes", "Mozzarella"), Arrays.asList(found.getStringArrayExtra("stringheIngredienti")));
        ActivityController<Trovate> controller = Robolectric.buildActivity(Trovate.class, found).setup();
        Trovate trovate = controller.get();
        // Caprese salad holds both names, so it comes last: the top row of the reversed list.
        assertEquals(3, names(trovate).size());
        assertEquals("Caprese salad", names(trovate).get(2));
        Intent opened = open(trovate, "Caprese salad");
        RecyclerView list = trovate.findViewById(R.id.list_view);
        // Each row shows matched over total ingredients: Caprese salad matches 2 of the 5 it
        // holds.
        assertEquals("2/5", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_numFound)).getText().toString());

        MostraRicetta recipe = Robolectric.buildActivity(MostraRicetta.class, opened).setup().get();
        assertEquals("Caprese salad", text(recipe, R.id.title_recipe));
        // Ingredients and quantities are newline-separated columns in the same order, so the index
        // of "•  Mozzarella" in one picks its quantity in the other.
        List<String> ingredients = Arrays.asList(text(recipe, R.id.tdisplay_ingredienti).split("\n"));
        String[] quantities = text(recipe, R.id.tdisplay_qta).split("\n");
        assertEquals(5, ingredients.size());
        assertEquals(5, quantities.length);
        assertEquals("250 g", quantities[ingredients.indexOf("•  Mozzarella")]);
        // The cooking-minutes label is expected INVISIBLE, not GONE, for this recipe.
        assertEquals(View.INVISIBLE, recipe.findViewById(R.id.text_viewMinutiCott).getVisibility());
        assertEquals("4", text(recipe, R.id.testo_numPeople));

        MenuItem favourite = ((Toolbar) recipe.findViewById(R.id.toolbar_mostranew)).getMenu().findItem(R.id.item_mostraRicetta_prefs);
        // The favourite item's new icon is checked through the resource id the drawable was
        // created from.
        recipe.onOptionsItemSelected(favourite);
        assertEquals(R.drawable.ic_favred, shadowOf(favourite.getIcon()).getCreatedFromResId());
        recipe.onBackPressed();

        // Pause then resume, as on coming back from the recipe screen, before the favourites icon
        // is tapped.
        controller.pause().resume();
        trovate.findViewById(R.id.icon_prefs_trovate).performClick();
        assertEquals(Arrays.asList("Caprese salad"), names(trovate));
        // The favourites file on disk keeps it for the next start of the app.
        File file = new File(home.getDataDir(), "shared_prefs/Favourites.xml");
        String saved = "";
        // Polls up to 50 times, 100 ms apart, about five seconds in all, because the preferences
        // file may be written off the test thread. The first read happens before any sleep.
        for (int i = 0; i < 50 && !saved.contains("<string>Caprese salad</string>"); i++, Thread.sleep(100)) {
            if (file.exists()) saved = new String(Files.readAllBytes(file.toPath()));
        }
        assertTrue(saved.contains("<string>Caprese salad</string>"));
    }
}
