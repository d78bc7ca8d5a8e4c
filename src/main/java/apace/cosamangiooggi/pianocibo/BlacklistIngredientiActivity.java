/*
 * Lets the user build a blacklist of ingredients. The full sorted ingredient list from GlobalVars
 * fills one ListView; tapping an entry copies it into a second list, and tapping an entry there
 * removes it. At start the selection is loaded from a string set in SharedPreferences, and the
 * save button writes it back and closes the activity. savedIngredients mirrors what is stored, and
 * comparing it with selectedIngredients decides whether the save button shows and whether back
 * asks for confirmation. A SearchView, toggled by a transparent button, filters the full list by
 * substring.
 */
package apace.cosamangiooggi.pianocibo;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.dialogs.ConfirmExitDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BlacklistIngredientiActivity extends AppCompatActivity {

    private ListView possibleListView;
    private ListView selectedListView;
    /**
     * This is the same list that backs selectedAdapter, because the adapter constructor reassigns
     * the field to the list it receives. Adds and removes made through the adapter therefore show
     * up here.
     */
    private ArrayList<String> selectedIngredients;
    private ArrayList<String> allIngredients;
    private ArrayAdapter<String> allIngredientsAdapter;
    private ArrayAdapter<String> filteredAdapter;
    private SearchView searchView;
    private Button invisSearchButton;

    private SelectedIngredientsAdapter selectedAdapter;

    private SharedPreferences preferences;
    private SharedPreferences.Editor prefsEditor;
    private String prefsName = "";
    private Button saveButton;
    /**
     * Snapshot of the blacklist as last read from or written to preferences. It counts as matching
     * the selection when both have the same size and it contains every selected name.
     */
    private ArrayList<String> savedIngredients;

    /**
     * getView inflates a new row for every call instead of reusing convertView, and reads the name
     * from selectedIngredients by position.
     */
    protected class SelectedIngredientsAdapter extends ArrayAdapter {//Adapter dedicato per la lista degli ingredienti selezionati

        public SelectedIngredientsAdapter(Context context, ArrayList<String> ingredients){
            super(context, 0, ingredients);
            selectedIngredients = ingredients;
        }

        public ArrayList<String> getSelectedIngredients(){return selectedIngredients;}

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = getLayoutInflater();
            convertView = inflater.inflate(R.layout.recycler_ingredientiselecttrovaricetta, null);
            TextView nomeIngrediente = convertView.findViewById(R.id.txt_nomeIngrediente);

            nomeIngrediente.setText(selectedIngredients.get(position));
            return convertView;
        }
    }

    private void updateSaveButtonVisibility() {
        // Order does not matter here: saved [egg, milk] and selected [milk, egg] match. In that
        // case the button fades out over 300 ms and stops taking clicks.
        if(savedIngredients.size() == selectedIngredients.size() && savedIngredients.containsAll(selectedIngredients)){ //ho salvato, nascondo il btn save
            Animation disappearAnim = new AlphaAnimation(1f, 0f);
            disappearAnim.setDuration(300);
            saveButton.startAnimation(disappearAnim);
            saveButton.setClickable(false);
            saveButton.setVisibility(View.GONE);
        }else if(saveButton.getVisibility() != View.VISIBLE){ //non ho salvato, faccio apparire il btn
            Animation appearAnim = new AlphaAnimation(0f, 1f);
            appearAnim.setDuration(300);
            saveButton.startAnimation(appearAnim);
            saveButton.setClickable(true);
            saveButton.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) { //carico la lista di tutti gli ingredienti e la imposto su un ListView
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredienti_blacklist_v2);
        invisSearchButton = findViewById(R.id.btn_invisSearch);
        invisSearchButton.setBackgroundColor(Color.TRANSPARENT);

        GlobalVars gV =  (GlobalVars)getApplicationContext();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // The blacklist key is used both as the SharedPreferences file name and as the key of the
        // string set inside it.
        prefsName  = gV.getBlacklistKey();

        possibleListView = findViewById(R.id.list_ingredientiPossibili);
        selectedListView = findViewById(R.id.list_ingredientiSelezionati);
        searchView = findViewById(R.id.searchView);
        selectedIngredients = new ArrayList<>();
        allIngredients = gV.getAllIngredientNames(); //Recupero l'arrayList di tutti gli ingredienti
        // Natural String order is case-sensitive, so names starting with an uppercase letter sort
        // before lowercase ones.
        Collections.sort(allIngredients);

        allIngredientsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, allIngredients); //quindi creo un ArrayAdapter base
        possibleListView.setAdapter(allIngredientsAdapter);//e lo collego al mio ListView degli ingredienti

        // Receives the empty list created above, so the adapter and the field share one list from
        // here on.
        selectedAdapter = new SelectedIngredientsAdapter(getApplicationContext(), selectedIngredients); //creo un secondo adapter personalizzato per gli ingredienti selezionati
        selectedListView.setAdapter(selectedAdapter);//e lo applico al secondo ListView

        setupSearch();

        setupIngredientClicks();//setto il listener dei click su un elemento dell'elenco tutti

        setupSelectedClicks(); //setup listener per il click sulla lista di quelli già scelti

        //back activated
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set before onCreate returns, so updateSaveButtonVisibility and onBackPressed find it
        // non-null when a click or back press reaches them.
        savedIngredients = new ArrayList<>();
        preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        Set<String> savedBlacklist = preferences.getStringSet(prefsName, new HashSet<>());
        // Stored names are sorted and added through the adapter, so they also land in
        // selectedIngredients. Right after loading, the selection therefore equals the snapshot
        // and counts as saved.
        if(savedBlacklist.size() != 0){
            savedIngredients.addAll(savedBlacklist);
            Collections.sort(savedIngredients);
            for(String ingred : savedIngredients){
                selectedAdapter.add(ingred);
            }
        }
        saveButton = findViewById(R.id.btn_salvablacklist);
        // Starts hidden because the selection equals what was stored until the user changes it.
        saveButton.setVisibility(View.GONE);

        setupSaveButton();

    }

    private void setupSaveButton() {
        Button btnSalva = findViewById(R.id.btn_salvablacklist);
        btnSalva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor = preferences.edit();
                // clear() removes every key in this preferences file before the set is put back,
                // so only the blacklist key remains after apply().
                prefsEditor.clear();
                prefsEditor.putStringSet(prefsName, new HashSet<>(selectedAdapter.getSelectedIngredients()));
                prefsEditor.apply();
                // Keeps the snapshot in step with what was just written, before the activity
                // closes.
                savedIngredients = new ArrayList<>(selectedAdapter.getSelectedIngredients());
                Toast.makeText(BlacklistIngredientiActivity.this, getResources().getString(R.string.toast_successSalvataBlacklist), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Matches case-insensitively by substring and keeps the original spelling and order; for
     * example, 'EGG' matches 'Egg' and 'Eggplant' but not 'Leek'. An empty query matches every
     * ingredient. Each call attaches a new adapter, replacing the full-list adapter or the
     * previous filtered one.
     */
    private void filterIngredients(String s) {
        ArrayList<String> filteredIngredients = new ArrayList<>();
        s = s.toLowerCase();
        for (String ingred : allIngredients) {
            String ingredientName = ingred.toLowerCase();
            if (ingredientName.contains(s)) filteredIngredients.add(ingred);
        }
        filteredAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, filteredIngredients); //quindi creo un ArrayAdapter base
        possibleListView.setAdapter(filteredAdapter);

    }

    private void setupSearch(){

        invisSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the SearchView: a collapsed one is expanded and given focus, and an
                // expanded one is collapsed and loses focus.
                if(searchView.isIconified()){
                    searchView.setIconified(false);
                    searchView.requestFocus();
                    searchView.setActivated(true);
                }else {
                    searchView.setIconified(true);
                    searchView.clearFocus();
                    searchView.setActivated(false);
                }
            }
        });

        searchView.setLayoutTransition(new LayoutTransition());
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterIngredients(s);
                Collections.sort(allIngredients);
                return false;
            }
        });
    }

    private void setupIngredientClicks(){
        possibleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //quindi setto un listener sulle voci della lista
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //quando clicco su una delle voci
                // Reads the item through the ListView, so the name is correct whichever adapter is
                // attached, full or filtered.
                String itemClicked = (String) possibleListView.getItemAtPosition(position); //recupero il testo all'interno e il suo indice
                // Skipping names already selected keeps each name at most once in the selection.
                if(!selectedIngredients.contains(itemClicked)){ //aggiungo solo se non l'ho già fatto in passato
                    selectedAdapter.add(itemClicked); //inserisco nella lista degli ingredienti già scelti e ricerco le ricette
                    // Scrolls the selected list toward its end, where the new name was appended.
                    selectedListView.smoothScrollToPosition(selectedListView.getCount());
                    updateSaveButtonVisibility();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    public void setupSelectedClicks(){
        selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //reagisco al click sugli ingredienti già aggiunti per rimuoverli ad esempio x una nuova ricerca
                String itemClicked = (String) selectedListView.getItemAtPosition(position); //recupero la voce della lista
                // ArrayAdapter.remove drops the first equal entry. Names are unique in the
                // selection, so this is the tapped one.
                selectedAdapter.remove(itemClicked); //e la rimuovo dall'adapter
                updateSaveButtonVisibility();
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        Collections.sort(allIngredients);
        // Re-sorts the full list and refreshes its adapter every time the activity resumes.
        allIngredientsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed(){
        // Leaves at once when the selection matches the saved snapshot; otherwise it shows the
        // confirmation dialog and does not close.
        if(savedIngredients.size() == selectedIngredients.size() && savedIngredients.containsAll(selectedIngredients)){ //ho salvato, esco
            super.onBackPressed();
        }else{
            try{
                ConfirmExitDialog confirmDialog;
                confirmDialog  = ConfirmExitDialog.getInstance();
                // The isAdded check stops a second back press from showing the confirmation
                // again.
                if (confirmDialog != null && !confirmDialog.isAdded()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // A fragment already tagged 'dialog' is removed in the same transaction.
                    // Adding the transaction to the back stack lets a back press pop the dialog.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    confirmDialog.show(ft, "dialog");

                }
            }catch(NullPointerException e){
            }

        }
    }
}
