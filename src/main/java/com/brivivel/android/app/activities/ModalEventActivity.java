/*
 * Hosts a fragment in a modal screen whose content can be swapped while it stays open. Callers
 * launch it with an Intent carrying the app and event ids, the fragment's class name and
 * arguments, and an addUp flag, and onCreate builds the first fragment from those extras.
 * switchContent replaces the fragment in content_frame. A callback registered on the fragment
 * manager calls onBackStackChanged, so configureToolbarForFragment also runs for whichever
 * fragment ends up in content_frame. That method sets the visibility of the toolbar and the
 * padding view, and the title, from the fragment's own flags.
 */
package com.brivivel.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.utils.Utils;

public class ModalEventActivity extends BaseAppActivity {

    /**
     * Intent extra telling onCreate whether to keep the toolbar's up icon; a missing extra counts
     * as true, the same default the four-argument factory passes.
     */
    public static final String ADD_UP = "addUp";

    @BindView(R.id.toolbar)
    Toolbar mActivityToolbar;

    @BindView(R.id.toolbar_padding_view)
    View mToolbarPaddingView;

    /**
     * As in ModalActivity, only the fragment's class name and arguments are sent, and onCreate
     * rebuilds the fragment from them.
     */
    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment,
                                boolean addUp) {
        Intent intent = new Intent(context, ModalEventActivity.class);
        BaseAppActivity.putArgs(intent, appId, eventId);
        intent.putExtra("fragmentName", fragment.getClass().getName())
                .putExtra("fragmentArgs", fragment.getArguments())
                .putExtra(ADD_UP, addUp);
        return intent;
    }

    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment) {
        return intent(context, appId, eventId, fragment, true);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isAtLeastL()) {
            bindSubscription(appColorsObservable.subscribe(this::updateStatusBarColor));
        }
        setContentView(R.layout.activity_modal_event);
        ButterKnife.bind(this);

        setSupportActionBar(mActivityToolbar);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The callback reads content_frame again each time it runs, so the toolbar matches the
        // current fragment after stack changes, not only after switchContent.
        fragmentManager
                .addOnBackStackChangedListener(() -> onBackStackChanged(fragmentManager));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // This runs after setDisplayHomeAsUpEnabled has installed the up icon, so clearing the
        // navigation icon here is what removes it when addUp is false.
        boolean addUpEnable = getIntent().getBooleanExtra(ADD_UP, true);
        if (!addUpEnable){
            mActivityToolbar.setNavigationIcon(null);
        }

        if (savedInstanceState == null) {
            String fragmentName = getIntent().getStringExtra("fragmentName");
            // The cast requires the named fragment class to extend BaseAppFragment.
            BaseAppFragment fragment
                    = (BaseAppFragment) Fragment.instantiate(this, fragmentName,
                        getIntent().getBundleExtra("fragmentArgs"));

            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();

            configureToolbarForFragment(fragment);
        }
    }

    @SuppressLint("NewApi")
    final void updateStatusBarColor(android.support.v4.util.Pair<Integer, Integer> coloring) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Utils.getStatusBarColor(coloring.first, this));
    }

    final void onBackStackChanged(FragmentManager fragmentManager) {
        // Same rule here: whatever sits in content_frame must be a non-null BaseAppFragment when
        // the callback fires.
        configureToolbarForFragment((BaseAppFragment)
            fragmentManager.findFragmentById(R.id.content_frame));
    }

    @Override
    protected void injectDependencies(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    private void configureToolbarForFragment(BaseFragment fragment) {
        // Example: hideSystemToolbar false and isBelowToolbar true leave the toolbar visible and
        // the padding view gone, while isBelowToolbar false shows the padding view as well. When
        // the toolbar is hidden, both views are gone.
        if (fragment.hideSystemToolbar()) {
            mToolbarPaddingView.setVisibility(View.GONE);
            mActivityToolbar.setVisibility(View.GONE);
        } else {
            mActivityToolbar.setVisibility(View.VISIBLE);
            boolean isBelowToolbar = fragment.isBelowToolbar();
            mToolbarPaddingView.setVisibility(isBelowToolbar ? View.GONE : View.VISIBLE);
        }
        setupTitle(fragment);
    }

    @Override
    public void switchContent(BaseFragment fragment, boolean animate) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();

        // The toolbar is set up for the new fragment right away instead of waiting for the
        // back-stack callback.
        configureToolbarForFragment(fragment);
    }

    @Override
    public Toolbar getToolbar() {
        return mActivityToolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()){
            // The home button finishes the whole activity instead of stepping back through
            // fragments added by switchContent.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
