// Stand-in for the Android Social Networks library (not served by any registry): the Facebook
// network. Its id is the app's own: model.SocialNetwork.facebook's position.
package com.androidsocialnetworks.lib.impl;

import com.androidsocialnetworks.lib.SocialNetwork;

public class FacebookSocialNetwork extends SocialNetwork {
    public static final int ID = 2;

    public FacebookSocialNetwork() {
        super(ID, "facebook");
    }
}
