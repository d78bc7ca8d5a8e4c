/*
 * Drives a recipe RecyclerView through three views: all recipes, favourites and personal recipes.
 * Each view is narrowed by a category chosen on a four-button slide-up panel and by the text of a
 * SearchView. Each view is set by a show method that loads its list into shownRecipes. Then
 * reapplyCategory builds categoryRecipes from that list and reapplyQuery narrows it by name into
 * the adapter, so each change reruns the later levels. The same controller serves a toolbar layout
 * through setupMenuButtons and a search-results layout through setupSearchIcons, told apart by
 * searchMode. setAdapter must run before the show, filter, add, remove and edit methods, which
 * patch the cached lists in place instead of rebuilding them.
 */
package apace.cosamangiooggi.liste;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.CustomLayoutManager;
import apace.cosamangiooggi.aux_classes.RecipeAdapter;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;


public class RecipeListController {

    /**
     * Category last passed to filterByCategory, -1 for none. reapplyCategory replays it after a
     * view switch.
     */
    private int selectedCategory = -1;

    private RecipeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * True while the category panel is shown. Category buttons ignore clicks while it is false,
     * and the toggle listeners use it to choose between opening and closing.
     */
    private boolean filtersVisible = false;
    /**
     * Every recipe of the all-recipes view, copied from the first adapter set. While that view is
     * active shownRecipes is this same list object.
     */
    private ArrayList<Recipe> allRecipes;

    /**
     * At most one of favouriteMode and personalMode is true, and both false means the all-recipes
     * view. showFavouriteRecipes and showPersonalRecipes skip their work when their own flag is
     * already set.
     */
    private boolean favouriteMode = false;
    private boolean personalMode = false;
    /**
     * Index of the selected category button, 0 to 3, or -1 for none. It is compared with
     * Integer.parseInt(recipe.getCategory()), so the button order is the category numbering.
     */
    private int selectedFilter = -1;
    /**
     * Default icon of the filter toggle, put back when the selected category is cleared.
     */
    private Drawable filterIcon;

    /**
     * Base list of the current view before any category or query narrowing.
     */
    private ArrayList<Recipe> shownRecipes;
    /**
     * shownRecipes narrowed to the selected category. filterByCategory replaces it with a fresh
     * list, so recipes added later to shownRecipes reach it only where the add and edit paths copy
     * them in by hand.
     */
    private ArrayList<Recipe> categoryRecipes;
    /**
     * Kept for removals and the empty-favourites check. Set by showFavouriteRecipes and
     * restoreState.
     */
    private ArrayList<Recipe> favouriteRecipes;
    /**
     * Personal recipes used for removals and the empty check. applyRecipeChange creates or reloads
     * it when it is null.
     */
    private ArrayList<Recipe> personalRecipes;
    private GlobalVars globalVars;
    private Activity activity;

    androidx.appcompat.app.ActionBar actionBar;

    private ArrayList<Recipe> savedRecipes;
    /**
     * Last text read from the search view. An empty string means no name filter.
     */
    private String query = "";
    /**
     * pendingQueryClear lets the focus listener in setupSearch restore the full list only on the
     * second empty-query focus change in a row.
     */
    private boolean queryFocused = false, pendingQueryClear = false, searchMode = false;
    /**
     * Tags passed to globalVars.filterRecipes when switching to favourites or personal recipes.
     * Null means a plain natural sort instead.
     */
    private String [] filterTags = null;
    /**
     * Null until setupSearch runs, which is why each use checks it before asking isIconified.
     */
    private SearchView searchView;

    /**
     * Sets up the RecyclerView's layout manager and layout animation at once. The adapter arrives
     * later through setAdapter. The action bar is kept for the title changes made by the show
     * methods.
     */
    public RecipeListController(RecyclerView recyclerView, GlobalVars globalVars, androidx.appcompat.app.ActionBar ab, Activity activity) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.globalVars = globalVars;
        setupRecyclerView();

        try { ab.setDisplayHomeAsUpEnabled(true); } catch (NullPointerException e) { }

        ab.setDisplayShowHomeEnabled(true);

        actionBar = ab;

    }



    /**
     * Dims the screen with the shadow view, raising its alpha from 0 to 0.9 over 300 ms. Slides
     * the four category rows up from 6, 5, 4 and 3 times their own height, so farther rows travel
     * more in the same 500 ms. fillAfter keeps the end positions.
     */
    private void showFilterPanel() {
        final View ombra = activity.findViewById(R.id.img_sfondoOmbra);
        ombra.setVisibility(View.VISIBLE);

        final LinearLayout l_antipasti = activity.findViewById(R.id.linlay_antipasti);
        final LinearLayout l_primi = activity.findViewById(R.id.linlay_primi);
        final LinearLayout l_secondi = activity.findViewById(R.id.linlay_secondi);
        final LinearLayout l_dolci = activity.findViewById(R.id.linlay_dolci);
        final ArrayList<LinearLayout> layouts = new ArrayList<>();
        layouts.add(l_antipasti);
        layouts.add(l_primi);
        layouts.add(l_secondi);
        layouts.add(l_dolci);
        ombra.setAlpha(1);

        Animation fadein = new AlphaAnimation(0, 0.9f);
        fadein.setDuration(300);
        fadein.setFillAfter(true);
        ombra.startAnimation(fadein);

        final Animation animation_a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 6f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation_a.setDuration(500);
        animation_a.setFillAfter(true);

        final Animation animation_b = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 5f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation_b.setDuration(500);
        animation_b.setFillAfter(true);

        final Animation animation_c = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 4f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation_c.setDuration(500);
        animation_c.setFillAfter(true);

        final Animation animation_d = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 3f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation_d.setDuration(500);
        animation_d.setFillAfter(true);

        final ArrayList<Animation> animazioni = new ArrayList<>();
        animazioni.add(animation_a);
        animazioni.add(animation_b);
        animazioni.add(animation_c);
        animazioni.add(animation_d);


        for (int i = 0; i < 4; i++) {
            layouts.get(i).setVisibility(View.VISIBLE);
            layouts.get(i).startAnimation(animazioni.get(i));
        }

        // hideFilterPanel undoes these three steps. The cast below relies on the
        // CustomLayoutManager installed by setupRecyclerView.
        filtersVisible = true;
        globalVars.setShowPhotos(false);
        ((CustomLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(false);
    }

    /**
     * Replays the last category through filterByCategory, which in turn replays the query.
     */
    private void reapplyCategory() { filterByCategory(selectedCategory); }

    /**
     * Replays the last query. An empty query just restores the unnarrowed source list.
     */
    private void reapplyQuery() { filterByQuery(query); }

    /**
     * Wires the four category buttons; each button's index 0 to 3 in the list below is the
     * category number it selects. Inside this method the parameter searchMode shadows the field,
     * so the click handlers use the value passed in while the tint below reads the field.
     */
    private void setupFilterButtons(final boolean searchMode) {

        Context appContext = activity.getApplicationContext();

        // Below Lollipop the vector icon is loaded through VectorDrawableCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filterIcon = androidx.core.content.ContextCompat.getDrawable(appContext, R.drawable.ic_filters);
        }else {
            filterIcon = VectorDrawableCompat.create(appContext.getResources(), R.drawable.ic_filters, appContext.getTheme());
        }


        final FloatingActionButton fab_antipasti = activity.findViewById(R.id.fab_antipasti);
        final FloatingActionButton fab_primi = activity.findViewById(R.id.fab_primi);
        final FloatingActionButton fab_secondi = activity.findViewById(R.id.fab_secondi);
        final FloatingActionButton fab_dolci = activity.findViewById(R.id.fab_dolci);

        if (this.searchMode) {
            fab_antipasti.setBackgroundTintList(ColorStateList.valueOf(appContext.getResources().getColor(R.color.colore_ricerca_2020)));
            fab_primi.setBackgroundTintList(ColorStateList.valueOf(appContext.getResources().getColor(R.color.colore_ricerca_2020)));
            fab_secondi.setBackgroundTintList(ColorStateList.valueOf(appContext.getResources().getColor(R.color.colore_ricerca_2020)));
            fab_dolci.setBackgroundTintList(ColorStateList.valueOf(appContext.getResources().getColor(R.color.colore_ricerca_2020)));
        }

        final ArrayList<FloatingActionButton> buttons = new ArrayList<>();
        buttons.add(fab_antipasti);
        buttons.add(fab_primi);
        buttons.add(fab_secondi);
        buttons.add(fab_dolci);

        // index is copied to a final local so each anonymous listener keeps its own button number.
        for (int i = 0; i < 4; ++i) {
            final int index = i;
            FloatingActionButton button = buttons.get(i);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                @SuppressLint("RestrictedApi")
                public void onClick(View v) {
                    // Clicks count only while the panel is open, so a row still sliding away after
                    // hideFilterPanel does not act.
                    if (filtersVisible) {
                        buttons.get(index).setBackgroundColor(activity.getResources().getColor(R.color.colorePreferitiSelezionato));
                        hideFilterPanel();

                        // The toolbar layout updates the filter menu item's icon and the search
                        // layout updates the filter ImageView; both apply the same toggle rule.
                        // Example: with button 1 selected, clicking 1 sets -1 and restores the
                        // default icon. Clicking 2 instead tints 1 back, shows 2's icon and
                        // selects 2.
                        if (!searchMode) {
                            ActionMenuItemView mid = activity.findViewById(R.id.item_filters);
                            if (selectedFilter != -1) {
                                if (index == selectedFilter) {
                                    mid.setIcon(filterIcon);
                                    selectedFilter = -1;
                                    tintFilterButton(buttons.get(index), false, true);
                                } else {
                                    tintFilterButton(buttons.get(selectedFilter), false, true);
                                    mid.setIcon(buttons.get(index).getDrawable());
                                    selectedFilter = index;
                                    tintFilterButton(buttons.get(index), false, false);
                                }
                            }else {
                                mid.setIcon(buttons.get(index).getDrawable());
                                selectedFilter = index;
                                tintFilterButton(buttons.get(index), false, false);
                            }
                            // 0.5 is the alpha the toggle shows while the panel is closed.
                            mid.setAlpha((float) 0.5);
                        }else {
                            ImageView iv = activity.findViewById(R.id.icon_filter_trovate);
                            if (selectedFilter != -1) {
                                if (index == selectedFilter) {
                                    iv.setImageDrawable(filterIcon);
                                    selectedFilter = -1;
                                    tintFilterButton(buttons.get(index), true, true);
                                }else {
                                    tintFilterButton(buttons.get(selectedFilter), true, true);
                                    iv.setImageDrawable(buttons.get(index).getDrawable());
                                    selectedFilter = index;
                                    tintFilterButton(buttons.get(index), true, false);
                                }
                            }else {
                                iv.setImageDrawable(buttons.get(index).getDrawable());
                                selectedFilter = index;
                                tintFilterButton(buttons.get(index), true, false);
                            }

                            iv.setAlpha((float) 0.5);
                        }
                        // -1 shows the whole current view.
                        filterByCategory(selectedFilter);

                    }
                }
            });

        }

    }



    /**
     * With reverse layout, adapter position 0 sits at the bottom. refreshList and filterByQuery
     * scroll to the last index after each change. setHasFixedSize is set twice, and true is the
     * value that remains. The panel methods cast the layout manager to CustomLayoutManager, so it
     * must stay that type.
     */
    private void setupRecyclerView() {

        Context context = recyclerView.getContext();

        LayoutAnimationController animation =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_dropdown);

        recyclerView.setLayoutAnimation(animation);

        CustomLayoutManager layoutmanager = new CustomLayoutManager(context);
        recyclerView.setHasFixedSize(false);
        layoutmanager.setStackFromEnd(true);
        layoutmanager.setReverseLayout(true);

        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setHasFixedSize(true);

    }




    /**
     * Patches the cached lists for one recipe, added when add is true and deleted when false,
     * without rebuilding the view. The add path returns early in most cases. It reaches the final
     * query reset only from the all-recipes or personal view with the search open.
     */
    private void applyRecipeChange(Recipe recipe, boolean add) {

        if (add) {
            // Example: with selectedFilter 2 and a recipe whose category parses to 2, outside
            // favourites, the recipe goes into shownRecipes and the adapter here. The contains
            // checks further down then skip it.
            if (selectedFilter != -1) {
                if (selectedFilter == Integer.parseInt(recipe.getCategory())
                        && !favouriteMode )
                {
                    shownRecipes.add(recipe);
                    adapter.addRecipe(recipe);

                    Collections.sort(shownRecipes);
                    Collections.sort(allRecipes);

                }
            }

            // Created on demand so the first added recipe has a list to join.
            if (personalRecipes == null) {
                personalRecipes = new ArrayList<>();
            }
            personalRecipes.add(recipe);
            Collections.sort(personalRecipes);

            if (!favouriteMode ) {
                // With a category set, a recipe of another category still joins shownRecipes,
                // ready for when the category is cleared, but is not shown now.
                if (selectedFilter == -1 || (!adapter.getRecipes().contains(recipe) && !shownRecipes.contains(recipe))) {
                    shownRecipes.add(recipe);
                    Collections.sort(shownRecipes);
                }
            }

            // In the all-recipes view shownRecipes is normally the allRecipes list itself, so only
            // the other two views need this extra add.
            if (favouriteMode || personalMode) {
                allRecipes.add(recipe);
                Collections.sort(allRecipes);
            }

            adapter.notifyDataSetChanged();


            // In the all-recipes view with the search closed and no category, the recipe is shown
            // directly and the method ends. With the search open, a recipe of the selected
            // category joins categoryRecipes so the query reset below can show it.
            if (!personalMode && !favouriteMode) {
                if (searchView == null || searchView.isIconified()) {
                    if (selectedFilter == -1) {
                        if (!adapter.getRecipes().contains(recipe)) {
                            adapter.addRecipe(recipe);
                        }
                    }
                    return;
                }else {
                    if (selectedFilter != -1 && selectedFilter == Integer.parseInt(recipe.getCategory())) {
                        if ( !categoryRecipes.contains(recipe)) {
                            categoryRecipes.add(recipe);
                            Collections.sort(categoryRecipes);
                        }
                    }
                }

            }else {
                // The personal view follows the same split, and the favourites view stops here.
                if (!favouriteMode) {
                    if (searchView == null || searchView.isIconified()) {
                        if (selectedFilter != -1) {
                            if (selectedFilter == Integer.parseInt(recipe.getCategory())) {
                                if (!adapter.getRecipes().contains(recipe)) {
                                    categoryRecipes.add(recipe);
                                    Collections.sort(categoryRecipes);
                                }
                            }
                        }
                        return;

                    }else {
                        if (selectedFilter != -1 && selectedFilter == Integer.parseInt(recipe.getCategory())) {
                            if ( !categoryRecipes.contains(recipe)) {
                                categoryRecipes.add(recipe);
                                Collections.sort(categoryRecipes);
                            }
                        }
                    }
                }else {
                    return;
                }
            }

            // Reached only when the search view exists, its isIconified() returned false and favourite mode
            // is off. Every other path has returned above.
            searchView.setQuery("", true);

        }else {

            // personalRecipes may not be loaded yet, so it is fetched fresh from globalVars first.
            if (personalRecipes == null) {
                globalVars.reloadUserRecipes();
                personalRecipes = globalVars.getUserRecipes();
            }

            personalRecipes.remove(recipe);
            // Here and below, entries are matched by name, and only those with a photo path are
            // dropped; an entry of the same name without one stays. The explicit Iterator allows
            // removal during the loop without a ConcurrentModificationException.
            for (Iterator<Recipe> i = allRecipes.iterator(); i.hasNext();) {
                Recipe r = i.next();
                if (r.getName().equals(recipe.getName()) ) {
                    if (r.hasPhotoPath()) {
                        i.remove();
                    }
                }
            }
            if (query != null) {
                // categoryRecipes is purged only when a category is set.
                if (selectedFilter != -1) {
                    for (Iterator<Recipe> i = categoryRecipes.iterator(); i.hasNext();) {
                        Recipe r = i.next();
                        if (r.getName().equals(recipe.getName()) ) {
                            if (r.hasPhotoPath()) {
                                i.remove();
                            }
                        }
                    }
                }

                for (Iterator<Recipe> i = shownRecipes.iterator(); i.hasNext();) {
                    Recipe r = i.next();
                    if (r.getName().equals(recipe.getName()) ) {
                        if (r.hasPhotoPath()) {
                            i.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * A NullPointerException, for example before an adapter is set, ends the method silently and
     * skips the scrollToPosition call and the fade. scrollToPosition gets the last index, which is -1 when the adapter is
     * empty.
     */
    private void refreshList() {
        try {
            adapter.notifyDataSetChanged();

            recyclerView.scrollToPosition(adapter.getItemCount() - 1);

            AlphaAnimation animation;

            animation = new AlphaAnimation(0.0f, 1.0f );
            animation.setDuration(700);
            recyclerView.startAnimation(animation);
        }catch (NullPointerException e) { }
    }

    /**
     * In search mode orders shownRecipes by ascending match count, so the best match takes the
     * last index, the one the list scrolls to. Outside search mode the order set by the caller
     * stays.
     */
    private void sortShownRecipes() {
        if (searchMode) {
            Collections.sort(shownRecipes, new Comparator<Recipe>() {
                @Override
                public int compare(Recipe o1, Recipe o2) {
                    return Integer.valueOf(o1.getMatchCount()).compareTo(Integer.valueOf(o2.getMatchCount()));
                }
            });
        }
    }

    /**
     * A fresh list for each non-empty query, handed to the adapter by filterByQuery.
     */
    ArrayList<Recipe> searchResults;

    /**
     * The source is shownRecipes with no category and categoryRecipes with one, chosen by
     * selectedFilter. Matching is a case-insensitive substring test on the name, so query "tor"
     * matches "Torta alle pere". Duplicates are skipped through contains, and results get the
     * natural order even in search mode. An empty query puts the source list itself back in the
     * adapter.
     */
    private void filterByQuery(String q) {

        if (!q.equals("")) {

            searchResults = new ArrayList<>();
            if (selectedFilter == -1) {
                for (Recipe ric : shownRecipes) {
                    if (ric.getName().toLowerCase().contains(q.toLowerCase())) {
                        if (!searchResults.contains(ric)) {
                            searchResults.add(ric);
                        }
                    }
                }

            }else {
                for (Recipe ric : categoryRecipes) {
                    if (ric.getName().toLowerCase().contains(q.toLowerCase())) {
                        if (!searchResults.contains(ric)) {
                            searchResults.add(ric);
                        }
                    }
                }
            }

            Collections.sort(searchResults);
            adapter.setRecipes(searchResults);

        }else {
            if (selectedFilter == -1) {
                adapter.setRecipes(shownRecipes);
            }else {
                adapter.setRecipes(categoryRecipes);
            }

        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * searchSelector picks the search or the toolbar palette, and deselected picks the plain or
     * the selected shade within it, giving four colours.
     */
    private void tintFilterButton(FloatingActionButton button, boolean searchSelector, boolean deselected) {
        int colorRes;
        if (searchSelector) {
            colorRes = deselected ? R.color.colore_ricerca_2020 : R.color.colore_ricerca_2020_fab_selected;
        }else {
            colorRes = deselected ? R.color.ricettario_2020 : R.color.ricettario_2020_fab_selected;
        }
        button.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(colorRes)));
    }


    /**
     * Swaps the new recipe into allRecipes at the old one's index, so the order holds without a
     * re-sort. The old one is matched by name among entries with a photo path. With no such entry,
     * index stays -1 and remove(-1) throws IndexOutOfBoundsException.
     */
    private void replaceRecipe(Recipe vecchiaRicetta, Recipe nuovaRicetta) {

        int index = -1;
        for (int i=0; i < allRecipes.size(); i++) {
            if (allRecipes.get(i).getName().equals(vecchiaRicetta.getName()) && allRecipes.get(i).hasPhotoPath()) {
                index = i;
                break;
            }
        }
        allRecipes.remove(index);
        allRecipes.add(index, nuovaRicetta);
    }

    /**
     * Reverses showFilterPanel: the rows slide down by 3 to 6 heights in 500 ms, the shadow fades
     * out, and photos and scrolling come back.
     */
    private void hideFilterPanel() {
        final View ombra = activity.findViewById(R.id.img_sfondoOmbra);

        final LinearLayout l_antipasti = activity.findViewById(R.id.linlay_antipasti);
        final LinearLayout l_primi = activity.findViewById(R.id.linlay_primi);
        final LinearLayout l_secondi = activity.findViewById(R.id.linlay_secondi);
        final LinearLayout l_dolci = activity.findViewById(R.id.linlay_dolci);
        final ArrayList<LinearLayout> layouts = new ArrayList<>();
        layouts.add(l_antipasti);
        layouts.add(l_primi);
        layouts.add(l_secondi);
        layouts.add(l_dolci);

        final Animation animation_a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 6f);
        animation_a.setDuration(500);
        animation_a.setFillAfter(true);

        final Animation animation_b = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 5f);
        animation_b.setDuration(500);
        animation_b.setFillAfter(true);

        final Animation animation_c = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 4f);
        animation_c.setDuration(500);
        animation_c.setFillAfter(true);

        final Animation animation_d = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 3f);
        animation_d.setDuration(500);
        animation_d.setFillAfter(true);

        final ArrayList<Animation> animazioni = new ArrayList<>() ;
        animazioni.add(animation_a);
        animazioni.add(animation_b);
        animazioni.add(animation_c);
        animazioni.add(animation_d);


        for (int i = 3; i >= 0; --i) {
            layouts.get(i).startAnimation(animazioni.get(i));

        }

        Animation fadeout = new AlphaAnimation(0.9f, 0.0f);
        fadeout.setDuration(300);
        fadeout.setFillAfter(true);
        ombra.startAnimation(fadeout);
        ombra.setVisibility(View.GONE);

        filtersVisible = false;
        globalVars.setShowPhotos(true);

        ((CustomLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(true);

        // The toggle is made unclickable during the slide so it cannot reopen the panel
        // mid-animation. The delayed task below frees it again.
        if (searchMode) {
            ImageView position_filter = activity.findViewById(R.id.icon_filter_trovate);
            position_filter.setClickable(false);
        }else {
            ActionMenuItemView position_filter = activity.findViewById(R.id.item_filters);
            position_filter.setClickable(false);
        }


        // The 500 ms delay matches the slide duration, so the rows are hidden and the toggle
        // re-enabled only after they finish moving; changing one means changing the other.
        // Handler() binds to the calling thread's Looper, so this must run on a thread with one,
        // such as the UI thread of the click listeners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                l_antipasti.setVisibility(View.GONE);
                l_primi.setVisibility(View.GONE);
                l_secondi.setVisibility(View.GONE);
                l_dolci.setVisibility(View.GONE);
                if (searchMode) {
                    ImageView position2_filter = activity.findViewById(R.id.icon_filter_trovate);
                    position2_filter.setClickable(true);
                }else {
                    ActionMenuItemView position2_filter = activity.findViewById(R.id.item_filters);
                    position2_filter.setClickable(true);
                }
            }
        }, 500);

    }

    /**
     * Narrows shownRecipes to the recipes whose category string parses to category; a non-numeric
     * category throws NumberFormatException. The new list is sorted by match count in search mode,
     * else naturally, and replaces categoryRecipes. With -1, shownRecipes is shown as is and
     * categoryRecipes is left untouched. Example: the query is applied last, so with query "pere",
     * category 3 and selectedFilter 3, the adapter ends with the category-3 recipes whose name
     * holds "pere".
     */
    public void filterByCategory(final int category) {

        selectedCategory = category;
        ArrayList<Recipe> categoryList = new ArrayList<>();
        if (category == -1) {
            adapter.setRecipes(shownRecipes);
            refreshList();

        }else {
            for (Recipe r : shownRecipes) {
                if (Integer.parseInt(r.getCategory()) == category) {
                    categoryList.add(r);
                }
            }


                if (searchMode) {
                    Collections.sort(categoryList, new Comparator<Recipe>() {
                        @Override
                        public int compare(Recipe o1, Recipe o2) {
                            return Integer.valueOf(o1.getMatchCount()).compareTo(Integer.valueOf(o2.getMatchCount()));
                        }
                    });
                }else {
                    Collections.sort(categoryList);
                }

            adapter.setRecipes(categoryList);
            categoryRecipes = categoryList;

        }
        refreshList();
        reapplyQuery();



    }

    /**
     * Acts only when switching in. Loads the user recipes, tag-filtered when filterTags is set and
     * otherwise sorted in place, and makes them the base list. The selected category and query are
     * then reapplied so they survive the switch, and the empty message follows the result.
     * sortShownRecipes runs even when nothing changed.
     */
    public void showPersonalRecipes() {

        if (!personalMode) {


            ArrayList<Recipe> ricettePersonali = globalVars.getUserRecipes();

            if (filterTags != null) {
                ricettePersonali = globalVars.filterRecipes(filterTags, ricettePersonali);


            }else {
                Collections.sort(ricettePersonali);
            }



            adapter.setRecipes(ricettePersonali);

            refreshList();



            favouriteMode = false;
            personalMode = true;
            shownRecipes = adapter.getRecipes();
            categoryRecipes = ricettePersonali;

            reapplyCategory();
            reapplyQuery();

            actionBar.setTitle(activity.getResources().getString(R.string.info_bottomappbar_personali));

            if (ricettePersonali.size() > 0) {
                hideNoPersonalMessage();
            }else {
                showNoPersonalMessage();
            }
            hideNoFavouritesMessage();
        }

        sortShownRecipes();
    }


    /**
     * Follows the same flow as showPersonalRecipes, for the favourites that globalVars resolves
     * from the stored favourite keys. While a SharedPreferences flag is unset, the list is also
     * scanned once for the entries described below. The result is kept in the favouriteRecipes
     * field for removeRecipe and the empty checks.
     */
    public void showFavouriteRecipes() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.start();


        if (!favouriteMode) {

            ArrayList<Recipe> favouriteRecipes = globalVars.getRecipesByKeys(globalVars.getFavouriteSet());
            SharedPreferences preferences = activity.getSharedPreferences("CONTROLLO_TORTAPERE", Context.MODE_PRIVATE);

            // One-time cleanup of the pear cake entry among the favourites
            if (preferences.getBoolean("booleanControllata", false) == false) {
                Iterator<Recipe> itera = favouriteRecipes.iterator();
                while (itera.hasNext()) {
                    Recipe r = itera.next();


                    // Any match drops the pear cake names from the stored favourites through
                    // globalVars, and the matching entry from the list shown now.
                    if (r.getName().equals("Torta alle pere") || (r.getName().equals("Pear cake") && !r.hasPhotoPath())) {
                        globalVars.clearFavourites();
                        itera.remove();
                    }
                }


                // The flag is stored even when nothing matched, so later calls skip the scan.
                // apply writes it asynchronously.
                SharedPreferences.Editor editori = preferences.edit();
                editori.putBoolean("booleanControllata", true);
                editori.apply();
            }

            if (filterTags != null) {
                favouriteRecipes = globalVars.filterRecipes(filterTags, favouriteRecipes);
            }else {
                Collections.sort(favouriteRecipes);
            }


            adapter.setRecipes(favouriteRecipes);
            refreshList();

            personalMode = false;
            favouriteMode = true;
            shownRecipes = adapter.getRecipes();
            // categoryRecipes shares the adapter's list here until reapplyCategory replaces it for
            // a set category.
            categoryRecipes = shownRecipes;

            reapplyCategory();
            reapplyQuery();

            actionBar.setTitle(activity.getResources().getString(R.string.info_bottomappbar_preferite));

            // The local list shadows the field of the same name, so only this line updates the
            // field.
            this.favouriteRecipes = favouriteRecipes;
            if (favouriteRecipes.size() > 0) {
                hideNoFavouritesMessage();
            }else {
                showNoFavouritesMessage();
            }
            hideNoPersonalMessage();
        }

        sortShownRecipes();

    }

    /**
     * Always rebuilds, even when this view is already showing. allRecipes is sorted in place and
     * then serves as both shownRecipes and categoryRecipes. In search mode setTitle gets the title as a
     * resource id; otherwise setTitle gets the resolved string.
     */
    public void showAllRecipes() {

        favouriteMode = false;
        personalMode = false;

        Collections.sort(allRecipes);
        adapter.setRecipes(allRecipes);
        shownRecipes = allRecipes;


        categoryRecipes = shownRecipes;
        refreshList();
        reapplyCategory();
        reapplyQuery();
        if (searchMode) {
            actionBar.setTitle(R.string.ricette_trovate);
        }else {
            actionBar.setTitle(activity.getResources().getString(R.string.info_bottomappbar_allrecipes));
        }

        hideNoPersonalMessage();
        hideNoFavouritesMessage();

        sortShownRecipes();

    }


    /**
     * With fromFavourites false the recipe goes through the personal-recipe path in applyRecipeChange.
     * With true it is removed from the adapter and the favourites list. favouriteRecipes must be
     * non-null whenever fromFavourites is true or favourite mode is on, and personalRecipes whenever
     * personal mode is on. Recipes are matched with equals here, not by name.
     */
    public void removeRecipe(boolean fromFavourites) {
        Recipe selectedRecipe = adapter.getSelectedRecipe();

        if (!fromFavourites) {
            adapter.removePersonalRecipe(selectedRecipe);
            applyRecipeChange(selectedRecipe, false);
        } else {
            adapter.removeRecipe(selectedRecipe);

            // Every entry equal to the recipe is removed, duplicates included.
            for (Iterator<Recipe> iterator = favouriteRecipes.iterator(); iterator.hasNext(); ) {
                Recipe r = iterator.next();
                if (r.equals(selectedRecipe)) {
                    iterator.remove();
                }
            }

        }



        if (favouriteMode) {


            for (Iterator<Recipe> iterator = favouriteRecipes.iterator(); iterator.hasNext(); ) {
                Recipe r = iterator.next();
                if (r.equals(selectedRecipe)) {
                    iterator.remove();
                }
            }

            // With the search open and a non-empty query, a recipe of the selected category is
            // also taken out of categoryRecipes so the next query pass cannot bring it back.
            if (searchView != null && !searchView.isIconified()) {
                if (query.equals("")) {
                    if (favouriteRecipes.size() == 0) {
                        showNoFavouritesMessage();
                    }
                }else {
                    if (favouriteRecipes.size() == 0) {
                        showNoFavouritesMessage();
                    }
                    if (selectedFilter != -1) {
                        if (Integer.parseInt(selectedRecipe.getCategory()) == selectedFilter) {
                            categoryRecipes.remove(selectedRecipe);
                        }
                    }

                }
            }else {
                if (favouriteRecipes.size() == 0) {
                    showNoFavouritesMessage();
                }
            }
            // List.remove drops only the first equal entry.
            shownRecipes.remove(selectedRecipe);
            if (favouriteRecipes.size() == 0) {
                showNoFavouritesMessage();
            }
        }

        if (personalMode && personalRecipes.size() == 0) {
            showNoPersonalMessage();
        }
    }

    /**
     * Returns true when it closed an open panel and false when nothing was open. The toggle is
     * dimmed to 0.5 first to match the closed state.
     */
    public boolean hideFiltersIfOpen() {
        if (filtersVisible) {
            if (!searchMode) {
                ActionMenuItemView item_filters = activity.findViewById(R.id.item_filters);
                item_filters.setAlpha((float) 0.5);
            }else {
                ImageView filter_trovate = activity.findViewById(R.id.icon_filter_trovate);
                filter_trovate.setAlpha((float) 0.5);
            }

            hideFilterPanel();
            return true;
        }else {
            return false;
        }
    }

    /**
     * Toolbar version of the view switcher: alpha 1 marks the active item and 0.5 the others,
     * starting on all recipes. Every menu item lookup is used without a null check, so the items
     * must already exist in the activity. Each view item acts only when its view is not already
     * showing.
     */
    public void setupMenuButtons() {
        setupFilterButtons(false);
        final ActionMenuItemView itemFilters = activity.findViewById(R.id.item_filters);
        final ActionMenuItemView itemGlobal = activity.findViewById(R.id.item_global);
        final ActionMenuItemView itemEdits = activity.findViewById(R.id.item_edits);
        final ActionMenuItemView itemPrefs =  activity.findViewById(R.id.item_prefs);

        itemFilters.setAlpha((float) 0.5);
        itemGlobal.setAlpha(1);
        itemEdits.setAlpha((float) 0.5);
        itemPrefs.setAlpha((float) 0.5);

        itemFilters.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (filtersVisible) {
                    hideFilterPanel();
                    itemFilters.setAlpha((float) 0.5);
                }else {
                    showFilterPanel();
                    itemFilters.setAlpha(1);
                }
            }
        });
        itemGlobal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (favouriteMode || personalMode) {
                    itemPrefs.setAlpha((float) 0.5);
                    itemEdits.setAlpha((float) 0.5);
                    itemGlobal.setAlpha(1);
                    showAllRecipes();
                }

            }
        });
        itemPrefs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!favouriteMode) {
                    itemEdits.setAlpha((float) 0.5);
                    itemGlobal.setAlpha((float) 0.5);
                    itemPrefs.setAlpha(1);
                    showFavouriteRecipes();
                }

            }
        });
        itemEdits.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!personalMode) {
                    itemGlobal.setAlpha((float) 0.5);
                    itemPrefs.setAlpha((float) 0.5);
                    itemEdits.setAlpha(1);
                    showPersonalRecipes();
                }

            }
        });

    }

    /**
     * Applies the same switcher to the search-results icons, passing true so the category buttons
     * update icon_filter_trovate. The button tint reads the searchMode field, so
     * setSearchMode(true) must come before this call for the search colours.
     */
    public void setupSearchIcons() {

        setupFilterButtons(true);
        final ImageView iconFilter = activity.findViewById(R.id.icon_filter_trovate);
        final ImageView iconAllFound = activity.findViewById(R.id.icon_allfound_trovate);
        final ImageView iconPersonal = activity.findViewById(R.id.icon_personal_trovate);
        final ImageView iconPrefs = activity.findViewById(R.id.icon_prefs_trovate);

        iconFilter.setAlpha((float) 0.5);
        iconAllFound.setAlpha(1);
        iconPersonal.setAlpha((float) 0.5);
        iconPrefs.setAlpha((float) 0.5);

        iconFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (filtersVisible) {
                    hideFilterPanel();
                    iconFilter.setAlpha((float) 0.5);
                }else {
                    showFilterPanel();
                    iconFilter.setAlpha(1f);
                }
            }
        });
        iconAllFound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (favouriteMode || personalMode) {
                    iconPrefs.setAlpha((float) 0.5);
                    iconPersonal.setAlpha((float) 0.5);
                    iconAllFound.setAlpha(1f);
                    showAllRecipes();
                }

            }
        });
        iconPrefs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!favouriteMode) {
                    iconPersonal.setAlpha((float) 0.5);
                    iconAllFound.setAlpha((float) 0.5);
                    iconPrefs.setAlpha(1f);
                    showFavouriteRecipes();
                }

            }
        });
        iconPersonal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!personalMode) {
                    iconAllFound.setAlpha((float) 0.5);
                    iconPrefs.setAlpha((float) 0.5);
                    iconPersonal.setAlpha(1f);
                    showPersonalRecipes();
                }
            }
        });
    }
    
    public boolean isPersonalMode() {
        return personalMode;
    }

    public boolean isFavouriteMode() {
        return favouriteMode;
    }

    /**
     * Shows one recipe in the current list. With no category, it enters the adapter when absent.
     * With a category, only a recipe of that category is handled: it joins the adapter and
     * shownRecipes, and also categoryRecipes when the search is open with a query typed, so the
     * query pass keeps it. The no-favourites message is hidden in every case.
     */
    public void addRecipe(Recipe recipe) {

        if (selectedFilter == -1) {
            if (!adapter.getRecipes().contains(recipe)) {
                adapter.addRecipe(recipe);
                adapter.notifyDataSetChanged();
            }
        }else {
            if (selectedFilter == Integer.parseInt(recipe.getCategory())) {
                if (!adapter.getRecipes().contains(recipe)) {
                    adapter.addRecipe(recipe);
                    adapter.notifyDataSetChanged();
                }
                if (!shownRecipes.contains(recipe)) {
                    shownRecipes.add(recipe);
                    Collections.sort(shownRecipes);
                }


                if (searchView != null && !searchView.isIconified()) {
                    if (!query.equals("")) {

                        if (!categoryRecipes.contains(recipe)) {
                            categoryRecipes.add(recipe);
                            Collections.sort(categoryRecipes);
                        }
                    }

                }
            }

        }

        hideNoFavouritesMessage();


    }

    /**
     * Looks the recipe up by name through globalVars and runs the add path of applyRecipeChange.
     */
    public void addRecipeByName(String recipeName) {
        Recipe recipe = globalVars.getRecipe(recipeName, true);
        applyRecipeChange(recipe, true);
    }


    /**
     * Attaches the focus and text listeners to the SearchView of the given menu item and keeps it
     * in searchView for the isIconified checks elsewhere.
     */
    public void setupSearch(MenuItem searchItem, boolean firstTime) {

        searchView = (SearchView) searchItem.getActionView();


        if (firstTime) {
            RecipeAdapter adap = (RecipeAdapter) recyclerView.getAdapter();
        }


        savedRecipes = shownRecipes;

        String savedCount = savedRecipes.size() + "";


        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!queryFocused) {
                        queryFocused = true;
                    }
                }

                // Trace: gaining focus with an empty box sets pendingQueryClear. Losing focus
                // still empty takes the else branch, which re-sorts shownRecipes, shows it, resets
                // categoryRecipes and reapplies the category, then clears the flag. A non-empty
                // query only sets the flag.
                query = searchView.getQuery() + "";

                if (!query.equals("") || !pendingQueryClear) {
                    pendingQueryClear = true;
                }else{
                    Collections.sort(shownRecipes);
                    adapter.setRecipes(shownRecipes);
                    adapter.notifyDataSetChanged();

                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    categoryRecipes = shownRecipes;
                    pendingQueryClear = false;
                    reapplyCategory();
                }


            }
        });
        // Text changes filter the list as the user types, while submit only records the text.
        // Returning false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String string) {
                query = string;

                return false;
            }

            @Override
            public boolean onQueryTextChange(String string) {

                query = string;


                filterByQuery(string);
                return false;
            }
        });

    }




    /**
     * Both empty messages are shown and hidden only outside search mode. The show variants slide
     * the layout in with bottom_totop_faded at 600 ms and an overshoot interpolator.
     */
    public void showNoPersonalMessage() {
        if (!searchMode) {
            ConstraintLayout layout = activity.findViewById(R.id.layout_nopersonalrecipes);
            layout.setVisibility(View.VISIBLE);

            Animation movetop = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_totop_faded);
            movetop.setDuration(600);
            movetop.setInterpolator(activity.getApplicationContext(), android.R.interpolator.overshoot);
            layout.startAnimation(movetop);
        }
    }

    public void showNoFavouritesMessage() {
        if (!searchMode) {
            ConstraintLayout layout = activity.findViewById(R.id.layout_nofavrecipes);
            layout.setVisibility(View.VISIBLE);

            Animation movetop = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_totop_faded);
            movetop.setDuration(600);
            movetop.setInterpolator(activity.getApplicationContext(), android.R.interpolator.overshoot);
            layout.startAnimation(movetop);
        }
    }

    /**
     * GONE frees the message's space in the layout.
     */
    public void hideNoPersonalMessage() {
        if (!searchMode) {
            ConstraintLayout message = activity.findViewById(R.id.layout_nopersonalrecipes);
            message.setVisibility(View.GONE);
        }
    }

    public void hideNoFavouritesMessage() {
        if (!searchMode) {
            ConstraintLayout message = activity.findViewById(R.id.layout_nofavrecipes);
            message.setVisibility(View.GONE);
        }
    }





    /**
     * Only the first call copies the adapter's recipes into a new allRecipes list and points
     * shownRecipes and categoryRecipes at it. Later calls just swap the adapter and keep the
     * cached lists.
     */
    public void setAdapter(RecipeAdapter adapter) {
        recyclerView.setAdapter(adapter);

        if (allRecipes == null) {
            allRecipes = new ArrayList<>(adapter.getRecipes());
            shownRecipes = allRecipes;
            categoryRecipes = shownRecipes;
        }




        this.adapter = adapter;
    }

    /**
     * Read only when switching to favourites or personal recipes, so a new value takes effect on
     * the next switch.
     */
    public void setFilterTags(String[] filterTags) {
        this.filterTags = filterTags;
    }


    /**
     * Read by the category button tint, the match-count sorts, the empty messages, the panel's
     * toggle lookup and the all-recipes title.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }


    /**
     * Reloads the personal and favourite lists from globalVars, then rebuilds whichever of those
     * two views was active.
     */
    public void restoreState() {

        try {
            GlobalVars vars = globalVars;
            personalRecipes = vars.getUserRecipes();
            favouriteRecipes = vars.getRecipesByKeys(vars.getFavouriteSet());

            // The size() calls throw NullPointerException when either list is null, sending
            // control to the catch. The catch reloads the asset and user recipes and reads the
            // lists again.
            String personalSize = "size=" + personalRecipes.size();
            String favouriteSize = "size=" + favouriteRecipes.size();
        }catch (NullPointerException e) {

            GlobalVars vars = globalVars;
            vars.loadAssetRecipes();
            vars.reloadUserRecipes();
            personalRecipes = vars.getUserRecipes();
            favouriteRecipes = vars.getRecipesByKeys(vars.getFavouriteSet());

            String personalSize = "size=" + personalRecipes.size();
            String favouriteSize = "size=" + favouriteRecipes.size();
        }

        // Each mode flag is cleared first because its show method does nothing while the flag is
        // set.
        if (favouriteMode) {
            favouriteMode = false;
            showFavouriteRecipes();
        }
        if (personalMode) {
            personalMode = false;
            showPersonalRecipes();
        }

        try {
            refreshList();
        }catch (NullPointerException e) { }

    }




    /**
     * Swaps the selected recipe for its edited version in the cached lists. With name null, the
     * new version is fetched under the old name; otherwise it is fetched under name. The toString
     * calls throw at once when either recipe is null. Every NullPointerException is caught
     * silently, so steps after the failing one are skipped while earlier ones stay applied.
     */
    public void onRecipeEdited(String name) {


        try {
            Recipe vecchia_ricetta;
            Recipe nuova_ricetta;
            if (name == null) {
                vecchia_ricetta = adapter.getSelectedRecipe();
                vecchia_ricetta.toString();
                nuova_ricetta = globalVars.getRecipe(vecchia_ricetta.getName(), true);
                nuova_ricetta.toString();

                replaceRecipe(vecchia_ricetta, nuova_ricetta);
                adapter.replaceRecipe(nuova_ricetta, vecchia_ricetta);
                globalVars.replaceRecipe(nuova_ricetta.getName(), nuova_ricetta);

                // A recipe moved out of the selected category leaves the adapter;
                // notifyItemRemoved takes its index before the removal, since indexOf returns -1
                // after it. It stays in shownRecipes so it reappears when the category is cleared.
                // With the search open it also leaves categoryRecipes so the query pass will not
                // show it.
                if (selectedFilter != -1) {
                    if (selectedFilter != Integer.parseInt(nuova_ricetta.getCategory())) {
                        adapter.notifyItemRemoved(adapter.getRecipes().indexOf(nuova_ricetta));
                        adapter.getRecipes().remove(nuova_ricetta);
                        shownRecipes.remove(vecchia_ricetta);
                        if (!shownRecipes.contains(nuova_ricetta)) {
                            shownRecipes.add(nuova_ricetta);
                            Collections.sort(shownRecipes);
                        }
                        if (searchView != null && !searchView.isIconified()) {
                            categoryRecipes.remove(nuova_ricetta);
                            categoryRecipes.remove(vecchia_ricetta);
                        }

                    }
                }

            } else {
                vecchia_ricetta = adapter.getSelectedRecipe();
                nuova_ricetta = globalVars.getRecipe(name, true);
                vecchia_ricetta.toString();
                nuova_ricetta.toString();

                replaceRecipe(vecchia_ricetta, nuova_ricetta);
                adapter.replaceRecipe(nuova_ricetta, vecchia_ricetta);
                globalVars.replaceRecipe(name, nuova_ricetta);

                // The old version is dropped from every list, matched with equals. personalRecipes
                // and favouriteRecipes must be non-null here, or the catch ends the method.
                shownRecipes.remove(vecchia_ricetta);
                categoryRecipes.remove(vecchia_ricetta);
                personalRecipes.remove(vecchia_ricetta);
                favouriteRecipes.remove(vecchia_ricetta);
                allRecipes.remove(vecchia_ricetta);

                // With the search open, the new version goes where the query pass looks. With a
                // query and a category, it joins categoryRecipes and shownRecipes. With a query
                // and no category, it joins shownRecipes in the favourites or personal view. With
                // an empty query, it joins shownRecipes.
                if (searchView != null && !searchView.isIconified() ) {
                    if (query != null) {
                        if (!query.equals("")) {
                            if (selectedFilter != -1) {
                                if (!categoryRecipes.contains(nuova_ricetta)) {
                                    categoryRecipes.add(nuova_ricetta);
                                    Collections.sort(categoryRecipes);
                                }
                                if (!shownRecipes.contains(nuova_ricetta)) {
                                    shownRecipes.add(nuova_ricetta);
                                    Collections.sort(shownRecipes);
                                }
                            }else {
                                if (personalMode || favouriteMode) {
                                    shownRecipes.remove(vecchia_ricetta);
                                    if (!shownRecipes.contains(nuova_ricetta)) {
                                        shownRecipes.add(nuova_ricetta);
                                    }
                                    Collections.sort(shownRecipes);
                                }
                            }

                        }else {
                            if (!shownRecipes.contains(nuova_ricetta)) {
                                shownRecipes.add(nuova_ricetta);
                            } else
                            if (personalMode || favouriteMode) {
                                shownRecipes.remove(vecchia_ricetta);
                                if (!shownRecipes.contains(nuova_ricetta)) {
                                    shownRecipes.add(nuova_ricetta);
                                }
                            }
                            Collections.sort(shownRecipes);
                        }
                    }

                }

                // Handles a category change the same way as the unchanged-name branch.
                if (selectedFilter != -1) {
                    if (selectedFilter != Integer.parseInt(nuova_ricetta.getCategory())) {
                        adapter.notifyItemRemoved(adapter.getRecipes().indexOf(nuova_ricetta));
                        adapter.getRecipes().remove(nuova_ricetta);
                        shownRecipes.remove(vecchia_ricetta);
                        if (!shownRecipes.contains(nuova_ricetta)) {
                            shownRecipes.add(nuova_ricetta);
                            Collections.sort(shownRecipes);
                        }
                        if (searchView != null && !searchView.isIconified()) {
                            categoryRecipes.remove(nuova_ricetta);
                            categoryRecipes.remove(vecchia_ricetta);
                        }
                    }
                }

            }

        }catch(NullPointerException e) { }

    }


}
