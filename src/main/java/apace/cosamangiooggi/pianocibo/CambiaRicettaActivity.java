/*
 * Shows a three-column grid of recipe names passed in by the calling activity and returns the name
 * the user picked when leaving. The names arrive as a string list extra and are deduplicated
 * through NameHolder, with the caller's current recipe moved to the front. A search action in the
 * options menu forwards each query change to the adapter's filter. Leaving through the up arrow
 * also goes through onBackPressed, which sets RESULT_OK with the adapter's selected name.
 */
package apace.cosamangiooggi.pianocibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NameHolder;
import apace.cosamangiooggi.pianocibo.adapter.CambiaRicettaAdapter;

import java.util.ArrayList;

public class CambiaRicettaActivity extends AppCompatActivity {

    //metodi e variabili dedicate alla barra di ricerca nell'activity come lista
    CambiaRicettaAdapter recipeAdapter;

    /**
     * Builds items in input order and skips any whose NameHolder is already present according to
     * contains, which relies on NameHolder.equals. The first item whose name equals currentRecipe
     * is then moved to index 0: [A, B, A, C] with current C gives [C, A, B]. If currentRecipe is
     * null or not found, the order is left as built.
     */
    private ArrayList<NameHolder> buildRecipeItems(ArrayList<String> recipes, String currentRecipe) {
        ArrayList<NameHolder> recipeItems = new ArrayList<>();
        for(String recipe : recipes){
            NameHolder nameHolder = new NameHolder(recipe);
            if(!recipeItems.contains(nameHolder)) {//add to items only if it was not already in the list
                recipeItems.add(nameHolder);
            }
        }

        if(currentRecipe != null){
            for(int i=0; i<recipeItems.size(); i++){
                if(recipeItems.get(i).getName().equals(currentRecipe)){
                    recipeItems.add(0, recipeItems.remove(i));
                    return recipeItems;
                }
            }
        }

        return recipeItems;
    }

    private void setupSearch(SearchView searchView) {
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String query){
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText){
                // The null check covers the case where no recipe list extra arrived and so no
                // adapter was created.
                if(recipeAdapter != null) recipeAdapter.filter(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed(){

        // Without the recipe list extra there is no adapter, and no name is handed back.
        String selectedName = recipeAdapter != null ? recipeAdapter.getSelectedName() : null;
        System.out.println("ricettaSelezionataOnBack " + selectedName);
        // The result always carries this extra, even when its value is null.
        Intent data = new Intent();
        data.putExtra("ricettaAttualmenteSelezionata", selectedName);
        setResult(AppCompatActivity.RESULT_OK, data);
        finish();
    }//Metodo richiamato COMUNQUE dall'uscita dall'activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambia_ricetta);

        try{
            getSupportActionBar().setTitle(getResources().getString(R.string.lbl_title_cambiaricetta));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch(NullPointerException npe){/*Support Action Bar is not present for some reason*/}

        //Intent che mi arriva
        Intent intentFromPlanningActivity = getIntent();
        ArrayList<String> recipes = intentFromPlanningActivity.getStringArrayListExtra("arrayTipologiaClick");
        String currentRecipe = intentFromPlanningActivity.getStringExtra("ricettaChiamante");//questa è la ricetta attualmente per quella tipologia
        // Defaults to true when the extra is absent, and is passed to the adapter unchanged.
        boolean isVisibile = intentFromPlanningActivity.getBooleanExtra("isVisibile", true);

        boolean isFromDesserts = intentFromPlanningActivity.getBooleanExtra("vengoDaDolci", false);
        // The dessert flag only changes the action bar title.
        if(isFromDesserts) getSupportActionBar().setTitle(getResources().getString(R.string.info_add_type6));//Cambiando barra cambio activity

        RecyclerView recyclerCambiaRicetta = findViewById(R.id.recycler_cambiaricetta); //setup of RecyclerView
        recyclerCambiaRicetta.setLayoutManager(new GridLayoutManager(this, 3));
        if(recipes != null){ //setup the recycler
            // Besides the ordered items, the adapter receives currentRecipe, the visibility flag
            // and this activity.
            recipeAdapter = new CambiaRicettaAdapter(buildRecipeItems(recipes, currentRecipe), currentRecipe, isVisibile, this);
            recyclerCambiaRicetta.setAdapter(recipeAdapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == R.id.search_onListRecipe){
            // The query listener is attached only once the search item has been selected, so
            // filtering starts after the first tap on it.
            SearchView searchView = (SearchView) item.getActionView();
            setupSearch(searchView);
        }
        return super.onOptionsItemSelected(item);
    }

}
