/*
 * Base for the main screen. While it is resumed, it watches for server errors and for settings
 * that force the user to another screen, and it turns incoming intents into a fragment shown
 * through the subclass's setupFragment. onResume merges two streams and acts on the first problem
 * that arrives: an access-code stream (any SecurityApiException) and a force-login stream (social
 * app, forceLogin set, no profile). handleIntent routes by action. With no action it loads the
 * application config and builds the start fragment with createFragment. The clear, exit and logout
 * actions finish this activity and may relaunch the main or splash screen. The open-fragment
 * action rebuilds a fragment from the class name and arguments packed by the static intent
 * factories.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.SecurityApiException;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.AppMetadataHelper;

public abstract class BaseMainActivity extends BaseMainWtfActivity {

  public static final String CLEAR_ACTION = "clear";
  public static final String LOGOUT_ACTION = "logout";
  public static final String EXIT_ACTION = "exit";
  private static final String OPEN_FRAGMENT_ACTION = "openFragmentAction";
  private static final String PROBLEM_FORCE_LOGIN = "force_login";
  private static final String PROBLEM_ACCESS_CODE = "access_code";
  private static final String FRAGMENT_NAME = "PARAM.FragmentName";
  private static final String FRAGMENT_ARGS = "PARAM.FragmentArgs";
  @BindView(R.id.no_connection) View mNoInternetConnectionView;

  SocialProvider socialProvider;
  HubSettingsReactiveDataset hubSettingsDataset;
  ProfileReactiveDataset profileDataset;
  protected boolean pendingRedirect;

  public AppMetadataHelper mAppMetadataHelper;

  @Override
  protected void onResume() {
    super.onResume();

    // A permission-denied RPC error becomes the access-denied dialog only in a multi-event app
    // with an event open, and take(1) shows that dialog at most once per subscription.
    if (!mAppMetadataHelper.isSingle() && eventId != null) {
      unsubscribeOnPause(socialProvider.errors().ofType(JsonRpcException.class).filter(BaseMainActivity::isPermissionDenied).take(1)
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(this::showAccessDenied));
    }

    // Each error maps to true or false, and the identity filter below keeps only the true values.
    final rx.Observable<Boolean> securityErrors = errorsProvider.errors()
            .map(BaseMainActivity::isSecurityError);
    // Settings without forceLogin, or a non-social app, emit nothing here. When a newer settings
    // update arrives, switchMap drops the profile stream of the older one, so only the latest
    // settings decide.
    final rx.Observable<Boolean> loginRequired = hubSettingsDataset.getUpdates()
            .filter(this::isForceLoginRequired)
            .switchMap(this::profileMissingUpdates);
    // first() ends the merged stream after one problem, so one resume starts at most one redirect;
    // a later resume subscribes again.
    unsubscribeOnPause(rx.Observable.merge(
            securityErrors.filter(rx.internal.util.UtilityFunctions.identity()).map(BaseMainActivity::accessCodeProblem),
            loginRequired.filter(rx.internal.util.UtilityFunctions.identity()).map(BaseMainActivity::forceLoginProblem))
            .first()
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::handleProblem));
  }

  static Boolean isPermissionDenied(JsonRpcException e) {
    // The RPC error message must match exactly; other wording or letter case is not treated as a
    // denial.
    return "Permission denied".equals(e.mRpcError.message);
  }

  /*package*/ final void showAccessDenied(JsonRpcException e) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.event_access_denied);
    builder.setPositiveButton(android.R.string.ok, this::onAccessDeniedClicked);
    builder.setOnDismissListener(this::onAccessDeniedDismissed);
    final AlertDialog dialog = builder.create();
    dialog.show();
    // Subscriptions.create runs dismiss when the subscription is unsubscribed, so the dialog is
    // closed together with the other subscriptions handed to unsubscribeOnPause.
    unsubscribeOnPause(rx.subscriptions.Subscriptions.create(dialog::dismiss));
  }

  /**
   * Pressing OK and any other dismissal both end the activity, so the user cannot stay on the
   * denied event.
   */
  private void onAccessDeniedClicked(DialogInterface dialog, int which) {
    finish();
  }

  /*package*/ final void onAccessDeniedDismissed(DialogInterface dialog) {
    finish();
  }

  static Boolean isSecurityError(Throwable e) {
    return e instanceof SecurityApiException;
  }

  /*package*/ final Boolean isForceLoginRequired(final HubSettings settings) {
    // Login is forced only when the app is social and the hub's forceLogin flag is set; if either
    // is missing the profile check never starts.
    return mAppMetadataHelper.isSocial() && settings.forceLogin;
  }

  static Boolean isProfileMissing(Profile p) {
    // The force-login check treats a null profile as not logged in.
    return p == null;
  }

  /*package*/ final rx.Observable<Boolean> profileMissingUpdates(HubSettings ignored) {
    return profileDataset.getUpdates().map(BaseMainActivity::isProfileMissing);
  }

  static String accessCodeProblem(Boolean accessCodeMissing) {
    // The identity filter lets only true values through, so the argument is ignored and only the
    // problem key is returned.
    return PROBLEM_ACCESS_CODE;
  }

  static String forceLoginProblem(Boolean ignored) {
    return PROBLEM_FORCE_LOGIN;
  }

  /*package*/ final void handleProblem(final String problem) {
    timber.log.Timber.tag("Settings").d("Problems: %s", problem);
    // Any other string is ignored; from onResume, only the two keys built by accessCodeProblem and
    // forceLoginProblem ever reach here.
    if (PROBLEM_ACCESS_CODE.equals(problem)) {
      startActivity(AccessCodeActivity.intent(this, false));
    } else if (PROBLEM_FORCE_LOGIN.equals(problem)) {
      startActivity(SingleActivity.intent(this,
              new SignupFragmentBuilder().build(), false));
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    final Intent intent = getIntent();
    // handleIntent runs only on a fresh start, so an activity recreated with saved state does not
    // build its fragment from the intent a second time.
    if (intent == null) {
      timber.log.Timber.e("intent is null");
    } else if (null == savedInstanceState){
      handleIntent(intent);
    }
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // An intent sent to an instance that is already running is routed the same way as the intent
    // that launched it.
    handleIntent(intent);
  }

  private void handleIntent(final Intent intent) {
    final String action = intent.getAction();
    // isEmpty also covers a null action. Only the first application config emitted is used to
    // build the start fragment.
    if (TextUtils.isEmpty(action)) {
      unsubscribeOnDestroy(getHoustonProvider().getApplicationConfig().first()
        .subscribe(this::openConfiguredFragment));
    } else if (CLEAR_ACTION.equals(action) || EXIT_ACTION.equals(action) || LOGOUT_ACTION.equals(action)) {
      // The activity finishes in all three cases; for clear, nothing more happens.
      finish();
      if (!CLEAR_ACTION.equals(action)) {
        // For example, exit in a social multi-event app with an event open is forwarded to
        // MainActivity, while the same exit in a single-event app only finishes.
        boolean handledByEvent = mAppMetadataHelper.isSocial() && !mAppMetadataHelper.isSingle() && eventId != null;
        timber.log.Timber.d("Handle %s intent by %s: %s", action, handledByEvent ? "EVENT" : "APP", this);
        if (handledByEvent) {
          final Intent mainIntent = new Intent(this, MainActivity.class);
          mainIntent.setAction(action);
          // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and delivers
          // the action to its onNewIntent, instead of stacking a new copy.
          mainIntent.addFlags(
                  Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          BaseAppActivity.putArgs(mainIntent, appId, null);
          startActivity(mainIntent);
        } else if (LOGOUT_ACTION.equals(action)) {
          final Intent splashIntent = new Intent(this, SplashActivity.class);
          splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          BaseAppActivity.putArgs(splashIntent, appId, null);
          startActivity(splashIntent);
        }
      }
    } else if (OPEN_FRAGMENT_ACTION.equals(action)) {
      // Both extras are expected as written by the intent factories below. The rebuilt class must
      // be a BaseAppFragment, or the cast throws.
      if (intent.getExtras() != null && intent.hasExtra(FRAGMENT_NAME)) {
        final String fragmentClassName = intent.getStringExtra(FRAGMENT_NAME);
        final Bundle fragmentArguments = intent.getBundleExtra(FRAGMENT_ARGS);
        setupFragment(((BaseAppFragment) Fragment.instantiate(this,
          fragmentClassName, fragmentArguments)));
      } else {
        timber.log.Timber.e("handle intent with no suitable extras: %s", intent);
      }
    }
  }

  final void openConfiguredFragment(AppStageConfig config) {
    setupFragment(createFragment(config));
  }

  protected abstract BaseAppFragment createFragment(AppStageConfig config);

  protected BaseAppFragment createDefaultFragment(boolean isLoggedIn) {
    // Single-event apps and logged-in users start on the timeline; everyone else gets the event
    // list.
    return (mAppMetadataHelper.isSingle() || isLoggedIn) ? TimeLineFragment.newInstance() : new EventsListFragment();
  }

  protected abstract void setupFragment(BaseAppFragment fragment);

  /**
   * This intent used for catching transition to {@link BaseMainActivity} with fragment arguments bundle.
   */
  public static Intent intent(final Class<? extends BaseMainActivity> cls, final BaseAppActivity activity,
      final BaseFragment fragment) {
    // Takes the app id and event id from the calling activity.
    return intent(activity, cls,
      activity.appId, activity.eventId, fragment);
  }

  public static Intent intent(final Context context, final Class<? extends BaseMainActivity> cls,
                        final String appId, final String eventId, final BaseFragment fragment) {
    // The intent carries only the fragment's class name and arguments bundle. handleIntent
    // instantiates a new fragment from them, so anything held in the passed fragment's fields is
    // not carried over.
    final Intent intent = new Intent(OPEN_FRAGMENT_ACTION);
    intent.setClass(context, cls);
    BaseAppActivity.putArgs(intent, appId, eventId);
    intent.putExtra(FRAGMENT_NAME, fragment.getClass().getName())
      .putExtra(FRAGMENT_ARGS, fragment.getArguments());
    return intent;
  }
}
