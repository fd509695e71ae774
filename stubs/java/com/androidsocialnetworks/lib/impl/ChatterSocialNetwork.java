// Stand-in for the Android Social Networks library (not served by any registry): the Chatter
// network. Its id is the app's own: model.SocialNetwork.chatter's position.
package com.androidsocialnetworks.lib.impl;

import com.androidsocialnetworks.lib.SocialNetwork;

public class ChatterSocialNetwork extends SocialNetwork {
    public static final int ID = 5;

    public ChatterSocialNetwork() {
        super(ID, "chatter");
    }

    /** The step the app runs after a Chatter login; the stand-in has nothing to fetch. */
    public void requestInstanceInfo() {
    }
}
