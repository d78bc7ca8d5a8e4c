/*
 * Lets the user build a list of ingredients and search recipes with it. The full ingredient names
 * from GlobalVars are sorted and listed; the search view replaces that list's adapter with a
 * case-insensitive substring filter as the query changes. Tapping a listed name adds it once to
 * the selected list, tapping a selected name removes it, and the search button is visible and
 * clickable only while at least one ingredient is selected. The button passes the selection as a
 * string array extra to Trovate. selectedIngredients is the selected adapter's backing list, so
 * adapter changes and direct reads see the same data.
 */
package apace.cosamangiooggi;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.liste.Trovate;

import java.util.ArrayList;
import java.util.Collections;

public class RicercaRicetta extends AppCompatActivity {
    private ArrayList<String> allIngredients;
    /**
     * Same list object as the selected adapter's data; add and remove go through the adapter,
     * while the click listeners and the search button read it directly.
     */
    private ArrayList<String> selectedIngredients;
    private ListView possibleList;
    private SelectedIngredientsAdapter selectedAdapter;
    private ArrayAdapter<String> possibleAdapter;
    private ArrayAdapter<String> filteredAdapter;
    private Button searchButton, invisibleSearchButton;
    private SearchView searchView;
    private ListView selectedList;

    /**
     * Its constructor repoints the outer selectedIngredients field at the list it receives, and
     * getView inflates a fresh row on each call, ignoring convertView.
     */
    protected class SelectedIngredientsAdapter extends ArrayAdapter {
        public SelectedIngredientsAdapter(Context context, ArrayList<String> arraySet) {
            super(context, 0, arraySet);
            selectedIngredients = arraySet;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.recycler_ingredientiselecttrovaricetta, null);

            TextView ingrName = view.findViewById(R.id.txt_nomeIngrediente);
            ingrName.setText(selectedIngredients.get(position));
            return view;
        }
    }

    /**
     * Lowercases both sides, so a query "pom" matches "Pomodoro"; matches keep the order of
     * allIngredients, an empty query matches every name, and a new adapter replaces the current
     * one on each call.
     */
    private void filterIngredients(String text) {
        ArrayList<String> filteredList = new ArrayList<>();
        String filterText = text.toLowerCase();

        for (String ingredient : allIngredients) {
            if (ingredient.toLowerCase().contains(filterText)) {
                filteredList.add(ingredient);
            }
        }

        filteredAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, filteredList);
        possibleList.setAdapter(filteredAdapter);
    }

    /**
     * Starts hidden and unclickable; the list click handlers switch it on with the first selection
     * and off when the selection empties.
     */
    private void setupSearchButton() {
        searchButton = findViewById(R.id.btn_avviaRicerca);

        searchButton.setVisibility(View.GONE);
        searchButton.setClickable(false);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the selection into an array in list order, so selecting A then B sends
                // ["A", "B"] under "stringheIngredienti".
                int lunghezza = selectedIngredients.size();
                String stringheIngredienti[] = new String[lunghezza];
                int indexer = 0;
                for(String ingrediente : selectedIngredients) {
                    stringheIngredienti[indexer] = ingrediente;
                    indexer++;
                }

                Intent trovate = new Intent(RicercaRicetta.this, Trovate.class);
                trovate.putExtra("stringheIngredienti", stringheIngredienti);
                startActivity(trovate);
            }
        });
    }

    /**
     * The transparent button toggles the search view between collapsed and expanded, moving focus
     * in or out with it.
     */
    private void setupSearchView() {
        invisibleSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchView.isIconified()) {
                    searchView.setIconified(false);
                    searchView.requestFocus();
                    searchView.setActivated(true);
                } else {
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
            public boolean onQueryTextSubmit(String query) { return false; }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterIngredients(newText);
                // Sorting happens after the filtered list is built, so it only affects later
                // filters and the full adapter.
                Collections.sort(allIngredients);
                return false;
            }
        });
    }

    /**
     * possibleList may be showing the filtered adapter, so the item is read through the list
     * rather than from allIngredients by position.
     */
    private void setupPossibleListClick() {
        final Animation searchButtonAnim = new AlphaAnimation(0.0f, 1.0f);
        searchButtonAnim.setDuration(300);
        possibleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                String selectedItem = (String) possibleList.getItemAtPosition(position);

                if (!selectedIngredients.contains(selectedItem)) {
                    // Fades the search button in only on the change from an empty selection to one
                    // item.
                    if (selectedIngredients.isEmpty()) {
                        searchButton.startAnimation(searchButtonAnim);
                        searchButton.setClickable(true);
                        searchButton.setVisibility(View.VISIBLE);
                    }

                    selectedAdapter.add(selectedItem);
                    // Scrolls to the end so the newly added ingredient is visible.
                    selectedList.smoothScrollToPosition(selectedList.getCount());

                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void setupSelectedListClick() {
        final Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(300);
        selectedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String selectedItem = (String) selectedList.getItemAtPosition(position);
            // Removes by value; since duplicates are never added, this removes exactly the tapped
            // entry.
            selectedAdapter.remove(selectedItem);

            // Hides the search button again once the last selected ingredient is removed.
            if (selectedAdapter.isEmpty()) {
                searchButton.startAnimation(fadeOutAnim);
                searchButton.setClickable(false);
                searchButton.setVisibility(View.GONE);
            }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trova_ricetta);
        setTitle(R.string.home_ricerca);

        //NEW SEARCH VARS
        invisibleSearchButton = findViewById(R.id.btn_invisSearch);
        invisibleSearchButton.setBackgroundColor(Color.TRANSPARENT);

        final GlobalVars globals = (GlobalVars) getApplicationContext();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colore_ricerca_2020)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colore_ricerca_2020));
        }

        //Declaring controls
        possibleList = findViewById(R.id.list_ingredientiPossibili);
        selectedList = findViewById(R.id.list_ingredientiSelezionati);
        searchView = findViewById(R.id.searchView);

        //Inizializing live list
        selectedIngredients = new ArrayList<>();

        //Setting up so you can see just by scrolling
        allIngredients = globals.getAllIngredientNames();
        Collections.sort(allIngredients);

        //Assigning to the adapter an arrayList with names of all ingredients
        possibleAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, allIngredients);
        possibleList.setAdapter(possibleAdapter);

        // The adapter gets the application context, but getView inflates rows with the activity's
        // layout inflater.
        selectedAdapter = new SelectedIngredientsAdapter(getApplicationContext(), selectedIngredients);
        selectedList.setAdapter(selectedAdapter);

        setupSearchView();
        setupPossibleListClick();
        setupSelectedListClick();
        setupSearchButton();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sorts and refreshes the full-list adapter; if a filter is active, the list is showing
        // filteredAdapter, so the visible rows are not refreshed.
        Collections.sort(allIngredients);
        possibleAdapter.notifyDataSetChanged();
    }
}
