/*
 * Checks how Recipe treats ingredient keys when it is built. Keys are capitalised, accented first
 * letters included, empty keys are dropped and keys starting with a digit stay. Quantities follow
 * their key, and containsAnyIngredient matches the capitalised keys exactly.
 */
package apace.cosamangiooggi.core_classes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    private static Recipe recipe(String name, String... keys) {
        HashMap<String, String> map = new HashMap<>();
        // Each quantity is "q " plus the key as given, so the original spelling is still visible
        // after capitalisation.
        for (String key : keys) map.put(key, "q " + key);
        return new Recipe(name, "", "0", "1", "2", "5", "0", "Mix.", map, "5");
    }

    @Test
    public void ingredientKeysAreCapitalisedAndEmptyOnesDropped() {
        Recipe recipe = recipe("Pasta", "uova", "", "Sale", "2 limoni", "àglio");
        assertEquals(new HashSet<>(Arrays.asList("Uova", "Sale", "2 limoni", "Àglio")), recipe.getIngredientKeys());
        assertEquals("q uova", recipe.getIngredients().get("Uova"));
        assertTrue(recipe.containsAnyIngredient(new String[]{"Pepe", "Uova"}));
        assertFalse(recipe.containsAnyIngredient(new String[]{"uova"}));
    }
}
