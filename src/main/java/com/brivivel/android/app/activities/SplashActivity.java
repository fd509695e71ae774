/*
 * The launcher. It waits for the app stage's config from HoustonProvider (the saved one at once,
 * otherwise the first one loaded), then opens the main screen of this kind of app, MainActivity
 * for a social app or GuideActivity for a guide app, and closes. An "exit" action (SingleActivity
 * leaving the app) only closes it.
 */
package com.brivivel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.config.AppStageConfig;

public class SplashActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseMainActivity.EXIT_ACTION.equals(getIntent().getAction())) {
            finish();
            return;
        }
        final FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        unsubscribeOnDestroy(getHoustonProvider().getApplicationConfig().first()
                .subscribe(this::openMainScreen, this::onConfigError));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (BaseMainActivity.EXIT_ACTION.equals(intent.getAction())) {
            finish();
        }
    }

    final void openMainScreen(AppStageConfig config) {
        final Intent intent = new Intent(this, appConfig.isSocial() ? MainActivity.class : GuideActivity.class);
        BaseAppActivity.putArgs(intent, appId, eventId);
        startActivity(intent);
        finish();
    }

    final void onConfigError(Throwable throwable) {
        timber.log.Timber.e(throwable, "app config not loaded");
        finish();
    }

    @Override
    public Toolbar getToolbar() {
        // The splash screen shows no toolbar.
        return null;
    }
}
