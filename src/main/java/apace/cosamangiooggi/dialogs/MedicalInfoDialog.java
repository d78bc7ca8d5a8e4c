package apace.cosamangiooggi.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import apace.cosamangiooggi.R;

/**
 * Dialog singleton '@layout/dialog_rounded_infomedicopianocibo'
 * <p>
 *     Mostra le informazioni mediche; il bottone di accettazione viene abilitato dopo 5 secondi e, una volta premuto,
 *     salva l'accettazione nelle {@link SharedPreferences} e chiude il dialog.
 * </p>
 */
public class MedicalInfoDialog extends DialogFragment {

    /**
     * Non-null from the first createInstance until onDismiss.
     */
    private static MedicalInfoDialog instance;

    /**
     * Static, so every instance writes to the preferences and key from the last constructor call.
     */
    private static SharedPreferences prefs;
    private static String acceptedKey;

    /**
     * Costruttore di default
     */
    public MedicalInfoDialog() { }

    /**
     * Costruttore singleton
     * @param sharedPrefs {@link SharedPreferences} in cui salvare l'accettazione
     * @param accepted Chiave salvata a {@code true} quando l'utente accetta
     */
    private MedicalInfoDialog(SharedPreferences sharedPrefs, String accepted) {
        prefs = sharedPrefs;
        acceptedKey = accepted;
    }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance}
     */
    public static MedicalInfoDialog createInstance(SharedPreferences sharedPrefs, String accepted) {
        // While a dialog is open, later preferences or keys are ignored.
        if (instance == null) {
            instance = new MedicalInfoDialog(sharedPrefs, accepted);
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     * @param movedBundle Bundle ricevuto
     */
    @Override
    public void onCreate(Bundle movedBundle) {
        super.onCreate(movedBundle);
    }

    /**
     * {@inheritDoc}
     * Inflata il layout del dialog, imposta il bottone di accettazione e lo abilita dopo 5 secondi.
     *
     * @param inflater the LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState Stato precedentemente salvato
     * @return {@code view} rappresentativa dell'inflazione del layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rounded_infomedicopianocibo, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        //bottoni del dialog per effettuare l'operazione
        final Button btn_accettato = view.findViewById(R.id.btn_dialog_iunderstand_infomediche);
        // The listener is attached immediately. The runnable below is what enables the button and
        // sets its alpha back to 1.
        btn_accettato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //scrive le preferenze
                SharedPreferences.Editor defaultEditor = prefs.edit();
                // Only true is ever written here. Nothing in this dialog resets the acceptance.
                defaultEditor.putBoolean(acceptedKey, true);
                defaultEditor.apply();

                dismiss();
            }
        });

        //abilita il bottone
        Runnable activeButton = new Runnable() {
            @Override
            public void run() {
                btn_accettato.setEnabled(true);
                btn_accettato.setAlpha(1f);
            }
        };

        // The no-argument Handler binds to the looper of the calling thread. onCreateView runs on
        // the main thread, so the runnable can touch the button.
        Handler mainHandler = new Handler();
        // 5000 ms is 5 s, counted from each view creation, so recreating the view restarts the
        // wait.
        mainHandler.postDelayed(activeButton, 5000);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference lets a later createInstance pass other preferences.
        instance = null;
        super.onDismiss(dialog);
    }
}
