/*
 * Shows a seven-day meal plan, one row per NamePair, each with a top and a bottom recipe slot that
 * can be enabled or disabled. Tapping a slot opens CambiaRicettaActivity with every recipe name
 * flattened from recipes for request code 1. It then records pendingRecipe, clickedPosition and
 * clickedSlot and notifies the OnSlotClickListener. The host passes the picker's Intent to
 * handleResult, which reads those fields: an empty result disables the slot, and a new name
 * installs the matching NameHolder. In both cases it sets changed and rebinds only that day.
 * setClicked lets the host set the clicked day and slot directly before calling handleResult.
 */
package apace.cosamangiooggi.pianocibo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NameHolder;
import apace.cosamangiooggi.aux_classes.NamePair;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.pianocibo.CambiaRicettaActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PianoGiornoAdapter extends RecyclerView.Adapter<PianoGiornoAdapter.GiornoViewHolder> {

    //slot identifiers: first and second recipe of the day
    private static final int TOP_SLOT = 1;
    private static final int BOTTOM_SLOT = 2;

    /**
     * One entry per day; dayName labels positions 0 to 6.
     */
    ArrayList<NamePair> plans;
    /**
     * Recipes grouped in lists; the picker names and the holder lookup in handleResult both come
     * from here.
     */
    ArrayList<ArrayList<NameHolder>> recipes;
    Context context;
    /**
     * Name the slot held when the picker opened, used to spot an unchanged pick.
     */
    private String pendingRecipe = "";
    private GlobalVars globals;
    /**
     * Stays -1 until a slot is tapped or setClicked runs, and handleResult indexes plans with it,
     * so one of those must happen first.
     */
    private int clickedPosition = -1;
    /**
     * Stays 0 until a tap or setClicked sets it to TOP_SLOT or BOTTOM_SLOT.
     */
    private int clickedSlot = 0;
    private boolean changed = false;

    final private OnSlotClickListener listener;

    public PianoGiornoAdapter(Context context, ArrayList<NamePair> dataset, ArrayList<ArrayList<String>> visible, ArrayList<ArrayList<NameHolder>> recipes, OnSlotClickListener slotListener) {
        this.context = context;
        plans = dataset;
        this.recipes = recipes;
        globals = (GlobalVars)context.getApplicationContext();
        //communicates slot-click events to the hosting Activity
        listener = slotListener;
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public ArrayList<NamePair> getPlans(){
        return plans;
    }

    public boolean hasChanged() {return changed;}

    @Override
    public void onBindViewHolder(GiornoViewHolder holder, final int position) {

        // A slot shows its recipe only when it has a name and is enabled. A disabled slot keeps
        // its name but shows the add prompt and an empty image.
        if (plans.get(position).getFirst() != null && plans.get(position).isFirstEnabled()) {
            Bitmap photo;
            // For a personal recipe the photo is loaded without the '#', and a null photo or a
            // NullPointerException falls back to the default pan drawable.
            if (plans.get(position).getFirst().charAt(0) == '#') {
                try{
                    photo = globals.loadPhoto(plans.get(position).getFirst().substring(1), true, true);
                    if(photo != null)
                        Glide.with(context).load(photo).centerCrop().into(holder.recipeOneImage);
                    else{
                        Glide.with(context).load(R.drawable.default_old_pan).fitCenter().into(holder.recipeOneImage);
                    }
                } catch (NullPointerException npe){
                    Glide.with(context).load(R.drawable.default_old_pan).fitCenter().into(holder.recipeOneImage);
                }

                holder.recipeOneName.setText(plans.get(position).getFirst().substring(1));
            } else {

                // For a shared recipe the loaded photo goes straight to Glide with no fallback
                // drawable.
                photo = globals.loadPhoto(plans.get(position).getFirst(), false, true);
                Glide.with(context).load(photo).centerCrop().into(holder.recipeOneImage);
                holder.recipeOneName.setText(plans.get(position).getFirst());
            }
        } else {
            holder.recipeOneName.setText(R.string.info_piano_add_recipe);
            holder.recipeOneImage.setImageBitmap(null);
        }

        if (plans.get(position).getSecond() != null && plans.get(position).isSecondEnabled()) {
            Bitmap photo;
            if (plans.get(position).getSecond().charAt(0) == '#') {
                try{
                    photo = globals.loadPhoto(plans.get(position).getSecond().substring(1), true, true);
                    if(photo != null)
                        Glide.with(context).load(photo).centerCrop().into(holder.recipeTwoImage);
                    else{
                        Glide.with(context).load(R.drawable.default_old_pan).fitCenter().into(holder.recipeTwoImage);
                    }
                } catch(NullPointerException npe){
                    Glide.with(context).load(R.drawable.default_old_pan).fitCenter().into(holder.recipeTwoImage);
                }

                holder.recipeTwoName.setText(plans.get(position).getSecond().substring(1));
            } else {
                photo = globals.loadPhoto(plans.get(position).getSecond(), false, true);
                Glide.with(context).load(photo).centerCrop().into(holder.recipeTwoImage);
                holder.recipeTwoName.setText(plans.get(position).getSecond());
            }
        } else {
            holder.recipeTwoName.setText(R.string.info_piano_add_recipe);
            holder.recipeTwoImage.setImageBitmap(null);
        }

        holder.topRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the slot's current name even when the slot is disabled, with the
                // enabled flag sent as isVisibile. Position and slot are recorded after launching,
                // and then the host is notified.
                launchPicker(v.getContext(),plans.get(position).getFirst(), plans.get(position).isFirstEnabled());
                clickedPosition = position;
                clickedSlot = TOP_SLOT;
                listener.onSlotClicked(clickedPosition, clickedSlot);
            }
        });

        holder.bottomRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPicker(v.getContext(),plans.get(position).getSecond(), plans.get(position).isSecondEnabled());
                clickedPosition = position;
                clickedSlot = BOTTOM_SLOT;
                listener.onSlotClicked(clickedPosition, clickedSlot);
            }
        });

        // The label comes from the row's position, not from the data.
        holder.dayLabel.setText(dayName(context, position));
    }

    private void launchPicker(Context startingContext, String recipeName, boolean recipeIsVisible) {
        Intent intent = new Intent(startingContext, CambiaRicettaActivity.class);
        ArrayList<String> arrayTipologiaRicette = collectRecipeNames();
        intent.putExtra("arrayTipologiaClick", arrayTipologiaRicette);
        intent.putExtra("ricettaChiamante", recipeName);
        intent.putExtra("isVisibile", recipeIsVisible);
        pendingRecipe = recipeName;
        ((Activity) startingContext).startActivityForResult(intent, 1);
    }

    /**
     * Names are listed in group order, and duplicates across groups are kept.
     */
    private ArrayList<String> collectRecipeNames() {
        ArrayList<String> output = new ArrayList<>();

        for (ArrayList<NameHolder> recipeTypeElements : recipes) {
            for (int i = 0; i < recipeTypeElements.size(); i++) {
                String recipeName = recipeTypeElements.get(i).getName();
                output.add(recipeName);
            }

        }

        return output;
    }

    /**
     * A null result leaves the plan untouched and rebinds nothing.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {

        String result = data.getStringExtra("ricettaAttualmenteSelezionata");

        NamePair np = plans.get(clickedPosition);

        if (result != null) {

            if (result.equals("")) {
                //se ho eliminato prima non devo contare l'eliminazione precedente
                if(clickedSlot == TOP_SLOT) {
                    if (np.isFirstEnabled())
                        changed = true;
                    np.setFirstEnabled(false);
                }
                else if (clickedSlot == BOTTOM_SLOT) {
                    if (np.isSecondEnabled())
                        changed = true;
                    np.setSecondEnabled(false);
                }
                // np is the same object already in the list; removing it and re-adding it at the
                // same index leaves the day order intact.
                plans.remove(clickedPosition);
                plans.add(clickedPosition, np);
            } else {

                boolean slotEnabled;

                if(clickedSlot == TOP_SLOT) {
                    slotEnabled = np.isFirstEnabled();
                }
                else {
                    slotEnabled = np.isSecondEnabled();
                }

                // An unchanged pick on an enabled slot returns early. If the slot holds "Pasta"
                // and the result is "Pasta", nothing changes and no rebind happens.
                if (!(pendingRecipe != null && pendingRecipe.equals(result) && slotEnabled)) {

                    NameHolder temp = null;
                    boolean found = false;

                    // found stops the outer loop and break stops the inner one, so the first group
                    // holding the name wins.
                    for (int i = 0; i < recipes.size() && !found; i++) {
                        for (int k = 0; k < recipes.get(i).size(); k++) {
                            if (recipes.get(i).get(k).getName().equals(result)) {
                                temp = recipes.get(i).get(k);
                                found = true;

                                break;
                            }
                        }
                    }

                    NameHolder old = plans.get(clickedPosition).getHolder(clickedSlot);
                    np = plans.get(clickedPosition);

                    // The holders are compared by reference: a name not found, or a holder already
                    // in the slot, returns with no change. Re-picking a disabled slot's own recipe
                    // therefore does not re-enable it.
                    if (temp != null && old != temp) {
                        changed = true;

                        np.applyHolder(clickedSlot, temp);
                        if(clickedSlot == TOP_SLOT) {
                            np.setFirstEnabled(true);
                        }
                        else if(clickedSlot == BOTTOM_SLOT){
                            np.setSecondEnabled(true);
                        }

                        plans.remove(clickedPosition);
                        plans.add(clickedPosition, np);
                    } else{
                        return;
                    }
                } else{
                    return;
                }
            }
            // Only the edited day is rebound.
            notifyItemChanged(clickedPosition);
        }
    }

    @Override
    public GiornoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_mostra_giorno_settimana, parent, false);

        return new GiornoViewHolder(v);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Lets the host restore the day and slot that handleResult will edit.
     */
    public void setClicked(int clickedPos, int clickedSlot) {
        clickedPosition = clickedPos;
        this.clickedSlot = clickedSlot;
    }

    /**
     * Positions 0 to 6 map to the day string resources, starting from lunedi. Any other position
     * gets an empty label.
     */
    private String dayName(Context context, int position) {

        switch (position) {

            case 0:
                return context.getString(R.string.lunedi);
            case 1:
                return context.getString(R.string.martedi);
            case 2:
                return context.getString(R.string.mercoledi);
            case 3:
                return context.getString(R.string.giovedi);
            case 4:
                return context.getString(R.string.venerdi);
            case 5:
                return context.getString(R.string.sabato);
            case 6:
                return context.getString(R.string.domenica);

        }

        return "";
    }

    /**
     * Caches the day label and the two slots' image, name and row views.
     */
    public static class GiornoViewHolder extends RecyclerView.ViewHolder {

        TextView dayLabel;
        ImageView recipeOneImage;
        ImageView recipeTwoImage;
        TextView recipeOneName;
        TextView recipeTwoName;
        LinearLayout topRow;
        LinearLayout bottomRow;

        GiornoViewHolder(View view) {

            super(view);
            dayLabel = view.findViewById(R.id.txt_giornosettimanapiano);
            recipeOneImage = view.findViewById(R.id.img_mostrapiano_ricetta_uno);
            recipeTwoImage = view.findViewById(R.id.img_mostrapiano_ricetta_due);
            recipeOneName = view.findViewById(R.id.txt_mostrapiano_nome_uno);
            recipeTwoName = view.findViewById(R.id.txt_mostrapiano_nome_due);
            topRow = view.findViewById(R.id.linlay_top_adapterpiano);
            bottomRow = view.findViewById(R.id.linlay_bot_adapterpiano);

        }
    }

    //Interface to handle a slot click in the hosting Activity
    public interface OnSlotClickListener {
        /**
         * Receives the day index and either TOP_SLOT (1) or BOTTOM_SLOT (2) after the picker has
         * been launched.
         */
        void onSlotClicked(int clickedDay, int clickedSlot);
    }

}
