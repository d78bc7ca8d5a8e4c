/*
 * Shows the ingredient list of the recipe being edited in a RecyclerView and lets the user append
 * a blank row by tapping a layout. The ingredients come from the shared RecipeEditor instance.
 * Each time the page becomes visible it refreshes its header: the recipe's cropped photo, loaded
 * through Glide as a circle, and the recipe name.
 */
package apace.cosamangiooggi.nuova_ricetta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.nuova_ricetta.RecipeEditor;
import apace.cosamangiooggi.nuova_ricetta.b.IngredientAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NewIngredientsFragment extends Fragment{//classe dedicata al secondo tab del viewpager. Contiene la lista degli ingredienti della ricetta

    /**
     * Taken from RecipeEditor.getInstance(), so it is the same editor object that the preparation
     * page reads and writes.
     */
    RecipeEditor newRecipe;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    IngredientAdapter ingredientsAdapter;
    LinearLayout addIngredientLayout;

    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_frag2, container, false);
        newRecipe =RecipeEditor.getInstance();

        recyclerView = rootView.findViewById(R.id.recyclerview_nuoviingredienti);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The editor's own list goes to the adapter only when it is non-null and has at least one
        // item; otherwise the adapter gets a new empty ArrayList, which is not the editor's list.
        if(newRecipe.getIngredients()!=null && newRecipe.getIngredients().size()>0) ingredientsAdapter = new IngredientAdapter(newRecipe.getIngredients());
        else ingredientsAdapter = new IngredientAdapter(new ArrayList<>());
        recyclerView.setAdapter(ingredientsAdapter);


        addIngredientLayout = rootView.findViewById(R.id.linlay_new_aggiungiIngrediente);
        setupAddIngredientClick(addIngredientLayout);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { //quando swippo avanti mostro questi dettagli
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the page becomes visible, and relies on rootView and newRecipe having
        // been set by onCreateView.
        if(isVisibleToUser){

            ImageView thumbnail  = rootView.findViewById(R.id.img_mostraAnteprimaNuova_frag2);
            if(newRecipe.getCroppedPhoto() != null) {
                Glide.with(rootView).load(newRecipe.getCroppedPhoto()).circleCrop().into(thumbnail);
            }

            TextView recipeName = rootView.findViewById(R.id.txt_displayNomeRicetta_frag2);
            // A NullPointerException here is swallowed, and the name label keeps whatever text it
            // had.
            try{recipeName.setText(newRecipe.getName());}catch(NullPointerException e){}
        }
    }

    private void setupAddIngredientClick(LinearLayout linlayAddIngredient) {
        linlayAddIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row is added only when the list is empty or the last row already has a
                // non-empty name, so at most one unnamed row sits at the end. For example, with
                // rows 'flour' and '' a tap does nothing.
                if (ingredientsAdapter.getItemCount() == 0 || !ingredientsAdapter.getIngredients().get(ingredientsAdapter.getItemCount() - 1).getName().equals("")) { //inserisco solo se non sto già inserendo
                    ingredientsAdapter.addIngredient("", ""); //aggiunta interno adapter
                    // After the add, the count is one higher, so count minus one is the index of
                    // the new row.
                    ingredientsAdapter.notifyItemInserted(ingredientsAdapter.getItemCount() - 1); //e renderizzazione
                }
            }
        });
    }
}
