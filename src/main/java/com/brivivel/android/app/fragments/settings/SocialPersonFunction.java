package com.brivivel.android.app.fragments.settings;

import com.androidsocialnetworks.lib.SocialPerson;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Function that maps a SocialPerson to the fragment's result, with the network id fixed when the
 * function is made.
 */
final class SocialPersonFunction implements rx.c.e_2 {
    private final SocialPanelFragment fragment;
    private final int socialNetworkId;

    private SocialPersonFunction(SocialPanelFragment fragment, int socialNetworkId) {
        this.fragment = fragment;
        this.socialNetworkId = socialNetworkId;
    }

    public static rx.c.e_2 create(SocialPanelFragment fragment, int socialNetworkId) {
        return new SocialPersonFunction(fragment, socialNetworkId);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object o) {
        return fragment._lambda$onRequestSocialPersonSuccess$10(socialNetworkId, (SocialPerson) o);
    }
}
