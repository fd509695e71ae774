/*
 * The new-tweet screen's name for the app's shared Twitter network: the one SocialNetworkHolder
 * holds.
 */
package com.brivivel.android.app.fragments.guide;

import com.androidsocialnetworks.lib.SocialNetwork;

public final class TwitterNetworkHolder {

    private TwitterNetworkHolder() {
    }

    public static SocialNetwork getNetwork() {
        return SocialNetworkHolder.getTwitterNetwork();
    }
}
