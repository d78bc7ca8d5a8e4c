/*
 * Holds the state of a recipe being created or edited in one process-wide instance, filled either
 * from an existing Recipe through loadRecipe or field by field through setters called by the
 * editing screens. Saving runs a fixed pipeline: remove quote and plus characters from the name,
 * capitalize it, compress the photo to JPEG, delete the replaced image file, build a Recipe with a
 * cleaned ingredient map, store it through GlobalVars and close the calling Activity with a result
 * Intent. saveSnapshot and isUnchanged compare the current fields against a copy taken earlier.
 * reset returns every field to its empty or -1 state so the shared instance can start a new
 * recipe.
 */
package apace.cosamangiooggi.nuova_ricetta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.widget.Toast;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NameValue;
import apace.cosamangiooggi.aux_classes.RecipeAvailability;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.visualizza_ricetta.RecipeViewer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RecipeEditor
{

    /**
     * Shared instance returned by getInstance; it outlives each screen, so state from a previous
     * recipe stays until reset or loadRecipe overwrites it.
     */
    private static RecipeEditor currentRecipeEditor = null;

    /**
     * Path of the image the recipe had when loaded; deleteOldImage removes that file once
     * imagePath has changed.
     */
    private String originalImagePath;

    /**
     * Square center crop of photo built by setPhoto; null when there is no photo.
     */
    private Bitmap croppedPhoto;
    private Bitmap photo;
    /**
     * JPEG bytes produced by compressPhoto from photo.
     */
    private byte[] jpegData;

    private String imagePath = "";
    private String name = "";
    /**
     * -1 marks the numeric fields as unset; getMissingFieldsMessage reports dishType and prepTime
     * while they still hold -1.
     */
    private int dishType = -1;
    private int servings = -1;
    private int prepTime = -1;
    private int cookTime = -1;
    /**
     * Selected category ids concatenated as one string, edited by toggleCategoryId.
     */
    private String category = "";
    private ArrayList<NameValue> ingredients;
    private String preparation = "";

    private boolean loaded = false;

    //Caratteristiche della rievocazione
    private String oldName = "";

    //Variabili per determinare se la ricetta e' stata modificata
    private Bitmap savedCroppedPhoto, savedPhoto;
    private byte[] savedJpegData;
    private String savedName, savedPreparation, savedCategory;
    private int savedDishType, savedServings, savedPrepTime, savedCookTime;
    /**
     * Deep copy of the ingredient list, so edits that the adapter makes to the live NameValue
     * objects do not alter it.
     */
    private ArrayList<NameValue> savedIngredients;

    private RecipeEditor()
    {
        originalImagePath = "";
    }

    /**
     * Upper-cases the first character and prefixes the name with '+', which toRecipe strips again;
     * stripSpecialChars must run before this, or it would remove the prefix. The name must not be
     * empty, because charAt(0) throws on an empty string. Example: 'pizza' becomes '+Pizza'.
     */
    private void capitalizeName()
    {
        String start = Character.valueOf(name.charAt(0)).toString().toUpperCase();

        if (name.length() == 1)
            name = start;
        else
            name = start + name.substring(1);

        name = "+" + name;
    }

    /**
     * Removes the leading '+' from the name field itself, so after this call name holds the final
     * stored name that the save methods put in their result Intents. The ingredient count is the
     * size of the cleaned map, which can be smaller than the list when names coincide; unset
     * numbers are passed as '-1'.
     */
    private Recipe toRecipe()
    {
        if (name.startsWith("+"))
        {
            name = name.substring(1);
        }

        HashMap<String, String> apacedIngredients = buildIngredientMap();
        return new Recipe(name, imagePath, String.valueOf(dishType), String.valueOf(apacedIngredients.size()),
                String.valueOf(servings), String.valueOf(prepTime), String.valueOf(cookTime), preparation, apacedIngredients, category);
    }

    /**
     * Rebuilds name without any '+', apostrophe or double quote anywhere in the string; for
     * example "Pasta 'e' fagioli" becomes "Pasta e fagioli".
     */
    private void stripSpecialChars()
    {
        String inputString = "";
        char[] data = name.toCharArray();

        for (int i = 0; i < data.length; i++)
        {
            if (data[i] == '+' || data[i] == '\'' || data[i] == '"')
            {

            } else
            {
                inputString += data[i];
            }
        }

        name = inputString;
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static RecipeEditor getInstance()
    {
        if (currentRecipeEditor == null)
        {
            currentRecipeEditor = new RecipeEditor();
        }
        return currentRecipeEditor;
    }

    /**
     * Turns the ingredient list into a name-to-quantity map, then removes two marker characters
     * from every name and quantity and trims both. A repeated name keeps a single quantity, both
     * in the first map and when cleaned names coincide: entries 'salt ' and 'salt' end up as one
     * key 'salt' holding whichever quantity is visited last.
     */
    private HashMap<String, String> buildIngredientMap()
    {
        HashMap<String, String> input = new HashMap<>();
        for (NameValue nameValue : ingredients)
        {
            input.put(nameValue.getName(), nameValue.getValue());
        }

        HashMap<String, String> finalIngredients = new HashMap<>();

        String apacedSymbol = String.valueOf((char) 0x007e);
        String auxSymbol = String.valueOf((char) 0x0040);
        for (String s : input.keySet())
        {
            String quantity = input.get(s);

            // Markers are removed wherever they occur in the text, not only at its ends.
            if (s.contains(apacedSymbol))
            {
                s = s.replaceAll(apacedSymbol, "");
            }

            if (s.contains(auxSymbol))
            {
                s = s.replaceAll(auxSymbol, "");
            }

            if (quantity.contains(apacedSymbol))
            {
                quantity = quantity.replaceAll(apacedSymbol, "");
            }

            if (quantity.contains(auxSymbol))
            {
                quantity = quantity.replaceAll(auxSymbol, "");
            }

            finalIngredients.put(s.trim(), quantity.trim());
        }

        return finalIngredients;
    }


    /**
     * Deletes the file at originalImagePath only when a different image path is now set and an
     * original path was recorded; the boolean result of File.delete is discarded, so a failed
     * delete goes unnoticed.
     */
    private void deleteOldImage()
    {
        //Se il percorso verso l'immagine originale era differente dall'immagine ora caricata
        if (!imagePath.equals(originalImagePath))
        {
            //Se il percorso originale esisteva
            if (originalImagePath != null && !originalImagePath.equals(""))
            {
                String.valueOf(new File(originalImagePath).delete());
            }
        }
    }

    /**
     * Images wider than 1280 px and wider than tall are scaled to width 1280; every other image is
     * scaled to height 1280, with the other side keeping the aspect ratio. For example, 4000x3000
     * becomes 1280x960 and 3000x4000 becomes 960x1280. The result is encoded as JPEG at quality 90
     * into jpegData, and a null photo leaves jpegData as it was.
     */
    private void compressPhoto()
    {
        Bitmap preComp = photo;

        if (preComp != null)
        {
            try
            {
                Bitmap postComp;
                final int MAX_RES = 1280;
                int quality = 90;

                if (preComp.getWidth() > MAX_RES && preComp.getHeight() < preComp.getWidth())
                    postComp = Bitmap.createScaledBitmap(preComp, MAX_RES, MAX_RES * preComp.getHeight() / preComp.getWidth(), false);
                else
                    postComp = Bitmap.createScaledBitmap(preComp, MAX_RES * preComp.getWidth() / preComp.getHeight(), MAX_RES, false);

                //Converti il risultato in JPEG
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                postComp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                jpegData = bos.toByteArray();
            }catch(NullPointerException e){}

        }
    }



    /**
     * Runs the save pipeline and replaces the stored recipe found by oldName, so setOldName must
     * already hold the name the recipe had when loaded. Any exception is reported with the
     * duplicate-name message and leaves the Activity open. On success the viewer gets the new
     * name, and the result Intent carries the edited flag, the new name and whether dishType is 3.
     */
    public void saveEditedRecipe(Activity context)
    {
        try
        {
            stripSpecialChars();
            capitalizeName();

            compressPhoto();
            deleteOldImage();

            Recipe editedRecipe = toRecipe();

            GlobalVars globalVars = (GlobalVars) context.getApplicationContext();
            globalVars.updateRecipeTag(editedRecipe, oldName);

            //Intent restitutivo
            Intent restitutivo = new Intent();
            restitutivo.putExtra("hasBeenEdited", true);
            restitutivo.putExtra("nuovoNome", name);
            restitutivo.putExtra("isADolce", dishType == 3);

            RecipeViewer.getInstance().updateName(name);

            // The result is set before finish so that the calling Activity receives the Intent.
            context.setResult(Activity.RESULT_OK, restitutivo);
            context.finish();
        } catch (Exception e)
        {
            Toast.makeText(context, context.getResources().getString(R.string.error_nomeDuplicato), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pipeline as saveEditedRecipe, but inserts a new recipe; an SQLException is reported as
     * a duplicate name and any other failure as a generic error.
     */
    public void saveNewRecipe(Activity context)
    {
        try
        {
            stripSpecialChars();
            capitalizeName();

            compressPhoto();
            deleteOldImage();

            Recipe newRecipe = toRecipe();

            GlobalVars globalVars = (GlobalVars) context.getApplicationContext();
            globalVars.saveRecipe(newRecipe);

            // Reached only after saveRecipe has returned without throwing.
            RecipeAvailability.consumeRecipe();

            Intent restitutivo = new Intent();
            restitutivo.putExtra("nuovaRicetta", true);
            restitutivo.putExtra("nomeNuova", name);

            context.setResult(Activity.RESULT_OK, restitutivo);
            context.finish();

        } catch (SQLException e)
        {
            Toast.makeText(context, context.getResources().getString(R.string.error_nomeDuplicato), Toast.LENGTH_SHORT).show();

        } catch (Exception e)
        {
            Toast.makeText(context, context.getResources().getString(R.string.error_editInsertRecipe), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the list by reference; IngredientAdapter passes its own list here, so both then share
     * and edit the same objects.
     */
    public void setIngredients(ArrayList<NameValue> ingredients)
    {
        this.ingredients = ingredients;
    }

    /**
     * Keeps the full bitmap and derives a centered square crop whose side is the shorter
     * dimension; a 300x400 portrait gives a 300x300 crop starting 50 px from the top. A null
     * bitmap leaves both photo and croppedPhoto null.
     */
    public void setPhoto(Bitmap i)
    {
        photo = i;

        try
        {
            int h = i.getHeight();
            int w = i.getWidth();

            if (h > w)
            {
                croppedPhoto = Bitmap.createBitmap(i, 0, h / 2 - w / 2, w, w);
            } else
            {
                croppedPhoto = Bitmap.createBitmap(i, w / 2 - h / 2, 0, h, h);
            }
        } catch (NullPointerException e)
        {
            croppedPhoto = null;
        }
    }

    public void setDishType(int dishType)
    {
        this.dishType = dishType;
    }

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public void setCookTime(int cookTime)
    {
        this.cookTime = cookTime;
    }

    public void setImagePath(String s)
    {
        imagePath = s;
    }

    public void setPreparation(String s)
    {
        preparation = s;
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setOldName(String old)
    {
        this.oldName = old;
    }

    public void setServings(int servings)
    {
        this.servings = servings;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    /**
     * Adds the id's digits to the category string when absent and removes them when present; with
     * '13', toggling 3 gives '1' and toggling 2 gives '132'.
     */
    public void toggleCategoryId(int i)
    {
        if (category.contains(String.valueOf(i)))
        {
            category = category.replace(String.valueOf(i), "");
        } else
        {
            category = category + String.valueOf(i);
        }
    }

    public void setPrepTime(int prepTime)
    {
        this.prepTime = prepTime;
    }

    public ArrayList<NameValue> getIngredients()
    {
        return ingredients;
    }

    public Bitmap getCroppedPhoto()
    {
        return croppedPhoto;
    }

    public int getDishType()
    {
        return dishType;
    }

    public int getCookTime() { return cookTime; }

    public String getImagePath()
    {
        return imagePath;
    }

    public String getPreparation()
    {
        return preparation;
    }

    public String getName()
    {
        return name;
    }

    public int getServings()
    {
        return servings;
    }

    public String getSavedCategory()
    {
        return savedCategory;
    }

    public String getCategory()
    {
        return category;
    }

    public int getPrepTime()
    {
        return prepTime;
    }

    /**
     * Compares every pair of entries by name, ignoring case and not quantities, so 'Salt' and
     * 'salt' count as duplicates; the reference check keeps an entry from matching itself.
     */
    public boolean hasDuplicateIngredient()
    {
        for (NameValue nameValue : ingredients)
        {
            for (NameValue compNameValue : ingredients)
            {
                if (nameValue != compNameValue && nameValue.getName().toLowerCase().equals(compNameValue.getName().toLowerCase()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Source getters map as: getCategory to dishType, getCookTime to cookTime, getType to
     * category, getPeopleCount to servings. Numeric values go through Integer.parseInt and throw
     * on non-numbers. Fields whose source is empty keep their current value. originalImagePath is
     * recorded so deleteOldImage can detect a changed path.
     */
    public void loadRecipe(Recipe toLoad, Context context)
    {
        setName(toLoad.getName());
        setDishType(Integer.parseInt(toLoad.getCategory()));
        setPreparation(toLoad.getPreparation());
        setPrepTime(Integer.parseInt(toLoad.getPrepTime()));

        // Ingredients are rebuilt from the map, so their order follows the map's iteration order.
        ArrayList<NameValue> newIngredients = new ArrayList<>();
        HashMap<String, String> toLoadIngredients = toLoad.getIngredients();

        for (String s : toLoadIngredients.keySet())
            newIngredients.add(new NameValue(s, toLoadIngredients.get(s)));

        setIngredients(newIngredients);

        if (!(toLoad.getCookTime() == null) && !toLoad.getCookTime().equals(""))
            setCookTime(Integer.parseInt(toLoad.getCookTime()));

        Bitmap image = toLoad.getBitmap(context);
        if (image != null)
        {
            setPhoto(image);
        } else
        {
            // Clears any photo left in the shared instance by a previous recipe when this one has
            // none.
            photo = croppedPhoto = null;
        }

        if (toLoad.getType() != null && !toLoad.getType().equals(""))
        {
            setCategory(toLoad.getType());
        }

        if (!toLoad.getPeopleCount().equals(""))
        {
            setServings(Integer.parseInt(toLoad.getPeopleCount()));
        }

        if (toLoad.getPhotoPath() != null && !toLoad.getPhotoPath().equals(""))
        {
            setImagePath(toLoad.getPhotoPath());
            originalImagePath = imagePath;
        }
    }

    /**
     * Clears every editable field, including originalImagePath, so a later save deletes no file;
     * the snapshot fields are left as they are.
     */
    public void reset()
    {
        photo = croppedPhoto = null;
        jpegData = null;
        originalImagePath = imagePath = name = "";
        dishType = servings = prepTime = cookTime = -1;

        category = "";

        ingredients = new ArrayList<>();
        preparation = "";

        loaded = false;
    }

    /**
     * Adds one newline-terminated line per missing field and returns an empty string when nothing
     * is missing. A prepTime of 0 counts as missing, category is required unless dishType is 3,
     * and the ingredient check fails for an empty list or for a single row with an empty name.
     */
    public String getMissingFieldsMessage(Context context)
    {
        String message = "";

        if (name.equals(""))
            message += context.getString(R.string.must_name) + "\n";
        if (dishType == -1)
            message += context.getString(R.string.must_typeofdish) + "\n";
        if (prepTime == -1 || prepTime == 0)
            message += context.getString(R.string.must_tprep) + "\n";

        if (dishType != 3 && category.equals(""))
            message += context.getString(R.string.must_categoria) + "\n";

        if (ingredients == null || ingredients.size() == 0 || ingredients.size() == 1 && ingredients.get(0).getName().equals("") || ingredients.get(0).getName() == null)
            message += context.getString(R.string.must_oneingredient) + "\n";
        if (preparation.equals(""))
            message += context.getString(R.string.must_preparation) + "\n";

        return message;
    }

    /**
     * Rejects a name exactly equal to any of four string resources; the comparison is
     * case-sensitive.
     */
    public boolean isNameValid(Context context)
    {
        return !name.equals(context.getResources().getString(R.string.info_add_type6)) &&
                !name.equals(context.getResources().getString(R.string.info_add_type6_2)) &&
                !name.equals(context.getResources().getString(R.string.info_piano_add_recipe)) &&
                !name.equals(context.getResources().getString(R.string.info_piano_add_recipe_2));
    }

    /**
     * Photos and JPEG data are compared by reference, so only a newly set object counts as a
     * change. Ingredients match when sizes are equal and the snapshot contains every current
     * entry, so order is ignored and membership follows NameValue's equals. saveSnapshot must run
     * first, because the saved strings and list start as null.
     */
    public boolean isUnchanged()
    {
        return savedCroppedPhoto == croppedPhoto &&
                savedPhoto == photo &&
                savedJpegData == jpegData &&
                savedName.equals(name) &&
                savedDishType == dishType &&
                savedServings == servings &&
                savedPrepTime == prepTime &&
                savedCookTime == cookTime &&
                savedIngredients.size() == ingredients.size() &&
                savedIngredients.containsAll(ingredients) &&
                savedCategory.equals(category) &&
                savedPreparation.equals(preparation);
    }

    public void saveSnapshot()
    {
        savedCroppedPhoto = croppedPhoto;
        savedPhoto = photo;
        savedJpegData = jpegData;
        savedName = name;
        savedDishType = dishType;
        savedServings = servings;
        savedPrepTime = prepTime;
        savedCookTime = cookTime;
        savedCategory = category;
        savedPreparation = preparation;
        savedIngredients = new ArrayList<>();

        for (NameValue ingredient : ingredients)
        {
            savedIngredients.add(new NameValue(ingredient.getName(), ingredient.getValue()));
        }
    }

}
