package apace.cosamangiooggi.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import apace.cosamangiooggi.R;

/**
 * Dialog '@layout/dialog_rounded_tutorialpiano' con il tutorial dei piani e la possibilità di non mostrarlo più.
 */
public class TutorialDialog extends DialogFragment {

    /**
     * {@inheritDoc} Inflata il layout del dialog, inizializza la checkbox dalle preferenze del tutorial e
     * anima la comparsa del testo.
     * @param inflater the LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState Stato precedentemente salvato dell'istanza
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rounded_tutorialpiano, container, false);

        //per rimuovere l'angolo bianco dal dialog
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } //if

        //checkbox inizializzata con il valore salvato nelle preferenze
        final CheckBox checkBox = view.findViewById(R.id.checkBox_nomore_tutorial);
        // The file name and the key "MOSTRA" must match wherever the
        // tutorial decides whether to open.
        final SharedPreferences tutorialPrefs = view.getContext().getSharedPreferences("PREFS_TUTORIAL", Context.MODE_PRIVATE);

        // Defaults to true, so on first use the tutorial counts as "show again" and the box starts
        // unchecked.
        boolean mostra = tutorialPrefs.getBoolean("MOSTRA", true);
        // The box holds the inverse of the stored flag: checked means do not show again. It is set
        // before the listener is attached, so this initial value does not trigger a write.
        checkBox.setChecked(!mostra);

        //effettua l'animazione del testo del tutorial dallo 0 all'1 delle alpha
        final TextView textTutorial = view.findViewById(R.id.txt_testo_tutorial);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor tutorialEditor = tutorialPrefs.edit();
                //salva se il tutorial va mostrato ancora
                tutorialEditor.putBoolean("MOSTRA", !isChecked);
                // apply() writes asynchronously. The new value is visible in memory at once, but
                // it may reach disk after the dialog closes.
                tutorialEditor.apply();
            }
        });

        // Fades from fully transparent to opaque in 600 ms. accelerate_cubic keeps the text faint
        // at the start and speeds up toward the end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(600);
        alphaAnimation.setInterpolator(view.getContext(), android.R.interpolator.accelerate_cubic);
        textTutorial.startAnimation(alphaAnimation);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
