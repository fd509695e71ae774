// Stand-in for the Android Social Networks library (not served by any registry): the LinkedIn
// network. Its id is the app's own: model.SocialNetwork.linkedin's position.
package com.androidsocialnetworks.lib.impl;

import com.androidsocialnetworks.lib.SocialNetwork;

public class LinkedInSocialNetwork extends SocialNetwork {
    public static final int ID = 4;

    public LinkedInSocialNetwork() {
        super(ID, "linkedin");
    }
}
