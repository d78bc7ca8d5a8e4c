/*
 * Shows the user's saved food plans in a horizontal list, together with a panel for the favorite
 * plan or an animated empty state, and an editable notes field. It also offers a button to create
 * a new plan, a menu entry for the ingredient blacklist and a one-time medical notice. onCreate
 * builds the static parts and caches the plan names. Each onResume reloads the list from
 * PianoStore and compares the names against that cache. Any name that appeared while the screen
 * was away gets a Snackbar whose action opens that plan. The notes field is written back to
 * PianoStore on every edit.
 */
package apace.cosamangiooggi.pianocibo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.dialogs.DeletePianoDialog;
import apace.cosamangiooggi.dialogs.MedicalInfoDialog;
import apace.cosamangiooggi.pianocibo.adapter.SavedPianoAdapter;
import apace.cosamangiooggi.pianocibo.storage.PianoStore;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

public class MostraPianiSalvatiActivity extends AppCompatActivity {
    /**
     * Plan names already announced, filled in onCreate and extended in onResume so each new plan
     * gets a Snackbar only once.
     */
    private ArrayList<String> savedPianoNames;

    /**
     * Runs only when no favorite plan is set, to animate the placeholder shown for that state.
     */
    private void  startEmptyStateAnimations() {
        ImageView cerchioImage = findViewById(R.id.img_pianopref_cerchio);
        TextView toptext = findViewById(R.id.txt_pianopref_texttop);
        TextView bottext = findViewById(R.id.txt_pianopref_textbot);

        Animation textSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_totop_faded);
        // These durations replace whatever the animation resources declare, so the top text takes
        // 800 ms and the bottom text 500 ms.
        textSlideUp.setDuration(800);
        textSlideUp.setInterpolator(this,android.R.interpolator.overshoot);

        Animation textSlideUpDelay = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_totop_faded_delayed);
        textSlideUpDelay.setDuration(500);
        textSlideUpDelay.setInterpolator(this,android.R.interpolator.overshoot);

        toptext.startAnimation(textSlideUp);
        bottext.startAnimation(textSlideUpDelay);

        // With no pivot arguments the scale is anchored at the view's top-left corner, so the
        // circle grows out of that corner over one second.
        ScaleAnimation faiGrande = new ScaleAnimation(0f,1f,0f,1f);
        faiGrande.setDuration(1000);
        faiGrande.setInterpolator(this,android.R.interpolator.overshoot);

        cerchioImage.startAnimation(faiGrande);
    }

    private void setupNewPianoButton() {
        final FloatingActionButton mFab = findViewById(R.id.fab_nuovopiano);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent nuovoIntent = new Intent(MostraPianiSalvatiActivity.this,CreaPianoActivity.class);
                 startActivity(nuovoIntent);
            }
        });
    }

    /**
     * Called from onResume, so each return to this screen builds a new adapter from the store's
     * current names and day data.
     */
    private void loadPianoList() {
        RecyclerView mRecycler = findViewById(R.id.recycler_pianicibosalvati);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(mLayoutManager);

        HashMap<String,ArrayList<Integer>> planTypes = PianoStore.getInstance(this).getPlanDays();
        ArrayList<String>  nameList = PianoStore.getInstance(this).getPlanNames();
        SavedPianoAdapter nuovoAdapter = new SavedPianoAdapter(nameList,this,planTypes);
        mRecycler.setAdapter(nuovoAdapter);

        // The empty placeholder is shown exactly when the adapter reports zero plans and is hidden
        // otherwise.
        if (nuovoAdapter.getItemCount() == 0) {
            setEmptyViewVisible(true);
        } else {
            setEmptyViewVisible(false);
        }
    }

    private void setupToolbar() {
        // A NullPointerException anywhere in this block, for example from a missing action bar,
        // skips the remaining styling and leaves the default status bar.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_pianisalvati);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // API 23 and later get the screen's toolbar color with dark status bar icons. API 21
            // and 22 cannot switch the icon color, so they get the primary color. Older versions
            // keep the system default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.pianocibo_mostrapianiSalvatitoolbar));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                } else {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
            }
        }catch (NullPointerException ex) {

        }
    }

    private void setupNoteWatcher() {
        EditText notePiano = findViewById(R.id.editext_notepiano);
        notePiano.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke stores the whole current text, so the store always holds the
                // latest notes without a save step.
                PianoStore.getInstance(MostraPianiSalvatiActivity.this).setNotes(s.toString());
            }
        });
    }

    private void showMedicalAdvice(){

        // The shown flag lives in its own preferences file, so the notice stays hidden across
        // launches once the flag is true.
        SharedPreferences mShare = this.getApplicationContext().getSharedPreferences("avvisoMedico",MODE_PRIVATE);
        String keyToUse = "avvisoMedico_mostrato";
        //Se non l'ho ancora mostrato
        if (!mShare.getBoolean(keyToUse,false)) {
            try {
                MedicalInfoDialog dialog = MedicalInfoDialog.createInstance(mShare, keyToUse);
                if (dialog != null && !dialog.isAdded()) {

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Removing any fragment already tagged "dialog" keeps two copies of the notice
                    // from stacking up.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    dialog.show(ft, "dialog");
                    // Without cancel, the user cannot dismiss the notice with back or an outside
                    // tap and must use the dialog's own controls.
                    dialog.setCancelable(false);
                }
            } catch (NullPointerException e) {

            }
        }
    }

    private void setEmptyViewVisible(boolean visible) {
        ConstraintLayout emptyView = findViewById(R.id.constraint_mostranessunpianosalvato);
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so it simply finishes this activity.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK shows the confirmation that plan changes were saved.
        // Other results are ignored.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Toast t = Toast.makeText(this,getResources().getString(R.string.info_successPianoModifiche),Toast.LENGTH_SHORT);
                t.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mostra_piani_salvati);
        setupNewPianoButton();
        setupToolbar();
        // The watcher is attached before the stored notes are loaded, so the setText below fires
        // it once and writes the same notes back to the store.
        setupNoteWatcher();

        EditText notaField = findViewById(R.id.editext_notepiano);
        notaField.setText(PianoStore.getInstance(this).getNotes());

        ConstraintLayout mostraPianoPreferito = findViewById(R.id.constraint_mostrapianopreferito);
        mostraPianoPreferito.setVisibility(View.GONE);
        ConstraintLayout mostraPianoPreferitoVuoto = findViewById(R.id.constraint_mostrapianopreferitovuoto);
        mostraPianoPreferitoVuoto.setVisibility(View.GONE);
        // A non-empty favorite name shows the favorite panel. Otherwise the empty-favorite panel
        // is shown and animated. Both start hidden so that only one ends up visible.
        if (!PianoStore.getInstance(this).getFavoritePlanName().equals("")) {
            //Piano attivo
            mostraPianoPreferito.setVisibility(View.VISIBLE);
            //Nessun piano attivo
        } else {
            mostraPianoPreferitoVuoto.setVisibility(View.VISIBLE);
            startEmptyStateAnimations();
        }

        savedPianoNames = new ArrayList<>();
        // Caching the names here means the onResume that follows creation finds no new names and
        // shows no Snackbar.
        savedPianoNames = PianoStore.getInstance(this).getPlanNames();
        showMedicalAdvice();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pianiciboblacklist_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_blacklist) {
            startActivity(new Intent(this,BlacklistIngredientiActivity.class));
            return true;
        } else if (id == android.R.id.home ) {
            onBackPressed();
            return true;
        }

        // Unrecognized items are also reported as handled, so they never reach the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        // A delete dialog still showing when the screen resumes is closed first.
        DeletePianoDialog dp = DeletePianoDialog.getInstance();
        if (dp != null && dp.isVisible()) {
            dp.dismiss();
        }

        final ArrayList<String> updateNames = PianoStore.getInstance(this).getPlanNames();
        // New plans are looked for only when the store holds more names than the cache. For
        // example, cache [A, B] and store [A, B, C] gives 3 > 2, C is not cached, so C is added
        // and gets one Snackbar.
        if (updateNames.size() > savedPianoNames.size()) {
            for (final String pianoName : updateNames) {
                if (!savedPianoNames.contains(pianoName)) {
                    savedPianoNames.add(pianoName);
                    //Piano salvato con successo
                    Snackbar pianoSalvato = Snackbar.make(findViewById(R.id.coordinator_snackbar_piano), getResources().getString(R.string.info_successNuovoPiano), 4000);
                    pianoSalvato.setAction(getResources().getString(R.string.info_successNuovoPiano_open), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myintent = new Intent(MostraPianiSalvatiActivity.this, MostraPianoActivity.class);
                            // These extras make MostraPianoActivity open the new plan by name in
                            // edit mode.
                            myintent.putExtra("editingPiano", true);
                            myintent.putExtra("nomePiano", pianoName);
                            startActivity(myintent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    });
                    pianoSalvato.setActionTextColor(getResources().getColor(R.color.pianocibo_2020));
                    pianoSalvato.show();
                }
            }
        }

        // Rebuilt after the new-plan check, so the list and the empty placeholder reflect any plan
        // created elsewhere.
        loadPianoList();
        EditText editText = findViewById(R.id.editext_notepiano);
        // Clearing focus stops the notes field from grabbing focus when the screen comes back.
        editText.clearFocus();

        super.onResume();
    }
}
