/*
 * Forwards each emitted value, cast to Profile, to the fragment's profile-updated method; a value
 * of another type throws ClassCastException inside call.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.model.profile.Profile;



final class ProfileCallback implements rx.functions.Action1 {
    private final SocialPanelFragment fragment;

    private ProfileCallback(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(SocialPanelFragment fragment) {
        return new ProfileCallback(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onProfileUpdated((Profile) o);
    }
}
