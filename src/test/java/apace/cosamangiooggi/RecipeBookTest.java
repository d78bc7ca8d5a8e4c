/*
 * Tests the recipe book screen Ricettario, reached from Home. It checks the full list against the
 * application's recipes in natural sort order and the empty favourites view. It then adds a
 * favourite through MostraRicetta and hands the result back, and checks the fab_dolci filter and
 * the title search. The open helper is also used by FindRecipesTest.
 */
package apace.cosamangiooggi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.GlobalVarsTest;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.liste.Ricettario;
import apace.cosamangiooggi.visualizza_ricetta.MostraRicetta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static apace.cosamangiooggi.AppTest.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecipeBookTest {

    /** Taps the row of the named recipe and returns the intent it starts for a result. */
    public static Intent open(Activity activity, String name) {
        // Robolectric lays out nothing by itself, so the list is measured and laid out in a tall
        // 1000 by 20000 area to give rows far down a view holder to click.
        RecyclerView list = activity.findViewById(R.id.list_view);
        list.requestLayout();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        // An unknown name gives index -1 and no view holder, which fails with a
        // NullPointerException.
        list.findViewHolderForAdapterPosition(names(activity).indexOf(name)).itemView.performClick();
        // Fails if the click started no activity for a result, because a plain startActivity is
        // not recorded here.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void browseFavouritesCategoryAndTitleSearch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.btn_ricettario_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Ricettario book = Robolectric.buildActivity(Ricettario.class, shadowOf(home).getNextStartedActivity()).setup().get();

        List<Recipe> all = new ArrayList<>(((GlobalVars) home.getApplication()).getAllRecipes());
        Collections.sort(all);
        // The book lists every recipe in Recipe's natural order.
        assertEquals(GlobalVarsTest.names(all), names(book));

        book.findViewById(R.id.item_prefs).performClick();
        assertEquals(0, names(book).size());
        assertEquals(View.VISIBLE, book.findViewById(R.id.layout_nofavrecipes).getVisibility());
        // While favourites are shown, the global item is dimmed to half alpha.
        assertEquals(0.5f, book.findViewById(R.id.item_global).getAlpha(), 0);
        book.findViewById(R.id.item_global).performClick();

        Intent opened = open(book, "Tiramisu");
        MostraRicetta recipe = Robolectric.buildActivity(MostraRicetta.class, opened).setup().get();
        recipe.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_prefs));
        recipe.onBackPressed();
        // Hands MostraRicetta's result code and intent to Ricettario, because activities built
        // separately do not pass results to each other.
        shadowOf(book).receiveResult(opened, shadowOf(recipe).getResultCode(), shadowOf(recipe).getResultIntent());

        book.findViewById(R.id.item_prefs).performClick();
        assertEquals(Arrays.asList("Tiramisu"), names(book));
        assertEquals(View.GONE, book.findViewById(R.id.layout_nofavrecipes).getVisibility());
        book.findViewById(R.id.item_filters).performClick();
        // With favourites shown, the fab_dolci filter still keeps Tiramisu.
        book.findViewById(R.id.fab_dolci).performClick();
        assertEquals(Arrays.asList("Tiramisu"), names(book));

        book.findViewById(R.id.item_global).performClick();
        // Back on the full book the filter chosen earlier still applies, and the four come in
        // reverse alphabetical order.
        assertEquals(Arrays.asList("Tiramisu", "Panna cotta", "Jam tart", "Apple cake"), names(book));
        // The search item is reached through its action-menu view, because the toolbar shows it as
        // a button.
        android.view.MenuItem search = ((ActionMenuItemView) book.findViewById(R.id.search_onListRecipe)).getItemData();
        book.onOptionsItemSelected(search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("TA", false);
        // Title search matches substrings regardless of case: "TA" is in Panna cotta and Jam tart
        // but not in the other two filtered recipes.
        assertEquals(Arrays.asList("Panna cotta", "Jam tart"), names(book));
        ((SearchView) search.getActionView()).setQuery("", false);
        // An empty query brings back the four filtered recipes.
        assertEquals(4, names(book).size());
    }
}
