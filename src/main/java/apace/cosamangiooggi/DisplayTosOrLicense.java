/*
 * Shows either the terms of service or a library license in one text view, chosen by the boolean
 * "showTos" extra of the launching intent, which defaults to the terms when absent. onCreate
 * inflates the layout, installs a custom action bar title view through setupActionBar, then sets
 * both that title and the body text. The title lookup must come after setupActionBar, since it
 * reads the custom view that call installs. The home arrow returns to the previous screen.
 */
package apace.cosamangiooggi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class DisplayTosOrLicense extends AppCompatActivity {
    /**
     * Replaces the stock action bar title with an inflated custom layout while keeping the up
     * arrow visible.
     */
    private void setupActionBar() {
        ViewGroup toolbarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_title_layout, null);
        ActionBar actBar = getSupportActionBar();
        actBar.setDisplayHomeAsUpEnabled(true);
        actBar.setDisplayShowTitleEnabled(false);
        actBar.setDisplayShowHomeEnabled(true);
        actBar.setDisplayShowCustomEnabled(true);
        actBar.setCustomView(toolbarLayout);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_tos_or_license);
        TextView displayTosOrLicense = findViewById(R.id.txt_tosLic_show);
        setupActionBar();
        Intent callingIntent = getIntent();
        boolean shouldShowTos = callingIntent.getBooleanExtra("showTos", true);

        if (shouldShowTos) {
            TextView actBarTitleText = getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
            String appTosLiteral = getResources().getString(R.string.appTosLiteral);
            // Drops the first and last character of the resource string, so a string of length n
            // keeps characters 1 to n-2; the resource must have at least two characters.
            appTosLiteral = appTosLiteral.substring(1, appTosLiteral.length()-1);

            actBarTitleText.setText(appTosLiteral);
            displayTosOrLicense.setText(R.string.tosLicense);
        } else {
            TextView actBarTitleText = getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
            actBarTitleText.setText(R.string.sqllibname);
            displayTosOrLicense.setText(getString(R.string.sqliteAssetHelperLicense));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns false even after handling the home arrow, so the item still goes on to the
        // framework's default handling.
        return false;
    }
}
