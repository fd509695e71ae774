/*
 * Hosts a BadgePanelFragment child in the badge_edit_panel container and saves the profile it
 * edits under one of three scenarios, fixed by the factory that built the fragment. The scenario
 * code travels in the arguments Bundle and is read in onCreate. It then picks the save chain in
 * submitChanges, the back-press behaviour and the title. A submit menu item, or the Save button of
 * the back-press dialog, calls submitChanges. That method shows progress, takes the child's
 * saveProfile stream and passes it to a per-scenario handler, which refreshes datasets, restores
 * content and finishes the activity, or reports the error.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.AccessCodeActivity;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SecurityApiException;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ProfileSettingsFragment extends BaseAppFragment implements BadgePanelFragment.BadgePanelListener,
        AppStageInjectable {

    /**
     * Argument key for the scenario code. onCreate and getTitle read it back, and the same Bundle
     * is handed unchanged to the child badge panel.
     */
    private static final String PARAM_SCENARIO = "PARAM_SCENARIO";
    /**
     * Scenario codes: 1 and 2 are the two profile-completion flows and 3 is editing.
     * submitChanges, onBackPressed and getTitle branch on them, and getTitle treats any unknown
     * value like 3.
     */
    private static final int SCENARIO_SE_COMPLETE = 1;
    private static final int SCENARIO_ME_COMPLETE = 2;
    private static final int SCENARIO_EDIT_PROFILE = 3;
    /**
     * This field and the ones below are filled by ProfileSettingsFragment_MembersInjector when
     * injectMembers runs; nothing in this class assigns them.
     */
    @EventId
    String eventId;
    ObjectMapper mapper;
    SocialProvider socialProvider;
    ReactiveDataFacade reactiveDataFacade;
    MyAttendeeDataset myAttendeeDataset;
    ProfileReactiveDataset profileReactiveDataset;
    @ForApplication
    SharedPreferences sharedPreferences;
    HoustonProvider houstonProvider;
    /**
     * Toggled between PROGRESS and CONTENT around every save and by showProgress and hideProgress.
     */
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    /**
     * Copied from the arguments in onCreate and never reassigned afterwards.
     */
    private int scenario;

    /**
     * Each factory builds a fresh fragment whose arguments hold only the scenario code, so the
     * scenario survives fragment recreation along with the arguments Bundle.
     */
    public static ProfileSettingsFragment newInstanceCompleteProfileSE() {
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_SE_COMPLETE);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProfileSettingsFragment newInstanceCompleteProfileME() {
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_ME_COMPLETE);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProfileSettingsFragment newInstanceEditProfile() {
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCENARIO, SCENARIO_EDIT_PROFILE);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the submit item never appears.
        setHasOptionsMenu(true);
        // getArguments() is dereferenced directly, so the fragment must come from one of the
        // factories above.
        scenario = getArguments().getInt(PARAM_SCENARIO);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_event_badge_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation: after a restore the fragment manager brings back the existing
        // child, and adding another would place a second panel in the container.
        if (savedInstanceState == null) {

            BadgePanelFragment badge = new BadgePanelFragment();
            // The child shares this fragment's own arguments Bundle, so it sees the same scenario
            // key.
            Bundle args = getArguments();

            // Fallback for a fragment that was created without arguments.
            if (args == null) {
                args = new Bundle();
            }

            badge.setArguments(args);
            // The panel goes into R.id.badge_edit_panel, the id that onOptionsItemSelected,
            // onBackPressed and onActivityResult use to look it up.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.badge_edit_panel, badge)
                    .commit();
        }
    }

    @Override
    public void showProgress() {
        // submitChanges sets this same PROGRESS state directly rather than calling showProgress.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @Override
    public void hideProgress() {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.badge_settings, menu);
        // Tints the newly inflated icons at once with the Integer field second of the saved colours.
        // The subscription below then retints them through tintMenuIcons each time
        // getApplicationColors emits.
        MenuTint.colorIcons(getActivity(), menu,
                houstonProvider.getSavedApplicationColors().toBlocking().first().second
        );

        addOptionsSubscription(houstonProvider.getApplicationColors()
                .subscribe(colors -> tintMenuIcons(menu, colors)));
    }

    void tintMenuIcons(Menu menu, android.support.v4.util.Pair colours) {
        MenuTint.colorIcons(getBaseActivity(), menu, (Integer) colours.second);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit is always consumed. If the panel is missing or its badge is not yet loaded, the
        // tap does nothing.
        if (item.getItemId() == R.id.submit) {
            final BadgePanelFragment badge = (BadgePanelFragment) getChildFragmentManager()
                    .findFragmentById(R.id.badge_edit_panel);
            if (badge != null && badge.isBadgeLoaded()) {
                submitChanges(badge);
            }

            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back press is always consumed. Only the edit scenario can leave without a dialog, and
        // only when the panel reports no unsaved changes.
        if (scenario == SCENARIO_EDIT_PROFILE) {
            final BadgePanelFragment badge = (BadgePanelFragment) getChildFragmentManager()
                    .findFragmentById(R.id.badge_edit_panel);
            if (badge != null && badge.hasUnsavedChanges()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(this.getString(R.string.want_to_save_changes));
                builder.setPositiveButton(
                        getString(R.string.save),
                        (dialog, which) -> submitFromDialog(badge, dialog, which)
                );
                builder.setNegativeButton(
                        getString(R.string.discard),
                        this::discardAndFinish
                );
                builder.create()
                        .show();
            } else {
                getBaseActivity().finish();
            }
        } else {
            // An incomplete profile may only be left after confirmation
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.uncompleted_profile_message);
            // With a null listener, the Stay here button only dismisses the dialog.
            builder.setPositiveButton(R.string.stay_here, null);
            builder.setNegativeButton(R.string.leave, this::leaveAndFinish);
            builder.create()
                    .show();
        }
        return true;
    }

    /**
     * These adapters exist so they can be passed as DialogInterface.OnClickListener method
     * references; dialog and which are not read.
     */
    void submitFromDialog(BadgePanelFragment badge, DialogInterface dialog, int which) {
        submitChanges(badge);
    }

    void discardAndFinish(DialogInterface dialog, int which) {
        getBaseActivity().finish();
    }

    void leaveAndFinish(DialogInterface dialog, int which) {
        getBaseActivity().finish();
    }

    private void submitChanges(final BadgePanelFragment badge) {
        // Each scenario chain later switches back to CONTENT through its restoreContent method.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        Utils.hideKeyboard(getBaseActivity(), mProgressLayout);

        // The child produces the save stream. The scenario then decides which datasets are
        // refreshed after it and which error tag is logged.
        rx.Observable<String> setProfile = badge.saveProfile();
        switch (scenario) {
            case SCENARIO_SE_COMPLETE:
                handleSeComplete(setProfile);
                break;
            case SCENARIO_ME_COMPLETE:
                handleMeComplete(setProfile);
                break;
            case SCENARIO_EDIT_PROFILE:
                handleEditProfile(setProfile);
                break;
        }
    }

    /**
     * Edit chain: the save result feeds updateAllProfiles, then restoreContent, then
     * finishAfterSave or handleEditProfileError. The subscription is registered through
     * addSubscription.
     */
    private void handleEditProfile(final rx.Observable<String> setProfile) {
        addSubscription(setProfile.flatMap(this::updateAllProfiles)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(this::restoreContent)
                .subscribe(
                        this::finishAfterSave,
                        this::handleEditProfileError
                ));
    }

    // Refreshes profile, own attendee and attendee list; errors are replaced by null
    final rx.Observable<?> updateAllProfiles(final String newProfile) {
        // newProfile is not read; its arrival only triggers the profile, own-attendee and
        // all-attendee refreshes.
        return rx.Observable.concat(profileReactiveDataset.update(),
                myAttendeeDataset.update(),
                reactiveDataFacade.updateAttendeeAll()
        ).onErrorReturn(ProfileSettingsFragment::nullOnError)
                .last();
    }

    /**
     * Error mapper for updateAllProfiles that ignores the Throwable and returns null.
     */
    static Object nullOnError(Throwable throwable) {
        return null;
    }

    final void restoreContent() {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    /**
     * The value is ignored; whatever reaches this point closes the screen.
     */
    final void finishAfterSave(final Object o) {
        getActivity().finish();
    }

    /**
     * A SecurityApiException opens AccessCodeActivity. Any other error shows the generic
     * couldn't-proceed message with the tag save profile failed. Neither branch finishes, so the
     * user stays on the screen.
     */
    final void handleEditProfileError(Throwable throwable) {
        if (throwable instanceof SecurityApiException) {
            startActivity(AccessCodeActivity.intent(getBaseActivity(), false));
        } else {
            Utils.userError(getActivity(), throwable,
                    getString(R.string.couldnt_proceed_now_error_message),
                    "save profile failed");
        }
    }

    /**
     * The completion flow for scenario 2 refreshes only the profile dataset, not the attendee
     * data, before finishing.
     */
    private void handleMeComplete(final rx.Observable<String> setProfile) {

        addSubscription(setProfile.flatMap(this::updateProfile)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(this::restoreContentAfterMe)
                .subscribe(
                        this::finishAfterMeComplete,
                        this::handleMeError
                ));
    }

    final rx.Observable<Profile> updateProfile(final String newProfile) {
        return profileReactiveDataset.update()
                .onErrorReturn(ProfileSettingsFragment::nullProfileOnError);
    }

    /**
     * Profile-typed counterpart of nullOnError that fits updateProfile's Profile stream.
     */
    static Profile nullProfileOnError(Throwable throwable) {
        return null;
    }

    final void restoreContentAfterMe() {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    final void finishAfterMeComplete(final Profile profile) {
        getActivity().finish();
    }

    /**
     * Same handling as handleEditProfileError; only the logged tag, create badge error, differs.
     */
    final void handleMeError(Throwable throwable) {
        if (throwable instanceof SecurityApiException) {
            startActivity(AccessCodeActivity.intent(getBaseActivity(), false));
        } else {
            Utils.userError(getActivity(),
                    throwable,
                    getString(R.string.couldnt_proceed_now_error_message),
                    "create badge error"
            );
        }
    }

    /**
     * Scenario 1 refreshes the same three datasets as editing, through updateAllSe, and logs
     * failures as checkin failed.
     */
    private void handleSeComplete(final rx.Observable<String> setProfile) {

        addSubscription(setProfile.flatMap(this::updateAllSe)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(this::restoreContentAfterSe)
                .subscribe(this::finishAfterSe,
                        this::handleSeError
                ));
    }

    /**
     * Same body as updateAllProfiles, with its own error mapper; newRequest is not read.
     */
    final rx.Observable<?> updateAllSe(final String newRequest) {
        return rx.Observable.concat(profileReactiveDataset.update(),
                myAttendeeDataset.update(),
                reactiveDataFacade.updateAttendeeAll()
        ).onErrorReturn(ProfileSettingsFragment::nullOnSeError)
                .last();
    }

    static Object nullOnSeError(Throwable throwable) {
        return null;
    }

    final void restoreContentAfterSe() {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    final void finishAfterSe(final Object ignored) {
        getActivity().finish();
    }

    final void handleSeError(Throwable throwable) {
        if (throwable instanceof SecurityApiException) {
            startActivity(AccessCodeActivity.intent(getBaseActivity(), false));
        } else {
            Utils.userError(getActivity(), throwable,
                    getString(R.string.couldnt_proceed_now_error_message),
                    "checkin failed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The badge panel receives the result when it is present. The base handling runs only when
        // no panel is attached.
        Fragment schedule = getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
        if (schedule != null) {
            schedule.onActivityResult(requestCode, resultCode, intent);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public String getTitle(Context context) {
        // Reads the arguments again rather than the scenario field. For example, 1 or 2 gives
        // complete_profile, while 3 or any other value gives profile_settings.
        int scenario = getArguments().getInt(PARAM_SCENARIO);
        int resId = 0;
        switch (scenario) {
            case SCENARIO_EDIT_PROFILE:
                resId = R.string.profile_settings;
                break;
            case SCENARIO_ME_COMPLETE:
            case SCENARIO_SE_COMPLETE:
                resId = R.string.complete_profile;
                break;
            default:
                resId = R.string.profile_settings;
        }
        return context.getString(resId);
    }

    @Override
    public boolean startInModalMode() {
        // Always true, whatever the scenario.
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent injector) {
        // Hands this fragment to the AppStageComponent so its injected fields are filled.
        injector.inject(this);
    }
}
