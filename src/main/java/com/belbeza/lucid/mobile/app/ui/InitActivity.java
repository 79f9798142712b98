/*
 * Shows a launch layout for 1.5 seconds, then opens the start screen chosen from the config:
 * splash, intro action, welcome page or main screen, with a fade, and finishes itself. The delayed
 * routing runs on a Handler whose pending work onDestroy clears.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.rennotia.AppConfig;
import app.keys.LayoutResources;
import app.keys.mobile.core.StringResources;
import app.ui.util.StringUtils;

import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import logging.core.Logger;

public class InitActivity extends com.belbeza.lucid.mobile.app.ui.base.BaseActivity {
    private final Handler handler = new Handler();

    private void routeToStartScreen() {
        try {
            if (AppConfig.hasSplashScreen()) {
                launchScreen(new Intent(this, SplashScreenActivity.class));
                return;
            } else if (AppConfig.hasIntroPage()) {
                String actionName = AppConfig.getIntroActionName();
                if (StringUtils.isNotEmpty(actionName)) {
                    Intent intent = new Intent();
                    Logger.log("showing introPage with actionName: %s", new Object[] { actionName });
                    intent.setAction(actionName);
                    intent.putExtra("_on_start", true);
                    launchScreen(intent);
                    return;
                }
            } else if (AppConfig.hasWelcomePage()) {
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.putExtra("_content_path", getString(StringResources.welcome_path));
                intent.putExtra("_init_on_start", true);
                launchScreen(intent);
                return;
            }
            // Reached when no earlier branch launched a screen; MainActivity is told to initialise
            // on start without the welcome page.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("_init_on_start", true);
            intent.putExtra("_welcome_on_start", false);
            intent.putExtra("_on_start", true);
            launchScreen(intent);
        } finally {
            // finally finishes this activity on every path, including after an exception from a
            // launch, which still propagates.
            finish();
        }
    }

    private void launchScreen(Intent intent) {
        startActivity(intent);
        // The fade applies to the transition just started.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_init);
        // The 1500 ms delay keeps the init layout on screen before routing.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                routeToStartScreen();
            }
        }, 1500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is gone, or recreated with its own delay, routes nothing more.
        this.handler.removeCallbacksAndMessages(null);
    }
}
