/*
 * A ModalActivity variant that acts as a root screen the user leaves only by pressing back twice.
 * Every back press, including the toolbar button inherited from ModalActivity, is pushed into
 * backPressSubject. onCreate maps each press to a Boolean stream from createExitTimer, and
 * onBackPressedOnce uses those values to arm the exit, show a toast and, on a second armed press,
 * call exit. exit picks the next activity from a flag kept in default shared preferences and from
 * appConfig.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;

import java.util.concurrent.TimeUnit;

public class SingleActivity extends ModalActivity {

    private static final String FROM_SPLASH_ARG = "fromSplashArg";
    /**
     * Receives one null item for each back press from onBackPressed.
     */
    private rx.subjects.PublishSubject<Void> backPressSubject = rx.subjects.PublishSubject.create();
    /**
     * True while the exit is armed, so that the next armed press leaves the app.
     */
    private boolean mExit;
    private rx.subscriptions.CompositeSubscription mCreateSubscription;

    public static Intent intent(BaseAppActivity appActivity, BaseFragment fragment) {
        // Unqualified intent calls in this class resolve to SingleActivity's own static overloads,
        // which hide ModalActivity's, so the Intent built here targets SingleActivity.
        return intent(appActivity, appActivity.appId, appActivity.eventId, fragment);
    }

    public static Intent intent(BaseAppActivity activity, BaseFragment fragment, boolean fromSplash){
        return intent(activity, activity.appId, activity.eventId, fragment, fromSplash);
    }

    /**
     * Open exitable activity.
     * @param fromSplash whether leaving the app returns to the splash screen
     * */
    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment,
                                boolean fromSplash) {
        // The flag goes into shared preferences, not the Intent, so the last value written applies
        // to every instance until it is overwritten. The four-argument overload leaves it
        // unchanged.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(FROM_SPLASH_ARG, fromSplash)
                .apply();
        return intent(context, appId, eventId, fragment);
    }

    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment) {
        // navigateUp is always true here, so the toolbar shows the back icon rather than the close
        // icon.
        return ModalActivity.intent(context, appId, eventId, fragment, true)
                .setClass(context, SingleActivity.class)
                // Reuse an existing instance instead of stacking a new one.
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCreateSubscription = new rx.subscriptions.CompositeSubscription();

        Toast exitToast = Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_LONG);
        mCreateSubscription.add(rx.subscriptions.Subscriptions.create(exitToast::cancel));
        mCreateSubscription.add(backPressSubject
                .asObservable()
                .switchMap(SingleActivity::createExitTimer)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(exit -> onBackPressedOnce(exitToast, exit)));
    }

    static rx.Observable<Boolean> createExitTimer(Void v) {
        // Each press gets its own Boolean stream: the value true given to startWith, and the false values
        // that alwaysFalse maps from the Long items of Observable.interval(2L, 2L, TimeUnit.SECONDS).
        return rx.Observable.interval(2L, 2L, TimeUnit.SECONDS)
                .map(SingleActivity::alwaysFalse)
                .startWith(true)
                .take(2);
    }

    static Boolean alwaysFalse(Long time) {
        return false;
    }

    // A back press while the exit is armed leaves the app.
    final void onBackPressedOnce(Toast exitToast, Boolean exit) {
        // Trace with canExitOnBackPress() true: on the first press, exit is true and mExit false,
        // so the app does not exit, the toast shows and mExit becomes true. A second press while
        // armed calls exit(). A false value clears mExit and shows nothing.
        boolean doubleBackPress = exit ?
                canExitOnBackPress() : true;

        // mExit is read before it is updated below, so this press is compared with the state the
        // previous press left.
        if (mExit && exit) {
            exit();
        }

        if (exit && doubleBackPress) {
            exitToast.show();
        }

        mExit = exit && doubleBackPress;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mCreateSubscription.unsubscribe();
    }

    private void exit() {
        timber.log.Timber.d("Exit");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean fromSplash = preferences.getBoolean(FROM_SPLASH_ARG, false);
        // Example: fromSplash false and appConfig.isSocial() true send the user to MainActivity.
        Class<?> next = fromSplash ?
                SplashActivity.class :
                appConfig.isSocial()
                        ? MainActivity.class
                        : GuideActivity.class;

        Intent intent = new Intent(this, next);
        BaseAppActivity.putArgs(intent,appId, eventId);
        intent.setAction("exit");
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of the target receives the "exit"
        // action, and the activities above it in the task, this one included, are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeated launches arrive here because of the single-top flags, and the new intent's
        // fragment extras are not applied to the screen.
        timber.log.Timber.d("on new intent");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so a back press alone never closes this activity;
        // the pipeline built in onCreate decides what happens.
        backPressSubject.onNext(null);

        timber.log.Timber.d("on back pressed");
    }

    @Override
    public void finish() {
        super.finish();

        timber.log.Timber.d("finish");
    }

    @Override
    protected void injectDependencies(AppStageComponent appComponent) {
        appComponent.inject(this);
    }
}
