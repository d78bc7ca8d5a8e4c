/*
 * Exercises Trovate, the result screen for the ingredients passed in "stringheIngredienti". It
 * covers the all-found, personal and favourites views, the category filter panel and back
 * handling. The single test is one long sequence on the trovate field, so each assertion depends
 * on the view and filter the earlier steps left active.
 */
package apace.cosamangiooggi.liste;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import apace.cosamangiooggi.AppTest;
import apace.cosamangiooggi.R;
import apace.cosamangiooggi.core_classes.Recipe;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrovateTest extends AppTest {
    /**
     * Set once per test; click and dolciTint both read it.
     */
    private Trovate trovate;

    private void click(int id) {
        trovate.findViewById(id).performClick();
    }

    /**
     * The sweets button's tint shows whether that category filter is on, and the test compares it
     * with the selected and plain colours.
     */
    private int dolciTint() {
        return ((FloatingActionButton) trovate.findViewById(R.id.fab_dolci)).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void viewsAndCategoriesKeepToThePickedIngredientsAndBackClosesThePanelFirst() {
        HashMap<String, String> eggs = new HashMap<>();
        eggs.put("eggs", "3");
        // The ingredient key is lowercase "eggs" while the search term is "Eggs", yet the omelette
        // is found later, so matching ignores case.
        app.saveRecipe(new Recipe("My omelette", "", "2", "1", "1", "5", "5", "Fry.", eggs, "3"));
        HashMap<String, String> flour = new HashMap<>();
        flour.put("flour", "500 g");
        // Flour matches neither search term, so this recipe never appears in any view.
        app.saveRecipe(new Recipe("My bread", "", "0", "1", "4", "20", "40", "Bake.", flour, "5"));
        app.getSharedPreferences(app.getFavouritesKey(), 0).edit()
                .putStringSet(app.getFavouritesKey(), new HashSet<>(Arrays.asList("Tiramisu", "Minestrone", "+My omelette"))).commit();
        trovate = Robolectric.buildActivity(Trovate.class, new Intent().putExtra("stringheIngredienti", new String[]{"Eggs", "Sugar"})).setup().get();
        // Eight results: the omelette plus every built-in recipe that has eggs or sugar.
        assertEquals(8, names(trovate).size());

        click(R.id.icon_filter_trovate);
        assertEquals(View.VISIBLE, trovate.findViewById(R.id.linlay_dolci).getVisibility());
        // Choosing the sweets category narrows the list to four, with Panna cotta first, and gives
        // the button the selected tint.
        click(R.id.fab_dolci);
        assertEquals(new HashSet<>(Arrays.asList("Panna cotta", "Tiramisu", "Jam tart", "Apple cake")), new HashSet<>(names(trovate)));
        assertEquals("Panna cotta", names(trovate).get(0));
        assertEquals(trovate.getColor(R.color.colore_ricerca_2020_fab_selected), dolciTint());
        // The panel hides itself after a delay, and one second of looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, trovate.findViewById(R.id.linlay_dolci).getVisibility());

        // The category stays active across view switches, so the personal view is empty because
        // the omelette is not a sweet.
        click(R.id.icon_personal_trovate);
        assertTrue(names(trovate).isEmpty());
        click(R.id.icon_prefs_trovate);
        assertEquals(Arrays.asList("Tiramisu"), names(trovate));
        click(R.id.icon_filter_trovate);
        // A second tap on the same category clears it. The plain tint returns and the favourites
        // show both matching entries.
        click(R.id.fab_dolci);
        assertEquals(Arrays.asList("My omelette", "Tiramisu"), names(trovate));
        assertEquals(trovate.getColor(R.color.colore_ricerca_2020), dolciTint());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.icon_personal_trovate);
        assertEquals(Arrays.asList("My omelette"), names(trovate));
        click(R.id.icon_allfound_trovate);
        // The active view icon is fully opaque and the inactive ones are at half alpha.
        assertEquals(1f, trovate.findViewById(R.id.icon_allfound_trovate).getAlpha(), 0);
        assertEquals(0.5f, trovate.findViewById(R.id.icon_prefs_trovate).getAlpha(), 0);
        assertEquals(8, names(trovate).size());

        // With the panel open, the first back only closes it and its shadow overlay. The second
        // back finishes the activity.
        click(R.id.icon_filter_trovate);
        trovate.onBackPressed();
        assertFalse(trovate.isFinishing());
        assertEquals(View.GONE, trovate.findViewById(R.id.img_sfondoOmbra).getVisibility());
        trovate.onBackPressed();
        assertTrue(trovate.isFinishing());
    }
}
