/*
 * Binds a social network id to an RxJava error action, so each failure reaches the fragment's
 * connect-error handler together with the network it came from.
 */
package com.brivivel.android.app.fragments.settings;



final class IndexedErrorCallback implements rx.functions.Action1 {
    private final SocialPanelFragment fragment;
    /**
     * Fixed at creation, so every error this instance receives is reported against this one id.
     */
    private final int socialNetworkId;

    private IndexedErrorCallback(SocialPanelFragment fragment, int socialNetworkId) {
        this.fragment = fragment;
        this.socialNetworkId = socialNetworkId;
    }

    public static rx.functions.Action1 create(SocialPanelFragment fragment, int socialNetworkId) {
        return new IndexedErrorCallback(fragment, socialNetworkId);
    }

    @Override
    public void call(Object o) {
        fragment.onConnectError(socialNetworkId, (Throwable) o);
    }
}
