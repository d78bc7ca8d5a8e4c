/*
 * Tests the info links reached from Home and ShowInfo, checking each click through the intent it
 * starts. Where a click opens a screen of the app, the open helper builds that screen from the
 * intent, so a test can carry on from it. The tests cover the version text, the licence and terms
 * screens, the privacy dialog, the Glide licence link and closing the info screen. They also cover
 * the Instagram link with and without the app installed, and the rate button choosing between the
 * store and the web page.
 */
package apace.cosamangiooggi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the last intent started from the activity, fails unless it targets the expected class,
     * then builds and sets up that activity.
     */
    private static Activity open(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // asSubclass narrows Class<?> to an Activity type for buildActivity, and throws
        // ClassCastException for any other class.
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void homeOpensInfoLicenceTermsPrivacyAndGlideLicence() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.img_infologo_home).performClick();
        Activity info = open(home, ShowInfo.class);
        assertEquals("1.0", text(info, R.id.txt_info_appVersion));

        info.findViewById(R.id.txt_clickable_showLicense).performClick();
        // Licence and terms both open DisplayTosOrLicense; the title and text tell which content
        // the intent asked for.
        Activity licence = open(info, DisplayTosOrLicense.class);
        assertEquals("Android SQLiteAssetHelper", text(licence, R.id.action_bar_title));
        assertTrue(text(licence, R.id.txt_tosLic_show).contains("Apache License, Version 2.0"));

        info.findViewById(R.id.txt_info_tos).performClick();
        Activity tos = open(info, DisplayTosOrLicense.class);
        assertEquals("Terms of service", text(tos, R.id.action_bar_title));
        assertEquals(info.getString(R.string.tosLicense), text(tos, R.id.txt_tosLic_show));

        // Counts the dialogs shown so far, so the check holds however many earlier steps showed.
        int shown = ShadowDialog.getShownDialogs().size();
        info.findViewById(R.id.txt_info_privacy).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // The privacy link opens an AppCompat AlertDialog rather than a new screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        info.findViewById(R.id.txt_info_glide_openlicense).performClick();
        Intent glide = shadowOf(info).getNextStartedActivity();
        // The Glide licence opens outside the app, as an ACTION_VIEW intent on its web address.
        assertEquals(Intent.ACTION_VIEW, glide.getAction());
        assertEquals("https://github.com/bumptech/glide/blob/master/LICENSE", glide.getDataString());

        info.findViewById(R.id.btn_info_closeDialog).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void instagramLinkOpensTheWebPageOrTheApp() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.img_instagramlogo_home).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://instagram.com/example.account", web.getDataString());
        // With no Instagram package installed, the web intent names no package, so any app that
        // handles the link may take it.
        assertNull(web.getPackage());

        PackageManager pm = home.getPackageManager();
        PackageInfo insta = new PackageInfo();
        insta.packageName = "com.instagram.android";
        // Installing a package under the Instagram app's package name makes buildInstagramIntent
        // choose the app path.
        shadowOf(pm).installPackage(insta);
        Intent app = Home.buildInstagramIntent(pm, "http://instagram.com/some.user/");
        // The path some.user/ becomes _u/some.user: _u/ is put in front and the trailing slash is
        // dropped.
        assertEquals("http://instagram.com/_u/some.user", app.getDataString());
        assertEquals("com.instagram.android", app.getPackage());
    }

    @Test
    public void rateUsOpensTheStoreOrFallsBackToTheWebPage() {
        Activity info = Robolectric.buildActivity(ShowInfo.class).setup().get();
        // With activity checks on, starting an intent that nothing resolves throws, so the rate
        // button must choose an intent that has a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=apace.cosamangiooggi");
        // At first only the web page resolves, so the click falls back to it.
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        info.findViewById(R.id.btn_info_rateus).performClick();
        assertEquals(web, shadowOf(info).getNextStartedActivity().getData());

        Uri market = Uri.parse("market://details?id=apace.cosamangiooggi");
        // Once the market scheme also resolves, the click prefers it and sets
        // FLAG_ACTIVITY_NO_HISTORY.
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), new ResolveInfo());
        info.findViewById(R.id.btn_info_rateus).performClick();
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(market, store.getData());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }
}
