/*
 * Holds one serializable meal plan: a title, a save-date string, recipe name pairs, a string of
 * group digits, sweet names, an ingredient blacklist and a flag. getDayLists expands the digit
 * string into recipe name lists through the grouped recipes from GlobalVars. replaceRecipe and
 * removeRecipe edit the stored pairs and sweets in place and return whether anything changed.
 */
package apace.cosamangiooggi.pianocibo.storage;

import apace.cosamangiooggi.aux_classes.NameHolder;
import apace.cosamangiooggi.aux_classes.NamePair;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class PianoCibo implements Serializable {

    private String titolo;
    private String dataSalvataggio;
    private ArrayList<NamePair> arrayRicetteDelPiano;
    private String giorni;
    private ArrayList<String> arrayDolciDelPiano;
    private ArrayList<String> arrayIngredientiBlacklistati;
    private boolean preferito;

    /**
     * The onlyPersonal argument is stored in preferito, which isOnlyPersonal returns. The lists
     * are kept as passed, so the caller and the plan share them.
     */
    public PianoCibo(String titolo, String dataSalvataggio,
                     ArrayList<NamePair> arrayRicetteDelPiano, String giorni,
                     ArrayList<String> arrayDolciDelPiano,
                     ArrayList<String> arrayIngredientiBlacklistati,
                     boolean onlyPersonal){
        this.titolo = titolo;
        this.dataSalvataggio = dataSalvataggio;
        this.arrayRicetteDelPiano = arrayRicetteDelPiano;
        this.giorni = giorni;
        this.arrayDolciDelPiano = arrayDolciDelPiano;
        this.arrayIngredientiBlacklistati = arrayIngredientiBlacklistati;
        this.preferito = onlyPersonal;
    }

    private ArrayList<NameHolder> toRecipeNames(ArrayList<Recipe> recipes){
        ArrayList<NameHolder> recipeNames = new ArrayList<>();
        for(Recipe recipe : recipes){
            //Se la ricetta non contiene alcun ingrediente blacklistato la aggiungo alla lista
            if(!recipe.matchesIngredientIn(arrayIngredientiBlacklistati)) {
                // A leading "#" marks recipes that have a photo path. Names built here carry that
                // mark.
                String name = recipe.hasPhotoPath() ? "#" + recipe.getName() : recipe.getName();
                //Prendo il nome della ricetta x costruire il NameHolder
                recipeNames.add(new NameHolder(name));
            }
        }
        return recipeNames;
    }

    public ArrayList<String> getBlacklist(){return this.arrayIngredientiBlacklistati;}

    public ArrayList<NamePair> getRecipes(){return this.arrayRicetteDelPiano;}

    /**
     * Each stored sweet string is wrapped as it is, with no blacklist filter and no "#" added.
     */
    public ArrayList<NameHolder> getSweets(GlobalVars globalVars){
        ArrayList<NameHolder> dolci = new ArrayList<>();

            for(String s : arrayDolciDelPiano){
                //Trasformo tutti i dolci in NameHolder
                dolci.add(new NameHolder(s));
            }

        return dolci;
    }

    public ArrayList<NamePair> copyRecipes() {
        // Only the list is new. The NamePair objects are shared, so changing one pair also changes
        // the plan.
        return new ArrayList<>(arrayRicetteDelPiano);
    }

    //Costruisce i NameHolder delle ricette dei gruppi indicati in giorni, saltando quelle con ingredienti blacklistati.
    //Il gruppo 6 non entra nella prima lista ma viene sempre restituito come seconda lista
    public ArrayList<NameHolder>[] getDayLists(GlobalVars globalVars, boolean onlyPersonal){
        ArrayList<NameHolder> weekRecipes = new ArrayList<>();

        ArrayList<Recipe>[] groupedRecipes = globalVars.groupByCategory(onlyPersonal);
        for(int i = 0; i < giorni.length(); i++){
            //Prendo a uno a uno i gruppi indicati nel piano
            int group =  Integer.parseInt(String.valueOf(giorni.charAt(i)));

            //Prendo le ricette del gruppo con indice uguale a quello indicato
            ArrayList<NameHolder> recipeNames = toRecipeNames(groupedRecipes[group]);

            // For giorni "136", groups 1 and 3 go into the first list and group 6 is left out.
            if(group != 6){
                weekRecipes.addAll(recipeNames);
            }
        }
        return new ArrayList[]{weekRecipes, toRecipeNames(groupedRecipes[6])};
    }

    public String getDays(){return this.giorni;}

    public String getTitle(){
        return this.titolo;
    }

    public boolean isOnlyPersonal(){return this.preferito;}

    public boolean replaceRecipe(String oldName, String newName){
        // Both names get the "#" prefix, so only entries stored with that mark are matched.
        oldName = "#"+oldName;
        newName = "#"+newName;
        boolean modified = false;
        for(int i = 0; i < arrayRicetteDelPiano.size(); i++){
            if(arrayRicetteDelPiano.get(i).replaceName(oldName, newName)){
                modified = true;
            }
        }
        for(String sweet : arrayDolciDelPiano){
            if(sweet.equals(oldName)){
                // set does not change the list's structure, so the for-each loop keeps going.
                // Duplicates are replaced one by one, because indexOf finds the next unreplaced
                // copy.
                int index = arrayDolciDelPiano.indexOf(sweet);
                arrayDolciDelPiano.set(index, newName);
                modified = true;
            }
        }
        return modified;
    }

    public boolean removeRecipe(String name){
        name = "#"+name;
        boolean modified = false;
        for(int i = 0; i < arrayRicetteDelPiano.size(); i++){
            if(arrayRicetteDelPiano.get(i).clearName(name)){
                modified = true;
            }
        }
        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<String> iterator = arrayDolciDelPiano.iterator();
        while(iterator.hasNext()){
            //Rimuovo il dolce se coincide con la ricetta da togliere
            if(iterator.next().equals(name)){
                iterator.remove();
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public String toString() {
        // giorni and preferito are not part of this text.
        return "PianoCibo{" +
                "titolo='" + titolo + '\'' +
                ", dataSalvataggio='" + dataSalvataggio + '\'' +
                ", arrayRicetteDelPiano=" + arrayRicetteDelPiano +
                ", arrayDolciDelPiano=" + arrayDolciDelPiano +
                ", arrayIngredientiBlacklistati=" + arrayIngredientiBlacklistati +
                '}';
    }
}
