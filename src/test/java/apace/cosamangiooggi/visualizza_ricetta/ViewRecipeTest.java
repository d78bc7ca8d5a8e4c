/*
 * Robolectric test of the recipe screen for a user's own recipe. It saves a real PNG photo, the
 * recipe and a favourites entry under the bare name, then opens MostraRicetta with the personal
 * flag and checks which views show and how the ingredients card is coloured. It then toggles the
 * favourites menu item twice and checks the stored set and the result intent returned on back.
 */
package apace.cosamangiooggi.visualizza_ricetta;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import apace.cosamangiooggi.AppTest;
import apace.cosamangiooggi.R;
import apace.cosamangiooggi.core_classes.Recipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewRecipeTest extends AppTest {
    @Test
    public void usersRecipeShowsItsPhotoTintsTheCardsAndIsFavouredUnderItsPlusKey() throws Exception {
        // A real PNG file is written so that the saved photo path points at an image that can be
        // decoded.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 20, 20));
        File file = new File(app.getFilesDir(), "soup.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HashMap<String, String> ingredients = new HashMap<>();
        ingredients.put("Lentils", "200 g");
        app.saveRecipe(new Recipe("My soup", file.getPath(), "1", "1", "0", "10", "-1", "Boil.", ingredients, "2"));
        // commit() writes synchronously, so the favourites set already holds the bare name "My
        // soup" when the activity is built.
        app.getSharedPreferences(app.getFavouritesKey(), 0).edit()
                .putStringSet(app.getFavouritesKey(), new HashSet<>(Arrays.asList("My soup"))).commit();

        Intent intent = new Intent(app, MostraRicetta.class).putExtra("ricetta", "My soup").putExtra("personale", true);
        MostraRicetta recipe = Robolectric.buildActivity(MostraRicetta.class, intent).setup().get();
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.display_fotoRicetta).getVisibility());
        // This only checks that the card no longer uses the stock ingredients colour, not which
        // colour it takes.
        assertNotEquals(app.getColor(R.color.coloreIngredienti), ((CardView) recipe.findViewById(R.id.card_ingredienti)).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, recipe.findViewById(R.id.card_numPersone).getVisibility());
        assertEquals(View.INVISIBLE, recipe.findViewById(R.id.text_tempoCottura).getVisibility());

        // A bare name keys a built-in recipe: the user's recipe starts unfavoured and goes in as "+My soup".
        recipe.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_prefs));
        // After the first toggle both entries exist, and the built-in key set up earlier is left
        // alone.
        assertTrue(Arrays.asList(app.getFavouriteSet()).containsAll(Arrays.asList("+My soup", "My soup")));
        recipe.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_prefs));
        // The second toggle removes only "+My soup" and leaves the pre-set bare name.
        assertEquals(Arrays.asList("My soup"), Arrays.asList(app.getFavouriteSet()));
        recipe.onBackPressed();
        // Because the recipe ended unfavoured, the result intent carries rimossaDaPreferiti set to
        // true.
        assertTrue(shadowOf(recipe).getResultIntent().getBooleanExtra("rimossaDaPreferiti", false));
    }
}
