/*
 * Checks the launch path. After two seconds of looper time the splash starts Home and finishes,
 * and Home then finds recipes and ingredient names loaded in the application. It also checks that
 * a second Home created in the same run shows a different motto from the first.
 */
package apace.cosamangiooggi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import apace.cosamangiooggi.core_classes.GlobalVars;
import apace.cosamangiooggi.startup_anim.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void splashOpensHomeWithTheBuiltInRecipes() {
        Activity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Moves the main looper's clock on two seconds so the splash's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity home = Robolectric.buildActivity(Home.class, next).setup().get();
        GlobalVars app = (GlobalVars) home.getApplication();
        assertFalse(app.getAllRecipes().isEmpty());
        assertFalse(app.getAllIngredientNames().isEmpty());
        String firstMotto = ((TextView) home.findViewById(R.id.txt_home_bigmotto)).getText().toString();
        assertEquals(home.getString(R.string.testo_top_1), firstMotto);

        // The second Home shows testo_top_2, so which motto appears depends on state kept between
        // creations in one process.
        Activity again = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(home.getString(R.string.testo_top_2), ((TextView) again.findViewById(R.id.txt_home_bigmotto)).getText().toString());
    }
}
