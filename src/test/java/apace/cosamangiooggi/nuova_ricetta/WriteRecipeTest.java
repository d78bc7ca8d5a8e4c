/*
 * Drives NuovaRicetta, the screen for writing a recipe, under Robolectric. It covers the three-tab
 * pager, photos picked from storage or taken with the camera, ingredient rows, the ordered save
 * checks and the unsaved-changes dialog, and the free-recipe limit that Ricettario applies to its
 * plus button. AppTest helpers (type, text, dialog, idle, jpeg, names) do the typing and look up
 * dialog views. RecipeEditor.getInstance is read to see what the screen wrote. setUp makes
 * AsyncTask work run inline and declares a camera, so every photo path completes synchronously
 * inside a test.
 */
package apace.cosamangiooggi.nuova_ricetta;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apace.cosamangiooggi.AppTest;
import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NameValue;
import apace.cosamangiooggi.aux_classes.RecipeAvailability;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.dialogs.InterstitialDialog;
import apace.cosamangiooggi.liste.Ricettario;
import apace.cosamangiooggi.visualizza_ricetta.MostraRicetta;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteRecipeTest extends AppTest {

    @Before
    public void setUp() {
        // Work started through AsyncTask runs on the calling thread, so it has finished by the
        // next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The package manager reports both camera features, so the camera choice in the photo
        // dialog can go ahead.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @Test
    public void writeRecipeFromRicettarioIsListedAndOpens() {
        Ricettario ric = Robolectric.buildActivity(Ricettario.class).setup().get();
        // The plus button starts NuovaRicetta for a result. That same request intent builds the
        // editor here and later carries its result back to Ricettario.
        ric.findViewById(R.id.fab_addNewRecipe).performClick();
        IntentForResult started = shadowOf(ric).getNextStartedActivityForResult();
        NuovaRicetta nr = Robolectric.buildActivity(NuovaRicetta.class, started.intent).setup().get();
        View page = nr.getWindow().getDecorView();
        assertEquals(3, ((TabLayout) nr.findViewById(R.id.tabs)).getTabCount());
        // The name is typed with quotes. Pages 2 and 3 show it unchanged, and cleaning happens
        // only when the recipe is saved.
        type(page, R.id.new_editText_nomeRicetta_frag1, "torta di 'mele'");
        ((ViewGroup) nr.findViewById(R.id.radioGroup_categoriaNuova)).getChildAt(1).performClick();
        ViewGroup chips = nr.findViewById(R.id.chipGroup_tipologiaNuova);
        // Two chips are checked, the first and the sixth. The saved type is compared with the
        // stored recipe at the end.
        chips.getChildAt(0).performClick();
        chips.getChildAt(5).performClick();
        type(page, R.id.new_editText_tprep, "20");
        type(page, R.id.new_editText_tcott, "40");
        type(page, R.id.new_editText_numPersone, "4");
        // Storage permission is granted first, so the storage choice goes straight to the document
        // picker with no permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Uri picked = Uri.parse("content://gallery/photo/7");
        // The shadow resolver serves JPEG bytes for the picked Uri, so the screen can open the
        // chosen image.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg()));
        nr.findViewById(R.id.imgbtn_scattaOselezionaFoto).performClick();
        // Idling lets the photo-source dialog attach before its button is looked up.
        idle();
        dialog(nr, R.id.btn_dialog_picksrc_storage).performClick();
        IntentForResult pick = shadowOf(nr).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // The returned Uri becomes the editor's image path as a string. The screen also takes a
        // persisted read-only permission on it, which is checked through the resolver.
        shadowOf(nr).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), RecipeEditor.getInstance().getImagePath());
        UriPermission kept = app.getContentResolver().getPersistedUriPermissions().get(0);
        assertEquals(List.of(picked, true, false), List.of(kept.getUri(), kept.isReadPermission(), kept.isWritePermission()));

        ViewPager pager = nr.findViewById(R.id.view_pager);
        // Each page switch is followed by idle so the page can bind. Pages 2 and 3 echo the name
        // typed on page 1.
        pager.setCurrentItem(1);
        idle();
        assertEquals("torta di 'mele'", text(nr, R.id.txt_displayNomeRicetta_frag2));
        assertEquals("torta di 'mele'", text(nr, R.id.txt_displayNomeRicetta_frag3));
        nr.findViewById(R.id.linlay_new_aggiungiIngrediente).performClick();
        idle();
        RecyclerView rows = nr.findViewById(R.id.recyclerview_nuoviingredienti);
        String[] typed = {"farina", "200 g", "mele", "3"};
        // Two rows get a name and an amount, and Done is pressed on each amount field. By the end
        // a third, empty row exists at index 2, and deleting it leaves the two typed rows.
        for (int i = 0; i < 2; i++) {
            type(rows.getChildAt(i), R.id.new_inserisciNomeIngrediente, typed[2 * i]);
            type(rows.getChildAt(i), R.id.new_inserisciQuantitaIngrediente, typed[2 * i + 1]);
            ((EditText) rows.getChildAt(i).findViewById(R.id.new_inserisciQuantitaIngrediente)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            idle();
        }
        rows.getChildAt(2).findViewById(R.id.new_eliminaFilaIngrediente).performClick();
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        pager.setCurrentItem(2);
        idle();
        type(page, R.id.new_editText_preparazione, "Mix and bake.");
        pager.setCurrentItem(0);
        idle();
        // Returning to the first tab keeps the radio choice and both chips checked.
        assertEquals(1, ((RadioGroup) nr.findViewById(R.id.radioGroup_categoriaNuova)).getCheckedRadioButtonId());
        assertEquals(2, ((ChipGroup) nr.findViewById(R.id.chipGroup_tipologiaNuova)).getCheckedChipIds().size());
        // Saving finishes the screen and uses one of the five free recipes.
        nr.findViewById(R.id.btn_salva_nuovaricetta).performClick();
        assertTrue(nr.isFinishing());
        assertEquals(4, RecipeAvailability.getAvailable());

        // The editor's result goes back to Ricettario, which shows a snackbar. Single looper tasks
        // run until the snackbar's action view exists, because it is not there right after the
        // result.
        shadowOf(ric).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(nr).getResultIntent());
        while (ric.findViewById(com.google.android.material.R.id.snackbar_action) == null) shadowOf(Looper.getMainLooper()).runOneTask();
        // The saved name has its quotes stripped and a capital first letter: "torta di 'mele'"
        // becomes "Torta di mele".
        assertTrue(names(ric).contains("Torta di mele"));
        Recipe saved = app.getRecipe("Torta di mele", true);
        assertEquals(List.of("1", "05"), List.of(saved.getCategory(), saved.getType()));
        // The personal tab lists only the new recipe.
        ric.findViewById(R.id.item_edits).performClick();
        assertEquals(List.of("Torta di mele"), names(ric));
        // The snackbar action opens the new recipe. The shown values are the name, both times with
        // " min", the people count, capitalised bullet lines for the ingredients, and a visible
        // photo.
        ric.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        MostraRicetta mr = Robolectric.buildActivity(MostraRicetta.class, shadowOf(ric).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Torta di mele", "20 min", "40 min", "4"), List.of(text(mr, R.id.title_recipe),
                text(mr, R.id.text_viewMinutiPrep), text(mr, R.id.text_viewMinutiCott), text(mr, R.id.testo_numPeople)));
        String ingredients = text(mr, R.id.tdisplay_ingredienti);
        assertTrue(ingredients.contains("•  Farina\n") && ingredients.contains("•  Mele\n"));
        assertEquals(View.VISIBLE, mr.findViewById(R.id.display_fotoRicetta).getVisibility());
    }

    @Test
    public void cameraAsksPermissionsThenTakesThePhotoAndRemoveClearsIt() throws Exception {
        NuovaRicetta nr = Robolectric.buildActivity(NuovaRicetta.class).setup().get();
        View photoButton = nr.findViewById(R.id.imgbtn_scattaOselezionaFoto);
        // With nothing granted, the camera choice requests storage and camera together, and the
        // shadow records this as a permission-request activity.
        photoButton.performClick();
        idle();
        dialog(nr, R.id.btn_dialog_picksrc_foto).performClick();
        assertEquals(List.of(WRITE_EXTERNAL_STORAGE, CAMERA), List.of(shadowOf(nr).getLastRequestedPermission().requestedPermissions));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(nr).getNextStartedActivity().getAction());

        // Once both permissions are granted, the same choice starts an image capture whose output
        // Uri comes from the app's FileProvider authority.
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        dialog(nr, R.id.btn_dialog_picksrc_foto).performClick();
        IntentForResult shot = shadowOf(nr).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.apace.cosamangiooggi.fileprovider", out.getAuthority());
        // The test writes JPEG bytes where that Uri points, in the app's external pictures folder,
        // as the camera would.
        File file = new File(nr.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream os = new FileOutputStream(file)) { os.write(jpeg()); }
        // The photo is expected to end up as the first row of the MediaStore external images
        // table.
        Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // After the OK result, the editor holds a cropped bitmap and the MediaStore Uri as its
        // path, and the temporary file is gone.
        shadowOf(nr).receiveResult(shot.intent, Activity.RESULT_OK, null);
        RecipeEditor editor = RecipeEditor.getInstance();
        assertNotNull(editor.getCroppedPhoto());
        assertEquals(stored.toString(), editor.getImagePath());
        assertFalse(file.exists());

        photoButton.performClick();
        idle();
        // The remove choice clears the bitmap and sets the path to the empty string.
        dialog(nr, R.id.btn_dialog_picksrc_remove).performClick();
        assertNull(editor.getCroppedPhoto());
        assertEquals("", editor.getImagePath());
    }

    @Test
    public void saveChecksRunInOrderAndBackAsksOnlyAfterChanges() {
        NuovaRicetta nr = Robolectric.buildActivity(NuovaRicetta.class).setup().get();
        // On an untouched editor, back finishes at once with no dialog.
        nr.onBackPressed();
        idle();
        assertTrue(nr.isFinishing());

        // The controller is kept so the activity can be destroyed at the end and the free-recipe
        // count checked.
        ActivityController<NuovaRicetta> editor = Robolectric.buildActivity(NuovaRicetta.class).setup();
        nr = editor.get();
        View save = nr.findViewById(R.id.btn_salva_nuovaricetta);
        // The placeholder name is rejected before the duplicate ingredients are looked at, so the
        // name check runs first.
        type(save.getRootView(), R.id.new_editText_nomeRicetta_frag1, nr.getString(R.string.info_add_type6));
        // "Sale" and "sale" are duplicates because case is ignored.
        RecipeEditor.getInstance().setIngredients(new ArrayList<>(List.of(new NameValue("Sale", "1"), new NameValue("sale", "2"))));
        save.performClick();
        assertEquals(nr.getString(R.string.error_invalidname), ShadowToast.getTextOfLatestToast());
        type(save.getRootView(), R.id.new_editText_nomeRicetta_frag1, "Pane");
        save.performClick();
        assertEquals(nr.getString(R.string.must_noingredientiduplicati), ShadowToast.getTextOfLatestToast());
        // With no ingredients the duplicate check passes. Save then opens the missing-fields
        // dialog, whose text lists five messages in this order, each ending in "\n".
        RecipeEditor.getInstance().setIngredients(new ArrayList<>());
        save.performClick();
        idle();
        String missing = "";
        for (int id : new int[]{R.string.must_typeofdish, R.string.must_tprep, R.string.must_categoria, R.string.must_oneingredient, R.string.must_preparation})
            missing += nr.getString(id) + "\n";
        assertEquals(missing, ((TextView) dialog(nr, R.id.txt_dialogmustadd_info)).getText().toString());
        // Dismissing that dialog saves nothing.
        dialog(nr, R.id.btn_dialog_mustadd_negative).performClick();
        idle();
        assertTrue(app.getUserRecipes().isEmpty());

        // A name has been typed, so back now asks first. The negative button keeps the screen and
        // the positive one finishes it.
        nr.onBackPressed();
        idle();
        dialog(nr, R.id.btn_dialog_notsaved_negative).performClick();
        idle();
        assertFalse(nr.isFinishing());
        nr.onBackPressed();
        idle();
        dialog(nr, R.id.btn_dialog_notsaved_positive).performClick();
        assertTrue(nr.isFinishing());
        // Destroying the screen without a save leaves all five free recipes.
        editor.destroy();
        assertEquals(5, RecipeAvailability.getAvailable());
    }

    @Test
    public void withNoFreeRecipesLeftThePlusButtonShowsTheAdDialogThatNeverRewards() {
        // All five free recipes are used up, then a new RecipeAvailability is built on the app
        // before Ricettario starts.
        for (int i = 0; i < 5; i++) RecipeAvailability.consumeRecipe();
        new RecipeAvailability(app);
        Ricettario ric = Robolectric.buildActivity(Ricettario.class).setup().get();
        ric.findViewById(R.id.fab_addNewRecipe).performClick();
        idle();
        // No activity starts. The plus button shows an InterstitialDialog tagged "dialog" in its
        // place.
        assertNull(shadowOf(ric).getNextStartedActivity());
        assertTrue(ric.getSupportFragmentManager().findFragmentByTag("dialog") instanceof InterstitialDialog);
        List<String> toasts = new ArrayList<>();
        // Three positive taps: the first two toast the retry message and the third toasts that the
        // interstitial cannot load.
        for (int i = 0; i < 3; i++) {
            dialog(ric, R.id.btn_dialog_showinterstit_positive).performClick();
            idle();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        String retry = ric.getString(R.string.error_retryConnError);
        assertEquals(List.of(retry, retry, ric.getString(R.string.error_cantloadInterstitial)), toasts);
        dialog(ric, R.id.btn_dialog_showinterstit_negative).performClick();
        idle();
        // Closing the dialog grants no recipe, so the plus button keeps showing the same dialog.
        assertEquals(0, RecipeAvailability.getAvailable());
        ric.findViewById(R.id.fab_addNewRecipe).performClick();
        idle();
        assertNull(shadowOf(ric).getNextStartedActivity());
        assertTrue(ric.getSupportFragmentManager().findFragmentByTag("dialog") instanceof InterstitialDialog);
    }
}
