package apace.cosamangiooggi.nuova_ricetta.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.nuova_ricetta.RecipeEditor;

import com.bumptech.glide.Glide;

/**
 * Holds no copy of the preparation text. The field is filled from RecipeEditor and every change is
 * written back to it.
 */
public class PreparationFragment extends Fragment {//terzo tab del viewPager, contiene l'editText della preparazione

    private RecipeEditor newRecipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frag3, container, false);

        newRecipe = RecipeEditor.getInstance();
        EditText preparazione = rootView.findViewById(R.id.new_editText_preparazione);
        // getPreparation must not return null here. This setText runs before the watcher is
        // attached at setupPreparationWatcher, so restoring the text does not echo back into the
        // editor.
        if(!newRecipe.getPreparation().equals("") && !newRecipe.getPreparation().equals(preparazione.getText().toString())) preparazione.setText(newRecipe.getPreparation());
        //gli ultimi due controlli mi permettono di preservare la cronologia dell'editText della preparazione quando torno su un fragment a monte

        showRecipePreview(rootView);

        // Must come after the initial setText above, or the restore would fire afterTextChanged.
        setupPreparationWatcher(preparazione);

        return rootView;
    }//end onCreateView

    private void showRecipePreview(View rootView) {
        //Se lo sfondo è stato aggiornato lo rappresento nell'immagine
        ImageView thumbnail  = rootView.findViewById(R.id.img_mostraAnteprimaNuova_frag3);
        if(newRecipe.getCroppedPhoto() != null) {
            Glide.with(rootView).load(newRecipe.getCroppedPhoto()).circleCrop().into(thumbnail);
        }

        //Faccio vedere il nome che ho associato alla ricetta
        TextView recipeName = rootView.findViewById(R.id.txt_displayNomeRicetta_frag3);
        // Unlike the ingredients page, this preview is filled only when the view is created.
        try{recipeName.setText(newRecipe.getName());}catch(NullPointerException e){}
    }

    private void setupPreparationWatcher(EditText preparazione) {
        preparazione.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change writes the whole text, so the editor holds the latest preparation
                // even if this page's view is later destroyed.
                RecipeEditor.getInstance().setPreparation(editable.toString()); //aggiorno il dato nell'oggetto newRecipe
            }
        });
    }




}
