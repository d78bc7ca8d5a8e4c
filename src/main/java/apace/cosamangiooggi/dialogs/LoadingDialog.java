package apace.cosamangiooggi.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import apace.cosamangiooggi.R;

/**
 * Dialog indefinito di caricamento, singleton associato al layout {@link R.layout#dialog_transparent_loading}.
 * <p>
 *     Il colore della ProgressBar dipende dalla variabile {@link LoadingDialog#colorIndex}, aggiornata
 *     ad ogni richiesta dell'istanza.
 * </p>
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Nothing in this class resets this field. Once created, createInstance keeps returning this
     * same object.
     */
    private static LoadingDialog instance;

    /**
     * Only 0, 1 and 2 select a colour. Any other value leaves the progress bar's own colour.
     */
    private static int colorIndex;

    /**
     * Costruttore di default
     */
    public LoadingDialog() { }

    /**
     * Costruttore singleton
     * @param index {@code index} del colore utilizzato per la ProgressBar
     */
    private LoadingDialog(int index) {
        colorIndex = index;
    }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance}
     */
    public static LoadingDialog createInstance(int index) {
        if (instance == null) {
            instance = new LoadingDialog(index);
        }

        // Unlike the other dialogs, the index is overwritten on every call, even when the instance
        // already exists. The next view creation uses the latest colour.
        LoadingDialog.colorIndex = index;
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
     * {@inheritDoc} Inflata il layout del dialog
     * @param inflater the LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState Stato precedentemente salvato
     * @return {@code view} view rappresentativa dello stato di inflazione del {@link LayoutInflater}
     * @see LayoutInflater Istanza di {@code inflater}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_transparent_loading, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        ProgressBar progressBar = view.findViewById(R.id.pbar_loading);
        switch (colorIndex)  {
            case 0: //colore ricerca
                // SRC_IN paints the chosen colour only where the spinner drawable is opaque, so
                // its shape is kept.
                progressBar.getIndeterminateDrawable().setColorFilter(
                        getResources().getColor(R.color.colore_ricerca_2020), android.graphics.PorterDuff.Mode.SRC_IN);
                break;
            case 1: //colore ricettario
                progressBar.getIndeterminateDrawable().setColorFilter(
                        getResources().getColor(R.color.ricettario_2020), android.graphics.PorterDuff.Mode.SRC_IN);
                break;
            case 2: //colore pianificatore
                progressBar.getIndeterminateDrawable().setColorFilter(
                        getResources().getColor(R.color.pianocibo_2020), android.graphics.PorterDuff.Mode.SRC_IN);
                break;
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
