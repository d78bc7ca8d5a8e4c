/*
 * Base class for Robolectric tests that need the app's recipe data ready. Before each test it
 * closes the shared RecipeDatabase and reinitialises the application, and after each test it
 * closes the database again. The static helpers let subclasses run pending main-looper work, set
 * and read view text, read the recipe list an adapter holds, reach views inside the "dialog"
 * fragment, and make image bytes for photo tests.
 */
package apace.cosamangiooggi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import apace.cosamangiooggi.aux_classes.RecipeAdapter;
import apace.cosamangiooggi.aux_classes.RecipeAvailability;
import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.core_classes.Recipe;
import apace.cosamangiooggi.database2.RecipeDatabase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app's data as Home does, on a fresh user store, and drives its screens. */
public abstract class AppTest {

    /**
     * The Robolectric application cast to GlobalVars, set again before each test.
     */
    protected GlobalVars app;

    @Before
    public void startApp() {
        app = (GlobalVars) RuntimeEnvironment.getApplication();
        // Closed before initialize so the store is not still open from an earlier test.
        RecipeDatabase.getInstance(app).close();
        app.initialize();
        // Built only for what its constructor does; the instance is not kept.
        new RecipeAvailability(app);
    }

    @After
    public void closeStore() {
        RecipeDatabase.getInstance(app).close();
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper, such as posted callbacks, before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Names in the list of Ricettario, Trovate or Preferiti. */
    public static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's own list, so the order is the adapter's and does not depend on which
        // rows are laid out.
        for (Recipe r : ((RecipeAdapter) ((RecyclerView) list.findViewById(R.id.list_view)).getAdapter()).getRecipes())
            names.add(r.getName());
        return names;
    }

    /** A view of the dialog shown under the tag "dialog". */
    protected static View dialog(AppCompatActivity a, int id) {
        // With no fragment tagged "dialog" the cast yields null and the call fails with a
        // NullPointerException.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).requireView().findViewById(id);
    }

    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An empty 40 by 30 bitmap at JPEG quality 90 gives small, valid image bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
