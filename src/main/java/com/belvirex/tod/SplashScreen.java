/*
 * Plays entrance animations on the logo, title and subtitle, then opens MainActivity with a fade
 * when the logo animation ends.
 */
package com.belvirex.tod;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashScreen extends AppCompatActivity {

    ImageView logoView;
    TextView titleView, subtitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        logoView = findViewById(R.id.splashIco);
        titleView = findViewById(R.id.ssTitle);
        subtitleView = findViewById(R.id.ssSubtitle);
        Animation popupEnterMaterialLeft =
                AnimationUtils.loadAnimation(this, R.anim.popup_enter_material);
        Animation popupEnterMaterialRight =
                AnimationUtils.loadAnimation(this, R.anim.popup_enter_material_right);
        Animation quesFadeIn = AnimationUtils.loadAnimation(this, R.anim.ques_fade_in);

        // setAnimation only attaches each animation; they run when the views are first drawn, so
        // the listener added below is in place before the logo animation begins.
        logoView.setAnimation(popupEnterMaterialLeft);
        titleView.setAnimation(popupEnterMaterialRight);
        subtitleView.setAnimation(quesFadeIn);

        // Only the logo animation is watched, so it alone times the switch to MainActivity,
        // however long the title and subtitle animations run.
        popupEnterMaterialLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent mainAct = new Intent();
                mainAct.setAction(Intent.ACTION_VIEW);
                mainAct.setClass(SplashScreen.this, MainActivity.class);
                startActivity(mainAct);
                // Replaces the default activity transition with a cross-fade between this screen
                // and MainActivity.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
