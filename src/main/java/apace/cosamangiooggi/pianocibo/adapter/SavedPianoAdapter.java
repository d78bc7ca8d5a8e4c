/*
 * Shows the saved meal plans in a RecyclerView, newest first, and keeps a featured panel in the
 * host activity in step with the one plan marked as favourite in PianoStore. Star taps in a row,
 * or on the panel's own star, write the favourite to PianoStore, swap the filled and outlined star
 * icons, and then call showFeaturedPiano or clearFeaturedPiano. The shared state is
 * selectedHolder: the row whose star is filled, or null when no bound row is the favourite.
 * Tapping a row's delete icon opens DeletePianoDialog with this adapter and the row position, and
 * removePiano updates the store, the name list and the type map. Tapping a title opens
 * MostraPianoActivity in editing mode.
 */
package apace.cosamangiooggi.pianocibo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.dialogs.DeletePianoDialog;
import apace.cosamangiooggi.pianocibo.MostraPianoActivity;
import apace.cosamangiooggi.pianocibo.storage.PianoStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

public class SavedPianoAdapter extends RecyclerView.Adapter< SavedPianoAdapter.PianoViewHolder> {

    /**
     * Holds the list the caller passed in. The constructor reverses it in place, so the caller's
     * own list changes order too.
     */
    ArrayList<String> pianoNames;
    /**
     * Read once in the constructor. Binding and star taps read the favourite from PianoStore again
     * rather than from this field.
     */
    String favoritePianoName;
    AppCompatActivity activity;
    /**
     * Maps a plan name to its type codes 0–5, which colour the row's preview strips. The same map
     * goes to DeletePianoDialog, and removePiano drops the deleted name from it.
     */
    HashMap<String,ArrayList<Integer>> pianoTypes;

    /**
     * The holder whose star is filled. Star handlers compare against it to decide whether to set,
     * move or clear the favourite.
     */
    PianoViewHolder selectedHolder;

    /**
     * Panel views found in the activity, not in a row, so the activity's layout must already be
     * inflated when the adapter is built.
     */
    ConstraintLayout emptyLayout,preferitoLayout;

    public SavedPianoAdapter(ArrayList<String> pianoNames, AppCompatActivity activity,HashMap<String,ArrayList<Integer>> pianoTypes) {
        this.pianoNames = pianoNames;
        // Reversing puts the last stored name at position 0. For example, ["A","B","C"] is shown
        // as C, B, A.
        Collections.reverse(this.pianoNames);
        this.activity = activity;
        favoritePianoName = PianoStore.getInstance(activity).getFavoritePlanName();

        preferitoLayout = activity.findViewById(R.id.constraint_mostrapianopreferito);
        emptyLayout = activity.findViewById(R.id.constraint_mostrapianopreferitovuoto);

        // An empty favourite name means no plan is featured, so the panel stays as the layout
        // defines it.
        if(!favoritePianoName.equals(""))   showFeaturedPiano(favoritePianoName);

        // The panel's star acts as an unfavourite button. It never sets a favourite, only clears
        // the current one.
        activity.findViewById(R.id.img_starInPianoEvidenza).setOnClickListener(new View.OnClickListener() {//Reset preferito
            @Override
            public void onClick(View v)
            {
                clearFeaturedPiano();
                // The favourite is cleared even when its row is not bound yet.
                PianoStore.getInstance(activity).setFavoritePlan("");
                // The favourite's row may not have been bound yet, in which case there is no row
                // icon to reset.
                if(selectedHolder!=null)
                {
                    selectedHolder.starButton.setImageResource(R.drawable.ic_star_border_24px);
                    selectedHolder = null;
                }
            }
        });

        this.pianoTypes=pianoTypes;
    }


    /**
     * Converts Calendar's Sunday-first constants into a Monday-based index 0–6. For example,
     * Wednesday gives 2 and Sunday gives 6. The final return only runs if the day matches none of
     * the seven cases.
     */
    private int getDayIndex()
    {
        switch ((Calendar.getInstance().get(Calendar.DAY_OF_WEEK)))
        {
            case Calendar.MONDAY:
            {
                return 0;
            }

            case Calendar.TUESDAY:
            {
                return 1;
            }
            case Calendar.WEDNESDAY:
            {
                return 2;
            }
            case Calendar.THURSDAY:
            {
                return 3;
            }
            case Calendar.FRIDAY:
            {
                return 4;
            }
            case Calendar.SATURDAY:
            {
                return 5;
            }
            case Calendar.SUNDAY:
            {
                return 6;
            }
        }
        return 0;
    }

    /**
     * Inverse of getDayIndex, turning 0–6 into the localized day name. Any other index gives an
     * empty string.
     */
    private String getDayName(int dayIndex)
    {
        switch (dayIndex)
        {
            case 0:
                return activity.getString(R.string.lunedi);
            case 1:
                return activity.getString(R.string.martedi);
            case 2:
                return activity.getString(R.string.mercoledi);
            case 3:
                return activity.getString(R.string.giovedi);
            case 4:
                return activity.getString(R.string.venerdi);
            case 5:
                return activity.getString(R.string.sabato);
            case 6:
                return activity.getString(R.string.domenica);

        }
        return "";
    }
    /**
     * Starts the plan screen with the editing flag and the plan name as extras. Request code 0
     * sends its result back to the host activity, and the fade transition replaces the default
     * slide.
     */
    private void openPiano(String namePlan)
    {
        Intent i = new Intent(activity, MostraPianoActivity.class);
        i.putExtra("editingPiano",true);
        i.putExtra("nomePiano",namePlan);
        activity.startActivityForResult(i,0);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Disables the panel's star and title so the empty panel takes no taps. It cross-fades the
     * empty layout in over 2.5 s while the favourite layout fades out over 2 s, swaps their
     * visibility and blanks both preview images.
     */
    public void clearFeaturedPiano()
    {
        activity.findViewById(R.id.img_starInPianoEvidenza).setClickable(false);
        activity.findViewById(R.id.txt_titolopianoEvidenza).setClickable(false);

        AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(2000);
        out.setInterpolator(activity, android.R.interpolator.decelerate_cubic);

        AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(2500);
        in.setInterpolator(activity, android.R.interpolator.accelerate_quint);

        emptyLayout.startAnimation(in);
        preferitoLayout.startAnimation(out);
        preferitoLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        ImageView previewSinistra =  activity.findViewById(R.id.img_pianoPreffotosinistra);
        ImageView previewDestra =  activity.findViewById(R.id.img_pianoPreffotodestra);

        previewSinistra.setImageBitmap(null);
        previewDestra.setImageBitmap(null);
    }

    /**
     * Fills the panel for namePlan with today's two preview images, today's day name and a
     * clickable title. It runs at construction and whenever a row star makes a plan the favourite.
     */
    public void showFeaturedPiano(final String namePlan)
    {

        emptyLayout.setVisibility(View.GONE);
        preferitoLayout.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.img_starInPianoEvidenza).setClickable(true);

        ImageView previewSinistra =  activity.findViewById(R.id.img_pianoPreffotosinistra);
        ImageView previewDestra =  activity.findViewById(R.id.img_pianoPreffotodestra);

        final int dayIndex=getDayIndex();//mostra il piano del giorno corrente
        // Slot 0 feeds the left preview and slot 1 the right. A null slot clears that view instead
        // of keeping the previous plan's picture.
        Bitmap[] images = PianoStore.getInstance(activity).loadPlanImages(namePlan,dayIndex);
        final String dayName= getDayName(dayIndex);

        AlphaAnimation anim1 = new AlphaAnimation(0.0f, 1.0f);
        anim1.setDuration(800);
        anim1.setInterpolator(activity, android.R.interpolator.accelerate_quad);

        AlphaAnimation anim2 = new AlphaAnimation(0.0f, 1.0f);
        anim2.setDuration(1600);
        anim2.setInterpolator(activity, android.R.interpolator.accelerate_quint);

        if(images[0]!=null)
        {
            previewSinistra.setImageBitmap(images[0]);
            // The two previews fade in over 0.8 s and 1.6 s, so the right image appears after the
            // left.
            previewSinistra.startAnimation(anim1);
        }
        else previewSinistra.setImageBitmap(null);

        if(images[1]!=null)
        {
            previewDestra.setImageBitmap(images[1]);
            previewDestra.startAnimation(anim2);
        }
        else previewDestra.setImageBitmap(null);


        TextView titoloPiano = activity.findViewById(R.id.txt_titolopianoEvidenza);
        titoloPiano.setText(namePlan);

        AlphaAnimation ownAlpha = new AlphaAnimation(0.0f, 1.0f);
        ownAlpha.setDuration(2000);
        ownAlpha.setInterpolator(activity, android.R.interpolator.decelerate_quint);

        // Grows the day-name box vertically from zero to full height with a bounce over 0.4 s,
        // keeping its width unchanged.
        ScaleAnimation ownScale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        ownScale.setDuration(400);
        ownScale.setInterpolator(activity, android.R.interpolator.bounce);

        activity.findViewById(R.id.constraintMostraNomeGiorno).startAnimation(ownScale);
        ((TextView) activity.findViewById(R.id.txt_nomegiornoattuale)).setText(dayName);

        titoloPiano.setClickable(true);
        // The listener is replaced on each call, so the title always opens the plan featured most
        // recently.
        titoloPiano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openPiano(namePlan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pianoNames.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final PianoViewHolder holder, final int position) {

        holder.titleView.setText(pianoNames.get(position));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The name comes from the displayed title. The dialog also receives the
                    // current item count and the position captured at bind time.
                    String pianoDaEliminare=holder.titleView.getText().toString();
                    int totalItem=getItemCount();

                    DeletePianoDialog deleteDialog = DeletePianoDialog.createInstance(pianoDaEliminare,totalItem,SavedPianoAdapter.this,position,pianoTypes);
                    // The dialog is not shown again if createInstance returns null or the instance
                    // is already attached.
                    if(deleteDialog == null || deleteDialog.isAdded())
                    {
                        return;
                    }
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    // Any dialog already tagged "dialog" is removed in the same transaction. The
                    // transaction goes on the back stack, so Back pops the new dialog.
                    Fragment prevFragment = activity.getSupportFragmentManager().findFragmentByTag("dialog");
                    if(prevFragment != null) ft.remove(prevFragment);

                    ft.addToBackStack(null);

                    deleteDialog.show(ft, "dialog");
                }
                catch (NullPointerException e){}
            }
        });

        // Each bind checks the stored favourite, and a matching row becomes selectedHolder with a
        // filled star.
        String favoriteName = PianoStore.getInstance(activity).getFavoritePlanName();

        if(holder.titleView.getText().toString().equals(favoriteName))
        {
            holder.starButton.setImageResource(R.drawable.ic_star_24px);
            selectedHolder = holder;
        }

        holder.starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Three cases. With no favourite, this row becomes the favourite. If another row
                // is the favourite, it moves here. If this row already is, it is cleared. For
                // example, with A featured, tapping B outlines A's star, fills B's, stores B and
                // shows B in the panel.
                if(selectedHolder == null)
                {
                    holder.starButton.setImageResource(R.drawable.ic_star_24px);
                    String nomePiano = holder.titleView.getText().toString();
                    PianoStore.getInstance(activity).setFavoritePlan(nomePiano);
                    showFeaturedPiano(nomePiano);
                    selectedHolder = holder;
                }
                else if(!holder.titleView.getText().toString().equals(selectedHolder.titleView.getText().toString()))
                {
                    selectedHolder.starButton.setImageResource(R.drawable.ic_star_border_24px);
                    selectedHolder = holder;
                    holder.starButton.setImageResource(R.drawable.ic_star_24px);
                    String nomePiano = holder.titleView.getText().toString();
                    PianoStore.getInstance(activity).setFavoritePlan(nomePiano);
                    showFeaturedPiano(nomePiano);
                }
                else
                {
                    // Tapping the star of the favourite row again clears the store and the panel
                    // and leaves no holder selected.
                    holder.starButton.setImageResource(R.drawable.ic_star_border_24px);
                    PianoStore.getInstance(activity).setFavoritePlan("");
                    selectedHolder.starButton.setImageResource(R.drawable.ic_star_border_24px);
                    selectedHolder = null;
                    clearFeaturedPiano();
                }
            }
        });

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openPiano(holder.titleView.getText().toString());
            }
        });

        ArrayList<Integer> pianoClips;

        // Looked up by the shown title. A plan with no entry in the map keeps the strips' layout
        // colours.
        pianoClips = pianoTypes.get(holder.titleView.getText().toString());

        if(pianoClips!=null)
        {
            int i = 0,a = 0;
            try{

                // Walks every code but colours only the first six strips. For example, 8 codes
                // colour strips 0–5 and skip the last two. A code outside 0–5 keeps the starting
                // value 1 instead of a resource colour.
                while (a < pianoClips.size())
                {
                    int clip = pianoClips.get(a);
                    int color = 1;
                    switch(clip)
                    {
                        case 0:
                            color = activity.getResources().getColor(R.color.type0);
                            break;
                        case 1:
                            color = activity.getResources().getColor(R.color.type1);
                            break;
                        case 2:
                            color = activity.getResources().getColor(R.color.type2);
                            break;
                        case 3:
                            color = activity.getResources().getColor(R.color.type3);
                            break;
                        case 4:
                            color = activity.getResources().getColor(R.color.type4);
                            break;
                        case 5:
                            color = activity.getResources().getColor(R.color.type5);
                            break;
                    }

                    if(i < 6)
                    {
                        holder.previewLayouts[i].setBackgroundColor(color);
                        i++;
                    }
                    a++;
                }
            }

            catch(NullPointerException e){}
        }
    }

    @Override
    public PianoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row inflates its own layout, since view types are unique per position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_mostrapianisalvati, parent, false);
        return new PianoViewHolder(view);
    }

    /**
     * Deletes the plan at position from PianoStore, the name list and the type map. When the list
     * becomes empty, the "no saved plan" layout scales in with an overshoot.
     */
    public void removePiano(int position) {
        String pianoName= pianoNames.get(position);
        PianoStore.getInstance(activity).removePlan(pianoName);
        // remove(Object) drops the first entry equal to the name that was just read at position.
        pianoNames.remove(pianoName);

        if(getItemCount() == 0)
        {
            ConstraintLayout constraintPianoNonSalvato = activity.findViewById(R.id.constraint_mostranessunpianosalvato);
            // Scales both axes from 0 to 1 around the absolute pixel point (1,1), so the layout
            // grows from its top-left corner.
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f);
            anim.setDuration(1000);
            anim.setInterpolator(activity, android.R.interpolator.overshoot);

            constraintPianoNonSalvato.startAnimation(anim);
            constraintPianoNonSalvato.setVisibility(View.VISIBLE);
        }
        pianoTypes.remove(pianoName);
        // notifyDataSetChanged follows the removal, so every row is rebound and the position
        // captured by each delete listener matches the shortened list.
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
    public static class PianoViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        ImageView deleteButton,starButton;
        /**
         * Six strips, which matches the i < 6 limit in onBindViewHolder.
         */
        LinearLayout[] previewLayouts = new LinearLayout[6];

        public PianoViewHolder(View itemView)
        {
            super(itemView);
            // Marks the holder as not recyclable, so a bound row keeps its listeners and colours
            // instead of being reused.
            this.setIsRecyclable(false);
            titleView =  itemView.findViewById(R.id.txt_titoloPianoSalvato);
            deleteButton = itemView.findViewById(R.id.img_deletepiano);
            starButton = itemView.findViewById(R.id.img_setpianopreferito);

            ImageView pianoClips = itemView.findViewById(R.id.img_pianoclips);
            // setElevation exists only from API 21, so older devices skip the raised shadow.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                pianoClips.setElevation(15);

            CardView cardPianoPreview = itemView.findViewById(R.id.cardPreviewPiano);
            previewLayouts[0] = itemView.findViewById(R.id.linlay_0_previewpiano);
            previewLayouts[1] = itemView.findViewById(R.id.linlay_1_previewpiano);
            previewLayouts[2] = itemView.findViewById(R.id.linlay_2_previewpiano);
            previewLayouts[3] = itemView.findViewById(R.id.linlay_3_previewpiano);
            previewLayouts[4] = itemView.findViewById(R.id.linlay_4_previewpiano);
            previewLayouts[5] = itemView.findViewById(R.id.linlay_5_previewpiano);
        }
    }

}
