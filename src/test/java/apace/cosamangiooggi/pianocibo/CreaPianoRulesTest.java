/*
 * Checks the rules CreaPianoActivity applies when it builds a meal plan from per-type recipe
 * counts. These are the caps on each field, the availability labels that follow the blacklist and
 * the personal-only box, the toasts that refuse a create, and the extras of the intent that opens
 * the plan. The static helpers here are also used by MealPlanTest to build its plans.
 */
package apace.cosamangiooggi.pianocibo;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.dialogs.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreaPianoRulesTest {

    /**
     * Seven count fields in type order 0 to 6. type writes counts[i] into FIELDS[i], so a shorter
     * array leaves the later fields untouched.
     */
    static final int[] FIELDS = {R.id.piano_edit_txt_type0, R.id.piano_edit_txt_type1, R.id.piano_edit_txt_type2,
            R.id.piano_edit_txt_type3, R.id.piano_edit_txt_type4, R.id.piano_edit_txt_type5, R.id.piano_edit_txt_type6};

    static void type(CreaPianoActivity crea, int... counts) {
        for (int i = 0; i < counts.length; i++) ((EditText) crea.findViewById(FIELDS[i])).setText(String.valueOf(counts[i]));
    }

    /** Types the counts, presses create and returns the intent it started, or null. */
    static Intent create(CreaPianoActivity crea, int... counts) {
        type(crea, counts);
        crea.findViewById(R.id.piano_btn_creapiano).performClick();
        return shadowOf(crea).getNextStartedActivity();
    }

    /**
     * commit writes synchronously, so an activity built after this call reads the new set.
     */
    static void setBlacklist(String... names) {
        RuntimeEnvironment.getApplication().getSharedPreferences("blacklist", 0).edit()
                .putStringSet("blacklist", new HashSet<>(Arrays.asList(names))).commit();
    }

    static CreaPianoActivity crea() { return Robolectric.buildActivity(CreaPianoActivity.class).setup().get(); }

    /**
     * Joins the six labels for types 0 to 5 into one string. Type 6 has no label here.
     */
    private static String available(CreaPianoActivity a) {
        int[] ids = {R.id.txt_notify_type0, R.id.txt_notify_type1, R.id.txt_notify_type2, R.id.txt_notify_type3, R.id.txt_notify_type4, R.id.txt_notify_type5};
        String counts = "";
        for (int id : ids) counts += ((TextView) a.findViewById(id)).getText();
        return counts;
    }

    private static String field(CreaPianoActivity a, int type) { return ((TextView) a.findViewById(FIELDS[type])).getText().toString(); }

    @Test
    public void countsAreCappedAndAvailabilityFollowsBlacklistAndPersonalOnly() {
        CreaPianoActivity crea = crea();
        assertEquals("434326", available(crea));
        // Too-large entries are rewritten as they are typed, and the cap differs by type: 9
        // becomes 4 for type 1 and 7 for type 6, and 14 becomes 10 for type 2.
        type(crea, 10, 9, 0, 0, 0, 0, 9);
        assertEquals("4", field(crea, 1));
        assertEquals("7", field(crea, 6));
        ((EditText) crea.findViewById(FIELDS[0])).setText("");
        ((EditText) crea.findViewById(FIELDS[2])).setText("14");
        assertEquals("10", field(crea, 2));
        // With the personal-only box ticked and no personal recipes, every label reads zero.
        crea.findViewById(R.id.chkbox_usasolopersonali).performClick();
        assertEquals("000000", available(crea));

        setBlacklist("Eggs", "Parma ham");
        // A fresh activity reads the blacklist at setup, and its labels drop.
        assertEquals("334025", available(crea()));
    }

    @Test
    public void createWarnsOrRefusesOrOpensThePlan() {
        CreaPianoActivity crea = crea();
        // Counts 4,3,4,1 start nothing and toast a message containing " 2 ". With 4,3,4,2 the
        // message is made from the two singular string parts.
        assertNull(create(crea, 4, 3, 4, 1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" 2 "));
        assertNull(create(crea, 4, 3, 4, 2));
        assertEquals(crea.getString(R.string.txt_creapiano_inserirealtre_start_solouna) + " "
                + crea.getString(R.string.txt_creapiano_inserirealtre_end_solouna), ShadowToast.getTextOfLatestToast());
        // Only two cheese recipes for three cheese slots.
        assertNull(create(crea, 4, 3, 0, 1, 3, 3));
        assertEquals(crea.getString(R.string.toast_impossibilecrearepiano), ShadowToast.getTextOfLatestToast());

        setBlacklist("Eggs");
        crea = crea();
        // With Eggs blacklisted, 4,3,4,3 is refused as well.
        assertNull(create(crea, 4, 3, 4, 3));
        // Two extras asked and one to be had: the plan opens with that one.
        Intent plan = create(crea, 4, 3, 4, 0, 2, 1, 2);
        // The extra lists the types whose count is above zero: counts 4,3,4,0,2,1,2 give "012456".
        assertEquals("012456", plan.getStringExtra("tipologieDelPiano"));
        assertEquals(Collections.singletonList("Eggs"), plan.getStringArrayListExtra("blacklist"));
        GlobalVars g = (GlobalVars) crea.getApplication();
        HashSet<String> picked = new HashSet<>();
        // The counts asked for, except type 6, which gets one recipe instead of two.
        int[] want = {4, 3, 4, 0, 2, 1, 1};
        // Each type's found list has the expected size. No name appears under two types, every
        // found name is also in that type's others list, and none uses Eggs.
        for (int t = 0; t < 7; t++) {
            ArrayList<String> found = plan.getStringArrayListExtra(g.getFoundTypeKey() + t);
            assertEquals(want[t], found.size());
            for (String name : found) {
                assertTrue(picked.add(name));
                assertTrue(plan.getStringArrayListExtra(g.getOthersTypeKey() + t).contains(name));
                assertFalse(g.getRecipe(name, false).getIngredients().containsKey("Eggs"));
            }
        }
        // Type 6's others list holds just Panna cotta, and type 3, asked for zero, gets an empty
        // list.
        assertEquals(Collections.singletonList("Panna cotta"), plan.getStringArrayListExtra(g.getOthersTypeKey() + 6));
        assertTrue(plan.getStringArrayListExtra(g.getOthersTypeKey() + 3).isEmpty());
    }

    @Test
    public void tutorialShowsUntilDontShowAgainIsTicked() {
        // The first activity shows TutorialDialog. Ticking its box means the next activity shows
        // no dialog.
        TutorialDialog tutorial = (TutorialDialog) MealPlanTest.dialog(crea());
        ((CheckBox) tutorial.getView().findViewById(R.id.checkBox_nomore_tutorial)).performClick();
        assertNull(MealPlanTest.dialog(crea()));
    }
}
