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
 * Dialog '@layout/dialog_rounded_mustadd'
 * <p>
 *     Dialog di avviso che mostra il messaggio ricevuto alla creazione, chiudibile con un solo bottone.
 * </p><p>
 *     L'approccio singleton mantiene un'unica istanza finché il dialog non viene chiuso.
 * </p>
 */
public class MustAddDialog extends DialogFragment {

    /**
     * Non-null from the first createInstance until onDismiss.
     */
    private static MustAddDialog instance;
    /**
     * Static, so every instance shows the message from the last constructor call.
     */
    private static String message;  //messaggio

    /**
     * Costruttore di default
     */
    public MustAddDialog() { }

    /**
     * Costruttore singleton
     * @param msg Messaggio
     */
    private MustAddDialog(String msg) {
        message = msg;
    }

    /**
     * Metodo ricevi singleton
     * @return {@link #instance}
     */
    public static MustAddDialog createInstance(String msg) {
        // The message from the first call stays while the dialog is open. Later messages are
        // ignored until onDismiss clears the instance.
        if (instance == null) {
            instance = new MustAddDialog(msg);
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
        View view = inflater.inflate(R.layout.dialog_rounded_mustadd, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        //messaggio del dialog
        TextView textMessage = view.findViewById(R.id.txt_dialogmustadd_info);
        // The text is read from the static field at each view creation, not captured in the
        // instance.
        textMessage.setText(message);

        //bottone del dialog per chiuderlo
        Button btn_negative = view.findViewById(R.id.btn_dialog_mustadd_negative);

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
        // Clearing the reference lets the next createInstance show a new message.
        instance = null;
        super.onDismiss(dialog);
    }

}
