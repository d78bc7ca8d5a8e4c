/*
 * Performs the delayed removal by passing the listener's entry and bound position to the adapter's
 * removeIngredient.
 */
package apace.cosamangiooggi.nuova_ricetta.b;

class RemoveDelayRunnable implements Runnable
{

    final IngredientRemoveListener removeListener;

    RemoveDelayRunnable(IngredientRemoveListener removeListener)
    {
        this.removeListener = removeListener;
    }

    @Override
    public void run()
    {
        removeListener.adapter.removeIngredient(removeListener.nameValue, removeListener.position);
    }
}
