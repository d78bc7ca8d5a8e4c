/*
 * Tests the application's recipe queries on the built-in data plus recipes a test adds through
 * saveRecipe. It covers ingredient search and its ranking, re-filtering, the ingredient name list,
 * lookup by key, category grouping and the favourites key in Italian.
 */
package apace.cosamangiooggi.core_classes;

import apace.cosamangiooggi.AppTest;
import apace.cosamangiooggi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobalVarsTest extends AppTest {
    /**
     * Recipe names in list order; RecipeBookTest uses it too.
     */
    public static List<String> names(List<Recipe> recipes) {
        List<String> names = new ArrayList<>();
        for (Recipe recipe : recipes) names.add(recipe.getName());
        return names;
    }

    /** Adds a recipe of the user's through the same call the recipe editor saves with. */
    static void addUserRecipe(GlobalVars app, String name, String category, String type, String... ingredients) {
        HashMap<String, String> map = new HashMap<>();
        for (String ingredient : ingredients) map.put(ingredient, "1");
        // Each ingredient gets quantity "1", and the ingredient count is the number of names
        // given.
        app.saveRecipe(new Recipe(name, "", category, String.valueOf(ingredients.length), "2", "10", "0", "Mix.", map, type));
    }

    @Test
    public void searchKeepsRecipesHoldingAnyKeyAndRanksThemByMatches() {
        // Lower-case names on purpose: Recipe capitalises keys, so this recipe holds Tomatoes,
        // Mozzarella and Capers.
        addUserRecipe(app, "My salad", "0", "5", "tomatoes", "mozzarella", "capers");

        ArrayList<Recipe> found = app.searchRecipes(new String[]{"Tomatoes", "Mozzarella", "Capers"});
        assertEquals(new HashSet<>(Arrays.asList("Aubergine parmigiana", "Tomato bruschetta", "Caprese salad", "My salad")), new HashSet<>(names(found)));
        // Results come in rising match count, and My salad holds all three keys, so it is last
        // with 3.
        assertEquals(Arrays.asList(1, 1, 2, 3), Arrays.asList(found.get(0).getMatchCount(), found.get(1).getMatchCount(), found.get(2).getMatchCount(), found.get(3).getMatchCount()));
        assertEquals("My salad", found.get(3).getName());
        // Keys match exactly and case-sensitively.
        assertTrue(app.searchRecipes(new String[]{"tomatoes", "Tomato"}).isEmpty());

        // filterRecipes counts afresh on each call and drops what holds none of the keys.
        ArrayList<Recipe> some = new ArrayList<>(found);
        some.add(app.getRecipe("Tiramisu", false));
        // Against Mozzarella alone, Tomato bruschetta and Tiramisu go, and My salad's count falls
        // from 3 to 1.
        ArrayList<Recipe> filtered = app.filterRecipes(new String[]{"Mozzarella"}, some);
        assertEquals(Arrays.asList("Aubergine parmigiana", "Caprese salad", "My salad"), names(filtered));
        assertEquals(1, filtered.get(2).getMatchCount());
    }

    @Test
    public void ingredientNamesRecipeKeysAndCategoryGroups() {
        addUserRecipe(app, "My soup", "1", "2", "lentils", "capers");

        ArrayList<String> all = app.getAllIngredientNames();
        assertTrue(all.contains("Capers"));
        // Lentils appears once in the name list, though the user recipe adds it as well.
        assertEquals(all.indexOf("Lentils"), all.lastIndexOf("Lentils"));

        // A leading plus picks the user's recipe and a bare name the built-in one: "+My soup" and
        // "Tiramisu" match, "+Tiramisu" and "Unknown" do not, and the results keep key order.
        assertEquals(Arrays.asList("My soup", "Tiramisu"), names(app.getRecipesByKeys(new String[]{"+My soup", "Tiramisu", "+Tiramisu", "Unknown"})));
        assertTrue(app.getRecipesByKeys(new String[]{"My soup"}).isEmpty());

        // With false, group 6 holds four recipes, and Minestrone sits in both groups 2 and 5.
        ArrayList<Recipe>[] groups = app.groupByCategory(false);
        assertEquals(4, groups[6].size());
        assertTrue(names(groups[2]).containsAll(Arrays.asList("Minestrone", "My soup", "Lentil soup")));
        assertTrue(names(groups[5]).contains("Minestrone"));
        for (int i = 0; i < 6; i++) assertTrue(!names(groups[i]).contains("Tiramisu"));
        // With true, group 2 keeps only My soup out of the three it has with false.
        assertEquals(Arrays.asList("My soup"), names(app.groupByCategory(true)[2]));
    }

    /**
     * The Italian locale qualifier makes the string resource come from the Italian values.
     */
    @Test
    @Config(qualifiers = "it")
    public void favouritesKeyInItalian() {
        assertEquals("Preferite", app.getFavouritesKey());
        assertEquals(app.getString(R.string.valuePreferiti), app.getFavouritesKey());
    }
}
