/*
 * The badge form of the profile screens: the user's first and last name, position and company,
 * with the social accounts panel (SocialPanelFragment) below. It is filled from the profile, can
 * take the fields of a connected social account (applyProfileData) and saves the badge
 * (saveProfile, profile.save). Its host (a BadgePanelListener) shows progress while the profile
 * loads.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.rx.RxUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class BadgePanelFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * The host of the panel: shows its progress while the badge loads.
     */
    public interface BadgePanelListener {
        void showProgress();

        void hideProgress();
    }

    ProfileReactiveDataset profileDataset;
    SocialProvider socialProvider;

    @BindView(R.id.first_name_edit_text)
    EditText mFirstName;
    @BindView(R.id.last_name_edit_text)
    EditText mLastName;
    @BindView(R.id.position_edit_text)
    EditText mPosition;
    @BindView(R.id.company_edit_text)
    EditText mCompany;

    /**
     * The badge as loaded or last saved; null until the profile is loaded.
     */
    private BadgeAttributes mSavedBadge;
    /**
     * A picture from a connected social account, used when the badge has none.
     */
    private String mAvatarUrl;

    @Override
    protected int getLayout() {
        return R.layout.fragment_badge_panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.social_panel_container, SocialPanelFragment.newInstance())
                    .commit();
        }

        final BadgePanelListener listener = getListener();
        if (listener != null) {
            listener.showProgress();
        }
        addViewSubscription(profileDataset.getUpdates()
                .filter(RxUtils.notNull)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> onProfileLoaded(profile, savedInstanceState != null),
                        e -> onProfileError(e)));
    }

    private BadgePanelListener getListener() {
        if (getParentFragment() instanceof BadgePanelListener) {
            return (BadgePanelListener) getParentFragment();
        }
        return getActivity() instanceof BadgePanelListener ? (BadgePanelListener) getActivity() : null;
    }

    /**
     * After a re-creation the fields keep what the user typed.
     */
    void onProfileLoaded(Profile profile, boolean restored) {
        mSavedBadge = profile.badge != null && profile.badge.attrs != null
                ? profile.badge.attrs : new BadgeAttributes();
        if (!restored) {
            mFirstName.setText(firstNameOf(mSavedBadge));
            mLastName.setText(mSavedBadge.lastName);
            mPosition.setText(mSavedBadge.position);
            mCompany.setText(mSavedBadge.company);
        }
        final BadgePanelListener listener = getListener();
        if (listener != null) {
            listener.hideProgress();
        }
    }

    void onProfileError(Throwable e) {
        Timber.e(e, "profile can not be loaded");
        final BadgePanelListener listener = getListener();
        if (listener != null) {
            listener.hideProgress();
        }
    }

    /**
     * A badge with only a name shows it as the first name.
     */
    static String firstNameOf(BadgeAttributes attrs) {
        if (TextUtils.isEmpty(attrs.firstName) && TextUtils.isEmpty(attrs.lastName)) {
            return attrs.name;
        }
        return attrs.firstName;
    }

    public boolean isBadgeLoaded() {
        return mSavedBadge != null;
    }

    public boolean hasUnsavedChanges() {
        if (mSavedBadge == null || mFirstName == null) {
            return false;
        }
        return !same(text(mFirstName), firstNameOf(mSavedBadge))
                || !same(text(mLastName), mSavedBadge.lastName)
                || !same(text(mPosition), mSavedBadge.position)
                || !same(text(mCompany), mSavedBadge.company)
                || mAvatarUrl != null && TextUtils.isEmpty(mSavedBadge.icon);
    }

    private static boolean same(String a, String b) {
        return TextUtils.equals(a == null ? "" : a, b == null ? "" : b);
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Saves the badge as the form shows it; emits the saved profile's id.
     */
    public Observable<String> saveProfile() {
        final BadgeAttributes attrs = new BadgeAttributes();
        attrs.firstName = text(mFirstName);
        attrs.lastName = text(mLastName);
        attrs.name = (attrs.firstName + " " + attrs.lastName).trim();
        attrs.position = text(mPosition);
        attrs.company = text(mCompany);
        attrs.icon = mSavedBadge != null && !TextUtils.isEmpty(mSavedBadge.icon) ? mSavedBadge.icon : mAvatarUrl;
        return socialProvider.profileSave(attrs)
                .map(ids -> ids != null && ids.length > 0 ? ids[0] : null)
                .doOnNext(id -> mSavedBadge = attrs);
    }

    /**
     * Fills the form with what a connected social account tells about the user.
     */
    public void applyProfileData(ProfileDataBundle data) {
        if (mFirstName == null || data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.firstName)) {
            mFirstName.setText(data.firstName);
        }
        if (!TextUtils.isEmpty(data.lastName)) {
            mLastName.setText(data.lastName);
        }
        if (!TextUtils.isEmpty(data.avatarUrl)) {
            mAvatarUrl = data.avatarUrl;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A social sign-in answers the social panel.
        final Fragment socialPanel = getChildFragmentManager().findFragmentById(R.id.social_panel_container);
        if (socialPanel != null) {
            socialPanel.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
