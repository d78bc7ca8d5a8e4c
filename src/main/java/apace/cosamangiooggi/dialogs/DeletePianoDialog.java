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
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.pianocibo.adapter.SavedPianoAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog '@layout/dialog_rounded_deletepiano'
 * <p>
 *     Dialog per effettuare la cancellazione del piano selezionato, con la possibilita' di annullare l'operazione;
 *     utilizza il metodo {@link SavedPianoAdapter#removePiano} per effettuare la cancellazione.
 * </p><p>
 *     Il dialog è chiamabile utilizzando un metodo di creazione dedicato che mantiene un'istanza unica tra multipli
 *     tentativi di apertura. Per accedere al singleton usare {@link DeletePianoDialog#getInstance()} che ritornera' null
 *     se il dialog non è stato creato o è stato chiuso
 * </p>
 */
public class DeletePianoDialog extends DialogFragment {

    /**
     * Holds the open dialog. createInstance sets it and onDismiss clears it, so it is null
     * whenever no dialog from this class is showing.
     */
    private static DeletePianoDialog instance;

    /**
     * The plan data is kept in static fields, not on the instance. An object built through the
     * public no-argument constructor still sees the values from the last createInstance call.
     */
    private static String pianoName;
    private static int pianoId;
    private static SavedPianoAdapter pianoAdapter;

    /**
     * Costruttore di default
     */
    public DeletePianoDialog() { }

    /**
     * Costruttore singleton con parametri
     * @param name Nome del piano da eliminare
     * @param cardID Non utilizzato
     * @param adapter Adapter dei piani
     * @param pianoID ID del piano da eliminare
     * @param settimane Settimane del piano (non utilizzate)
     */
    private DeletePianoDialog(String name, int cardID, SavedPianoAdapter adapter, int pianoID, HashMap<String, ArrayList<Integer>> settimane) {
        // cardID and settimane are accepted but never stored, so they have no effect on the
        // dialog.
        pianoName = name;
        pianoId = pianoID;
        pianoAdapter = adapter;
    }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance}
     */
    public static DeletePianoDialog getInstance() { return instance; }

    /**
     * Metodo per la creazione dell'istanza
     * @param name Nome del piano da eliminare
     * @param cardID Non utilizzato
     * @param adapter Adapter dei piani
     * @param pianoID ID del piano da eliminare
     * @param settimane Settimane del piano (non utilizzate)
     */
    public static DeletePianoDialog createInstance(String name, int cardID, SavedPianoAdapter adapter, int pianoID, HashMap<String, ArrayList<Integer>> settimane) {
        // While a dialog is open, later calls return the existing instance and ignore their
        // arguments. A second plan cannot replace the one already shown until onDismiss clears the
        // reference.
        if (instance == null) {
            instance = new DeletePianoDialog(name, cardID, adapter, pianoID, settimane);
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
     * {@inheritDoc} Richiama il layout del dialog, mostra il nome del piano in {@link R.id#txt_dialogremovepiano_nomepiano}
     * e imposta i bottoni per confermare o annullare la cancellazione; confermando, il piano viene rimosso
     * richiamando il metodo presente nell'Adapter.
     * @param inflater the LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState Stato precedentemente salvato dell'istanza
     * @return {@code view} del dialog
     * @see LayoutInflater
     * @see #dismiss()
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rounded_deletepiano, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        //nome del piano da eliminare
        TextView dialogPianoName = view.findViewById(R.id.txt_dialogremovepiano_nomepiano);
        dialogPianoName.setText(pianoName);

        //bottoni del dialog per effettuare l'operazione e proseguirla/annullarla
        Button btn_positive = view.findViewById(R.id.btn_dialog_deletepiano_positive);
        Button btn_negative = view.findViewById(R.id.btn_dialog_deletepiano_negative);

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pianoId captured at creation, not one read from the view, so the plan
                // removed is always the one whose name was shown.
                pianoAdapter.removePiano(pianoId);
                dismiss();

                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_pianoeliminatosuccesso), Toast.LENGTH_SHORT).show();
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
        // Clearing the reference before the superclass call lets the next createInstance build a
        // dialog with fresh arguments.
        instance = null;
        super.onDismiss(dialog);
    }

}
