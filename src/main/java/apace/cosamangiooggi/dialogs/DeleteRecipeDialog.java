package apace.cosamangiooggi.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.database2.RecipeDatabase;
import apace.cosamangiooggi.pianocibo.storage.PianoStore;

import java.io.File;
import java.util.Set;

/**
 * Dialog con layout {@link R.layout#dialog_rounded_deletericetta}
 * <p>
 *     Dialog di avviso per l'eliminazione di una ricetta. Confermando elimina il file associato, rimuove la ricetta
 *     dal {@link RecipeDatabase}, dai preferiti salvati nelle {@link SharedPreferences} se presente e dalle pianificazioni
 *     tramite {@link PianoStore#removeRecipeFromPlans(String, boolean)}.
 * </p><p>
 * L'approccio singleton mantiene un'unica istanza finché il dialog non viene chiuso.
 * </p><p>
 * Dopo l'eliminazione di una ricetta viene richiamato {@link GlobalVars#refresh()}.
 * </p>
 */
public class DeleteRecipeDialog extends DialogFragment {

    /**
     * Non-null only between the first createInstance and onDismiss.
     */
    private static DeleteRecipeDialog instance;

    /**
     * Every argument is kept in a static field shared by all instances, including any built
     * through the public no-argument constructor.
     */
    private static String recipeName;
    private static boolean savedToPrefs;
    private static boolean isDraft;
    private static SharedPreferences prefs;
    private static Set<String> favorites;
    private static String favoritesKey;
    private static String recipeType;
    private static String imagePath;

    /**
     * Costruttore di default
     */
    public DeleteRecipeDialog() { }

    /**
     * Costruttore con parametri per il singleton dell'istanza
     * @param name Nome della ricetta
     * @param isSaved {@code isSaved == true} se la ricetta è salvata tra i preferiti
     * @param draft {@code draft == true} se il nome nei preferiti ha il prefisso "+"
     * @param sharedPrefs {@link SharedPreferences} che contiene i preferiti
     * @param preferiti Set di preferiti
     * @param folder Chiave del set dei preferiti
     * @param type Tipo della ricetta ("3" per i dolci)
     * @param path Percorso del file associato alla ricetta
     */
    private DeleteRecipeDialog(String name, boolean isSaved, boolean draft, SharedPreferences sharedPrefs, Set<String> preferiti, String folder, String type, String path) {
        recipeName = name;
        savedToPrefs = isSaved;
        isDraft = draft;
        prefs = sharedPrefs;
        favorites = preferiti;
        favoritesKey = folder;
        recipeType = type;
        imagePath = path;
    }

    /**
     * Only plain file paths are deleted. Null, empty and anything starting with "content" are
     * skipped. The boolean from delete() is ignored, so a missing file does not stop the database
     * and favorites cleanup.
     */
    private void deleteFile(String path) {
        if (path != null && !path.equals("") && !path.startsWith("content")) {
            File file = new File(path);
            file.delete();
        } //if
    }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance}
     */
    public static DeleteRecipeDialog createInstance(String name, boolean isSaved, boolean draft, SharedPreferences sharedPrefs, Set<String> preferiti, String folder, String type, String path) {
        // While a dialog is open, the existing instance is returned and these arguments are
        // ignored.
        if (instance == null) {
            instance = new DeleteRecipeDialog(name, isSaved, draft, sharedPrefs, preferiti, folder, type, path);
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     * @param movedBundle Bundle ricevuto
     */
    @Override
    public void onCreate(Bundle movedBundle) {
        super.onCreate(movedBundle);
    }

    /**
     * {@inheritDoc}
     * Inflata il layout del dialog
     * <p>
     *     Sono definite due azioni differenti, in base al bottone premuto
     * </p><p>
     *     Se premuto il bottone positivo, allora si effettuano le seguenti operazioni:<br>
     *     <ul>
     *         <li>Eliminazione del file associato e della ricetta dal database</li>
     *         <li>Rimozione dai preferiti, se la ricetta era salvata come preferita</li>
     *         <li>Impostazione del risultato OK dell'activity con un {@link Intent} e un toast di conferma</li>
     *         <li>Rimozione dalle pianificazioni e chiusura dell'activity</li>
     *     </ul>
     * </p><p>
     *     Premendo il bottone negativo viene semplicemente effettuata una {@link #dismiss()}
     * </p>
     * @param inflater the LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState Stato precedentemente salvato
     * @return {@code view} del dialog
     * @see LayoutInflater Istanza di {@code inflater}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rounded_deletericetta, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        //bottoni del dialog per effettuare l'operazione e proseguirla/annullarla
        Button btn_positive = view.findViewById(R.id.btn_dialog_deletericetta_positive);
        Button btn_negative = view.findViewById(R.id.btn_dialog_deletericetta_negative);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVars globalVars = (GlobalVars) view.getContext().getApplicationContext();

                deleteFile(imagePath);
                RecipeDatabase database = RecipeDatabase.getInstance(getActivity());
                // The database key always carries the "+" prefix, while the favorites entry has it
                // only when isDraft. For example, recipe "Tiramisu" is deleted from the database
                // as "+Tiramisu". It is removed from favorites as "+Tiramisu" if it is a draft,
                // and as "Tiramisu" otherwise.
                database.deleteRecipe("+" + recipeName);

                globalVars.refresh();

                if (savedToPrefs) { //rimuove la ricetta dai preferiti
                    SharedPreferences.Editor editor = prefs.edit();

                    // This is the same Set object passed to createInstance, not a copy, so the
                    // removal also changes the caller's set.
                    Set<String> newFavoritesList = favorites;
                    editor.clear();
                    newFavoritesList.remove(isDraft ? "+" + recipeName : recipeName);

                    editor.putStringSet(favoritesKey, newFavoritesList);
                    // Reset so a second press on the same dialog skips the favorites removal.
                    savedToPrefs = false;
                    editor.apply();
                } //if

                Intent returnIntent = new Intent();

                returnIntent.putExtra("eliminata", true);
                getActivity().setResult(Activity.RESULT_OK, returnIntent);

                Toast.makeText(getActivity(), R.string.info_delete_success, Toast.LENGTH_SHORT).show();

                // Rimozione da pianificazioni
                boolean isADolce = recipeType.equals("3");
                // Only type "3" counts as a dessert. recipeType must be non-null, or equals throws
                // before the plans are touched.
                returnIntent.putExtra("isADolce", isADolce);
                // Plans are cleaned using the bare name, without the "+" prefix used for the
                // database.
                PianoStore.getInstance(getActivity()).removeRecipeFromPlans(recipeName, isADolce);

                getActivity().finish();
                dismiss();
            }
        });

        //annullare l'operazione
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference lets a later createInstance use new recipe data.
        instance = null;
        super.onDismiss(dialog);
    }

}
