package apace.cosamangiooggi.pianocibo.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NamePair;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class PianoStore {

    private static PianoStore instance = null;

    Activity activity;

    private PianoStore(Activity activity){
        this.activity = activity;
    }
    
    /**
     * Takes the largest centred square. Example: 400x600 gives a 400x400 crop starting at y = 300
     * - 200 = 100; 600x400 starts at x = 100. A null bitmap gives null.
     */
    private Bitmap squareCrop(Bitmap bitmap){
        if(bitmap == null){
            return null;
        }
        int edgeHeigh = bitmap.getHeight();
        int edgeWidth = bitmap.getWidth();

        if(edgeHeigh > edgeWidth){
            return Bitmap.createBitmap(bitmap, 0,edgeHeigh/2-edgeWidth/2, edgeWidth, edgeWidth);
        }

        return Bitmap.createBitmap(bitmap, edgeWidth/2-edgeHeigh/2,0, edgeHeigh, edgeHeigh);
    }

    /**
     * Keeps one shared instance but swaps in the activity of every call, so later reads, writes
     * and view lookups go through the most recent activity.
     */
    public static PianoStore getInstance(Activity activity) {
        if(instance == null){
            instance = new PianoStore(activity);
        }
        instance.activity = activity;
        return instance;
    }

    private String toJson(PianoCibo pianoCibo){
        //Converto l'oggetto pianoCibo in stringJson
        Gson gson = new Gson();

        return gson.toJson(pianoCibo);
    }

    /**
     * dayIndex is an index into the plan's recipe pairs, and an index outside the list is not
     * caught. A name starting with '#' is looked up without the '#' and with the flag set to true.
     * Returns {left, right}: a disabled side, or either side of a missing plan or day, shows the
     * empty plate, and an enabled side with no recipe or bitmap shows the splash image.
     */
    public Bitmap[] loadPlanImages(String planName, int dayIndex){
        PianoCibo plan = loadPlan(planName);
        NamePair recipeNames = null;
        try{
            // A null plan or recipe list lands in the catch below. This clears the favourite so
            // the missing plan is not loaded again.
            recipeNames = plan.getRecipes().get(dayIndex);
        }catch (NullPointerException e){
            //Lanciata quando il piano o le sue ricette non esistono più
            setFavoritePlan("");

        }

        GlobalVars globalVars = ((GlobalVars) activity.getApplicationContext());
        Bitmap leftImage = null, rightImage = null;
        Recipe leftRecipe = null, rightRecipe = null;
        if(recipeNames != null){
            try{
                // An empty name makes charAt throw StringIndexOutOfBoundsException, which the
                // catch below does not handle.
                if(recipeNames.getFirst().charAt(0) == '#'){
                    leftRecipe = globalVars.getRecipe(recipeNames.getFirst().substring(1), true);
                }else{
                    leftRecipe = globalVars.getRecipe(recipeNames.getFirst(), false);
                }
            }catch (NullPointerException e){
                leftImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.piattovuoto);
            }
            try{
                if(recipeNames.getSecond().charAt(0) == '#'){
                    rightRecipe = globalVars.getRecipe(recipeNames.getSecond().substring(1), true);
                }else{
                    rightRecipe = globalVars.getRecipe(recipeNames.getSecond(), false);
                }
            }catch (NullPointerException e){
                rightImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.piattovuoto);
            }
        }
        if(recipeNames == null || !recipeNames.isFirstEnabled()){
            leftImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.piattovuoto);
        }else{
            try{
                if(leftRecipe != null)
                    leftImage = squareCrop(leftRecipe.getBitmap(activity.getApplicationContext()));
                if(leftImage == null){
                    //Colpito quando non c'è immagine o quando è stato settato nulla
                    leftImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_pan_splash);
                }
            }catch (NullPointerException e){
                leftImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_pan_splash);
            }
        }
        if(recipeNames == null || !recipeNames.isSecondEnabled()){
            rightImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.piattovuoto);
        }else{
            try{
                if(rightRecipe != null)
                    rightImage = squareCrop(rightRecipe.getBitmap(activity.getApplicationContext()));
                if(rightImage == null){
                    //Colpito quando non c'è immagine o quando è stato settato nulla
                    rightImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_pan_splash);
                }
            }catch (NullPointerException e){
                rightImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_pan_splash);
            }
        }

        return new Bitmap[]{leftImage, rightImage};
    }

    public ArrayList<String> getPlanNames() {
        SharedPreferences sP = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE);

        ArrayList<String> planList = new ArrayList<>();

        try {
            // Names are stored as one JSON array string. A missing key reads as "[]", which gives
            // an empty list.
            JSONArray jsonArray = new JSONArray(sP.getString("Set_NomiPIANICIBO", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every entry must be a String. On a parse or cast error the names read before it
                // are still returned.
                planList.add((String) jsonArray.get(i));
            }
        } catch (JSONException ignored) {

        }catch (ClassCastException classCastException){
            sP.edit().remove("Set_NomiPIANICIBO");
        }

        return planList;
    }


    public HashMap<String, ArrayList<Integer>> getPlanDays(){
        HashMap<String, ArrayList<Integer>> namesAndDays = new HashMap<>();

        for(String planName : getPlanNames()){
            // Each character of the days string is read as one digit, so each value is 0-9. A
            // non-digit throws NumberFormatException. Duplicates are kept.
            String days = loadPlan(planName).getDays();
            ArrayList<Integer> daysOfPlan = new ArrayList<>();
            for(int i = 0; i < days.length(); i++){
                daysOfPlan.add(Integer.parseInt(String.valueOf(days.charAt(i))));
            }
                //Ordino i giorni del piano in namesAndDays in ordine crescente
                Collections.sort(daysOfPlan);
                namesAndDays.put(planName, daysOfPlan);
        }
        return namesAndDays;
    }

    public String getFavoritePlanName(){
        SharedPreferences sP = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE);


        return sP.getString("Str_pianopref", "");
    }

    public String getNotes(){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE);

        return sharedPreferences.getString("Str_notes", "");
    }

    public PianoCibo loadPlan(String planName) {

        SharedPreferences sP = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE);

        Gson gson = new Gson();

        return gson.fromJson(sP.getString(planName, ""), PianoCibo.class);

    }

    //Rimuove il piano da sP
    public void removePlan(String planName){

        // apply() updates the in-memory values at once, so the getPlanNames call below still finds
        // this name in the list and can drop it.
        SharedPreferences.Editor editor = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE).edit();

        editor.remove(planName);
        editor.apply();

        {//Rimuovo questo piano dalla planList salvata in editor
            ArrayList<String> planList = getPlanNames();

            planList.remove(planName);


            editor.remove("Set_NomiPIANICIBO");//Rimuovo NomiPiani per riscrivere la lista dei nomi aggiornata
            editor.putString("Set_NomiPIANICIBO", new JSONArray(planList).toString());

            editor.apply();
        }

        {//Rimuovo piano preferito se il piano da rimuovere è quello preferito
            //1) Rimuovo il piano preferito da Piani preferiti

            if (getFavoritePlanName().equals(planName)) {


                //Sarà vuoto poiché il piano viene cancellato, e grazie a questo metodo
                // la stringa viene per eliminare il riferimento al piano preferito
                setFavoritePlan("");

                //2) Transizione per effetto fade
                AlphaAnimation alphaAnimationRimpicciolisci = new AlphaAnimation(1f, 0f);
                alphaAnimationRimpicciolisci.setDuration(2000);
                alphaAnimationRimpicciolisci.setInterpolator(activity, android.R.interpolator.decelerate_cubic);

                AlphaAnimation alphaAnimationFacciograndirefaccioappari = new AlphaAnimation(0f, 1f);
                alphaAnimationFacciograndirefaccioappari.setDuration(2500);
                alphaAnimationFacciograndirefaccioappari.setInterpolator(activity, android.R.interpolator.accelerate_quint);

                ConstraintLayout constraint_piano_preferito_mostra = activity.findViewById(R.id.constraint_mostrapianopreferito);
                ConstraintLayout constraint_piano_preferito_mostraVuoto = activity.findViewById(R.id.constraint_mostrapianopreferitovuoto);

                // Both fades start before the visibility switch. The empty view fades in over 2500
                // ms while the old one fades out over 2000 ms.
                constraint_piano_preferito_mostraVuoto.startAnimation(alphaAnimationFacciograndirefaccioappari);
                constraint_piano_preferito_mostra.startAnimation(alphaAnimationRimpicciolisci);

                constraint_piano_preferito_mostra.setVisibility(View.GONE);
                constraint_piano_preferito_mostraVuoto.setVisibility(View.VISIBLE);

                //3) Rimuovere immagini if (piatto visualizzato è preferito) rimuovi immagini
                ImageView img_sinistra = activity.findViewById(R.id.img_pianoPreffotosinistra);
                ImageView img_destra = activity.findViewById(R.id.img_pianoPreffotodestra);

                img_sinistra.setImageBitmap(null);
                img_destra.setImageBitmap(null);

            }

        }

    }

    /**
     * Returns false only when the title changed to one another plan already uses. Keeping the same
     * title is allowed and overwrites the entry.
     */
    public boolean updatePlan(String name, PianoCibo modified){
            SharedPreferences sP = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE);

            ArrayList<String> planList = getPlanNames();

            //Se il piano ha cambiato nome e tale nome ce l'ha già un altro piano... ritorno false indicando che non valido
            if(!name.equals(modified.getTitle()))
                if(planList.contains(modified.getTitle())) return false;

            SharedPreferences.Editor editor = sP.edit();

            //Nel caso in cui il piano modificato sia anche il preferito aggiorno il nome
            String favoritePlan = sP.getString("Str_pianopref", "");
            if(favoritePlan != null && favoritePlan.equals(name)){
                editor.putString("Str_pianopref", modified.getTitle());
            }

            // Within one editor, removals are applied before puts whatever the call order. So when
            // the title is unchanged, the new JSON stays under the same key.
            editor.remove(name);//Rimuovo l'originale
            editor.putString(modified.getTitle(), toJson(modified)); //Aggiungo modificato

            {//Aggiungo il piano aggiornato alla stringKey di array di nomi dei piani e salvo la stessa in sP
                // A renamed or edited plan moves to the end of the name list.
                planList.remove(name);
                planList.add(modified.getTitle());

                editor.putString("Set_NomiPIANICIBO", new JSONArray(planList).toString());
                editor.apply();
            }
        return true;
    }

    public void setNotes(String notes){
        SharedPreferences.Editor editor = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE).edit();
        // The removal is applied before the put, so the new notes are what remain.
        editor.remove("Str_notes");
        editor.putString("Str_notes", notes);
        editor.apply();
    }

    /**
     * Returns false and writes nothing when a plan with this title already exists. The plan is
     * stored under its title, and that title is added to the end of the name list.
     */
    public boolean savePlan(PianoCibo newPlan) {
        SharedPreferences sP = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE);

        ArrayList<String> planList = getPlanNames();
        if (planList == null) planList = new ArrayList<>();
        if(!planList.contains(newPlan.getTitle())) {


            SharedPreferences.Editor editor = sP.edit();

            {//Aggiungo il mio piano alla stringKey di array di nomi dei piani e salvo la stessa in sP
                planList.add(newPlan.getTitle());

                editor.putString("Set_NomiPIANICIBO", new JSONArray(planList).toString());
            }
            //Salvo la stringa dell'oggetto pianoCibo
            String str_pianoCibo = toJson(newPlan);
            editor.putString(newPlan.getTitle(), str_pianoCibo);

            editor.apply();
            return true;
        }
        return false;
    }

    public void setFavoritePlan(String planName){

        //Piano Preferito
        SharedPreferences.Editor editor = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE).edit();
        // The removal is applied before the put. An empty string means there is no favourite.
        editor.remove("Str_pianopref");
        editor.putString("Str_pianopref", planName);
        editor.apply();

    }

    //Rimuove i riferimenti alla ricetta (nei giorni o nei dolci) da tutti i piani salvati
    public void removeRecipeFromPlans(String name, boolean isPhoto){
        SharedPreferences sP = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE);

        ArrayList<String> planNames = getPlanNames();
        PianoCibo plan;

        if (planNames != null && planNames.size() > 0) {
            Gson gson = new Gson();

            SharedPreferences.Editor editor = sP.edit();

            //Itero la lista dei nomi per prendere tutti i piani
            for (String s : planNames) {

                //Trasformo la stringa del piano in oggetto PianoCibo
                plan = gson.fromJson(sP.getString(s, ""), PianoCibo.class);

                // Only plans that changed are rewritten. Each is saved under its title, which must
                // still match the key it was read from.
                if(plan.removeRecipe(name)){
                    editor.remove(plan.getTitle());
                    editor.putString(plan.getTitle(), toJson(plan));
                    editor.apply();
                };
            }
        }
    }

    /**
     * Equal names return early, so no plan is read or rewritten.
     */
    public void replaceRecipeInPlans(String oldName,String newName,boolean isPhoto){
        if(oldName.equals(newName)) return;

        SharedPreferences sP = activity.getSharedPreferences("PIANICIBO", Context.MODE_PRIVATE);

        ArrayList<String> planNames = getPlanNames();
        PianoCibo plan;

        if (planNames != null && planNames.size() > 0) {
            Gson gson = new Gson();

            SharedPreferences.Editor editor = sP.edit();

            //Itero la lista dei nomi per prendere tutti i piani
            for (String s : planNames) {

                //Trasformo la stringa del piano in oggetto PianoCibo
                plan = gson.fromJson(sP.getString(s, ""), PianoCibo.class);

                if(plan.replaceRecipe(oldName, newName)){
                    editor.remove(plan.getTitle());
                    editor.putString(plan.getTitle(), toJson(plan));
                    editor.apply();
                };
            }
        }
    }
}
