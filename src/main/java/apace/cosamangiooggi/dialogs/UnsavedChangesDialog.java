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
 * Dialog '@layout/dialog_rounded_infonotsaved'
 * <p>
 *     Dialog singleton per avvisare l'utente dell'uscita senza salvare. Per alcune combinazioni dei parametri
 *     l'activity viene chiusa direttamente; negli altri casi viene mostrato il messaggio corrispondente e
 *     confermando viene chiusa l'activity.
 * </p>
 */
public class UnsavedChangesDialog extends DialogFragment {

    private static UnsavedChangesDialog instance;

    //parametri di verifica
    private static boolean hasChanges;
    /**
     * The three flags are static, so they keep the values from the last constructed instance.
     */
    private static boolean isModified;
    private static boolean isNewPlan;

    /**
     * Costruttore di default
     */
    public UnsavedChangesDialog() { }

    /**
     * Costruttore singleton
     * @param modificati Valore di {@link #hasChanges}
     * @param modifiche Valore di {@link #isModified}
     * @param nuovoPiano Valore di {@link #isNewPlan}
     */
    private UnsavedChangesDialog(boolean modificati, boolean modifiche, boolean nuovoPiano) {
        hasChanges = modificati;
        isModified = modifiche;
        isNewPlan = nuovoPiano;
    }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance}
     */
    public static UnsavedChangesDialog createInstance(boolean modificati, boolean modifiche, boolean nuovoPiano) {
        // Flags passed while a dialog is already open are ignored until onDismiss clears the
        // instance.
        if (instance == null) {
            instance = new UnsavedChangesDialog(modificati, modifiche, nuovoPiano);
        }
        return instance;
    }

    /**
     * {@inheritDoc} Richiama il layout del dialog assegnando il valore {@link R.string#info_warning_exitNewPlan} o
     * {@link R.string#info_warning_exitMod} alla textBox {@link R.id#txt_dialogremovepiano_infotop} e imposta i bottoni
     * {@link R.id#btn_dialog_notsaved_positive} e {@link R.id#btn_dialog_notsaved_negative}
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

        //chiude l'activity senza attendere il dialog
        if (hasChanges && isModified && !isNewPlan) {
            // The three checks below all require hasChanges. The only combination with hasChanges
            // true that none of them catches is isModified false with isNewPlan false.
            dismiss();
            getActivity().finish();
        } //if

        if (isModified && isNewPlan && hasChanges) {
            dismiss();
            getActivity().finish();
        } //if

        // The else pairs only with this if. After the first two branches have run, the message
        // text is still set below.
        if (hasChanges && isNewPlan && !isModified) {
            dismiss();
            getActivity().finish();
        } //if

        else {
            TextView dialogInfoNotSaved = view.findViewById(R.id.txt_dialogremovepiano_infotop);

            // Text selection, with the flags shown as (isModified, isNewPlan). (true, true) gives
            // exitMod. (true, false) sets no text, so the layout default stays. (false, false)
            // gives exitNewPlan. (false, true) gives exitMod.
            if (isModified) {
                if (isNewPlan) {
                    dialogInfoNotSaved.setText(R.string.info_warning_exitMod);
                }
            }
            else {
                if (!isNewPlan) {
                    dialogInfoNotSaved.setText(R.string.info_warning_exitNewPlan);
                }
                else {
                    dialogInfoNotSaved.setText(R.string.info_warning_exitMod);
                }
            }
        } //else

        //bottoni del dialog per effettuare l'operazione
        Button btn_positive = view.findViewById(R.id.btn_dialog_notsaved_positive);
        Button btn_negative = view.findViewById(R.id.btn_dialog_notsaved_negative);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Clearing the reference lets the next createInstance apply new flags.
        instance = null;
        super.onDismiss(dialog);
    }

}
