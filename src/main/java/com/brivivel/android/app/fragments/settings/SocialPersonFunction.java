/*
 * Maps each SocialPerson emitted by a stream to whatever the fragment's connectSocialPerson
 * returns for the captured network id, so the fragment's connect step can sit inside an RxJava
 * chain.
 */
package com.brivivel.android.app.fragments.settings;

import com.androidsocialnetworks.lib.SocialPerson;



final class SocialPersonFunction implements rx.functions.Func1 {
    private final SocialPanelFragment fragment;
    private final int socialNetworkId;

    private SocialPersonFunction(SocialPanelFragment fragment, int socialNetworkId) {
        this.fragment = fragment;
        this.socialNetworkId = socialNetworkId;
    }

    public static rx.functions.Func1 create(SocialPanelFragment fragment, int socialNetworkId) {
        return new SocialPersonFunction(fragment, socialNetworkId);
    }

    @Override
    public Object call(Object o) {
        return fragment.connectSocialPerson(socialNetworkId, (SocialPerson) o);
    }
}
