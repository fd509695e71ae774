// Stand-in for the Android Social Networks library (not served by any registry): hands out the
// network modules. Ids follow the app's model.SocialNetwork order (brivivel 0, twitter 1,
// facebook 2, google 3, linkedin 4, chatter 5); the stand-in has twitter, facebook, google,
// linkedin and chatter.
package com.androidsocialnetworks.lib;

import com.androidsocialnetworks.lib.impl.ChatterSocialNetwork;
import com.androidsocialnetworks.lib.impl.FacebookSocialNetwork;
import com.androidsocialnetworks.lib.impl.GooglePlusSocialNetwork;
import com.androidsocialnetworks.lib.impl.LinkedInSocialNetwork;
import com.androidsocialnetworks.lib.impl.TwitterSocialNetwork;

import java.util.Arrays;
import java.util.List;

public class SocialNetworkManager {
    private final TwitterSocialNetwork twitter = new TwitterSocialNetwork();
    private final FacebookSocialNetwork facebook = new FacebookSocialNetwork();
    private final GooglePlusSocialNetwork google = new GooglePlusSocialNetwork();
    private final LinkedInSocialNetwork linkedIn = new LinkedInSocialNetwork();
    private final ChatterSocialNetwork chatter = new ChatterSocialNetwork();
    private final List<SocialNetwork> networks = Arrays.<SocialNetwork>asList(twitter, facebook, google, linkedIn, chatter);

    public SocialNetworkManager() {
    }

    public SocialNetwork getSocialNetwork(int id) {
        switch (id) {
            case TwitterSocialNetwork.ID:
                return twitter;
            case FacebookSocialNetwork.ID:
                return facebook;
            case GooglePlusSocialNetwork.ID:
                return google;
            case LinkedInSocialNetwork.ID:
                return linkedIn;
            case ChatterSocialNetwork.ID:
                return chatter;
            default:
                throw new SocialNetworkException("No social network with id " + id);
        }
    }

    public TwitterSocialNetwork getTwitterSocialNetwork() {
        return twitter;
    }

    public FacebookSocialNetwork getFacebookSocialNetwork() {
        return facebook;
    }

    public LinkedInSocialNetwork getLinkedInSocialNetwork() {
        return linkedIn;
    }

    public ChatterSocialNetwork getChatterSocialNetwork() {
        return chatter;
    }

    public List<SocialNetwork> getInitializedSocialNetworks() {
        return networks;
    }
}
