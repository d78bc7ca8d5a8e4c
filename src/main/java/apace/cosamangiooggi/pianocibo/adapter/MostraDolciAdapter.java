/*
 * Manages a list of dessert recipes capped at seven rows, ending with a hint placeholder row while
 * there is room. Tapping a row opens CambiaRicettaActivity with every candidate name for request
 * code 2, remembering the tapped row's name in callerRecipe. The host must then pass the returned
 * Intent to handleResult, which adds, replaces or removes an entry and sets changed. items is the
 * list given to the constructor, edited in place, so the caller's list and getItems see every
 * change, placeholder included.
 */
package apace.cosamangiooggi.pianocibo.adapter;

import android.app.Activity;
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
import apace.cosamangiooggi.pianocibo.CambiaRicettaActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MostraDolciAdapter extends RecyclerView.Adapter<MostraDolciAdapter.DolceViewHolder> {

    /**
     * Displayed entries, possibly ending with the placeholder.
     */
    ArrayList<NameHolder> items;
    /**
     * Pool of recipes the picker offers and handleResult takes new entries from.
     */
    ArrayList<NameHolder> candidates;
    /**
     * Name of the last tapped row with its '#' restored for personal recipes; handleResult
     * compares the result against it.
     */
    String callerRecipe = "";
    Activity activity;
    /**
     * Single hint entry, re-added as the same instance whenever a slot frees up.
     */
    NameHolder placeholder;
    private boolean changed = false;
    private RecyclerView recyclerView;
    private GlobalVars globals;

    public MostraDolciAdapter(ArrayList<NameHolder> items, ArrayList<NameHolder> candidates, Activity activity, RecyclerView recyclerView) {
        this.items = items;
        this.candidates = candidates;
        this.activity = activity;
        this.recyclerView = recyclerView;
        String hintString = activity.getResources().getString(R.string.info_add_type6);
        globals = (GlobalVars)activity.getApplicationContext();
        placeholder = new NameHolder(hintString);
        // The placeholder is appended only while there is room: 3 desserts give 4 rows, but 7
        // desserts give 7 rows and no add slot.
        if (items.size() < 7)
            items.add(placeholder);
    }

    public ArrayList<NameHolder> getItems() {
        return items;
    }

    /**
     * The same cap of 7 is hard-coded in the constructor and in handleResult.
     */
    public int getMaxItems() {
        return 7;
    }

    public boolean hasChanged() {
        return changed;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so they change when entries shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder built for one position is never used for
     * another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    //imposta l'immagine e il nome della ricetta
    @Override
    public void onBindViewHolder(DolceViewHolder holder, final int position) {
        final DolceViewHolder hold = holder;
        // Here a leading '#' sets isPersonal. The '#' is stripped for the label, and
        // launchPicker adds it back.
        if (items.get(position).getName().charAt(0) == '#') {
            hold.label.setText(items.get(position).getName().substring(1));
            hold.isPersonal = true;
        } else {
            hold.label.setText(items.get(position).getName());
            hold.isPersonal = false;
        }

        // The second flag is passed as true for both personal and shared photos, while the first
        // flag follows isPersonal.
        try {

            Bitmap photo;
            if(hold.isPersonal) {
                photo = globals.loadPhoto(hold.label.getText().toString(), true, true);
            } else{
                photo = globals.loadPhoto(hold.label.getText().toString(), false, true);
            }

            // Without a photo, either hint string leaves the image empty; any other recipe shows
            // the default pan drawable.
            if (photo == null) {
                if (hold.label.getText().toString().equals(activity.getResources().getString(R.string.info_add_type6))
                        || hold.label.getText().toString().equals(activity.getResources().getString(R.string.info_add_type6_2))) {
                    hold.image.setImageBitmap(null);
                } else {
                    Glide.with(hold.itemView).load(R.drawable.default_old_pan).fitCenter().into(hold.image);
                }
            } else {
                Glide.with(hold.itemView).load(photo).centerCrop().into(hold.image);
            }
        }
        catch(NullPointerException npe){
            // A NullPointerException during the photo load is handled the same way as a missing
            // photo.
            if (!hold.label.getText().toString().equals(activity.getResources().getString(R.string.info_add_type6))
                    && !hold.label.getText().toString().equals(activity.getResources().getString(R.string.info_add_type6_2))) {
                Glide.with(hold.itemView).load(R.drawable.default_old_pan).fitCenter().into(hold.image);
            }
            else {
                hold.image.setImageBitmap(null);
            }
        }
        hold.holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPicker(hold);
            }
        });
    }

    /**
     * Sends the names of all candidates to the picker, not just those already listed.
     */
    private void launchPicker(final DolceViewHolder hold) {
        Intent intent = new Intent(activity, CambiaRicettaActivity.class);
        ArrayList<String> arrayTipologiaRicette = new ArrayList<>();
        for (NameHolder nameHolder : candidates) {
            arrayTipologiaRicette.add(nameHolder.getName());
        }
        intent.putExtra("arrayTipologiaClick", arrayTipologiaRicette);

        if (hold.isPersonal) {
            intent.putExtra("ricettaChiamante", '#' + hold.label.getText().toString());
            // Restoring the '#' lets handleResult find this row by its stored full name.
            callerRecipe = '#' + hold.label.getText().toString();
        } else {
            intent.putExtra("ricettaChiamante", hold.label.getText().toString());
            callerRecipe = hold.label.getText().toString();
        }
        intent.putExtra("vengoDaDolci", true);
        // Request code 2; the hosting activity must forward the result to handleResult.
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Expects a non-null data Intent. requestCode and resultCode are not read.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {

        String result = data.getStringExtra("ricettaAttualmenteSelezionata");
        String placeholderText = activity.getResources().getString(R.string.info_add_type6);
        int caller = -1;

        //Utente sta aggiungendo la ricetta in placeholder
        if(callerRecipe.equals(placeholderText)){
            caller = indexOfRecipe(result, items); //ritorna -1 se la ricetta "result" non era in "items"
            if(caller == -1){
                changed = true;
            }
            else{
                return; //In questo caso risulta superflua
            }
            caller = indexOfRecipe(result, candidates); //Come prima, restituisce -1 in caso di fallimento
            if(caller == -1){
                return;
            }
            NameHolder temp = candidates.get(caller);

            // With 7 rows the placeholder is last and gets replaced, so the count stays at 7 and
            // no add slot remains. Otherwise the new entry goes just before it: [A, B, hint]
            // becomes [A, B, C, hint].
            if (items.size() == 7){
                items.set(items.size() - 1, temp);
            } else{
                items.add(items.size()-1, temp);
            }

            notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(this.getItemCount());
        } else{
            //Utente vuole sostituire una ricetta con un'altra
           if(result.equals(callerRecipe) || result.equals("") || result.equals(placeholderText)){
                //Il cambiamento è valido: o si cancella la ricetta o si mette un placeholder con una ricetta
                if(result.equals("")){
                    changed = true;
                    caller = indexOfRecipe(callerRecipe, items);
                    if(caller == -1){
                        return;
                    }
                    // Removing from a full list that has no placeholder re-appends it. Seven
                    // recipes minus one give six recipes plus the hint, still 7 rows.
                    if(items.size() == 7 && !items.get(items.size()-1).getName().equals(placeholderText)){
                        items.remove(caller);
                        items.add(placeholder);
                    } else{
                        items.remove(caller);
                    }
                    notifyDataSetChanged();
                }
            } else{
                caller = indexOfRecipe(callerRecipe, items);
                if(caller == -1){
                    return;
                }

               // A recipe already in the list is skipped, so one dessert is not listed twice.
               NameHolder temp = candidates.get(indexOfRecipe(result, candidates));
               if(items.contains(temp)){
                   return;
               } else{
                   changed = true;
                   items.remove(caller);
                   // Removing and inserting at the same index keeps the replacement in the tapped
                   // row's place.
                   items.add(caller, temp);
               }
                notifyDataSetChanged();
           }
        }
    }

    /**
     * Exact, case-sensitive name match that returns the first hit, or -1 when there is none.
     */
    private int indexOfRecipe(String recipeName, ArrayList<NameHolder> holders){
        for(NameHolder holder : holders){
            if(holder.getName().equals(recipeName)){
                return holders.indexOf(holder);
            }
        }
        return -1;
    }

    @Override
    public DolceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_mostradolce, parent, false);

        return new DolceViewHolder(v);
    }

    public static class DolceViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ImageView image;
        ConstraintLayout holder;
        boolean isPersonal;

        public DolceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgview_mostradolce);
            label = itemView.findViewById(R.id.textview_mostradolce);
            holder = itemView.findViewById(R.id.constraint_holderdolci);
            isPersonal = false;
            // Holders are never recycled, so each keeps the isPersonal flag set by its own bind.
            this.setIsRecyclable(false);
        }
    }
}
