/*
 * Pairs a profile emitted by a stream with the SocialPerson captured at creation, then hands both
 * to the fragment; the person is fixed per instance, so each connected person needs its own
 * callback.
 */
package com.brivivel.android.app.fragments.settings;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.model.profile.Profile;



final class SocialPersonProfileCallback implements rx.functions.Action1 {
    private final SocialPanelFragment fragment;
    private final SocialPerson person;

    private SocialPersonProfileCallback(SocialPanelFragment fragment, SocialPerson person) {
        this.fragment = fragment;
        this.person = person;
    }

    public static rx.functions.Action1 create(SocialPanelFragment fragment, SocialPerson person) {
        return new SocialPersonProfileCallback(fragment, person);
    }

    @Override
    public void call(Object o) {
        fragment.onPersonConnected(person, (Profile) o);
    }
}
