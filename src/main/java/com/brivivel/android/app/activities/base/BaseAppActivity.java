/*
 * Base of every screen. It belongs to one app stage (an app, or one event of it): the stage's ids
 * come in the intent (putArgs), and before the activity is created, the stage's AppStageComponent
 * fills its fields (injectDependencies). It shows fragments in R.id.content_frame (switchContent,
 * showFragment, switchInnerFragment), titles the toolbar from them, passes back presses to the
 * shown fragment and ends subscriptions on pause or on destroy.
 */
package com.brivivel.android.app.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.Lazy;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseAppActivity extends AppCompatActivity {

    private static final String PARAM_APP_ID = "BaseAppActivity.PARAM_APP_ID";
    private static final String PARAM_EVENT_ID = "BaseAppActivity.PARAM_EVENT_ID";

    /**
     * The app stage of this screen: the app, and the event or null at app level.
     */
    public String appId;
    public String eventId;

    /**
     * Filled by injectDependencies.
     */
    HoustonProvider houstonProvider;
    Lazy<BriefcaseHelper> briefcaseHelper;
    protected AppMetadataHelper appConfig;

    /**
     * The app's colours (primary, then text and icons), delivered on the main thread.
     */
    protected Observable<Pair<Integer, Integer>> appColorsObservable;

    private AppStageComponent appStageComponent;
    private final CompositeSubscription pauseSubscriptions = new CompositeSubscription();
    private final CompositeSubscription destroySubscriptions = new CompositeSubscription();

    /**
     * Puts the app stage into an intent that starts one of these activities.
     */
    public static void putArgs(Intent intent, String appId, String eventId) {
        intent.putExtra(PARAM_APP_ID, appId);
        intent.putExtra(PARAM_EVENT_ID, eventId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The component must be in place before super.onCreate, which re-creates and attaches any
        // saved fragments, and they inject themselves from it.
        final BrivivelApplication application = BrivivelApplication.getApp(this);
        final Intent intent = getIntent();
        appId = intent == null ? null : intent.getStringExtra(PARAM_APP_ID);
        eventId = intent == null ? null : intent.getStringExtra(PARAM_EVENT_ID);
        if (appId == null) {
            appId = application.getAppId();
        }
        appStageComponent = application.getOrCreateAppStageComponent(appId, eventId);
        injectDependencies(appStageComponent);
        appColorsObservable = houstonProvider.getApplicationColors()
                .observeOn(AndroidSchedulers.mainThread());
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills this activity's fields from the component; a subclass with fields of its own hands
     * itself to the component's inject for its class.
     */
    protected void injectDependencies(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    public AppStageComponent getAppStageComponent() {
        return appStageComponent;
    }

    public HoustonProvider getHoustonProvider() {
        return houstonProvider;
    }

    public BriefcaseHelper getBriefcaseHelper() {
        return briefcaseHelper.get();
    }

    public abstract Toolbar getToolbar();

    /**
     * Titles the toolbar with the fragment's title; a fragment without one leaves it as it is.
     */
    public void setupTitle(BaseFragment fragment) {
        final Toolbar toolbar = getToolbar();
        if (fragment == null || toolbar == null) {
            return;
        }
        final String title = fragment.getTitle(this);
        if (title != null) {
            toolbar.setTitle(title);
            // The window title too: onPostCreate hands it to the action bar's toolbar again.
            setTitle(title);
        }
    }

    /**
     * Shows the screen over the current one; every screen is a BaseFragment.
     */
    public void switchContent(Fragment fragment) {
        switchContent((BaseFragment) fragment, Source.FRAGMENT, true);
    }

    /**
     * Shows the fragment over the current one (back returns to it), with a transition when
     * animate is set.
     */
    public void switchContent(BaseFragment fragment, boolean animate) {
        if (startsModal(fragment)) {
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        setupTitle(fragment);
    }

    /**
     * Shows the fragment in this screen, or in a ModalActivity when the fragment asks for it.
     */
    public void switchContent(BaseFragment fragment, Source source, boolean addToBackStack) {
        if (!startsModal(fragment)) {
            showFragment(fragment, addToBackStack);
        }
    }

    private boolean startsModal(BaseFragment fragment) {
        if (fragment instanceof BaseAppFragment && ((BaseAppFragment) fragment).startInModalMode()
                && !(this instanceof ModalActivity)) {
            startActivity(ModalActivity.intent(this, fragment));
            return true;
        }
        return false;
    }

    public void showFragment(BaseFragment fragment, boolean addToBackStack) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        setupTitle(fragment);
    }

    /**
     * Shows a picker or other helper screen of the current fragment over it; back returns to the
     * current fragment, which gets the result as its target.
     */
    public void switchInnerFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        setupTitle(fragment);
    }

    /**
     * False when the back press is used up inside this screen: the shown fragment takes it, or a
     * fragment is popped off the back stack.
     */
    protected boolean canExitOnBackPress() {
        if (currentFragmentTakesBackPress()) {
            return false;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return false;
        }
        return true;
    }

    private boolean currentFragmentTakesBackPress() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return fragment instanceof BaseAppFragment && ((BaseAppFragment) fragment).onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!currentFragmentTakesBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Ends the subscription when the activity pauses.
     */
    public void unsubscribeOnPause(Subscription subscription) {
        pauseSubscriptions.add(subscription);
    }

    /**
     * Ends the subscription when the activity is destroyed.
     */
    public void unsubscribeOnDestroy(Subscription subscription) {
        destroySubscriptions.add(subscription);
    }

    /**
     * Binds the subscription to the activity's life: it ends when the activity is destroyed.
     */
    public void bindSubscription(Subscription subscription) {
        destroySubscriptions.add(subscription);
    }

    public void addSubscription(Subscription subscription) {
        destroySubscriptions.add(subscription);
    }

    @Override
    protected void onPause() {
        pauseSubscriptions.clear();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        pauseSubscriptions.clear();
        destroySubscriptions.clear();
        super.onDestroy();
    }
}
