/*
 * Builds or edits a weekly food plan on screen. For a new plan, it reads per-type recipe name
 * lists from the launching intent and draws one pair of recipes for each of seven days from all
 * but the last list. It shows the days in one list and the last type's recipes as a horizontal
 * sweets row. For an existing plan, it loads the stored plan by name from PianoStore instead.
 * Child-activity results reach the two adapters through onActivityResult, and the save item turns
 * their contents, the name, type and blacklist into a PianoCibo stored through PianoStore; back
 * and up navigation go through an unsaved-changes dialog.
 */
package apace.cosamangiooggi.pianocibo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.dialogs.UnsavedChangesDialog;
import apace.cosamangiooggi.dialogs.BlacklistDialog;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.pianocibo.adapter.MostraDolciAdapter;
import apace.cosamangiooggi.pianocibo.adapter.PianoGiornoAdapter;
import apace.cosamangiooggi.pianocibo.storage.PianoCibo;
import apace.cosamangiooggi.pianocibo.storage.PianoStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

/**
 * Holds the plan state shared by the draw helpers, the two adapters and the save path; the draw
 * helpers run only for new plans, during onCreate.
 */
public class MostraPianoActivity extends AppCompatActivity {

    /**
     * One NamePair per day in day order: seven from pickRandomPairs for a new plan, or the stored
     * ones when editing.
     */
    ArrayList<apace.cosamangiooggi.aux_classes.NamePair> selectedPairs;
    /**
     * One name list per recipe type read from the intent, with the sweets type last; its inner
     * lists are shared with remainingRecipes, so draws remove names from them too.
     */
    ArrayList<ArrayList<String>> primaryRecipeLists;
    /**
     * Parallel per-type lists read under the others key; each becomes a row of NameHolders, and
     * the last row goes to the sweets adapter as blackout items instead of being shown as a day
     * row.
     */
    ArrayList<ArrayList<String>> secondaryRecipeLists;
    /**
     * Pool for the random draws: a new outer list holding the same inner lists as
     * primaryRecipeLists, so every removal here is also seen through primaryRecipeLists.
     */
    ArrayList<ArrayList<String>> remainingRecipes;
    PianoGiornoAdapter primaryAdapter;
    MostraDolciAdapter sweetsAdapter;
    /**
     * Passed unchanged into the saved PianoCibo; comes from the intent for a new plan and from the
     * stored plan's getDays when editing.
     */
    String pianoType = "";
    boolean editingPiano = false;
    /**
     * Stays empty for a new plan, so onBackPressed never treats a new plan as unedited; when
     * editing, updatePlan uses it to find the stored entry.
     */
    String originalPianoName = "";
    ArrayList<String> blacklist;
    boolean soloPersonali = false;

    /**
     * Day row and slot last clicked in the main list, -1 until a click; both are saved in
     * onSaveInstanceState and reapplied in setupMainList.
     */
    private int selectedPosition = -1;
    private int selectedSlot = -1;

    /**
     * Wraps each name in a NameHolder that keeps any leading '#'; the lookup strips it and passes
     * true, as in pickRandomPair. Each name must be non-empty, since charAt(0) throws on an empty
     * string.
     */
    private ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> toRecipeItems(ArrayList<String> names) {
        ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> items = new ArrayList<>();
        GlobalVars g = (GlobalVars) getApplicationContext();
        for (String s : names) {
            if (s.charAt(0) == '#') {
                g.getRecipe(s.substring(1), true);
            } else {
                g.getRecipe(s, false);
            }
            items.add(new apace.cosamangiooggi.aux_classes.NameHolder(s));
        }
        return items;
    }

    /**
     * Builds one row of NameHolders per secondary list, in the same order and without any recipe
     * lookup; onCreate drops the last row before showing the week.
     */
    private ArrayList<ArrayList<apace.cosamangiooggi.aux_classes.NameHolder>> buildRecipeItemGrid() {
        ArrayList<ArrayList<apace.cosamangiooggi.aux_classes.NameHolder>> grid = new ArrayList<>();
        for (int i = 0; i < secondaryRecipeLists.size(); i++) {
            grid.add(new ArrayList<apace.cosamangiooggi.aux_classes.NameHolder>());
            for (int j = 0; j < secondaryRecipeLists.get(i).size(); j++) {
                grid.get(i).add(new apace.cosamangiooggi.aux_classes.NameHolder(secondaryRecipeLists.get(i).get(j)));
            }
        }
        return grid;
    }

    /**
     * Draws random day indexes until all seven slots are set, redrawing any index already filled,
     * so each day gets exactly one pickRandomPair result while the order days are filled in is
     * random. Since each draw removes names from the pool, a day filled late may get a partial or
     * empty pair once lists run dry.
     */
    private ArrayList<apace.cosamangiooggi.aux_classes.NamePair> pickRandomPairs() {
        Random r = new Random();
        ArrayList<apace.cosamangiooggi.aux_classes.NamePair> pairs = new ArrayList<>();
        apace.cosamangiooggi.aux_classes.NamePair[] dayPairs = new apace.cosamangiooggi.aux_classes.NamePair[7];
        int counter = 0;
        while (counter < 7) {
            int day = r.nextInt(7);
            if (dayPairs[day] == null) {
                dayPairs[day] = pickRandomPair();
                counter++;
            }
        }

        // Copies the array in day order, index 0 first, so the list has seven entries.
        Collections.addAll(pairs, dayPairs);
        return pairs;
    }

    /**
     * Reads one list per index under the given key followed by the index; for example, key K with
     * days 3 reads K0, K1 and K2.
     */
    private ArrayList<ArrayList<String>> loadRecipeLists(int days, String key) {
        ArrayList<ArrayList<String>> lists = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            String k = key + i;
            lists.add(getIntent().getStringArrayListExtra(k));
        }
        return lists;
    }

    /**
     * Takes the last list of both primary and secondary lists, which the draws never index, so the
     * sweets row shows the whole last type together with its matching blackout items.
     */
    private void setupSweetsList() {
        RecyclerView sweetList = findViewById(R.id.recyclerView_mostrapiano_dolci);
        sweetList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> items = toRecipeItems(
            primaryRecipeLists.get(primaryRecipeLists.size() - 1));
        ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> blackoutItems = toRecipeItems(
            secondaryRecipeLists.get(secondaryRecipeLists.size() - 1));
        sweetsAdapter = new MostraDolciAdapter(items, blackoutItems, this, sweetList);
        sweetList.setAdapter(sweetsAdapter);
        sweetList.setHasFixedSize(true);
    }

    /**
     * Same row setup as setupSweetsList, but with items already built from a stored plan.
     */
    private void setupSweetsListFromSaved(ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> items, ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> blackoutItems) {
        RecyclerView sweetList = findViewById(R.id.recyclerView_mostrapiano_dolci);
        sweetList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sweetsAdapter = new MostraDolciAdapter(items, blackoutItems, this, sweetList);
        sweetList.setAdapter(sweetsAdapter);
        sweetList.setHasFixedSize(true);
    }

    /**
     * Gives the day adapter selectedPairs, the primary lists with drawn names removed, and the
     * NameHolder rows; the click listener only records the selection so it can be saved.
     */
    private void setupMainList(ArrayList<ArrayList<apace.cosamangiooggi.aux_classes.NameHolder>> recipeItems) {
        RecyclerView listSettimana = findViewById(R.id.recycler_mostrapiano);
        listSettimana.setLayoutManager(new LinearLayoutManager(this));
        primaryAdapter = new PianoGiornoAdapter(
            getApplicationContext(),
            selectedPairs,
            primaryRecipeLists,
            recipeItems,
            new PianoGiornoAdapter.OnSlotClickListener() {
                @Override
                public void onSlotClicked(int positionInList, int slot) {
                    selectedPosition = positionInList;
                    selectedSlot = slot;
                }
            }
        );
        listSettimana.setAdapter(primaryAdapter);
        listSettimana.setHasFixedSize(true);

        // Hands a selection restored in onCreate back to the new adapter; on a first start both
        // values are -1 and nothing is marked.
        if (selectedPosition != -1 && selectedSlot != -1) {
            primaryAdapter.setClicked(selectedPosition, selectedSlot);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the same unsaved-changes check as the back key.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 1 go to the day adapter and those for code 2 to the sweets
        // adapter; other codes, or a result other than RESULT_OK, are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            primaryAdapter.handleResult(requestCode, resultCode, data);
            System.out.println("ON ACTIVITY RESULT MPA");
        }
        else if(requestCode == 2 && resultCode == RESULT_OK){
            System.out.println("ON ACTIVITY RESULT MDA");
            sweetsAdapter.handleResult(requestCode, resultCode, data);
        }
    }

    private void loadAd() {
        AdView adView = findViewById(R.id.adView_mostrapiano);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupBlacklistButton() {
        FloatingActionButton fab = findViewById(R.id.fab_showdialogblacklist);

        // The slide-in animation runs on every start, even when the button is then hidden.
        Animation appear_animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_slide_appear_fromright);
        appear_animation.setDuration(1000);
        appear_animation.setInterpolator(this, android.R.interpolator.overshoot);
        fab.startAnimation(appear_animation);

        // Needs a non-null blacklist, which both branches of onCreate set before this runs. Only a
        // non-empty blacklist gets a click listener; an empty one hides the button.
        if(blacklist.size() > 0) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlacklistDialog dialog = null;
                    try {
                        dialog = BlacklistDialog.createInstance(blacklist);
                        if (dialog != null && !dialog.isAdded()) {
                            // Any fragment already tagged "dialog" is removed in the same
                            // transaction, and addToBackStack lets the back key dismiss the new
                            // one.
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            dialog.show(ft, "dialog");
                        }
                    } catch (NullPointerException e1) {
                    }
                }
            });
        }
        else{
            fab.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Unedited only for a plan loaded for editing whose name field still equals the stored
        // name and whose two adapters report no change; renaming a loaded plan marks it edited
        // even with the same recipes.
        boolean unedited = false;
        String newName = ((TextView) findViewById(R.id.txt_nomepiano)).getText().toString();
        if (!originalPianoName.equals("") && newName.equals(originalPianoName)
                && !primaryAdapter.hasChanged() && !sweetsAdapter.hasChanged()) {
            unedited = true;
        }
        UnsavedChangesDialog dialog = null;
        try {
            // super.onBackPressed is not called, so this method only shows the dialog and does not
            // close the activity itself.
            dialog = UnsavedChangesDialog.createInstance(unedited, false, editingPiano);
            if (dialog != null && !dialog.isAdded()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                dialog.show(ft, "dialog");
            }
        }
        catch (NullPointerException e) {
        }

        if (editingPiano) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private apace.cosamangiooggi.aux_classes.NamePair pickRandomPair() {
        Random r = new Random();
        HashSet<Integer> noRecipesLeft = new HashSet<>();
        boolean picked = false;
        String firstRecipe = "";
        // Stays 0 when no first recipe is drawn, so pickPartnerRecipe then starts with list 0
        // marked as used.
        int firstRecipeListIndex = 0;

        // noRecipesLeft is a set of the indices of lists found empty, so the redraw below
        // skips them, and the draw ends once every drawable list is in it.
        // Each recipe drawn is removed from its list, so a later day cannot draw it again.
        while (!picked && remainingRecipes.size() != 1 && noRecipesLeft.size() < remainingRecipes.size() - 1) {
            // nextInt(size - 1) never returns the last index, so the last list is never drawn from
            // here; setupSweetsList uses that list instead. The loop needs at least two lists:
            // with one it is skipped and the method returns a pair with no names.
            int indexPrimo = r.nextInt(remainingRecipes.size() - 1);
            // When the drawn list is known to be empty, draws again until an index outside
            // noRecipesLeft comes up, adding newly found empty lists along the way; with four
            // lists, indexes 0 to 2 are drawn, and this stops once all three are in the set.
            if (noRecipesLeft.contains(indexPrimo)) {
                boolean found = false;
                while (!found && noRecipesLeft.size() < remainingRecipes.size() - 1) {
                    indexPrimo = r.nextInt(remainingRecipes.size() - 1);
                    if (remainingRecipes.get(indexPrimo).size() == 0) {
                        noRecipesLeft.add(indexPrimo);
                    }
                    if (!noRecipesLeft.contains(indexPrimo)) found = true;
                }
            }
            boolean firstRecipeFound = false;
            while (!firstRecipeFound) {
                // An empty list is recorded and the outer loop draws another index; the draw ends
                // with picked still false once every drawable list is recorded.
                if (remainingRecipes.get(indexPrimo).size() == 0) {
                    noRecipesLeft.add(indexPrimo);
                    break;
                } else {
                    // Draws a name uniformly from the chosen list and removes it, keeping its list
                    // index so the partner comes from a different list when one has names left.
                    int indexPrimaRicetta = r.nextInt(remainingRecipes.get(indexPrimo).size());
                    if (remainingRecipes.get(indexPrimo).size() != 0) {
                        firstRecipe = remainingRecipes.get(indexPrimo).remove(indexPrimaRicetta);
                        firstRecipeListIndex = indexPrimo;
                        picked = true;
                        firstRecipeFound = true;
                    } else {
                        remainingRecipes.remove(indexPrimo);
                        noRecipesLeft.add(indexPrimo);
                        break;
                    }
                }
            }
        }
        // Runs in every case, with the index of the first recipe's list or 0.
        String secondRecipe = pickPartnerRecipe(firstRecipeListIndex, r);
        Recipe ricetta1 = null;
        Recipe ricetta2 = null;
        GlobalVars globalVars = (GlobalVars) getApplicationContext();

        // A name starting with '#' is looked up without the '#' and with the flag set to true.
        // Both names must be non-empty, because charAt(0) would throw on an empty string; a name
        // not found is left null, which the day shows as a slot to fill.
        if (firstRecipe.length() != 0 && secondRecipe.length() != 0) {
            if (String.valueOf(firstRecipe.charAt(0)).equals("#")) {
                ricetta1 = globalVars.getRecipe(firstRecipe.substring(1), true);
            } else {
                ricetta1 = globalVars.getRecipe(firstRecipe, false);
            }
            if (String.valueOf(secondRecipe.charAt(0)).equals("#")) {
                ricetta2 = globalVars.getRecipe(secondRecipe.substring(1), true);
            } else {
                ricetta2 = globalVars.getRecipe(secondRecipe, false);
            }
            // getBitmap is called for each recipe with the application context; a name the lookup
            // did not find leaves a null recipe, and its call ends in the empty catch.
            try {
                ricetta1.getBitmap(getApplicationContext());
            }
            catch (NullPointerException e){}
            try {
                ricetta2.getBitmap(getApplicationContext());
            }
            catch (NullPointerException e){}
            return new apace.cosamangiooggi.aux_classes.NamePair(firstRecipe, secondRecipe);
        }
        else return new apace.cosamangiooggi.aux_classes.NamePair(firstRecipe.length() != 0 ? firstRecipe : null, null);
    }

    /**
     * Draws a day's second recipe, preferring a list other than primaryListIndex: indexes are
     * drawn among all but the last list, an index already in usedDrawers is drawn again, and each
     * new one is recorded before it is tried. Example with four lists and primary 0: lists 1 and 2
     * are tried in random order, and once usedDrawers holds 0, 1 and 2, the draw falls back to
     * list 0.
     */
    private String pickPartnerRecipe(int primaryListIndex, Random r) {
        ArrayList<Integer> usedDrawers = new ArrayList<Integer>();
        usedDrawers.add(primaryListIndex);
        boolean secondRecipeFound = false;
        String secondRecipe = "";

        // When the pool holds a single list, that list is the one the draws never index, so the
        // empty string is returned at once.
        while (!secondRecipeFound && remainingRecipes.size() != 1) {
            boolean partnerDrawn = false;
            while (!partnerDrawn) {
                int indexSecondoCassetto = r.nextInt(remainingRecipes.size() - 1);
                // once every other list has been tried, fall back to the first recipe's list
                boolean allDrawersUsed = usedDrawers.size() == remainingRecipes.size() - 1;
                // Drawing again until an untried index appears acts as rejection sampling over the
                // lists not yet tried.
                if (usedDrawers.contains(indexSecondoCassetto) && !allDrawersUsed) {
                    continue;
                }
                if (!allDrawersUsed) {
                    usedDrawers.add(indexSecondoCassetto);
                }
                else{
                    indexSecondoCassetto = primaryListIndex;
                    // With the fallback list empty too, no list has a partner left.
                    if (remainingRecipes.get(indexSecondoCassetto).size() == 0) return secondRecipe;
                }
                // An empty list has already been recorded in usedDrawers above, so the next pass
                // draws another one. An empty string is returned only when a single list remains
                // or every list is empty.
                if (remainingRecipes.get(indexSecondoCassetto).size() != 0) {
                    int indexSecondaRicetta = r.nextInt(remainingRecipes.get(indexSecondoCassetto).size());
                    secondRecipe = remainingRecipes.get(indexSecondoCassetto).remove(indexSecondaRicetta);
                    secondRecipeFound = true;
                    partnerDrawn = true;
                }
            }
        }
        return secondRecipe;
    }

    /**
     * Turns the sweets items back into names in item order, for the PianoCibo constructor.
     */
    private ArrayList<String> extractNames(ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> items) {
        ArrayList<String> extracted = new ArrayList<>();
        for (apace.cosamangiooggi.aux_classes.NameHolder item : items) {
            extracted.add(item.getName());
        }

        // When there are fewer items than sweet slots, the last name is dropped. With 3 slots and
        // 2 items, one name is saved. This needs at least one item whenever the count is below
        // getMaxItems(), or remove(-1) throws.
        if (extracted.size() < sweetsAdapter.getMaxItems()) {
            extracted.remove(extracted.size() - 1);
        }
        return extracted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The selection is restored before setupMainList runs, so that setupMainList can reapply
        // it through setClicked.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("posizioneStored");
            selectedSlot = savedInstanceState.getInt("ricettaUnoODueStored");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mostra_piano);
    GlobalVars globalVars = (GlobalVars) getApplicationContext();

        // The editingPiano extra chooses between drawing a new plan from intent lists and loading
        // a saved plan by name.
        editingPiano = getIntent().getBooleanExtra("editingPiano", false);
        if (!editingPiano) {
            soloPersonali = getIntent().getBooleanExtra("soloPersonali", false);
            // Number of per-type lists to read, 0 if absent; the last is the sweets type. For
            // example, with 4, lists 0 to 2 feed the seven days and list 3 feeds the sweets row.
            int days = getIntent().getIntExtra(globalVars.getTypeCountKey(), 0);
            blacklist = new ArrayList<>();
            blacklist = getIntent().getStringArrayListExtra("blacklist");
            primaryRecipeLists = new ArrayList<>();
            secondaryRecipeLists = new ArrayList<>();
            primaryRecipeLists = loadRecipeLists(days, globalVars.getFoundTypeKey());
            secondaryRecipeLists = loadRecipeLists(days, globalVars.getOthersTypeKey());

            remainingRecipes = new ArrayList<>();
            // The draws must run after this copy and before setupMainList, so the day adapter gets
            // primary lists without the names already used in selectedPairs.
            remainingRecipes.addAll(primaryRecipeLists);
            selectedPairs = new ArrayList<>();
            selectedPairs = pickRandomPairs();
            ArrayList<ArrayList<apace.cosamangiooggi.aux_classes.NameHolder>> recipeItems = buildRecipeItemGrid();

            pianoType = getIntent().getStringExtra("tipologieDelPiano");
            // Copies the grid minus its last row, the sweets type, so the day list shows only meal
            // types.
            ArrayList<ArrayList<apace.cosamangiooggi.aux_classes.NameHolder>> weekList = new ArrayList<>(recipeItems);
            weekList.remove(weekList.size() - 1);
            setupMainList(weekList);
            setupSweetsList();
        } else {
            originalPianoName = getIntent().getStringExtra("nomePiano");
            PianoCibo loadedPiano = PianoStore.getInstance(this).loadPlan(originalPianoName);

            selectedPairs = new ArrayList<>();
            selectedPairs = loadedPiano.getRecipes();
            soloPersonali = loadedPiano.isOnlyPersonal();
            // Index 0 of the returned array holds the rows for the main list, and index 1 holds
            // the blackout items for the sweets row.
            ArrayList<apace.cosamangiooggi.aux_classes.NameHolder>[] pianoItems = loadedPiano.getDayLists(globalVars, soloPersonali);
            ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> pianoList = pianoItems[0];
            ArrayList<ArrayList<apace.cosamangiooggi.aux_classes.NameHolder>> weekList = new ArrayList<>();
            weekList.add(pianoList);
            setupMainList(weekList);
            ArrayList<apace.cosamangiooggi.aux_classes.NameHolder> blackout = pianoItems[1];

            setupSweetsListFromSaved(loadedPiano.getSweets(globalVars), blackout);

            // Kept so that saving again stores the same day types.
            pianoType = loadedPiano.getDays();

            EditText nomeNuovoPiano = findViewById(R.id.txt_nomepiano);
            nomeNuovoPiano.setText(originalPianoName);
            // A stored plan without a blacklist gets an empty list, which setupBlacklistButton
            // needs before calling size().
            blacklist = loadedPiano.getBlacklist();
            if (blacklist == null) blacklist = new ArrayList<>();
        }

        try {
            // Clears the title, colours the bar and shows the up arrow that leads to
            // onSupportNavigateUp; if there is no action bar, getSupportActionBar returns null and
            // the rest of the block is skipped.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pianocibo_2020)));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (NullPointerException e) {
        }

        // Runs after both branches, because each of them sets blacklist.
        setupBlacklistButton();

        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_salvapiano, menu);
        // When editing, the save item only gets a new title; its id is unchanged, so
        // onOptionsItemSelected handles it the same way.
        if (editingPiano) {
            MenuItem saveItem = menu.findItem(R.id.menu_salvapiano);
            saveItem.setTitle(R.string.save_edit_piano);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_salvapiano) {
            PianoStore ps;
            String toastContent;
            // Both branches reject an empty name with a toast and build the plan in the same way;
            // they differ in savePlan versus updatePlan keyed by the original name, and in what
            // follows success.
            if (!editingPiano) {
                String nomePiano = ((TextView) findViewById(R.id.txt_nomepiano)).getText().toString();
                if (nomePiano.equals("")) {
                    toastContent = getResources().getString(R.string.toast_salvapianoNoNome);
                } else {
                    PianoCibo nuovoPiano = new PianoCibo(nomePiano, "",
                        primaryAdapter.getPlans(), pianoType,
                            extractNames(sweetsAdapter.getItems()), blacklist, soloPersonali);
                    ps = PianoStore.getInstance(this);

                    // savePlan returning false is shown as a duplicate-name toast, and the
                    // activity stays open.
                    boolean savedSuccessfully = ps.savePlan(nuovoPiano);
                    if (savedSuccessfully) {
                        // The saved plans screen is started with CLEAR_TOP and SINGLE_TOP and the
                        // new name as an extra, and then this activity finishes.
                        Intent intent = new Intent(this, MostraPianiSalvatiActivity.class);
                        intent.putExtra("nomeNuovoPiano", nomePiano);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        setResult(RESULT_OK, intent);
                        startActivity(intent);
                        finish();
                        return true;
                    } else {
                        toastContent = getResources().getString(R.string.toast_salvapianoNomeDuplicato);
                    }
                }
            } else {
                String nomePiano = ((TextView) findViewById(R.id.txt_nomepiano)).getText().toString();
                if (nomePiano.equals("")) {
                    toastContent = getResources().getString(R.string.toast_salvapianoNoNome);
                } else {
                    PianoCibo pianoModificato = new PianoCibo(nomePiano, "",
                        primaryAdapter.getPlans(), pianoType,
                            extractNames(sweetsAdapter.getItems()), blacklist, soloPersonali);
                    ps = PianoStore.getInstance(this);
                    // When updatePlan returns false, the duplicate-name toast is shown and the
                    // activity stays open.
                    boolean savedSuccessfully = ps.updatePlan(originalPianoName, pianoModificato);
                    if (savedSuccessfully) {
                        Intent intent = new Intent(this, MostraPianiSalvatiActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // On success it sets RESULT_OK with no data and finishes, returning to the
                        // caller.
                        setResult(RESULT_OK);
                        finish();
                        return true;
                    } else {
                        toastContent = getResources().getString(R.string.toast_salvapianoNomeDuplicato);
                    }
                }
            }
            // Reached only for an empty name or a failed save.
            Toast.makeText(this, toastContent, Toast.LENGTH_SHORT).show();
        }
        else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so each menu event counts as handled.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read at the start of onCreate.
        outState.putInt("posizioneStored", selectedPosition);
        outState.putInt("ricettaUnoODueStored", selectedSlot);
        super.onSaveInstanceState(outState);
    }
}
