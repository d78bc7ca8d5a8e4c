package apace.cosamangiooggi.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.LoadAndShowRewardAd;

/**
 * Dialog per la visione volontaria di un annuncio gestito da {@link LoadAndShowRewardAd}.
 * <p>
 * Se l'annuncio è già caricato viene mostrato al click dell'utente sul pulsante positivo, altrimenti si procede
 * ad effettuare la chiamata {@link LoadAndShowRewardAd#loadRewardAd()} di caricamento nuovamente.
 * </p><p>
 * Finché {@link #retriesLeft} risulta positivo viene mostrato un messaggio che invita a riprovare e il valore viene
 * decrementato; raggiunto lo zero viene mostrato l'errore di caricamento.
 * </p>
 */
public class InterstitialDialog extends DialogFragment {

    /**
     * Non-null from the first createInstance until onDismiss.
     */
    private static InterstitialDialog instance;

    private static LoadAndShowRewardAd rewardAd;
    /**
     * Static counter shared by all instances. It persists across presses while the dialog stays
     * open.
     */
    private static int retriesLeft;

    /**
     * Costruttore di default
     */
    public InterstitialDialog() { }

    /**
     * Costruttore singleton
     * @param advert Classe che gestisce il caricamento e la visione dell'annuncio
     * @param maxRetries Numero di tentativi con messaggio di riprova prima dell'errore definitivo
     */
    private InterstitialDialog(LoadAndShowRewardAd advert, int maxRetries) {
        rewardAd = advert;
        retriesLeft = maxRetries;
    }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance}
     */
    public static InterstitialDialog createInstance(LoadAndShowRewardAd advert, int maxRetries) {
        // maxRetries is applied only when a new instance is built. Otherwise the counter continues
        // from its current value.
        if (instance == null) {
            instance = new InterstitialDialog(advert, maxRetries);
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
     * <p>
     * Inflata il layout del dialog e imposta i bottoni per mostrare l'annuncio o chiudere il dialog.
     * </p>
     * @param inflater the LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState Stato precedentemente salvato
     * @return {@code view} view rappresentativa dello stato di inflazione del {@link LayoutInflater}
     * @see LayoutInflater Istanza di {@code inflater}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rounded_showinterstitial, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        //bottoni del dialog per effettuare l'operazione
        Button btn_positive = view.findViewById(R.id.btn_dialog_showinterstit_positive);
        Button btn_negative = view.findViewById(R.id.btn_dialog_showinterstit_negative);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //prova a vedere se caricato
                if (rewardAd.getRewardedAd().isLoaded()) {
                    rewardAd.getRewardedAd().show();
                    dismiss();
                    // Set to 2 after a successful show, not back to maxRetries. Later failures
                    // then allow two retry messages whatever the creation value was.
                    retriesLeft = 2;
                } //true caricato e mostrato
                else {
                    // A new load is requested on every failed press, even after the retries run
                    // out. Only the toast text changes.
                    rewardAd.loadRewardAd();
                    // Example with maxRetries 2: the first two failed presses show the retry
                    // message (2→1→0). The third and later presses show the load error.
                    if (retriesLeft > 0) {
                        Toast.makeText(getContext(), getResources().getString(R.string.error_retryConnError), Toast.LENGTH_SHORT).show();
                        retriesLeft--;
                    }
                    else {
                        Toast.makeText(getContext(), getResources().getString(R.string.error_cantloadInterstitial), Toast.LENGTH_SHORT).show();
                    }   //else :: raggiunge il limite
                } //false procede a caricare nuovamente
            }
        });

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The counter is not cleared here. The next createInstance resets it through the
        // constructor.
        instance = null;
        super.onDismiss(dialog);
    }

}
