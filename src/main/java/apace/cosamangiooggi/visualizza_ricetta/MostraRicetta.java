/*
 * Displays one stored recipe (photo, ingredients with quantities, preparation, times and servings)
 * and lets the user favourite, edit or delete it. onCreate takes the recipe name from saved state
 * or from the launching intent, reads the favourite state from SharedPreferences and renders
 * through showRecipe. showRecipe calls showPhoto and then applyColors with the photo's colour. The
 * menu toggles the favourite, opens NuovaRicetta for an edit, or shows the delete dialog;
 * onActivityResult redraws an edited recipe and renames it in plans and favourites. onBackPressed
 * passes state back to the caller, and onSaveInstanceState keeps it across a rotation.
 */
package apace.cosamangiooggi.visualizza_ricetta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.dialogs.DeleteRecipeDialog;
import apace.cosamangiooggi.nuova_ricetta.NuovaRicetta;
import apace.cosamangiooggi.pianocibo.storage.PianoStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashSet;
import java.util.Set;

public class MostraRicetta extends AppCompatActivity
{
    /**
     * Set to this activity in onCreate; used for Glide and for loading the recipe bitmap.
     */
    private Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Favourite names as read from the preference set; an entry carries a leading + when it was
     * added for a recipe with a photo path.
     */
    Set<String> preferiti;

    /**
     * True once an edit returns hasBeenEdited; reported to the caller as modificata and kept
     * across rotation.
     */
    boolean eStataModificata=false;
    /**
     * Set when the user unfavourites here; returned in onBackPressed only if the recipe is not a
     * favourite on exit.
     */
    boolean rimossaDaPreferiti=false;
    boolean isPersonali=false;
    /**
     * Picks the menu with edit and delete entries; read from the intent, where it defaults to
     * true.
     */
    boolean showModBar=false;
    /**
     * False in landscape, where no fab is looked up, so every fab call checks it first.
     */
    boolean mostraFab=true;

    Recipe recipe;
    GlobalVars globals;

    /**
     * Serves as both the SharedPreferences file name and the key of the string set inside that
     * file.
     */
    private static String favouritesKey;

    private ImageView img_foto;
    private TextView text_tempoprep;
    private TextView text_tempocott;
    private TextView text_peopl;
    private CardView card_ingred;
    private CardView card_peopl;
    private TextView tdisplay_ingredienti;
    private TextView tdisplay_qty;
    private TextView tdisplay_prepara;
    private FloatingActionButton fab;
    private NestedScrollView scrollView;

    boolean isFavourite;

    private void addCurrentToFavorites()
    {
        prefsEditor=prefs.edit();

        // clear() wipes every entry of the preference file when applied, so the file ends up
        // holding only the favourites set written below.
        prefsEditor.clear();

        String aggiungere=nomeRicetta;
        // Recipes with a photo path are stored with a + prefix, e.g. pasta becomes +pasta, so
        // removal must build the key the same way.
        if(recipe.hasPhotoPath()) aggiungere="+"+nomeRicetta;

        preferiti.add(aggiungere);

        prefsEditor.putStringSet(favouritesKey,preferiti);

        isFavourite=true;

        prefsEditor.apply();
        rimossaDaPreferiti=false;
    }

    /**
     * Same write as addCurrentToFavorites but for an explicit name, used to move a favourite to a
     * renamed recipe; rimossaDaPreferiti is left unchanged.
     */
    private void addToFavorites(String chiave)
    {
        prefsEditor=prefs.edit();

        prefsEditor.clear();

        String aggiungere= chiave;
        if(recipe.hasPhotoPath()) aggiungere="+"+chiave;

        preferiti.add(aggiungere);

        prefsEditor.putStringSet(favouritesKey,preferiti);

        isFavourite=true;

        prefsEditor.apply();
    }

    private void removeCurrentFromFavorites()
    {
        prefsEditor=prefs.edit();

        prefsEditor.clear();

        // Builds the key with the same + rule used when adding, so it matches the stored entry.
        String daRimuovere=nomeRicetta;
        if(recipe.hasPhotoPath()) daRimuovere="+"+nomeRicetta;

        preferiti.remove(daRimuovere);
        prefsEditor.putStringSet(favouritesKey,preferiti);

        isFavourite=false;

        prefsEditor.apply();
        // Recorded so onBackPressed can tell the caller the recipe left the favourites.
        rimossaDaPreferiti=true;

    }

    private void removeFromFavorites(String chiave)
    {
        prefsEditor=prefs.edit();

        prefsEditor.clear();

        String daRimuovere= chiave;
        if(recipe.hasPhotoPath()) daRimuovere="+"+chiave;

        preferiti.remove(daRimuovere);
        prefsEditor.putStringSet(favouritesKey,preferiti);

        isFavourite=false;

        prefsEditor.apply();
    }

    //scrive immagine e restituisce il colore trovato (-1 se non c'e' foto)
    private int showPhoto(Bitmap b)
    {
        // -1 is the value applyColors reads as no photo.
        int finalColor=-1;

        if(b!=null)
        {
            // Fallback target size, kept when the display size cannot be read.
            int h = 720;
            int l = 1024;
            Point size = new Point();
            try
            {
                getWindowManager().getDefaultDisplay().getSize(size);
                l=size.x;
                int largMax = l;
                //larghezza limite richiesta (se la massima schermo e' inadeguata si usano defaults
                int bmL = b.getWidth();
                int bmH = b.getHeight();
                // Scales the height to the screen width while keeping the aspect ratio, in integer
                // arithmetic: an 800x600 bitmap on a 1080-wide screen gives 600*1080/800 = 810.
                h= bmH*largMax/bmL;
            }
            catch(NullPointerException ne)
            {
                // On failure only a toast is shown, and loading continues with the fallback size.
                Toast.makeText(this,getResources().getString(R.string.error_caricaPhoto),Toast.LENGTH_SHORT).show();

            }

            //setto a null per rimuovere precedenti
            img_foto.setImageBitmap(null);
            img_foto.setVisibility(View.VISIBLE);

            // Glide resizes the bitmap to screen width by the scaled height.
            Glide.with(context)
                    .load(b)
                    .apply(new RequestOptions().override(l, h))
                    .into(img_foto);

            //sistemo colore
            int color = Palette.from(b).generate().getDarkVibrantColor(getResources().getColor(R.color.coloreIngredienti));
            // The palette falls back to coloreIngredienti when the bitmap has no dark vibrant
            // swatch; the colour tints the fab here and the cards in applyColors.
            finalColor=color;

            AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(500);
            img_foto.startAnimation(fadeInAnim);

            if(mostraFab) fab.setColorFilter(color);
        }
        else
        {
            img_foto.setImageBitmap(null);
            // With no photo the view is collapsed so the layout closes the gap.
            img_foto.setVisibility(View.GONE);
        }
        return finalColor;
    }

    //trova viste
    private void findViews()
    {
        // Must run before showRecipe, which writes into these views.
        tdisplay_ingredienti=findViewById(R.id.tdisplay_ingredienti);
        tdisplay_qty=findViewById(R.id.tdisplay_qta);
        tdisplay_prepara=findViewById(R.id.tdisplay_preparazione);
        img_foto=findViewById(R.id.display_fotoRicetta);

    }

    private String nomeRicetta;

    //mostra ricetta
    private void showRecipe(Recipe ricetta)
    {
        // Replaces nomeRicetta with the recipe's own name, which drops any + prefix set by
        // loadFavoriteState.
        nomeRicetta=ricetta.getName();

        TextView header_tempocott=findViewById(R.id.text_tempoCottura);

        int foundColor=-1;

        //se la ricetta contiene una foto
        try
        {
            // A missing bitmap or a null pointer inside getBitmap leaves foundColor at -1, so the
            // default colours are applied.
            foundColor= showPhoto(ricetta.getBitmap(context));
        }
        catch (NullPointerException ne)
        {

        }

        tdisplay_prepara.setText(ricetta.getPreparation());

        String ingredienti="";
        String quantita="";
        // Ingredients and quantities go into two text views, one line per key, so the rows line
        // up. For keys farina and uova, the first view gets two bulleted names and the second gets
        // their two values.
        for(String chiave : ricetta.getIngredientKeys())
        {
            ingredienti+="•  " + chiave +"\n";
            quantita+=ricetta.getIngredients().get(chiave) +  "\n";
        }

        tdisplay_ingredienti.setText(ingredienti);
        tdisplay_qty.setText(quantita);

        text_tempoprep.setText(ricetta.getPrepTime()+" min");

        String tempoCott=ricetta.getCookTime();
        // The null check comes first, so equals is never called on null; empty, 0 and -1 all count
        // as no cooking time.
        if(ricetta.getCookTime()==null || tempoCott.equals("") || tempoCott.equals("0") || tempoCott.equals("-1"))
        {
            //se non c'è non ha senso scriverlo per nessuno dei due
            text_tempocott.setVisibility(View.INVISIBLE);
            header_tempocott.setVisibility(View.INVISIBLE);
        }

        else
        {
            // Shows the row again if an earlier recipe, e.g. one shown before an edit, hid it.
            if(text_tempocott.getVisibility()==View.INVISIBLE)
            {
                text_tempocott.setVisibility(View.VISIBLE);
                header_tempocott.setVisibility(View.VISIBLE);
            }

            text_tempocott.setText(ricetta.getCookTime()+ " min");
        }

        String setPeople=ricetta.getPeopleCount();
        // Servings use the same empty markers; the whole card is removed from the layout rather
        // than just hidden.
        if( setPeople==null || setPeople.equals("") || setPeople.equals("0") || setPeople.equals("-1")) card_peopl.setVisibility(View.GONE);
        else
        {
            if(card_peopl.getVisibility()==View.GONE) card_peopl.setVisibility(View.VISIBLE);
            text_peopl.setText(setPeople);
        }

        applyColors(foundColor);

    }

    /**
     * Colours the ingredient card and the three value texts with the photo colour, or restores
     * coloreIngredienti when colore is -1. In the photo case the fab was already tinted by
     * showPhoto.
     */
    private void applyColors(int colore)
    {
        if(colore!=-1)//significa che trovata foto
        {
            card_ingred.setCardBackgroundColor(colore);
            text_tempoprep.setTextColor(colore);
            text_tempocott.setTextColor(colore);
            text_peopl.setTextColor(colore);
        }
        else
        {
            //quindi reimposto default
            int color= getResources().getColor(R.color.coloreIngredienti);
            card_ingred.setCardBackgroundColor(color);
            text_tempoprep.setTextColor(color);
            text_tempocott.setTextColor(color);
            text_peopl.setTextColor(color);

            if(mostraFab) fab.setColorFilter(color);
        }

    }

    private void setupActionBar()
    {
        //design action bar
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.action_bar_title_layout, null);

        //setto la action bar:
        ActionBar actionBar = getSupportActionBar();
        // Puts the custom title layout on the current action bar; if there is no action bar yet,
        // the null pointer is swallowed and the toolbar setup below still runs.
        try
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(viewGroup);
        }
        catch(NullPointerException ne)
        {

        }

        Toolbar t = findViewById(R.id.toolbar_mostranew);

        // The toolbar becomes the support action bar, and only the up arrow is enabled on it.
        setSupportActionBar(t);

        //tengo a mostrare solo torna indietro
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void loadAd()
    {
        AdView banner = findViewById(R.id.adView_mostraric);

        // Requests a banner for the ad view in the layout.
        banner.loadAd(new AdRequest.Builder().build());
    }

    private void setupFabClick()
    {
        // Wired only in portrait, where the fab exists; a tap scrolls the page back to the top.
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //riporta all'inizio
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    private void showDeleteDialog()
    {
        try
        {
            // The dialog receives the preferences and the favourites set so that a delete can also
            // drop the favourite. createInstance may return null, and any null pointer here
            // quietly abandons the dialog.
            DeleteRecipeDialog deleteDialog = DeleteRecipeDialog.createInstance(nomeRicetta, isFavourite, isPersonali, prefs, preferiti, favouritesKey,recipe.getCategory(),recipe.getPhotoPath());
            if (deleteDialog != null) {

                if (!deleteDialog.isAdded()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    // Any dialog already tagged dialog is removed first so only one is shown; the
                    // back stack entry lets Back dismiss it.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // Create and show the dialog.
                    deleteDialog.show(ft, "dialog");
                }
            }
        }
        catch(NullPointerException exc)
        {

        }
    }

    private void openEditScreen()
    {
        Intent intent = new Intent(this, NuovaRicetta.class);
        //se non e' personale dato che non puo' esistere salvato con + davanti non c'e' problema
        String nomeDaModificare = nomeRicetta;
        // Strips one leading + so NuovaRicetta looks the recipe up under its plain name.
        if(nomeDaModificare.startsWith("+"))
        {
            //in tal caso ho salvato il nome con + davanti e se lo passo cosi' la immagine non si cerca
            nomeDaModificare = nomeRicetta.substring(1);
        }
        intent.putExtra("nomeRicetta", nomeDaModificare);
        intent.putExtra("isAnEdit",true);

        // Request code 1 is the one onActivityResult handles as an edit.
        startActivityForResult(intent, 1);
    }

    private void loadFavoriteState()
    {
        // Personal recipes are looked up in the favourites with a + in front.
        if(isPersonali) nomeRicetta="+"+nomeRicetta;

        prefs = this.getApplicationContext().getSharedPreferences(favouritesKey, Context.MODE_PRIVATE);

        // Yields an empty set when nothing was stored yet, so isFavourite stays false.
        preferiti = prefs.getStringSet(favouritesKey, new HashSet<>());

        isFavourite =false;

        if(!preferiti.isEmpty())
        {
            if(preferiti.contains(nomeRicetta)) isFavourite = true;

        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up behaves like Back, so the same result extras reach the caller.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==1) //se e' una mod
        {
            // Only a completed edit that returns data is handled; a cancel leaves the screen as it
            // is.
            if(data!=null && resultCode==RESULT_OK)
            {
                //mostra aggiornamento mod
                globals.refresh();

                String ric = data.getStringExtra("nuovoNome");

                // The edited recipe is fetched under its possibly new name, after
                // globals.refresh(), with the personal flag always true.
                recipe = globals.getRecipe(ric,true);

                showRecipe(recipe);

                //mostra titolo appropiato
                TextView t=findViewById(R.id.title_recipe);
                // The title still shows the name from before the edit, which serves as the old
                // name for renaming.
                String oldRic = t.getText().toString();

                t.setText(ric);

                Intent i = new Intent();

                eStataModificata=data.getBooleanExtra("hasBeenEdited",false);

                if(eStataModificata)
                {
                    //aggiorno il nome della ricetta nei piani
                    boolean dovePropagare = data.getBooleanExtra("isADolce",false);
                    // Plan entries under the old name are switched to the new one; isADolce is
                    // passed through to the plan store.
                    PianoStore.getInstance(this).replaceRecipeInPlans(oldRic,ric,dovePropagare);

                    if(isFavourite)
                    {
                        // A favourite is moved by removing the old key and adding the new one,
                        // both built with the + rule.
                        removeFromFavorites(oldRic);
                        addToFavorites(ric);
                    }

                    nomeRicetta=ric;
                    System.out.println("nomeRicettaRichiesta in activity result:"+nomeRicetta);
                }

                // Set here as well; onBackPressed later replaces it with its own result intent.
                i.putExtra("modificata",eStataModificata);
                i.putExtra("nomeNuova",ric);
                setResult(RESULT_OK,i);

            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // Clears the shared current-recipe record, which onCreate checks before it restores saved
        // state.
        RecipeViewer.getInstance().clear();

        Intent i = new Intent();

        // The caller hears of a removal only if the recipe ends unfavourited; re-adding it in the
        // same visit resets the flag.
        if(!isFavourite) i.putExtra("rimossaDaPreferiti",rimossaDaPreferiti);

        if(eStataModificata)
        {
            i.putExtra("modificata",eStataModificata);
            i.putExtra("nomeNuova",nomeRicetta);
        }

        // The result is set before finish and the default Back handling, so it is delivered to the
        // caller.
        setResult(RESULT_OK,i);

        finish();

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mostra_ricetta_new);

        //riferimenti
        card_ingred=findViewById(R.id.card_ingredienti);
        card_peopl=findViewById(R.id.card_numPersone);
        text_tempoprep=findViewById(R.id.text_viewMinutiPrep);
        text_tempocott=findViewById(R.id.text_viewMinutiCott);
        text_peopl=findViewById(R.id.testo_numPeople);
        scrollView = findViewById(R.id.nested_scrollView);

        try
        {
              // The application object is the shared GlobalVars that holds the recipes and the
              // favourites key.
              globals = (GlobalVars) (getApplicationContext());

        }catch (NullPointerException ne)
        {
            globals = (GlobalVars) (getApplicationContext());
        }

        context=this;

        // The key is static and must be set before loadFavoriteState and before any favourites
        // write.
        favouritesKey = globals.getFavouritesKey();

        //solo in verticale il fab e' mostrato, e di conseguenza va impostato il relativo clicklistener
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
        {
            //qui e' a verticale
            fab=findViewById(R.id.fab_gobackup);
            setupFabClick();
        }
        else
        {
            mostraFab=false;
        }

        // Views and the action bar must be ready before the recipe is rendered further down.
        findViews();
        setupActionBar();

        String instanceNomeRic = RecipeViewer.getInstance().getCurrentRecipe();

        //nome richiesto, senza il + aggiunto poi da loadFavoriteState
        String nomeRichiesto;

        // Saved state is used only when the shared record still names a non-empty recipe;
        // otherwise the intent extras are read.
        if (savedInstanceState != null && instanceNomeRic != null && !instanceNomeRic.equals("")) {
            nomeRicetta = savedInstanceState.getString("titolo_preOrientation");
            isPersonali = savedInstanceState.getBoolean("isPersonali_preOrientation");
            showModBar = savedInstanceState.getBoolean("showModBar_preOrientation");

            nomeRichiesto = nomeRicetta;

            System.out.println("nomeRicettaRichiesta da savedinstance:"+nomeRichiesto);

            isFavourite = savedInstanceState.getBoolean("isPreferita_preOrientation");
            eStataModificata = savedInstanceState.getBoolean("eStataModificata_preOrientation");
        }
        else
            {
            //qui solo da intent

            nomeRichiesto = getIntent().getStringExtra("ricetta");

            System.out.println("nomeRicettaRichiesta da intent:"+nomeRichiesto);

            isPersonali=getIntent().getBooleanExtra("personale",false);

            // Defaults to true, so a caller that omits the extra gets the edit menu when the
            // recipe has a photo path.
            showModBar= getIntent().getBooleanExtra("showModBar",true);

            nomeRicetta = nomeRichiesto;

        }

        System.out.println("nomeRicettaRichiesta pre try:"+nomeRicetta);

        Toolbar t = findViewById(R.id.toolbar_mostranew);

        setSupportActionBar(t);

        // The default title is hidden because title_recipe shows the name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView toolbarTitle=findViewById(R.id.title_recipe);
        toolbarTitle.setText(nomeRicetta);

        // Runs before showRecipe, so the + prefix for personal recipes applies when reading the
        // favourite state.
        loadFavoriteState();

        try {
            // The shared record's name is tried first; if that throws a null pointer, the name
            // taken from the intent or saved state is used.
            recipe = globals.getRecipe(RecipeViewer.getInstance().getCurrentRecipe(), isPersonali);

            showRecipe(recipe);
        } catch (NullPointerException ne) {
            //ripiego sul nome richiesto
            recipe = globals.getRecipe(nomeRichiesto, isPersonali);

            showRecipe(recipe);
        }


        loadAd();

    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //in base a se e' personale o no carica una cosa o un altra
        if(!showModBar || !recipe.hasPhotoPath()) getMenuInflater().inflate(R.menu.mostraricetta, menu);
        else getMenuInflater().inflate(R.menu.mostraricettapersonale,menu);

        // The edit-and-delete menu is chosen only when showModBar is set and the recipe has a
        // photo path. The favourite icon turns red when a favourite is reopened.
        MenuItem item = menu.findItem(R.id.item_mostraRicetta_prefs);

        if(isFavourite)
        {
            //se e' preferito si mostra da parte come se fosse favorito (per quando riapro)
            item.setIcon(getResources().getDrawable(R.drawable.ic_favred));
        }

        TextView titolo = findViewById(R.id.title_recipe);

        if(titolo.getLineCount()>1)
        {
            Toolbar t = findViewById(R.id.toolbar_mostranew);
            String altToolbar = String.valueOf(t.getHeight());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every branch falls through to return true, so each selection is treated as handled.
        if(item.getItemId()==R.id.item_mostraRicetta_edit)
        {
            openEditScreen();
        }
        else if(item.getItemId()==R.id.item_mostraRicetta_delete)
        {
            showDeleteDialog();
        }
        else if(item.getItemId()==R.id.item_mostraRicetta_prefs)
        {
            // Toggles the stored favourite and swaps the icon to match the new state.
            if(!isFavourite)
            {
                addCurrentToFavorites();
                item.setIcon(getResources().getDrawable(R.drawable.ic_favred));
            }
            else
            //sarebbe equivalente a rimuovere da preferiti
            {
                removeCurrentFromFavorites();
                item.setIcon(getResources().getDrawable(R.drawable.ic_favoff));
            }

        }

        else if(item.getItemId()==android.R.id.home)
        {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        //salvo il nome della ricetta

        System.out.println("nomeRicetta variabile:"+nomeRicetta);
        ActionBar actionBar=getSupportActionBar();
        System.out.println("nomeRicetta toolbar"+actionBar.getTitle());

        // These five keys are the ones onCreate reads back when it restores after a rotation.
        savedInstanceState.putString("titolo_preOrientation",nomeRicetta);
        savedInstanceState.putBoolean("showModBar_preOrientation",showModBar);
        savedInstanceState.putBoolean("isPersonali_preOrientation",isPersonali);
        savedInstanceState.putBoolean("isPreferita_preOrientation",isFavourite);
        savedInstanceState.putBoolean("eStataModificata_preOrientation",eStataModificata);

        System.out.println("nomeRicettaRichiesta in onsavedinstance:"+nomeRicetta);

    }
}
