/*
 * Handles the delete button of one ingredient row: it disables the row, starts its slide-out
 * animation and schedules RemoveDelayRunnable to remove the entry from the adapter.
 */
package apace.cosamangiooggi.nuova_ricetta.b;

import android.os.Handler;
import android.view.View;

import apace.cosamangiooggi.aux_classes.NameValue;

class IngredientRemoveListener implements View.OnClickListener
{

    final NameValue nameValue;
    final IngredientAdapter.IngredientViewHolder holder;
    final IngredientAdapter adapter;
    final int position;

    IngredientRemoveListener(IngredientAdapter adapter, IngredientAdapter.IngredientViewHolder holder, NameValue nameValue, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.nameValue = nameValue;
        this.position = position;
    }

    /**
     * Disabling the button and inputs first blocks further edits and a second delete while removal
     * is pending; the Handler posts to the current thread's looper after 150 ms.
     */
    @Override
    public void onClick(View v)
    {
        holder.deleteButton.setClickable(false);
        holder.nameInput.setEnabled(false);
        holder.quantityInput.setEnabled(false);

        holder.playRemoveAnimation();

        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new RemoveDelayRunnable(this), 150);

        String.valueOf(adapter.ingredients.size());
    }
}
