package com.brivivel.android.app.fragments.settings;

import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.model.profile.Profile;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Pairs the captured SocialPerson with each emitted Profile before handing both to the fragment.
 */
final class SocialPersonProfileCallback implements rx.c.b_2 {
    private final SocialPanelFragment fragment;
    private final SocialPerson person;

    private SocialPersonProfileCallback(SocialPanelFragment fragment, SocialPerson person) {
        this.fragment = fragment;
        this.person = person;
    }

    public static rx.c.b_2 create(SocialPanelFragment fragment, SocialPerson person) {
        return new SocialPersonProfileCallback(fragment, person);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object o) {
        fragment._lambda$onRequestSocialPersonSuccess$14(person, (Profile) o);
    }
}
