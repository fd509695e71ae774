/*
 * Hosts one fragment in a full-screen modal screen with its own toolbar. Callers build the launch
 * Intent with one of the static intent factories. The Intent carries the app and event ids plus
 * the fragment's class name and arguments, and onCreate rebuilds the fragment from them, puts it
 * in content_frame and sets the toolbar's visibility and title from it. Two subscriptions to
 * appColorsObservable keep the status bar, the navigation icon and the title colour in step with
 * the app colours. Toolbar visibility goes into the saved state, so a recreated activity shows the
 * same toolbar without rebuilding the fragment.
 */
package com.brivivel.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.utils.Utils;

public class ModalActivity extends BaseAppActivity {

    /**
     * Saved-state key for whether the toolbar was visible; onSaveInstanceState writes it and
     * onCreate reads it back on recreation.
     */
    public static final String TOOLBAR_VISIBLE = "toolbar_visible";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.content_frame)
    FrameLayout mContentFrame;

    /**
     * Only the fragment's class name and arguments travel in the Intent, so the instance passed
     * here is never shown itself. Any state it holds outside getArguments() is lost, and its class
     * must be one Fragment.instantiate can build by name. navigateUp picks the back icon instead
     * of the close icon in updateToolbarColors.
     */
    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment,
                                boolean navigateUp) {
        Intent intent = new Intent(context, ModalActivity.class);
        BaseAppActivity.putArgs(intent, appId, eventId);
        intent
                .putExtra("fragmentName", fragment.getClass().getName())
                .putExtra("fragmentArgs", fragment.getArguments())
                .putExtra("navigate_up", navigateUp);
        return intent;
    }

    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment) {
        return intent(context, appId, eventId, fragment, false);
    }

    public static Intent intent(BaseAppActivity appActivity, BaseFragment fragment) {
        return intent(appActivity, appActivity.appId, appActivity.eventId, fragment);
    }

    public static Intent intent(BaseAppActivity appActivity, BaseFragment fragment, boolean navigateUp) {
        return intent(appActivity, appActivity.appId, appActivity.eventId, fragment, navigateUp);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isAtLeastL()) {
            // Status bar colouring is bound only when Utils.isAtLeastL() holds, because
            // Window.setStatusBarColor exists only from API 21.
            bindSubscription(appColorsObservable.subscribe(this::updateStatusBarColor));
        }
        setContentView(R.layout.activity_modal);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // A null saved state means first creation; on recreation the fragment manager restores the
        // fragment itself, so only the toolbar visibility is restored here.
        if (savedInstanceState == null) {
            String fragmentName = getIntent().getStringExtra("fragmentName");
            BaseFragment fragment
                    = (BaseFragment) Fragment.instantiate(this, fragmentName,
                    getIntent().getBundleExtra("fragmentArgs"));
            setupTitle(fragment);
            FragmentManager fragmentManager
                    = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();

            // A fragment that asks to hide the system toolbar gets none from this activity, and
            // that choice is what onSaveInstanceState later stores.
            boolean showToolbar = !fragment.hideSystemToolbar();
            mToolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);

            fragmentManager.executePendingTransactions();
            setupTitle(fragment);
        } else {
            boolean toolbarVisible = savedInstanceState.getBoolean(TOOLBAR_VISIBLE);
            mToolbar.setVisibility(toolbarVisible ? View.VISIBLE : View.GONE);
        }

        // Navigation clicks go through onBackPressed, so a subclass that overrides it, such as
        // SingleActivity, also decides what the toolbar button does.
        mToolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Back from a screen shown over another titles the toolbar with the one shown again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> setupTitle(
                (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame)));

        bindSubscription(appColorsObservable.subscribe(this::updateToolbarColors));
    }

    @SuppressLint("NewApi")
    final void updateStatusBarColor(android.support.v4.util.Pair<Integer, Integer> coloring) {
        Window window = getWindow();
        // The window must draw the system bar backgrounds and have translucent status cleared, or
        // the colour set by setStatusBarColor does not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Utils.getStatusBarColor(coloring.first, this));
    }

    final void updateToolbarColors(android.support.v4.util.Pair<Integer, Integer> colors) {
        // Read on every colour update; a missing extra means false and the close icon. Both the
        // icon tint and the title colour come from colors.second.
        boolean navigateUp = getIntent().getBooleanExtra("navigate_up", false);
        Drawable navigationIcon = Utils.tintedDrawable(this,
                navigateUp ? R.drawable.ic_back : R.drawable.ic_close, colors.second);

        mToolbar.setNavigationIcon(navigationIcon);
        mToolbar.setTitleTextColor(colors.second);
    }

    @Override
    protected void injectDependencies(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        boolean isToolbarVisible = mToolbar.getVisibility() == View.VISIBLE;
        outState.putBoolean(TOOLBAR_VISIBLE, isToolbarVisible);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
