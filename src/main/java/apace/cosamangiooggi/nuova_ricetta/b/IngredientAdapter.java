/*
 * Shows the ingredient list as editable rows in a RecyclerView and keeps RecipeEditor in step by
 * writing every edit into the shared list and passing that list to RecipeEditor.setIngredients.
 * Each row binds text watchers for name and quantity, a delete button whose click goes through
 * IngredientRemoveListener and RemoveDelayRunnable back to removeIngredient, and a Done action on
 * the quantity field that appends a blank row. Rows are addressed by the position captured at bind
 * time.
 */
package apace.cosamangiooggi.nuova_ricetta.b;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.aux_classes.NameValue;
import apace.cosamangiooggi.nuova_ricetta.RecipeEditor;

import java.util.ArrayList;

public class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder>
{

    /**
     * The same list object given to the constructor, so changes here are seen by every other
     * holder of that list.
     */
    ArrayList<NameValue> ingredients;

    public IngredientAdapter(ArrayList<NameValue> ingredients)
    {
        this.ingredients = ingredients;
    }

    /**
     * Ids are positions, so a row's id changes when an earlier row is removed.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Appends a blank row only when the list is empty or its last row has a name, so repeated Done
     * presses add at most one; after 'flour' a ('', '') row is added, after a blank row nothing
     * is.
     */
    private void addEmptyRowIfNeeded()
    {
        if (getItemCount() == 0 || !getIngredients().get(getItemCount() - 1).getName().equals(""))
        {
            addIngredient("", "");
            notifyItemInserted(getItemCount() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the entry by object rather than by index, then notifies the removed position and
     * refreshes the whole list.
     */
    final void removeIngredient(NameValue nameValue, int adapterPosition)
    {
        nameValue.toString();
        ingredients.remove(nameValue);
        RecipeEditor.getInstance().setIngredients(ingredients);
        notifyItemRemoved(adapterPosition);
        notifyDataSetChanged();
    }

    public void addIngredient(String name, String value)
    {
        ingredients.add(new NameValue(name, value));
    }

    public final ArrayList<NameValue> getIngredients()
    {
        return ingredients;
    }

    /**
     * Each row gets its own view type, so a pooled holder is only offered back for the same
     * position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public IngredientViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        //Prendi la vista della singola fila e inizializzane gli elementi
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_aggiungi_ingrediente, parent, false);
        return new IngredientViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IngredientViewHolder holder, final int position)
    {

        final NameValue nameValue = ingredients.get(position);

        holder.nameInput.setText(ingredients.get(position).getName());
        // An empty name field takes focus, so a newly added blank row is ready for typing.
        if (holder.nameInput.getText().toString().equals(""))
            holder.nameInput.requestFocus();

        holder.quantityInput.setText(ingredients.get(position).getValue());

        // Inizializza il listener per il cambio di contenuto del campo di testo
        holder.nameInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String input = s.toString();

                try
                {
                    // The position is the one captured at bind time; if the row has been removed
                    // since, the index can be out of range, and that exception is ignored.
                    ingredients.get(position).setName(input.trim());
                    RecipeEditor.getInstance().setIngredients(ingredients);
                } catch (IndexOutOfBoundsException e)
                {

                }
            }
        });

        holder.quantityInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String input = s.toString();
                ingredients.get(position).setValue(input.trim());
                RecipeEditor.getInstance().setIngredients(ingredients);
            }
        });

        holder.deleteButton.setOnClickListener(new IngredientRemoveListener(this, holder, nameValue, position));

        TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The event is null when the action comes from the soft keyboard's action button
                // rather than a key event; returning true consumes the action in every case.
                if (actionId == EditorInfo.IME_ACTION_DONE && event == null)
                {
                    addEmptyRowIfNeeded();
                }
                return true;
            }
        };

        holder.quantityInput.setOnEditorActionListener(actionListener);
    }

    @Override
    public int getItemCount()
    {
        return ingredients.size();
    }


    public static class IngredientViewHolder extends RecyclerView.ViewHolder
    {
        EditText nameInput;
        EditText quantityInput;
        ImageView deleteButton;


        IngredientViewHolder(View itemView)
        {
            super(itemView);

            nameInput = itemView.findViewById(R.id.new_inserisciNomeIngrediente);
            quantityInput = itemView.findViewById(R.id.new_inserisciQuantitaIngrediente);
            deleteButton = itemView.findViewById(R.id.new_eliminaFilaIngrediente);

            // Holders are never recycled, so each row keeps the listeners bound to it.
            setIsRecyclable(false);
        }

        /**
         * Slides the row out over 1000 ms and keeps it at its end state through setFillAfter; the
         * removal itself is scheduled separately by IngredientRemoveListener.
         */
        void playRemoveAnimation()
        {
            Animation slideToRight;

            slideToRight = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_slidetoright);
            slideToRight.setDuration(1000);
            slideToRight.setInterpolator(itemView.getContext(), android.R.interpolator.decelerate_cubic);
            slideToRight.setFillAfter(true);
            itemView.startAnimation(slideToRight);
        }
    }
}
