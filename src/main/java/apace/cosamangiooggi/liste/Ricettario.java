/*
 * Shows every recipe in a sorted list run by a RecipeListController, with a floating button for
 * adding a recipe and a search item in the toolbar. Adding is gated by RecipeAvailability: when no
 * slots are left, a reward-ad dialog is shown instead of opening NuovaRicetta. Results come back
 * through onActivityResult. Request code 5 from NuovaRicetta inserts the new recipe and offers a
 * snackbar that opens it. Request code 9 from MostraRicetta removes, re-adds or refreshes the
 * selected recipe. The adapter and controller fields are set in onCreate, and every later callback
 * uses them.
 */
package apace.cosamangiooggi.liste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.LoadAndShowRewardAd;
import apace.cosamangiooggi.aux_classes.RecipeAdapter;
import apace.cosamangiooggi.aux_classes.RecipeAvailability;
import apace.cosamangiooggi.dialogs.InterstitialDialog;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.nuova_ricetta.NuovaRicetta;
import apace.cosamangiooggi.visualizza_ricetta.MostraRicetta;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity che mostra la lista di tutte le ricette
 */

public class Ricettario extends AppCompatActivity {

    /**
     * Passed to InterstitialDialog.createInstance to choose the dialog variant; nothing in this
     * class changes it.
     */
    private int adType = 2;
    /**
     * Tells setupSearch whether the search item is being opened for the first time; cleared after
     * the first tap.
     */
    private boolean searchFirstTime = true;

    RecipeListController listPresenter;
    private RecipeAdapter adapter;

    //Ad
    private LoadAndShowRewardAd rewardAd;

    //Metodi interfaccia user----------------------------------------------------------------------

    private void showRewardDialog() {

        // Created here if onCreate has not set it yet, so the dialog always receives a loader.
        if (rewardAd == null)
            rewardAd = new LoadAndShowRewardAd(this);

        try {
            InterstitialDialog rewardDialog = InterstitialDialog.createInstance(rewardAd, adType);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (rewardDialog != null && !rewardDialog.isAdded()) {
                // Any fragment already tagged "dialog" is removed in the same transaction, so only
                // one dialog with that tag is shown; addToBackStack lets Back dismiss it.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null)
                    ft.remove(prev);
                ft.addToBackStack(null);
                rewardDialog.show(ft, "dialog");
            }
        } catch (NullPointerException e) {
        }
    }

    //Metodi per personalizzazione grafica---------------------------------------------------------

    /**
     * Disabilita la status bar traslucida e ne cambia il colore
     */
    private void setupStatusBar() {

        // The flag changes apply on every version, but setStatusBarColor exists only from Lollipop
        // on, hence the version check.
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ricettario_2020));
    }

    /**
     * Si occupa di impostare la funzione del bottone "add" per una nuova ricetta
     */
    private void setupAddButton() {

        FloatingActionButton fab = findViewById(R.id.fab_addNewRecipe);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If reading the available count throws a NullPointerException, the catch
                    // builds a RecipeAvailability from the application context and repeats the
                    // same check once. Request code 5 is what onActivityResult matches for the
                    // return from NuovaRicetta.
                    if (RecipeAvailability.getAvailable() > 0) {
                        Intent i = new Intent(Ricettario.this, NuovaRicetta.class);
                        startActivityForResult(i, 5);
                    } else
                        showRewardDialog();
                } catch (NullPointerException e) {
                    new RecipeAvailability(getApplicationContext());
                    if (RecipeAvailability.getAvailable() > 0) {
                        Intent i = new Intent(Ricettario.this, NuovaRicetta.class);
                        startActivityForResult(i, 5);
                    } else
                        showRewardDialog();
                }
            }
        });

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Routing Up through onBackPressed lets an open filter panel close before the activity is
        // left.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 9 is the return from MostraRicetta for the recipe last stored with
        // adapter.setSelectedRecipe.
        if(requestCode == 9 && resultCode == Activity.RESULT_OK && data != null) {

            boolean eliminata = data.getBooleanExtra("eliminata", false);
            boolean rimossaDaPreferiti = data.getBooleanExtra("rimossaDaPreferiti", false);
            String nome = data.getStringExtra("nomeNuova");
            if(nome == null)
                nome="";
            boolean modificata = data.getBooleanExtra("modificata", false);

            // In favourite mode, a recipe that came back neither deleted nor removed from
            // favourites is passed back to addRecipe. This happens before the branches below.
            if(!eliminata && !rimossaDaPreferiti && listPresenter.isFavouriteMode())
                listPresenter.addRecipe(adapter.getSelectedRecipe());

            // Only one branch runs, in priority order: deletion, then removal from favourites
            // (favourite mode only), then rename, then plain change. For example, eliminata true
            // together with nomeNuova "X" only calls removeRecipe(false). With rimossaDaPreferiti
            // set outside favourite mode, the flag is ignored and the name is checked next.
            if(eliminata)
                listPresenter.removeRecipe(false);
            else if(rimossaDaPreferiti && listPresenter.isFavouriteMode())
                listPresenter.removeRecipe(true);
            else if(!nome.equals("")) {
                listPresenter.onRecipeEdited(nome);
            }
            else if(modificata) {
                listPresenter.onRecipeEdited(null);
            }
        }

        // A new recipe is added only when "nuovaRicetta" is true and the name is non-empty. The
        // empty-personal message is hidden first, because the list is about to hold a personal
        // recipe.
        if(requestCode == 5 && resultCode == Activity.RESULT_OK && data!=null){
            boolean nuova = data.getBooleanExtra("nuovaRicetta", false);
            // Final so that the snackbar's click listener can read it later.
            final String nome = data.getStringExtra("nomeNuova");
            if(nuova && nome != null && !nome.equals("")) {
                listPresenter.hideNoPersonalMessage();
                listPresenter.addRecipeByName(nome);
                // The snackbar uses a custom duration of 4000 ms, and its action opens the recipe
                // just created.
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.coordinator_snackbar), getResources().getString(R.string.info_successInsert), 4000);
                snackbar.setAction(getResources().getString(R.string.info_successNuovoPiano_open),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalVars g = (GlobalVars)getApplicationContext();
                                // Marking the recipe as selected before opening MostraRicetta lets
                                // the code-9 branch act on adapter.getSelectedRecipe() when it
                                // returns.
                                adapter.setSelectedRecipe(g.getRecipe(nome, true));
                                Intent i = new Intent(Ricettario.this, MostraRicetta.class);
                                i.putExtra("ricetta", nome);
                                i.putExtra("personale", true);
                                i.putExtra("showModBar", true);
                                startActivityForResult(i, 9);
                            }
                        });
                snackbar.setActionTextColor(getResources().getColor(R.color.ricettario_2020)); //Colore del ricettario sulla snackbar
                snackbar.show(); //Mostro sbl
            }
        }
    }

    @Override
    public void onBackPressed() {

        // hideFiltersIfOpen returns true when it closed the filters; only when it returns false
        // does Back leave the activity.
        if(!listPresenter.hideFiltersIfOpen()) //Gestione apertura filtri
            super.onBackPressed();

    }

    //Metodi del ciclo di vita----------------------------------------------------------------------

    @Override
    public void onCreate(Bundle p) {

        super.onCreate(p);

        //Setup toolbar
        try {
            // The try covers a null action bar, so a layout without one skips the title and colour
            // instead of crashing.
            getSupportActionBar().setTitle(R.string.info_bottomappbar_allrecipes);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ricettario_2020)));
        } catch (NullPointerException ex){}

        setContentView(R.layout.activity_lista_ricette_new);
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ArrayList<Recipe> ricette = new ArrayList<>();
        RecyclerView recList = findViewById(R.id.list_view);
        final GlobalVars global = (GlobalVars) getApplicationContext();
        // Turns on photos for this list in the shared GlobalVars.
        global.setShowPhotos(true);

        rewardAd = new LoadAndShowRewardAd(this);

        //Impostazione adapter
        ricette.addAll(global.getAllRecipes());
        // Sorted by Recipe's natural ordering before the adapter takes the list.
        Collections.sort(ricette);
        adapter = new RecipeAdapter(Ricettario.this, R.layout.recycler_display_ricetta, ricette, false);
        listPresenter = new RecipeListController(recList, global, getSupportActionBar(), Ricettario.this);
        // False marks this as the full list; Trovate uses true and also sets search icons and
        // filter tags.
        listPresenter.setSearchMode(false);
        listPresenter.setAdapter(adapter);

        setupAddButton();
        setupStatusBar();

        // Both empty-state messages are hidden at start, since the full list is being shown.
        listPresenter.hideNoFavouritesMessage();
        listPresenter.hideNoPersonalMessage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, m);

        // The bottom app bar has its own menu, so it is inflated separately. setupMenuButtons runs
        // after both inflations so that both menus are populated.
        Menu bbMenu = ((BottomAppBar) findViewById(R.id.bottom_app_bar)).getMenu();
        getMenuInflater().inflate(R.menu.bottomappbar_menu, bbMenu);

        listPresenter.setupMenuButtons();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Bottone di ricerca
        if(item.getItemId() == R.id.search_onListRecipe){
            // The current first-time flag is passed before being cleared, so only the first tap
            // receives true.
            listPresenter.setupSearch(item, searchFirstTime);
            searchFirstTime = false;
        }

        return super.onOptionsItemSelected(item);
    }

    }
