// Stand-in for the Android Social Networks library (not served by any registry): the Twitter
// network. Its id is the app's own: model.SocialNetwork.twitter's position.
package com.androidsocialnetworks.lib.impl;

import com.androidsocialnetworks.lib.SocialNetwork;

public class TwitterSocialNetwork extends SocialNetwork {
    public static final int ID = 1;

    public TwitterSocialNetwork() {
        super(ID, "twitter");
    }
}
