package apace.cosamangiooggi.nuova_ricetta.pager;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import apace.cosamangiooggi.nuova_ricetta.fragments.Frag1;
import apace.cosamangiooggi.nuova_ricetta.fragments.NewIngredientsFragment;
import apace.cosamangiooggi.nuova_ricetta.fragments.PreparationFragment;

/**
 * Supplies the three pages of the new-recipe editor. getCount and getItem must stay in step,
 * because the pager asks only for positions 0 to 2.
 */
public class RecipePagerAdapter extends FragmentPagerAdapter {

    private AppCompatActivity activity;

    public RecipePagerAdapter(Context context, FragmentManager fm, AppCompatActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3; //number of pages
    }

    @Override
    public Fragment getItem(int position){
        switch (position){
            case 0:
                return new Frag1(activity); //first tab is the recipe name
            case 1:
                return new NewIngredientsFragment(); //second tab is the list of ingredients
            case 2:
                return new PreparationFragment(); //third tab is the preparation and shows the picture

        // A position outside 0 to 2 gets null, since getCount never reports more than three pages.
        default: return null;
        }

    }


}
