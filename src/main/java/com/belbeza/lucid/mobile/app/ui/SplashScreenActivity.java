/*
 * Shows a splash image chosen by screen shape, then opens the next screen when a 5.5 second timer
 * fires or when the image is tapped. Both paths set timerElapsed and call proceedToNextScreen.
 * That method picks the intro page, the welcome page or the main activity from AppConfig, then
 * finishes the splash. The timer thread and a tap can both reach it, so it is synchronized and
 * checks isFinishing first; the second caller returns without launching anything.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import timber.log.Timber;

import app.rennotia.AppConfig;
import common.mobile.app.core.Drawables;
import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.client.base.core.Strings;
import app.ui.util.StringUtils;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen activity
 */
public class SplashScreenActivity extends BaseActivity {

    /**
     * Filled in by SplashScreenActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(Ids.image_view)
    ImageView mImageView;
    /**
     * Gate for proceedToNextScreen, set by the timer task or by a tap and never reset.
     */
    private boolean timerElapsed;
    private Timer splashTimer;

    /**
     * Get the screen aspect ratio.
     * @return the aspect ratio
     */
    private float getAspectRatio() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // (we want aspect ratio always >= 1)
        if (height > width) {
            // Example: a 1080 x 1920 portrait screen gives 1920 / 1080, about 1.78; the float cast
            // keeps the fraction that integer division would drop.
            return (float) height / width;
        } else {
            return (float) width / height;
        }
    }

    /**
     * Launch the specified intent (with fade animation)
     * @param intent the intent
     */
    private void launchWithFade(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Proceed to next screen after splash
     */
    private synchronized void proceedToNextScreen() {
        // The finish() call in the finally block below makes this true, so a later call from the
        // timer or a tap stops here.
        if (isFinishing()) {
            return;
        }
        if (!timerElapsed) {
            return;
        }
        try
        {
            // When an intro page is configured but its action name is empty, control falls through
            // to MainActivity without checking the welcome page.
            if (AppConfig.hasIntroPage()) {
                String actionName = AppConfig.getIntroActionName();
                if (StringUtils.isNotEmpty(actionName)) {
                    Timber.d("showing introPage with actionName: %s", actionName);
                    Intent introPageActivityIntent = new Intent();
                    introPageActivityIntent.setAction(actionName);
                    introPageActivityIntent.putExtra("_on_start", true);
                    launchWithFade(introPageActivityIntent);
                    return;
                }
            } else if (AppConfig.hasWelcomePage()) {
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.putExtra("_content_path", getString(Strings.welcome_path));
                intent.putExtra("_init_on_start", true);
                launchWithFade(intent);
                return;
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("_init_on_start", true);
            intent.putExtra("_welcome_on_start", false);
            intent.putExtra("_on_start", true);
            launchWithFade(intent);
        } finally {
            // Runs on every path, including a launch that throws, so the splash closes once it
            // proceeds.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_splash_screen);
        ButterKnife.bind(this);

        // select an image for tablet/phone
        int imageResource = Drawables.splash_tablet;
        float aspectRatio = getAspectRatio();
        // Ratios of 1.5 and above, such as 1.78 for 1080 x 1920, use the phone image; 1536 x 2048
        // gives 1.33 and keeps the tablet image.
        if (aspectRatio >= 1.5) {
            // phone splash has different aspect ratio
            imageResource = Drawables.splash_phone;
        }
        mImageView.setImageResource(imageResource);
        mImageView.setClickable(true);
        mImageView.setOnClickListener(v -> {
            // A tap cancels the pending timer and marks it elapsed, so proceedToNextScreen does
            // not return early.
            if (splashTimer != null) {
                splashTimer.cancel();
                timerElapsed = true;
            }
            proceedToNextScreen();
        });
        splashTimer = new Timer();
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerElapsed = true;
                proceedToNextScreen();
            }
        }, 5500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that is gone, or recreated with its own timer, opens nothing more.
        splashTimer.cancel();
    }
}
