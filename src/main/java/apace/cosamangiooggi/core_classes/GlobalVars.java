/*
 * Holds the app-wide recipe state: recipes from the bundled asset database and from the user
 * database, each in a map keyed by name, plus the ingredient name lists built from them.
 * initialize or the lazy loaders fill the maps, and most getters load a missing map on first use.
 * Saving or updating a user recipe writes through the user database and then rebuilds the user map
 * with loadRecipes. The hasMigrato flag in PREFS_MIGRATO picks between two insert and update
 * methods of that database; while it is unset, loadRecipes runs a pass that writes each user
 * recipe's stored photo bytes to an image file through ImageSaver. Search and filter rank recipes
 * by a match counter kept on the shared Recipe objects.
 */
package apace.cosamangiooggi.core_classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.image.ImageSaver;

import androidx.multidex.MultiDexApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GlobalVars extends MultiDexApplication {
    /**
     * Name of the first file under assets/databases; looked up only while null or empty, then
     * reused.
     */
    private String databaseName ;
    /**
     * Handle on the asset database; loadAssetRecipes closes it before opening a new one.
     */
    private apace.cosamangiooggi.database.RecipeDatabase database ;
    private apace.cosamangiooggi.database2.RecipeDatabase recipeStore ;
    /**
     * Both maps stay null until first loaded, and the getters below use null as the signal to load
     * them.
     */
    HashMap<String, Recipe> assetRecipes ;
    HashMap<String, Recipe> userRecipes ;

    /**
     * assetNames comes straight from the asset database; userIngredientNames is derived from the
     * user recipes' ingredient keys.
     */
    ArrayList<String> assetNames ;
    ArrayList<String> userIngredientNames ;

    private boolean showPhotos = true ;
    /**
     * Mirrors the hasMigrato preference and is re-read from preferences before each use.
     */
    private boolean migrated = false ;

    /**
     * Counts live on Recipe objects shared across searches, so they must be zeroed before each
     * ranking or old totals would add up.
     */
    private void resetCounters(ArrayList<Recipe> recipesList){
        for(Recipe recipe : recipesList) recipe.resetMatchCount() ;
    }

    /**
     * Collects the ingredient keys of every user recipe, upper-casing the first letter. The
     * contains test runs on the raw name, so "uova" is not caught by an earlier "Uova" and the
     * list briefly holds "Uova" twice; the LinkedHashSet step then removes the duplicate. An empty
     * ingredient name would throw on substring.
     */
    private void buildUserIngredientNames(){
        userIngredientNames = new ArrayList<>() ;
        ArrayList<String> capitalisedNames = new ArrayList<>() ;
        for(Recipe recipe : userRecipes.values()){
            for(String name : recipe.getIngredientKeys()){
                if(!capitalisedNames.contains(name)) {
                    String firstLetter = name.substring(0, 1) ;
                    if(firstLetter.toLowerCase().equals(name.substring(0, 1))) name = firstLetter.toUpperCase() + name.substring(1);
                    capitalisedNames.add(name) ;
                }
            }
        }
        // LinkedHashSet drops duplicates while keeping first-seen order.
        LinkedHashSet<String> hashSet = new LinkedHashSet<>(capitalisedNames) ;
        userIngredientNames = new ArrayList<>(hashSet) ;
    }

    /**
     * Counts how many entries of ingrList are keys in each recipe's ingredient map, then sorts the
     * same list in place by ascending count and returns it. Keys match exactly, so case matters.
     * Example: with {Uova, Farina}, a recipe holding both scores 2 and one holding only Uova
     * scores 1, so the latter comes first. Collections.sort is stable, so equal counts keep their
     * prior order.
     */
    private ArrayList<Recipe> rankByIngredients(ArrayList<Recipe> recipesList, final String[] ingrList){
        resetCounters(recipesList) ;
        for(Recipe recipe : recipesList) {
            for(String ingredient : ingrList) {
                if(recipe.getIngredients().containsKey(ingredient)) recipe.incrementMatchCount() ;
            }
        }
        Collections.sort(recipesList, new Comparator<Recipe>() {
            @Override
            public int compare(Recipe recipe1, Recipe recipe2) {
                return Integer.valueOf(recipe1.getMatchCount()).compareTo(recipe2.getMatchCount());
            }
        }) ;

        return recipesList ;
    }

    /**
     * Fills only the first limit slots, so limit must not exceed the array length.
     */
    private ArrayList[] initLists(ArrayList[] lists, int limit){
        for(int i = 0; i < limit; i++) lists[i] = new ArrayList<Recipe>() ;
        return lists ;
    }
    
    /**
     * The flag is read fresh on every call, so saves made during migration, after loadRecipes has
     * set it, use insertRecipeWithPhoto. loadRecipes then replaces userRecipes with a new map, so
     * callers holding the old map see stale data.
     */
    public void saveRecipe(Recipe recipe){
        SharedPreferences prefs = getSharedPreferences("PREFS_MIGRATO", MODE_PRIVATE);
        migrated = prefs.getBoolean("hasMigrato", false);

        apace.cosamangiooggi.database2.RecipeDatabase db = apace.cosamangiooggi.database2.RecipeDatabase.getInstance(this) ;
        if(migrated) db.insertRecipeWithPhoto(recipe) ;
        else db.insertRecipe(recipe) ;
        loadRecipes() ;
    }

    public void setShowPhotos(boolean showPhotos) {
        this.showPhotos = showPhotos;
    }

    public void refresh(){
        loadRecipes() ;
    }

    /**
     * Changes only the in-memory map; the user database and userIngredientNames are not updated.
     * When oldName equals the new name, the remove and put leave a single entry.
     */
    public void replaceRecipe(String oldName, Recipe newRecipe){
        userRecipes.remove(oldName) ;
        userRecipes.put(newRecipe.getName(), newRecipe) ;
    }

    /**
     * Reads the favourites set stored under the language-dependent key and drops two fixed recipe
     * names. It then clears the whole preferences file and writes back only that set, so any other
     * entry in that file is lost.
     */
    public void clearFavourites(){
        final String preferiti = getFavouritesKey() ;

        final SharedPreferences sharedPrefs =  getApplicationContext().getSharedPreferences(preferiti, Context.MODE_PRIVATE) ;
        Set<String> starreds = sharedPrefs.getStringSet(preferiti, new HashSet<String>()) ;
        if(starreds != null){
            starreds.remove("Torta alle pere") ;
            starreds.remove("Pear cake") ;
        }
        SharedPreferences.Editor editor = sharedPrefs.edit() ;
        editor.clear() ;
        editor.putStringSet(preferiti, starreds) ;
        editor.apply() ;
    }

    /**
     * Always starts from a new empty user map. Before migration, recipes are read with findRecipe,
     * the schema is upgraded, the flag is set and ImageSaver rewrites every photo, calling
     * saveRecipe for each recipe. After migration only findRecipeSummary results are read. Null
     * lookups are skipped, a null or empty name list leaves the map empty, and ingredient names
     * are rebuilt in both cases.
     */
    public void loadRecipes(){
        userRecipes = new HashMap<>() ;
        recipeStore = apace.cosamangiooggi.database2.RecipeDatabase.getInstance(getApplicationContext()) ;
        recipeStore.openDatabase() ;
        SharedPreferences sharedPref = getSharedPreferences("PREFS_MIGRATO", MODE_PRIVATE);
        migrated = sharedPref.getBoolean("hasMigrato", false);

        if(!migrated){
            LinkedList<String> recipeNames = recipeStore.getAllNames() ;
            Recipe recipe ;
            if(recipeNames != null && recipeNames.size() != 0) {
                for(String name : recipeNames){
                    recipe = recipeStore.findRecipe(name) ;
                    if(recipe != null) userRecipes.put(name, recipe) ;
                }
            }
            
            ImageSaver imageSaver = new ImageSaver(getApplicationContext()) ;
            // Runs after the unmigrated recipes are already in memory and before saveAll writes
            // them back through saveRecipe.
            recipeStore.upgradeSchema() ;

            // The flag is set before saveAll. apply updates the in-memory preferences at once, so
            // the loadRecipes calls made through saveRecipe take the migrated branch and do not
            // re-enter migration.
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            prefsEditor.putBoolean("hasMigrato", true) ;  
            prefsEditor.apply();
            imageSaver.saveAll(userRecipes);
        }
        else{
            LinkedList<String> recipeNames = recipeStore.getAllNames() ;
            Recipe recipe ;
            if(recipeNames != null && recipeNames.size() != 0) {
                for(String name : recipeNames){
                    recipe = recipeStore.findRecipeSummary(name) ;
                    if(recipe != null) userRecipes.put(name, recipe) ;
                }
            }
        }
        buildUserIngredientNames() ;
    }

    /**
     * Closes any open asset database, rebuilds assetRecipes and assetNames, and resolves
     * databaseName first if it is unset.
     */
    public void loadAssetRecipes(){
        if(database != null) database.close() ;
        assetRecipes = new HashMap<>() ;
        Recipe recipe ;
        assetNames = new ArrayList<>() ;

        // If listing fails or returns null, databaseName keeps its previous value and getInstance
        // receives it as it is.
        if(databaseName == null ||  databaseName.equals("")) {
            AssetManager am = getAssets();
            String[] files;
            try {
                files = am.list("databases");
                if (files != null) {
                    databaseName =  files[0];
                }
            } catch (IOException e) {
                //nothing here
            }
        }

        database = apace.cosamangiooggi.database.RecipeDatabase.getInstance(this, databaseName) ;
        database.open() ;
        // Recipes whose preparation text is null are left out of the map.
        for(String recipeName : database.getAllRecipeNames()) {
            recipe = database.getRecipe(recipeName) ;
            if(recipe != null && recipe.getPreparation() != null) assetRecipes.put(recipeName, recipe) ;
        }

        assetNames = database.getAllIngredientNames() ;
    }

    /**
     * Closes the previous store handle before reopening it. Unlike loadRecipes it ignores the
     * migration flag and always reads summaries, so it never starts a migration.
     */
    public void reloadUserRecipes() {
        if(recipeStore != null) recipeStore.close() ;
        recipeStore = apace.cosamangiooggi.database2.RecipeDatabase.getInstance(getApplicationContext()) ;
        recipeStore.openDatabase() ;
        userRecipes = new HashMap<>() ;

        LinkedList<String> recipeNames = recipeStore.getAllNames() ;
        Recipe recipe ;
        if(recipeNames != null && recipeNames.size() != 0) {
            for(String name : recipeNames){
                recipe = recipeStore.findRecipeSummary(name) ;
                if(recipe != null) userRecipes.put(name, recipe) ;
            }
        }
        buildUserIngredientNames() ;
    }

    /**
     * Returns asset recipes first, then user recipes, loading either map if it is missing. A
     * recipe is kept only if it has a preparation, a non-null ingredient map and an ingredient
     * count string other than "0".
     */
    public Collection<Recipe> getAllRecipes(){
        List<Recipe> allRecipes = new LinkedList<>();
        if(assetRecipes == null) loadAssetRecipes() ;

        for(Recipe recipe : assetRecipes.values()) {
            if(recipe != null && recipe.getPreparation() != null &&
                    recipe.getIngredients() != null && !recipe.getIngredientCount().equals("0")) {
                allRecipes.add(recipe) ;
            }
        }

        if(userRecipes == null) reloadUserRecipes() ;
        for(Recipe recipe : userRecipes.values()) {
            if(recipe != null && recipe.getPreparation() != null &&
                    recipe.getIngredients() != null && !recipe.getIngredientCount().equals("0"))
                allRecipes.add(recipe) ;
        }

        return allRecipes ;
    }

    /**
     * Keeps every asset or user recipe that has at least one of keys as an ingredient, then ranks
     * the combined list through rankByIngredients. Asset recipes are added first, which decides
     * their order among equal counts.
     */
    public ArrayList<Recipe> searchRecipes(String[] keys) {
        ArrayList<Recipe> recipesList = new ArrayList<>() ;

        if(assetRecipes == null) loadAssetRecipes() ;
        if(userRecipes == null) reloadUserRecipes() ;
        Set<String> nonUserRecipeNames = assetRecipes.keySet() ;
        Set<String> userRecipeNames = userRecipes.keySet() ;
        for(String recipeName : nonUserRecipeNames){
            if(assetRecipes.get(recipeName).containsAnyIngredient(keys)) recipesList.add(assetRecipes.get(recipeName)) ;
        }
        for(String userRecipeName : userRecipeNames){
            if(userRecipes.get(userRecipeName).containsAnyIngredient(keys)) recipesList.add(userRecipes.get(userRecipeName)) ;
        }
        rankByIngredients(recipesList, keys) ;

        return recipesList ;
    }

    /**
     * Same filter and ranking as searchRecipes, but applied to a caller-supplied list; the
     * caller's list itself is not reordered.
     */
    public ArrayList<Recipe> filterRecipes(final String[] ingredientsList, ArrayList<Recipe> recipes){
        ArrayList<Recipe> filteredRecipes = new ArrayList<>() ;
        for(Recipe r : recipes) if(r.containsAnyIngredient(ingredientsList)) filteredRecipes.add(r) ;
        return rankByIngredients(filteredRecipes, ingredientsList) ;
    }

    /**
     * Returns null, through the caught NullPointerException, when the chosen map is not loaded or
     * holds no recipe under that name.
     */
    public Bitmap loadPhoto(String recipeName, boolean isUserRecipe, boolean shrinkIt) {
        try {
            if (isUserRecipe) return userRecipes.get(recipeName).getBitmap(getApplicationContext());
            else return assetRecipes.get(recipeName).getBitmap(getApplicationContext());
        } catch (NullPointerException e) {
            return null ;
        }
    }

    /**
     * Asset ingredient names first, then user ingredient names not already present.
     */
    public ArrayList<String> getAllIngredientNames(){
        // An empty assetNames also triggers a full asset reload, not only a null one.
        if(assetNames == null || assetNames.size() == 0) loadAssetRecipes() ;
        if(userIngredientNames == null) reloadUserRecipes() ;
        ArrayList<String> result = new ArrayList<>(assetNames) ;
        for(String userName : userIngredientNames) if(!result.contains(userName)) result.add(userName) ;

        return result ;
    }

    /**
     * Uses a string resource as both file name and key, and returns an array snapshot that is
     * empty when nothing is stored.
     */
    public String[] getFavouriteSet() {
        final String preferiti = getResources().getString(R.string.valuePreferiti);

        final SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences(preferiti, Context.MODE_PRIVATE) ;
        Set<String> s = sharedPrefs.getStringSet(preferiti, new HashSet<String>());
        return s.toArray(new String[s.size()]);
    }

    /**
     * For user recipes, a NullPointerException during lookup leads to one rebuild of the user map
     * and a second read. Asset lookups only load the map when it is null.
     */
    public Recipe getRecipe(String recipeName, boolean isUserRecipe){
        if(isUserRecipe) {
            try {
                if(userRecipes == null) {
                    reloadUserRecipes();
                }
                return userRecipes.get(recipeName) ;
            } catch(NullPointerException e){
                reloadUserRecipes() ;
                return userRecipes.get(recipeName) ;
            }
        }
        else {
            if(assetRecipes == null) {
                loadAssetRecipes() ;
            }
            return assetRecipes.get(recipeName) ;
        }
    }

    /**
     * Builds seven lists. Every recipe whose category is "3" goes into list 6, and the contains
     * check stops it from being added once per pass of the outer loop. Any other recipe goes into
     * each list i whose digit appears in its type string, so type "25" lands in lists 2 and 5.
     * userOnly leaves out the asset recipes.
     */
    public ArrayList<Recipe>[] groupByCategory(boolean userOnly){
        if(assetRecipes == null) loadAssetRecipes() ;
        if(userRecipes == null) reloadUserRecipes() ;

        ArrayList<Recipe>[] recipesLists = new ArrayList[7] ;
        recipesLists = initLists(recipesLists, 7) ;

        ArrayList<Recipe> allRecipes = new ArrayList<>() ;
        allRecipes.addAll(userRecipes.values()) ;
        if(!userOnly) allRecipes.addAll(assetRecipes.values()) ;

        for(int i = 0; i < recipesLists.length; i++) {
            for(Recipe recipe : allRecipes) {
                if(recipe.getCategory().equals("3")) {
                    if(!recipesLists[6].contains(recipe)) recipesLists[6].add(recipe) ;
                }
                else if(recipe.getType() != null && recipe.getType().contains(String.valueOf(i))) recipesLists[i].add(recipe) ;
            }
        }

        return recipesLists ;
    }

    public ArrayList<Recipe> getUserRecipes(){
        if(userRecipes == null) reloadUserRecipes() ;
        return new ArrayList<>(userRecipes.values()) ;
    }

    /**
     * Each key must be non-empty, since its first character is read.
     */
    public ArrayList<Recipe> getRecipesByKeys(String[] recipeKeys){
        ArrayList<Recipe> recipes = new ArrayList<>() ;

        for(String s : recipeKeys){
            // A '+' prefix marks a user recipe name. If no such user recipe exists, the key falls
            // through to the asset checks with the prefix still attached.
            if(s.charAt(0) == '+' && userRecipes.get(s.substring(1)) != null){
                recipes.add(userRecipes.get(s.substring(1))) ;
            }
            else if(assetRecipes.get(s) == null) assetRecipes.remove(s) ;
            else if(assetRecipes.containsKey(s)) {
                recipes.add(assetRecipes.get(s));
            }
            else {
                recipes.add(userRecipes.get(s.substring(1))) ;
            }
        }

        return recipes ;
    }

    public String getTypeCountKey(){
        return "piano_numero_tipologie" ;
    }

    public String getBlacklistKey(){
        return "blacklist" ;
    }

    public String getFoundTypeKey(){
        return "piano_found_type" ;
    }

    public String getOthersTypeKey() {
        return "piano_others_type" ;
    }

    /**
     * Depends on the device language: Preferite for Italian, Favourites otherwise, so a set saved
     * under one language is not read under the other.
     */
    public String getFavouritesKey(){
        if(Locale.getDefault().getLanguage().equals("it")) return "Preferite" ;
        else return "Favourites" ;
    }

    /**
     * Always re-reads databaseName from assets and loads the asset recipes and names without
     * closing an earlier handle. It then runs loadRecipes, which may start the photo migration.
     */
    public void initialize() {
        Recipe recipe ;
        userIngredientNames = new ArrayList<>() ; 
        assetRecipes = new HashMap<>() ;
        assetNames = new ArrayList<>() ;

        AssetManager am = getAssets();
        String[] files;
        try {
            files = am.list("databases");
            if (files != null) {
                databaseName =  files[0];
            }
        } catch (IOException e) {
            //nothing here
        }
        database = apace.cosamangiooggi.database.RecipeDatabase.getInstance(this, databaseName) ;
        database.open() ;
        for(String recipeName : database.getAllRecipeNames()) {
            recipe = database.getRecipe(recipeName) ;
            if(recipe != null && recipe.getPreparation() != null) assetRecipes.put(recipeName, recipe) ;
        }

        assetNames = database.getAllIngredientNames() ;
        loadRecipes() ;
    }

    public boolean isShowPhotos(){
        return showPhotos ;
    }

    /**
     * Picks the update method by the migration flag, like saveRecipe, then reloads.
     */
    public void updateRecipeTag(Recipe editedRecipe, String oldName){
        SharedPreferences prefs = getSharedPreferences("PREFS_MIGRATO", MODE_PRIVATE);
        migrated = prefs.getBoolean("hasMigrato", false);

        apace.cosamangiooggi.database2.RecipeDatabase db = apace.cosamangiooggi.database2.RecipeDatabase.getInstance(this) ;
        if(migrated) db.updateRecipeWithPhoto(editedRecipe, oldName) ;
        else db.updateRecipe(editedRecipe, oldName) ;

        loadRecipes() ;
    }
}
