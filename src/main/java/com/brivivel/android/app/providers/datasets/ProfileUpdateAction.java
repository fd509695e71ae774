/*
 * Action1 holding one ProfileReactiveDataset. It returns nothing, so when it is used in doOnNext
 * each profile passes on unchanged.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.profile.Profile;

import rx.functions.Action1;

/**
 * Passes every emitted profile to the dataset's saveProfileId.
 */
final class ProfileUpdateAction implements Action1 {
    private final ProfileReactiveDataset dataset;

    private ProfileUpdateAction(ProfileReactiveDataset dataset) {
        this.dataset = dataset;
    }

    public static Action1 create(ProfileReactiveDataset dataset) {
        return new ProfileUpdateAction(dataset);
    }

    @Override
    public void call(Object profile) {
        // Anything that is not a Profile fails the cast with ClassCastException.
        dataset.saveProfileId((Profile) profile);
    }
}
