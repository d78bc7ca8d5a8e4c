/*
 * Info screen that shows the installed version name and links from each label: rating the app in
 * the store, the terms of service and the library license through DisplayTosOrLicense, the privacy
 * dialog and the Glide license page. The showTos extra picks the text DisplayTosOrLicense shows;
 * true selects the terms and false selects the license. The close button returns to the previous
 * screen.
 */
package apace.cosamangiooggi;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class ShowInfo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info);
        Button rateUsButt = findViewById(R.id.btn_info_rateus);
        Button closeButt = findViewById(R.id.btn_info_closeDialog);
        TextView versionText = findViewById(R.id.txt_info_appVersion);
        final AppCompatActivity activity = this; //Used to access activity within inner classes

        String versionName = null;

        // If the package lookup fails, the version label keeps the text from its layout.
        try {
            versionName = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) { }

        closeButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            onBackPressed();
            }
        });

        rateUsButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            final String appPackageName = getApplicationContext().getPackageName();
            // Tries the store app's market URI first; ActivityNotFoundException when no app
            // handles it falls back to the store's web page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // Opens the store in its own new task and keeps it out of the history, so returning
            // does not leave the store page behind this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
            startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
            }
        });

        TextView license = findViewById(R.id.txt_clickable_showLicense);
        license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent displayLicense = new Intent(ShowInfo.this, DisplayTosOrLicense.class);
            displayLicense.putExtra("showTos", false);
            startActivity(displayLicense);
            }
        });

        TextView tos = findViewById(R.id.txt_info_tos);
        tos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent displayTos = new Intent(ShowInfo.this, DisplayTosOrLicense.class);
            displayTos.putExtra("showTos", true);
            startActivity(displayTos);
            }
        });

        TextView privacy = findViewById(R.id.txt_info_privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Builds the same privacy dialog as the Home first-launch prompt, but shows it on
            // every tap.
            AlertDialog.Builder privacyAlertBuilder = new AlertDialog.Builder(activity);

            privacyAlertBuilder.setTitle(getResources().getString(R.string.privacyPolicy_title));
            privacyAlertBuilder.setView(getLayoutInflater().inflate(R.layout.dialog_privacy, null));
            privacyAlertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {}
            });

            privacyAlertBuilder.create().show();
            }
        });

        TextView glideLicense = findViewById(R.id.txt_info_glide_openlicense);
        glideLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent openLicense = new Intent(Intent.ACTION_VIEW);
            openLicense.setData(Uri.parse("https://github.com/bumptech/glide/blob/master/LICENSE"));
            startActivity(openLicense);
            }
        });
    }

}
