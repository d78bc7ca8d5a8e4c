/*
 * Robolectric tests for the plan store and the blacklist screen. A store obtained from the
 * saved-plans activity goes through save, update, rename and removal. The tests check that
 * duplicate titles are refused, that the favourite follows a rename and is cleared on removal, and
 * that the matching views are shown. Other tests read a plan back to check that every field
 * survives storage, push recipe renames and removals into stored plans, and build day lists from
 * the application's recipes less a blacklist. The last drives the blacklist picker through search,
 * selection, the unsaved-exit dialog and persistence.
 */
package apace.cosamangiooggi.pianocibo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NameHolder;
import apace.cosamangiooggi.aux_classes.NamePair;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.dialogs.ConfirmExitDialog;
import apace.cosamangiooggi.pianocibo.storage.PianoCibo;
import apace.cosamangiooggi.pianocibo.storage.PianoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PianoStoreTest {

    /**
     * Builds a plan with one day pair, "#Mine" and "Minestrone", and two sweets of which only
     * "#Cake" is personal, with onlyPersonal set true. Title, days and blacklist vary per test.
     */
    private static PianoCibo plan(String title, String days, ArrayList<String> blacklist) {
        ArrayList<NamePair> pairs = new ArrayList<>(Arrays.asList(new NamePair("#Mine", "Minestrone")));
        return new PianoCibo(title, "", pairs, days, new ArrayList<>(Arrays.asList("Tiramisu", "#Cake")), blacklist, true);
    }

    /**
     * Maps holders to their names so that results compare against plain string lists.
     */
    private static ArrayList<String> names(ArrayList<NameHolder> holders) {
        ArrayList<String> names = new ArrayList<>();
        for (NameHolder h : holders) names.add(h.getName());
        return names;
    }

    @Test
    public void saveUpdateRenameAndRemoveKeepNamesAndFavourite() {
        MostraPianiSalvatiActivity list = MealPlanTest.quietList().get();
        PianoStore store = PianoStore.getInstance(list);
        assertTrue(store.savePlan(plan("A", "52", null)));
        // A second save under the title "A" is refused even with different days, so titles act as
        // keys.
        assertFalse(store.savePlan(plan("A", "0", null)));
        assertTrue(store.savePlan(plan("B", "1", null)));
        assertEquals(Arrays.asList("A", "B"), store.getPlanNames());

        store.setFavoritePlan("A");
        // Renaming "A" to "B" fails because "B" is already stored. Renaming to the free title "C"
        // then succeeds, and an update that keeps its own title is allowed.
        assertFalse(store.updatePlan("A", plan("B", "0", null)));
        assertTrue(store.updatePlan("A", plan("C", "520", null)));
        assertTrue(store.updatePlan("C", plan("C", "520", null)));
        assertEquals(Arrays.asList("B", "C"), store.getPlanNames());
        // After the rename the old title loads nothing and the favourite has moved to "C". The
        // days string "520" reads back as the sorted list 0, 2, 5.
        assertNull(store.loadPlan("A"));
        assertEquals("C", store.getFavoritePlanName());
        assertEquals(Arrays.asList(0, 2, 5), store.getPlanDays().get("C"));

        // Removing a plan that is not the favourite leaves the favourite alone. Removing the last
        // plan, which is the favourite, clears its name to the empty string.
        store.removePlan("B");
        assertEquals("C", store.getFavoritePlanName());
        store.removePlan("C");
        assertTrue(store.getPlanNames().isEmpty());
        assertEquals("", store.getFavoritePlanName());
        // With no favourite, the activity hides the favourite panel and shows the empty one
        // instead.
        assertEquals(View.GONE, list.findViewById(R.id.constraint_mostrapianopreferito).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.constraint_mostrapianopreferitovuoto).getVisibility());
        // A plan no longer stored gets the empty plate on both sides.
        for (Bitmap image : store.loadPlanImages("C", 0)) assertNotNull(image);
    }

    @Test
    public void gsonRoundTripAndRecipeRenameOrRemovalInPlans() {
        MostraPianiSalvatiActivity list = MealPlanTest.quietList().get();
        PianoStore store = PianoStore.getInstance(list);
        PianoCibo saved = plan("P", "25", new ArrayList<>(Arrays.asList("Eggs")));
        // Disabling one slot checks that the per-slot flag is stored, not only the names.
        saved.getRecipes().get(0).setSecondEnabled(false);
        store.savePlan(saved);

        PianoCibo read = store.loadPlan("P");
        NamePair pair = read.getRecipes().get(0);
        assertEquals("#Mine", pair.getFirst());
        assertEquals("Minestrone", pair.getSecond());
        assertTrue(pair.isFirstEnabled());
        assertFalse(pair.isSecondEnabled());
        // getSweets with a null argument returns the stored sweets in their original order.
        assertEquals(Arrays.asList("Tiramisu", "#Cake"), names(read.getSweets(null)));
        assertEquals(Arrays.asList("Eggs"), read.getBlacklist());
        assertTrue(read.isOnlyPersonal());

        // Only personal ('#') entries follow a rename or a removal of the user's recipe.
        store.replaceRecipeInPlans("Mine", "Yours", true);
        // "Minestrone" carries no '#', so it stays. "#Cake" is dropped from sweets while the plain
        // "Tiramisu" survives.
        store.replaceRecipeInPlans("Minestrone", "Soup", false);
        store.removeRecipeFromPlans("Cake", false);
        store.removeRecipeFromPlans("Tiramisu", false);
        read = store.loadPlan("P");
        assertEquals("#Yours", read.getRecipes().get(0).getFirst());
        assertEquals("Minestrone", read.getRecipes().get(0).getSecond());
        assertEquals(Arrays.asList("Tiramisu"), names(read.getSweets(null)));
        // Removing a day recipe empties its slot to null instead of dropping the pair.
        store.removeRecipeFromPlans("Yours", false);
        assertNull(store.loadPlan("P").getRecipes().get(0).getFirst());
    }

    @Test
    public void dayListsHoldThePlanTypesAndSweetsLessTheBlacklist() {
        GlobalVars g = (GlobalVars) RuntimeEnvironment.getApplication();
        // The first array element holds the day's recipes and the second the sweets. Day "1" with
        // no blacklist gives three recipes and four sweets.
        ArrayList<NameHolder>[] lists = plan("F", "1", null).getDayLists(g, false);
        assertEquals(Arrays.asList("Baked salmon", "Cod in tomato sauce", "Spaghetti with clams"), sorted(names(lists[0])));
        assertEquals(4, lists[1].size());

        // Days "16" with "Lemon" and "Eggs" blacklisted leave two recipes and a single sweet.
        lists = plan("F", "16", new ArrayList<>(Arrays.asList("Lemon", "Eggs"))).getDayLists(g, false);
        assertEquals(Arrays.asList("Cod in tomato sauce", "Spaghetti with clams"), sorted(names(lists[0])));
        assertEquals(Arrays.asList("Panna cotta"), names(lists[1]));
        // With the second argument true, the day list for this data is empty.
        assertTrue(plan("F", "1", null).getDayLists(g, true)[0].isEmpty());
    }

    /**
     * Sorts in place and returns the same list, so assertions do not depend on the order in which
     * the day list is built.
     */
    private static ArrayList<String> sorted(ArrayList<String> list) {
        Collections.sort(list);
        return list;
    }

    @Test
    public void blacklistPickSaveAndConfirmOnUnsavedExit() {
        ActivityController<BlacklistIngredientiActivity> c = Robolectric.buildActivity(BlacklistIngredientiActivity.class).setup();
        BlacklistIngredientiActivity a = c.get();
        ListView all = a.findViewById(R.id.list_ingredientiPossibili);
        ListView chosen = a.findViewById(R.id.list_ingredientiSelezionati);
        View save = a.findViewById(R.id.btn_salvablacklist);
        // Every known ingredient is offered at first. The save button stays hidden while the
        // selection matches what is stored.
        assertEquals(((GlobalVars) a.getApplication()).getAllIngredientNames().size(), all.getAdapter().getCount());
        assertEquals(View.GONE, save.getVisibility());

        ((SearchView) a.findViewById(R.id.searchView)).setQuery("egg", false);
        // Filtering on "egg" leaves one candidate. Clicking it twice still yields one chosen
        // entry, so duplicates are not added.
        assertEquals(1, all.getAdapter().getCount());
        shadowOf(all).performItemClick(0);
        shadowOf(all).performItemClick(0);
        assertEquals(1, chosen.getAdapter().getCount());
        assertEquals(View.VISIBLE, save.getVisibility());
        // Removing the only choice returns to the stored, empty selection and hides save again.
        // The item is then picked once more to leave an unsaved change.
        shadowOf(chosen).performItemClick(0);
        assertEquals(View.GONE, save.getVisibility());
        shadowOf(all).performItemClick(0);

        // With unsaved changes, back opens the confirm dialog instead of finishing, and the dialog
        // is shown again after the activity is recreated.
        a.onBackPressed();
        assertTrue(MealPlanTest.dialog(a) instanceof ConfirmExitDialog);
        assertTrue(MealPlanTest.dialog(c.recreate().get()) instanceof ConfirmExitDialog);
        assertFalse(a.isFinishing());
        save.performClick();
        assertTrue(a.isFinishing());
        // The stored set is read only after destroy, from the "blacklist" preference file.
        c.pause().stop().destroy();
        assertEquals(Collections.singleton("Eggs"), a.getSharedPreferences("blacklist", 0).getStringSet("blacklist", null));

        // A fresh activity preloads the saved choice and hides save. It finishes on back without a
        // dialog because nothing changed.
        a = Robolectric.buildActivity(BlacklistIngredientiActivity.class).setup().get();
        assertEquals("Eggs", ((ListView) a.findViewById(R.id.list_ingredientiSelezionati)).getAdapter().getItem(0));
        assertEquals(View.GONE, a.findViewById(R.id.btn_salvablacklist).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
