/*
 * Shows the launch screen, animates it in and then hands control to Home. onCreate inflates the
 * layout and colours the status bar. onStart fades the title in and, on Lollipop and later, slides
 * and fades the splash image, and the end of the slide opens Home. Earlier releases skip the image
 * animation and open Home at once.
 */
package apace.cosamangiooggi.startup_anim;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import apace.cosamangiooggi.Home;
import apace.cosamangiooggi.R;

/* Activity mostrata all'avvio dell'app:
anima il titolo e l'immagine, poi apre Home */

public class StartupActivity extends AppCompatActivity {

    //sistema la status bar
    private void setupStatusBar()
    {
        // Clearing the translucent flag and asking the window to draw system bar backgrounds are
        // both needed before setStatusBarColor has a visible effect.
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BARS_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.sfondosuperiore_2020));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);


        setupStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();

        TextView title = findViewById(R.id.txt_titleStartup);

        AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(800);
        fadeInAnim.setInterpolator(this, android.R.interpolator.decelerate_quint);

        title.startAnimation(fadeInAnim);

        // The image animation and the wait for it run only on API 21 and later; older devices take
        // the else branch.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {

            final ImageView splashImage = findViewById(R.id.img_startupsplash);

            // Starts the image 600 pixels below its layout position and moves it up; the overshoot
            // interpolator carries it slightly past the target before it settles.
            Animation final_anim = new TranslateAnimation(0, 0, 600, 0);
            final_anim.setDuration(900);
            final_anim.setInterpolator(this, android.R.interpolator.overshoot);

            Animation translu_anim = new AlphaAnimation(0.0f, 1.0f);
            translu_anim.setDuration(500);
            translu_anim.setInterpolator(this, android.R.interpolator.accelerate_quad);

            // Passing false lets each child keep its own interpolator and duration, so the 500 ms
            // fade finishes while the 900 ms slide is still running.
            AnimationSet animSet = new AnimationSet(false);

            animSet.addAnimation(final_anim);
            animSet.addAnimation(translu_anim);

            splashImage.startAnimation(animSet);

            //a fine animazione si passa a Home
            final_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The listener sits on the slide, not on the set or the fade, so Home opens
                    // only after the longest animation, 900 ms, ends.
                    Intent h = new Intent(getApplication(), Home.class);
                    // CLEAR_TOP removes any activities stacked above an existing Home instance.
                    h.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(h);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // Finishing here keeps Back on Home from returning to the splash screen.
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else

        {
            // Same handoff as onAnimationEnd, done immediately because there is no animation to
            // wait for.
            Intent h = new Intent(getApplication(), Home.class);
            h.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(h);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

}
