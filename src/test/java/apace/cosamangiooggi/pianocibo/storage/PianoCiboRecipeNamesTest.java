/*
 * Tests renaming and removing a recipe inside one plan where "Zuppa" appears both as the personal
 * "#Zuppa" and as the plain "Zuppa", in day pairs and in sweets. Only the '#' entries follow a
 * rename or removal, and each call returns whether anything matched.
 */
package apace.cosamangiooggi.pianocibo.storage;

import apace.cosamangiooggi.aux_classes.NamePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PianoCiboRecipeNamesTest {

    /**
     * Flattens each pair into its first slot then its second, so every day position, null
     * included, is compared in order.
     */
    private static List<String> slots(PianoCibo plan) {
        List<String> slots = new ArrayList<>();
        for (NamePair pair : plan.getRecipes()) slots.addAll(Arrays.asList(pair.getFirst(), pair.getSecond()));
        return slots;
    }

    @Test
    public void ownRecipesAreRenamedAndRemovedInDaysAndSweets() {
        PianoCibo plan = new PianoCibo("Week", "", new ArrayList<>(List.of(new NamePair("#Zuppa", "Zuppa"),
                new NamePair("Pasta", "#Zuppa"))), "12", new ArrayList<>(List.of("#Zuppa", "Zuppa")), new ArrayList<>(), false);
        // No entry matches, so the plan is left as it is and false comes back.
        assertFalse(plan.replaceRecipe("Assente", "Altro"));
        assertTrue(plan.replaceRecipe("Zuppa", "Minestra"));
        assertEquals(Arrays.asList("#Minestra", "Zuppa", "Pasta", "#Minestra"), slots(plan));
        assertEquals(List.of("#Minestra", "Zuppa"), plan.getSweets(null).stream().map(h -> h.getName()).toList());

        assertTrue(plan.removeRecipe("Minestra"));
        // Removed day slots become null while their pairs stay. Only the personal sweet is
        // dropped, and removing again finds nothing and returns false.
        assertEquals(Arrays.asList(null, "Zuppa", "Pasta", null), slots(plan));
        assertEquals(1, plan.getSweets(null).size());
        assertFalse(plan.removeRecipe("Minestra"));
    }
}
