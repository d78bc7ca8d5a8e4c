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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import apace.cosamangiooggi.R;

/**
 * Dialog '@layout/dialog_rounded_infonotsaved' che avvisa l'utente prima di abbandonare le modifiche;
 * confermando viene chiusa l'activity. Alla chiusura del dialog l'istanza singleton viene distrutta.
 */
public class ConfirmExitDialog extends DialogFragment {

    /**
     * Non-null from the first getInstance until onDismiss.
     */
    private static ConfirmExitDialog instance;

    /**
     * Costruttore di default
     */
    public ConfirmExitDialog() { }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance} dell'istanza
     */
    public static ConfirmExitDialog getInstance() {
        // Repeated calls while it is open return the same object. The public constructor is left
        // for the fragment manager, which rebuilds a shown dialog after a rotation.
        if (instance == null) {
            instance = new ConfirmExitDialog();
        }

        return instance;
    }

    /**
     * {@inheritDoc} Richiama il layout del dialog assegnando il valore {@link R.string#info_warning_exitMod}
     * alla textBox {@link R.id#txt_dialogremovepiano_infotop} e imposta i bottoni
     * {@link R.id#btn_dialog_notsaved_positive} e {@link R.id#btn_dialog_notsaved_negative}.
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
        View view = inflater.inflate(R.layout.dialog_rounded_infonotsaved, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        //bottoni del dialog per effettuare l'operazione
        Button btn_positive = view.findViewById(R.id.btn_dialog_notsaved_positive);
        Button btn_negative = view.findViewById(R.id.btn_dialog_notsaved_negative);

        TextView dialogInfoNotSaved = view.findViewById(R.id.txt_dialogremovepiano_infotop);
        // Shares the layout and text view id with UnsavedChangesDialog. Here the message is always
        // info_warning_exitMod.
        dialogInfoNotSaved.setText(R.string.info_warning_exitMod);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getActivity().finish();
            }
        });

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference makes the next getInstance build a new dialog.
        instance = null;
        super.onDismiss(dialog);
    }

}
