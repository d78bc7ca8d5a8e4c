/*
 * Hosts the recipe editor: three pager tabs with custom icons, a save button and a toolbar, all
 * sharing state through the RecipeEditor singleton. onCreate resets the editor and, when
 * "isAnEdit" is set, loads the recipe named in "nomeRicetta". It then picks the save listener for
 * the mode and takes a snapshot, so later edits can be compared with it. Saving checks the name,
 * duplicate ingredients and missing fields before calling saveNewRecipe or saveEditedRecipe. Back
 * shows a dialog instead of closing directly, and activity results are forwarded to fragments of
 * the class named Frag1.
 */
package apace.cosamangiooggi.nuova_ricetta;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.dialogs.MustAddDialog;
import apace.cosamangiooggi.dialogs.UnsavedChangesDialog;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.nuova_ricetta.pager.RecipePagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class NuovaRicetta extends AppCompatActivity {


    /**
     * One drawable per tab, indexed by tab position in onCreate. The array needs at least as many
     * entries as the pager has tabs, or the loop there throws an index error.
     */
    public static final int[] tabIcons = {
            R.drawable.ic_tab1_v2_64px,
            R.drawable.ic_tab2_64px,
            R.drawable.ic_tab3_64px
    };

    //Adapters per fragments
    RecipePagerAdapter pagerAdapter;

    //Flag
    boolean isEdit = false;

    //Listeners--------------------------------------------------------------------------------------

    /**
     * Si occupa di utilizzare il gestore della ricetta editata per salvare la ricetta corrente
     * @param saveButton - bottone di salvataggio
     */
    private void setEditSaveListener(Button saveButton){

        final AppCompatActivity activity = this;
        // Checks run in a fixed order and stop at the first failure: invalid name, then duplicate
        // ingredient, then missing fields. For example, a valid name with a repeated ingredient
        // shows only the duplicates toast. saveEditedRecipe runs only when getMissingFieldsMessage
        // returns "".
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!RecipeEditor.getInstance().isNameValid(NuovaRicetta.this))
                    Toast.makeText(activity, activity.getResources().getString(R.string.error_invalidname), Toast.LENGTH_SHORT).show();
                else if(RecipeEditor.getInstance().hasDuplicateIngredient())
                    Toast.makeText(activity, activity.getResources().getString(R.string.must_noingredientiduplicati), Toast.LENGTH_SHORT).show();
                else {
                    String msg = RecipeEditor.getInstance().getMissingFieldsMessage(NuovaRicetta.this);
                    // A non-empty message lists what is missing. It is shown in MustAddDialog, and
                    // the recipe is not saved.
                    if (!msg.equals(""))
                        try {
                            DialogFragment missingFieldsDialog = MustAddDialog.createInstance(msg);
                            if (missingFieldsDialog != null && !missingFieldsDialog.isAdded()) {
                                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                // Any fragment already tagged "dialog" is removed in the same
                                // transaction, so a repeated tap replaces the dialog rather than
                                // stacking it.
                                Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
                                if (prev != null)
                                    ft.remove(prev);
                                ft.addToBackStack(null);
                                missingFieldsDialog.show(ft, "dialog");
                            }
                        } catch (NullPointerException e) {
                        }
                    else
                        RecipeEditor.getInstance().saveEditedRecipe(NuovaRicetta.this);
                }
            }
        });

    }

    /**
     * Si occupa di utilizzare il gestore della ricetta per salvare la nuova ricetta
     * @param saveButton - bottone di salvataggio
     */
    private void setSaveListener(Button saveButton){

        final AppCompatActivity activity = this;
        // Same validation chain as the edit listener; the only difference is that a passing recipe
        // goes to saveNewRecipe.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!RecipeEditor.getInstance().isNameValid(NuovaRicetta.this))
                    Toast.makeText(activity, activity.getResources().getString(R.string.error_invalidname), Toast.LENGTH_SHORT).show();
                else if(RecipeEditor.getInstance().hasDuplicateIngredient())
                    Toast.makeText(activity, activity.getResources().getString(R.string.must_noingredientiduplicati), Toast.LENGTH_SHORT).show();
                else {
                    String msg = RecipeEditor.getInstance().getMissingFieldsMessage(NuovaRicetta.this);
                    if (!msg.equals(""))
                        try {
                            DialogFragment missingFieldsDialog = MustAddDialog.createInstance(msg);
                            if (missingFieldsDialog != null && !missingFieldsDialog.isAdded()) {
                                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
                                if (prev != null)
                                    ft.remove(prev);
                                ft.addToBackStack(null);
                                missingFieldsDialog.show(ft, "dialog");
                            }
                        } catch (NullPointerException e) {
                        }
                    else
                        RecipeEditor.getInstance().saveNewRecipe(NuovaRicetta.this);
                }
            }
        });

    }

    //Metodi per interfaccia user------------------------------------------------------------------

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results go only to fragments whose simple class name equals "Frag1", ignoring case. Null
        // entries and other fragments are skipped, and the activity's own super call runs
        // afterwards.
        FragmentManager fragments= getSupportFragmentManager();
        if(fragments.getFragments().size()>0) {
            for (int i = 0; i < fragments.getFragments().size(); i++) {
                Fragment fragment = fragments.getFragments().get(i);
                if(fragment!=null && fragment.getClass().getSimpleName().equalsIgnoreCase("Frag1"))
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }super.onActivityResult(requestCode, resultCode, data);
    }

    //Nel caso vi siano cambiamenti non salvati, notifica all'utente (tramite warn message)
    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called here, so Back never closes the activity directly;
        // every path either shows a dialog or returns. In edit mode, the unsaved-changes dialog is
        // used when the dish type is 3 or either the saved or the current category is non-empty.
        // Otherwise the missing-fields dialog is used.
        if(isEdit) {
            if(RecipeEditor.getInstance().getDishType()==3 || !RecipeEditor.getInstance().getSavedCategory().equals("") || !RecipeEditor.getInstance().getCategory().equals("")){
                try {
                    // The dialog receives whether the editor matches its snapshot, true, and the
                    // edit flag.
                    DialogFragment unsavedChangesDialog = UnsavedChangesDialog.createInstance(RecipeEditor.getInstance().isUnchanged(), true, isEdit);
                    if(unsavedChangesDialog != null && !unsavedChangesDialog.isAdded()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (prev != null)
                            ft.remove(prev);
                        ft.addToBackStack(null);
                        unsavedChangesDialog.show(ft, "dialog");
                    }
                } catch (NullPointerException e) {
                }
            } else{
                String msg = RecipeEditor.getInstance().getMissingFieldsMessage(NuovaRicetta.this);
                // With nothing missing there is no dialog to show, so Back is simply ignored.
                if(msg.equals(""))
                    return;
                try {
                    DialogFragment missingFieldsDialog = MustAddDialog.createInstance(msg);
                    if (missingFieldsDialog != null && !missingFieldsDialog.isAdded()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (prev != null)
                            ft.remove(prev);
                        ft.addToBackStack(null);
                        missingFieldsDialog.show(ft, "dialog");
                    }
                } catch (NullPointerException e) {
                }
            }
        } else{
            try {
                // For a new recipe, Back always goes to the unsaved-changes dialog, whose first
                // argument says whether anything changed.
                DialogFragment unsavedChangesDialog = UnsavedChangesDialog.createInstance(RecipeEditor.getInstance().isUnchanged(), true, isEdit);
                if(unsavedChangesDialog != null && !unsavedChangesDialog.isAdded()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null)
                        ft.remove(prev);
                    ft.addToBackStack(null);
                    unsavedChangesDialog.show(ft, "dialog");
                }
            } catch (NullPointerException e) {
            }
        }

    }

    //Metodi del ciclo di vita----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuova_ricetta);


        //Setup pagerAdapter
        pagerAdapter = new RecipePagerAdapter(NuovaRicetta.this, getSupportFragmentManager(), NuovaRicetta.this);
        // The pager adapter is attached before the TabLayout is linked, so setupWithViewPager can
        // create one tab per page.
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        //Setup tab
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets its own inflated view, whose icon comes from tabIcons at the same index.
        // The view is attached only when getTabAt returns a tab.
        for(int i=0; i<tabLayout.getTabCount();i++){
            View custom = getLayoutInflater().inflate(R.layout.tabs_customicons, null);
            TabLayout.Tab tabI = tabLayout.getTabAt(i);
            View icon = custom.findViewById(R.id.icon_tab);
            icon.setBackgroundResource(tabIcons[i]);
            if(tabI!=null)
                tabI.setCustomView(custom);
        }

        //Reset della ricetta in modifica
        RecipeEditor.getInstance().reset();

        //Bottone di salvataggio
        Button saveButton = findViewById(R.id.btn_salva_nuovaricetta);
        // A new-recipe listener is attached at once. The block below sets the final listener by
        // mode, replacing this one, since a View keeps only one click listener.
        setSaveListener(saveButton);

        //Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_nuovaricetta);
        // An empty title keeps the toolbar free of text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException np){}
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //Recupero modalità
        Intent i = getIntent();
        // Defaults to false, so an intent without "isAnEdit" opens the editor for a new recipe.
        isEdit = i.getBooleanExtra("isAnEdit",false);
        if(i != null && i.getExtras() != null && isEdit){

            // In edit mode the button label changes, and the recipe named in the extras is loaded
            // into the editor after the reset above.
            saveButton.setText(R.string.btn_save_edit);

            GlobalVars g = (GlobalVars) getApplicationContext();
            String nome = i.getStringExtra("nomeRicetta");
            Recipe passedRecipe = g.getRecipe(nome, true);
            // The loaded flag is set before loadRecipe. setOldName then stores the name the recipe
            // was loaded under, before any edit to it.
            RecipeEditor.getInstance().setLoaded(true);
            RecipeEditor.getInstance().loadRecipe(passedRecipe, getApplicationContext());
            RecipeEditor.getInstance().setOldName(nome);

        }

        //Setup save button
        if(!isEdit)
            setSaveListener(saveButton);
        else
            setEditSaveListener(saveButton);

        //Salvo le modifiche iniziali
        RecipeEditor.getInstance().saveSnapshot();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
