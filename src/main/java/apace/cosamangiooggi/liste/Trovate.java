/*
 * Shows the recipes that GlobalVars.searchRecipes returns for the ingredient strings in the
 * "stringheIngredienti" extra. A RecipeListController in search mode also displays those strings
 * as filter tags. Back closes open filters before leaving, and on resume a personal or favourite
 * view is restored.
 */
package apace.cosamangiooggi.liste;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.RecipeAdapter;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;

import java.util.ArrayList;

public class Trovate extends AppCompatActivity{

    RecipeListController listPresenter;

    /**
     * Disabilita la status bar traslucida e ne cambia il colore
     */
    private void setupStatusBar() {

        // Same setup as the full list, but in the search colour; setStatusBarColor runs only from
        // Lollipop on.
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colore_ricerca_2020));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back leaves only when hideFiltersIfOpen reports that no filter panel was open.
        if(!listPresenter.hideFiltersIfOpen()) //Gestione apertura filtri
            super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle p) {

        super.onCreate(p);

        //Setup toolbar
        try {
            getSupportActionBar().setTitle(R.string.ricette_trovate);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colore_ricerca_2020)));
        } catch (NullPointerException e){}

        setContentView(R.layout.activity_lista_ricette_new_trovate);
        final GlobalVars global = (GlobalVars) getApplicationContext();
        global.setShowPhotos(true);

        //Impostazione listPresenter e adapter
        RecyclerView recList = findViewById(R.id.list_view);
        // Search mode is set right after construction, before the adapter is attached.
        listPresenter = new RecipeListController(recList, global, getSupportActionBar(), Trovate.this);
        listPresenter.setSearchMode(true);

        String[] stringhe = getIntent().getStringArrayExtra("stringheIngredienti");
        // Unlike the full list, the results are not sorted, so they keep the order that
        // searchRecipes returns.
        ArrayList<Recipe> ricette = global.searchRecipes(stringhe);
        // The adapter gets true as its last argument, while the full and favourite lists pass
        // false.
        RecipeAdapter adapter = new RecipeAdapter(Trovate.this, R.layout.recycler_display_ricetta, ricette, true);

        listPresenter.setAdapter(adapter);
        // Icons and tags are set after setAdapter; the tags are the same strings used for the
        // search.
        listPresenter.setupSearchIcons();
        listPresenter.setFilterTags(stringhe);
        setupStatusBar();


    }

    @Override
    protected void onResume() {

        super.onResume();

        try {
            // restoreState runs only in personal or favourite mode. A NullPointerException raised
            // while checking or restoring is swallowed, so onResume carries on.
            if (listPresenter.isPersonalMode() || listPresenter.isFavouriteMode())
                listPresenter.restoreState();
        } catch (NullPointerException ex){}
    }
}
