package com.brivivel.android.app.fragments.settings;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Error callback that pairs each failure with the network id captured at creation.
 */
final class IndexedErrorCallback implements rx.c.b_2 {
    private final SocialPanelFragment fragment;
    private final int socialNetworkId;

    private IndexedErrorCallback(SocialPanelFragment fragment, int socialNetworkId) {
        this.fragment = fragment;
        this.socialNetworkId = socialNetworkId;
    }

    public static rx.c.b_2 create(SocialPanelFragment fragment, int socialNetworkId) {
        return new IndexedErrorCallback(fragment, socialNetworkId);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object o) {
        fragment._lambda$onRequestSocialPersonSuccess$11(socialNetworkId, (Throwable) o);
    }
}
