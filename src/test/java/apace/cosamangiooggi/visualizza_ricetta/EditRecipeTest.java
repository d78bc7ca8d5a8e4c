/*
 * Robolectric tests that drive a user's own recipe through the list, detail and editor screens.
 * setUp stores "Zuppa" with a photo file on disk and marks it favourite with a '+' prefix next to
 * a built-in recipe, then opens the recipe list. open taps a row and builds the detail activity
 * from the intent the list started, and back hands that activity's result to the list, so open
 * must run before back. The tests check that an edit renames the recipe in favourites, in plans
 * ('#' slots) and in the list, and that deletion removes it everywhere, including its photo file.
 * They also check that built-in recipes offer no edit or delete.
 */
package apace.cosamangiooggi.visualizza_ricetta;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apace.cosamangiooggi.AppTest;
import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NamePair;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.database2.RecipeDatabase;
import apace.cosamangiooggi.liste.Preferiti;
import apace.cosamangiooggi.liste.Ricettario;
import apace.cosamangiooggi.nuova_ricetta.NuovaRicetta;
import apace.cosamangiooggi.nuova_ricetta.RecipeEditor;
import apace.cosamangiooggi.pianocibo.storage.PianoCibo;
import apace.cosamangiooggi.pianocibo.storage.PianoStore;

import com.google.android.material.chip.ChipGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditRecipeTest extends AppTest {

    /**
     * Photo file of the stored recipe; whether it still exists shows if an edit or delete kept or
     * deleted it.
     */
    private File photo;
    /**
     * List activity that starts the detail screen; one test swaps in the favourites list instead.
     */
    private Activity ric;
    /**
     * Start request recorded by the last open, reused by back to deliver the detail screen's
     * result.
     */
    private IntentForResult opened;

    @Before
    public void setUp() throws Exception {
        photo = new File(app.getFilesDir(), "zuppa.jpg");
        // Writes real JPEG bytes so the recipe's photo can be decoded when the editor loads it.
        try (FileOutputStream out = new FileOutputStream(photo)) { out.write(jpeg()); }
        HashMap<String, String> ingredients = new HashMap<>(Map.of("Farro", "200 g", "Ceci", "100 g"));
        RecipeDatabase.getInstance(app).insertRecipeWithPhoto(
                new Recipe("Zuppa", photo.getPath(), "1", "2", "4", "15", "40", "Cuocere.", ingredients, "25"));
        // Refresh runs between the insert and building the list, so the list opened below includes
        // Zuppa.
        app.refresh();
        // The own recipe is stored with a '+' prefix and the built-in one without. commit writes
        // synchronously, so the list sees these values.
        app.getSharedPreferences(app.getFavouritesKey(), 0).edit()
                .putStringSet(app.getFavouritesKey(), Set.of("+Zuppa", "Caprese salad")).commit();
        ric = Robolectric.buildActivity(Ricettario.class).setup().get();
    }

    private Set<String> favourites() {
        return app.getSharedPreferences(app.getFavouritesKey(), 0).getStringSet(app.getFavouritesKey(), null);
    }

    /** Taps the recipe's row in Ricettario and opens the MostraRicetta it starts. */
    private MostraRicetta open(String name) {
        RecyclerView list = ric.findViewById(R.id.list_view);
        int position = names(ric).indexOf(name);
        // Scrolls first and idles so the row is laid out; findViewHolderForAdapterPosition returns
        // null for positions without a view.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        opened = shadowOf(ric).getNextStartedActivityForResult();
        MostraRicetta mr = Robolectric.buildActivity(MostraRicetta.class, opened.intent).setup().get();
        idle();
        return mr;
    }

    private void back(MostraRicetta mr) {
        // Feeds the detail screen's result code and data back to the list, as on a real return, so
        // the list can update its names.
        shadowOf(ric).receiveResult(opened.intent, shadowOf(mr).getResultCode(), shadowOf(mr).getResultIntent());
    }

    @Test
    public void editRenamesEverywhereThenDeleteRemovesEverywhere() {
        PianoStore plans = PianoStore.getInstance(ric);
        // The plan's first slot holds "#Zuppa" so that the rename and the later delete must reach
        // stored plans.
        plans.savePlan(new PianoCibo("Week", "", new ArrayList<>(List.of(new NamePair("#Zuppa", "Caprese salad"))),
                "12", new ArrayList<>(), new ArrayList<>(), false));
        MostraRicetta mr = open("Zuppa");
        mr.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_edit));
        IntentForResult edit = shadowOf(mr).getNextStartedActivityForResult();
        NuovaRicetta nr = Robolectric.buildActivity(NuovaRicetta.class, edit.intent).setup().get();
        ViewPager pager = nr.findViewById(R.id.view_pager);
        // Moves to the third page and idles, so the fields read below come from a fully built
        // editor.
        pager.setCurrentItem(2);
        idle();
        assertEquals(List.of("Zuppa", "15", "40", "4", "Cuocere."), List.of(text(nr, R.id.new_editText_nomeRicetta_frag1),
                text(nr, R.id.new_editText_tprep), text(nr, R.id.new_editText_tcott), text(nr, R.id.new_editText_numPersone),
                text(nr, R.id.new_editText_preparazione)));
        // The form is prefilled from the stored recipe, including category, types, ingredient rows
        // and the cropped photo.
        assertEquals(1, ((RadioGroup) nr.findViewById(R.id.radioGroup_categoriaNuova)).getCheckedRadioButtonId());
        assertEquals(2, ((ChipGroup) nr.findViewById(R.id.chipGroup_tipologiaNuova)).getCheckedChipIds().size());
        assertEquals(2, ((RecyclerView) nr.findViewById(R.id.recyclerview_nuoviingredienti)).getAdapter().getItemCount());
        assertNotNull(RecipeEditor.getInstance().getCroppedPhoto());
        // Camera support, storage permission and an inline executor let the photo picker run
        // synchronously in the test.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        nr.findViewById(R.id.imgbtn_scattaOselezionaFoto).performClick();
        idle();
        dialog(nr, R.id.btn_dialog_picksrc_storage).performClick();
        // Cancelling the picker leaves the existing photo file in place.
        shadowOf(nr).receiveResult(shadowOf(nr).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(photo.exists());
        type(nr.getWindow().getDecorView(), R.id.new_editText_nomeRicetta_frag1, "zuppa di farro");
        nr.findViewById(R.id.btn_salva_nuovaricetta).performClick();
        assertTrue(nr.isFinishing());

        shadowOf(mr).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(nr).getResultIntent());
        // The name typed in lower case comes back with a capital first letter, and the cooking
        // time gains " min".
        assertEquals(List.of("Zuppa di farro", "40 min"), List.of(text(mr, R.id.title_recipe), text(mr, R.id.text_viewMinutiCott)));
        assertEquals(Set.of("+Zuppa di farro", "Caprese salad"), favourites());
        assertEquals("#Zuppa di farro", plans.loadPlan("Week").getRecipes().get(0).getFirst());
        // The photo was not replaced, so its file survives the edit.
        assertTrue(photo.exists());
        mr.onBackPressed();
        back(mr);
        assertTrue(names(ric).contains("Zuppa di farro"));
        assertFalse(names(ric).contains("Zuppa"));

        mr = open("Zuppa di farro");
        mr.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_delete));
        idle();
        dialog(mr, R.id.btn_dialog_deletericetta_positive).performClick();
        assertEquals(mr.getString(R.string.info_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(mr.isFinishing());
        assertNull(app.getRecipe("Zuppa di farro", true));
        assertFalse(photo.exists());
        assertEquals(Set.of("Caprese salad"), favourites());
        NamePair day = plans.loadPlan("Week").getRecipes().get(0);
        // List.of rejects null elements, so the emptied slot is compared through String.valueOf.
        assertEquals(List.of("null", "Caprese salad"), List.of(String.valueOf(day.getFirst()), day.getSecond()));
        back(mr);
        assertFalse(names(ric).contains("Zuppa di farro"));
    }

    @Test
    public void deleteRightAfterAnEditTakesTheEditedPhoto() throws Exception {
        MostraRicetta mr = open("Zuppa");
        mr.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_edit));
        IntentForResult edit = shadowOf(mr).getNextStartedActivityForResult();
        NuovaRicetta nr = Robolectric.buildActivity(NuovaRicetta.class, edit.intent).setup().get();
        File taken = new File(app.getFilesDir(), "farro.jpg");
        try (FileOutputStream out = new FileOutputStream(taken)) { out.write(jpeg()); }
        RecipeEditor.getInstance().setImagePath(taken.getPath());
        nr.findViewById(R.id.btn_salva_nuovaricetta).performClick();
        shadowOf(mr).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(nr).getResultIntent());
        // Saving the edit with a new image path deletes the old photo file.
        assertFalse(photo.exists());

        mr.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_delete));
        idle();
        dialog(mr, R.id.btn_dialog_deletericetta_positive).performClick();
        assertNull(app.getRecipe("Zuppa", true));
        // The delete right after the edit removes the new photo file, not the one the recipe
        // started with.
        assertFalse(taken.exists());
    }

    @Test
    public void onlyOwnRecipesOfferEditAndDeleteAndNoKeepsTheRecipe() {
        // A built-in recipe offers the favourites item but neither edit nor delete.
        Menu menu = ((Toolbar) open("Caprese salad").findViewById(R.id.toolbar_mostranew)).getMenu();
        assertNotNull(menu.findItem(R.id.item_mostraRicetta_prefs));
        assertNull(menu.findItem(R.id.item_mostraRicetta_edit));
        assertNull(menu.findItem(R.id.item_mostraRicetta_delete));

        MostraRicetta mr = open("Zuppa");
        assertNotNull(((Toolbar) mr.findViewById(R.id.toolbar_mostranew)).getMenu().findItem(R.id.item_mostraRicetta_delete));
        mr.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_delete));
        idle();
        // Answering no keeps the screen open and leaves the recipe, its photo and its favourite
        // entry untouched.
        dialog(mr, R.id.btn_dialog_deletericetta_negative).performClick();
        idle();
        assertFalse(mr.isFinishing());
        assertNotNull(app.getRecipe("Zuppa", true));
        assertTrue(photo.exists() && favourites().contains("+Zuppa"));
    }

    @Test
    public void favouritesListComesBackFromARecipeWithAndWithoutAnEdit() {
        // The favourites list gets its names through the intent, with the own recipe still
        // '+'-prefixed, yet it shows plain names.
        ric = Robolectric.buildActivity(Preferiti.class,
                new Intent().putExtra("ricettePreferite", new String[]{"+Zuppa", "Caprese salad"})).setup().get();
        MostraRicetta mr = open("Zuppa");
        // Returning without an edit leaves the favourites list as it was.
        mr.onBackPressed();
        back(mr);
        assertEquals(Set.of("Caprese salad", "Zuppa"), Set.copyOf(names(ric)));

        mr = open("Zuppa");
        mr.onOptionsItemSelected(new RoboMenuItem(R.id.item_mostraRicetta_edit));
        IntentForResult edit = shadowOf(mr).getNextStartedActivityForResult();
        NuovaRicetta nr = Robolectric.buildActivity(NuovaRicetta.class, edit.intent).setup().get();
        type(nr.getWindow().getDecorView(), R.id.new_editText_nomeRicetta_frag1, "zuppa di farro");
        nr.findViewById(R.id.btn_salva_nuovaricetta).performClick();
        shadowOf(mr).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(nr).getResultIntent());
        mr.onBackPressed();
        back(mr);
        // After an edit, the favourites list shows the new name in place of the old one.
        assertEquals(Set.of("Caprese salad", "Zuppa di farro"), Set.copyOf(names(ric)));
    }
}
