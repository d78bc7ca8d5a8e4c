/*
 * Keeps one shared recipe name for the whole process. The instance is created on the first
 * getInstance call, updateName replaces the name and clear sets it back to null.
 */
package apace.cosamangiooggi.visualizza_ricetta;

public class RecipeViewer {

    private static RecipeViewer instance = null;

    private String currentRecipe;

    private RecipeViewer() { }

    public static RecipeViewer getInstance() {
        if (instance == null) {
            instance = new RecipeViewer();
        }
        return instance;
    }

    public String getCurrentRecipe() { return currentRecipe; }

    public void updateName(String name) { currentRecipe = name; }

    public void clear() { currentRecipe = null; }
}
