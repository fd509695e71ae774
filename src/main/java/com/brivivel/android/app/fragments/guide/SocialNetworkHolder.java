/*
 * Holds the one Twitter network of the app, shared by the guide's Twitter screens: a login made
 * from the feed (TwitterQueryFragment) is still connected when the new-tweet screen opens.
 */
package com.brivivel.android.app.fragments.guide;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;

public final class SocialNetworkHolder {

    private static SocialNetworkManager sSocialNetworkManager;

    private SocialNetworkHolder() {
    }

    public static synchronized SocialNetwork getTwitterNetwork() {
        if (sSocialNetworkManager == null) {
            sSocialNetworkManager = new SocialNetworkManager();
        }
        return sSocialNetworkManager.getTwitterSocialNetwork();
    }
}
