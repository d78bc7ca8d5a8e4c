/*
 * Shows a searchable list of recipes where the user can mark one row's selector panel, open a
 * recipe in MostraRicetta, and pick at most one recipe whose name the host reads back through
 * getSelectedName. Names starting with '#' are personal recipes. The '#' is stripped for display,
 * photo lookup and the opened recipe, but kept in selectedName and in the text that filter
 * matches. filter rebuilds visibleRecipes from the full recipes list, and every bind step and
 * click listener reads visibleRecipes at its bound position. Selection state lives in adapter
 * fields shared by all rows' listeners, so a new choice resets the row marked before it.
 */
package apace.cosamangiooggi.pianocibo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NameHolder;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.visualizza_ricetta.MostraRicetta;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class CambiaRicettaAdapter extends RecyclerView.Adapter<CambiaRicettaAdapter.RicettaViewHolder> {

    /**
     * Full dataset; filter only reads it and copies matches from it.
     */
    private ArrayList<NameHolder> recipes;
    /**
     * Rows actually displayed; it starts as a copy of the dataset, and getItemCount and every
     * listener index into it.
     */
    private ArrayList<NameHolder> visibleRecipes;
    /**
     * Scratch list that filter clears and refills on each non-empty query.
     */
    private ArrayList<NameHolder> searchResults;
    /**
     * Full name of the chosen recipe, '#' included for personal ones; the empty string means
     * nothing is chosen.
     */
    private String selectedName;
    private boolean hasSelection;
    /**
     * Selector panel currently shown; it stays null until the first row tap.
     */
    private ConstraintLayout selectedLayout;
    /**
     * Icon currently showing the unselect drawable, reset to the check drawable when another row
     * is chosen.
     */
    private ImageView selectedImage;
    private GlobalVars globals;
    private Context context;

    //dataset is the list of all recipes
    public CambiaRicettaAdapter(ArrayList<NameHolder> dataset, String ricettaAttuale, boolean hasSelection, Context context) {
        this.recipes = dataset;
        // Opened without a selection, nothing is selected, even before the current recipe's row
        // is bound.
        selectedName = hasSelection ? ricettaAttuale : "";
        this.hasSelection = hasSelection;
        searchResults = new ArrayList<>();
        visibleRecipes = new ArrayList<>(dataset);
        // The application object must be a GlobalVars, otherwise this cast throws
        // ClassCastException.
        globals = (GlobalVars) context.getApplicationContext();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return visibleRecipes.size();
    }

    public String getSelectedName() {
        return selectedName;
    }

    @Override
    public void onBindViewHolder(RicettaViewHolder holder, final int position) {
        boolean personal = false;
        // Keeping holders out of the recycled pool keeps each row's listeners, which capture this
        // position, tied to this row.
        holder.setIsRecyclable(false);

        //sets the recipe name and icon and marks it as 'selected' if it was already selected when the adapter was opened
        if (visibleRecipes.get(position).getName().charAt(0) == '#') {
            holder.recipeName.setText(visibleRecipes.get(position).getName().substring(1));
            personal = true;
        } else {
            holder.recipeName.setText(visibleRecipes.get(position).getName());
        }

        // Lookup uses the displayed text, so a personal recipe is looked up without its '#' and
        // with personal set to true.
        Bitmap icon = globals.getRecipe(holder.recipeName.getText().toString(), personal).getBitmap(context);

        // Runs after layout so the measured width and height are known; it only prints them.
        holder.recipeImage.post(new Runnable() {
            @Override
            public void run() {
                System.out.println("imageview width: "+holder.recipeImage.getWidth());
                System.out.println("imageview height: "+holder.recipeImage.getHeight());
            }
        });

        if (icon != null) {
            // If the 800x1000 load throws OutOfMemoryError, the load is retried at half size,
            // 400x500.
            try {
                Glide.with(context).load(icon).centerCrop().apply(new RequestOptions().override(800, 1000)).into(holder.recipeImage);
            }
            catch (OutOfMemoryError oom){
                Glide.with(context).load(icon).centerCrop().apply(new RequestOptions().override(400, 500)).into(holder.recipeImage);
            }
        } else {
            // Without an icon, the row shows the splash drawable scaled to 300x300.
            Glide.with(context).load(R.drawable.ic_pan_splash).apply(new RequestOptions().override(300, 300)).centerCrop().into(holder.recipeImage);
        }

        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only one selector panel is visible: the first tap just shows it, and later taps
                // hide the previously shown panel before showing this one.
                if (selectedLayout == null) {
                    selectedLayout = holder.selectorLayout;
                    holder.selectorLayout.setVisibility(View.VISIBLE);
                } else {
                    selectedLayout.setVisibility(View.GONE);
                    holder.selectorLayout.setVisibility(View.VISIBLE);
                    selectedLayout = holder.selectorLayout;
                }

            }
        });

        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The recipe name is sent without '#', and personal recipes also get showModBar
                // set to false.
                Intent intent = new Intent(v.getContext(), MostraRicetta.class);

                if(visibleRecipes.get(position).getName().charAt(0) == '#'){
                    intent.putExtra("ricetta", visibleRecipes.get(position).getName().substring(1));
                    intent.putExtra("personale", true);
                    intent.putExtra("showModBar", false);
                } else{
                    intent.putExtra("ricetta", visibleRecipes.get(position).getName());
                    intent.putExtra("personale", false);
                }

                v.getContext().startActivity(intent);

            }
        });

        //identifies the recipe that was already selected by the user and marks it by changing the listed icon
        if (visibleRecipes.get(position).getName().equals(selectedName)) {
            if (hasSelection) {
                holder.selectorIcon.setImageResource(R.drawable.ic_unselect_24px);
                selectedName = visibleRecipes.get(position).getName();
                selectedImage = holder.selectorIcon;
            } else {
                holder.selectorIcon.setImageResource(R.drawable.ic_check_24px);
                selectedName = "";
            }
        }

        holder.selectorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen row's icon clears the choice. Tapping another row moves it:
                // with "A" chosen, tapping "B" resets A's icon to the check, stores "B" and gives
                // B the unselect icon.
                if (visibleRecipes.get(position).getName().equals(selectedName)) {
                    selectedName = "";
                    holder.selectorIcon.setImageResource(R.drawable.ic_check_24px);
                } else {
                    if(selectedImage != null)
                        selectedImage.setImageResource(R.drawable.ic_check_24px);
                    selectedName = visibleRecipes.get(position).getName();
                    // Becomes true once a non-empty name is chosen.
                    hasSelection = !selectedName.equals("");
                    holder.selectorIcon.setImageResource(R.drawable.ic_unselect_24px);
                    selectedImage = holder.selectorIcon;
                    System.out.println("Ricetta attualmente selezionata" + selectedName);
                }
            }
        });

    }

    @Override
    public RicettaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_cambiaricetta_piano, parent, false);

        return new RicettaViewHolder(v);
    }

    /**
     * Matching is a case-insensitive substring test on full names, so the query "pa" keeps "Pasta"
     * and "#Pane". A null or empty query restores every recipe.
     */
    public void filter(String query) {
        if (query != null && !query.equals("")) {
            searchResults.clear();
            for (NameHolder recipe : recipes) {
                if (recipe.getName().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(recipe);
                }
            }

            visibleRecipes.clear();
            visibleRecipes.addAll(searchResults);
            // The whole list is rebound because positions shift after filtering.
            notifyDataSetChanged();
        } else {
            visibleRecipes.clear();
            visibleRecipes.addAll(recipes);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    public static class RicettaViewHolder extends RecyclerView.ViewHolder {

        TextView recipeName;
        ImageView recipeImage;
        ImageView viewButton;
        ImageView selectorIcon;
        ConstraintLayout background;
        ConstraintLayout selectorLayout;

        public RicettaViewHolder(View itemView) {
            super(itemView);
            recipeImage = itemView.findViewById(R.id.imgview_cambiaricetta);
            recipeName = itemView.findViewById(R.id.textview_cambiaricetta);
            background = itemView.findViewById(R.id.constraint_bgcambiaricetta);
            selectorLayout = itemView.findViewById(R.id.constraint_showorselect);
            viewButton = itemView.findViewById(R.id.imgview_seericetta);
            selectorIcon = itemView.findViewById(R.id.imgview_selectorremove);

        }
    }
}
