/*
 * The sign-in gate of an app stage: an action that needs a logged-in user with a complete profile
 * runs at once for such a user; anyone else is sent to sign up (no profile yet) or to complete the
 * profile (a profile whose badge has no name).
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.ui.Source;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

@AppStageScope
public class FlowUtils {

    private final ProfileReactiveDataset profileDataset;
    private final AppMetadataHelper appMetadataHelper;

    public FlowUtils(ProfileReactiveDataset profileDataset, AppMetadataHelper appMetadataHelper) {
        this.profileDataset = profileDataset;
        this.appMetadataHelper = appMetadataHelper;
    }

    /**
     * Runs the action on the main thread when the user is logged in; otherwise opens the sign-up
     * or complete-profile screen in the given activity.
     */
    public Subscription loginedAction(final Action0 action, final BaseAppActivity activity) {
        return currentProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> onProfileForAction(profile, action, activity),
                        error -> timber.log.Timber.w(error, "Can not check the login state"));
    }

    final void onProfileForAction(Profile profile, Action0 action, BaseAppActivity activity) {
        if (isLogined(profile)) {
            action.call();
        } else {
            activity.switchContent(loginOrCompleteProfileFragment(profile), Source.FRAGMENT, false);
        }
    }

    /**
     * The screen the user has to pass first: sign-up or complete-profile; nothing for a user who
     * is already logged in.
     */
    public Observable<BaseAppFragment> loginOrCompleteProfileFragment() {
        return currentProfile()
                .filter(profile -> !isLogined(profile))
                .map(this::loginOrCompleteProfileFragment);
    }

    /**
     * Whether the user is logged in with a complete profile, delivered on the main thread.
     */
    public Observable<Boolean> loginedState() {
        return currentProfile()
                .map(FlowUtils::isLogined)
                .observeOn(AndroidSchedulers.mainThread());
    }

    final BaseAppFragment loginOrCompleteProfileFragment(Profile profile) {
        if (profile == null) {
            return new SignupFragmentBuilder().build();
        }
        return appMetadataHelper.isSingle()
                ? ProfileSettingsFragment.newInstanceCompleteProfileSE()
                : ProfileSettingsFragment.newInstanceCompleteProfileME();
    }

    private Observable<Profile> currentProfile() {
        return profileDataset.getUpdates().take(1);
    }

    static Boolean isLogined(Profile profile) {
        return profile != null && profile.isComplete();
    }
}
