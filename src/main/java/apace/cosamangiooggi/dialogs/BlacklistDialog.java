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

import java.util.ArrayList;

/**
 * Dialog singleton '@layout/dialog_rounded_infoblacklist' contenente la lista degli ingredienti in blacklist del piano.
 * <p>
 *     Vi viene passata una lista di ingredienti, mostrati uno per riga.
 * </p>
 */
public class BlacklistDialog extends DialogFragment {

    private static BlacklistDialog instance;

    /**
     * Stores the caller's list reference, not a copy. Changes the caller makes before the view is
     * created appear in the text.
     */
    private static ArrayList<String> blacklist;

    /**
     * Costruttore di default
     */
    public BlacklistDialog() { }

    /**
     * Costruttore singleton
     * @param list Lista degli ingredienti per la {@link BlacklistDialog#blacklist}
     */
    private BlacklistDialog(ArrayList<String> list) {
        blacklist = list;
    }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance}
     */
    public static BlacklistDialog createInstance(ArrayList<String> list) {
        // The list from the first call stays while the dialog is open. Later lists are ignored
        // until onDismiss.
        if (instance == null) {
            instance = new BlacklistDialog(list);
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
     * Inflata il layout del dialog
     * @param inflater the LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState Stato precedentemente salvato
     * @return {@code view} view rappresentativa dello stato di inflazione del {@link LayoutInflater}
     * @see LayoutInflater Istanza di {@code inflater}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rounded_infoblacklist, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        //lista degli ingredienti
        TextView textBlacklist =  view.findViewById(R.id.txt_list_ingredientiblacklistThisPiano);
        //inserisce la stringa con un newline iniziale e ogni elemento su una nuova riga
        String ingredientsText = "\n";
        // Example: ["latte", "uova"] gives "\nlatte\nuova\n". An empty list gives just "\n". A
        // null list throws here.
        for (String ingredient : blacklist) {
            ingredientsText = ingredientsText
                    + ingredient
                    + "\n";
        }
        textBlacklist.setText(ingredientsText);

        //bottone del dialog per effettuare l'operazione
        Button btn_okay = view.findViewById(R.id.btn_dialog_infoblacklist_okay);

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference lets the next createInstance show a different list.
        instance = null;
        super.onDismiss(dialog);
    }

}
