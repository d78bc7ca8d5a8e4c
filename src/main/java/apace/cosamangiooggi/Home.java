/*
 * Home screen that animates its title texts, initializes the shared GlobalVars, loads a banner ad
 * and wires three navigation buttons plus info and social links. Each navigation button runs a
 * NavigateTask, which disables all three buttons, shows a LoadingDialog tagged "dialog", starts
 * the target activity and re-enables the buttons. A DatabaseInitTask builds a RecipeAvailability
 * off the main thread; both tasks read the context field, so onCreate assigns it before starting
 * either. onCreate also advances a stored motto index through ten text pairs and shows the privacy
 * dialog on first launch only. Back moves the whole task to the background instead of finishing.
 */
package apace.cosamangiooggi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import apace.cosamangiooggi.aux_classes.RecipeAvailability;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.dialogs.LoadingDialog;
import apace.cosamangiooggi.liste.Ricettario;
import apace.cosamangiooggi.pianocibo.MostraPianiSalvatiActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Home extends AppCompatActivity {
    private ProgressBar progressBar;
    private Fragment existingDialog;
    /**
     * Set to this activity in onCreate; read by both AsyncTasks to start activities and build
     * RecipeAvailability.
     */
    private Context context;
    /**
     * Assigned in onCreate and dismissed in every onResume, so onResume relies on onCreate having
     * run first.
     */
    private DialogFragment dialogFragment;
    private FragmentTransaction fragmentTransaction;


    /**
     * Builds a default ad request and loads it into the home banner view.
     */
    private void loadAdBanner() {
        AdView bannerAdView = findViewById(R.id.adview_home);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Starts the one-shot entry animations; each setDuration call overrides the duration loaded
     * from the XML animation.
     */
    private void startHomeAnimations() {
        //HOME - START BUTTONS/BIGTITLE/SMALLTITLE ANIMATIONS
        TextView bigMottoView = findViewById(R.id.txt_home_bigmotto);
        TextView smallMottoView = findViewById(R.id.txt_home_smallmotto);

        //Applying animations to texts of Home Screen
        Animation bigTopToBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_totop_faded);
        bigTopToBottomAnim.setDuration(1500);
        bigTopToBottomAnim.setInterpolator(this, android.R.interpolator.accelerate_decelerate);

        Animation smallTopToBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_totop_faded_delayed);
        smallTopToBottomAnim.setDuration(1800);
        smallTopToBottomAnim.setInterpolator(this, android.R.interpolator.overshoot);

        AlphaAnimation highlightIconAnimation = new AlphaAnimation(0.0f, 1.0f);
        highlightIconAnimation.setDuration(1500);
        highlightIconAnimation.setInterpolator(this, android.R.interpolator.anticipate_overshoot);

        AlphaAnimation screenBackgroundTransistion = new AlphaAnimation(0.0f, 1.0f);

        bigMottoView.startAnimation(bigTopToBottomAnim);
        smallMottoView.startAnimation(smallTopToBottomAnim);

        Button findButton = findViewById(R.id.btn_findrecipes_home);
        Animation findButtonSearchAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.item_dropdown);
        findButtonSearchAnim.setDuration(1500);
        findButton.startAnimation(findButtonSearchAnim);

        ImageView lineImg = findViewById(R.id.line_under_title_home);
        Animation underLineAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.line_fromwide_tosmall);
        underLineAnim.setDuration(2000);
        lineImg.startAnimation(underLineAnim);
        //HOME - END BUTTONS/BIGTITLE/SMALLTITLE ANIMATIONS
    }

    /**
     * Configures the three navigation buttons, passing caller ids 0, 1 and 2 to NavigateTask,
     * which forwards them to LoadingDialog.createInstance; the progress bar and white overlay
     * start hidden.
     */
    private void setupMenuButtons() {
        ConstraintLayout pianoCiboButton = findViewById(R.id.btn_pianocibo_home);
        ConstraintLayout ricettarioButton = findViewById(R.id.btn_ricettario_home);
        Button findButton = findViewById(R.id.btn_findrecipes_home);

        findButton.setText(R.string.home_ricerca);

        progressBar = findViewById(R.id.progressB_home);
        LinearLayout whiteBackground = findViewById(R.id.layout_whiteBg);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        whiteBackground.setVisibility(View.GONE);
        whiteBackground.setAlpha(1);

        // Captured so the anonymous listeners can hand the activity to NavigateTask for its
        // fragment manager.
        final Home currentInstance = Home.this;
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the tapped button right away; the NavigateTask constructor then
                // disables all three until onPostExecute re-enables them.
                findButton.setEnabled(false);
                Intent findIntent = new Intent(Home.this, RicercaRicetta.class);
                new NavigateTask(findIntent, 0, currentInstance, findButton, pianoCiboButton, ricettarioButton).execute();
            }
        });

        ricettarioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ricettarioButton.setEnabled(false);
                Intent ricettarioIntent = new Intent(Home.this, Ricettario.class);
                NavigateTask navTask = new NavigateTask(ricettarioIntent, 1, currentInstance, findButton, pianoCiboButton, ricettarioButton);
                navTask.execute();
            }
        });

        pianoCiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pianoCiboButton.setEnabled(false);
                Intent pianoCiboIntent = new Intent(Home.this, MostraPianiSalvatiActivity.class);
                NavigateTask navTask = new NavigateTask(pianoCiboIntent, 2, currentInstance, findButton, pianoCiboButton, ricettarioButton);
                navTask.execute();
            }
        });
    }

    /**
     * Picks the next of ten top/bottom motto pairs on each launch, persisting the index in shared
     * preferences so consecutive launches cycle through all ten.
     */
    private void rotateMotto() {
        int currentText = -1;
        String[] topTxt = new String[10];
        topTxt[0] = getResources().getString(R.string.testo_top_1);
        topTxt[1] = getResources().getString(R.string.testo_top_2);
        topTxt[2] = getResources().getString(R.string.testo_top_3);
        topTxt[3] = getResources().getString(R.string.testo_top_4);
        topTxt[4] = getResources().getString(R.string.testo_top_5);
        topTxt[5] = getResources().getString(R.string.testo_top_6);
        topTxt[6] = getResources().getString(R.string.testo_top_7);
        topTxt[7] = getResources().getString(R.string.testo_top_8);
        topTxt[8] = getResources().getString(R.string.testo_top_9);
        topTxt[9] = getResources().getString(R.string.testo_top_10);

        String[] botTxt = new String[10];
        botTxt[0] = getResources().getString(R.string.testo_bot_1);
        botTxt[1] = getResources().getString(R.string.testo_bot_2);
        botTxt[2] = getResources().getString(R.string.testo_bot_3);
        botTxt[3] = getResources().getString(R.string.testo_bot_4);
        botTxt[4] = getResources().getString(R.string.testo_bot_5);
        botTxt[5] = getResources().getString(R.string.testo_bot_6);
        botTxt[6] = getResources().getString(R.string.testo_bot_7);
        botTxt[7] = getResources().getString(R.string.testo_bot_8);
        botTxt[8] = getResources().getString(R.string.testo_bot_9);
        botTxt[9] = getResources().getString(R.string.testo_bot_10);

        SharedPreferences textPrefs = getSharedPreferences("PREFS_TXT_HOME", MODE_PRIVATE);
        currentText = textPrefs.getInt("INT_TXT_HOME", currentText);
        // Advances the index and wraps 9 back to 0; on first launch the missing key yields -1,
        // which becomes 0, and a stored 4 becomes 5.
        currentText = (currentText == 9) ? 0 : (currentText + 1);

        SharedPreferences.Editor prefsEditor = textPrefs.edit();
        prefsEditor.putInt("INT_TXT_HOME", currentText);
        // apply writes asynchronously, so the new index is available in memory immediately even
        // before it reaches disk.
        prefsEditor.apply();

        TextView bigMottoView = findViewById(R.id.txt_home_bigmotto);
        TextView smallMottoView = findViewById(R.id.txt_home_smallmotto);

        bigMottoView.setText(topTxt[currentText]);
        smallMottoView.setText(botTxt[currentText]);
    }

    /**
     * The info icon opens ShowInfo; the Instagram icon opens the profile through
     * buildInstagramIntent.
     */
    private void setupInfoButtons() {
        ImageView infologo = findViewById((R.id.img_infologo_home));
        infologo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent infoIntent = new Intent(Home.this, ShowInfo.class);
                startActivity(infoIntent);
            }
        });

        ImageView instalogo = findViewById((R.id.img_instagramlogo_home));
        instalogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent instagramIntent = buildInstagramIntent(getPackageManager(), "http://instagram.com/example.account");
                instagramIntent.setAction(Intent.ACTION_VIEW);
                startActivity(instagramIntent);
            }
        });
    }

    public static Intent buildInstagramIntent(PackageManager pm, String url){
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW);

        try {
            PackageInfo info = pm.getPackageInfo("com.instagram.android", 0);
            if (info != null) {
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                final String username = url.substring(url.lastIndexOf("/") + 1);
                instagramIntent.setData(Uri.parse("http://instagram.com/_u/" + username));
                instagramIntent.setPackage("com.instagram.android");

                return instagramIntent;
            }
        } catch (PackageManager.NameNotFoundException ignored) {}

        instagramIntent.setData(Uri.parse(url));
        return instagramIntent;
    }

    /**
     * Lets the window draw its own status bar background and, on API 21 and later, colors it with
     * the home top color.
     */
    private void setTransparentStatusBar() {
        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.sfondosuperiore_2020));
        }
    }

    /**
     * Shows the privacy policy dialog only on the first launch, tracked by the "OPENED" flag in
     * shared preferences.
     */
    private void showPrivacyPolicyOnce() {
        SharedPreferences prefs = getSharedPreferences("PREFS_PRIVACY", MODE_PRIVATE);
        boolean isPrivPolicyDisplayedAlready = prefs.getBoolean("OPENED", false);
        if (!isPrivPolicyDisplayedAlready) { //If the privacy policy hasn't been displayed yet
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // The flag is saved before the dialog appears, so closing the app without pressing OK
            // still counts as shown.
            prefsEditor.putBoolean("OPENED", true); //Prevent from displaying twice
            prefsEditor.apply();

            AlertDialog.Builder privacyAlertBuilder = new AlertDialog.Builder(this);
            privacyAlertBuilder.setTitle(getResources().getString(R.string.privacyPolicy_title));
            privacyAlertBuilder.setView(getLayoutInflater().inflate(R.layout.dialog_privacy, null));
            privacyAlertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {}
            });

            privacyAlertBuilder.create().show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Sends the task to the background instead of finishing, so Home stays alive;
     * onSupportNavigateUp also lands here.
     */
    @Override
    public void onBackPressed() {
            moveTaskToBack(true);
    }

    /**
     * GlobalVars is initialized and context is set before the database task and the button
     * listeners can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homenew);

        startHomeAnimations();

        ((GlobalVars) getApplicationContext()).initialize();
        context = this;

        loadAdBanner();
        setupMenuButtons();

        DatabaseInitTask initTask = new DatabaseInitTask();
        initTask.execute();

        setTransparentStatusBar();
        setupInfoButtons();

        // Creates a loading dialog with id 0, removes any fragment already tagged "dialog", shows
        // it and dismisses it at once; the instance stays in dialogFragment for onResume, and a
        // NullPointerException here is ignored.
        try {
            dialogFragment = LoadingDialog.createInstance(0);
            if (dialogFragment != null && !dialogFragment.isAdded()) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                existingDialog = getSupportFragmentManager().findFragmentByTag("dialog");
                if (existingDialog != null) {
                    fragmentTransaction.remove(existingDialog);
                }

                fragmentTransaction.addToBackStack(null);
                dialogFragment.show(fragmentTransaction, "dialog");
                dialogFragment.dismiss();
            }
        } catch (NullPointerException e) {
        }

        rotateMotto();
        showPrivacyPolicyOnce();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the dialog created in onCreate each time the activity comes back to the
        // foreground.
        dialogFragment.dismiss();
    }

    /**
     * Navigates to one screen per instance: the constructor runs on the UI thread, disabling the
     * three buttons and showing a LoadingDialog for the caller id in place of any fragment tagged
     * "dialog", and the background step only issues the startActivity request.
     */
    private class NavigateTask extends AsyncTask<Void, Void, Void> {
        Intent intent;
        ConstraintLayout pianoCiboLayout;
        ConstraintLayout ricettarioLayout;
        Button searchButton;
        DialogFragment dialogFragment;
        FragmentTransaction fragmentTransaction;
        private NavigateTask(Intent intent, int mCallerID, AppCompatActivity mCallerActivity, Button fButton, ConstraintLayout pc, ConstraintLayout ric) {
            super();
            this.intent = intent;
            pianoCiboLayout = pc;
            searchButton = fButton;
            ricettarioLayout = ric;
            pianoCiboLayout.setEnabled(false);
            searchButton.setEnabled(false);
            ricettarioLayout.setEnabled(false);

            try {
                dialogFragment = LoadingDialog.createInstance(mCallerID);
                if (dialogFragment != null && !dialogFragment.isAdded()) {
                    fragmentTransaction = mCallerActivity.getSupportFragmentManager().beginTransaction();

                    Fragment existingDialog = mCallerActivity.getSupportFragmentManager().findFragmentByTag("dialog");
                    if (existingDialog != null) {
                        fragmentTransaction.remove(existingDialog);
                    }

                    fragmentTransaction.addToBackStack(null);
                    dialogFragment.show(fragmentTransaction, "dialog");
                }
            } catch (NullPointerException e) {
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Issues the start request from the worker thread using the Home context field.
            context.startActivity(intent);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the start request returns, making the buttons usable
            // again when the user comes back.
            pianoCiboLayout.setEnabled(true);
            searchButton.setEnabled(true);
            ricettarioLayout.setEnabled(true);
            super.onPostExecute(aVoid);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Constructs RecipeAvailability on a worker thread so that work stays off the main thread; the
     * object and the empty result are discarded.
     */
    private class DatabaseInitTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            new RecipeAvailability(context);
            return "";
        }
    }
}
