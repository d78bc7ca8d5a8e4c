/*
 * Shows the recipes whose keys arrive in the "ricettePreferite" extra as a sorted list, and hands
 * that list to a RecipeListController that handles display and editing. When a recipe opened from
 * the list returns under request code 9 with a new name or a change flag, the controller is told
 * so it can refresh that entry.
 */
package apace.cosamangiooggi.liste;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.RecipeAdapter;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity che mostra le ricette preferite
 */

public class Preferiti extends AppCompatActivity {

    RecipeListController listPresenter;


    /**
     * A new name takes precedence over the "modificata" flag. With no name but the flag set,
     * onRecipeEdited receives null. A different request code, a cancelled result or null data
     * leaves both defaults in place, so nothing is refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String nomeNuovo = "";
        boolean modificata = false;

        //Arrivo da MostraRicetta
        if(requestCode == 9 && resultCode == Activity.RESULT_OK && data!=null){
            nomeNuovo = data.getStringExtra("nomeNuova");
            // getStringExtra gives null when the extra is absent; falling back to "" lets the
            // equals check below run without a null test.
            if(nomeNuovo == null)
                nomeNuovo = "";
            modificata = data.getBooleanExtra("modificata", false);
        }

        //Modifica recipe
        if(!nomeNuovo.equals("")){
            listPresenter.onRecipeEdited(nomeNuovo);
        } else if(modificata)
            listPresenter.onRecipeEdited(null);
    }

    @Override
    public void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.activity_lista_ricette_new);
        GlobalVars global = (GlobalVars) getApplicationContext();

        RecyclerView recList = findViewById(R.id.list_view);
        String[] preferiti = getIntent().getStringArrayExtra("ricettePreferite");
        ArrayList<Recipe> ricette = new ArrayList<>(global.getRecipesByKeys(preferiti));
        // Sorting uses Recipe's natural ordering, so the order of the passed keys does not matter.
        Collections.sort(ricette);
        RecipeAdapter rAdapter = new RecipeAdapter(Preferiti.this, R.layout.recycler_display_ricetta, ricette, false);

        // Built after setContentView, so the RecyclerView it receives already exists.
        listPresenter = new RecipeListController(recList, global, getSupportActionBar(), Preferiti.this);
        listPresenter.setAdapter(rAdapter);
    }
}
