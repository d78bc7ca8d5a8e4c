/*
 * Feeds a RecyclerView with Recipe rows and opens the recipe view when a row is tapped.
 * onCreateViewHolder inflates the chosen row layout and builds a holder. The holder binds the
 * title, the match count in personal mode, and a photo through Glide. A tap records the recipe as
 * selectedRecipe and starts MostraRicetta with request code 9, so the calling activity can read
 * getSelectedRecipe when the result arrives. addRecipe, removeRecipe, replaceRecipe and
 * removePersonalRecipe change the shared list and send matching change notifications.
 */
package apace.cosamangiooggi.aux_classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.visualizza_ricetta.MostraRicetta;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {
	
	/**
	 * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
	 */
	View v;
	private Recipe selectedRecipe = null;
	private ArrayList<Recipe> recipes;
	private androidx.appcompat.app.AppCompatActivity activity;
	private int rowLayoutId;
	/**
	 * When true, rows show the ingredient match count and the recipe view opens without its
	 * modification bar.
	 */
	private boolean personal;
	
	/**
	 * rowLayoutId is the row layout inflated for each holder. The list is kept by reference, so callers see
	 * later additions and removals.
	 */
	public RecipeAdapter(androidx.appcompat.app.AppCompatActivity activity, int rowLayoutId, ArrayList<Recipe> recipes, boolean personal){
		this.recipes = recipes;
		this.activity = activity;
		this.rowLayoutId = rowLayoutId;
		this.personal = personal;
	}

	public class RecipeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private Context context;
		private final TextView infoView, numFoundView, titleView;
		private final ImageView photoView;
        /**
         * Copied from the adapter when the holder is built.
         */
        private boolean personal;
		private Recipe recipe;
		
		public RecipeViewHolder(Context context, View v, boolean personal) {
			super(v);
			this.context = context;
			numFoundView = v.findViewById(R.id.text_numFound);
			infoView = v.findViewById(R.id.text_info);
			titleView = v.findViewById(R.id.text_title);
			photoView = v.findViewById(R.id.img_show_miniRoundPhoto);
            this.personal = personal;
			v.setOnClickListener(this);
		}
		
		public void bind(Recipe ricetta){
			
			recipe = ricetta;
			titleView.setText(ricetta.getName());

			// Only personal rows set and reveal the count, shown as matches over total; for
			// example, 3 matches in a 7-ingredient recipe reads "3/7".
			if(personal) {
				infoView.setText(R.string.ingredienti_trovati);
				String numRic = ricetta.getIngredientCount();
				numFoundView.setText(ricetta.getMatchCount()+ "/" + numRic);
				infoView.setVisibility(View.VISIBLE);
				numFoundView.setVisibility(View.VISIBLE);
			}

			Bitmap photo = ricetta.decodeBitmap(context);

			if (photo != null) {

				try {
					// The first attempt loads a 350 by 350 pixel centre-cropped image, and the
					// catch below retries at 50 by 50.
					Glide.with(itemView)
							.load(photo)
							.centerCrop().apply(new RequestOptions().override(350, 350))
							.into(photoView);
				} catch (final OutOfMemoryError e) {
					// immagine ridotta se la memoria non basta
					Glide.with(itemView)
							.load(photo)
							.apply(new RequestOptions().override(50, 50))
							.fitCenter()
							.into(photoView);
				}
			} else {
				// Recipes whose photo does not decode to a bitmap show the bundled default image.
				Glide.with(itemView)
						.load(R.drawable.default_old_pan)
						.fitCenter()
						.into(photoView);
			}
		}
		
		@Override
        public void onClick(View v) {
			GlobalVars global = (GlobalVars) context.getApplicationContext();
			// Taps do nothing before bind has set a recipe or while the global show-photos setting
			// is off.
			if((recipe != null) && global.isShowPhotos()){
				String name = recipe.getName();
				selectedRecipe = recipe;
				Intent intent = new Intent(context, MostraRicetta.class);
				intent.putExtra("ricetta", name);
				// The personale extra carries whether the recipe has a photo path, not the
				// adapter's personal flag.
				intent.putExtra("personale", recipe.hasPhotoPath());
                if(personal)
                    intent.putExtra("showModBar", false);
                // showModBar is only ever put as false: for personal lists or for recipes without
                // a photo path; in every other case the extra is absent.
                if((!recipe.hasPhotoPath()) || personal)
                    intent.putExtra("showModBar", false);
				activity.startActivityForResult(intent, 9);
			}
		}
	}
	
	public void addRecipe(Recipe elem){
		recipes.add(elem);
		Collections.sort(recipes);
		// The list is re-sorted after adding, so the insert position is looked up with indexOf
		// rather than assumed to be the end.
		notifyItemInserted(recipes.indexOf(elem));
	}
		
	public Recipe getSelectedRecipe(){ return selectedRecipe; }

	public ArrayList<Recipe> getRecipes() { return recipes; }
	
	@Override
	public void onBindViewHolder(RecipeViewHolder holder, int position) {
		holder.bind(recipes.get(position));
	}

	@Override
	public int getItemCount() {
		return recipes.size();
	}

	@Override
	public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater i = LayoutInflater.from(parent.getContext());
		v = i.inflate(rowLayoutId, parent, false);
		return new RecipeViewHolder(activity.getApplicationContext(), v, personal);
	}
	
	public void setSelectedRecipe(Recipe selectedRecipe) { this.selectedRecipe = selectedRecipe; }

	public void setRecipes(ArrayList<Recipe> recipes) {
		this.recipes = recipes;
	}

	/**
	 * Removes the first recipe with the same name; if none matches, pos stays 0 and the
	 * notifications still fire for position 0.
	 */
	public void removeRecipe(Recipe toBeRemoved){
		int pos = 0;
		for(int a = 0; a<recipes.size(); a++){
			if(toBeRemoved.getName().equals(recipes.get(a).getName())){
				recipes.remove(a);
				pos = a;
				break;
			}
		}
		notifyItemRemoved(pos);
		// Rebinds the rows from the removed position onward so that their positions refresh.
		notifyItemRangeChanged(pos, recipes.size());
	}
	
	public void replaceRecipe(Recipe newRecipe, Recipe oldRecipe) {
		int pos = 0;
		// Removes every photo-path recipe named like either the old or the new recipe, so an edit
		// leaves no duplicate, then adds the new one in sorted order.
		for(Iterator<Recipe> i = recipes.iterator(); i.hasNext(); pos++) {
			Recipe s = i.next();
			if( (s.hasPhotoPath() && s.getName().equals(oldRecipe.getName())) || 
				(s.hasPhotoPath() && s.getName().equals(newRecipe.getName())) ){
				i.remove();
				// pos-- cancels the loop's pos++ so that after a removal the next item, which has
				// moved into this slot, is checked at the same index; for example, removing at 2
				// reports 2, and the shifted element is then examined with pos back at 2.
				notifyItemRemoved(pos--);
			}
		}
		addRecipe(newRecipe);
	}
	
	/**
	 * Works like removeRecipe but removes a name match only when it has a photo path; same-named
	 * recipes without one stay.
	 */
	public void removePersonalRecipe(Recipe toBeRemoved){
		int pos = 0;
		for(int a = 0; a<recipes.size(); a++){ 
			if(toBeRemoved.getName().equals(recipes.get(a).getName())){
				if(recipes.get(a).hasPhotoPath()){
					recipes.remove(a);
					pos = a;
					break;
				}
			}    
		}
		notifyItemRemoved(pos);
		notifyItemRangeChanged(pos, recipes.size());
	}
}
