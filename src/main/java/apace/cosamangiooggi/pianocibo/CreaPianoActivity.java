/*
 * Lets the user choose how many recipes of each of seven types a food plan should hold, shows how
 * many recipes per type are left once blacklisted ingredients are removed, and on request draws
 * random recipes and opens MostraPianoActivity with them. Text watchers on the count fields keep
 * remainingCount and typeCounts current as the user types. The generate button reads the fields
 * again, and generatePiano uses the tracked totals to decide whether the plan can be built.
 * onCreate must store globalVars before refreshAvailability runs, because that method groups the
 * recipes through it.
 */
package apace.cosamangiooggi.pianocibo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.dialogs.TutorialDialog;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CreaPianoActivity extends AppCompatActivity {

    private GlobalVars globalVars;
    private ArrayList<String> blacklist;
    /**
     * Slots still unassigned among types 0 to 5, which together must reach exactly 14; it drops to
     * 0 when the plan is complete and is kept in step by setTypeCount.
     */
    private int remainingCount = 14;
    /**
     * Extra-type slots left out of a maximum of 7; only watchRemainder changes it.
     */
    private int remainingExtra = 7;
    /**
     * Current per-type counts as seen by the watchers; index 6 holds the extras and is not part of
     * the 14-slot total.
     */
    private int[] typeCounts = new int[7];

    /**
     * Gives back the old count for this type, then takes away the new one, so remainingCount
     * always reflects the difference. E.g. typeCounts[2]=3, remainingCount=5, value 4: 5+3-4 = 4.
     */
    private void setTypeCount(int index, int value)
    {
        remainingCount += typeCounts[index];
        remainingCount -= value;
        typeCounts[index] = value;
    }

    /**
     * Slides the six availability cards up from the bottom, each one second long with an
     * overshoot, so they bounce slightly past their place.
     */
    private void animateCards() {

        FrameLayout frame0 = findViewById(R.id.card_num_0);
        FrameLayout frame1 = findViewById(R.id.card_num_1);
        FrameLayout frame2 = findViewById(R.id.card_num_2);
        FrameLayout frame3 = findViewById(R.id.card_num_3);
        FrameLayout frame4 = findViewById(R.id.card_num_4);
        FrameLayout frame5 = findViewById(R.id.card_num_5);


        // Only API 19 gets its corner radius set here; on other levels the cards keep their radius
        // from the layout.
        if(Build.VERSION.SDK_INT== Build.VERSION_CODES.KITKAT) //solo su API 19: reimposta il raggio delle card
        {
            CardView card0 = findViewById(R.id.card_0);
            CardView card1 = findViewById(R.id.card_1);
            CardView card2 = findViewById(R.id.card_2);
            CardView card3 = findViewById(R.id.card_3);
            CardView card4 = findViewById(R.id.card_4);
            CardView card5 = findViewById(R.id.card_5);

            ArrayList<CardView> listacard = new ArrayList<>();
            listacard.add(card0);listacard.add(card1);listacard.add(card2);listacard.add(card3);listacard.add(card4);listacard.add(card5);
            for (CardView cardview: listacard)
            {
                cardview.setRadius(8.0f);

            }
        }



        Animation animation0 = AnimationUtils.loadAnimation(this, R.anim.bottom_totop);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.bottom_totop);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.bottom_totop);
        Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.bottom_totop);
        Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.bottom_totop);
        Animation animation5 = AnimationUtils.loadAnimation(this, R.anim.bottom_totop);
        animation0.setDuration(1000);
        animation1.setDuration(1000);
        animation2.setDuration(1000);
        animation3.setDuration(1000);
        animation4.setDuration(1000);
        animation5.setDuration(1000);
        animation0.setStartOffset(0);
        // Each card starts 200 ms after the previous one, so the last card begins at 1000 ms and
        // the whole set finishes at 2000 ms.
        animation1.setStartOffset(200);
        animation2.setStartOffset(400);
        animation3.setStartOffset(600);
        animation4.setStartOffset(800);
        animation5.setStartOffset(1000);

        animation0.setInterpolator(this,android.R.interpolator.overshoot);
        animation1.setInterpolator(this,android.R.interpolator.overshoot);
        animation2.setInterpolator(this,android.R.interpolator.overshoot);
        animation3.setInterpolator(this,android.R.interpolator.overshoot);
        animation4.setInterpolator(this,android.R.interpolator.overshoot);
        animation5.setInterpolator(this,android.R.interpolator.overshoot);


        frame0.startAnimation(animation0);
        frame1.startAnimation(animation1);
        frame2.startAnimation(animation2);
        frame3.startAnimation(animation3);
        frame4.startAnimation(animation4);
        frame5.startAnimation(animation5);


    }

    /**
     * Fills a plan from listeComplete by the counts in numeroParametri and decrements those counts
     * in place as recipes are picked. It opens the plan screen only when the watched total is
     * complete and enough distinct recipes were found; otherwise it shows a toast.
     */
    private void generatePiano(int[] numeroParametri, ArrayList<Recipe>[] listeComplete, ArrayList<String> forbidden_ingredients, boolean soloPersonali)
    {
        // Built before the pick loop because that loop lowers numeroParametri, and a fully filled
        // type would then no longer count as selected.
        String stringaTipologiePiano = getSelectedTypes(numeroParametri);
        ArrayList<Integer> lista = new ArrayList<>();

        for(int i=0;i!=numeroParametri.length;++i)
        {
            if(numeroParametri[i] > 0) {
                lista.add(i);
            }
        }


        //creare mappa che gli dice da cosa iniziare a riempire
        ArrayList<Integer> orderedListeComplete = orderTypesByScarcity(listeComplete);
        // Selected types in scarcity order. Picks are checked against every type already filled,
        // so a recipe listed under several types goes to the type with the fewest recipes first.
        ArrayList<Integer> orderedCapatableList = new ArrayList<>();
        //remove elements from OL not present in lista
        for(int i=0;i!=orderedListeComplete.size();++i)
        {
            if(lista.contains(orderedListeComplete.get(i))) {
                orderedCapatableList.add(orderedListeComplete.get(i));
            }
        }

        // Maps each picked recipe key to its type. Keys of recipes with a photo path get a leading
        // '#', so the same name can appear once with and once without a photo.
        HashMap<String, Integer> possessedRecipesToTypes = new HashMap<>();

        for(int i=0;i!=orderedCapatableList.size();++i)
        {
            int currentType = orderedCapatableList.get(i);
            if(numeroParametri[currentType] > 0)
            {
                ArrayList<Recipe> type = listeComplete[currentType];
                int updatedParameter = numeroParametri[currentType];
                // A copy is shuffled so the shared list in listeComplete keeps its order.
                ArrayList<Recipe> shufflabletype = new ArrayList<>(type);
                Collections.shuffle(shufflabletype); //evitare di aggiungere sempre le stesse
                // Stops when the list runs out or the requested count is met. If recipes run out,
                // updatedParameter stays above zero and the map simply holds fewer entries.
                for(int j=0;j!=shufflabletype.size() && updatedParameter!=0;++j)
                {
                    // Accepted only if its key is not in the map yet and none of its ingredients
                    // is forbidden; the key form matches the put below.
                    Recipe shufCurRecipe = shufflabletype.get(j); //ricetta random a cui accedere

                    //se non ce l'ho già e non interseca gli ingredienti vietati...
                    if((((!shufCurRecipe.hasPhotoPath() && !possessedRecipesToTypes.containsKey(shufCurRecipe.getName())) || (shufCurRecipe.hasPhotoPath() && !possessedRecipesToTypes.containsKey('#' + shufCurRecipe.getName()))) )&& !shufCurRecipe.intersectsIngredients(forbidden_ingredients))
                    {
                        possessedRecipesToTypes.put((shufCurRecipe.hasPhotoPath()?'#' + shufCurRecipe.getName():shufCurRecipe.getName()),currentType);
                        --updatedParameter;
                    }
                }

                // Leaves the number of recipes still missing for this type, 0 when the type was
                // filled completely.
                numeroParametri[currentType] = updatedParameter;
            }
        }



        //only if all cards are filled open the activity, show warning otherwise
        if(remainingCount==0)
        {
            // Every picked recipe adds to the map size, type 6 extras included, so the picked
            // extras are subtracted before checking for the 14 main slots. E.g. 16 picked with 3
            // extras among them gives 13, and the plan is refused.
            if(possessedRecipesToTypes.size()-getTypeKeys(possessedRecipesToTypes,6).size() >= 14)
            {
                // Lists every allowed recipe of the needed types, picked ones included, so the
                // plan screen has alternatives to offer.
                ArrayList<String>[] splittedLists = buildCandidateLists(listeComplete, forbidden_ingredients, soloPersonali);

                Intent i = new Intent(this, MostraPianoActivity.class);

                GlobalVars vars = (GlobalVars) getApplicationContext();

                // Extras are named by a prefix plus the type index, e.g. prefix + 3 for type 3,
                // and each of the seven types gets both a found list and an others list.
                String foundKeyPrefix = vars.getFoundTypeKey();
                String othersKeyPrefix = vars.getOthersTypeKey();

                for(int z=0;z!=7;++z)
                {
                    String foundListType = foundKeyPrefix + z;
                    String othersListType = othersKeyPrefix + z;

                    // Key order follows HashMap iteration, not the shuffled pick order.
                    i.putExtra(foundListType,getTypeKeys(possessedRecipesToTypes,z));
                    i.putExtra(othersListType,splittedLists[z]);
                }
                i.putExtra(vars.getTypeCountKey(),7); //numero di tipologie
                i.putExtra("blacklist",forbidden_ingredients);
                i.putExtra("tipologieDelPiano",stringaTipologiePiano);
                i.putExtra("soloPersonali",soloPersonali);

                // Together these two flags reuse an existing MostraPianoActivity at the top and
                // close any activities above it.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }

            else
            {
                // Reached when the fields total 14 but the recipes left after filtering cannot
                // fill them all.
                String message = getResources().getString(R.string.toast_impossibilecrearepiano);
                Toast.makeText(this,message,Toast.LENGTH_LONG).show();
            }

        }

        else
        {
            String message;
            // A single missing slot uses the singular wording with no number; otherwise the count
            // sits between the two parts, e.g. "start 3 end".
            if(remainingCount==1) {
                message = getApplicationContext().getString(R.string.txt_creapiano_inserirealtre_start_solouna) + " " + getApplicationContext().getString(R.string.txt_creapiano_inserirealtre_end_solouna);
            }
            else {
                message = getApplicationContext().getString(R.string.txt_creapiano_inserirealtre_start) + " " + remainingCount + " " + getApplicationContext().getString(R.string.txt_creapiano_inserirealtre_end);
            }
            Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
        }



    }

    //gets ony the keys with the right type
    private ArrayList<String> getTypeKeys(HashMap<String,Integer> map, int typeValue)
    {
        // Returns the keys mapped to typeValue. An empty map or an unused type gives an empty
        // list, never null.
        ArrayList<String> tipoSpecifico = new ArrayList<>();
        for(String key: map.keySet())
        {
            // The stored Integer is unboxed for the comparison, so equal values match even beyond
            // the Integer cache range.
            if(map.get(key)==typeValue)
            {
                tipoSpecifico.add(key);
            }
        }
    return tipoSpecifico;
    }

    private void attachCountWatchers()
    {
        // Depends on findCountFields returning the fields in type order, with the extras field
        // last.
        final ArrayList<EditText> editvalues = findCountFields();
        // The extras field gets its own watcher, which caps it at 7 on its own.
        watchRemainder(editvalues.get(editvalues.size()-1));
        // Stops one short of the list, so only fields 0 to 5 get this watcher. Field 6 is handled
        // by watchRemainder, attached above, and stays outside the 14 total.
        for (int i=0;i!=editvalues.size()-1;++i)
        {
            final EditText field = editvalues.get(i);
            final int index = i;
            try {
                field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        //ignorato
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //ignorato
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Stays 0 when the text is empty or not a number, so clearing a field
                        // frees its whole count.
                        int val = 0;
                        try {
                            val = Integer.parseInt(s.toString());
                        }
                        catch(NumberFormatException NFE)
                        {
                            //side effect of digit deletion
                        }

                        if(textEquals(field, val))
                        {
                            // Zeroing first puts this type's count back into remainingCount, so
                            // the clamp can compare against everything this field may still use.
                            // E.g. remaining 2, this type 3, user types 9: remaining becomes 5,
                            // the text is rewritten to "5", and remaining ends at 0. The rewrite
                            // runs this watcher again with 5, which leaves the same totals.
                            setTypeCount(index,0); //se devo rimuovere diventa 0 e poi aggiungo la differenza

                            //figure out remaining count left
                            if(val > remainingCount) {val = remainingCount; s.replace(0,s.length(),Integer.toString(val));}

                            // Takes the clamped value out of the pool and records it for this
                            // type.
                            setTypeCount(index,val);
                        }
                    }
                });
            }
            catch (NullPointerException NPE) { }

        }
    }

    private void setupCreateButton ()
    {
        Button createbutton = findViewById(R.id.piano_btn_creapiano);
        createbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenerateClick();
            }
        });
    }

    /**
     * Keeps the extras field within 0 to 7 and mirrors its value into typeCounts[6], without
     * touching remainingCount.
     */
    private void watchRemainder(final EditText card6)
    {
        card6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int i = Integer.parseInt(s.toString());
                    if(textEquals(card6,i))
                    {
                        // Recomputed from 7 each time instead of by difference, so repeated edits
                        // cannot drift.
                        remainingExtra = 7; // 7 max
                        remainingExtra -= i;

                        // Anything above 7 is rewritten to "7". E.g. typing 9 gives -2, then 0
                        // extras left and typeCounts[6] = 7.
                        if(remainingExtra < 0) {
                            remainingExtra = 0;
                            s.replace(0,s.length(),String.valueOf(7));
                        }
                    }
                    // When the text is empty, parsing fails before this line, so typeCounts[6]
                    // keeps its last value instead of dropping to 0.
                    typeCounts[typeCounts.length-1] = 7-remainingExtra;

                }

                catch(NumberFormatException NFE)
                {
                    //ignore, deletion of digits
                }
                catch (NullPointerException NPE)
                {
                    //ignore
                }
            }
        });

    }

    /**
     * Returns type indices from fewest to most recipes, with types that start empty at the end.
     * E.g. sizes [3,0,5,3,1,0,2] give 4,6,0,3,2 and then 1,5. On equal sizes the lower index comes
     * first, because only a strictly smaller size replaces the current pick.
     */
    private ArrayList<Integer> orderTypesByScarcity(ArrayList<Recipe>[] lists)
    {
        ArrayList<Integer> orderedList = new ArrayList<>();
        ArrayList<Integer> zeroList = new ArrayList<>();
        ArrayList<ArrayList<Recipe>> redundantLists = new ArrayList<>();
        // Works on copies, because each pass clears the list it has just ordered. Indices 0 to 6
        // are copied, so lists needs seven entries.
        for(int i=0;i!=7;++i) {redundantLists.add(new ArrayList<Recipe>()); redundantLists.get(i).addAll(lists[i]);}


        int smallestIndex = -1;
        int smallestSize = -1;

        boolean haveAllLists = false;
        // Each pass adds the smallest non-empty copy and empties it. Empty copies are counted anew
        // every pass.
        do
        {
            zeroList.clear();
            for(int i=0;i!=redundantLists.size();++i)
            {
                ArrayList<Recipe> currentList = redundantLists.get(i);
                int currentSize = currentList.size();
                if(currentSize==0) { if(!zeroList.contains(i)) zeroList.add(i);}
                else
                {
                    // A size of -1 marks that nothing has been chosen in this pass yet.
                    if(smallestIndex==-1 || currentSize < smallestSize)
                    {
                        smallestSize = currentSize;
                        smallestIndex = i;
                    }
                }
            }
            if(smallestIndex!=-1)
            {

                orderedList.add(smallestIndex);
                redundantLists.get(smallestIndex).clear();
                smallestIndex = -1;
                smallestSize = -1;
            }

            // The loop ends on the pass that finds every copy empty, i.e. after all non-empty
            // types have been ordered.
            if(zeroList.size()>=lists.length) { haveAllLists = true; } //quando ho tutte liste zero significa che sono a un passo dalla fine

        } while(!haveAllLists);

        // Only types that were empty from the start are still missing from the order at this
        // point.
        for(int i:zeroList) { if(!orderedList.contains(i)) orderedList.add(i); }
        return orderedList;
    }

    /**
     * Returns the seven count fields in type order.
     */
    private ArrayList<EditText> findCountFields()
    {
        ArrayList<EditText> editvalues = new ArrayList<>();
        EditText type0 =  findViewById(R.id.piano_edit_txt_type0);
        EditText type1 =  findViewById(R.id.piano_edit_txt_type1);
        EditText type2 =  findViewById(R.id.piano_edit_txt_type2);
        EditText type3 =  findViewById(R.id.piano_edit_txt_type3);
        EditText type4 =  findViewById(R.id.piano_edit_txt_type4);
        EditText type5 =  findViewById(R.id.piano_edit_txt_type5);
        EditText type6 = findViewById(R.id.piano_edit_txt_type6);

        editvalues.add(type0);
        editvalues.add(type1);
        editvalues.add(type2);
        editvalues.add(type3);
        editvalues.add(type4);
        editvalues.add(type5);
        editvalues.add(type6);

        return editvalues;
    }

    /**
     * Concatenates the indices of the types with a positive count. E.g. counts [2,0,3,0,0,9,1]
     * give "0256". Counts of 10 or more types would make the indices ambiguous, but there are only
     * seven.
     */
    private String getSelectedTypes(int[] tipicard)
    {
        String result = "";
        for(int i=0;i!=tipicard.length;++i)
        {
            if(tipicard[i]>0) {result += i;}
        }
        return result;
    }

    //true if the field holds intVal or is not a number
    private boolean textEquals(EditText editText, int intVal)
    {
        try {
            int i = Integer.parseInt(editText.getText().toString());
            if(i!=intVal) return false;
        }
        catch (NumberFormatException NFE)
        {
            //side error, deleted digit
        }
        return true;
    }

    /**
     * Shows the titled toolbar with an up arrow as the action bar. The colour is set after the
     * try, so it needs the action bar to exist.
     */
    private void setupToolbar()
    {


        try
        {
            Toolbar tool = findViewById(R.id.toolbar_piano);
            tool.setTitle(getResources().getString(R.string.creapiano_title));
            setSupportActionBar(tool); getSupportActionBar().setDisplayShowHomeEnabled(true); getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        }
        catch (NullPointerException NPE)
        {

        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.pianocibo_2020)));

    }

    /**
     * Builds one list of recipe names per type for the plan screen. Names use the same '#' form as
     * the picked keys, so both can be matched.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<String>[] buildCandidateLists(ArrayList<Recipe>[] listeComplete, ArrayList<String> forbiddenIngredients, boolean onlyPersonal)
    {
        //per ogni lista, scorrila, scegli le ricette compatibili, e memorizzale nello stesso indice, ma come stringhe
        ArrayList<String>[] candidateLists = new ArrayList[listeComplete.length]; //new version of lists
        for(int i=0;i!= listeComplete.length;++i)
        {
            try {
                // Every slot of a freshly created array is null, so this add throws and the catch
                // creates the empty list.
                candidateLists[i].add(null); //se già esiste, aggiungi null
            }
            catch (NullPointerException NPE)
            {
                candidateLists[i] = new ArrayList<String>();
            }

            // Reads the watcher counts, not the parsed field values. The extras type is always
            // listed, and any other type with count 0 gets an empty list.
            if(typeCounts[i]!=0 || i == 6)
            {
                // In personal-only mode, recipes without a photo path are left out, and the rest
                // are always stored with the '#' prefix.
                for (Recipe recipe : listeComplete[i]) {
                    //verifica compatibilità dell'ingrediente con i vietati
                    if (onlyPersonal) {
                        if (recipe.hasPhotoPath()) {
                            if (!recipe.intersectsIngredients(forbiddenIngredients)) {
                                candidateLists[i].add("#" + recipe.getName());
                            }
                        }
                    }
                    else
                        {
                        if (!recipe.intersectsIngredients(forbiddenIngredients)) {

                            // Outside personal-only mode, both kinds are kept, and only recipes
                            // with a photo path get the '#'.
                            if (!recipe.hasPhotoPath()) {
                                candidateLists[i].add(recipe.getName());
                            } else {
                                candidateLists[i].add("#" + recipe.getName());

                            }
                        }
                    }
                }
            }
        }
        return candidateLists;
    }

    /**
     * Replaces any dialog already shown under the "dialog" tag and puts the new one on the back
     * stack, so pressing back closes it.
     */
    private void showTutorial()
    {

        try {
            TutorialDialog tutorial = new TutorialDialog();
            if(!tutorial.isAdded()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Removing the earlier fragment first prevents two tutorial dialogs from stacking
                // when it is opened again from the menu.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                tutorial.show(ft, "dialog");
            }
        }
        catch(NullPointerException NPE)
        {

        }
    }

    /**
     * Reads the seven counts from the fields. An empty or non-numeric field leaves its count at 0.
     */
    private void onGenerateClick() //on generate pianocibo
    {
        //inizializza i vari dettagli del pianocibo
        ArrayList<EditText> editvalues = findCountFields();
        int[] numeroTipiRicette = new int[7];
        for (int count=0;count!=numeroTipiRicette.length;++count) {
            EditText valore = editvalues.get(count);
            try {
                numeroTipiRicette[count] = Integer.parseInt(valore.getText().toString());
            } catch (NumberFormatException NFE) {
                //ignora: side effect di eliminazione digit
            }
            catch(NullPointerException NPE)
            {
                //ignora
            }
        }

        CheckBox usaOnlyPersonal = findViewById(R.id.chkbox_usasolopersonali);
        boolean onlyPersonal = usaOnlyPersonal.isChecked();
        // Grouped by the checkbox state at click time, so the lists match the personal-only flag
        // passed on.
        ArrayList<Recipe>[] listeComplete = globalVars.groupByCategory(onlyPersonal);


        // Uses the blacklist loaded in onCreate.
        generatePiano(numeroTipiRicette,listeComplete,blacklist, onlyPersonal);
    }

    /**
     * Recounts the recipes per type after removing those with a blacklisted ingredient, writes the
     * counts of types 0 to 5 on their cards and replays the card animation.
     */
    private void refreshAvailability(final ArrayList<String> blacklist)
    {



        final CheckBox usaOnlyPersonal = findViewById(R.id.chkbox_usasolopersonali);
        boolean onlyPersonal = usaOnlyPersonal.isChecked();

        // Each call installs a new listener, replacing the old one, so toggling the checkbox
        // recounts with the activity's blacklist field.
        usaOnlyPersonal.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) { refreshAvailability(CreaPianoActivity.this.blacklist); } });


        ArrayList<Recipe>[] lists = globalVars.groupByCategory(onlyPersonal);
        for(int i=0;i!=lists.length;++i)
        {
            ArrayList<Recipe> list = lists[i];
            Iterator<Recipe> iter = list.iterator();

            while(iter.hasNext()) //remove unwanted values
            {
                Recipe recipe = iter.next();
                // Removed through the iterator so that the list can be changed while it is being
                // walked.
                if(recipe.intersectsIngredients(blacklist))
                {
                    iter.remove();
                }
            }

        }

        ArrayList<TextView> textlist = new ArrayList<>();
        TextView txt0 = findViewById(R.id.txt_notify_type0);
        TextView txt1 = findViewById(R.id.txt_notify_type1);
        TextView txt2 = findViewById(R.id.txt_notify_type2);
        TextView txt3 = findViewById(R.id.txt_notify_type3);
        TextView txt4 = findViewById(R.id.txt_notify_type4);
        TextView txt5 = findViewById(R.id.txt_notify_type5);

        // Only six labels exist, so the extras count is not shown.
        textlist.add(txt0);textlist.add(txt1);textlist.add(txt2);textlist.add(txt3);textlist.add(txt4);textlist.add(txt5);

        //textfields
        for(int i=0;i!=textlist.size();++i) { textlist.get(i).setText(String.valueOf(lists[i].size())); }
        // Runs again on every recount, so the cards bounce each time the checkbox is toggled.
        animateCards();
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override public boolean onSupportNavigateUp() { onBackPressed(); return true; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crea_piano);
        // Starts with all 14 main slots free, in line with typeCounts, which is all zeros.
        remainingCount = 14;
        setupToolbar();
        setupCreateButton();
        attachCountWatchers();

        // Must come before refreshAvailability, which reads the recipes through globalVars.
        globalVars = (GlobalVars) getApplicationContext();


        String chiaveLista = globalVars.getBlacklistKey();
        SharedPreferences prefs = getSharedPreferences(chiaveLista,MODE_PRIVATE);
        // The blacklist key names both the preferences file and the entry. An empty set is the
        // default, so a first launch has no forbidden ingredients.
        Set<String> hashSet = prefs.getStringSet(chiaveLista,new HashSet<String>());


        if(hashSet!=null) {
            blacklist = new ArrayList<>(hashSet);
        }
        else
        {
            blacklist = new ArrayList<>();
        }


        // Passed the field just loaded, so the first counts already exclude blacklisted
        // ingredients.
        refreshAvailability(blacklist);

        SharedPreferences prefstutorial = getSharedPreferences("PREFS_TUTORIAL",MODE_PRIVATE);
        // The tutorial opens on every launch unless "MOSTRA" has been stored as false.
        if(prefstutorial.getBoolean("MOSTRA",true))
        {
            showTutorial();
        }





    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.show_pianotutorial, menu);
        return true;
    }

    /**
     * The tutorial menu item reopens the same dialog that onCreate shows; any other item goes to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_btn_mostratutorial_piano) {

            showTutorial();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
