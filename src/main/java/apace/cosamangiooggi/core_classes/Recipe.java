/*
 * Represents one recipe: its text fields, an ingredient map keyed by ingredient name, a photo held
 * as a file path or content URI or as raw bytes, and a match counter that GlobalVars uses for
 * ranking. The two positional constructors upper-case the first letter of ingredient keys; the map
 * constructor stores the keys as given. Bitmaps are decoded lazily, halved when large, and cached
 * in a transient field until setPhotoPath clears it. equals is identity-based, and compareTo
 * orders by name in reverse.
 */
package apace.cosamangiooggi.core_classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class Recipe implements Serializable, Comparable<Recipe>{
    private String name ;
    private String peopleCount ;
    private String photoPath ;
    private String category ;

    private String ingredientCount ;
    private String prepTime ;
    private String cookTime ;
    private String occasion;
    private String preparation ;

    /**
     * Keyed by ingredient name; searches and rankings match these keys exactly.
     */
    private HashMap<String, String> ingredients ;
    private String type ;
    private byte[] photoBytes ;
    /**
     * Mutable ranking state written by GlobalVars, shared by everyone holding this object.
     */
    private int matchCount ; 

    /**
     * Transient, so it is not serialized and is null again after deserialization, which forces a
     * new decode.
     */
    private transient Bitmap cachedBitmap = null ;
    /**
     * Chooses the photo source in getBitmap and decodeBitmap, and in loadBitmap when fromDatabase
     * is false.
     */
    private boolean photoFromPath = false ;

    /**
     * Both positional constructors set photoFromPath to true and normalise the ingredient keys;
     * the ingredients map must not be null.
     */
    public Recipe(String name, byte[] photo, String category, String ingrCount, String numPeople, String tPrep, String tCott, String prep, HashMap<String, String> ingredients, String type) {
        this.name = name ;
        this.photoBytes = photo ;
        this.category = category ;
        this.ingredientCount  = ingrCount ;
        this.peopleCount = numPeople ;
        this.prepTime = tPrep ;
        this.cookTime = tCott ;
        this.preparation = prep ;
        this.ingredients = ingredients ;
        this.matchCount = 0 ;
        this.type = type ;
        this.photoFromPath = true ;

        normalizeIngredientKeys() ; 
    }
     
    public Recipe(String name, String photoPath, String category, String ingrCount, String numPeople, String tPrep, String tCott, String prep, HashMap<String, String> ingredients, String type) {
        this.name = name ;
        this.photoPath = photoPath ;
        this.category = category ;
        this.ingredientCount  = ingrCount ;
        this.peopleCount = numPeople ;
        this.prepTime = tPrep ;
        this.cookTime = tCott ;
        this.preparation = prep ;
        this.ingredients = ingredients ;
        this.matchCount = 0 ;
        this.type = type ;
        this.photoFromPath = true ;

        normalizeIngredientKeys() ; 
    }
      
    /**
     * Reads each field from fixed column keys, and the name from the given key. The ingredient
     * keys are not normalised and photoFromPath stays false, so the bitmap methods decode
     * photoBytes. A value of another type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public Recipe(HashMap<String, Object> recipe, HashMap<String, String> ingredients, String key){ 
        this.name = (String) recipe.get(key) ;

        this.prepTime = (String) recipe.get("tPrep") ;
        this.cookTime = (String)  recipe.get("tCott") ;

        this.occasion = (String)  recipe.get("Occasione") ;
        this.photoBytes = (byte[]) recipe.get("Photo") ;
        this.peopleCount = (String) recipe.get("Num_persone") ;
        this.preparation = (String) recipe.get("Preparazione") ;
        this.category = (String) recipe.get("Categoria") ;
        this.ingredientCount = (String) recipe.get("Num_ingredienti");
        this.type = (String) recipe.get("Tipologia") ;
        this.matchCount = 0 ;

        this.ingredients = ingredients ;
    }

    /**
     * Builds a new map: empty keys are dropped, a key starting with a lower-case letter has it
     * upper-cased ("uova" becomes "Uova"), and keys starting with a digit or an upper-case letter
     * are kept. If "uova" and "Uova" both exist they collapse into one key, and the value written
     * last in HashMap iteration order wins.
     */
    private void normalizeIngredientKeys(){
        HashMap<String, String> ingredientCopy = new HashMap<>() ;
        for (String key : ingredients.keySet()) {
            if(key.equals("")) {
                ingredientCopy.remove(key);
            }
            else if(Character.isLetter(key.charAt(0)) && !Character.isUpperCase(key.charAt(0))) { 
                ingredientCopy.put(key.substring(0, 1).toUpperCase() + key.substring(1), ingredients.get(key));
            } else {
                ingredientCopy.put(key, ingredients.get(key)) ;
            }
        }
        this.ingredients = ingredientCopy ;
    }

    /**
     * Halves both sides when either side is at least 2000 pixels, so 3000x2000 becomes 1500x1000
     * while 1999x1999 is kept. A null input gives null.
     */
    private Bitmap downscale(Bitmap source){
        if(source != null) {
            int height = source.getHeight();
            int width = source.getWidth();

            if (width >= 2000 || height >= 2000) {
                return Bitmap.createScaledBitmap(source, width / 2, height / 2, false);
            }
            return source;
        }
        else return null ;
    }

    /**
     * Content URIs are opened through the content resolver; anything else is decoded as a file
     * path. A FileNotFoundException on a URI retries it as a file path. A null photoPath, a null
     * stream or a permission refusal gives null, and so does data that BitmapFactory cannot
     * decode.
     */
    private Bitmap loadPhotoFromSource(Context context){
        Bitmap decodedBitmap = null ;
        try{
            if(photoPath.startsWith("content")) {
                Uri uri = Uri.parse(photoPath) ;
                InputStream in = context.getContentResolver().openInputStream(uri) ;
                decodedBitmap = BitmapFactory.decodeStream(in) ;
                in.close() ;
            }
            else decodedBitmap = BitmapFactory.decodeFile(photoPath);
        }
        catch (FileNotFoundException ignored){
            decodedBitmap = BitmapFactory.decodeFile(photoPath); // fall back to loading it as a plain file
        }
        catch (IOException ignored){
        }
        catch (NullPointerException e){
            decodedBitmap = null ;
        }
        catch (SecurityException e) {
            decodedBitmap = null ;
        }
        return decodedBitmap ;
    }

     public final String getPrepTime() {
        return prepTime;
    }

     public String getType(){
         return type ;
     }

     /**
      * Returns false for a null or empty list; otherwise true on the first exact key match.
      */
     public boolean matchesIngredientIn(ArrayList<String> ingredients){
         if(ingredients != null && ingredients.size() != 0){
             Set<String> ingredientSet = getIngredientKeys() ;
             for(String ingredient : ingredients) if(ingredientSet.contains(ingredient)) return true ;
         }
         return false ;
     }

    /**
     * Exact, case-sensitive key match; an empty array gives false.
     */
    public boolean containsAnyIngredient(String[] otherIngredients){
        Set<String> ingredientSet = getIngredientKeys() ;
        for(String otherIngr : otherIngredients) if(ingredientSet.contains(otherIngr)) return true ;
        return false ;
    }

     public void incrementMatchCount(){
         matchCount++ ;
     }

     public boolean hasPhotoPath(){
         return photoFromPath ;
     }

     public void setPhotoPath(String photoPath){
         this.photoPath = photoPath ;
         cachedBitmap = null ; 
     }

     public void resetMatchCount(){
         matchCount = 0 ;
     }

    @Override
    public int compareTo(Recipe o) {
        return o.name.compareTo(this.name) ;
    }

    @Override
    public boolean equals(Object other){
        try {
            return other != null && this.getClass() == other.getClass() && (Recipe)other == this ;
        } catch(NullPointerException e){
            return false ;
        }
    }

    /**
     * Sorts the caller's list in place as a side effect; the disjoint test gives the same result
     * without sorting.
     */
    public boolean intersectsIngredients(ArrayList<String> others){
        Set<String> ingredientSet = ingredients.keySet() ;
        ArrayList<String> listedIngredients = new ArrayList<>(ingredientSet) ;
        Collections.sort(others) ;
        Collections.sort(listedIngredients) ;
        return !Collections.disjoint(others, listedIngredients);
    }

     public final String getCategory() {
        return category;
    }

     /**
      * Returns the internal map itself, so changes by callers alter this recipe.
      */
     public final HashMap<String, String> getIngredients() {
        return ingredients;
    }

     public final String getName() {
        return name;
    }

     public String getIngredientCount() {
        return ingredientCount;
    }

     public int getMatchCount(){
         return matchCount ;
     }

     public final String getPeopleCount() {
        return peopleCount;
    }

     /**
      * Decodes once, halves large images and caches the result. An OutOfMemoryError returns null
      * and leaves the cache empty, so the next call tries again.
      */
     public Bitmap getBitmap(Context context){
         try{
             if(cachedBitmap == null){
                 Bitmap decodedBitmap = null ;
                 if(hasPhotoPath()) decodedBitmap = loadPhotoFromSource(context) ;
                 else decodedBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                 cachedBitmap = downscale(decodedBitmap) ;
             }
         }
         catch(OutOfMemoryError e){
            return null;
         }
         return cachedBitmap;
    }

    /**
     * fromDatabase true forces decoding from photoBytes whatever photoFromPath says. A cached
     * bitmap is returned as it is, whichever source produced it.
     */
    public Bitmap loadBitmap(Context context, boolean fromDatabase){
        if(cachedBitmap == null) { 
            Bitmap decodedBitmap = null;
            if (hasPhotoPath() && !fromDatabase) decodedBitmap = loadPhotoFromSource(context);
            else decodedBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            cachedBitmap = downscale(decodedBitmap);
        }
        return cachedBitmap ;
    }

    @Override
    public String toString() {
        return "RicettaConcreta{" +
                "nome='" + name + '\'' +
                ", photoPath='" + photoPath + '\'' +
                ", tempoPreparazione='" + prepTime + '\'' +
                ", tempoCottura='" + cookTime + '\'' +
                ", occasione='" + occasion + '\'' +
                ", numPersone='" + peopleCount + '\'' +
                ", preparazione='" + preparation + '\'' +
                ", mapIngredienti=" + ingredients +
                ", tipologia=" + type +
                '}';
    }

    /**
     * Decodes from the current source on each call without caching or downscaling; an
     * OutOfMemoryError gives null.
     */
    public Bitmap decodeBitmap(Context context){
        Bitmap bitmap ;
        try{
            if(hasPhotoPath()) bitmap = loadPhotoFromSource(context);
            else bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            return bitmap ;
        }
        catch(OutOfMemoryError e){
            bitmap = null ;
        }
        return bitmap ;
    }

    public byte[] getPhotoBytes() { return photoBytes; }

    public String getPhotoPath() { return photoPath; }

    public final String getPreparation() {
        return preparation;
    }

    /**
     * Returns the map's live key view, so removing from it removes ingredients.
     */
    public Set<String> getIngredientKeys(){
        return ingredients.keySet() ;
    }

    public final String getCookTime() {
        return cookTime;
    }

}
