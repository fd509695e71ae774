// Stand-in for the Android Social Networks library (not served by any registry): the Google
// network. Its id is the app's own: model.SocialNetwork.google's position.
package com.androidsocialnetworks.lib.impl;

import com.androidsocialnetworks.lib.SocialNetwork;

public class GooglePlusSocialNetwork extends SocialNetwork {
    public static final int ID = 3;

    public GooglePlusSocialNetwork() {
        super(ID, "google");
    }
}
