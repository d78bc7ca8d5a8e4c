/*
 * End-to-end tests of the meal-plan screens: the saved-plan list, the plan view, the
 * CambiaRicettaActivity picker, and the PianoStore that holds saved plans and the favourite name.
 * Plans are made through CreaPianoRulesTest.create, so they follow the same count rules. The
 * static helpers wrap the common Robolectric steps. idle drains the main looper, next and item
 * read started intents and laid-out rows, dialog finds the fragment tagged "dialog", and change
 * runs a whole pick-and-return round trip. Several tests build the same activity more than once to
 * check what survives a new instance through shared preferences or the store.
 */
package apace.cosamangiooggi.pianocibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.Home;
import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NamePair;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.dialogs.*;
import apace.cosamangiooggi.pianocibo.storage.PianoCibo;
import apace.cosamangiooggi.pianocibo.storage.PianoStore;
import apace.cosamangiooggi.visualizza_ricetta.MostraRicetta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MealPlanTest {

    /**
     * Runs every due main-looper task. Many steps post their work, so tests idle before reading
     * views.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Pops the next intent started without a result, or null if none is left.
     */
    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /**
     * Returns a row only if the layout manager has laid it out. An off-screen position gives null,
     * which one test relies on.
     */
    static View item(Activity a, int recycler, int position) {
        return ((RecyclerView) a.findViewById(recycler)).getLayoutManager().findViewByPosition(position);
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * Idles first so a dialog shown through a posted fragment transaction is attached. Returns
     * null when no "dialog" fragment exists.
     */
    static DialogFragment dialog(FragmentActivity a) {
        idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** The list screen with the medical notice accepted, so no dialog stays open. */
    static ActivityController<MostraPianiSalvatiActivity> quietList() {
        // The notice flag is written before the activity is built, so its first-run dialog is
        // never shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("avvisoMedico", 0).edit().putBoolean("avvisoMedico_mostrato", true).commit();
        return Robolectric.buildActivity(MostraPianiSalvatiActivity.class).setup();
    }

    /**
     * Builds a plan from the counts through CreaPianoActivity. Callers pass counts that create
     * accepts.
     */
    static MostraPianoActivity newPlan(int... counts) {
        CreaPianoActivity crea = Robolectric.buildActivity(CreaPianoActivity.class).setup().get();
        MostraPianoActivity plan = Robolectric.buildActivity(MostraPianoActivity.class, CreaPianoRulesTest.create(crea, counts)).setup().get();
        idle();
        return plan;
    }

    /** Taps a dish or sweet, lets pick act on the CambiaRicettaActivity it opens, then backs out with the result. */
    static void change(Activity caller, View tap, Consumer<CambiaRicettaActivity> pick) {
        // Order matters here. The tap starts the picker for a result, and the picker is built from
        // that same request. The result intent exists only after onBackPressed, and it is then
        // delivered to the caller as OK.
        tap.performClick();
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        CambiaRicettaActivity c = Robolectric.buildActivity(CambiaRicettaActivity.class, request).setup().get();
        idle();
        pick.accept(c);
        c.onBackPressed();
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeToPlansCreateChangeSaveFavouriteDelete() throws InterruptedException {
        // AsyncTask work runs inline so saving and loading finish before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<Home> homeC = Robolectric.buildActivity(Home.class).setup();
        homeC.get().findViewById(R.id.btn_pianocibo_home).performClick();
        idle();
        ActivityController<MostraPianiSalvatiActivity> listC = Robolectric.buildActivity(MostraPianiSalvatiActivity.class, next(homeC.get())).setup();
        // Home is torn down, so only the list remains live.
        homeC.pause().stop().destroy();
        MostraPianiSalvatiActivity list = listC.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.constraint_mostranessunpianosalvato).getVisibility());

        list.findViewById(R.id.fab_nuovopiano).performClick();
        CreaPianoActivity crea = Robolectric.buildActivity(CreaPianoActivity.class, next(list)).setup().get();
        // Counts 4,3,4,3,0,0,2 fill the week, and the plan adapter has seven day rows.
        MostraPianoActivity plan = Robolectric.buildActivity(MostraPianoActivity.class, CreaPianoRulesTest.create(crea, 4, 3, 4, 3, 0, 0, 2)).setup().get();
        idle();
        assertEquals(7, ((RecyclerView) plan.findViewById(R.id.recycler_mostrapiano)).getAdapter().getItemCount());
        // Built-in dishes carry their placeholder photo, and the grid shows it.
        String dish = text(item(plan, R.id.recycler_mostrapiano, 0), R.id.txt_mostrapiano_nome_uno);
        assertNotNull(((GlobalVars) plan.getApplication()).getRecipe(dish, false).getBitmap(plan));
        ImageView photo = item(plan, R.id.recycler_mostrapiano, 0).findViewById(R.id.img_mostrapiano_ricetta_uno);
        // The photo arrives asynchronously. Up to 200 rounds of a 10 ms sleep plus idle, about two
        // seconds, wait for the drawable.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) { Thread.sleep(10); idle(); }
        assertNotNull(photo.getDrawable());
        // A one-element array, because the lambda cannot assign a local.
        String[] picked = new String[1];
        // Ticking the picker's second candidate replaces the first day's top dish with it.
        change(plan, item(plan, R.id.recycler_mostrapiano, 0).findViewById(R.id.linlay_top_adapterpiano), c -> {
            View other = item(c, R.id.recycler_cambiaricetta, 1);
            picked[0] = text(other, R.id.textview_cambiaricetta);
            other.findViewById(R.id.imgview_selectorremove).performClick();
        });
        assertEquals(picked[0], text(item(plan, R.id.recycler_mostrapiano, 0), R.id.txt_mostrapiano_nome_uno));

        ((EditText) plan.findViewById(R.id.txt_nomepiano)).setText("Week one");
        // Saving with a name finishes the plan and starts the saved-plan list.
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_salvapiano));
        assertTrue(plan.isFinishing());
        assertEquals(MostraPianiSalvatiActivity.class.getName(), next(plan).getComponent().getClassName());

        // Pausing and resuming the list lets it show the snackbar whose action reopens the saved
        // plan by "nomePiano".
        listC.pause().resume();
        idle();
        list.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("Week one", next(list).getStringExtra("nomePiano"));
        PianoStore store = PianoStore.getInstance(list);
        // The stored plan keeps the dish picked in place of the original.
        assertEquals(picked[0], store.loadPlan("Week one").getRecipes().get(0).getFirst());
        View row = item(list, R.id.recycler_pianicibosalvati, 0);
        assertEquals("Week one", text(row, R.id.txt_titoloPianoSalvato));
        // The row star makes this plan the favourite and fills the featured block with two photos.
        row.findViewById(R.id.img_setpianopreferito).performClick();
        assertEquals("Week one", store.getFavoritePlanName());
        assertEquals(View.VISIBLE, list.findViewById(R.id.constraint_mostrapianopreferito).getVisibility());
        for (int id : new int[]{R.id.img_pianoPreffotosinistra, R.id.img_pianoPreffotodestra}) assertNotNull(((ImageView) list.findViewById(id)).getDrawable());

        // Deleting the favourite plan through the dialog also clears the favourite name and hides
        // the featured block.
        row.findViewById(R.id.img_deletepiano).performClick();
        dialog(list).getView().findViewById(R.id.btn_dialog_deletepiano_positive).performClick();
        assertTrue(store.getPlanNames().isEmpty());
        assertEquals("", store.getFavoritePlanName());
        assertEquals(View.GONE, list.findViewById(R.id.constraint_mostrapianopreferito).getVisibility());
    }

    @Test
    public void medicalNoticeOnceNotesKeptBlacklistMenu() {
        ActivityController<MostraPianiSalvatiActivity> c = Robolectric.buildActivity(MostraPianiSalvatiActivity.class).setup();
        MostraPianiSalvatiActivity list = c.get();
        // The first open shows the notice. It cannot be cancelled, and its button stays disabled
        // until five seconds of looper time have passed.
        DialogFragment notice = (MedicalInfoDialog) dialog(list);
        assertFalse(notice.isCancelable());
        View ok = notice.getView().findViewById(R.id.btn_dialog_iunderstand_infomediche);
        assertFalse(ok.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ok.isEnabled());
        ok.performClick();
        ((EditText) list.findViewById(R.id.editext_notepiano)).setText("buy milk");
        c.pause().stop().destroy();

        list = Robolectric.buildActivity(MostraPianiSalvatiActivity.class).setup().get();
        assertNull(dialog(list));
        assertEquals("buy milk", text(list.getWindow().getDecorView(), R.id.editext_notepiano));
        // The blacklist menu item starts BlacklistIngredientiActivity.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_blacklist));
        assertEquals(BlacklistIngredientiActivity.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void savedPlansNewestFirstWithStripsStarsAndEditing() {
        PianoStore store = PianoStore.getInstance(quietList().get());
        // Seven identical days, since only the plan names matter here.
        ArrayList<NamePair> week = new ArrayList<>(Collections.nCopies(7, new NamePair("Minestrone", "Tiramisu")));
        // Saved in this order. The list shows the last saved first, so the rows read New, Old,
        // Oldest.
        store.savePlan(new PianoCibo("Oldest", "", week, "0", new ArrayList<>(), new ArrayList<>(), false));
        store.savePlan(new PianoCibo("Old", "", week, "10", new ArrayList<>(), new ArrayList<>(), false));
        store.savePlan(new PianoCibo("New", "", week, "5", new ArrayList<>(), new ArrayList<>(), false));
        store.setFavoritePlan("Oldest");
        ActivityController<MostraPianiSalvatiActivity> c = quietList();
        MostraPianiSalvatiActivity list = c.get();
        idle();
        // The featured star clears the favourite while its row, the third, is still off screen.
        assertNull(item(list, R.id.recycler_pianicibosalvati, 2));
        // The featured star clears the favourite even though Oldest's row, the third, is not
        // bound.
        list.findViewById(R.id.img_starInPianoEvidenza).performClick();
        assertEquals("", store.getFavoritePlanName());
        // oldest holds row 1, which is the plan named "Old", not "Oldest".
        View newest = item(list, R.id.recycler_pianicibosalvati, 0), oldest = item(list, R.id.recycler_pianicibosalvati, 1);
        assertEquals("New", text(newest, R.id.txt_titoloPianoSalvato));
        // Preview strips are coloured from the type palette, and one strip is checked in each of
        // two rows.
        assertEquals(list.getColor(R.color.type5), ((ColorDrawable) newest.findViewById(R.id.linlay_0_previewpiano).getBackground()).getColor());
        assertEquals(list.getColor(R.color.type1), ((ColorDrawable) oldest.findViewById(R.id.linlay_1_previewpiano).getBackground()).getColor());

        // Starring New and then Old leaves Old as the single favourite, and the featured title
        // follows it.
        newest.findViewById(R.id.img_setpianopreferito).performClick();
        oldest.findViewById(R.id.img_setpianopreferito).performClick();
        assertEquals("Old", store.getFavoritePlanName());
        assertEquals("Old", text(list.getWindow().getDecorView(), R.id.txt_titolopianoEvidenza));
        // Starring the favourite again clears it and shows the empty featured layout.
        oldest.findViewById(R.id.img_setpianopreferito).performClick();
        assertEquals("", store.getFavoritePlanName());
        assertEquals(View.VISIBLE, list.findViewById(R.id.constraint_mostrapianopreferitovuoto).getVisibility());

        // A delete dialog still open when the screen comes back is closed, and nothing is removed.
        oldest.findViewById(R.id.img_deletepiano).performClick();
        assertTrue(dialog(list) instanceof DeletePianoDialog);
        c.pause().resume();
        assertNull(dialog(list));
        assertEquals(3, store.getPlanNames().size());

        // Tapping a title opens that plan for editing with "nomePiano". An OK result back toasts
        // the success message.
        item(list, R.id.recycler_pianicibosalvati, 1).findViewById(R.id.txt_titoloPianoSalvato).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("Old", edit.getStringExtra("nomePiano"));
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, new Intent());
        assertEquals(list.getString(R.string.info_successPianoModifiche), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dishesAndSweetsChangeThroughCambiaRicetta() {
        // The blacklist is written before the plan is created so the candidates exclude Eggs.
        CreaPianoRulesTest.setBlacklist("Eggs");
        MostraPianoActivity plan = newPlan(4, 3, 4, 0, 2, 1, 1);
        // Row 1 is the second day, Tuesday.
        View day = item(plan, R.id.recycler_mostrapiano, 1);
        assertEquals(plan.getString(R.string.martedi), text(day, R.id.txt_giornosettimanapiano));
        // The lunch comes first in the grid, selected: its eye opens the recipe, its tick clears the dish.
        change(plan, day.findViewById(R.id.linlay_top_adapterpiano), c -> {
            View first = item(c, R.id.recycler_cambiaricetta, 0);
            first.findViewById(R.id.imgview_seericetta).performClick();
            assertEquals(MostraRicetta.class.getName(), next(c).getComponent().getClassName());
            first.findViewById(R.id.imgview_selectorremove).performClick();
        });
        // Ticking the dish already in the slot clears it, and the row shows the add placeholder.
        assertEquals(plan.getString(R.string.info_piano_add_recipe), text(item(plan, R.id.recycler_mostrapiano, 1), R.id.txt_mostrapiano_nome_uno));
        // Back before the picker's grid is laid out, the cleared lunch's row unbound: no name comes back.
        item(plan, R.id.recycler_mostrapiano, 1).findViewById(R.id.linlay_top_adapterpiano).performClick();
        // The picker is only created, never started, so its grid is not laid out. Back then
        // returns an empty name.
        CambiaRicettaActivity quick = Robolectric.buildActivity(CambiaRicettaActivity.class, shadowOf(plan).getNextStartedActivityForResult().intent).create().get();
        quick.onBackPressed();
        assertEquals("", shadowOf(quick).getResultIntent().getStringExtra("ricettaAttualmenteSelezionata"));
        // Without a recipe list the picker still closes on the up arrow, handing back no name.
        CambiaRicettaActivity bare = Robolectric.buildActivity(CambiaRicettaActivity.class).setup().get();
        bare.onSupportNavigateUp();
        assertNull(shadowOf(bare).getResultIntent().getStringExtra("ricettaAttualmenteSelezionata"));
        // Title search over the dinner's candidates; the blacklist keeps the carbonara out.
        String[] picked = new String[1];
        String dinner = text(item(plan, R.id.recycler_mostrapiano, 1), R.id.txt_mostrapiano_nome_due);
        change(plan, item(plan, R.id.recycler_mostrapiano, 1).findViewById(R.id.linlay_bot_adapterpiano), c -> {
            // The options menu is built and filled by hand, then search is expanded. The query
            // "spaghetti" leaves two candidates.
            Menu menu = new MenuBuilder(c);
            c.onCreateOptionsMenu(menu);
            MenuItem search = menu.findItem(R.id.search_onListRecipe);
            c.onOptionsItemSelected(search);
            ((SearchView) search.getActionView()).setQuery("spaghetti", false);
            assertEquals(2, ((RecyclerView) c.findViewById(R.id.recycler_cambiaricetta)).getAdapter().getItemCount());
            idle();
            // The dish the dinner already holds would be cleared by its tick, so the other one is picked.
            int other = text(item(c, R.id.recycler_cambiaricetta, 0), R.id.textview_cambiaricetta).equals(dinner) ? 1 : 0;
            picked[0] = text(item(c, R.id.recycler_cambiaricetta, other), R.id.textview_cambiaricetta);
            item(c, R.id.recycler_cambiaricetta, other).findViewById(R.id.imgview_selectorremove).performClick();
        });
        // The dinner now holds the other spaghetti dish.
        assertTrue(picked[0].startsWith("Spaghetti with"));
        assertEquals(picked[0], text(item(plan, R.id.recycler_mostrapiano, 1), R.id.txt_mostrapiano_nome_due));

        // Sweets: the blacklist leaves "Panna cotta", then the add entry; clear it, then add it back.
        RecyclerView sweets = plan.findViewById(R.id.recyclerView_mostrapiano_dolci);
        assertEquals("Panna cotta", text(item(plan, R.id.recyclerView_mostrapiano_dolci, 0), R.id.textview_mostradolce));
        // The first round clears Panna cotta, leaving only the add entry. The second round ticks
        // the first candidate, so the list has two entries again.
        for (int size : new int[]{1, 2}) {
            change(plan, item(plan, R.id.recyclerView_mostrapiano_dolci, 0).findViewById(R.id.constraint_holderdolci),
                    c -> item(c, R.id.recycler_cambiaricetta, 0).findViewById(R.id.imgview_selectorremove).performClick());
            assertEquals(size, sweets.getAdapter().getItemCount());
        }

        plan.findViewById(R.id.fab_showdialogblacklist).performClick();
        DialogFragment blacklist = dialog(plan);
        // The dialog lists the blacklisted names one per line, each between newlines.
        assertEquals("\nEggs\n", text(blacklist.getView(), R.id.txt_list_ingredientiblacklistThisPiano));
        blacklist.getView().findViewById(R.id.btn_dialog_infoblacklist_okay).performClick();
    }

    @Test
    public void tooFewDishesLeaveTheRestOfTheWeekEmpty() {
        Intent request = CreaPianoRulesTest.create(CreaPianoRulesTest.crea(), 4, 3, 4, 3);
        // 11 dishes for 14 slots: five full days, one with a single dish, one empty.
        request.putExtra(((GlobalVars) RuntimeEnvironment.getApplication()).getFoundTypeKey() + 1, new ArrayList<String>());
        MostraPianoActivity plan = Robolectric.buildActivity(MostraPianoActivity.class, request).setup().get();
        idle();
        ArrayList<String> slots = new ArrayList<>();
        // The test reads the plan adapter's field directly. Trace: 14 slots and 11 dishes leave 3
        // nulls, so there are 12 distinct values, the 11 names plus null.
        for (NamePair day : plan.primaryAdapter.getPlans()) Collections.addAll(slots, day.getFirst(), day.getSecond());
        assertEquals(3, Collections.frequency(slots, null));
        assertEquals(12, new HashSet<>(slots).size());
    }

    @Test
    public void saveChecksTheNameBackAsksAndEditKeepsRenameAndFavourite() {
        MostraPianoActivity plan = newPlan(4, 3, 4, 3);
        // The plan was made with no blacklist, so its blacklist button is not shown.
        assertNotEquals(View.VISIBLE, plan.findViewById(R.id.fab_showdialogblacklist).getVisibility());
        // Saving with an empty name toasts and saves nothing. Back on an unsaved new plan asks
        // with the new-plan warning, and the negative button stays.
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_salvapiano));
        assertEquals(plan.getString(R.string.toast_salvapianoNoNome), ShadowToast.getTextOfLatestToast());
        plan.onBackPressed();
        DialogFragment ask = dialog(plan);
        assertEquals(plan.getString(R.string.info_warning_exitNewPlan), text(ask.getView(), R.id.txt_dialogremovepiano_infotop));
        ask.getView().findViewById(R.id.btn_dialog_notsaved_negative).performClick();
        ((EditText) plan.findViewById(R.id.txt_nomepiano)).setText("Mine");
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_salvapiano));
        PianoStore store = PianoStore.getInstance(plan);
        // "Mine" is saved and then made the favourite, so the rename below can be checked against
        // it.
        store.setFavoritePlan("Mine");
        plan = newPlan(4, 3, 4, 3);
        ((EditText) plan.findViewById(R.id.txt_nomepiano)).setText("Mine");
        // A second plan with the same name is refused and stays open.
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_salvapiano));
        assertEquals(plan.getString(R.string.toast_salvapianoNomeDuplicato), ShadowToast.getTextOfLatestToast());
        assertFalse(plan.isFinishing());

        // The edit intent loads the stored plan. Leaving it untouched lets back finish with no
        // dialog.
        Intent edit = new Intent().putExtra("editingPiano", true).putExtra("nomePiano", "Mine");
        MostraPianoActivity again = Robolectric.buildActivity(MostraPianoActivity.class, edit).setup().get();
        again.onBackPressed();
        idle();
        assertTrue(again.isFinishing());
        again = Robolectric.buildActivity(MostraPianoActivity.class, edit).setup().get();
        ((EditText) again.findViewById(R.id.txt_nomepiano)).setText("Renamed");
        again.onBackPressed();
        ask = dialog(again);
        assertEquals(again.getString(R.string.info_warning_exitMod), text(ask.getView(), R.id.txt_dialogremovepiano_infotop));
        ask.getView().findViewById(R.id.btn_dialog_notsaved_negative).performClick();
        // Saving the edit returns OK and renames the stored plan. The favourite follows the new
        // name, and only one plan remains.
        again.onOptionsItemSelected(new RoboMenuItem(R.id.menu_salvapiano));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("Renamed", store.getFavoritePlanName());
        assertEquals(Collections.singletonList("Renamed"), store.getPlanNames());
    }
}
